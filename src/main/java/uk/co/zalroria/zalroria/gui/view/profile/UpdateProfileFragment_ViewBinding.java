package uk.co.zalroria.zalroria.gui.view.profile;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import r4.b_2;
import r4.d_2;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment_ViewBinding;

public class UpdateProfileFragment_ViewBinding extends AbstractTitleBackFragment_ViewBinding {
  private UpdateProfileFragment target;

  private View tvUpdateView;

  private View tvIndustryView;

  private View rlIndustryView;

  private View ivEditPhotoView;

  public UpdateProfileFragment_ViewBinding(final UpdateProfileFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.avatar = d_2.e(source, R.id.ivPhoto, "field 'avatar'", ImageView.class);
    target.tvEmail = d_2.e(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.rlEmail = d_2.e(source, R.id.rlEmail, "field 'rlEmail'", RelativeLayout.class);
    target.rlPassword = d_2.e(source, R.id.rlPassword, "field 'rlPassword'", RelativeLayout.class);
    target.tvPassword = d_2.e(source, R.id.tvPassword, "field 'tvPassword'", TextView.class);
    view = d_2.d(source, R.id.tvUpdate, "field 'tvUpdate' and method 'onClickUpdateProfile'");
    target.tvUpdate = d_2.b(view, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
    tvUpdateView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onClickUpdateProfile();
      }
    });
    view = d_2.d(source, R.id.tvIndustry, "field 'tvIndustry' and method 'onClickIndustry'");
    target.tvIndustry = d_2.b(view, R.id.tvIndustry, "field 'tvIndustry'", TextView.class);
    tvIndustryView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onClickIndustry();
      }
    });
    target.tvUniversityDesc = d_2.e(source, R.id.tvUniversityDesc, "field 'tvUniversityDesc'", TextView.class);
    view = d_2.d(source, R.id.rlIndustry, "field 'rlIndustry' and method 'onClickIndustry'");
    target.rlIndustry = d_2.b(view, R.id.rlIndustry, "field 'rlIndustry'", RelativeLayout.class);
    rlIndustryView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onClickIndustry();
      }
    });
    target.rlEmployer = d_2.e(source, R.id.rlEmployer, "field 'rlEmployer'", RelativeLayout.class);
    target.rlRole = d_2.e(source, R.id.rlRole, "field 'rlRole'", RelativeLayout.class);
    target.rlOtherIndustry = d_2.e(source, R.id.rlOtherIndustry, "field 'rlOtherIndustry'", RelativeLayout.class);
    target.etOtherIndustry = d_2.e(source, R.id.etOtherIndustry, "field 'etOtherIndustry'", EditText.class);
    target.ivIndustryIcon = d_2.e(source, R.id.ivIndustryIcon, "field 'ivIndustryIcon'", ImageView.class);
    target.etEmployer = d_2.e(source, R.id.etEmployer, "field 'etEmployer'", EditText.class);
    target.etRole = d_2.e(source, R.id.etRole, "field 'etRole'", EditText.class);
    target.etDob = d_2.e(source, R.id.etDob, "field 'etDob'", EditText.class);
    target.rvIndustryList = d_2.e(source, R.id.rvIndustryList, "field 'rvIndustryList'", RecyclerView.class);
    target.scrollView = d_2.e(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.rlReceiveNewsletter = d_2.d(source, R.id.rlReceiveNewsletter, "field 'rlReceiveNewsletter'");
    target.cbReceiveNewsletter = d_2.e(source, R.id.cbReceiveNewsletter, "field 'cbReceiveNewsletter'", CheckBox.class);
    target.btnDeleteAccount = d_2.e(source, R.id.btn_delete_account, "field 'btnDeleteAccount'", TextView.class);
    view = d_2.d(source, R.id.ivEditPhoto, "method 'getPhoto'");
    ivEditPhotoView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.getPhoto();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateProfileFragment target = this.target;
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

    tvUpdateView.setOnClickListener(null);
    tvUpdateView = null;
    tvIndustryView.setOnClickListener(null);
    tvIndustryView = null;
    rlIndustryView.setOnClickListener(null);
    rlIndustryView = null;
    ivEditPhotoView.setOnClickListener(null);
    ivEditPhotoView = null;

    super.unbind();
  }
}
