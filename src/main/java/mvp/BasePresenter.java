/*
 * Keeps the screen the presenter talks to, which is null once detached, so async answers check
 * isViewAttached before calling it. The network and login checks read NightApp and the
 * PreferenceStore on every call, and several names answer the same question. loadMember fetches
 * the current member, makes it NightApp's member, and then notifies the call's listener and the
 * presenter-wide update listener, in that order.
 */
package mvp;

import app.state.PreferenceStore;
import app.util.AppUtils;
import callback.ApiCallback;
import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.entity.Member;
import zalroria.api.ZalroriaApi;

/**
 * Holds the attached view (null while detached) and the helpers every presenter uses.
 */
public class BasePresenter<V extends BaseView> {
    private V view;
    private MemberUpdateListener memberUpdateListener;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public boolean isAttached() {
        return isViewAttached();
    }

    public boolean isNetworkAvailable() {
        return AppUtils.isNetworkAvailable(NightApp.getInstance());
    }

    public boolean hasConnection() {
        return isNetworkAvailable();
    }

    public boolean isConnected() {
        return isNetworkAvailable();
    }

    public boolean isOnline() {
        return isNetworkAvailable();
    }

    /**
     * True while a member is loaded or an auth token is stored.
     */
    public boolean isLoggedIn() {
        // A stored token counts even while no member is loaded, so this can be true before
        // loadMember has answered.
        return NightApp.getMember() != null || PreferenceStore.getInstance().getAuthToken() != null;
    }

    public void setMemberUpdateListener(MemberUpdateListener memberUpdateListener) {
        this.memberUpdateListener = memberUpdateListener;
    }

    /**
     * Fetches the current member, stores it in NightApp and hands it to the listener (and to the
     * member update listener, if one is set). Nothing is called back on failure.
     */
    public void loadMember(final OnMemberListener listener) {
        ZalroriaApi.fetchCurrent().enqueue(new ApiCallback<Member>() {
            @Override
            public void onResult(Member member, boolean success, String error) {
                // On failure the error is dropped and neither listener runs, so callers must not
                // wait on onMember for an outcome.
                if (!success) {
                    return;
                }
                NightApp.getInstance().setMember(member);
                if (listener != null) {
                    listener.onMember(member);
                }
                if (memberUpdateListener != null) {
                    memberUpdateListener.onMemberUpdated(member);
                }
            }
        });
    }

    public interface OnMemberListener {
        void onMember(Member member);
    }

    public interface MemberUpdateListener {
        void onMemberUpdated(Member member);
    }
}
