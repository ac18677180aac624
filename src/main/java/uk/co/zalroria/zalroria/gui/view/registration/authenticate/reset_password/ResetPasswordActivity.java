/*
 * Hosts the reset fragment for the email passed in the EXTRA_EMAIL intent extra, and closes itself
 * through back when that email is empty.
 */
package uk.co.zalroria.zalroria.gui.view.registration.authenticate.reset_password;

import android.os.Bundle;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.BaseActivity;

public class ResetPasswordActivity extends BaseActivity {

    public static String EXTRA_EMAIL = "EMAIL";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = getIntent().getStringExtra(EXTRA_EMAIL);
        if (!email.isEmpty()) {
            // The fragment is added only on a first creation; after recreation the fragment
            // manager restores the existing fragment, so adding it again would stack a second
            // copy.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, ForgetPasswordFragment.newInstance(email))
                        .commit();
            }
        } else {
            onBackPressed();
        }
    }
}
