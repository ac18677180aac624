/*
 * Sends codes typed on a ConfirmCodeView and asks for codes to be resent. Each method first checks
 * the network and shows the no-connection message instead of calling the server; code checks show
 * a progress bar, resends do not. Answers come back through ApiCallback: a checked code ends in
 * onContinue or onCodeRejected, a resend in onSuccess or onError. Every callback returns early
 * once the view is detached, so a screen that has closed is never called.
 */
package confirmcode;

import callback.ApiCallback;

import mvp.BasePresenter;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.entity.request.SetNewPassword;
import uk.co.zalroria.zalroria.entity.response.LoginRegisterResponse;

import zalroria.api.ZalroriaApi;

/**
 * Sends a typed code for one of the flows that use ConfirmCodeFragment, and asks for codes again.
 */
public class ConfirmCodePresenter extends BasePresenter<ConfirmCodeView> {

    /**
     * Confirms the email the code was sent to; the answer is the member as now stored.
     */
    public void loginWithCode(String code, Boolean receiveNewsletter) {
        if (!isNetworkAvailable()) {
            getView().showNoConnection();
            return;
        }
        getView().showProgressBar();
        ZalroriaApi.loginWithCode(code, receiveNewsletter).enqueue(new ApiCallback<LoginRegisterResponse>() {
            @Override
            public void onResult(LoginRegisterResponse result, boolean success, String error) {
                // This guards late answers: if the screen was left while the request ran, nothing
                // is shown and the member below is not stored either.
                if (!isViewAttached()) {
                    return;
                }
                if (success) {
                    // The member from the answer becomes the app's member before the view moves
                    // on.
                    NightApp.getInstance().setMember(result.getMember());
                    getView().onContinue();
                } else {
                    getView().onCodeRejected(error);
                }
            }
        });
    }

    public void setNewPassword(SetNewPassword setNewPassword) {
        if (!isNetworkAvailable()) {
            getView().showNoConnection();
            return;
        }
        getView().showProgressBar();
        ZalroriaApi.setNewPassword(setNewPassword).enqueue(new CodeCallback());
    }

    public void verifyRegistrationCode(String email, String code) {
        if (!isNetworkAvailable()) {
            getView().showNoConnection();
            return;
        }
        getView().showProgressBar();
        ZalroriaApi.verifyRegistrationCode(email, code).enqueue(new CodeCallback());
    }

    /**
     * Asks again for the code that registration sent to the email.
     */
    public void resendRegistrationCode(String email) {
        if (!isNetworkAvailable()) {
            getView().showNoConnection();
            return;
        }
        ZalroriaApi.checkRegistrationEmail(email).enqueue(new ResendCallback());
    }

    /**
     * Asks again for the code sent to a member's (new) email.
     */
    public void resendAuthCode(String email) {
        if (!isNetworkAvailable()) {
            getView().showNoConnection();
            return;
        }
        ZalroriaApi.resendCode(email).enqueue(new ResendCallback());
    }

    /**
     * Accepts a code only when the call succeeded and the body is TRUE; a 2xx answer with false or
     * no body is treated as a rejection and carries a null message.
     */
    private class CodeCallback extends ApiCallback<Boolean> {
        @Override
        public void onResult(Boolean result, boolean success, String error) {
            if (!isViewAttached()) {
                return;
            }
            if (success && Boolean.TRUE.equals(result)) {
                getView().onContinue();
            } else {
                getView().onCodeRejected(error);
            }
        }
    }

    /**
     * Success of the HTTP call is enough here; the Boolean body is never looked at.
     */
    private class ResendCallback extends ApiCallback<Boolean> {
        @Override
        public void onResult(Boolean result, boolean success, String error) {
            if (!isViewAttached()) {
                return;
            }
            if (success) {
                getView().onSuccess();
            } else {
                getView().onError(error);
            }
        }
    }
}
