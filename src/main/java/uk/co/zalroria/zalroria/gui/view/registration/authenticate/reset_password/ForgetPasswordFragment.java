/*
 * Drives a three-step password reset screen: ask the server to send a reset code to the email from
 * the fragment arguments, take the code the user types, then take a new password and submit it
 * with that code and email. The presenter performs each request and answers through the
 * ResetPasswordView callbacks. Those callbacks call showState to move forward or redraw the
 * current step. showState records the step in currentState, which the back handler reads to step
 * backwards. The code and password fields feed verificationCode and newPassword through
 * text-change handlers, and the button click listeners read those fields.
 */
package uk.co.zalroria.zalroria.gui.view.registration.authenticate.reset_password;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.request.CheckVerificationCode;
import uk.co.zalroria.zalroria.entity.request.SetNewPassword;
import uk.co.zalroria.zalroria.gui.view.BaseActivity;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment;

import base.BackPressHandler;

public class ForgetPasswordFragment extends AbstractTitleBackFragment<ResetPasswordPresenter> implements ResetPasswordPresenter.ResetPasswordView {

    /**
     * The step names are compared with equals in showState and in the back handler; currentState
     * starts empty and matches no step until onViewCreated shows the first one.
     */
    private String forgotPasswordState = "forgot_password";
    private String confirmCodeState = "confirm_code";
    private String enterNewPasswordState = "enter_new_password";
    private String statusSuccessState = "status_success";
    private String currentState = "";
    /**
     * Filled from the arguments in onViewCreated, then sent with every request and shown in the
     * status line.
     */
    private String email = "";
    private String verificationCode = "";
    private String newPassword = "";
    private String statusText = "";

    @BindView(R.id.resetPasswordTextTop)
    TextView resetPasswordTextTop;

    @BindView(R.id.resetPasswordButtonBottom)
    Button buttonBottom;

    @BindView(R.id.resetPasswordResendEmail)
    TextView resendEmail;

    @BindView(R.id.resetPasswordTextCode)
    TextInputEditText textCode;

    @BindView(R.id.resetPasswordTextInputEditText)
    TextInputEditText password;

    @BindView(R.id.resetPasswordTextInputLayout)
    TextInputLayout passwordInputLayout;

    @BindView(R.id.resetPasswordTextLinearLayout)
    LinearLayout resetPasswordTextLinearLayout;


