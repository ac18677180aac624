/*
 * Assigns the status text view from the inflated layout to InfinityPremiumMembershipFragment and
 * clears it again on unbind.
 */
package uk.co.zalroria.zalroria.gui.view.payment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment_ViewBinding;

public class InfinityPremiumMembershipFragment_ViewBinding extends AbstractTitleBackFragment_ViewBinding {
  private InfinityPremiumMembershipFragment target;

  @UiThread
  public InfinityPremiumMembershipFragment_ViewBinding(InfinityPremiumMembershipFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.tvMembershipStatus = Utils.findRequiredViewAsType(source, R.id.tvMembershipStatus, "field \'tvMembershipStatus\'", TextView.class);
  }

  @Override
  public void unbind() {
    InfinityPremiumMembershipFragment target = this.target;
    // The target is nulled on the first unbind, so a repeated unbind is caught here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMembershipStatus = null;

    super.unbind();
  }
}
