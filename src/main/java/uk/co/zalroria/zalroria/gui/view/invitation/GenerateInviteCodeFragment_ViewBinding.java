/*
 * Connects GenerateInviteCodeFragment's annotated fields and click handlers to views in the
 * inflated layout, on top of the base class's bindings. The constructor looks up each view by id
 * and fails if a required view is missing or has the wrong type. It also wires the share and copy
 * views to the fragment's handlers through debouncing listeners. unbind reverses all of this and
 * may run only once.
 */
package uk.co.zalroria.zalroria.gui.view.invitation;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment_ViewBinding;

public class GenerateInviteCodeFragment_ViewBinding extends AbstractTitleBackFragment_ViewBinding {
  /**
   * Kept so unbind can clear the fragment's fields; it becomes null after unbind, which marks the
   * bindings as cleared.
   */
  private GenerateInviteCodeFragment target;

  /**
   * The clickable views are held so unbind can remove their listeners.
   */
  private View shareCodeView;

  private View copyCodeView;

  public GenerateInviteCodeFragment_ViewBinding(final GenerateInviteCodeFragment target,
      final View source) {
    super(target, source);

    this.target = target;

    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvNumberRemaining = Utils.findRequiredViewAsType(source, R.id.tvNumberRemaining, "field 'tvNumberRemaining'", TextView.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.llCode, "field 'llCode'", LinearLayout.class);
    target.rbStandardMembership = Utils.findRequiredViewAsType(source, R.id.rbStandardMembership, "field 'rbStandardMembership'", RadioButton.class);
    target.rbPremiumMembership = Utils.findRequiredViewAsType(source, R.id.rbPremiumMembership, "field 'rbPremiumMembership'", RadioButton.class);
    target.rgRadioButtons = Utils.findRequiredViewAsType(source, R.id.rgRadioButtons, "field 'rgRadioButtons'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvShareCode, "method 'onClickShareCode'");
    this.shareCodeView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap triggers the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShareCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCopyCode, "method 'onClickCopyCode'");
    this.copyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCopyCode();
      }
    });
    // The boxes are collected in etNum1 to etNum6 order, which is the character order
    // fillCodeViews relies on.
    target.invitationCodeViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.etNum1, "field 'invitationCodeViews'", EditText.class), Utils.findRequiredViewAsType(source, R.id.etNum2, "field 'invitationCodeViews'", EditText.class), Utils.findRequiredViewAsType(source, R.id.etNum3, "field 'invitationCodeViews'", EditText.class), Utils.findRequiredViewAsType(source, R.id.etNum4, "field 'invitationCodeViews'", EditText.class), Utils.findRequiredViewAsType(source, R.id.etNum5, "field 'invitationCodeViews'", EditText.class), Utils.findRequiredViewAsType(source, R.id.etNum6, "field 'invitationCodeViews'", EditText.class));
  }

  /**
   * A second call throws IllegalStateException because the first call set target to null.
   */
  @Override
  public void unbind() {
    final GenerateInviteCodeFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvDescription = null;
    target.tvNumberRemaining = null;
    target.llCode = null;
    target.rbStandardMembership = null;
    target.rbPremiumMembership = null;
    target.rgRadioButtons = null;
    target.invitationCodeViews = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // fragment.
    this.shareCodeView.setOnClickListener(null);
    this.shareCodeView = null;
    this.copyCodeView.setOnClickListener(null);
    this.copyCodeView = null;

    // Base class bindings are cleared last.
    super.unbind();
  }
}
