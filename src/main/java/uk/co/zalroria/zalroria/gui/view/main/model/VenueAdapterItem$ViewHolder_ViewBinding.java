package uk.co.zalroria.zalroria.gui.view.main.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import r4.d_2;

import uk.co.zalroria.zalroria.R;

public class VenueAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private VenueAdapterItem.ViewHolder holder;

  public VenueAdapterItem$ViewHolder_ViewBinding(VenueAdapterItem.ViewHolder holder,
      View source) {
    // The holder is kept only so that unbind() can clear it later.
    this.holder = holder;

    holder.root = d_2.d(source, R.id.containerVenueItem, "field 'root'");
    holder.tvName = (TextView) d_2.e(source, R.id.tvName, "field 'tvName'", TextView.class);
    holder.tvLocation = (TextView) d_2.e(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    holder.tvPartySize = (TextView) d_2.e(source, R.id.tvPartySize, "field 'tvPartySize'", TextView.class);
    holder.tvType = (TextView) d_2.e(source, R.id.tvType, "field 'tvType'", TextView.class);
    holder.tvOffer = (TextView) d_2.e(source, R.id.tvOffer, "field 'tvOffer'", TextView.class);
    holder.tvPrice = (TextView) d_2.e(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    holder.vpImages = (ViewPager) d_2.e(source, R.id.vpImages, "field 'vpImages'", ViewPager.class);
    holder.ivTypeIcon = (ImageView) d_2.e(source, R.id.ivTypeIcon, "field 'ivTypeIcon'", ImageView.class);
    holder.llLocation = (LinearLayout) d_2.e(source, R.id.llLocation, "field 'llLocation'", LinearLayout.class);
    holder.llPartySize = (LinearLayout) d_2.e(source, R.id.llPartySize, "field 'llPartySize'", LinearLayout.class);
    holder.llOffer = (LinearLayout) d_2.e(source, R.id.llOffer, "field 'llOffer'", LinearLayout.class);
    holder.llType = (LinearLayout) d_2.e(source, R.id.llType, "field 'llType'", LinearLayout.class);
    holder.llPrice = (LinearLayout) d_2.e(source, R.id.llPrice, "field 'llPrice'", LinearLayout.class);
    holder.tvPerkLabel = (TextView) d_2.e(source, R.id.tv_perk_label, "field 'tvPerkLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    VenueAdapterItem.ViewHolder holder = this.holder;
    // A second unbind() throws, so each binding can be unbound at most once.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding holds no view references afterwards.
    this.holder = null;

    holder.root = null;
    holder.tvName = null;
    holder.tvLocation = null;
    holder.tvPartySize = null;
    holder.tvType = null;
    holder.tvOffer = null;
    holder.tvPrice = null;
    holder.vpImages = null;
    holder.ivTypeIcon = null;
    holder.llLocation = null;
    holder.llPartySize = null;
    holder.llOffer = null;
    holder.llType = null;
    holder.llPrice = null;
    holder.tvPerkLabel = null;
  }
}
