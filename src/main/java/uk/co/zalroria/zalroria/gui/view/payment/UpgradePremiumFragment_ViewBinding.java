/*
 * Connects UpgradePremiumFragment's fields and click handlers to the inflated layout's views and
 * releases them on unbind. Each view is looked up by id and must exist with the expected type, or
 * construction fails. The monthly panel, the annual panel and the Upgrade button get debouncing
 * click listeners that call the matching fragment method. These three views are also kept here so
 * unbind can detach their listeners. After unbind every bound field on the fragment is null, and a
 * second unbind throws.
 */
package uk.co.zalroria.zalroria.gui.view.payment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.custom.SquareRelativeLayout;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment_ViewBinding;

public class UpgradePremiumFragment_ViewBinding extends AbstractTitleBackFragment_ViewBinding {
  /**
   * Cleared by unbind; a null value here marks the bindings as already released.
   */
  private UpgradePremiumFragment target;

  private View monthlyPaymentView;

  private View annuallyPaymentView;

  private View upgradeView;

  public UpgradePremiumFragment_ViewBinding(final UpgradePremiumFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The monthly pound sign is bound from the tvPoundCharacter id, the one id here whose name
    // does not say monthly.
    target.tvPoundCharacterMonthly = Utils.findRequiredViewAsType(source, R.id.tvPoundCharacter, "field 'tvPoundCharacterMonthly'", TextView.class);
    target.tvMonthlyPricing = Utils.findRequiredViewAsType(source, R.id.tvMonthlyPricing, "field 'tvMonthlyPricing'", TextView.class);
    // The panels are clickable views bound as SquareRelativeLayout; the cast fails if the layout
    // declares another type for that id.
    view = Utils.findRequiredView(source, R.id.rlMonthlyPayment, "field 'rlMonthlyPayment' and method 'onMonthlyPaymentClicked'");
    target.rlMonthlyPayment = Utils.castView(view, R.id.rlMonthlyPayment, "field 'rlMonthlyPayment'", SquareRelativeLayout.class);
    monthlyPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMonthlyPaymentClicked();
      }
    });
    target.tvPoundCharAnnually = Utils.findRequiredViewAsType(source, R.id.tvPoundCharAnnually, "field 'tvPoundCharAnnually'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlAnnuallyPayment, "field 'rlAnnuallyPayment' and method 'onAnnuallyPaymentClicked'");
    target.rlAnnuallyPayment = Utils.castView(view, R.id.rlAnnuallyPayment, "field 'rlAnnuallyPayment'", SquareRelativeLayout.class);
    annuallyPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAnnuallyPaymentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUpgrade, "field 'tvUpgrade' and method 'onUpgradeClicked'");
    target.tvUpgrade = Utils.castView(view, R.id.tvUpgrade, "field 'tvUpgrade'", TextView.class);
    upgradeView = view;
    // The debouncing listener ignores a tap that follows another immediately, which keeps a double
    // tap from sending two payment requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpgradeClicked();
      }
    });
    // The annual price view has no click handler of its own; only its panel reacts to taps.
    target.tvAnnuallyPricing = Utils.findRequiredViewAsType(source, R.id.tvAnnuallyPricing, "field 'tvAnnuallyPricing'", TextView.class);
  }

  @Override
  public void unbind() {
    UpgradePremiumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPoundCharacterMonthly = null;
    target.tvMonthlyPricing = null;
    target.rlMonthlyPayment = null;
    target.tvPoundCharAnnually = null;
    target.rlAnnuallyPayment = null;
    target.tvUpgrade = null;
    target.tvAnnuallyPricing = null;

    // Detaching the listeners drops the views' references to the fragment held by the anonymous
    // listeners.
    monthlyPaymentView.setOnClickListener(null);
    monthlyPaymentView = null;
    annuallyPaymentView.setOnClickListener(null);
    annuallyPaymentView = null;
    upgradeView.setOnClickListener(null);
    upgradeView = null;

    super.unbind();
  }
}
