/*
 * Connects a WorkEmailFragment to its layout by looking up four required views by id and storing
 * them in the fragment's fields. It also wires the edit-email icon to the fragment's
 * onClickEditEmail through a debounced listener. unbind reverses this and then defers to the
 * parent binding, and a second unbind on the same binding throws because the target is already
 * null.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class WorkEmailFragment_ViewBinding extends AbstractRegisterFragment_ViewBinding {
  private WorkEmailFragment target;

  /**
   * Only the binding keeps the icon view, so that unbind can remove its listener.
   */
  private View viewEditEmail;

  public WorkEmailFragment_ViewBinding(final WorkEmailFragment target, View source) {
    super(target, source);
    this.target = target;

    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvDontHaveWorkEmail = Utils.findRequiredViewAsType(source, R.id.tvDontHaveWorkEmail, "field 'tvDontHaveWorkEmail'", TextView.class);
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'rlBackground'", RelativeLayout.class);
    // The description names the method, so a missing icon fails with an error that mentions
    // onClickEditEmail.
    View view = Utils.findRequiredView(source, R.id.ivEditEmail, "method 'onClickEditEmail'");
    this.viewEditEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEditEmail();
      }
    });
  }

  @Override public void unbind() {
    WorkEmailFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.etEmail = null;
    target.tvDescription = null;
    target.tvDontHaveWorkEmail = null;
    target.rlBackground = null;

    // The anonymous listener captures the fragment as target, so removing it stops the icon view
    // from holding on to the fragment.
    this.viewEditEmail.setOnClickListener(null);
    this.viewEditEmail = null;

    super.unbind();
  }
}
