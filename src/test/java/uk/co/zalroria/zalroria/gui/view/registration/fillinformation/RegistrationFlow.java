/*
 * Test helper that walks UserInformationActivity page by page, as a user would. start opens the
 * activity with a Member and an EntryType, and every action (type, click, next, the picture
 * pickers) ends with idle so the main looper runs what the action queued. await and page loop
 * until a condition holds, because server answers come from other threads. The picker helpers
 * answer the activity's startActivityForResult calls through Robolectric's ShadowActivity, and
 * login reads back the member the server stored. Tests keep one instance per flow and use
 * controller and activity directly.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import callback.ApiCallback;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.gui.view.card.CardTestSupport;
import uk.co.zalroria.zalroria.entity.enums.EntryType;
import uk.co.zalroria.zalroria.entity.request.LoginRequest;
import uk.co.zalroria.zalroria.entity.response.LoginRegisterResponse;
import zalroria.api.ZalroriaApi;

/**
 * Walks the registration pages of UserInformationActivity the way a user does: typing, tapping
 * the arrows, answering the picture pickers, and waiting on the main looper for the server.
 */
final class RegistrationFlow {
    /**
     * Kept so tests can pause, resume, recreate or destroy the activity; activity stays the first
     * instance, so after controller.recreate() callers must use controller.get().
     */
    final ActivityController<UserInformationActivity> controller;
    final UserInformationActivity activity;

    private RegistrationFlow(ActivityController<UserInformationActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Opens the flow as RequestMembershipFragment does. */
    static RegistrationFlow start(Member member, EntryType entryType) {
        CardTestSupport.forgetFileProviderFolders();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInformationActivity.class);
        intent.putExtra(UserInformationActivity.entryOptionsKey, entryType);
        // The Member travels in the Intent; tests later read and edit it through the static
        // UserInformationActivity.member.
        intent.putExtra("member_key", member);
        RegistrationFlow flow = new RegistrationFlow(Robolectric.buildActivity(UserInformationActivity.class, intent).setup());
        // setup() can leave fragment work queued; one idle lets the first page attach before the
        // caller looks for it.
        flow.idle();
        return flow;
    }

