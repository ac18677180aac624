/*
 * Hosts an InviteGuestsFragment for one Event, which arrives through the intent under the eventKey
 * extra.
 */
package uk.co.zalroria.zalroria.gui.view.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Event;
import uk.co.zalroria.zalroria.gui.view.AbstractTitleBackActivity;

public class InviteGuestsActivity extends AbstractTitleBackActivity {

    /**
     * Launches the screen; item is stored as a Serializable extra and read back under the same key
     * in onCreate.
     */
    public static void start(Context context, Event item) {
        Intent intent = new Intent(context, InviteGuestsActivity.class);
        intent.putExtra("eventKey", item);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_container_title_back;
    }

    @Override
    protected int getTitleResId() {
        return R.string.guest_names;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start adds the fragment; after recreation the fragment manager restores the
        // existing one, and adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(
                            R.id.container,
                            InviteGuestsFragment.newInstance((Event) getIntent().getSerializableExtra("eventKey")),
                            InviteGuestsFragment.class.getSimpleName()
                    )
                    .commit();
        }
    }
}
