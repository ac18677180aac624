/*
 * Registration page that gets a screenshot from the camera or the gallery, shows it, and passes
 * the chosen file to the listener. Tapping the edit icon opens a two-choice dialog. The camera
 * path writes into a new internal file through TakePicture, and the gallery path copies the picked
 * content into a file through GetContent. A result sets photoFile, draws it into ivScreenshot
 * rotated by its EXIF data, and refreshes the next arrow, which is active only while photoFile is
 * set.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import logging.Logger;

import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.ImageHelper;

import java.io.File;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Member;

public class SocialScreenshotFragment extends AbstractRegisterFragment {

    @BindView(R.id.rlBackground)
    RelativeLayout rlBackground;

    @BindView(R.id.ivScreenshot)
    ImageView ivScreenshot;

    /**
     * The image passed on when next is tapped; null until a camera or gallery result sets it.
     */
    private File photoFile = null;

    /**
     * Uri for cameraFile, given to the camera as the place to write the picture.
     */
    private Uri photoUri = null;

    /**
     * The file the camera writes into. It becomes photoFile only when a picture was taken.
     */
    private File cameraFile = null;

    /**
     * Both launchers are registered in onCreate, since registerForActivityResult must be called
     * before the fragment is started.
     */
    private ActivityResultLauncher<String> galleryLauncher;

    private ActivityResultLauncher<Uri> cameraLauncher;

    private void updateNextButton() {
        if (photoFile != null) {
            ivNextFragment.setActivated(true);
        } else {
            ivNextFragment.setActivated(false);
        }
    }

    /**
     * A new file is made on each camera choice, while photoFile keeps the previous image until the
     * camera reports success.
     */
    private void onTakePhotoChosen(DialogInterface dialog, int choice) {
        cameraFile = AppUtils.createInternalPictureFile(requireContext());
        photoUri = AppUtils.getFileUri(requireContext(), cameraFile);
        cameraLauncher.launch(photoUri);
    }

    private void onGalleryChosen(DialogInterface dialog, int choice) {
        galleryLauncher.launch("image/*");
    }

    /**
     * A null uri means the picker was closed without a choice, so photoFile and the next arrow
     * stay as they were.
     */
    private void onGalleryResult(Uri uri) {
        if (uri != null) {
            // A failed copy sets photoFile to null, which deactivates next once updateNextButton
            // runs.
            photoFile = AppUtils.copyUriToFile(requireContext(), uri);
            if (photoFile == null) {
                showToast(getString(R.string.could_not_take_photo));
            } else {
                try {
                    // If decoding or rotating throws, the error is recorded and logged and a
                    // failure toast shows, but photoFile stays set, so next still activates.
                    ivScreenshot.setImageBitmap(ImageHelper.rotateBitmapByExif(photoFile.getPath(), BitmapFactory.decodeFile(photoFile.getPath())));
                    showToast(getString(R.string.photo_added));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    showToast(getString(R.string.could_not_take_photo));
                    Logger.logError(e);
                }
            }
            updateNextButton();
        }
    }

    private void onCameraResult(Boolean result) {
        // TakePicture answers false, not null, when the camera is cancelled.
        if (Boolean.TRUE.equals(result)) {
            // cameraFile was assigned in onTakePhotoChosen before the camera was launched.
            photoFile = cameraFile;
            // Null here only if the file could not be created in onTakePhotoChosen.
            if (photoFile == null) {
                showToast(getString(R.string.could_not_take_photo));
            } else {
                try {
                    ivScreenshot.setImageBitmap(ImageHelper.rotateBitmapByExif(photoFile.getPath(), BitmapFactory.decodeFile(photoFile.getPath())));
                    showToast(getString(R.string.photo_added));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    showToast(getString(R.string.could_not_take_photo));
                    Logger.logError(e);
                }
            }
            // Runs after each camera success, so the arrow follows the new photoFile.
            updateNextButton();
        }
    }

    public static SocialScreenshotFragment newInstance(Member member) {
        Bundle args = new Bundle();
        SocialScreenshotFragment fragment = new SocialScreenshotFragment();
        args.putSerializable("member_key", member);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getPageIndex() {
        return 1;
    }

    @OnClick(R.id.ivEditPhoto)
    void getPhoto() {
        DialogHelper.showDialogWithFlags(true,
                true,
                "",
                getString(R.string.choose_type_take_photo),
                getString(R.string.camera),
                getString(R.string.gallery),
                this::onTakePhotoChosen,
                this::onGalleryChosen,
                getActivity());
    }

    @Override
    public void onClickNextFragment() {
        // updateNextButton runs after every change to photoFile, so the activated state tracks
        // whether it is set.
        if (ivNextFragment.isActivated()) {
            listener.onScreenshotSelected(photoFile);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result callbacks run later, once the picker or camera returns.
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), this::onGalleryResult);
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), this::onCameraResult);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // photoFile lives in the fragment, not the view, so a recreated view gets its arrow state
        // back from it.
        updateNextButton();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hidden while paused and shown again in onResume.
        rlBackground.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        rlBackground.setVisibility(View.VISIBLE);
        if (photoFile != null) {
            // Decodes the file again on each resume so the preview matches photoFile, for example
            // after the view was recreated.
            ivScreenshot.setImageBitmap(ImageHelper.rotateBitmapByExif(photoFile.getPath(), BitmapFactory.decodeFile(photoFile.getPath())));
        }
    }

    @Override
    public void onStop() {
        // rlBackground stays visible only if the fragment is attached, shown and marked visible to
        // the user when it stops; otherwise GONE removes it from layout.
        if (isAdded() && isVisible() && getUserVisibleHint()) {
            rlBackground.setVisibility(View.VISIBLE);
        } else {
            rlBackground.setVisibility(View.GONE);
        }
        super.onStop();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_social_screenshot;
    }
}
