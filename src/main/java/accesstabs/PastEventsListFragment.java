/*
 * Builds the Past tab: the same EventsListFragment as the Current tab, with isCurrent answering
 * false; newInstance attaches an empty argument Bundle.
 */
package accesstabs;

import android.os.Bundle;

import uk.co.zalroria.zalroria.gui.view.main.access.EventsListFragment;

/**
 * The Access page's Past tab: events that are over.
 */
public class PastEventsListFragment extends EventsListFragment {

    public static PastEventsListFragment newInstance() {
        Bundle args = new Bundle();
        PastEventsListFragment fragment = new PastEventsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isCurrent() {
        return false;
    }
}
