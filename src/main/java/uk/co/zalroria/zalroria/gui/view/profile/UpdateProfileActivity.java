/*
 * Hosts the profile-editing fragment in a single container. onCreate adds the fragment only on a
 * fresh start, because the fragment manager restores it after recreation and adding it again would
 * stack a duplicate. The back key first closes the fragment's industry list if it is open, and
 * only otherwise leaves the screen.
 */
package uk.co.zalroria.zalroria.gui.view.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.BaseActivity;

public class UpdateProfileActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, UpdateProfileActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_container;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds no behaviour, so results reach only the base class handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The cast assumes the container holds an UpdateProfileFragment, which is the fragment
        // onCreate places there.
        UpdateProfileFragment fragment = (UpdateProfileFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment.isIndustryListVisible()) {
            fragment.hideIndustryList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, UpdateProfileFragment.newInstance(),
                            UpdateProfileFragment.class.getSimpleName()).commit();
        }
    }
}
