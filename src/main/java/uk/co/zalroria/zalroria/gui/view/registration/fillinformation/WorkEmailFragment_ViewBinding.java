package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import r4.b_2;
import r4.d_2;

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

    fragment.etEmail = d_2.e(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    fragment.tvDescription = d_2.e(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    fragment.tvDontHaveWorkEmail = d_2.e(source, R.id.tvDontHaveWorkEmail, "field 'tvDontHaveWorkEmail'", TextView.class);
    fragment.rlBackground = d_2.e(source, R.id.rlBackground, "field 'rlBackground'", RelativeLayout.class);
    View onClickEditFirstName = d_2.d(source, R.id.ivEditEmail, "method 'onClickEditFirstName'");
    // Kept so unbind can detach the listener from this same view.
    this.editEmailButton = onClickEditFirstName;
    onClickEditFirstName.setOnClickListener(new b_2() {
      @Override
      public void b(View view) {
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
