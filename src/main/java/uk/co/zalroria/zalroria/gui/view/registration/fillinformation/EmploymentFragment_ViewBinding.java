/*
 * Binds EmploymentFragment's annotated fields to views in its layout and routes taps on both the
 * label and its row to onClickEmployment. The constructor lets the superclass bind first, then
 * looks up each required view by id. unbind reverses this by nulling fields and detaching
 * listeners before the superclass unbinds; a second unbind throws.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class EmploymentFragment_ViewBinding extends AbstractRegisterFragment_ViewBinding {
  /**
   * Kept so unbind can clear the fragment's fields; null once unbound.
   */
  private EmploymentFragment target;

  /**
   * Both clickable views are held so unbind can remove the click listeners it attached.
   */
  private View tvEmploymentView;

  private View rlEmploymentView;

  public EmploymentFragment_ViewBinding(final EmploymentFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is absent or the
    // view has another type, so a layout change surfaces at bind time.
    target.rvEmployment = Utils.findRequiredViewAsType(source, R.id.rvEmployment, "field 'rvEmployment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvEmployment, "field 'tvEmployment' and method 'onClickEmployment'");
    target.tvEmployment = Utils.castView(view, R.id.tvEmployment, "field 'tvEmployment'", TextView.class);
    tvEmploymentView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not toggle the list
    // open and shut.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEmployment();
      }
    });
    target.etOtherIndustry = Utils.findRequiredViewAsType(source, R.id.etIndustry, "field 'etOtherIndustry'", EditText.class);
    target.rlIndustry = Utils.findRequiredViewAsType(source, R.id.rlIndustry, "field 'rlIndustry'", RelativeLayout.class);
    // The row gets its own listener to the same handler, so tapping anywhere in it toggles the
    // list just like the label.
    view = Utils.findRequiredView(source, R.id.rlEmployment, "field 'rlEmployment' and method 'onClickEmployment'");
    target.rlEmployment = Utils.castView(view, R.id.rlEmployment, "field 'rlEmployment'", RelativeLayout.class);
    rlEmploymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEmployment();
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon2, "field 'ivIcon'", ImageView.class);
    target.progressBarIndustry = Utils.findRequiredViewAsType(source, R.id.progressBarIndustry, "field 'progressBarIndustry'", ProgressBar.class);
    target.rlProgressBarIndustry = Utils.findRequiredViewAsType(source, R.id.rlProgressBarIndustry, "field 'rlProgressBarIndustry'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EmploymentFragment target = this.target;
    // Guards against unbinding twice, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvEmployment = null;
    target.tvEmployment = null;
    target.etOtherIndustry = null;
    target.rlIndustry = null;
    target.rlEmployment = null;
    target.ivIcon = null;
    target.progressBarIndustry = null;
    target.rlProgressBarIndustry = null;

    // Detaching the listeners stops the views from holding the fragment through the anonymous
    // classes.
    tvEmploymentView.setOnClickListener(null);
    tvEmploymentView = null;
    rlEmploymentView.setOnClickListener(null);
    rlEmploymentView = null;

    // The superclass unbinds last, mirroring the constructor, where it bound first.
    super.unbind();
  }
}
