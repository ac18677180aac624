/*
 * Drives the two-step email login for a LoginView. checkEmail asks the server whether an email
 * exists and, if it does, tells the view to show the password field. login sends the credentials
 * with the app's version name and, on success, stores the member and token before reporting to the
 * view. Both methods return early when no view is attached, show a no-connection state when the
 * network is down, and show a progress bar before sending. Each view-touching callback checks
 * isAttached again, because the view may detach while a request is in flight.
 */
package uk.co.zalroria.zalroria.gui.view.registration.authenticate.login;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import auth.AuthTokenHolder;

import app.state.PreferenceStore;

import logging.Logger;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import callback.ApiCallback;

import zalroria.api.ZalroriaApi;

import mvp.BasePresenter;
import mvp.BaseView;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.entity.PremiumPrices;
import uk.co.zalroria.zalroria.entity.request.LoginRequest;
import uk.co.zalroria.zalroria.entity.response.LoginRegisterResponse;

public class LoginPresenter extends BasePresenter<LoginPresenter.LoginView> {

  /**
   * notFoundMessage comes from the caller and is passed through unchanged to showEmailNotFound.
   */
  public void checkEmail(String email, final String notFoundMessage) {
    if (!isAttached()) {
      return;
    }
    if (!isNetworkAvailable()) {
      getView().showNoConnection();
      return;
    }
    getView().showProgressBar();
    // A failed request shows its error. Otherwise the response object is treated as a Boolean, and
    // both null and false mean the email was not found.
    ZalroriaApi.checkEmailExists(email, false).enqueue(new ApiCallback<Boolean>() {
        @Override
        public void onResult(Boolean exists, boolean success, String errorMsg) {
            if (!isAttached()) {
                return;
            }

            // Example: exists true shows the password field whatever success says; exists null
            // with success false shows errorMsg; exists false with success true shows
            // notFoundMessage.
            if (exists != null && exists) {
                getView().showPasswordField();
            } else if (!success) {
                getView().showLoginError(errorMsg);
            } else {
                getView()
                        .showEmailNotFound(notFoundMessage);
            }
        }
    });
  }

  /**
   * activity is used only to read the installed package's versionName for the request.
   */
  public void login(final LoginRequest loginRequest, Activity activity) {
    if (!isAttached()) {
      return;
    }
    if (!isNetworkAvailable()) {
      getView().showNoConnection();
      return;
    }
    getView().showProgressBar();
    // If the package lookup fails, the stack trace is printed and the request is still sent, with
    // no version set by this call.
    try {
      PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
      loginRequest.setVersion(packageInfo.versionName);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

      ZalroriaApi.login(loginRequest).enqueue(new ApiCallback<LoginRegisterResponse>() {
        @Override
        public void onResult(LoginRegisterResponse data, boolean success, String errorMsg) {
            if (!isAttached()) {
                return;
            }

            if (success) {
                try {
                    // Stores state in this order: the member, then the Facebook token only when it
                    // is non-empty, then the persisted auth token, then the in-memory
                    // AuthTokenHolder, which is cleared before the new token is set. An exception
                    // at any step prints its trace and skips the later steps, but the code below
                    // still runs.
                    NightApp.getInstance().setMember(data.getMember());
                    if (loginRequest.getFacebookToken() != null && !loginRequest.getFacebookToken().isEmpty()) {
                        PreferenceStore.getInstance().setFacebookToken(loginRequest.getFacebookToken());
                    }
                    PreferenceStore.getInstance().setAuthToken(data.getToken());
                    AuthTokenHolder.INSTANCE.clear();
                    AuthTokenHolder.INSTANCE.setToken(data.getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With a non-empty token, success waits for a second call that returns the
                // PremiumPrices. If that call fails, its pricesErrorMsg is shown. With no token,
                // success is reported at once.
                if (data.getToken() != null && !data.getToken().isEmpty()) {
                    ZalroriaApi.getPremiumPrices().enqueue(new ApiCallback<PremiumPrices>() {
                        @Override
                        public void onResult(PremiumPrices premiumPrices, boolean success, String pricesErrorMsg) {
                            if (!isAttached()) {
                                return;
                            }

                                // If the prices call fails, the member and token stored above stay
                                // in place even though the view shows an error.
                                if (success) {
                                    NightApp.setPremiumPrices(premiumPrices);
                                    getView().onLoginSuccess(data);
                                } else {
                                    getView().showLoginError(pricesErrorMsg);
                                }
                            }
                        });
                    } else {
                        getView().onLoginSuccess(data);
                    }

                    // Runs on every successful login, whatever the token check or second call
                    // returns. Its result is ignored and errors are only logged.
                    ZalroriaApi.sendFcmToken(PreferenceStore.getInstance().getFcmToken()).enqueue(new ApiCallback() {
                        @Override
                        public void onResult(Object result, boolean success, String error) {
                            // No isAttached check is needed here because this callback never
                            // touches the view.
                            if (success) {
                                onSyncSuccess(result);
                            } else {
                                logSyncError(new Exception(error));
                            }
                        }
                    });

                } else {
                    // On a failed login nothing is stored and no further calls are made.
                    getView().showLoginError(errorMsg);
                }
            }
        });
    }

  /**
   * Callbacks driven by this presenter. Each one is called only after the presenter has shown the
   * progress bar.
   */
  public interface LoginView extends BaseView {

    void showEmailNotFound(String message);

    void showLoginError(String message);

    void showPasswordField();

    void onLoginSuccess(LoginRegisterResponse data);
  }

  /**
   * Discards the result of the token sync.
   */
  private static void onSyncSuccess(Object dashboard) {
  }

  /**
   * Sends the failure both to the app log and to Crashlytics as a non-fatal exception.
   */
  private static void logSyncError(Throwable throwable) {
    Logger.error(throwable);
    FirebaseCrashlytics.getInstance().recordException(throwable);
  }
}
