/*
 * Connects SubscriptionDetailsFragment's bound fields and click handlers to views in the inflated
 * layout, and undoes this on unbind. The constructor looks up each view by id and fails if a view
 * is missing or of the wrong type. It wires the update and cancel views to the fragment's click
 * methods through a debouncing listener. Both clicked views are kept here so unbind can clear
 * their listeners, and unbind may run only once.
 */
package uk.co.zalroria.zalroria.gui.view.payment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment_ViewBinding;

public class SubscriptionDetailsFragment_ViewBinding extends AbstractTitleBackFragment_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private SubscriptionDetailsFragment target;

  private View updateDetailsView;

  private View cancelSubscriptionView;

  public SubscriptionDetailsFragment_ViewBinding(final SubscriptionDetailsFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvSubscriptionDescription = Utils.findRequiredViewAsType(source, R.id.tvSubscriptionDescription, "field 'tvSubscriptionDescription'", TextView.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tvCardNumber, "field 'tvCardNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvUpdateDetails, "field 'tvUpdateDetails' and method 'onClickUpdateDetails'");
    target.tvUpdateDetails = Utils.castView(view, R.id.tvUpdateDetails, "field 'tvUpdateDetails'", TextView.class);
    updateDetailsView = view;
    // The debouncing listener ignores a tap that follows another immediately, so a double tap does
    // not open the form twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUpdateDetails();
      }
    });
    // The cancel view has no field in the fragment; it is looked up only to attach its listener.
    view = Utils.findRequiredView(source, R.id.tvCancelSubscription, "method 'onClickCancelSubscription'");
    cancelSubscriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancelSubscription();
      }
    });
  }

  @Override
  public void unbind() {
    SubscriptionDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubscriptionDescription = null;
    target.tvCardNumber = null;
    target.tvUpdateDetails = null;

    // Clearing the listeners stops the views from holding references back to the fragment through
    // the anonymous listeners.
    updateDetailsView.setOnClickListener(null);
    updateDetailsView = null;
    cancelSubscriptionView.setOnClickListener(null);
    cancelSubscriptionView = null;

    super.unbind();
  }
}
