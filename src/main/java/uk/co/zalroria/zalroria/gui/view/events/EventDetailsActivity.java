/*
 * Shows one event's details by hosting a single details fragment in a container layout. Callers
 * use start, which stores the event and the past-event flag as intent extras under the fragment's
 * own keys. onCreate reads them back into the fragment's factory. On destroy, the activity asks
 * that fragment to remove its map fragment.
 */
package uk.co.zalroria.zalroria.gui.view.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Event;
import uk.co.zalroria.zalroria.gui.view.BaseActivity;
import uk.co.zalroria.zalroria.gui.view.BaseFragment;

public class EventDetailsActivity extends BaseActivity {

    /**
     * The event goes through putExtra as a Serializable, because onCreate reads it back with
     * getSerializableExtra.
     */
    public static void start(Context context, Event event, boolean isPast) {
        Intent intent = new Intent(context, EventDetailsActivity.class);
        intent.putExtra(EventDetailsFragment.EVENT_KEY, event);
        intent.putExtra(EventDetailsFragment.IS_PAST_KEY,
                isPast);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on first creation. After a recreation the fragment manager restores the
        // fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, EventDetailsFragment
                                    .newInstance((Event) getIntent().getSerializableExtra(EventDetailsFragment.EVENT_KEY),
                                            getIntent().getExtras().getBoolean(EventDetailsFragment.IS_PAST_KEY)),
                            EventDetailsFragment.class.getSimpleName()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the container is empty, the lookup returns null, which passes the cast and fails the
        // instanceof check, so nothing is removed.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof EventDetailsFragment) {
            ((EventDetailsFragment) fragment).removeMapFragment();
        }
    }
}
