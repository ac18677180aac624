/*
 * Hosts LoginEmailFragment in the container layout. It passes the "email_exist" bundle from the
 * starting intent as the fragment's arguments, or an empty bundle when there is none.
 */
package uk.co.zalroria.zalroria.gui.view.registration.authenticate.login;

import android.os.Bundle;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.BaseActivity;

public class LoginEmailActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle emailExist = new Bundle();
        if (getIntent() != null && getIntent().getBundleExtra("email_exist") != null) {
            emailExist = getIntent().getBundleExtra("email_exist");
        }
        // The bundle is read on every creation but used only the first time; after recreation, the
        // restored fragment keeps its earlier arguments.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, LoginEmailFragment.newInstance(emailExist)).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAdjustResize();
    }
}
