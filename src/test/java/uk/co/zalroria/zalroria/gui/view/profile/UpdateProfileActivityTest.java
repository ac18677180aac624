/*
 * Drives the profile-editing screen for a logged-in member against the server run by `ServerRule`,
 * and reads back what was saved with `CardTestSupport.fetchMember`. Every test starts from
 * `setUp`. That method logs in the standard member, opens the activity and waits until the
 * asynchronously loaded form shows that member's email. Helpers type into fields, flush the main
 * looper before tapping Update, pick industries from the recycler list and choose the photo source
 * from the chooser dialog. Photo tests feed results back through `receiveResult`. Save tests wait
 * for the "profile updated" toast or for a changed image URL before checking the member.
 */
package uk.co.zalroria.zalroria.gui.view.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.zalroria.zalroria.gui.view.card.CardTestSupport.await;
import static uk.co.zalroria.zalroria.gui.view.card.CardTestSupport.idle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import auth.AuthTokenHolder;
import callback.ApiCallback;
import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.ServerRule;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.request.LoginRequest;
import uk.co.zalroria.zalroria.entity.response.LoginRegisterResponse;
import uk.co.zalroria.zalroria.gui.view.card.CardTestSupport;
import uk.co.zalroria.zalroria.gui.view.confirm.ConfirmActivity;
import uk.co.zalroria.zalroria.gui.view.splash.SplashActivity;
import zalroria.api.ZalroriaApi;
import app.util.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class UpdateProfileActivityTest {
    @Rule
    public final ServerRule backend = new ServerRule();
    private ActivityController<UpdateProfileActivity> controller;
    private UpdateProfileActivity activity;

    /**
     * Clears the file-provider folders `CardTestSupport` records, so a previous test's camera file
     * setup is not reused. The order matters: log in before building the activity, because the
     * screen loads the member on creation.
     */
    @Before
    public void setUp() throws Exception {
        CardTestSupport.forgetFileProviderFolders();
        CardTestSupport.login(CardTestSupport.STANDARD);
        controller = Robolectric.buildActivity(UpdateProfileActivity.class).setup();
        activity = controller.get();
        // the form is filled once the industries have come
        await(() -> text(R.id.tvEmail).equals(CardTestSupport.STANDARD));
        // Runs anything the form filling queued on the main looper, so tests start from a settled
        // screen.
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets text directly, without key events; text watchers on the field still fire.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idling first lets queued work finish before Update reads the form, such as a delivered
     * activity result or a watcher reacting to typed text.
     */
    private void clickUpdate() {
        idle();
        activity.findViewById(R.id.tvUpdate).performClick();
    }

    /**
     * Resolves the expected text once, then polls until the most recent toast has exactly that
     * text.
     */
    private void awaitToast(int stringId) {
        String expected = activity.getString(stringId);
        await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A RecyclerView only lays out rows near the visible area. Each position is therefore scrolled
     * to and idled before `findViewByPosition`, which would otherwise return null for off-screen
     * rows. The first row whose text equals `name` is clicked. If none matches, the test fails
     * with an AssertionError.
     */
    private void chooseIndustry(String name) {
        activity.findViewById(R.id.tvIndustry).performClick();
        RecyclerView list = activity.findViewById(R.id.rvIndustryList);
        assertEquals(View.VISIBLE, list.getVisibility());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            View row = list.getLayoutManager().findViewByPosition(i);
            TextView item = row.findViewById(R.id.tvItemText);
            if (item.getText().toString().equals(name)) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no industry " + name);
    }

    @Test
    public void showsTheMembersDetailsAndTheIndustries() {
        // The date of birth is shown with a two-digit year, although the stored value is
        // 1990-05-14.
        assertEquals("14/05/90", text(R.id.etDob));
        assertEquals("Technology", text(R.id.tvIndustry));
        assertEquals("Acme Ltd", text(R.id.etEmployer));
        assertEquals("Engineer", text(R.id.etRole));
        assertTrue(((CheckBox) activity.findViewById(R.id.cbReceiveNewsletter)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.rlOtherIndustry).getVisibility());
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.rvIndustryList)).getAdapter().getItemCount());

        // every return to the screen loads the industries again, and they are still listed once
        ((TextView) activity.findViewById(R.id.tvEmail)).setText("");
        controller.pause().resume();
        await(() -> text(R.id.tvEmail).equals(CardTestSupport.STANDARD));
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.rvIndustryList)).getAdapter().getItemCount());
    }

    @Test
    public void aMemberWithoutAPhotoOrAListedIndustryIsShownAndCanLeave() {
        // With no image URL and an empty industry list, the member's industry matches nothing. The
        // other-industry row must still stay hidden, and back must still raise the leave dialog
        // rather than crash.
        NightApp.getMember().setImageUrl(null);
        UpdateProfileFragment profile = (UpdateProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        profile.showIndustries(new ArrayList<>());
        assertEquals(View.GONE, activity.findViewById(R.id.rlOtherIndustry).getVisibility());
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void updateSavesTheEditedDetailsOnTheServer() {
        // The date is typed with a two-digit year and must be saved as 1991. It is read back in
        // UTC so the local time zone cannot shift the day.
        type(R.id.etDob, "01/02/91");
        type(R.id.etEmployer, "Globex");
        type(R.id.etRole, "Architect");
        ((CheckBox) activity.findViewById(R.id.cbReceiveNewsletter)).setChecked(false);
        clickUpdate();

        awaitToast(R.string.profile_updated);
        Member saved = CardTestSupport.fetchMember();
        assertEquals("01/02/1991", DateUtils.formatUtcDate("dd/MM/yyyy", saved.getDob()));
        assertEquals("Globex", saved.getEmployer());
        assertEquals("Architect", saved.getJobRole());
        assertFalse(saved.isReceiveNewsletter());
    }

    @Test
    public void aStudentGivesTheUniversityInsteadOfTheEmployer() {
        // Choosing Student hides the employer row and reuses the other-industry row, labelled as
        // the university. On save, the university is stored and the employer becomes an empty
        // string.
        chooseIndustry("Student");
        assertEquals(View.GONE, activity.findViewById(R.id.rlEmployer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlOtherIndustry).getVisibility());
        assertEquals(activity.getString(R.string.university), text(R.id.tvUniversityDesc));
        type(R.id.etOtherIndustry, "UCL");
        clickUpdate();

        awaitToast(R.string.profile_updated);
        Member saved = CardTestSupport.fetchMember();
        assertEquals("Student", saved.getIndustryId());
        assertEquals("UCL", saved.getUniversity());
        assertEquals("", saved.getEmployer());
    }

    @Test
    public void anImpossibleDateIsRefused() {
        // Validation answers on the click itself: the toast is checked right away, with no wait
        // for the server.
        type(R.id.etDob, "31/02/91");
        clickUpdate();
        assertEquals(activity.getString(R.string.dob_error), ShadowToast.getTextOfLatestToast());

        // An empty date gives the fill-all-data message instead of the date error. The final check
        // shows neither attempt changed the stored date.
        type(R.id.etDob, "");
        clickUpdate();
        assertEquals(activity.getString(R.string.fill_all_data), ShadowToast.getTextOfLatestToast());
        assertEquals("1990-05-14", DateUtils.formatUtcDate("yyyy-MM-dd", CardTestSupport.fetchMember().getDob()));
    }

    /**
     * Opens the photo chooser. The tests below show that the positive button leads to the camera
     * and the negative button to the gallery.
     */
    private void choosePhotoFrom(int button) {
        activity.findViewById(R.id.ivEditPhoto).performClick();
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        chooser.getButton(button).performClick();
        idle();
    }

    private String imageUrl() {
        return CardTestSupport.fetchMember().getImageUrl();
    }

    @Test
    public void aPhotoFromTheGalleryIsUploaded() {
        String before = imageUrl();
        choosePhotoFrom(DialogInterface.BUTTON_NEGATIVE);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // The registered stream overrides `close()` to record the call. The assertion after the
        // result proves the screen closes the picked image's stream once it has copied it.
        Uri photo = Uri.parse("content://media/external/images/1");
        boolean[] closed = {false};
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] {1, 2, 3}) {
            @Override
            public void close() {
                closed[0] = true;
            }
        });
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertTrue("the copied stream is closed", closed[0]);
        // a camera cancelled after the pick keeps the picked photo
        shadowOf(activity).receiveResult(openCamera().intent, Activity.RESULT_CANCELED, null);
        clickUpdate();

        await(() -> !imageUrl().equals(before));
        // After upload, the stored URL points under the member's image path.
        assertTrue(imageUrl().contains("images/member-1"));
    }

    /**
     * Opens the camera branch and returns the capture intent, whose `EXTRA_OUTPUT` names where the
     * picture must be written.
     */
    private ShadowActivity.IntentForResult openCamera() {
        choosePhotoFrom(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult take = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        return take;
    }

    @Test
    public void aPhotoFromTheCameraIsUploaded() throws Exception {
        String before = imageUrl();
        ShadowActivity.IntentForResult take = openCamera();
        Uri output = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri must come from the app's file provider.
        assertEquals("uk.co.zalroria.zalroria.file_provider", output.getAuthority());
        // the camera writes the picture into the files/night folder that the Uri names
        File photo = new File(new File(activity.getFilesDir(), "night"), output.getLastPathSegment());
        // Writes a real 4×4 JPEG so that the screen has a decodable image to process. The next
        // check confirms no error toast appears once the result arrives.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", photo);

        shadowOf(activity).receiveResult(take.intent, Activity.RESULT_OK, new Intent());
        assertNull(ShadowToast.getTextOfLatestToast());
        clickUpdate();

        await(() -> !imageUrl().equals(before));
    }

    @Test
    public void aCancelledCameraKeepsTheMembersPhoto() {
        // With no prior pick, a cancelled camera still lets Update save the profile, but the image
        // URL must not change.
        String before = imageUrl();
        shadowOf(activity).receiveResult(openCamera().intent, Activity.RESULT_CANCELED, null);
        clickUpdate();

        awaitToast(R.string.profile_updated);
        assertEquals(before, imageUrl());
    }

    @Test
    public void theEmailAndPasswordRowsOpenConfirm() {
        // Each `getBooleanExtra` default is the opposite of the expected value, so a missing extra
        // fails the test. The email row opens Confirm with the email unconfirmed and the password
        // confirmed; the password row reverses the two.
        activity.findViewById(R.id.tvEmail).performClick();
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), email.getComponent().getClassName());
        assertEquals(ConfirmActivity.EXTRA_PROFILE_CONFIRMED, email.getStringExtra(ConfirmActivity.EXTRA_TYPE));
        assertEquals(CardTestSupport.STANDARD, email.getStringExtra(ConfirmActivity.EXTRA_EMAIL));
        assertFalse(email.getBooleanExtra(ConfirmActivity.EXTRA_EMAIL_CONFIRMED, true));
        assertTrue(email.getBooleanExtra(ConfirmActivity.EXTRA_PASSWORD_CONFIRMED, false));
        assertTrue(email.getBooleanExtra(ConfirmActivity.EXTRA_RECEIVE_NEW_LETTER, false));

        activity.findViewById(R.id.tvPassword).performClick();
        Intent password = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), password.getComponent().getClassName());
        assertTrue(password.getBooleanExtra(ConfirmActivity.EXTRA_EMAIL_CONFIRMED, false));
        assertFalse(password.getBooleanExtra(ConfirmActivity.EXTRA_PASSWORD_CONFIRMED, true));
    }

    @Test
    public void deleteAccountAsksThenDeletesTheMemberAndRestartsAtTheSplash() {
        // The delete dialog is a child fragment of the profile fragment in `R.id.container`,
        // tagged "DeleteAccountDialog". Its positive button confirms the deletion.
        activity.findViewById(R.id.btn_delete_account).performClick();
        idle();
        Fragment profile = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        DialogFragment ask = (DialogFragment) profile.getChildFragmentManager().findFragmentByTag("DeleteAccountDialog");
        ((androidx.appcompat.app.AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Deletion ends by finishing this screen, starting the splash screen and clearing the
        // in-memory auth token.
        await(() -> activity.isFinishing());
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertNull(AuthTokenHolder.INSTANCE.getToken());

        // the account is gone: its email and password log in no more
        final Boolean[] loggedIn = new Boolean[1];
        ZalroriaApi.login(new LoginRequest(CardTestSupport.STANDARD, CardTestSupport.PASSWORD))
                .enqueue(new ApiCallback<LoginRegisterResponse>() {
                    @Override
                    public void onResult(LoginRegisterResponse result, boolean success, String error) {
                        loggedIn[0] = success;
                    }
                });
        await(() -> loggedIn[0] != null);
        assertFalse(loggedIn[0]);
    }
}
