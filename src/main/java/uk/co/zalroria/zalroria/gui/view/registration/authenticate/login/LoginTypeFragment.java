/*
 * Shows the login-type screen with a title and back button, and opens the email login screen when
 * its email option is clicked. It is also the LoginView for its own LoginPresenter. Of the view
 * callbacks, only showLoginError and onLoginSuccess act: both hide the progress bar, then either
 * show the error or route the user by the login result.
 */
package uk.co.zalroria.zalroria.gui.view.registration.authenticate.login;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment;

import app.state.PreferenceStore;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.response.LoginRegisterResponse;
import uk.co.zalroria.zalroria.gui.view.confirm.ConfirmActivity;
import uk.co.zalroria.zalroria.gui.view.main.MainActivity;
import uk.co.zalroria.zalroria.gui.view.pending.PendingMembershipActivity;

public class LoginTypeFragment extends AbstractTitleBackFragment<LoginPresenter> implements
    LoginPresenter.LoginView {

  public static LoginTypeFragment newInstance() {
    // An empty arguments bundle, since the fragment takes no parameters.
    Bundle args = new Bundle();
    LoginTypeFragment fragment = new LoginTypeFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected String getTitle() {
    return this.getString(R.string.log_in);
  }

  @Override
  protected boolean isBackVisible() {
    return true;
  }

  @Override
  protected LoginPresenter createPresenter() {
    return new LoginPresenter();
  }

  @Override
  public void showEmailNotFound(String message) {
  }

  @OnClick
  void loginEmail() {
    // Starts a new activity on top of this one, so back returns here.
    startActivity(new Intent(getActivity(), LoginEmailActivity.class));
  }

  @Override
  public void showLoginError(String message) {
    hideProgressBar();
    showError(message);
  }

  @Override
  public void showPasswordField() {

  }

  @Override
  public void onLoginSuccess(LoginRegisterResponse data) {
    hideProgressBar();
    // Any status other than exactly "Accepted" goes to the pending screen, with the server's
    // status and message.
    if (!data.getStatus().equals("Accepted")) {
      PendingMembershipActivity.start(getActivity(), data.getStatus(), data.getMessage());
    } else if (data.getMember() == null || data.getMember().getHasPassword() && data.getMember().isEmailVerified()) {
      PreferenceStore.getInstance().setConfirmed(true);
      MainActivity.start(getActivity());
      getActivity().finishAffinity();
    } else {
      // Example: hasPassword true and emailVerified false give ConfirmActivity with
      // EXTRA_EMAIL_CONFIRMED false and EXTRA_PASSWORD_CONFIRMED true.
      Intent intent = new Intent(getActivity(), ConfirmActivity.class);
      intent.putExtra(ConfirmActivity.EXTRA_EMAIL_CONFIRMED, data.getMember().isEmailVerified());
      intent
          .putExtra(ConfirmActivity.EXTRA_PASSWORD_CONFIRMED, data.getMember().getHasPassword());
      // An empty email or first name is left out of the intent rather than sent as an empty extra.
      if (!data.getMember().getEmail().isEmpty()) {
        intent.putExtra(ConfirmActivity.EXTRA_EMAIL, data.getMember().getEmail());
      }
      if (!data.getMember().getFirstName().isEmpty()) {
        intent.putExtra(ConfirmActivity.EXTRA_NAME, data.getMember().getFirstName());
      }
      startActivity(intent);
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_login_type;
  }

}
