/*
 * Lets the member pick a profile photo, either by taking a picture or by choosing one from the
 * gallery. Tapping ivEditPhoto opens a two-choice dialog, and each choice starts a launcher
 * registered in onCreate. Each launcher's result callback may set photoFile, shows the picture,
 * and re-evaluates the next arrow, which stays inactive until photoFile exists. onCreateView
 * redraws both the arrow and the picture from photoFile, so a choice survives the view being
 * rebuilt while the fragment lives.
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

/**
 * Registration page 7: the profile photo, from the camera or the gallery. The photo is required
 * for the submit, so the arrow is active only once photoFile is set.
 */
public class AvatarFragment extends AbstractRegisterFragment {

    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;

    /**
     * The image handed to onAvatarSelected. It is null until a source supplies one.
     */
    private File photoFile = null;

    /**
     * The content Uri for cameraFile; TakePicture writes the picture here.
     */
    private Uri photoUri = null;

    /**
     * The file the camera writes into. It becomes photoFile only when a picture was taken.
     */
    private File cameraFile = null;

    /**
     * Registered in onCreate with GetContent; it takes a MIME type filter.
     */
    private ActivityResultLauncher<String> galleryLauncher;

    /**
     * Registered in onCreate with TakePicture; it takes the Uri to write into.
     */
    private ActivityResultLauncher<Uri> cameraLauncher;

    /**
     * The arrow's activated state is the only thing onClickNextFragment checks, so it must track
     * photoFile.
     */
    private void updateNextButton() {
        ivNextFragment.setActivated(photoFile != null);
    }

    /**
     * TakePicture writes into the given Uri, so the file and its Uri are made before launching.
     */
    private void onTakePhotoChosen(DialogInterface dialog, int choice) {
        cameraFile = AppUtils.createInternalPictureFile(requireContext());
        photoUri = AppUtils.getFileUri(requireContext(), cameraFile);
        cameraLauncher.launch(photoUri);
    }

    private void onGalleryChosen(DialogInterface dialog, int choice) {
        // The filter limits the picker to image types.
        galleryLauncher.launch("image/*");
    }

    private void showPhoto() {
        try {
            // Decodes the file and turns it by its EXIF orientation, so a picture taken sideways
            // is shown upright.
            ivAvatar.setImageBitmap(ImageHelper.rotateBitmapByExif(photoFile.getPath(), BitmapFactory.decodeFile(photoFile.getPath())));
            showToast(getString(R.string.photo_added));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            showToast(getString(R.string.could_not_take_photo));
            Logger.logError(e);
        }
    }

    /**
     * GetContent returns null when the user backs out, and then nothing changes.
     */
    private void onGalleryResult(Uri uri) {
        if (uri != null) {
            // The chosen content is copied into a local file so that a File can be handed to
            // onAvatarSelected. When the copy fails, photoFile becomes null, which drops any photo
            // chosen earlier and makes the arrow inactive.
            photoFile = AppUtils.copyUriToFile(requireContext(), uri);
            if (photoFile == null) {
                showToast(getString(R.string.could_not_take_photo));
            } else {
                showPhoto();
            }
            updateNextButton();
        }
    }

    /**
     * TakePicture answers false when the camera is cancelled; the photo chosen before is then kept.
     */
    private void onCameraResult(Boolean result) {
        // Boolean.TRUE.equals also treats a null result as no picture.
        if (Boolean.TRUE.equals(result)) {
            // Until this point cameraFile may hold a file the camera never filled, so it is taken
            // only on success.
            photoFile = cameraFile;
            showPhoto();
        }
        updateNextButton();
    }

    public static AvatarFragment newInstance(Member member) {
        Bundle args = new Bundle();
        AvatarFragment fragment = new AvatarFragment();
        args.putSerializable("member_key", member);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getPageIndex() {
        return 7;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_avatar;
    }

    @OnClick(R.id.ivEditPhoto)
    void getPhoto() {
        // The two listeners match the camera and gallery labels in order: the first starts the
        // camera and the second starts the gallery.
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
        // An inactive arrow means no photo yet, so the tap does nothing.
        if (ivNextFragment.isActivated()) {
            listener.onAvatarSelected(photoFile);
        }
    }

    /**
     * Launchers must be registered before the fragment is started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on every creation, because the launchers must exist again after the fragment
        // is re-created.
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), this::onGalleryResult);
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), this::onCameraResult);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base onCreateView is relied on to inflate rootView and bind ivAvatar and
        // ivNextFragment before they are used below.
        super.onCreateView(inflater, container, savedInstanceState);
        // Restores the arrow and the picture when the view is re-created while photoFile is held.
        updateNextButton();
        if (photoFile != null) {
            // This decode has no error handling, unlike showPhoto.
            ivAvatar.setImageBitmap(ImageHelper.rotateBitmapByExif(photoFile.getPath(), BitmapFactory.decodeFile(photoFile.getPath())));
        }
        return rootView;
    }
}
