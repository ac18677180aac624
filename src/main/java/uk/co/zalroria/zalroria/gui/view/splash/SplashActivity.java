/*
 * Launch screen that decides where the user goes next. onCreate animates the logo, registers a
 * connectivity receiver, starts the server version check and fetches a push token if none is
 * stored. A required update leaves the user only a path to the store; otherwise resumeSession uses
 * the stored token to open authentication, the main screen or the pending-membership screen. The
 * networkUnavailable flag, driven by connectivity events, blocks both the version check and the
 * session resume until a reconnect event runs the check again.
 */
package uk.co.zalroria.zalroria.gui.view.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import zalroria.api.ZalroriaApi;

import auth.AuthTokenHolder;

import butterknife.BindView;

import callback.ApiCallback;

import com.facebook.login.LoginManager;
import com.google.firebase.messaging.FirebaseMessaging;

import events.NetworkStateEvent;

import app.notify.NotificationHelper;

import org.greenrobot.eventbus.Subscribe;

import app.state.PreferenceStore;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.CheckAppVersion;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.PremiumPrices;
import uk.co.zalroria.zalroria.entity.request.LoginRequest;
import uk.co.zalroria.zalroria.entity.response.LoginRegisterResponse;
import uk.co.zalroria.zalroria.gui.view.BaseActivity;
import uk.co.zalroria.zalroria.gui.view.main.MainActivity;
import uk.co.zalroria.zalroria.gui.view.pending.PendingMembershipActivity;
import uk.co.zalroria.zalroria.gui.view.registration.authenticate.AuthenticateActivity;
import uk.co.zalroria.zalroria.service.NetworkStateChangeBroadcastReceiver;

import app.util.AppUtils;
import app.util.DialogHelper;

