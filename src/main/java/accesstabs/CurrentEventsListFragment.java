/*
 * Builds the Current tab as an EventsListFragment whose isCurrent answers true, the one thing that
 * sets it apart from PastEventsListFragment.
 */
package accesstabs;

import android.os.Bundle;

import uk.co.zalroria.zalroria.gui.view.main.access.EventsListFragment;

/**
 * The Access page's Current tab: events still to come or going on.
 */
public class CurrentEventsListFragment extends EventsListFragment {

    /**
     * The argument Bundle is empty, so the arguments carry nothing but their presence.
     */
    public static CurrentEventsListFragment newInstance() {
        Bundle args = new Bundle();
        CurrentEventsListFragment fragment = new CurrentEventsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isCurrent() {
        return true;
    }
}
