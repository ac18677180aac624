/*
 * Binds FinalRegistrationFragment's six annotated views by id after the superclass binds its own.
 * unbind nulls those fields and then lets the superclass unbind. No click listeners are attached
 * here; the fragment wires its submit tap itself.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class FinalRegistrationFragment_ViewBinding extends AbstractRegisterFragment_ViewBinding {
  private FinalRegistrationFragment target;

  public FinalRegistrationFragment_ViewBinding(FinalRegistrationFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    target.ivPreviousFragment = Utils.findRequiredViewAsType(source, R.id.ivPreviousFragment, "field 'ivPreviousFragment'", ImageView.class);
    // The fragment declares its own ivNextFragment field, so it is bound here as well as anything
    // the superclass binding sets.
    target.ivNextFragment = Utils.findRequiredViewAsType(source, R.id.ivNextFragment, "field 'ivNextFragment'", ImageView.class);
    target.btnAgreeTnC = Utils.findRequiredViewAsType(source, R.id.btn_terms, "field 'btnAgreeTnC'", ToggleButton.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tvTerms'", TextView.class);
  }

  @Override
  public void unbind() {
    FinalRegistrationFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;
    target.tvSubmit = null;
    target.ivPreviousFragment = null;
    target.ivNextFragment = null;
    target.btnAgreeTnC = null;
    target.tvTerms = null;

    // The superclass unbinds after this class's fields are cleared, reversing the order used in
    // the constructor.
    super.unbind();
  }
}
