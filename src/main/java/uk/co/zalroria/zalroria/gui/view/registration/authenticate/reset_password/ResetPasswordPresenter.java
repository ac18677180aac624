/*
 * Sends the three reset requests (for a code, a code check and a new password) and reports each
 * outcome to the attached view. Each method follows the same order: stop silently without a view,
 * report a missing network, show progress, then enqueue the API call. That call's callback picks a
 * success or failure view method. A failure callback fires both when the request fails and when it
 * completes with a false result, passing the message in either case.
 */
package uk.co.zalroria.zalroria.gui.view.registration.authenticate.reset_password;

import uk.co.zalroria.zalroria.entity.request.CheckVerificationCode;
import uk.co.zalroria.zalroria.entity.request.SetNewPassword;

import callback.ApiCallback;

import zalroria.api.ZalroriaApi;

import mvp.BaseView;
import mvp.BasePresenter;

public class ResetPasswordPresenter extends BasePresenter<ResetPasswordPresenter.ResetPasswordView> {

    /**
     * Each request maps to one success callback and one failure callback here; the fragment
     * answers each one by redrawing a step.
     */
    interface ResetPasswordView extends BaseView {

        void onResetCodeSent();

        void onResetRequestFailed(String message);

        void onCodeVerified();

        void onCodeCheckFailed(String message);

        void onPasswordReset();

        void onPasswordChangeFailed(String message);

    }

    public void requestPasswordReset(String email) {
        if (!isViewAttached()) {
            return;
        }
        if (!isNetworkAvailable()) {
            // No progress is shown on this path, so the view has nothing to hide.
            getView().showNoInternet();
            return;
        }
        getView().showProgress();
        ZalroriaApi.sendPasswordResetCode(email).enqueue(new ApiCallback<Boolean>() {
            @Override
            public void onResult(Boolean codeSent, boolean requestSucceeded, String message) {
                // The callback runs after the request completes, by which time the view may have
                // detached, so attachment is checked again.
                if (!isViewAttached()) {
                    return;
                }
                if (requestSucceeded) {
                    // Example: a completed request with a false result goes to
                    // onResetRequestFailed with the server message, the same as a request that
                    // failed.
                    if (codeSent) {
                        getView().onResetCodeSent();
                    } else {
                        getView().onResetRequestFailed(message);
                    }
                } else {
                    getView().onResetRequestFailed(message);
                }
            }
        });
    }


    public void checkVerificationCode(CheckVerificationCode checkVerificationCode) {
        if (!isViewAttached()) {
            return;
        }
        if (!isNetworkAvailable()) {
            getView().showNoInternet();
            return;
        }
        // Progress stays up until the callback calls a view method; in the fragment, that method
        // redraws a step and hides the progress.
        getView().showProgress();
        ZalroriaApi.verifyCode(checkVerificationCode).enqueue(new ApiCallback<Boolean>() {
            @Override
            public void onResult(Boolean isSuccessResponse, boolean requestSucceeded, String message) {
                if (!isViewAttached()) {
                    return;
                }
                if (requestSucceeded) {
                    if (isSuccessResponse) {
                        getView().onCodeVerified();
                    } else {
                        getView().onCodeCheckFailed(message);
                    }
                } else {
                    getView().onCodeCheckFailed(message);
                }
            }
        });

    }

    public void setNewPassword(SetNewPassword setNewPassword) {
        if (!isViewAttached()) {
            return;
        }
        if (!isNetworkAvailable()) {
            getView().showNoInternet();
            return;
        }
        getView().showProgress();
        ZalroriaApi.setNewPassword(setNewPassword).enqueue(new ApiCallback<Boolean>() {
            @Override
            public void onResult(Boolean isSuccessResponse, boolean requestSucceeded, String message) {
                if (!isViewAttached()) {
                    return;
                }
                if (requestSucceeded) {
                    // Only a completed request with a true result counts as a reset; the fragment
                    // then closes the activity.
                    if (isSuccessResponse) {
                        getView().onPasswordReset();
                    } else {
                        getView().onPasswordChangeFailed(message);
                    }
                } else {
                    getView().onPasswordChangeFailed(message);
                }
            }
        });

    }


}
