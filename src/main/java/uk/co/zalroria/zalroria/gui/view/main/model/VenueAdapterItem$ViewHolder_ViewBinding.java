/*
 * Looks up each child view of a venue list row by id and stores it in a
 * VenueAdapterItem.ViewHolder field, then nulls those fields on unbind. The constructor keeps the
 * holder for unbind(), which clears that reference first, so the binding can be cleared only once.
 * The holder's imageAdapter field is not part of the layout, so neither method touches it. Each
 * lookup except the root also casts to the field's widget type, so the layout must use matching
 * view classes.
 */
package uk.co.zalroria.zalroria.gui.view.main.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class VenueAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private VenueAdapterItem.ViewHolder holder;

  public VenueAdapterItem$ViewHolder_ViewBinding(VenueAdapterItem.ViewHolder holder,
      View source) {
    this.holder = holder;

    // The root is the row container, taken as a plain View without a type check.
    holder.root = Utils.findRequiredView(source, R.id.containerVenueItem, "field 'root'");
    holder.tvName = (TextView) Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    holder.tvLocation = (TextView) Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    holder.tvPartySize = (TextView) Utils.findRequiredViewAsType(source, R.id.tvPartySize, "field 'tvPartySize'", TextView.class);
    holder.tvType = (TextView) Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    holder.tvOffer = (TextView) Utils.findRequiredViewAsType(source, R.id.tvOffer, "field 'tvOffer'", TextView.class);
    holder.tvPrice = (TextView) Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    holder.vpImages = (ViewPager) Utils.findRequiredViewAsType(source, R.id.vpImages, "field 'vpImages'", ViewPager.class);
    holder.ivTypeIcon = (ImageView) Utils.findRequiredViewAsType(source, R.id.ivTypeIcon, "field 'ivTypeIcon'", ImageView.class);
    holder.llLocation = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.llLocation, "field 'llLocation'", LinearLayout.class);
    holder.llPartySize = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.llPartySize, "field 'llPartySize'", LinearLayout.class);
    holder.llOffer = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.llOffer, "field 'llOffer'", LinearLayout.class);
    holder.llType = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.llType, "field 'llType'", LinearLayout.class);
    holder.llPrice = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.llPrice, "field 'llPrice'", LinearLayout.class);
    // The layout id is snake_case while the field is camelCase. The quoted string names the field
    // only for error messages, and the id does the lookup.
    holder.tvPerkLabel = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_perk_label, "field 'tvPerkLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    VenueAdapterItem.ViewHolder holder = this.holder;
    // A second unbind() call reaches this guard and throws.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so a partly failed unbind still
    // counts as done.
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
