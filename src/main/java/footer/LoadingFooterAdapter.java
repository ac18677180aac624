/*
 * Joins a list's ItemSource and this footer into one FastAdapter, in that order, so progress items
 * always sit after the list items.
 */
package footer;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

import items.ItemSource;
import progress.ProgressItem;

/**
 * The footer of a paged list: holds the progress item while a further page loads.
 */
public class LoadingFooterAdapter extends ItemAdapter<ProgressItem> {

    /**
     * One adapter showing the source's items, then this footer's.
     */
    public RecyclerView.Adapter wrap(ItemSource source) {
        // The order of this list is the display order: source first, footer second.
        List adapters = new ArrayList();
        adapters.add(source);
        adapters.add(this);
        return FastAdapter.Companion.with(adapters);
    }
}
