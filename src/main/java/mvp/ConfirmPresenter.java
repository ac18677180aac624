/*
 * Runs the two steps of account confirmation against one BaseView, checking the network before
 * each call and showing progress while it runs. Answers arrive through ApiCallback and count as
 * success only when the call succeeded and the body is TRUE. The view is then cast to the step's
 * type, so the attached view must implement ConfirmEmailView for changeEmail and
 * ConfirmPasswordView for the password calls, or a ClassCastException follows.
 */
package mvp;

import callback.ApiCallback;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.entity.request.ChangeEmailRequest;
import uk.co.zalroria.zalroria.entity.request.SetNewPassword;

import zalroria.api.ZalroriaApi;

/**
 * Sends the email and password steps of ConfirmActivity. The email step's view is a
 * ConfirmEmailView, the password step's a ConfirmPasswordView.
 */
public class ConfirmPresenter extends BasePresenter<BaseView> {

    /**
     * Gives the member the new address (and newsletter choice); the server sends it a code.
     */
    public void changeEmail(ChangeEmailRequest changeEmailRequest) {
        if (!isNetworkAvailable()) {
            getView().showNoConnection();
            return;
        }
        getView().showProgress();
        ZalroriaApi.changeEmail(changeEmailRequest).enqueue(new ApiCallback<Boolean>() {
            @Override
            public void onResult(Boolean result, boolean success, String error) {
                // Returns early when the screen has gone, so nothing is cast or called on a
                // detached view.
                if (!isViewAttached()) {
                    return;
                }
                if (success && Boolean.TRUE.equals(result)) {
                    ((ConfirmEmailView) getView()).onSuccess();
                } else {
                    ((ConfirmEmailView) getView()).onError(error);
                }
            }
        });
    }

    /**
     * A change of password is proven by a code: this asks for one to be sent to the email.
     */
    public void changePassword(String email) {
        if (!isNetworkAvailable()) {
            getView().showNoConnection();
            return;
        }
        getView().showProgress();
        ZalroriaApi.sendPasswordResetCode(email).enqueue(new PasswordCallback());
    }

    /**
     * Gives the logged-in member, who has none yet, a password.
     */
    public void createPassword(String password) {
        if (!isNetworkAvailable()) {
            getView().showNoConnection();
            return;
        }
        getView().showProgress();
        // Needs a loaded member: the email comes from NightApp.getMember, and the second argument
        // is passed as null.
        ZalroriaApi.setNewPassword(new SetNewPassword(password, null, NightApp.getMember().getEmail()))
                .enqueue(new PasswordCallback());
    }

    /**
     * Shared by changePassword and createPassword, so both report their outcome the same way.
     */
    private class PasswordCallback extends ApiCallback<Boolean> {
        @Override
        public void onResult(Boolean result, boolean success, String error) {
            if (!isViewAttached()) {
                return;
            }
            if (success && Boolean.TRUE.equals(result)) {
                ((ConfirmPasswordView) getView()).onSuccess();
            } else {
                ((ConfirmPasswordView) getView()).onError(error);
            }
        }
    }
}
