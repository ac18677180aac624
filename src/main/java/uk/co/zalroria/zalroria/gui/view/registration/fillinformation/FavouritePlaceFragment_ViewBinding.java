/*
 * Binds FavouritePlaceFragment's four place fields to their layout views after the superclass
 * binds its own. unbind nulls them, then lets the superclass unbind; a second unbind throws.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class FavouritePlaceFragment_ViewBinding extends AbstractRegisterFragment_ViewBinding {
  private FavouritePlaceFragment target;

  public FavouritePlaceFragment_ViewBinding(FavouritePlaceFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails at bind time if the id is missing or is not an EditText.
    target.etPlace1 = Utils.findRequiredViewAsType(source, R.id.etPlace1, "field 'etPlace1'", EditText.class);
    target.etPlace2 = Utils.findRequiredViewAsType(source, R.id.etPlace2, "field 'etPlace2'", EditText.class);
    target.etPlace3 = Utils.findRequiredViewAsType(source, R.id.etPlace3, "field 'etPlace3'", EditText.class);
    target.etPlace4 = Utils.findRequiredViewAsType(source, R.id.etPlace4, "field 'etPlace4'", EditText.class);
  }

  @Override
  public void unbind() {
    FavouritePlaceFragment target = this.target;
    // target is nulled on the first unbind, so a repeat call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPlace1 = null;
    target.etPlace2 = null;
    target.etPlace3 = null;
    target.etPlace4 = null;

    super.unbind();
  }
}
