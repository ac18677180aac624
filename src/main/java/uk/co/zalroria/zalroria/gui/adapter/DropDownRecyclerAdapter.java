/*
 * Shows a list of strings in a RecyclerView, with a row's text white when it equals the selected
 * item and light gray otherwise. Tapping a row records it as selected, passes its text and
 * position to the listener, and rebinds every row so the colours follow the new choice.
 */
package uk.co.zalroria.zalroria.gui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import uk.co.zalroria.zalroria.R;

/**
 * Shows a list of strings and highlights the one equal to selectedItem.
 */
public class DropDownRecyclerAdapter extends RecyclerView.Adapter<DropDownRecyclerAdapter.ViewHolder> {

    private String selectedItem;

    /**
     * Inner rather than static, so a holder can read items, listener and selectedItem and call
     * notifyDataSetChanged on its adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvItemText)
        TextView tvItemText;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.tvItemText)
        public void onClickItem() {
            selectedItem = items.get(getAdapterPosition());
            listener.onItemSelected(selectedItem, getAdapterPosition());
            // Rebinds every row. For items A, B and C, tapping B at position 1 reports ("B", 1),
            // then B turns white and A and C turn light gray.
            notifyDataSetChanged();
        }
    }

    private Context context;
    private List<String> items;
    private OnItemSelectedListener listener;

    public DropDownRecyclerAdapter(Context context, List<String> items, OnItemSelectedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Only stores the value and does not notify the adapter, so rows change colour only when they
     * are next bound.
     */
    public void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.drop_down_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String currentItem = items.get(position);
        // Compares by text, so every equal string in the list is highlighted, and a null selection
        // highlights none.
        if (selectedItem != null && currentItem.equals(selectedItem)) {
            holder.tvItemText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tvItemText.setTextColor(context.getResources().getColor(R.color.light_gray));
        }
        holder.tvItemText.setText(currentItem);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String selectedItem, int position);
    }
}
