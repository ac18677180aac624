/*
 * Checks an invite code with the server and tells the attached view either to open user
 * information or to show the error. A call does nothing when the view is detached or a check is
 * already running. A missing connection is reported without sending any request.
 */
package uk.co.zalroria.zalroria.gui.view.registration.authenticate;

import zalroria.api.ZalroriaApi;

import callback.ApiCallback;

import uk.co.zalroria.zalroria.entity.InviteCode;

import mvp.BasePresenter;
import mvp.BaseView;

public class InviteCodePresenter extends BasePresenter<InviteCodePresenter.InviteCodeView> {

    /**
     * True while a verification is in flight; a second one would open the next screen twice.
     */
    private boolean verifying;

    /**
     * Method handle invite code
     */
    public void verifyInviteCode(String code) {
        if (!isAttached() || verifying) {
            return;
        }
        if (!isNetworkAvailable()) {
            getView().showNoConnection();
            return;
        }
        verifying = true;

        ZalroriaApi.findInviteCode(code).enqueue(new ApiCallback<InviteCode>() {

            @Override
            public void onResult(InviteCode data, boolean success, String error) {
                // The flag is cleared before the attach check, so a later call can still run even
                // if the view went away during the request.
                verifying = false;
                handleInviteCode(data, success, error);
            }

            public void handleInviteCode(InviteCode data, boolean success, String error) {
                if (!isAttached()) {
                    return;
                }

                if (success) {
                    // termsAccepted is true only when the returned member id is 0. For example, a
                    // member id of 42 passes false.
                    getView().openUserInformation(data.isShouldRegister(), data.getMemberId() == 0);
                } else {
                    getView().showErrorMessage(error);
                }
            }
        });
    }

    public interface InviteCodeView extends BaseView {

        void showErrorMessage(String error);

        void openUserInformation(boolean shouldRegister, boolean termsAccepted);
    }
}
