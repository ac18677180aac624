/*
 * Accepts a six-character verification code and sends it to ConfirmCodePresenter, then acts on the
 * result. The newInstance factories put an email, an optional password or newsletter choice, and a
 * type into the arguments, and onCreate reads them back. type decides which request a code sends:
 * login, new password or registration check. It also decides what onContinue does. The
 * registration types move to the password or email fragment, and the other types update
 * ConfirmActivity's flags and call its continueFlow. The presenter replies through onContinue,
 * onSuccess, onError and onCodeRejected, each of which hides the progress bar.
 */
package uk.co.zalroria.zalroria.gui.view.confirm;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputEditText;

import app.util.DialogHelper;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.request.SetNewPassword;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment;
import uk.co.zalroria.zalroria.gui.view.registration.fillinformation.EmailFragment;
import uk.co.zalroria.zalroria.gui.view.registration.fillinformation.PasswordFragment;
import uk.co.zalroria.zalroria.gui.view.registration.fillinformation.UserInformationActivity;

import confirmcode.ConfirmCodePresenter;
import confirmcode.ConfirmCodeView;

public class ConfirmCodeFragment extends AbstractTitleBackFragment<ConfirmCodePresenter> implements ConfirmCodeView {

    /**
     * These are the type values. ConfirmActivity.EXTRA_PROFILE_CONFIRMED is also used as a type
     * alongside them.
     */
    public static String ARG_TYPE = "type";
    public static String TYPE_REGISTRATION = "registration";
    public static String TYPE_AUTH = "AUTH";
    public static String TYPE_REGISTRATION_WORK_EMAIL="registration_work_email";
    private String type = "";
    private String code = "";
    private String email = "";
    private String password = "";
    private Boolean receiveNewsletter = false;

