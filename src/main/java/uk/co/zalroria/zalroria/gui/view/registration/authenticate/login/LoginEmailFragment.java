/*
 * Runs an email-then-password login on one screen, switching between the two steps by toggling
 * view visibility. The text-change handlers store the typed email and password and whether each is
 * valid, and these values drive the next arrow. A valid email is checked through LoginPresenter,
 * and its showPasswordField reply moves to the password step, where a valid password triggers
 * login. onLoginSuccess picks the next screen from the response and clears the task. Back returns
 * from the password step to the email step before it finishes the activity.
 */
package uk.co.zalroria.zalroria.gui.view.registration.authenticate.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import validation.EmailValidator;

import app.state.PreferenceStore;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.request.LoginRequest;
import uk.co.zalroria.zalroria.entity.response.LoginRegisterResponse;
import uk.co.zalroria.zalroria.gui.view.BaseActivity;
import uk.co.zalroria.zalroria.gui.view.confirm.ConfirmActivity;
import uk.co.zalroria.zalroria.gui.view.main.MainActivity;
import uk.co.zalroria.zalroria.gui.view.pending.PendingMembershipActivity;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment;
import uk.co.zalroria.zalroria.gui.view.registration.authenticate.reset_password.ResetPasswordActivity;

import base.BackPressHandler;

public class LoginEmailFragment extends AbstractTitleBackFragment<LoginPresenter> implements LoginPresenter.LoginView {

    /**
     * showStep compares against these names, and any value other than STEP_EMAIL shows the
     * password step.
     */
    public static String STEP_EMAIL = "EMAIL";
    public static String STEP_PASSWORD = "PASSWORD";

    @BindView(R.id.loginEmailEmailTextInputEditText)
    TextInputEditText emailTextInputEditText;
    @BindView(R.id.loginEmailEmailTextInputLayout)
    TextInputLayout emailTextInputLayout;
    @BindView(R.id.emailExistError)
    TextView emailExistError;
    @BindView(R.id.loginEmailPasswordTextInputEditText)
    TextInputEditText passwordTextInputEditText;
    @BindView(R.id.loginEmailPasswordTextInputLayout)
    TextInputLayout passwordTextInputLayout;
    @BindView(R.id.loginEmailNext)
    ImageView next;

    @BindView(R.id.loginEmailForgetPassword)
    TextView forgetPassword;

    @BindView(R.id.loginEmailPasswordLinearLayout)
    LinearLayout loginEmailPasswordLinearLayout;

    private EmailValidator emailValidator;
    /**
     * email and password hold the last valid value typed, not the current text; an invalid edit
     * leaves the previous value in place.
     */
    private String email = "";
    private String password = "";
    /**
     * This is true once the password step is shown, and a login request is sent only while it is
     * set.
     */
    private boolean passwordStep = false;
    private boolean loginInProgress = false;


    private boolean emailValid = false;
    private boolean passwordValid = false;


    /**
     * The email step writes the stored email back into its field, which runs emailTextChange
     * again. The password step hides the error text under the email field and focuses the password
     * field.
     */
    private void showStep(String step) {
        if (step.equals(STEP_EMAIL)) {
            emailTextInputLayout.setVisibility(View.VISIBLE);
            passwordTextInputLayout.setVisibility(View.GONE);
            loginEmailPasswordLinearLayout.setVisibility(View.GONE);
            forgetPassword.setVisibility(View.GONE);

            emailTextInputEditText.setText(email);
            showKeyboardFor(emailTextInputEditText, getActivity());
        } else {
            emailExistError.setVisibility(View.GONE);
            passwordTextInputLayout.setVisibility(View.VISIBLE);
            loginEmailPasswordLinearLayout.setVisibility(View.VISIBLE);
            emailTextInputLayout.setVisibility(View.GONE);
            forgetPassword.setVisibility(View.VISIBLE);

            showKeyboardFor(passwordTextInputEditText, getActivity());
        }
    }

