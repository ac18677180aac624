/*
 * Fetches invitation codes for an InvitationCodeView through ZalroriaApi. Both request methods
 * follow one pattern: report no network and stop, or else show progress and enqueue the call. On
 * the result they hide progress and pass the response or error message to the view. Results that
 * arrive after the view has detached are dropped.
 */
package uk.co.zalroria.zalroria.gui.view.invitation;

import callback.ApiCallback;
import mvp.BasePresenter;
import mvp.BaseView;
import zalroria.api.ZalroriaApi;

import uk.co.zalroria.zalroria.entity.response.InvitationCodeResponse;

public class InvitationCodePresenter extends BasePresenter<InvitationCodePresenter.InvitationCodeView> {

    public void requestInviteCode() {
        if (!isNetworkAvailable()) {
            getView().showNoNetwork();
            return;
        }
        getView().showProgressBar();
        ZalroriaApi.getInviteCode().enqueue(new ApiCallback<InvitationCodeResponse>() {
            @Override
            public void onResult(InvitationCodeResponse response, boolean success, String errorMessage) {
                // The fragment may be gone by the time the call completes, and touching its views
                // then would fail.
                if (!isViewAttached()) {
                    return;
                }

                getView().hideProgressBar();
                if (success) {
                    getView().showInviteCode(response);
                } else {
                    getView().showError(errorMessage);
                }
            }
        });
    }

    /**
     * Requests an unused code of the named type; the fragment passes "Standard" or "Premium".
     */
    public void requestInviteCodeOfType(String inviteCodeName) {
        if (!isNetworkAvailable()) {
            getView().showNoNetwork();
            return;
        }
        getView().showProgressBar();
        ZalroriaApi.getUnusedInviteCode(inviteCodeName).enqueue(new ApiCallback<InvitationCodeResponse>() {
            @Override
            public void onResult(InvitationCodeResponse response, boolean success, String errorMessage) {
                if (!isViewAttached()) {
                    return;
                }

                getView().hideProgressBar();
                if (success) {
                    getView().showInviteCode(response);
                } else {
                    getView().showError(errorMessage);
                }
            }
        });
    }

    /**
     * Callbacks the fragment implements; showInviteCode receives only successful responses.
     */
    public interface InvitationCodeView extends BaseView {

        void showInviteCode(final InvitationCodeResponse response);

        void showError(final String errorMessage);

    }

}
