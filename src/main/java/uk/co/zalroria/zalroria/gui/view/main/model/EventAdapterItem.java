/*
 * Draws one Event as a FastAdapter list row from item_event and sends taps to an
 * OnEventClickListener. The list asks getViewHolder for a holder, and ButterKnife fills the
 * holder's view fields. bindView then sets the name, the date line and the attending label, and
 * wires either an image pager or a whole-row click. unbindView clears the texts and the pager
 * adapter so that a recycled holder shows nothing of the previous event.
 */
package uk.co.zalroria.zalroria.gui.view.main.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import adapter.ImageAdapter;

import com.mikepenz.fastadapter.items.AbstractItem;

import app.util.DateUtils;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Event;

public class EventAdapterItem extends AbstractItem<EventAdapterItem.ViewHolder> {

    private Event event;
    private Context context;
    private boolean hideAttendingStatus;
    /**
     * May be null; every click handler checks it before calling.
     */
    private OnEventClickListener listener;

    public EventAdapterItem(Context context, Event event, OnEventClickListener listener, boolean hideAttendingStatus) {
        this.event = event;
        this.listener = listener;
        this.hideAttendingStatus = hideAttendingStatus;
        this.context = context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_event;
    }

    @Override
    public int getType() {
        // A layout view id is used as the item type key, so other item kinds in the same adapter
        // need different values.
        return R.id.rlEventItem;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);
        holder.tvName.setText(event.getName());
        // Recycled holders may have had the icon hidden by an ongoing event, so both are made
        // visible again before the branches below.
        holder.llEventDateHolder.setVisibility(View.VISIBLE);
        holder.ivDateIcon.setVisibility(View.VISIBLE);
        // An ongoing event shows its subtitle and no icon. A timeTo on a different UTC day shows
        // "dd/MM/yyyy - dd/MM/yyyy". Otherwise only the start date is shown, which also covers a
        // null timeTo.
        if (event.isOngoing()) {
            holder.ivDateIcon.setVisibility(View.GONE);
            holder.tvDate.setText(event.getSubtitle());
        } else if (event.getTimeTo() != null && !DateUtils.isSameUtcDay(event.getTimeFrom(), event.getTimeTo())) {
            // Multi-day event: show the date range
            String date = DateUtils.formatUtcDate("dd/MM/yyyy", event.getTimeFrom()) +
                    " - " +
                    DateUtils.formatUtcDate("dd/MM/yyyy", event.getTimeTo());
            holder.tvDate.setText(date);
        } else {
            holder.tvDate.setText(DateUtils.formatUtcDate("dd/MM/yyyy", event.getTimeFrom()));
        }
        // The label is hidden when the constructor flag asks for it or when the event is ongoing.
        holder.tvAttendingStatus.setVisibility(hideAttendingStatus || event.isOngoing() ? View.GONE : View.VISIBLE);
        // The text is still set when the label is hidden. Without an attending value it falls back
        // to the rsvp string.
        holder.tvAttendingStatus.setText(event.hasAttending() ? event.getAttending() : context.getString(R.string.rsvp));
        if (event.getImageUrls() != null && !event.getImageUrls().isEmpty()) {
            // With images, the root gets no listener. Taps on a pager page and taps on the pager
            // itself both report this event instead.
            holder.root.setOnClickListener(null);
            // A new adapter is built on every bind. The holder keeps it only until unbindView()
            // clears it.
            holder.imageAdapter = new ImageAdapter(NightApp.getInstance(), event.getImageUrls());
            holder.imageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if(EventAdapterItem.this.listener != null) {
                        EventAdapterItem.this.listener.onEventClick(EventAdapterItem.this.event);
                    }
                }
            });
            holder.vpImages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(EventAdapterItem.this.listener != null) {
                        EventAdapterItem.this.listener.onEventClick(EventAdapterItem.this.event);
                    }
                }
            });
            holder.vpImages.setAdapter(holder.imageAdapter);
        } else {
            // With no images, the whole row handles the tap.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(EventAdapterItem.this.listener != null) {
                        EventAdapterItem.this.listener.onEventClick(EventAdapterItem.this.event);
                    }
                }
            });
        }

    }

    @Override
    public void unbindView(EventAdapterItem.ViewHolder holder) {
        super.unbindView(holder);
        holder.tvName.setText(null);
        holder.tvDate.setText(null);
        holder.tvAttendingStatus.setText(null);
        // Detaching the adapter stops a recycled row from paging through the previous event's
        // images.
        holder.vpImages.setAdapter(null);
        holder.imageAdapter = null;
    }

    /**
     * Receives the Event that was given to this item's constructor.
     */
    public interface OnEventClickListener {

        void onEventClick(Event event);

    }

    /**
     * Static, so it holds no reference to an item. The bound fields are set through
     * ButterKnife.bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivDateIcon)
        ImageView ivDateIcon;
        @BindView(R.id.llEventDateHolder)
        LinearLayout llEventDateHolder;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvAttendingStatus)
        TextView tvAttendingStatus;
        @BindView(R.id.vpImages)
        ViewPager vpImages;
        @BindView(R.id.rlEventItem)
        View root;
        /**
         * Not bound from the layout. It is set by bindView and cleared by unbindView.
         */
        ImageAdapter imageAdapter;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
