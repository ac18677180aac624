/*
 * Binds the university text field for the fragment on top of the parent register binding and
 * releases it on unbind. The target is cleared on the first unbind, so a second call throws
 * IllegalStateException.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class UniversityFragment_ViewBinding extends AbstractRegisterFragment_ViewBinding {
  private UniversityFragment target;

  public UniversityFragment_ViewBinding(UniversityFragment target, View source) {
    super(target, source);

    this.target = target;

    target.etUniversity = Utils.findRequiredViewAsType(source, R.id.etUniversity, "field 'etUniversity'", EditText.class);
  }

  @Override
  public void unbind() {
    UniversityFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.etUniversity = null;

    super.unbind();
  }
}
