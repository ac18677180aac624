/*
 * Hosts the login-type screen. It uses the shared container layout and, on first creation, places
 * a new LoginTypeFragment in it; the screen's behaviour lives in that fragment.
 */
package uk.co.zalroria.zalroria.gui.view.registration.authenticate.login;

import android.os.Bundle;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.BaseActivity;

public class LoginTypeActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added on first creation only; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, LoginTypeFragment.newInstance())
                    .commit();
        }
    }
}
