/*
 * Lets a signed-in member edit their profile: date of birth, industry with its extra university or
 * industry text, employer, role, newsletter choice and avatar photo, while email and password
 * changes go through ConfirmActivity. On each resume the presenter loads the member into NightApp
 * and then the industry list. showIndustries then copies the member's stored values into the
 * fields. Choosing an industry in the dropdown RecyclerView decides which extra rows show. The
 * update button sends the trimmed values and any new photo to the presenter, and showUpdateSuccess
 * writes the answer back into NightApp's member. A back-press handler compares the fields with
 * that member to decide whether to warn before leaving.
 */
package uk.co.zalroria.zalroria.gui.view.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BackPressHandler;
import mvp.BasePresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import dialog.DeleteAccountDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import logging.Logger;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Industry;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.response.UpdateProfileResponse;
import uk.co.zalroria.zalroria.gui.adapter.DropDownRecyclerAdapter;
import uk.co.zalroria.zalroria.gui.view.BaseActivity;
import uk.co.zalroria.zalroria.gui.view.confirm.ConfirmActivity;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment;
import uk.co.zalroria.zalroria.gui.view.splash.SplashActivity;

import app.util.AppUtils;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.ImageHelper;

public class UpdateProfileFragment extends AbstractTitleBackFragment<UpdateProfilePresenter>
    implements UpdateProfilePresenter.UpdateProfileView {

  @BindView(R.id.ivPhoto) ImageView avatar;
  @BindView(R.id.tvEmail) TextView tvEmail;
  @BindView(R.id.tvUniversityDesc) TextView tvUniversityDesc;
  @BindView(R.id.etDob) EditText etDob;
  @BindView(R.id.rlIndustry) RelativeLayout rlIndustry;
  @BindView(R.id.rlOtherIndustry) RelativeLayout rlOtherIndustry;
  @BindView(R.id.rlEmployer) RelativeLayout rlEmployer;
  @BindView(R.id.rlRole) RelativeLayout rlRole;
  @BindView(R.id.ivIndustryIcon) ImageView ivIndustryIcon;
  @BindView(R.id.tvIndustry) TextView tvIndustry;
  @BindView(R.id.etOtherIndustry) EditText etOtherIndustry;
  @BindView(R.id.etEmployer) EditText etEmployer;
  @BindView(R.id.etRole) EditText etRole;
  @BindView(R.id.tvUpdate) TextView tvUpdate;
  @BindView(R.id.tvPassword) TextView tvPassword;
  @BindView(R.id.rlEmail) RelativeLayout rlEmail;
  @BindView(R.id.rlPassword) RelativeLayout rlPassword;
  @BindView(R.id.cbReceiveNewsletter) CheckBox cbReceiveNewsletter;
  @BindView(R.id.rlReceiveNewsletter) View rlReceiveNewsletter;
  @BindView(R.id.rvIndustryList) RecyclerView rvIndustryList;
  @BindView(R.id.btn_delete_account) TextView btnDeleteAccount;
  @BindView(R.id.scrollView) NestedScrollView scrollView;

  /**
   * Built in onCreateView on industryNames, so showIndustries clears and refills that same list
   * object instead of replacing it.
   */
  private DropDownRecyclerAdapter adapter;

  /**
   * Holds the dropdown's names, in the same order as industries, because showIndustries fills both
   * lists from one loop.
   */
  private List industryNames = new ArrayList();
  private List industries = new ArrayList();
  /**
   * The picture to upload on the next update press. The camera or gallery result sets it, and
   * showPhotoUpdated clears it.
   */
  private File photoFile;
  /**
   * Content URI of cameraFile that is handed to the camera app.
   */
  private Uri photoUri;
  // The file the camera writes into. It becomes photoFile only when a picture was taken.
  private File cameraFile;
  private ActivityResultLauncher pickImageLauncher;
  private ActivityResultLauncher takePhotoLauncher;
  /**
   * Set once a new picture is shown in the avatar. It stops showIndustries from reloading the
   * stored image over it, and it makes back press warn.
   */
  private boolean photoChanged = false;
  private String dateText = "";
  /**
   * Stays null until showIndustries finds the member's industry or the user picks one. The update
   * is refused while it is null.
   */
  private Industry selectedIndustry;
  private String photoChangeKey = "photoChange";

  /**
   * Focus is first requested on tvIndustry and then dropped from each edit text. The edit texts'
   * focus listeners hide the industry list whenever their focus changes.
   */
  private void clearFieldFocus() {
    tvIndustry.requestFocus();
    etDob.clearFocus();
    etOtherIndustry.clearFocus();
    etEmployer.clearFocus();
    etRole.clearFocus();
  }

  /**
   * Linear search that returns the first industry with this id. It returns null when the member's
   * industryId is not among the loaded industries.
   */
  private Industry findIndustryById(final String id) {
    for (Industry result : (List<Industry>) industries) {
      if (result.getId().equals(id)) {
        return result;
      }
    }

    return null;
  }

  /**
   * Maps a name picked in the dropdown back to its Industry. If two industries share a name, the
   * first one wins.
   */
  private Industry findIndustryByName(final String name) {
    for (Industry result : (List<Industry>) industries) {
      if (result.getName().equals(name)) {
        return result;
      }
    }

    return null;
  }

  /**
   * cameraFile was set in onCameraChosen before the launch, so it names the file the result refers
   * to. TakePicture answers false when the camera is cancelled, and then the avatar, photoFile and
   * photoChanged are left untouched.
   */
  private void onPhotoSavedResult(final Boolean success) {
    if (Boolean.TRUE.equals(success)) {
      this.photoFile = this.cameraFile;

      if (photoFile == null) {
        this.showMessage(getString(R.string.could_not_take_photo));
      } else {
        // Decodes the file at full size and rotates it by its EXIF orientation so the avatar
        // appears upright.
        this.avatar.setImageBitmap(ImageHelper.rotateBitmapByExif(this.photoFile.getPath(), BitmapFactory.decodeFile(this.photoFile.getPath())));
        this.photoChanged = true;
      }
    }
  }

  private void onCameraChosen(final DialogInterface dialogInterface, final int which) {
    // cameraFile and photoUri must be assigned before launching, because onPhotoSavedResult reads
    // cameraFile when the result arrives.
    this.cameraFile = AppUtils.createInternalPictureFile(this.requireContext());
    this.photoUri = AppUtils.getFileUri(this.requireContext(), this.cameraFile);
    this.takePhotoLauncher.launch(this.photoUri);
  }

  private void onGalleryChosen(final DialogInterface dialogInterface, final int which) {
    this.pickImageLauncher.launch("image/*");
  }

  /**
   * A null uri means the picker returned nothing, and then no state changes. Otherwise the content
   * is copied to a local file so it can be decoded by path and uploaded later. A failed copy
   * leaves photoFile null and shows an error.
   */
  private void onPhotoUriResult(final Uri uri) {
    if (uri != null) {
      final File file = AppUtils.copyUriToFile(this.requireContext(), uri);
      this.photoFile = file;
      if (file == null) {
        this.showMessage(this.getString(R.string.could_not_take_photo));
      } else {
        this.avatar.setImageBitmap(ImageHelper.rotateBitmapByExif(this.photoFile.getPath(), BitmapFactory.decodeFile(this.photoFile.getPath())));
        this.photoChanged = true;
      }
    }
  }

  /**
   * Runs from the delete dialog's confirm listener and only asks the presenter to refreshProfile.
   */
  private void onDeleteAccountConfirmed() {
    getPresenter().refreshProfile();
  }

  private void onClickDeleteAccount(final View view) {
    final DeleteAccountDialog dialog = new DeleteAccountDialog();
    dialog.showDialog(this.getChildFragmentManager(), "DeleteAccountDialog");
    // The listener goes into a public field of the dialog after showDialog has been called.
    dialog.onConfirmListener = () -> onDeleteAccountConfirmed();
  }

  /**
   * The arguments bundle is empty, and all data comes from NightApp's member.
   */
  public static UpdateProfileFragment newInstance() {
    final Bundle arguments = new Bundle();
    final UpdateProfileFragment profileFragment = new UpdateProfileFragment();
    profileFragment.setArguments(arguments);
    return profileFragment;
  }

  @Override
  public void showUpdateError(final String message) {
    this.showMessage(message);
  }

  @Override
  public void showInvalidDate() {
    this.showMessageRes(R.string.dob_error);
  }

  @Override
  protected String getTitle() {
    return this.getString(R.string.fragment_profile);
  }

  @Override
  public void showError(final String message) {
    this.showMessage(message);
  }

  @Override
  public void showMissingFields() {
    this.showMessageRes(R.string.fill_all_data);
  }

  @Override
  protected UpdateProfilePresenter createPresenter() {
    return new UpdateProfilePresenter();
  }

  @Override
  public void showUpdateSuccess(final UpdateProfileResponse updateProfileResponse) {
    // Copies the server's answer into the shared member, so the back-press comparison and the next
    // showIndustries see the saved values.
    NightApp.getMember().setEmail(updateProfileResponse.getEmail());
    NightApp.getMember().setIndustryId(updateProfileResponse.getIndustryId());
    // The field holds dd/MM/yy text. It goes through DateUtils.toFullYearDate before parsing with
    // the four-digit dd/MM/yyyy pattern, and the date stored comes from the field, not from the
    // response.
    dateText = DateUtils.toFullYearDate(etDob.getText().toString().trim());
    final Date date = DateUtils.parseUtcDate("dd/MM/yyyy", dateText);
    NightApp.getMember().setDob(date);
    NightApp.getMember().setOtherIndustry(updateProfileResponse.getOtherIndustry());
    NightApp.getMember().setUniversity(updateProfileResponse.getUniversity());
    NightApp.getMember().setEmployer(updateProfileResponse.getEmployer());
    NightApp.getMember().setJobRole(updateProfileResponse.getJobRole());
    NightApp.getMember().setReceiveNewsletter(updateProfileResponse.isReceiveNewsletter());
    this.showMessageRes(R.string.profile_updated);
  }

  /**
   * Public, so code outside this fragment can close an open dropdown.
   */
  public void hideIndustryList() {
    // The update button is shown only while the list is hidden.
    this.rvIndustryList.setVisibility(View.GONE);
    this.tvUpdate.setVisibility(View.VISIBLE);
  }

  public boolean isIndustryListVisible() {
    return this.rvIndustryList.getVisibility() == View.VISIBLE;
  }

  @OnClick
  void getPhoto() {
    // Shows a two-button chooser: the camera button runs onCameraChosen and the gallery button
    // runs onGalleryChosen.
    DialogHelper.showDialogWithFlags(true, true, "",
                                     getString(R.string.choose_type_take_photo),
                                     getString(R.string.camera),
                                     getString(R.string.gallery),
                                     (dialog, which) -> onCameraChosen(dialog, which),
                                     (dialog, which) -> onGalleryChosen(dialog, which),
                                     getActivity());
  }

  @Override
  public void showIndustriesError(final String message) {
    this.showMessage(message);
  }

  @Override
  public void showUploadError(final String message) {
    this.showMessage(message);
  }

  @Override
  public void showInvalidEmail() {
    this.showMessageRes(R.string.invalid_email);
  }

  @OnClick
  public void onClickIndustry() {
    this.hideKeyboard();
    this.clearFieldFocus();
    // Toggles the list. The next line reads the visibility just set, so tvUpdate always ends up
    // the opposite of the list: a shown list means a hidden button.
    this.rvIndustryList.setVisibility((this.rvIndustryList.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
    this.tvUpdate.setVisibility((this.rvIndustryList.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
  }

  @OnClick
  public void onClickUpdateProfile() {
    clearFieldFocus();

    // Nothing is sent while isNetworkAvailable returns false.
    if (!isNetworkAvailable()) {
      return;
    }

    // The industry is the only field checked here. Other checks come back through
    // showMissingFields, showInvalidDate or showInvalidEmail.
    if (selectedIndustry == null) {
      showMessageRes(R.string.fill_all_data);
      return;
    }

    // The industry name is compared literally with "Student", as in the dropdown's switch.
    if (selectedIndustry.getName().equals("Student")) {
      // employer and job role do not apply to students
      etEmployer.setText("");
      etRole.setText("");
    }

    final File photoFile = this.photoFile;
    // The photo upload is started first, but nothing here waits for it before updateProfile is
    // called. photoFile stays set until showPhotoUpdated clears it.
    if (photoFile != null) {
      getPresenter().uploadPhoto(photoFile);
    }

    // The email comes from tvEmail, which is only changed through ConfirmActivity. The date of
    // birth is sent as typed, in dd/MM/yy form.
    getPresenter()
        .updateProfile(tvEmail.getText().toString().trim(),
                       cbReceiveNewsletter.isChecked(),
                       etDob.getText().toString().trim(),
                       selectedIndustry.getId().trim(),
                       etOtherIndustry.getText().toString().trim(),
                       etEmployer.getText().toString().trim(),
                       etRole.getText().toString().trim());
  }

  @Override
  public void onCreate(final Bundle bundle) {
    super.onCreate(bundle);

    // The Activity Result API requires registration during onCreate, before the fragment starts.
    // Both launchers are therefore ready before any dialog button can use them.
    pickImageLauncher = this.registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            result -> this.onPhotoUriResult(result));
    takePhotoLauncher = this.registerForActivityResult(
            new ActivityResultContracts.TakePicture(),
            result -> this.onPhotoSavedResult(result));
  }

  @Override
  public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
    super.onCreateView(layoutInflater, viewGroup, bundle);

    final BaseActivity baseActivity = (BaseActivity) getActivity();
    if (baseActivity != null) {
      baseActivity.setBackPressHandler(new BackPressHandler() {
        @Override
        public void onBackPressed() {
          // leave without asking only when nothing has been changed
          if (!tvEmail.getText().toString().trim().equalsIgnoreCase(NightApp.getMember().getEmail())
                  || cbReceiveNewsletter.isChecked() != NightApp.getMember().isReceiveNewsletter()
                  || !etDob.getText().toString().trim().equalsIgnoreCase(DateUtils.formatUtcDate("dd/MM/yy", NightApp.getMember().getDob()))
                  || selectedIndustry != null && !selectedIndustry.getId().trim().equals(NightApp.getMember().getIndustryId())
                  || !etEmployer.getText().toString().trim().equalsIgnoreCase(NightApp.getMember().getEmployer())
                  || !etRole.getText().toString().trim().equalsIgnoreCase(NightApp.getMember().getJobRole())
                  || (NightApp.getMember().getImageUrl() == null
                      || NightApp.getMember().getImageUrl().isEmpty()
                      || photoChanged)) {

            // Fields are compared with the stored member, ignoring case for the text fields. A
            // null selectedIndustry skips the industry check, because && binds tighter than ||. A
            // member with no image URL always gets the alert. Discard finishes the activity, and
            // continue editing only dismisses the dialog.
            DialogHelper.showCancelableAlert("",
                    getString(R.string.if_you_go_back_now_you_will_lose_your_changes),
                    false,
                    getString(R.string.discard_changes),
                    getString(R.string.continue_editing),
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialogInterface, int i) {
                        baseActivity.finish();
                      }
                    },
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                      }
                    }, getContext()
            );
          } else {
            baseActivity.finish();
          }
        }
      });
    }

    // Stays hidden until an industry named Other or Student is chosen.
    rlOtherIndustry.setVisibility(View.GONE);

    industryNames = new ArrayList();

    // The adapter receives the name list, so onItemSelected gets a name and has to look the
    // Industry up again.
    adapter = new DropDownRecyclerAdapter(this.getActivity(), industryNames, new DropDownRecyclerAdapter.OnItemSelectedListener() {
      @Override
      public void onItemSelected(String selectedString, int position) {
        // Closes the list and brings back the update button. The employer and role rows are set
        // visible before the switch, which hides them again only for Student.
        rvIndustryList.setVisibility(View.GONE);
        rvIndustryList.scrollToPosition(position);
        tvUpdate.setVisibility(View.VISIBLE);
        tvIndustry.setText(selectedString);

        selectedIndustry = findIndustryByName(selectedString);
        rlEmployer.setVisibility(View.VISIBLE);
        rlRole.setVisibility(View.VISIBLE);

        // The literal names pick the layout. For Other the extra field holds the member's industry
        // text, and for Student it holds the university. Any other name hides the extra row and
        // empties it.
        switch (selectedIndustry.getName())
        {
          case "Other":
            tvUniversityDesc.setVisibility(View.VISIBLE);
            rlOtherIndustry.setVisibility(View.VISIBLE);
            tvUniversityDesc.setText(R.string.industry);
            etOtherIndustry.setHint(R.string.enter_your_industry);
            ivIndustryIcon.setImageResource(R.drawable.ic_employment);
            // prefill the member's saved industry, if there is one
            if (NightApp.getMember().getOtherIndustry() != null) {
              etOtherIndustry.setText(NightApp.getMember().getOtherIndustry());
            } else {
              etOtherIndustry.setText("");
            }
            break;
          case "Student":
            tvUniversityDesc.setVisibility(View.VISIBLE);
            etOtherIndustry.setHint(R.string.enter_your_university_name);
            rlOtherIndustry.setVisibility(View.VISIBLE);
            tvUniversityDesc.setText(R.string.university);
            ivIndustryIcon.setImageResource(R.drawable.ic_university);
            rlEmployer.setVisibility(View.GONE);
            rlRole.setVisibility(View.GONE);

            if (NightApp.getMember().getUniversity() != null) {
              etOtherIndustry.setText(NightApp.getMember().getUniversity());
            } else {
              etOtherIndustry.setText("");
            }
            break;

          default:
            rlOtherIndustry.setVisibility(View.GONE);
            etOtherIndustry.setText("");
            break;
        }
      }
    });

    rvIndustryList.setLayoutManager(new LinearLayoutManager(getActivity()));
    rvIndustryList.setAdapter(adapter);

    // Tapping the email opens ConfirmActivity in profile mode with the current email, the email
    // flag set to not confirmed and the password flag set to confirmed. The tvPassword listener
    // below sends the opposite pair.
    tvEmail.setOnClickListener(
        new View.OnClickListener() {
          public void onClick(final View view) {
            final Intent intent = new Intent(getActivity(), ConfirmActivity.class);
            intent.putExtra(ConfirmActivity.EXTRA_EMAIL_CONFIRMED, false).putExtra(ConfirmActivity.EXTRA_PASSWORD_CONFIRMED, true).putExtra(ConfirmActivity.EXTRA_RECEIVE_NEW_LETTER, cbReceiveNewsletter.isChecked())
                .putExtra(ConfirmActivity.EXTRA_TYPE, ConfirmActivity.EXTRA_PROFILE_CONFIRMED).putExtra(ConfirmActivity.EXTRA_EMAIL, NightApp.getMember().getEmail());
            startActivity(intent);
          }
        });

    tvPassword.setOnClickListener(new View.OnClickListener() {
      public void onClick(final View view) {
        final Intent intent = new Intent(getActivity(), ConfirmActivity.class);
        intent.putExtra(ConfirmActivity.EXTRA_EMAIL_CONFIRMED, true).putExtra(ConfirmActivity.EXTRA_PASSWORD_CONFIRMED, false).putExtra(ConfirmActivity.EXTRA_TYPE, ConfirmActivity.EXTRA_PROFILE_CONFIRMED)
            .putExtra(ConfirmActivity.EXTRA_EMAIL, NightApp.getMember().getEmail());
        startActivity(intent);
      }
    });

    // Any focus change, whether gained or lost, hides the list and restores the update button. The
    // null check covers a call when the bound list view is null.
    etDob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      public void onFocusChange(final View view, final boolean hasFocus) {
        if (rvIndustryList == null) {
          return;
        }
        rvIndustryList.setVisibility(View.GONE);
        tvUpdate.setVisibility(View.VISIBLE);
      }
    });

    // inserts and removes the '/' separators while the date is typed
    etDob.addTextChangedListener(new TextWatcher() {
      public void afterTextChanged(final Editable editable) {
        // Backspace on "12/" leaves length 3 ending in '/', so the slash is removed as well,
        // giving "12".
        if (editable.length() > 0 && editable.length() % 3 == 0 && '/' == editable.charAt(editable.length() - 1)) {
          editable.delete(editable.length() - 1, editable.length());
        }
        // Typing "123" gives length 3 ending in a digit with one part, so '/' goes before the last
        // digit: "12/3". Later, "12/345" becomes "12/34/5". At "12/34/567" there are already three
        // parts, so nothing is inserted. Each edit calls the watcher again, and the new length
        // then matches neither rule.
        if (editable.length() > 0 && editable.length() % 3 == 0 && Character.isDigit(editable.charAt(editable.length() - 1))) {
          final String[] split = TextUtils.split(editable.toString(), String.valueOf('/'));
          if (split.length <= 2) {
            editable.insert(editable.length() - 1, String.valueOf('/'));
          }
        }
      }

      @Override
      public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
      }

      @Override
      public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
      }
    });

    etOtherIndustry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (rvIndustryList == null) {
          return;
        }
        rvIndustryList.setVisibility(View.GONE);
        tvUpdate.setVisibility(View.VISIBLE);
      }
    });
    etRole.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      public void onFocusChange(final View view, final boolean hasFocus) {
        if (rvIndustryList == null) {
          return;
        }
        rvIndustryList.setVisibility(View.GONE);
        tvUpdate.setVisibility(View.VISIBLE);
      }
    });
    etEmployer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      public void onFocusChange(final View view, final boolean hasFocus) {
        if (rvIndustryList == null) {
          return;
        }
        rvIndustryList.setVisibility(View.GONE);
        tvUpdate.setVisibility(View.VISIBLE);
      }
    });

    // Opens DeleteAccountDialog through onClickDeleteAccount.
    btnDeleteAccount.setOnClickListener(view -> onClickDeleteAccount(view));

    rvIndustryList.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        // Logs the action code of every touch on the list.
        Logger.log("Motion " + motionEvent.getAction());
        // While a finger is down, the NestedScrollView may not take the gesture, so the inner list
        // scrolls itself. Returning false lets RecyclerView still handle the event.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
          scrollView.requestDisallowInterceptTouchEvent(true);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
          scrollView.requestDisallowInterceptTouchEvent(false);
        }
        return false;
      }
    });
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();

    // The member is loaded fresh on every resume, including on return from ConfirmActivity.
    // loadIndustries is called only after setMember, because showIndustries reads NightApp's
    // member.
    getPresenter().loadMember(new BasePresenter.OnMemberListener() {
      public void onMember(final Member member) {
        NightApp.getInstance().setMember(member);
        getPresenter().loadIndustries();
      }
    });
  }

  @Override
  public void showIndustries(final List list) {
    // Every load replaces both lists, so each industry is listed once however often it comes.
    industries.clear();
    industryNames.clear();
    industries.addAll(list);

    for (Industry industry : (List<Industry>) industries) {
      industryNames.add(industry.getName());
    }
    adapter.notifyDataSetChanged();

    // The dropdown selection is restored from the stored id, not the name, so it does not depend
    // on the list order.
    selectedIndustry = findIndustryById(NightApp.getMember().getIndustryId());
    tvEmail.setText(NightApp.getMember().getEmail());
    cbReceiveNewsletter.setChecked(NightApp.getMember().isReceiveNewsletter());
    // The date is shown with a two-digit year, for example 05/03/91. The back-press check formats
    // the stored date the same way before comparing.
    dateText = DateUtils.formatUtcDate("dd/MM/yy", NightApp.getMember().getDob());
    etDob.setText(dateText);

    // selectedIndustry is null when the member has no industry or one not in the list.
    if (selectedIndustry != null && selectedIndustry.getName() != null) {
      tvIndustry.setText(selectedIndustry.getName());
    }

    // Passes null when no industry matched, and otherwise the name to mark in the dropdown.
    adapter.setSelectedItem(selectedIndustry == null ? null : selectedIndustry.getName());
    adapter.notifyDataSetChanged();

    etEmployer.setText(NightApp.getMember().getEmployer());
    etRole.setText(NightApp.getMember().getJobRole());

    // Skipped once the user has picked a new photo, so a reload does not replace it with the
    // stored image. The disk and memory caches are bypassed, so an image changed at the same URL
    // is fetched again.
    if (!TextUtils.isEmpty(NightApp.getMember().getImageUrl()) && !photoChanged) {
      GlideUrl imageUrl = new GlideUrl(NightApp.getMember().getImageUrl(),
              new LazyHeaders.Builder().build());

      Glide.with(getContext())
              .load(imageUrl)
              .diskCacheStrategy(DiskCacheStrategy.NONE)
              .skipMemoryCache(true)
              .into(avatar);
    }

    // Resets the rows before the switch, which hides employer and role only for Student.
    rlEmployer.setVisibility(View.VISIBLE);
    rlRole.setVisibility(View.VISIBLE);

    // Uses the same layout rules as the dropdown's onItemSelected. A null selection becomes the
    // empty string and falls to the default branch.
    switch (selectedIndustry == null ? "" : selectedIndustry.getName())
    {
      case "Student":
        rlOtherIndustry.setVisibility(View.VISIBLE);
        etOtherIndustry.setHint(R.string.enter_your_university_name);
        ivIndustryIcon.setImageResource(R.drawable.ic_university);
        tvUniversityDesc.setVisibility(View.VISIBLE);
        tvUniversityDesc.setText(R.string.university);
        rlEmployer.setVisibility(View.GONE);
        rlRole.setVisibility(View.GONE);
        if (NightApp.getMember().getUniversity() != null) {
          etOtherIndustry.setText(NightApp.getMember().getUniversity());
        } else {
          etOtherIndustry.setText("");
        }
        break;
      case "Other":
          rlOtherIndustry.setVisibility(View.VISIBLE);
          etOtherIndustry.setHint(R.string.enter_your_industry);
          tvUniversityDesc.setVisibility(View.VISIBLE);
          tvUniversityDesc.setText(R.string.industry);
          ivIndustryIcon.setImageResource(R.drawable.ic_employment);
          if (NightApp.getMember().getOtherIndustry() != null) {
            etOtherIndustry.setText(NightApp.getMember().getOtherIndustry());
          } else {
            etOtherIndustry.setText("");
          }
          break;

      default:
          rlOtherIndustry.setVisibility(View.GONE);
          etOtherIndustry.setText("");
          break;
    }
  }

  @Override
  public void showProfile() {
    // Restarts the app from SplashActivity when the fragment is attached to an
    // UpdateProfileActivity.
    final UpdateProfileActivity activity = (UpdateProfileActivity) this.getActivity();
    if (activity != null) {
      SplashActivity.restartApp(activity);
    }
  }

  @Override
  public void showPhotoUpdated(final Boolean uploaded) {
    // After an upload, the stored image URL becomes the text of photoChangeKey and photoFile is
    // cleared, so the next update does not send the photo again. The non-empty URL means the
    // back-press check no longer treats the member as having no image.
    photoChanged = false;
    NightApp.getMember().setImageUrl(photoChangeKey);
    photoFile = null;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_profile;
  }
}