    /** Runs what the main looper has queued, with a little clock time for layout passes. */
    void idle() {
        // idleFor advances the paused main looper's clock by 50 ms and runs every task due by
        // then, so posts delayed up to that long also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Idles until the condition holds; answers from the server come from other threads. */
    void await(BooleanSupplier condition) {
        // A deadline of 10000 ms of real time. Each pass runs 50 ms of looper time and sleeps 5 ms
        // so other threads can post, and the test fails once the deadline passes with the
        // condition still false.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed while the loop
                // keeps spinning.
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds, so work posted behind the answer (a
        // transaction, a layout pass) also runs.
        idle();
    }

    /** Gives the server half a second to answer what the app asked, then runs what has come. */
    void awaitServer() throws InterruptedException {
        // A fixed wait for cases where there is nothing visible to wait on, such as a paused or
        // destroyed activity receiving late answers.
        Thread.sleep(500);
        idle();
    }

    /** The page on top of the container. */
    Fragment top() {
        // Null until the first page is attached to the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits until the page of this type is on top and shown. */
    <T extends Fragment> T page(Class<T> type) {
        // Checks both the type and the resumed state, since a page can sit on top while its
        // transaction is still moving it to resumed; top() is read again each pass because it can
        // change.
        await(() -> type.isInstance(top()) && top().isResumed());
        return type.cast(top());
    }

    void type(EditText field, String text) {
        // Focus comes first, as it would from a user's typing; the text watchers then fire on
        // setText, and idle runs the work they posted.
        field.requestFocus();
        field.setText(text);
        idle();
    }

    void click(View view) {
        // A radio button or toggle has no click listener of its own; it just changes state.
        assertTrue(view.performClick() || view instanceof CompoundButton);
        idle();
    }

    /** Taps the page's arrow. */
    void next() {
        // Every page on top is expected to extend AbstractRegisterFragment; otherwise the cast
        // fails.
        click(((AbstractRegisterFragment) top()).ivNextFragment);
    }

    /** Types the code the server issued into the code page on top. */
    void confirmCode(String code) {
        assertNotNull("no code was issued", code);
        // Typing the code alone is expected to move the flow on; there is no arrow tap.
        type((EditText) top().getView().findViewById(R.id.confirmCodeTextCode), code);
    }

    /** Opens the camera / gallery choice of a picture page and answers with the given button. */
    private Intent choose(int button) {
        click(top().getView().findViewById(R.id.ivEditPhoto));
        // The latest dialog is the camera or gallery choice: callers pass BUTTON_POSITIVE for the
        // camera and BUTTON_NEGATIVE for the gallery, and they check this through the started
        // intent's action.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(button));
        // Takes the next intent started for a result, so each call expects exactly this click to
        // have started one picker.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker was started", request);
        return request.intent;
    }

    /** Picks an image file from the gallery. */
    void pickFromGallery() throws IOException {
        Intent request = choose(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // The file goes in the activity's own cache dir, and its file Uri is handed back as the
        // picker's answer.
        File picture = File.createTempFile("picked", ".png", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
    }

    /** Takes a photo with the camera, which writes into the Uri the page hands it. */
    void takeWithCamera() throws IOException {
        Intent request = choose(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // The page passes the camera a Uri to write into; the photo has to land there for the page
        // to read it.
        Uri target = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(target);
        // The FileProvider's "night" path is the files/night folder.
        assertEquals("night", target.getPathSegments().get(0));
        // Maps the Uri's last segment to the file on disk under files/night, which the page is
        // expected to have created already.
        File photo = new File(new File(activity.getFilesDir(), "night"), target.getLastPathSegment());
        assertTrue(photo.exists());
        // Writes a real 4 by 4 RGB JPEG, so decoding succeeds and the photo_added toast follows.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The camera answers with no data; the page reads the file it handed out instead.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        idle();
        // the photo shows (a real JPEG: BitmapFactory refuses made-up bytes with "Could not take the photo.")
        assertEquals(activity.getString(R.string.photo_added), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the camera and backs out of it without taking a picture. */
    void cancelCamera() {
        // RESULT_CANCELED with no data; callers then check that the earlier picture is kept.
        shadowOf(activity).receiveResult(choose(DialogInterface.BUTTON_POSITIVE), Activity.RESULT_CANCELED, null);
        idle();
    }

    /** Opens the industry list once it has loaded and taps the row with this name. */
    void chooseIndustry(EmploymentFragment page, String name) {
        // The progress bar going away marks the industries as loaded; tapping earlier would open
        // an empty list.
        await(() -> page.progressBarIndustry.getVisibility() == View.GONE);
        click(page.tvEmployment);
        RecyclerView list = page.rvEmployment;
        // Rows are found by scrolling to each position and reading its holder, since rows off
        // screen have no view; a holder still null after scrolling is skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView row = holder == null ? null : (TextView) holder.itemView.findViewById(R.id.tvItemText);
            if (row != null && name.contentEquals(row.getText())) {
                click(row);
                return;
            }
        }
        // Reached only when no row's text equals name exactly.
        throw new AssertionError("no row " + name);
    }

    /** Logs in through the API, giving the member the server now has. */
    LoginRegisterResponse login(String email, String password) {
        // A one-element array the callback can write to; it is read only after await sees it set,
        // so a null result ends in await's timeout.
        final LoginRegisterResponse[] answer = new LoginRegisterResponse[1];
        ZalroriaApi.login(new LoginRequest(email, password)).enqueue(new ApiCallback<LoginRegisterResponse>() {
            @Override
            public void onResult(LoginRegisterResponse result, boolean success, String error) {
                answer[0] = result;
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }
}
