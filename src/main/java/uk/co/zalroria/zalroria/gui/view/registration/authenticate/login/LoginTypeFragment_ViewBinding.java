/*
 * Wires the loginTypeEmail view in the fragment's layout to its loginEmail method through a
 * debouncing click listener. unbind removes that listener and may be called only once.
 */
package uk.co.zalroria.zalroria.gui.view.registration.authenticate.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment_ViewBinding;

public class LoginTypeFragment_ViewBinding extends AbstractTitleBackFragment_ViewBinding {
  private LoginTypeFragment target;

  private View loginTypeEmailView;

  public LoginTypeFragment_ViewBinding(final LoginTypeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view = Utils.findRequiredView(source, R.id.loginTypeEmail, "method 'loginEmail'");
    loginTypeEmailView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap starts one LoginEmailActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginEmail();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener stops later clicks from reaching a fragment that is no longer bound.
    loginTypeEmailView.setOnClickListener(null);
    loginTypeEmailView = null;

    super.unbind();
  }
}
