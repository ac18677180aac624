/*
 * An ItemAdapter with paging names for its operations: setItems swaps the whole list through set,
 * and addItems appends a page through add, which keeps earlier items in place.
 */
package items;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.ItemAdapter;

import java.util.List;

/**
 * The items of one list. LoadingFooterAdapter.wrap shows them with its footer after them.
 */
public class ItemSource<Item extends IItem<? extends RecyclerView.ViewHolder>> extends ItemAdapter<Item> {

    /**
     * Replaces the shown items.
     */
    public void setItems(List<Item> items) {
        set(items);
    }

    /**
     * Appends a further page.
     */
    public void addItems(List<Item> items) {
        add(items);
    }
}
