/*
 * Base activity for the app's screens. onCreate inflates getLayoutResId, binds views with
 * ButterKnife, tints and hides the optional progress bar, and builds a network error dialog that
 * onDestroy dismisses. It implements ProgressListener, so attached BaseFragments show and hide its
 * progress bar. The activity is registered with the NightApp store from onStart to onStop, and the
 * paused flag, set in onPause and cleared in onResume, keeps the dialog from opening in the
 * background. Back presses go to a set BackPressHandler instead of the default behaviour.
 */
package uk.co.zalroria.zalroria.gui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import org.greenrobot.eventbus.Subscribe;

import app.util.AppUtils;

import logging.Logger;

import event.BusEvent;

import base.BackPressHandler;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public abstract class BaseActivity extends AppCompatActivity implements BaseFragment.ProgressListener {
  /**
   * When set, takes over back presses entirely and super.onBackPressed is not called; null, the
   * default, keeps normal back behaviour.
   */
  private BackPressHandler backPressHandler = null;

  /**
   * Built in onCreate and dismissed in onDestroy, so it may only be shown after onCreate has run.
   */
  private AlertDialog networkErrorDialog;

  /**
   * True from onPause until the next onResume.
   */
  protected boolean paused;

  /**
   * Optional in the layout: the binding leaves it null when no progressBar view exists, so every
   * use checks for null.
   */
  @BindView(R.id.progressBar) public ProgressBar progressBar;

  protected abstract int getLayoutResId();

  protected void hideKeyboard() {
    // Only a focused view supplies the window token the input method needs; with no focus there is
    // nothing to hide.
    if (getCurrentFocus() != null) {
      InputMethodManager inputManager = (InputMethodManager) getSystemService(
          Context.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(getCurrentFocus()
          .getWindowToken(), 0);
    }
  }

  protected boolean isNetworkAvailable() {
    return AppUtils.isNetworkAvailable(this);
  }

  public void setBackPressHandler(BackPressHandler backPressHandler) {
    this.backPressHandler = backPressHandler;
  }

  protected void showNetworkErrorDialog() {
    // Skipped while paused, and when the dialog is already up, so repeated network failures show a
    // single dialog.
    if (!paused && !networkErrorDialog.isShowing()) {
      networkErrorDialog.show();
    }
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping the base context routes this activity's view inflation through ViewPump.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  protected void showToast(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT)
        .show();
  }

  protected void setAdjustResize() {
    // Makes the window resize for the soft keyboard; BaseFragment.showKeyboardFor keeps this
    // adjust flag when it changes the keyboard state.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  }

  @Override
  public void hideProgressBar() {
    Logger.log("hideProgressBar");
    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }
  }

  // Consumes clicks on the progress bar so views beneath it do not receive them.
  @OnClick @Optional public void disableClickOnProgressBar() {

  }

  @Override
  public void showProgressBar() {
    Logger.log("showProgressBar");
    if (progressBar != null) {
      progressBar.setVisibility(View.VISIBLE);
      // Replaces the binding's listener with an empty one; either way the visible bar is clickable
      // and takes the taps meant for views beneath it.
      progressBar.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {

        }
      });
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onBackPressed() {
    if (backPressHandler != null) {
      backPressHandler.onBackPressed();
    } else {
      super.onBackPressed();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    Logger.log(this.getClass()
        .getSimpleName() + " onCreate");

    super.onCreate(savedInstanceState);
    // The layout must be set before ButterKnife.bind, which looks the views up in it.
    setContentView(getLayoutResId());
    ButterKnife.bind(this);
    if (progressBar != null) {
      // SRC_IN paints the spinner white while keeping its shape.
      progressBar.getIndeterminateDrawable()
          .setColorFilter(ContextCompat.getColor(this, R.color.white),
              PorterDuff.Mode.SRC_IN);
    }
    // Starts hidden; attached fragments and subclasses show it through showProgressBar.
    hideProgressBar();
    networkErrorDialog =
        new AlertDialog.Builder(this).setTitle(R.string.network_error)
            .setMessage(R.string.please_check_your_network_connection)
            .setCancelable(true)
            .setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialog, int which) {
                    // OK opens the system wireless settings so the user can reconnect.
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(intent);
                    dialog.dismiss();
                  }
                })
            .create();
  }

  @Override protected void onDestroy() {
    Logger.log(this.getClass().getSimpleName() + " onDestroy");
    // A dialog still showing would leak the window, as in BaseFragment.
    networkErrorDialog.dismiss();
    super.onDestroy();
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // Touches that no view handles are reported as not consumed.
    return false;
  }

  /**
   * Receives BusEvent posts while registered, from onStart to onStop; subclasses override it to
   * react.
   */
  @Subscribe public void onEvent(BusEvent event) {

  }

  @Override protected void onPause() {
    Logger.log(this.getClass()
        .getSimpleName() + " onPause");
    super.onPause();
    // Set after super.onPause and cleared in onResume, so showNetworkErrorDialog does nothing
    // while the activity is not in the foreground.
    paused = true;
  }

  @Override protected void onResume() {
    Logger.log(this.getClass()
        .getSimpleName() + " onResume");
    super.onResume();
    paused = false;
  }

  @Override protected void onStart() {
    Logger.log(this.getClass()
        .getSimpleName() + " onStart");
    // register here pairs with unregister in onStop; keep the two in step.
    NightApp.getStore().register(this);
    super.onStart();
  }

  @Override protected void onStop() {
    Logger.log(this.getClass().getSimpleName() + " onStop");
    // From here on, events posted while the activity is stopped are not delivered to it.
    NightApp.getStore().unregister(this);
    super.onStop();
  }
}
