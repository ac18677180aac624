/*
 * Connects the four card input fields of PaymentInformationFragment to the layout and routes
 * Confirm taps to onClickConfirm through a debouncing listener, which drops a repeat tap while one
 * is being handled. The Confirm view is kept in viewConfirm so unbind can detach its listener.
 * unbind clears the fields and throws if called a second time.
 */
package uk.co.zalroria.zalroria.gui.view.payment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment_ViewBinding;

public class PaymentInformationFragment_ViewBinding extends AbstractTitleBackFragment_ViewBinding {
  private PaymentInformationFragment target;

  private View viewConfirm;

  @UiThread
  public PaymentInformationFragment_ViewBinding(final PaymentInformationFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etCardNumb = Utils.findRequiredViewAsType(source, R.id.etCardNumb, "field \'etCardNumb\'", EditText.class);
    target.etExpiryDate = Utils.findRequiredViewAsType(source, R.id.etExpiryDate, "field \'etExpiryDate\'", EditText.class);
    target.etCvv = Utils.findRequiredViewAsType(source, R.id.etCvv, "field \'etCvv\'", EditText.class);
    target.etPostcode = Utils.findRequiredViewAsType(source, R.id.etPostcode, "field \'etPostcode\'", EditText.class);
    // The Confirm button has no field in the fragment, so this lookup only checks that it exists
    // and attaches the click method.
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method \'onClickConfirm\'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentInformationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCardNumb = null;
    target.etExpiryDate = null;
    target.etCvv = null;
    target.etPostcode = null;

    // Detaching the listener stops the button from referring to the fragment after unbind.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    super.unbind();
  }
}
