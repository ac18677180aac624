/*
 * Represents one notification as a FastAdapter list row: it holds the notification's text, image
 * address, read state, timestamp and venue data, and fills the row's views when bound. The adapter
 * inflates getLayoutRes, builds a ViewHolder through getViewHolder, whose constructor wires the
 * views, then calls bindView for each shown position and unbindView when the row is released. The
 * venue and offer getters are not used in binding; the fragment's click handler reads them.
 */
package uk.co.zalroria.zalroria.gui.view.notifications;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import com.mikepenz.fastadapter.items.AbstractItem;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.NotificationOfferType;
import uk.co.zalroria.zalroria.entity.VenueStatus;

import app.util.DateUtils;
import app.util.ImageHelper;

public class NotificationItem extends AbstractItem<NotificationItem.ViewHolder> {
    private String title;
    private NotificationOfferType offerType;
    private String body;
    private String imageUrl;
    private boolean unread;
    private String venueId;
    private String timestamp;
    private VenueStatus venueStatus;
    public NotificationItem(String title, String body, String imageUrl, boolean unread,
                            String timestamp, String venueId, VenueStatus venueStatus,
                            NotificationOfferType offerType) {
        this.title = title;
        this.body = body;
        this.imageUrl = imageUrl;
        this.unread = unread;
        this.timestamp = timestamp;
        this.venueId = venueId;
        this.venueStatus = venueStatus;
        this.offerType = offerType;
    }

    public NotificationOfferType getOfferType() {
        return offerType;
    }

    public String getVenueId() {
        return venueId;
    }

    public VenueStatus getVenueStatus() {
        return venueStatus;
    }

    @Override
    public int getType() {
        return R.id.item_notification;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_notification;
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);

        Context ctx = holder.itemView.getContext();

        // A null or empty address skips loading, so the image view keeps whatever drawable it has;
        // unbindView sets it to null when the row is released.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            ImageHelper.loadImage(ctx, holder.image, imageUrl);
        }
        holder.title.setText(title);
        holder.body.setText(body);
        holder.time.setText(DateUtils.formatTimeAgo(timestamp));
        // Read rows get a black background and unread rows the highlight colour, while the
        // indicator is visible only for unread rows and is GONE otherwise, so it takes no space.
        int color = R.color.black;
        if (unread) {
            color = R.color.new_notification_background;
        }
        holder.itemView.setBackgroundColor(ctx.getColor(color));
        holder.indicator.setVisibility(unread ? View.VISIBLE : View.GONE);

        // The cast to RecyclerView.LayoutParams holds while the row sits in a RecyclerView; the
        // margins are edited in place and then set back.
        ViewGroup.MarginLayoutParams lp =
                (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // System display metrics turn dp into pixels: at density 2.75, 16dp becomes
        // Math.round(44.0) = 44 px and 2dp becomes Math.round(5.5) = 6 px.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int top = 2;
        int bottom = 2;

        // The first position gets 16dp above it and the last one 16dp below it. Every other edge
        // gets 2dp.
        if (holder.getLayoutPosition() == 0) {
            top = 16;
        }
        // A list with a single row matches both checks and gets 16dp on both sides. Both margins
        // start at 2 on every bind, so a row that is no longer last gets its 2dp back when it is
        // bound again.
        if (holder.getLayoutPosition() == holder.getBindingAdapter().getItemCount() - 1) {
            bottom = 16;
        }
        lp.topMargin = Math.round(top * metrics.density);
        lp.bottomMargin = Math.round(bottom * metrics.density);

        // Setting the params again requests a layout pass so the new margins take effect.
        holder.itemView.setLayoutParams(lp);
    }

    @Override
    public void unbindView(ViewHolder holder) {
        // Text and image are cleared so a reused holder carries no content into its next item;
        // background, indicator and margins are left alone because bindView sets them each time.
        super.unbindView(holder);

        holder.title.setText(null);
        holder.body.setText(null);
        holder.time.setText(null);
        holder.image.setImageDrawable(null);
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    /**
     * ButterKnife.bind fills the annotated fields through the matching ViewBinding class, by
     * resource id.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_notification_title) protected TextView title;
        @BindView(R.id.tv_notification_body) protected TextView body;
        @BindView(R.id.iv_notification_image) protected ImageView image;
        @BindView(R.id.tv_notification_time) protected TextView time;
        @BindView(R.id.indicator) protected View indicator;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
