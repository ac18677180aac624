/*
 * Binds SplashActivity's required logo TextView into tvLogoNk on top of the parent activity
 * binding; unbind clears that field before passing on to the parent, and throws if it is called a
 * second time.
 */
package uk.co.zalroria.zalroria.gui.view.splash;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.BaseActivity_ViewBinding;

public class SplashActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    super(target, source);
    this.target = target;

    target.tvLogoNk = Utils.findRequiredViewAsType(source, R.id.tvLogoNk, "field 'tvLogoNk'", TextView.class);
  }

  @Override public void unbind() {
    SplashActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvLogoNk = null;

    super.unbind();
  }
}