import timber.log.Timber;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity {

  private NetworkStateChangeBroadcastReceiver networkReceiver;
  /**
   * Set when the delayed jump to authentication finds the activity paused; onResume clears it and
   * schedules that jump again.
   */
  private boolean authenticateSkipped;
  /**
   * Reflects the last connectivity event; while true, checkAppVersion and resumeSession show the
   * network error dialog even if isNetworkAvailable reports a connection.
   */
  private boolean networkUnavailable;
  /**
   * Starts true so that the first NetworkStateEvent received is ignored; only later events change
   * networkUnavailable or rerun the version check.
   */
  private boolean skipInitialNetworkEvent = true;

  @BindView(R.id.tvLogoNk)
  TextView tvLogoNk;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_splash;
  }

  /**
   * Offers three outcomes on success. A required update shows a dialog whose only action opens the
   * store, so the session is never resumed. A newer optional version offers download or cancel,
   * and cancel resumes the session. Otherwise the session resumes at once. A failed request only
   * shows a toast, so the screen stays put until a later reconnect event reruns the check.
   */
  public void checkAppVersion(String versionCode, final Context context) {
    if (!isNetworkAvailable() || networkUnavailable) {
      showNetworkErrorDialog();
      return;
    }

    ZalroriaApi.checkAppVersion(versionCode).enqueue(new ApiCallback<CheckAppVersion>() {
      @Override
      public void onResult(CheckAppVersion checkAppVersion, boolean success, String errorMessage) {
        if (success) {
          if (checkAppVersion.isNeedUpdate()) {
            DialogHelper.showDialogWithNullableButtons("", context.getString(R.string.please_download_new_version), false, context.getString(R.string.download), 
            "", new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        openPlayStore();
                      }
                    }, null, context);
          } else if (checkAppVersion.isNewVersion()) {
            DialogHelper.showDialogWithNullableButtons("", context.getString(R.string.new_version_is_available), false, context.getString(R.string.download), context.getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        openPlayStore();
                      }
                    }, new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        resumeSession();
                      }
                    }, context);
          } else {
            resumeSession();
          }
        } else {
          showToast(errorMessage);
        }
      }
    });
  }

  /**
   * The store opens as a new task, and finishAffinity then finishes this activity and those below
   * it in the task, so the app does not carry on in the background.
   */
  public void openPlayStore() {
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"));
    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    startActivity(browserIntent);
    finishAffinity();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final String logoNk = getString(R.string.zalroria);
    tvLogoNk.setText(AppUtils.formatSpacedText(logoNk));
    tvLogoNk.startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink));

    AppUtils.logKeyHash(this);

    // Paired with unregisterReceiver in onDestroy.
    if (networkReceiver == null) {
      networkReceiver = new NetworkStateChangeBroadcastReceiver();
      registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    // If the package lookup fails, the version check never runs, and nothing else moves the user
    // off this screen.
    try {
      PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
      checkAppVersion(info.versionName, this);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    // Runs whatever the outcome of the version check.
    fetchFcmToken();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Starts a fresh two-second delay rather than navigating at once.
    if (authenticateSkipped) {
      authenticateSkipped = false;
      goToAuthenticateDelayed();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (networkReceiver != null) {
      unregisterReceiver(networkReceiver);
      networkReceiver = null;
    }
  }

  @Subscribe
  public void onNetworkStateChangeEvent(NetworkStateEvent networkStateEvent) {
    if (skipInitialNetworkEvent) {
      skipInitialNetworkEvent = false;
      return;
    }
    if (networkStateEvent.isConnected()) {
      networkUnavailable = false;
      // Reconnecting runs the version check, which then resumes the session.
      try {
        checkAppVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName, this);
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    } else {
      // Going offline only sets the flag; the next checkAppVersion or resumeSession call then
      // shows the error dialog.
      networkUnavailable = true;
    }
  }

  /**
   * Picks a path from the stored token. A null token, or an unconfirmed account, goes to
   * authentication. A non-empty token is checked by fetching the current member. An empty string
   * triggers a login with the stored Facebook token.
   */
  private void resumeSession() {
    if (!isNetworkAvailable() || networkUnavailable) {
      showNetworkErrorDialog();
      return;
    }

    String authToken = PreferenceStore.getInstance().getAuthToken();

    // The null test comes first, so authToken.isEmpty below cannot throw; a confirmed account with
    // a null token still goes to authentication.
    if (authToken == null || !PreferenceStore.getInstance().isConfirmed()) {
      goToAuthenticateDelayed();
    } else if (!authToken.isEmpty()) {
      AuthTokenHolder.INSTANCE.setToken(authToken);

      ZalroriaApi.fetchCurrent().enqueue(new ApiCallback<Member>() {
        @Override
        public void onResult(Member member, boolean success, String errorMessage) {
          if (success) {
            NightApp.getInstance().setMember(member);
            MainActivity.start(SplashActivity.this);
            finishAffinity();
            // Runs after MainActivity is started, so any screen named by the launch intent is
            // started after it.
            openPushScreen();
          } else {
            // A failed member fetch is treated as a dead session: stored session, token holder,
            // Facebook login and topic subscriptions are all cleared, the same steps as
            // restartApp, before going to authentication.
            PreferenceStore.getInstance().clearSession();
            AuthTokenHolder.INSTANCE.clear();
            LoginManager.getInstance().logOut();
            NotificationHelper.unsubscribeFromTopics();
            goToAuthenticateDelayed();
          }
        }
      });
    } else {
      // Empty-token path: logs in with the stored Facebook token and the installed version name;
      // if the version lookup fails, the request goes out without a version.
      LoginRequest loginRequest = new LoginRequest();
      loginRequest.setFacebookToken(PreferenceStore.getInstance().getFacebookToken());
      try {
        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        loginRequest.setVersion(packageInfo.versionName);
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }

      ZalroriaApi.login(loginRequest).enqueue(new ApiCallback<LoginRegisterResponse>() {
        @Override
        public void onResult(LoginRegisterResponse loginRegisterResponse, boolean success, String errorMessage) {
          // A failed login shows its error and leads to authentication.
          if (success) {
            handleLoginResponse(loginRegisterResponse, PreferenceStore.getInstance().getFacebookToken());
          } else {
            showToast(errorMessage);
            goToAuthenticateDelayed();
          }
        }
      });
    }
  }

  /**
   * The token is stored and placed in the holder before getPremiumPrices, so that request carries it.
   * A null or empty token skips the fetch and goes straight to the pending screen.
   */
  private void handleLoginResponse(final LoginRegisterResponse response, String facebookToken) {
    NightApp.getInstance().setMember(response.getMember());
    PreferenceStore.getInstance().setAuthToken(response.getToken());
    PreferenceStore.getInstance().setFacebookToken(facebookToken);
    AuthTokenHolder.INSTANCE.clear();
    AuthTokenHolder.INSTANCE.setToken(response.getToken());

    if (response.getToken() != null && !response.getToken().isEmpty()) {
      ZalroriaApi.getPremiumPrices().enqueue(new ApiCallback<PremiumPrices>() {
        @Override
        public void onResult(PremiumPrices premiumPrices, boolean success, String errorMessage) {
          // Runs on success and failure alike, so whatever the callback received is stored and
          // navigation goes ahead either way.
          NightApp.setPremiumPrices(premiumPrices);
          // Only an exact, case-sensitive "Accepted" opens the main screen; any other status, for
          // example "Pending", opens the pending screen with the server's status and message.
          if (!response.getStatus().equals("Accepted")) {
            PendingMembershipActivity.start(SplashActivity.this, response.getStatus(), response.getMessage());
          } else {
            MainActivity.start(SplashActivity.this);
          }
          finishAffinity();
        }
      });
    } else {
      PendingMembershipActivity.start(SplashActivity.this, response.getStatus(), response.getMessage());
      finishAffinity();
    }
  }

  /**
   * Reads a screenCode extra from the launching intent and, if present, starts the screen
   * NotificationHelper maps it to; with no intent or no extra, nothing happens.
   */
  private void openPushScreen() {
    Intent intent = getIntent();
    if (intent != null) {
      String screenCode = intent.getStringExtra("screenCode");
      if (screenCode != null) {
        Timber.i("Push Notification screenCode: %s", screenCode);
        startActivity(NotificationHelper.intentForScreen(getApplicationContext(), screenCode));
      }
    }
  }

  /**
   * Asks Firebase only when no token is stored; a failure is just logged and leaves the stored
   * token null, so a later launch asks again.
   */
  private void fetchFcmToken() {
    if (PreferenceStore.getInstance().getFcmToken() == null) {
      FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
        if (!task.isSuccessful()) {
          Timber.w("Fetching FCM registration token failed: %s", task.getException());
          return;
        }
        final String token = task.getResult();
        PreferenceStore.getInstance().setFcmToken(token);
        Timber.d("FCM Token received");
      });
    }
  }

  /**
   * Waits 2000 ms before opening authentication, and finish closes only this activity.
   */
  private void goToAuthenticateDelayed() {
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // If paused is set when the delay ends, navigation waits for onResume.
        if (paused) {
          authenticateSkipped = true;
          return;
        }
        Intent intent = new Intent(SplashActivity.this, AuthenticateActivity.class);
        startActivity(intent);
        finish();
      }
    }, 2000);
  }

  /**
   * Static logout: clears the session, token holder, Facebook login and topic subscriptions, then
   * relaunches this activity and finishes the caller with finishAffinity, so the splash flow
   * starts over.
   */
  public static void restartApp(AppCompatActivity activity) {
    PreferenceStore.getInstance().clearSession();
    AuthTokenHolder.INSTANCE.clear();
    LoginManager.getInstance().logOut();
    NotificationHelper.unsubscribeFromTopics();
    final Intent intent = new Intent(activity, SplashActivity.class);
    activity.startActivity(intent);
    activity.finishAffinity();
  }
}
