package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

/**
 * Binds the work email screen's views and its edit click onto the fragment. unbind may run only
 * once per binding.
 */
public class WorkEmailFragment_ViewBinding extends AbstractRegisterFragment_ViewBinding {
  private WorkEmailFragment fragment;

  private View editEmailButton;

  public WorkEmailFragment_ViewBinding(final WorkEmailFragment fragment, View source) {
    super(fragment, source);
    this.fragment = fragment;

    fragment.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    fragment.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    fragment.tvDontHaveWorkEmail = Utils.findRequiredViewAsType(source, R.id.tvDontHaveWorkEmail, "field 'tvDontHaveWorkEmail'", TextView.class);
    fragment.rlBackground = Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'rlBackground'", RelativeLayout.class);
    View onClickEditFirstName = Utils.findRequiredView(source, R.id.ivEditEmail, "method 'onClickEditFirstName'");
    // Kept so unbind can detach the listener from this same view.
    this.editEmailButton = onClickEditFirstName;
    onClickEditFirstName.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClickEditFirstName();
      }
    });
  }

  @Override public void unbind() {
    WorkEmailFragment fragment = this.fragment;
    // The fragment reference is cleared on the first unbind, so a second call throws instead of
    // doing nothing.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.etEmail = null;
    fragment.tvDescription = null;
    fragment.tvDontHaveWorkEmail = null;
    fragment.rlBackground = null;

    // The listener captures the fragment, so detaching it stops the view from keeping the fragment
    // reachable.
    this.editEmailButton.setOnClickListener(null);
    this.editEmailButton = null;

    super.unbind();
  }
}
