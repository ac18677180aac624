/*
 * Draws one OfferItem as a FastAdapter list row from item_venue, showing the name, optional
 * location, party size, category, offer range, perk label, type icon and price in pound signs. A
 * tap on a pager page (when the offer has images) or on the whole row (when it has none) builds a
 * new Venue from the offer and passes it to OnVenueClickListener. unbindView clears the texts and
 * the pager so that a recycled holder can be bound to another offer.
 */
package uk.co.zalroria.zalroria.gui.view.main.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.MessageFormat;
import java.util.List;

import adapter.ImageAdapter;

import com.mikepenz.fastadapter.items.AbstractItem;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Venue;
import uk.co.zalroria.zalroria.entity.response.OfferItem;

public class VenueAdapterItem extends AbstractItem<VenueAdapterItem.ViewHolder> {

    private OfferItem offer;
    /**
     * Chooses only the type icon drawable and affects nothing else in the row.
     */
    private boolean cuisineType;
    private OnVenueClickListener listener;

    public VenueAdapterItem(OfferItem offer, OnVenueClickListener listener, boolean cuisineType) {
        this.offer = offer;
        this.listener = listener;
        this.cuisineType = cuisineType;
    }

    /**
     * FastAdapter inflates this layout and passes the result to getViewHolder.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.item_venue;
    }

    @Override
    public int getType() {
        // The row container's id serves as the item type key.
        return R.id.containerVenueItem;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);
        holder.tvName.setText(offer.getName());
        // An empty or null location uses INVISIBLE, not GONE, so the row keeps the same layout
        // whether or not the value is present. Category and offer follow the same rule.
        if(offer.getSpecificLocation() != null && !offer.getSpecificLocation().isEmpty()) {
            holder.llLocation.setVisibility(View.VISIBLE);
            holder.tvLocation.setText(offer.getSpecificLocation());
        } else {
            holder.llLocation.setVisibility(View.INVISIBLE);
        }
        holder.tvPartySize.setText(offer.getMaxPartySize());
        if(offer.getVenueCategory() != null && !offer.getVenueCategory().isEmpty()) {
            holder.llType.setVisibility(View.VISIBLE);
            holder.tvType.setText(offer.getVenueCategory());
        } else {
            holder.llType.setVisibility(View.INVISIBLE);
        }
        if(offer.getPercentageRange() != null && !offer.getPercentageRange().isEmpty()) {
            holder.tvOffer.setText(MessageFormat.format("{0}", offer.getPercentageRange()));
            holder.llOffer.setVisibility(View.VISIBLE);
        } else {
            holder.llOffer.setVisibility(View.INVISIBLE);
        }

        // The perk label uses GONE instead, so its space collapses when the offer is not a perk.
        if(offer.isPerk()) {
            holder.tvPerkLabel.setVisibility(View.VISIBLE);
        } else {
            holder.tvPerkLabel.setVisibility(View.GONE);
        }

        if(offer.getImageUrls() != null && !offer.getImageUrls().isEmpty()) {
            // With images, the root listener is removed, so only taps on pager pages report the
            // venue.
            holder.root.setOnClickListener(null);
            holder.imageAdapter = new ImageAdapter(NightApp.getInstance(), offer.getImageUrls());
            holder.imageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if(VenueAdapterItem.this.listener != null) {
                        // A new Venue is built on every tap and gets only id, name, location,
                        // category and image URLs. Its other fields keep whatever defaults Venue
                        // has.
                        Venue venue = new Venue();
                        venue.setId(offer.getId());
                        venue.setName(offer.getName());
                        venue.setSpecificLocation(offer.getSpecificLocation());
                        venue.setVenueCategory(offer.getVenueCategory());
                        venue.setImageUrls(offer.getImageUrls());
                        VenueAdapterItem.this.listener.onVenueClick(venue);
                    }
                }
            });
            holder.vpImages.setAdapter(holder.imageAdapter);
        } else {
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(VenueAdapterItem.this.listener != null) {
                        Venue venue = new Venue();
                        venue.setId(offer.getId());
                        venue.setName(offer.getName());
                        venue.setSpecificLocation(offer.getSpecificLocation());
                        venue.setVenueCategory(offer.getVenueCategory());
                        venue.setImageUrls(offer.getImageUrls());
                        VenueAdapterItem.this.listener.onVenueClick(venue);
                    }
                }
            });
        }
        // Set on every bind, so a recycled holder never keeps the other icon.
        if (cuisineType) {
            holder.ivTypeIcon.setImageResource(R.drawable.venue_cuisine_type);
        } else {
            holder.ivTypeIcon.setImageResource(R.drawable.venue_bar_type);
        }
        showPriceSigns(holder.tvPrice, holder.llPrice, offer.getPrice());
    }

    @Override
    public void unbindView(VenueAdapterItem.ViewHolder holder) {
        super.unbindView(holder);
        holder.tvName.setText(null);
        holder.tvLocation.setText(null);
        holder.tvPartySize.setText(null);
        holder.tvType.setText(null);
        holder.tvOffer.setText(null);
        // Visibility, icon and price are not reset here, because bindView sets each of them on
        // every bind.
        holder.imageAdapter = null;
        holder.vpImages.setOnClickListener(null);
        holder.vpImages.setAdapter(null);
    }

    public interface OnVenueClickListener {
        void onVenueClick(Venue venue);
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to the VenueAdapterItem that
     * created it through getViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Not bound from the layout. It is assigned in bindView and nulled in unbindView.
         */
        ImageAdapter imageAdapter;
        @BindView(R.id.containerVenueItem)
        public View root;
        @BindView(R.id.tvName)
        public TextView tvName;
        @BindView(R.id.tvLocation)
        public TextView tvLocation;
        @BindView(R.id.tvPartySize)
        public TextView tvPartySize;
        @BindView(R.id.tvType)
        public TextView tvType;
        @BindView(R.id.tvOffer)
        public TextView tvOffer;
        @BindView(R.id.tvPrice)
        public TextView tvPrice;
        @BindView(R.id.vpImages)
        public ViewPager vpImages;
        @BindView(R.id.ivTypeIcon)
        public ImageView ivTypeIcon;

        @BindView(R.id.llLocation)
        public LinearLayout llLocation;
        @BindView(R.id.llPartySize)
        public LinearLayout llPartySize;
        @BindView(R.id.llOffer)
        public LinearLayout llOffer;
        @BindView(R.id.llType)
        public LinearLayout llType;
        @BindView(R.id.llPrice)
        public LinearLayout llPrice;

        @BindView(R.id.tv_perk_label)
        public TextView tvPerkLabel;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }


    // Shows one pound sign per price level; hides the price row when the price is 0
    private void showPriceSigns(TextView tvPrice, LinearLayout llPrice, int price) {
        // Made visible first because a recycled row may have been hidden by an earlier zero price.
        llPrice.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the row's space. A negative price skips the loop, which leaves empty
        // text on a visible row.
        if(price == 0) {
            llPrice.setVisibility(View.INVISIBLE);
        } else {
            StringBuilder signs = new StringBuilder();
             // One sign per level, so a price of 3 gives "£££" and a price of 1 gives "£".
             for (int i = 0; i < price; i++) {
                 signs.append("\u00a3");
             }
            tvPrice.setText(signs);
        }
    }
}