    @Override
    protected ResetPasswordPresenter createPresenter() {
        return new ResetPasswordPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_forgot_password;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.reset_password_);
    }


    /**
     * The email is stored in the arguments Bundle so that onViewCreated can read it, including
     * after the system recreates the fragment.
     */
    public static ForgetPasswordFragment newInstance(String email) {
        Bundle args = new Bundle();
        ForgetPasswordFragment fragment = new ForgetPasswordFragment();
        args.putString(ResetPasswordActivity.EXTRA_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the fragment leaves through onClickBack, but showState below still
        // runs.
        if (args != null) {
            email = args.getString(ResetPasswordActivity.EXTRA_EMAIL);
        } else {
            onClickBack();
        }
        showState(forgotPasswordState);
    }

    private void showState(String state) {
        // Each presenter request shows progress, and every response callback ends up here, so
        // hiding progress first clears the spinner after both success and failure. A state that
        // matches none of the names only updates currentState.
        hideProgress();
        currentState = state;
        if (state.equals(forgotPasswordState)) {
            showForgotPasswordStep();
        } else if (state.equals(confirmCodeState)) {
            showConfirmCodeStep();
        } else if (state.equals(enterNewPasswordState)) {
            showEnterNewPasswordStep();
        } else if (state.equals(statusSuccessState)) {
            // Success has no screen of its own; the host activity is closed instead.
            getActivity().finish();
        }
    }

    /**
     * This is the entry step: it clears any typed password, shows the email in the status line and
     * wires the button to request a code, hiding the code and password inputs.
     */
    private void showForgotPasswordStep() {
        currentState = forgotPasswordState;
        newPassword = "";
        password.setText("");
        textCode.setVisibility(View.VISIBLE);
        textCode.setText(verificationCode);
        statusText = getString(R.string.we_ll_send_a_password_reset_code_to) + " " + email;
        resetPasswordTextTop.setText(statusText);

        buttonBottom.setVisibility(View.VISIBLE);
        buttonBottom.setText(getString(R.string.continue_word));
        // The listener is replaced on each step, so the single button performs the action of
        // whichever step was drawn last.
        buttonBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().requestPasswordReset(email);
            }
        });

        passwordInputLayout.setVisibility(View.GONE);
        resetPasswordTextLinearLayout.setVisibility(View.GONE);
        resendEmail.setVisibility(View.GONE);
        textCode.setVisibility(View.GONE);
        password.setVisibility(View.GONE);
    }

    private void showConfirmCodeStep() {
        currentState = confirmCodeState;
        // Clearing the code here means a resent or revisited code starts empty; setText also
        // notifies the field's text watcher, which sets verificationCode to the same empty string.
        verificationCode = "";
        textCode.setText("");
        hideKeyboard();
        statusText = getString(R.string.we_ve_send_a_password_reset_code_to) + " " + email;
        resetPasswordTextTop.setText(statusText);
        resetPasswordTextTop.setVisibility(View.VISIBLE);
        buttonBottom.setVisibility(View.GONE);

        resendEmail.setVisibility(View.VISIBLE);
        // The resend link repeats the first request; on success, onResetCodeSent draws this step
        // again, which clears the field.
        resendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().requestPasswordReset(email);
            }
        });
        passwordInputLayout.setVisibility(View.GONE);
        resetPasswordTextLinearLayout.setVisibility(View.GONE);
        textCode.setVisibility(View.VISIBLE);
        password.setVisibility(View.GONE);
        showKeyboardFor(textCode, getActivity());
    }

    private void showEnterNewPasswordStep() {
        currentState = enterNewPasswordState;
        resetPasswordTextTop.setVisibility(View.INVISIBLE);
        buttonBottom.setVisibility(View.VISIBLE);
        buttonBottom.setText(getString(R.string.confirm));
        // The request is built at click time, so it carries the latest typed password and the
        // verificationCode that passed the check.
        buttonBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().setNewPassword(new SetNewPassword(newPassword, verificationCode, email));
            }
        });
        passwordInputLayout.setVisibility(View.VISIBLE);
        resetPasswordTextLinearLayout.setVisibility(View.VISIBLE);
        resendEmail.setVisibility(View.GONE);
        textCode.setVisibility(View.GONE);
        password.setVisibility(View.VISIBLE);
        showKeyboardFor(password, getActivity());
    }


    @OnTextChanged(R.id.resetPasswordTextCode)
    protected void resetPasswordTextCode(CharSequence charSequence) {
        // Runs on every edit of the code field, including setText calls made by the step methods.
        verificationCode = charSequence.toString();
        // A complete code has six characters; check it as soon as it is entered
        if (verificationCode.length() == 6) {
            // Example: typing 12345 sends nothing; the sixth character sends one check; a seventh
            // sends none, but deleting back to six characters sends the check again.
            getPresenter().checkVerificationCode(new CheckVerificationCode(verificationCode, email));
        }
        // A new handler object is passed to the activity on each text change of the code field.
        final BaseActivity activity = ((BaseActivity) getActivity());
        if (activity != null) {
            // Back steps through the reset flow before leaving the screen
            activity.setBackPressHandler(new BackPressHandler() {
                @Override
                public void onBackPressed() {
                    // Back from the first step or from an unknown state closes the activity; from
                    // a later step it redraws the previous step directly, without going through
                    // showState.
                    if (currentState.equals(forgotPasswordState)) {
                        activity.finish();
                    } else if (currentState.equals(confirmCodeState)) {
                        showForgotPasswordStep();
                    } else if (currentState.equals(enterNewPasswordState)) {
                        showConfirmCodeStep();
                    } else {
                        activity.finish();
                    }
                }
            });
        }
    }

    @OnTextChanged(R.id.resetPasswordTextInputEditText)
    protected void resetPasswordTextInputEditText(CharSequence charSequence) {
        // Keeps newPassword equal to the field text so that the confirm button sends what is
        // typed.
        newPassword = charSequence.toString();
    }

    @Override
    public void onResetCodeSent() {
        // After a code is sent, the user is told to check their mail and the code entry step is
        // shown.
        showMessage(getString(R.string.email_sent_if_it_hasnt_arrived_wait_a_few_minutes_and_check_your_spam_folder));
        showState(confirmCodeState);
    }

    @Override
    public void onResetRequestFailed(String message) {
        hideKeyboard();
        // A failed request returns to the entry step, so the user can retry with the continue
        // button.
        showState(forgotPasswordState);
        showError(message);
    }

    @Override
    public void onCodeVerified() {
        showState(enterNewPasswordState);
    }

    @Override
    public void onCodeCheckFailed(String message) {
        // A rejected code redraws the code step, which clears the field, before the error is
        // shown.
        showState(confirmCodeState);
        textCode.setText(verificationCode);
        showError(message);
    }

    @Override
    public void onPasswordReset() {
        showState(statusSuccessState);
    }

    @Override
    public void onPasswordChangeFailed(String message) {
        // Redrawing this step keeps the typed password in the field and in newPassword, so the
        // user can retry directly.
        showState(enterNewPasswordState);
        showError(message);
    }

}