    public static LoginEmailFragment newInstance(Bundle bundle) {
        LoginEmailFragment fragment = new LoginEmailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void updateNextButton(boolean enabled) {

        next.setActivated(enabled);

        if (enabled) {
            next.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right));

        } else {
            next.setImageDrawable(getResources().getDrawable(R.drawable.white_arrow_right));
        }
    }

    private void setupListeners() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email check runs only while no valid password is held. Once passwordValid is
                // true, a click takes the login branch instead, which sends a request only on the
                // password step.
                if (emailValid && email.length() > 3 && !passwordValid) {
                    getPresenter().checkEmail(email, getString(R.string.could_find_your_night_key_account));
                } else if (passwordValid && password.length() > 3) {
                    loginInProgress = true;
                    if (passwordStep) {
                        getPresenter().login(new LoginRequest(email, password), getActivity());
                    }
                }
            }
        });
        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ResetPasswordActivity.class);
                // The last valid email, or the one from the arguments, is passed as
                // ResetPasswordActivity.EXTRA_EMAIL.
                intent.putExtra(ResetPasswordActivity.EXTRA_EMAIL, email);
                startActivity(intent);
            }
        });


    }

    @Override
    protected String getTitle() {
        return getString(R.string.log_in);
    }

    @Override
    public void showEmailNotFound(String error) {
        hideProgressBar();
        emailExistError.setVisibility(View.VISIBLE);
        emailExistError.setText(error);
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @OnTextChanged
    protected void emailTextChange(CharSequence s) {
        // Validity is recomputed on every change, so clearing the field disables the arrow even
        // though email keeps its old value.
        emailValid = emailValidator.isValid(s.toString());
        if (emailValid) {
            email = s.toString();
        }
        updateNextButton(emailValid);
    }

    @Override
    public void showLoginError(String error) {
        hideProgressBar();
        showError(error);
    }

    @Override
    public void showPasswordField() {
        hideProgressBar();
        // passwordStep is set first so the next click can log in, and the arrow reflects
        // passwordValid as it currently stands.
        this.passwordStep = true;
        showStep(STEP_PASSWORD);
        updateNextButton(passwordValid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The validator must exist before onViewCreated, because showStep's setText there already
        // calls emailTextChange.
        emailValidator = new EmailValidator();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The screen starts on the email step, but an "email" argument from the launching intent
        // moves it straight to the password step with that address.
        showStep(STEP_EMAIL);
        Bundle bundle = getArguments();
        if (bundle != null) {
            email = bundle.getString("email");
            if (email != null && !email.isEmpty()) {
                passwordStep = true;
                showStep(STEP_PASSWORD);
            }
        }


        // The arrow is enabled if either field already holds a valid value, such as the email that
        // showStep refilled.
        updateNextButton(emailValid || passwordValid);
        setupListeners();

        BaseActivity activity = ((BaseActivity) getActivity());
        if (activity == null) return;
        // On the password step, back clears both fields, the stored password and the step flags,
        // then returns to the email step, where showStep refills the email field. On the email
        // step it finishes the activity.
        activity.setBackPressHandler(new BackPressHandler() {

            @Override
            public void onBackPressed() {
                if (passwordStep) {
                    emailTextInputEditText.setText("");
                    passwordTextInputEditText.setText("");
                    password = "";
                    loginInProgress = false;
                    passwordStep = false;
                    showStep(STEP_EMAIL);

                } else {
                    activity.finish();
                }
            }
        });

    }

    @OnTextChanged
    protected void passwordTextChange(CharSequence s) {
        // Only the length is checked: "abcdefgh" is valid and "abcdefg" is not.
        passwordValid = s.toString().length() >= 8;
        if (passwordValid) {
            password = s.toString();
        }
        updateNextButton(passwordValid);
    }

    @Override
    public void onLoginSuccess(LoginRegisterResponse loginRegisterResponse) {
        hideProgressBar();

        // Any status other than "Accepted" goes to the pending screen. Accepted members who lack a
        // password or a verified email go to ConfirmActivity. All others are marked confirmed and
        // open the main screen.
        if (!loginRegisterResponse.getStatus().equals("Accepted")) {
            PendingMembershipActivity.start(getActivity(), loginRegisterResponse.getStatus(), loginRegisterResponse.getMessage());
        } else if (loginRegisterResponse.getMember() != null && (!loginRegisterResponse.getMember().getHasPassword() || !loginRegisterResponse.getMember().isEmailVerified())) {
            Intent intent = new Intent(getActivity(), ConfirmActivity.class);
            intent.putExtra(ConfirmActivity.EXTRA_EMAIL_CONFIRMED, loginRegisterResponse.getMember().isEmailVerified());
            intent.putExtra(ConfirmActivity.EXTRA_PASSWORD_CONFIRMED, loginRegisterResponse.getMember().getHasPassword());

            // The email and name extras are added only when they are non-empty. The first name
            // wins, and the last name is used only when the first name is empty.
            if (!loginRegisterResponse.getMember().getEmail().isEmpty())
                intent.putExtra(ConfirmActivity.EXTRA_EMAIL, loginRegisterResponse.getMember().getEmail());
            if (!loginRegisterResponse.getMember().getFirstName().isEmpty())
                intent.putExtra(ConfirmActivity.EXTRA_NAME, loginRegisterResponse.getMember().getFirstName());
            else if (!loginRegisterResponse.getMember().getLastName().isEmpty())
                intent.putExtra(ConfirmActivity.EXTRA_NAME, loginRegisterResponse.getMember().getLastName());

            startActivity(intent);
        } else {
            PreferenceStore.getInstance().setConfirmed(true);
            MainActivity.start(getActivity());
        }

        // finishAffinity closes this activity and those below it in the task, so back from the
        // next screen cannot return to login.
        getActivity().finishAffinity();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login_email;
    }
}
