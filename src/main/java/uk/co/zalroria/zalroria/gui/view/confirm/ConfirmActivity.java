/*
 * Runs a step-by-step flow inside a single container that confirms an account's email and then its
 * password. onCreate reads the starting flags, the name and the flow type from the Intent, then
 * calls continueFlow. continueFlow shows the email step, then the password step, and once both are
 * confirmed it marks the account confirmed. Fragments move the flow forward by setting
 * emailConfirmed, passwordConfirmed or newEmail on this activity and calling continueFlow again.
 * currentStep records which screen is showing, so onBackPressed can return to the email screen.
 */
package uk.co.zalroria.zalroria.gui.view.confirm;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import app.state.PreferenceStore;
import app.util.DialogHelper;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.BaseActivity;
import uk.co.zalroria.zalroria.gui.view.main.MainActivity;

public class ConfirmActivity extends BaseActivity {

    /**
     * These are Intent extra keys. EXTRA_PROFILE_CONFIRMED is also used as a value of type,
     * marking the flow started from a profile.
     */
    public static String EXTRA_TYPE = "TYPE";
    public static String EXTRA_EMAIL = "EMAIL";
    public static String EXTRA_PASSWORD = "PASSWORD";
    public static String EXTRA_NAME = "NAME";
    public static String EXTRA_RECEIVE_NEW_LETTER = "RECEIVE_NEW_LETTER";
    public static String EXTRA_EMAIL_CONFIRMED = "EMAIL_CONFIRMED";
    public static String EXTRA_PASSWORD_CONFIRMED = "PASSWORD_CONFIRMED";
    public static String EXTRA_PROFILE_CONFIRMED = "PROFILE_CONFIRMED";
    /**
     * newEmail holds an address confirmed by the code screen; showCreateEmail copies it into
     * email.
     */
    public String email = "";
    public String newEmail = "";
    private Activity activity;
    private String name = "";
    public String type = "";
    /**
     * Holds one of the three step strings below, or empty before any step has been shown.
     */
    public String currentStep = "";
    private String stepEmail = "email";
    private String stepPassword = "password";
    private String stepConfirm = "confirm";


    // Shows the next unconfirmed step, or finishes the flow once email and password are confirmed.
    public void continueFlow() {
        if (!emailConfirmed) {
            showCreateEmail();
        } else if (!passwordConfirmed) {
            showCreatePassword();
        } else {
            // In the profile flow, finishing just goes back. Otherwise an alert greets the user by
            // name. Its OK button opens MainActivity and calls finishAffinity, so back does not
            // return to these screens.
            PreferenceStore.getInstance().setConfirmed(true);
            if(type.equals(EXTRA_PROFILE_CONFIRMED)){
                onBackPressed();
            }else{
                String message = getString(R.string.thanks_) + " " + name + ", " + getString(R.string.you_can_now_use_your_email_or_facebook_to_login);
                DialogHelper.showAlert(getString(R.string.email_login),message, getString(R.string.ok),  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        finishAffinity();
                    }
                }, this);
            }


        }
    }

    /**
     * Returns whatever setActivity stored; onCreate stores this activity.
     */
    public Activity getActivity() {
        return this.activity;
    }

    public void showConfirmCodeWithPassword(String password, String email) {
        // No back-stack entry is added here, so the back key goes through the step logic in
        // onBackPressed instead of popping fragments.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, ConfirmCodeFragment.newInstanceWithPassword(email, password, type)).commit();
        currentStep = stepConfirm;
    }

    public void showConfirmCodeWithNewsletter(boolean receiveNewsletter, String email) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, ConfirmCodeFragment.newInstanceWithNewsletter(email, receiveNewsletter, type)).commit();
        currentStep = stepConfirm;
    }

    public void showCreateEmail() {
        // For example, if email is "a@x" and the code screen has set newEmail to "b@x", the email
        // step opens showing "b@x".
        if(!newEmail.isEmpty()){
            email = newEmail;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, CreateEmailFragment.newInstance(email,name)).commit();
        currentStep = stepEmail;

    }

    public void showCreatePassword() {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, CreatePasswordFragment.newInstance()).commit();
        currentStep = stepPassword;
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    public void setEmailConfirmed(boolean confirmed) {
        emailConfirmed = confirmed;
    }

    public void setPasswordConfirmed(boolean confirmed) {
        passwordConfirmed = confirmed;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAdjustResize();
        this.setActivity(this);
        // String extras that are absent come back null; only type is given a default below.
        email = getIntent().getStringExtra(EXTRA_EMAIL);
        name = getIntent().getStringExtra(EXTRA_NAME);
        emailConfirmed = getIntent().getBooleanExtra(EXTRA_EMAIL_CONFIRMED, false);
        passwordConfirmed = getIntent().getBooleanExtra(EXTRA_PASSWORD_CONFIRMED, false);
        // When the extra is absent the newsletter choice defaults to true, unlike the field's
        // initial false.
        receiveNewsletter = getIntent().getBooleanExtra(EXTRA_RECEIVE_NEW_LETTER, true);
        type = getIntent().getStringExtra(EXTRA_TYPE);
        if (type == null) {
            // With no type extra, the flow runs as the authentication type.
            type = ConfirmCodeFragment.TYPE_AUTH;
        }

        // This must run after the flags are read, because continueFlow picks the first screen from
        // them.
        continueFlow();
    }

    @Override
    public void onBackPressed() {

        // The profile flow always leaves. Otherwise the password and code screens return to the
        // email screen, and the email screen or an unknown step leaves the activity.
        if(type.equals(EXTRA_PROFILE_CONFIRMED)){
            super.onBackPressed();
        } else if(currentStep.equals(stepPassword)){
            showCreateEmail();
        } else if(currentStep.equals(stepConfirm)){
            showCreateEmail();
        } else if(currentStep.equals(stepEmail)){
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * These are package-private so ConfirmCodeFragment, in the same package, can read
     * emailConfirmed directly.
     */
    boolean emailConfirmed = false;
    boolean passwordConfirmed = false;
    boolean receiveNewsletter = false;
}
