/*
 * Hosts the authentication flow in one container layout and puts the get-started screen in it,
 * after which fragments replace one another inside R.id.container.
 */
package uk.co.zalroria.zalroria.gui.view.registration.authenticate;

import android.os.Bundle;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.BaseActivity;

public class AuthenticateActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        // The container layout must provide R.id.container, because both onCreate and
        // GetStartedFragment place fragments there.
        return R.layout.activity_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added on first creation only; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, GetStartedFragment.newInstance()).commit();
        }
    }
}
