/*
 * Binds the title text view of the registration activity on top of the base activity binding and
 * releases it on unbind. The target is cleared before the parent unbinds, so a second unbind
 * throws IllegalStateException.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.BaseActivity_ViewBinding;

public class UserInformationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserInformationActivity target;

  public UserInformationActivity_ViewBinding(UserInformationActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    UserInformationActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvTitle = null;

    super.unbind();
  }
}
