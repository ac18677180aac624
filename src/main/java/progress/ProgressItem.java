/*
 * Describes the loading row as a FastAdapter item: the progress layout it inflates, the id that
 * keys its view type, and a holder that binds nothing, since the row carries no data.
 */
package progress;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.items.AbstractItem;

import uk.co.zalroria.zalroria.R;

/**
 * A list row with a spinner, shown in the footer while the next page loads.
 */
public class ProgressItem extends AbstractItem<ProgressItem.ViewHolder> {

    @Override
    public int getLayoutRes() {
        return R.layout.item_progress;
    }

    @Override
    public int getType() {
        return R.id.progressItem;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
