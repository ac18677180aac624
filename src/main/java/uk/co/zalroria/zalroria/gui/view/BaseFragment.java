/*
 * Base fragment for the app's screens. onCreateView inflates getLayoutResId into rootView, binds
 * views with ButterKnife and builds a network error dialog, and onDestroyView undoes both.
 * Progress bar requests go to the host activity, which onAttach casts to ProgressListener and
 * onDetach drops. A touch on the background hides the keyboard and clears focus from getEditTexts,
 * and the fragment is registered with the NightApp store from onStart to onStop. The remaining
 * helpers show or hide the keyboard and toasts.
 */
package uk.co.zalroria.zalroria.gui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import app.util.AppUtils;

import logging.Logger;

import event.BusEvent;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;

public abstract class BaseFragment extends Fragment {
  protected View rootView;

  /**
   * The host activity, held from onAttach to onDetach; progress calls outside that span do
   * nothing.
   */
  protected ProgressListener progressListener;

  /**
   * Returned by ButterKnife.bind in onCreateView and used in onDestroyView.
   */
  private Unbinder unbinder;

  /**
   * Rebuilt on every onCreateView and dismissed in onDestroyView, so it belongs to the current
   * view only.
   */
  protected AlertDialog networkErrorDialog;

  protected abstract int getLayoutResId();

  protected void hideKeyboard() {
    if (getActivity() != null && getActivity().getCurrentFocus() != null) {
      InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
          Context.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
          .getWindowToken(), 0);
    }
  }

  protected boolean isNetworkAvailable() {
    return AppUtils.isNetworkAvailable(getActivity());
  }

  protected boolean checkNetworkAndShowDialog() {
    // Returns the connectivity check and, when offline, also shows the dialog: offline gives false
    // plus the dialog, online just true.
    boolean connected = AppUtils.isNetworkAvailable(getActivity());
    if (!connected) {
      showNetworkErrorDialog();
    }
    return connected;
  }

  protected void showKeyboardFor(EditText editText, Activity activity) {
    try {
      editText.requestFocus();
      String content = editText.getText().toString();
      // Puts the cursor after any existing text, so "abc" gets selection 3; empty text keeps the
      // default cursor.
      if (!content.isEmpty()) {
        editText.setSelection(content.length());
      }
      ((InputMethodManager) activity.getSystemService(
          Context.INPUT_METHOD_SERVICE)).showSoftInput(editText,
          InputMethodManager.SHOW_IMPLICIT);

      // Keeps the adjust flag (setAdjustResize) and sets only the keyboard state.
      activity.getWindow()
          .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
              | activity.getWindow().getAttributes().softInputMode
              & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
    } catch (Exception e) {
      // Any failure in the steps above is only printed, and the keyboard stays as it was.
      e.printStackTrace();
    }
  }

  protected void setItalic(TextView view) {
    Typeface typeface = view.getTypeface();
    // Keeps the current typeface's family and sets its style to italic.
    view.setTypeface(typeface, Typeface.ITALIC);
  }

  protected void showLongToast(String message) {
    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG)
        .show();
  }

  protected void showNetworkErrorDialog() {
    // Shown only while the fragment is attached to an activity and the dialog is not already up;
    // it needs onCreateView to have built the dialog.
    if (isAdded() && !networkErrorDialog.isShowing()) {
      networkErrorDialog.show();
    }
  }

  protected void showToastRes(int stringId) {
    Toast.makeText(getActivity(), stringId, Toast.LENGTH_SHORT)
        .show();
  }

  protected void showToast(String message) {
    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
        .show();
  }

  public void toggleKeyboard() {
    if (getActivity() != null) {
      InputMethodManager inputManager =
          (InputMethodManager) getActivity().getSystemService(
              Context.INPUT_METHOD_SERVICE);
      // Shows the keyboard if it is hidden and hides it if it is shown.
      inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
          InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  protected void showKeyboard(EditText editText) {
    if (getActivity() != null) {
      InputMethodManager inputManager =
          (InputMethodManager) getActivity().getSystemService(
              Context.INPUT_METHOD_SERVICE);
      inputManager.showSoftInput(editText, 0);
    }
  }

  protected void enableAndShowKeyboard(EditText editText, Context context) {
    editText.setEnabled(true);
    editText.requestFocus();

    InputMethodManager inputManager =
        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, unlike the implicit
    // request in showKeyboardFor.
    inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
  }

  protected void hideProgressBar() {
    if (progressListener != null) {
      progressListener.hideProgressBar();
      Logger.log("Hide progress bar");
    }
  }

  protected List getEditTexts() {
    // By default, background touches clear focus from no field; subclasses return their EditText
    // fields, which are cast to EditText on use.
    return new ArrayList();
  }

  protected void showProgressBar() {
    if (progressListener != null) {
      progressListener.showProgressBar();
      Logger.log("Show progress bar");
    }
  }

  @Override
  public void onAttach(Context context) {
    Logger.log(this.getClass()
        .getSimpleName() + " onAttach");

    // The host must implement ProgressListener, as BaseActivity does; any other host makes this
    // cast throw ClassCastException.
    this.progressListener = (ProgressListener) context;
    super.onAttach(context);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    Logger.log(this.getClass()
        .getSimpleName() + " onCreateView");

    // A null parent means the container's layout params are not applied to the root view.
    rootView = inflater.inflate(getLayoutResId(), null);
    unbinder = ButterKnife.bind(this, rootView);
    rootView.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {

        hideKeyboard();
        for (EditText editText : (List<EditText>) getEditTexts()) {
          editText.clearFocus();
        }
        // Returning true consumes the touch, so the background itself takes no further action.
        return true;
      }
    });

    networkErrorDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.network_error)
        .setMessage(R.string.please_check_your_network_connection)
        .setCancelable(true)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            startActivity(intent);
            dialog.dismiss();
          }
        })
        .create();

    // Each new view starts with the host's progress bar hidden.
    hideProgressBar();
    return rootView;
  }

  @Override public void onDestroy() {
    Logger.log(this.getClass().getSimpleName() + " onDestroy");

    super.onDestroy();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound view fields once the view is gone; each onDestroyView is paired with the
    // unbinder from the onCreateView before it.
    unbinder.unbind();
    // A dialog still showing would leak the activity's window; onCreateView builds a new one.
    networkErrorDialog.dismiss();
  }

  @Override
  public void onDetach() {
    Logger.log(this.getClass().getSimpleName() + " onDetach");

    // Dropping the reference stops a detached fragment from reaching into its old activity.
    progressListener = null;
    super.onDetach();
  }

  /**
   * Receives BusEvent posts while the fragment is started; subclasses override it to react.
   */
  @Subscribe public void onEvent(BusEvent event) {

  }

  @Override public void onPause() {
    Logger.log(this.getClass()
        .getSimpleName() + " onPause");
    super.onPause();
  }

  @Override public void onResume() {
    Logger.log(this.getClass()
        .getSimpleName() + " onResume");

    super.onResume();
  }

  @Override public void onStart() {
    Logger.log(this.getClass()
        .getSimpleName() + " onStart");
    super.onStart();
    // Registered only while started, matching the unregister in onStop.
    NightApp.getStore().register(this);
  }

  @Override public void onStop() {
    Logger.log(this.getClass().getSimpleName() + " onStop");
    super.onStop();
    NightApp.getStore().unregister(this);
  }

  /**
   * Implemented by BaseActivity; showProgressBar and hideProgressBar here forward to it.
   */
  public interface ProgressListener {
    void hideProgressBar();

    void showProgressBar();
  }
}
