/*
 * Connects the view fields and click handlers of DowngradePremiumFragment to the inflated layout,
 * and undoes that on unbind. The constructor looks up each required view by id and assigns it to
 * the fragment. It wires the two plan tiles and the Continue button to onMonthlyPaymentClicked,
 * onAnnuallyPaymentClicked and onUpgradeClicked through debouncing listeners. The clicked views
 * are also kept in this object, so unbind can detach their listeners after clearing the fragment's
 * fields.
 */
package uk.co.zalroria.zalroria.gui.view.payment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.custom.SquareRelativeLayout;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment_ViewBinding;

public class DowngradePremiumFragment_ViewBinding extends AbstractTitleBackFragment_ViewBinding {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private DowngradePremiumFragment target;

  /**
   * Kept so unbind can remove the click listener from the monthly tile even after the fragment's
   * own field has been cleared.
   */
  private View viewMonthlyPayment;

  private View viewAnnuallyPayment;

  private View viewContinue;

  @UiThread
  public DowngradePremiumFragment_ViewBinding(final DowngradePremiumFragment target, View source) {
    // The superclass binding runs before this class binds its own views.
    super(target, source);

    this.target = target;

    View view;
    // A view that is missing from the layout or has another type makes these lookups fail at once,
    // with the field named in the message.
    target.tvPoundCharacterMonthly = Utils.findRequiredViewAsType(source, R.id.tvPoundCharacter, "field \'tvPoundCharacterMonthly\'", TextView.class);
    target.tvMonthlyPricing = Utils.findRequiredViewAsType(source, R.id.tvMonthlyPricing, "field \'tvMonthlyPricing\'", TextView.class);
    // The tile is looked up once as a plain View for the listener and then cast for the field, so
    // one lookup serves both.
    view = Utils.findRequiredView(source, R.id.rlMonthlyPayment, "field \'rlMonthlyPayment\' and method \'onMonthlyPaymentClicked\'");
    target.rlMonthlyPayment = Utils.castView(view, R.id.rlMonthlyPayment, "field \'rlMonthlyPayment\'", SquareRelativeLayout.class);
    viewMonthlyPayment = view;
    // The debouncing listener drops a repeat click that arrives while one is still being handled,
    // then calls the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMonthlyPaymentClicked();
      }
    });
    target.tvPoundCharAnnually = Utils.findRequiredViewAsType(source, R.id.tvPoundCharAnnually, "field \'tvPoundCharAnnually\'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlAnnuallyPayment, "field \'rlAnnuallyPayment\' and method \'onAnnuallyPaymentClicked\'");
    target.rlAnnuallyPayment = Utils.castView(view, R.id.rlAnnuallyPayment, "field \'rlAnnuallyPayment\'", SquareRelativeLayout.class);
    viewAnnuallyPayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAnnuallyPaymentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvContinue, "field \'tvContinue\' and method \'onUpgradeClicked\'");
    target.tvContinue = Utils.castView(view, R.id.tvContinue, "field \'tvContinue\'", TextView.class);
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpgradeClicked();
      }
    });
    target.tvAnnuallyPricing = Utils.findRequiredViewAsType(source, R.id.tvAnnuallyPricing, "field \'tvAnnuallyPricing\'", TextView.class);
    target.tvExpiryDateDesc = Utils.findRequiredViewAsType(source, R.id.tvExpiryDateDesc, "field \'tvExpiryDateDesc\'", TextView.class);
  }

  @Override
  public void unbind() {
    DowngradePremiumFragment target = this.target;
    // A second call to unbind is rejected with an exception instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPoundCharacterMonthly = null;
    target.tvMonthlyPricing = null;
    target.rlMonthlyPayment = null;
    target.tvPoundCharAnnually = null;
    target.rlAnnuallyPayment = null;
    target.tvContinue = null;
    target.tvAnnuallyPricing = null;
    target.tvExpiryDateDesc = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after it is
    // unbound.
    viewMonthlyPayment.setOnClickListener(null);
    viewMonthlyPayment = null;
    viewAnnuallyPayment.setOnClickListener(null);
    viewAnnuallyPayment = null;
    viewContinue.setOnClickListener(null);
    viewContinue = null;

    // The parent's bindings are released last.
    super.unbind();
  }
}
