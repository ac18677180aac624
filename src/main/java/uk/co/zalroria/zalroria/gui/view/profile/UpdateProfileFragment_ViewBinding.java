/*
 * Wires the views of an UpdateProfileFragment to its fields and click handlers, and undoes that
 * wiring on request. The constructor first lets the base binding attach the title and back views.
 * It then looks up each view in source by id, casts it to the field's type and assigns it to
 * target, and attaches click listeners that call the fragment's handlers. Views that carry
 * listeners are also kept in this object's own fields so that unbind can detach them. unbind must
 * be called once; after it the fragment's fields are null and the base binding is cleared too.
 */
package uk.co.zalroria.zalroria.gui.view.profile;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment_ViewBinding;

public class UpdateProfileFragment_ViewBinding extends AbstractTitleBackFragment_ViewBinding {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private UpdateProfileFragment target;

  /**
   * Kept only so unbind can remove the listener from tvUpdate; the other View fields below serve
   * the same purpose for their views.
   */
  private View tvUpdateView;

  private View tvIndustryView;

  private View rlIndustryView;

  private View ivEditPhotoView;

  public UpdateProfileFragment_ViewBinding(final UpdateProfileFragment target, View source) {
    // Runs first so the inherited tvTitle and ivBack fields are bound before the fragment-specific
    // ones.
    super(target, source);

    this.target = target;

    View view;
    // Each description string names the field and is used in the exception Butter Knife throws
    // when the id is missing from source or the view has another type.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'avatar'", ImageView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.rlEmail = Utils.findRequiredViewAsType(source, R.id.rlEmail, "field 'rlEmail'", RelativeLayout.class);
    target.rlPassword = Utils.findRequiredViewAsType(source, R.id.rlPassword, "field 'rlPassword'", RelativeLayout.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tvPassword, "field 'tvPassword'", TextView.class);
    // Looked up as a plain View first because the same reference is both cast for the field and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.tvUpdate, "field 'tvUpdate' and method 'onClickUpdateProfile'");
    target.tvUpdate = Utils.castView(view, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
    tvUpdateView = view;
    // DebouncingOnClickListener drops a click that arrives straight after one it has just handled,
    // so a double tap sends one update rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickUpdateProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvIndustry, "field 'tvIndustry' and method 'onClickIndustry'");
    target.tvIndustry = Utils.castView(view, R.id.tvIndustry, "field 'tvIndustry'", TextView.class);
    tvIndustryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickIndustry();
      }
    });
    target.tvUniversityDesc = Utils.findRequiredViewAsType(source, R.id.tvUniversityDesc, "field 'tvUniversityDesc'", TextView.class);
    // rlIndustry and tvIndustry both route to onClickIndustry, so tapping the label or its row
    // does the same thing.
    view = Utils.findRequiredView(source, R.id.rlIndustry, "field 'rlIndustry' and method 'onClickIndustry'");
    target.rlIndustry = Utils.castView(view, R.id.rlIndustry, "field 'rlIndustry'", RelativeLayout.class);
    rlIndustryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickIndustry();
      }
    });
    target.rlEmployer = Utils.findRequiredViewAsType(source, R.id.rlEmployer, "field 'rlEmployer'", RelativeLayout.class);
    target.rlRole = Utils.findRequiredViewAsType(source, R.id.rlRole, "field 'rlRole'", RelativeLayout.class);
    target.rlOtherIndustry = Utils.findRequiredViewAsType(source, R.id.rlOtherIndustry, "field 'rlOtherIndustry'", RelativeLayout.class);
    target.etOtherIndustry = Utils.findRequiredViewAsType(source, R.id.etOtherIndustry, "field 'etOtherIndustry'", EditText.class);
    target.ivIndustryIcon = Utils.findRequiredViewAsType(source, R.id.ivIndustryIcon, "field 'ivIndustryIcon'", ImageView.class);
    target.etEmployer = Utils.findRequiredViewAsType(source, R.id.etEmployer, "field 'etEmployer'", EditText.class);
    target.etRole = Utils.findRequiredViewAsType(source, R.id.etRole, "field 'etRole'", EditText.class);
    target.etDob = Utils.findRequiredViewAsType(source, R.id.etDob, "field 'etDob'", EditText.class);
    target.rvIndustryList = Utils.findRequiredViewAsType(source, R.id.rvIndustryList, "field 'rvIndustryList'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // Bound without a type check, so the fragment field accepts any View.
    target.rlReceiveNewsletter = Utils.findRequiredView(source, R.id.rlReceiveNewsletter, "field 'rlReceiveNewsletter'");
    target.cbReceiveNewsletter = Utils.findRequiredViewAsType(source, R.id.cbReceiveNewsletter, "field 'cbReceiveNewsletter'", CheckBox.class);
    target.btnDeleteAccount = Utils.findRequiredViewAsType(source, R.id.btn_delete_account, "field 'btnDeleteAccount'", TextView.class);
    // ivEditPhoto has no field on the fragment; it is looked up only to attach the getPhoto
    // listener.
    view = Utils.findRequiredView(source, R.id.ivEditPhoto, "method 'getPhoto'");
    ivEditPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getPhoto();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateProfileFragment target = this.target;
    // A second unbind throws here before touching anything, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.tvEmail = null;
    target.rlEmail = null;
    target.rlPassword = null;
    target.tvPassword = null;
    target.tvUpdate = null;
    target.tvIndustry = null;
    target.tvUniversityDesc = null;
    target.rlIndustry = null;
    target.rlEmployer = null;
    target.rlRole = null;
    target.rlOtherIndustry = null;
    target.etOtherIndustry = null;
    target.ivIndustryIcon = null;
    target.etEmployer = null;
    target.etRole = null;
    target.etDob = null;
    target.rvIndustryList = null;
    target.scrollView = null;
    target.rlReceiveNewsletter = null;
    target.cbReceiveNewsletter = null;
    target.btnDeleteAccount = null;

    // The listeners are removed so the views no longer hold anonymous classes that capture the
    // fragment.
    tvUpdateView.setOnClickListener(null);
    tvUpdateView = null;
    tvIndustryView.setOnClickListener(null);
    tvIndustryView = null;
    rlIndustryView.setOnClickListener(null);
    rlIndustryView = null;
    ivEditPhotoView.setOnClickListener(null);
    ivEditPhotoView = null;

    // Called last, so the base binding clears tvTitle and ivBack and detaches the back listener
    // only after this class has finished its own cleanup.
    super.unbind();
  }
}
