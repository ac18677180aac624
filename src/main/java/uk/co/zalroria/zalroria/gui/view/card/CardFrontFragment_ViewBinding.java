/*
 * Binds the eight TextViews of the card front to CardFrontFragment's fields and clears them again.
 * ButterKnife.bind in CardFrontFragment.onCreateView gives back an instance of this Unbinder, and
 * onDestroyView calls unbind on it. Setting fields and clearing them are kept in the same order,
 * one view per line.
 */
package uk.co.zalroria.zalroria.gui.view.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class CardFrontFragment_ViewBinding implements Unbinder {
  private CardFrontFragment target;

  public CardFrontFragment_ViewBinding(CardFrontFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView. A layout change that
    // breaks a binding therefore shows up when binding, not later as a null field.
    target.tvLogoNk = Utils.findRequiredViewAsType(source, R.id.tvLogoNk, "field 'tvLogoNk'", TextView.class);
    target.tvVenueTitle = Utils.findRequiredViewAsType(source, R.id.tvVenueTitle, "field 'tvVenueTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvNumberMember = Utils.findRequiredViewAsType(source, R.id.tvNumberMember, "field 'tvNumberMember'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tvDiscount, "field 'tvDiscount'", TextView.class);
    target.tvMemberName = Utils.findRequiredViewAsType(source, R.id.tvMemberName, "field 'tvMemberName'", TextView.class);
    target.tvPartySize = Utils.findRequiredViewAsType(source, R.id.tvPartySize, "field 'tvPartySize'", TextView.class);
    target.tvPerkLabel = Utils.findRequiredViewAsType(source, R.id.tv_perk_label, "field 'tvPerkLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    CardFrontFragment target = this.target;
    // A second call to unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the fragment from holding on to views that have been destroyed.
    target.tvLogoNk = null;
    target.tvVenueTitle = null;
    target.tvDate = null;
    target.tvNumberMember = null;
    target.tvDiscount = null;
    target.tvMemberName = null;
    target.tvPartySize = null;
    target.tvPerkLabel = null;
  }
}
