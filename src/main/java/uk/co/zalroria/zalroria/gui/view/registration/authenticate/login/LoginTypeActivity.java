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
        // This runs on every onCreate, including recreation from saved state. A new
        // LoginTypeFragment is passed along with R.id.container each time.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, LoginTypeFragment.newInstance())
                .commit();
    }
}