    public static ConfirmCodeFragment newInstanceWithNewsletter(String email, Boolean receiveNewsletter, String type) {

        Bundle bundle = new Bundle();

        ConfirmCodeFragment fragment = new ConfirmCodeFragment();

        bundle.putString(ConfirmActivity.EXTRA_EMAIL, email);
        bundle.putBoolean(ConfirmActivity.EXTRA_RECEIVE_NEW_LETTER, receiveNewsletter);
        bundle.putString(ARG_TYPE, type);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * No password or newsletter value is stored here, so onCreate reads a null password and a
     * false newsletter choice.
     */
    public static ConfirmCodeFragment newInstanceForType(String email, String type) {

        Bundle bundle = new Bundle();

        ConfirmCodeFragment fragment = new ConfirmCodeFragment();

        bundle.putString(ConfirmActivity.EXTRA_EMAIL, email);
        bundle.putString(ARG_TYPE, type);

        fragment.setArguments(bundle);

        return fragment;
    }

    public static ConfirmCodeFragment newInstanceWithPassword(String email, String password, String type) {

        Bundle bundle = new Bundle();

        ConfirmCodeFragment fragment = new ConfirmCodeFragment();

        bundle.putString(ConfirmActivity.EXTRA_EMAIL, email);
        bundle.putString(ConfirmActivity.EXTRA_PASSWORD, password);
        bundle.putString(ARG_TYPE, type);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onContinue() {
        hideProgressBar();

        if(type.equals(TYPE_REGISTRATION)) {
            // Auto-renew is switched on, and the password step shown, only when the confirmed
            // email matches the member being registered. Otherwise auto-renew is switched off and
            // the screen stays where it is.
            if (this.email.equals(UserInformationActivity.member.getEmail())) {
                UserInformationActivity.member.setAutoRenewEnabled(true);
                if (getFragmentManager() != null) {
                    // An existing PasswordFragment found by its class-name tag is reused; a new
                    // one is built only when none is found.
                    Fragment fragment = getFragmentManager().findFragmentByTag(PasswordFragment.class.getSimpleName());
                    if (fragment == null) {
                        fragment = PasswordFragment.newInstance(UserInformationActivity.member);
                    }
                    // Removing this fragment and showing the next one happen in separate
                    // transactions. Only the replace adds a back-stack entry, named after the
                    // class.
                    getFragmentManager().beginTransaction().remove(this).commit();
                    getFragmentManager().beginTransaction().replace(R.id.container, fragment, PasswordFragment.class.getSimpleName()).addToBackStack(PasswordFragment.class.getSimpleName()).commit();
                }
            } else {
                UserInformationActivity.member.setAutoRenewEnabled(false);
            }
        } else if(type.equals(TYPE_REGISTRATION_WORK_EMAIL)) {
            UserInformationActivity.member.setAutoRenewEnabled(true);
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commit();
                getFragmentManager().beginTransaction().replace(R.id.container, EmailFragment.newInstance(UserInformationActivity.member, UserInformationActivity.entryType), EmailFragment.class.getSimpleName()).addToBackStack(EmailFragment.class.getSimpleName()).commit();
            }
        } else {
            // For the other types the host must be a ConfirmActivity, since the cast throws
            // otherwise.
            ConfirmActivity confirmActivity = (ConfirmActivity) getActivity();
            if (confirmActivity != null) {
                // If emailConfirmed is already true, this code confirmed the password. Otherwise
                // it confirmed the email, and newEmail makes the next email screen show the new
                // address.
                if (confirmActivity.emailConfirmed) {
                    confirmActivity.setPasswordConfirmed(true);
                    this.showToast(getString(R.string.password_updated));
                    confirmActivity.continueFlow();
                } else {
                    confirmActivity.setEmailConfirmed(true);
                    confirmActivity.newEmail = this.email;
                    this.showToast(getString(R.string.email_updated));
                    confirmActivity.continueFlow();
                }
            }
        }

    }

    @Override
    protected String getTitle() {

        // The registration types have no title. The profile flow shows the change-password title
        // once the email is confirmed and the change-email title before that. Every other type
        // shows the log-in title.
        if (type.equals(TYPE_REGISTRATION) || type.equals(TYPE_REGISTRATION_WORK_EMAIL)) {
            return "";
        } else {
            if (type.equals(ConfirmActivity.EXTRA_PROFILE_CONFIRMED)) {

                if (((ConfirmActivity) getActivity()).emailConfirmed) {
                    return getString(R.string.change_password);
                }

                return getString(R.string.change_email);

            } else {
                return getString(R.string.log_in);
            }
        }

    }

    @BindView(R.id.confirmCodeTextCode)
    TextInputEditText confirmCodeTextCode;
    @BindView(R.id.confirmCodeTextTop)
    TextView textInfo;

    @Override
    protected ConfirmCodePresenter createPresenter() {
        return new ConfirmCodePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_confirm_code;
    }

    @Override
    public void onSuccess() {
        hideProgressBar();

    }

    @Override
    public void onError(String errorMessage) {
        hideProgressBar();
        showToast(errorMessage);
    }

    @Override
    public void onCodeRejected(String errorMessage) {
        hideProgressBar();
        showToast(errorMessage);
        confirmCodeTextCode.setText(code);
    }



    // A complete six-character code is submitted right away and the field is cleared.
    @OnTextChanged
    protected void confirmEmailTextCode(CharSequence code) {
        // The text watcher calls this on every change, with the field's full current text.
        this.code = code.toString();
        if (this.code.length() == 6) {
            if (type.equals(ConfirmActivity.EXTRA_PROFILE_CONFIRMED)) {
                // In the profile flow a code sets a new password only when the email is already
                // confirmed and a password was passed in. Otherwise the code is used to log in.
                if (((ConfirmActivity) getActivity()).emailConfirmed && !password.isEmpty()) {
                    getPresenter().setNewPassword(new SetNewPassword(password, this.code, this.email));
                } else {
                    getPresenter().loginWithCode(this.code, receiveNewsletter);
                }
            } else if(this.type.equals(TYPE_REGISTRATION) || this.type.equals(TYPE_REGISTRATION_WORK_EMAIL)) {
                getPresenter().verifyRegistrationCode(email, this.code);
            } else {
                getPresenter().loginWithCode(this.code, receiveNewsletter);
            }

            // Clearing the field calls this method again with an empty string. That resets code to
            // empty and sends nothing.
            confirmCodeTextCode.setText("");
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the host is asked to go back, and the fields keep their defaults.
        if (bundle != null) {
            email = bundle.getString(ConfirmActivity.EXTRA_EMAIL);
            password = bundle.getString(ConfirmActivity.EXTRA_PASSWORD);
            // Keys the chosen factory did not write come back as a null string or a false boolean.
            receiveNewsletter = bundle.getBoolean(ConfirmActivity.EXTRA_RECEIVE_NEW_LETTER, false);
            type = bundle.getString(ARG_TYPE);
        } else {
            getActivity().onBackPressed();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String text = getString(R.string.we_ve_sent_a_verification_code_to) + " " + email;
        textInfo.setText(text);
    }

    @OnClick
    void resendEmail() {
        // The work-email type shows an alert that its OK button dismisses, and the other types
        // show a long toast. In both cases the resend request follows.
        if (type.equals(TYPE_REGISTRATION_WORK_EMAIL)) {
            DialogHelper.showAlert(getString(R.string.email_login), getString(R.string.resend_work_email_alert), getString(R.string.ok), (dialog, which) -> ConfirmCodeFragment.dismissDialog(dialog, which), getContext());
        } else {
            showLongToast(getString(R.string.email_sent_if_it_hasnt_arrived_wait_a_few_minutes_and_check_your_spam_folder));
        }

        // The registration types resend a registration code; the others resend an auth code.
        if (type.equals(TYPE_REGISTRATION) || type.equals(TYPE_REGISTRATION_WORK_EMAIL)) {
            getPresenter().resendRegistrationCode(this.email);
        } else {
            getPresenter().resendAuthCode(this.email);
        }
    }

    /**
     * Used as the alert's button listener; it only closes the dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
