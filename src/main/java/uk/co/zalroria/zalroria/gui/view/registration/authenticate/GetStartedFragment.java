/*
 * Shows the first authentication screen, which has two actions. Starting membership logs an app
 * event and replaces this screen with RequestMembershipFragment on the parent's back stack.
 * Logging in opens LoginTypeActivity, but only when the network is available. The click handlers
 * are wired by the generated view binding, and the layout and title come from base-class hooks
 * overridden here.
 */
package uk.co.zalroria.zalroria.gui.view.registration.authenticate;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import common.GetStartedPresenter;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment;
import uk.co.zalroria.zalroria.gui.view.registration.authenticate.login.LoginTypeActivity;

import mvp.BaseView;

import com.facebook.appevents.AppEventsLogger;

public class GetStartedFragment extends AbstractTitleBackFragment<GetStartedPresenter> implements BaseView {

    @BindView(R.id.tvGetStarted)
    TextView tvGetStarted;
    @BindView(R.id.tvLogin)
    TextView tvLogin;

    public static GetStartedFragment newInstance() {
        Bundle args = new Bundle();
        GetStartedFragment fragment = new GetStartedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.zalroria);
    }

    @Override
    protected boolean isBackVisible() {
        // There is no back arrow because AuthenticateActivity adds this screen first, so nothing
        // sits beneath it in the container.
        return false;
    }

    @Override
    protected GetStartedPresenter createPresenter() {
        return new GetStartedPresenter();
    }

    @OnClick
    public void onClickGetStarted() {
        AppEventsLogger.newLogger(requireContext()).logEvent("click_get_started");
        // RequestMembershipFragment takes this screen's place in the parent's R.id.container. The
        // simple class name is passed both as the tag and to addToBackStack().
        getParentFragmentManager().beginTransaction().
                replace(R.id.container, RequestMembershipFragment.newInstance(), RequestMembershipFragment.class.getSimpleName()).
                addToBackStack(RequestMembershipFragment.class.getSimpleName()).
                commit();
    }

    @OnClick
    public void onClickLogin() {
        // Without a connection the login screen is not opened: the error dialog is shown and the
        // method returns early.
        if (!isNetworkAvailable()) {
            showNetworkErrorDialog();
            return;
        }
        startActivity(new Intent(requireActivity(), LoginTypeActivity.class));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is returned in place of the base call's result, so it must already be set when
        // the base call returns.
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_get_started;
    }
}
