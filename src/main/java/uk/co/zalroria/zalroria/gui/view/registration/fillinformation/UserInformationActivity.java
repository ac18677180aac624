/*
 * Hosts the multi-page registration flow: page fragments report their answers through listener
 * callbacks, which store them in the static member and replace the container with the next page,
 * each transaction going on the back stack so Back returns to the previous page. onCreate reads
 * the member and entry type from the launching intent and picks the first page. The pages lead
 * through email, password, name, birth date, favourites, industry, work or university, social
 * details and avatar to a final page, and submitRegistration posts everything as one multipart
 * request. The server answer chooses between the main screen and the pending-membership screen,
 * and an answer that arrives while paused is replayed in onResume.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import registration.RegisterFragmentListener;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import auth.AuthTokenHolder;

import flow.FlowTracker;

import zalroria.api.ZalroriaApi;

import app.state.PreferenceStore;

import app.util.AppUtils;
import app.util.DateUtils;

import callback.ApiCallback;

import logging.Logger;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Industry;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.PremiumPrices;
import uk.co.zalroria.zalroria.entity.enums.EntryType;
import uk.co.zalroria.zalroria.entity.response.LoginRegisterResponse;
import uk.co.zalroria.zalroria.gui.view.BaseActivity;
import uk.co.zalroria.zalroria.gui.view.confirm.ConfirmCodeFragment;
import uk.co.zalroria.zalroria.gui.view.main.MainActivity;
import uk.co.zalroria.zalroria.gui.view.pending.PendingMembershipActivity;

import com.facebook.appevents.AppEventsLogger;

public class UserInformationActivity extends BaseActivity implements RegisterFragmentListener {

    /**
     * Every handler below writes into this object; onCreate overwrites it from the intent, and as
     * a static it outlives this activity instance.
     */
    public static Member member;
    /**
     * Intent extra key for the entry type; the work email fragment also uses it as the key for its
     * own argument.
     */
    public static String entryOptionsKey = "entryOptionsKey";
    /**
     * Read from the intent in onCreate; it picks the title and is passed on to the email, work
     * email and final pages.
     */
    public static EntryType entryType;

    /**
     * The registration answer that came while paused; onResume handles it.
     */
    private Runnable pausedResult;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Member and EntryType go in as Serializable extras and are read back in onCreate under the
     * same keys; the member key string matches the one the page fragments use for their arguments.
     */
    public static void start(Context context, Member member, EntryType entryType) {
        Intent starter = new Intent(context, UserInformationActivity.class);
        starter.putExtra(entryOptionsKey, entryType);
        starter.putExtra("member_key", member);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_information;
    }

    @Override
    public void onNameEntered(String firstName, String lastName) {
        member.setFirstName(firstName);
        member.setLastName(lastName);
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                DobFragment.newInstance(member), DobFragment.class.getSimpleName())
                .addToBackStack(DobFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void onEmailEntered(String email, boolean sendNewsletters) {
        member.setEmail(email);
        member.setReceiveNewsletter(sendNewsletters);
        // A password page the fragment manager still knows under its tag is reused instead of
        // building a new one.
        Fragment passwordFragment = getSupportFragmentManager().findFragmentByTag(PasswordFragment.class.getSimpleName());
        passwordFragment = passwordFragment != null ? passwordFragment : PasswordFragment.newInstance(member);

        // The work email page sets this flag when its next button proceeds. When the flag is
        // false, the code confirmation page is added over the email page instead of replacing it,
        // so the email page stays underneath.
        if (member.getAutoRenewEnabled()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    passwordFragment, PasswordFragment.class.getSimpleName())
                    .addToBackStack(PasswordFragment.class.getSimpleName())
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ConfirmCodeFragment.newInstanceWithNewsletter(email, sendNewsletters, ConfirmCodeFragment.TYPE_REGISTRATION), ConfirmCodeFragment.class.getSimpleName())
                    .addToBackStack(ConfirmCodeFragment.class.getSimpleName())
                    .commit();
        }
    }

    @Override
    public void onFavouritesSelected(List favourites) {
        member.setFavourites(favourites);
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                EmploymentFragment.newInstance(member), EmploymentFragment.class.getSimpleName())
                .addToBackStack(EmploymentFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void onEmploymentEntered(String employer, String jobRole) {
        member.setEmployer(employer);
        member.setJobRole(jobRole);
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                SocialNetworksFragment.newInstance(member), SocialNetworksFragment.class.getSimpleName())
                .addToBackStack(SocialNetworksFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void onAvatarSelected(File avatarFile) {
        // The chosen avatar becomes the image part of the submit request; the final page receives
        // only the entry type.
        member.setProfilePhotoFile(avatarFile);
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                FinalRegistrationFragment.newInstance(entryType), FinalRegistrationFragment.class.getSimpleName())
                .addToBackStack(FinalRegistrationFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void onConfirmCodeRequested(String email) {
        // This address is sent as workEmail on submit; the confirmation page is added on top, so
        // the work email page stays underneath.
        member.setWorkEmail(email);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, ConfirmCodeFragment
                                .newInstanceForType(email,
                                        ConfirmCodeFragment.TYPE_REGISTRATION_WORK_EMAIL),
                        ConfirmCodeFragment.class.getSimpleName())
                .addToBackStack(ConfirmCodeFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void onAvatarRequested() {
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                AvatarFragment.newInstance(member), AvatarFragment.class.getSimpleName())
                .addToBackStack(AvatarFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void onPasswordEntered(String pass) {
        member.setPassword(pass);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, FullNameFragment.newInstance(member), FullNameFragment.class.getSimpleName())
                .addToBackStack(FullNameFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void onScreenshotSelected(File screenshotFile) {
        // The screenshot becomes the optional screenshot part of the submit request.
        member.setBackgroundPhotoFile(screenshotFile);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, EmailFragment.newInstance(member, entryType), EmailFragment.class.getSimpleName())
                .addToBackStack(EmailFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void onSocialScreenshotRequested() {

        // The screenshot route clears marketing opt-in, the same flag onCreate reads to decide
        // whether to start on the work email page.
        member.setMarketingOptIn(false);

        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                SocialScreenshotFragment.newInstance(member), SocialScreenshotFragment.class.getSimpleName())
                .addToBackStack(SocialScreenshotFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void onDobSelected(Date date) {
        member.setDob(date);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, FavouritePlaceFragment.newInstance(member), FavouritePlaceFragment.class.getSimpleName())
                .addToBackStack(FavouritePlaceFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void onIndustrySelected(Industry industry, String other) {
        // The id is stored on both branches. Names are compared exactly, so only "Student" leads
        // to the university page and only "Other" stores the free text; for any other name the
        // stored other industry is left unchanged.
        member.setIndustryId(industry.getId());

        if (industry.getName().equals("Student")) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, UniversityFragment.newInstance(member), UniversityFragment.class.getSimpleName())
                    .addToBackStack(UniversityFragment.class.getSimpleName())
                    .commit();
        } else {
            if (industry.getName().equals("Other")) {
                member.setOtherIndustry(other);
            }

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, EmployerFragment.newInstance(member), EmployerFragment.class.getSimpleName())
                    .addToBackStack(EmployerFragment.class.getSimpleName())
                    .commit();
        }
    }

    @Override
    public void onUniversityEntered(String university) {
        // commit() only schedules the transaction, so the university set after it is already
        // stored when the next page is built; submit sends it as the university field.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                SocialNetworksFragment.newInstance(member), SocialNetworksFragment.class.getSimpleName())
                .addToBackStack(SocialNetworksFragment.class.getSimpleName())
                .commit();

        member.setUniversity(university);
    }

    // Sends all collected registration data as a multipart request
    @Override
    public void submitRegistration(boolean isFinalRegistration) {

        // Without a network only the error dialog is shown, and no progress bar is started.
        if (!isNetworkAvailable()) {
            showNetworkErrorDialog();
            return;
        }

        try {
            showProgressBar();

            // The profile photo is read without a null check and goes out as the image part. The
            // screenshot part stays null when no background photo was chosen, and that null is
            // passed to uploadFormData unchanged.
            RequestBody avatarFile = RequestBody.create(MediaType.parse("multipart/form-data"), member.getProfilePhotoFile());
            MultipartBody.Part multipartAvatar = MultipartBody.Part.createFormData("image", member.getProfilePhotoFile().getName(), avatarFile);

            MultipartBody.Part multipartScreenshot = null;
            if (member.getBackgroundPhotoFile() != null) {
                RequestBody screenshotFile = RequestBody.create(MediaType.parse("multipart/form-data"), member.getBackgroundPhotoFile());
                multipartScreenshot = MultipartBody.Part.createFormData("screenshot", member.getBackgroundPhotoFile().getName(), screenshotFile);
            }

            // Each text field becomes its own text/plain part keyed by its form name. Optional
            // fields are added only when non-null, while client, email, names, password, industry
            // and date of birth are added without checks.
            HashMap<String, RequestBody> formParams = new HashMap<>();
            try {
                // The installed versionName is sent when the package lookup succeeds; if it fails,
                // the error is logged and the version field is left out.
                String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                formParams.put("version", RequestBody.create(MediaType.parse("text/plain"), version));
            } catch (PackageManager.NameNotFoundException e) {
                Logger.log(e);
            }

            formParams.put("client", RequestBody.create(MediaType.parse("text/plain"), "android"));
            formParams.put("email", RequestBody.create(MediaType.parse("text/plain"), member.getEmail()));
            if (member.getWorkEmail() != null) {
                formParams.put("workEmail", RequestBody.create(MediaType.parse("text/plain"), member.getWorkEmail()));
            }
            formParams.put("firstName", RequestBody.create(MediaType.parse("text/plain"), member.getFirstName()));
            formParams.put("lastName", RequestBody.create(MediaType.parse("text/plain"), member.getLastName()));
            formParams.put("password", RequestBody.create(MediaType.parse("text/plain"), member.getPassword()));

            if (member.getEmployer() != null) {
                formParams.put("employer", RequestBody.create(MediaType.parse("text/plain"), member.getEmployer()));
            }
            if (member.getUniversity() != null) {
                formParams.put("university", RequestBody.create(MediaType.parse("text/plain"), member.getUniversity()));
            }
            if (member.getJobRole() != null) {
                formParams.put("jobRole", RequestBody.create(MediaType.parse("text/plain"), member.getJobRole()));
            }
            if (member.getInstagram() != null) {
                formParams.put("instagram", RequestBody.create(MediaType.parse("text/plain"), member.getInstagram()));
            }
            if (member.getTwitter() != null) {
                formParams.put("twitter", RequestBody.create(MediaType.parse("text/plain"), member.getTwitter()));
            }
            if (member.getLinkedIn() != null) {
                formParams.put("linkedIn", RequestBody.create(MediaType.parse("text/plain"), member.getLinkedIn()));
            }
            if (member.getWebsite() != null) {
                formParams.put("website", RequestBody.create(MediaType.parse("text/plain"), member.getWebsite()));
            }
            if (member.getInvitationCode() != null) {
                formParams.put("invitationCode", RequestBody.create(MediaType.parse("text/plain"), member.getInvitationCode()));
            }

            formParams.put("industry", RequestBody.create(MediaType.parse("text/plain"), member.getIndustryId()));

            if (member.getOtherIndustry() != null) {
                formParams.put("otherIndustry", RequestBody.create(MediaType.parse("text/plain"), member.getOtherIndustry()));
            }

            // The first three favourites are read unconditionally, and a fourth only when the list
            // has more than three; entries after the fourth are not sent.
            formParams.put("favourites[0]", RequestBody.create(MediaType.parse("text/plain"), member.getFavourites().get(0)));
            formParams.put("favourites[1]", RequestBody.create(MediaType.parse("text/plain"), member.getFavourites().get(1)));
            formParams.put("favourites[2]", RequestBody.create(MediaType.parse("text/plain"), member.getFavourites().get(2)));
            if (member.getFavourites().size() > 3) {
                formParams.put("favourites[3]", RequestBody.create(MediaType.parse("text/plain"), member.getFavourites().get(3)));
            }

            // The birth date is formatted with a millisecond timestamp pattern that ends in a
            // literal Z.
            formParams.put("doB", RequestBody.create(MediaType.parse("text/plain"), DateUtils.formatUtcDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", member.getDob())));

            // send the stored Firebase push token with the registration
            final String pushToken = PreferenceStore.getInstance().getFcmToken();
            if (pushToken != null) {
                formParams.put("firebasePushToken", RequestBody.create(MediaType.parse("text/plain"), pushToken));
            }

            // The newsletter choice is passed as a separate argument rather than as a form field.
            ZalroriaApi.uploadFormData(formParams, multipartAvatar, multipartScreenshot, member.isReceiveNewsletter()).enqueue(new ApiCallback<LoginRegisterResponse>() {
                @Override
                public void onResult(LoginRegisterResponse response, boolean success, String error) {
                    // A result that arrives while paused is kept and handled at resume.
                    if (paused) {
                        // Only one deferred answer is kept. The lambda calls this same onResult
                        // again, so the pause check runs again when onResume replays it.
                        pausedResult = () -> onResult(response, success, error);
                        return;
                    }
                    hideProgressBar();
                    if (success) {

                        // The app event is logged only for a successful registration.
                        AppEventsLogger.newLogger(UserInformationActivity.this).logEvent("click_apply");

                        // A NullPointerException while storing the member and token is logged, and
                        // the routing below still runs.
                        try {
                            NightApp.getInstance().setMember(response.getMember());
                            PreferenceStore.getInstance().setAuthToken(response.getToken());
                            // Clearing first drops any earlier token before the new one is set.
                            AuthTokenHolder.INSTANCE.clear();
                            AuthTokenHolder.INSTANCE.setToken(response.getToken());
                        } catch (NullPointerException e) {
                            Logger.log(e);
                        }

                        // With a non-empty token, premium prices are fetched first; then a missing
                        // member leads to the pending screen and a present one to the main screen.
                        // Without a token only the pending screen is opened, with the response's
                        // status and message.
                        if (response.getToken() != null && !response.getToken().isEmpty()) {
                            ZalroriaApi.getPremiumPrices().enqueue(new ApiCallback<PremiumPrices>() {
                                @Override
                                public void onResult(PremiumPrices prices, boolean success, String error) {
                                    // The prices are stored and the route is taken whatever the
                                    // price call reports, because success is not checked here.
                                    NightApp.setPremiumPrices(prices);
                                    if (response.getMember() == null) {
                                        PendingMembershipActivity.start(UserInformationActivity.this,
                                                response.getStatus(), response.getMessage());
                                    } else {
                                        MainActivity.start(UserInformationActivity.this);
                                    }
                                    FlowTracker.getInstance().clear();
                                    // finishAffinity closes this activity and the ones below it in
                                    // the task, so Back cannot return to the registration pages.
                                    UserInformationActivity.this.finishAffinity();
                                }
                            });
                        } else {
                            PendingMembershipActivity.start(UserInformationActivity.this,
                                    response.getStatus(), response.getMessage());
                            FlowTracker.getInstance().clear();
                            UserInformationActivity.this.finishAffinity();
                        }
                    } else {
                        // On failure the progress bar is already hidden and the user stays on the
                        // current page.
                        showToast(getString(R.string.something_went_wrong));
                    }
                }
            });
        } catch (NullPointerException e) {
            // Catches a NullPointerException raised while the request is built; it is reported and
            // logged, and the progress bar shown above is hidden again.
            FirebaseCrashlytics.getInstance().recordException(e);
            Logger.log(e);
            showToast(getString(R.string.error));
            hideProgressBar();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field is cleared before the replay so an answer is handled only once; if the replay
        // meets another pause, it stores itself again.
        Runnable result = pausedResult;
        pausedResult = null;
        if (result != null) {
            result.run();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values are read from the intent on every creation, replacing whatever the static
        // fields held before.
        entryType = (EntryType) getIntent().getSerializableExtra(entryOptionsKey);
        member = (Member) getIntent().getSerializableExtra("member_key");

        // Only APPLICATION gets the application title; any other entry type, null included, gets
        // the registration title.
        if (entryType == EntryType.APPLICATION) {
            tvTitle.setText(AppUtils.formatSpacedText(getString(R.string.application)));
        } else {
            tvTitle.setText(AppUtils.formatSpacedText(getString(R.string.registration)));
        }

        // Without a member no page is added and the container stays empty; a re-created activity
        // keeps its restored pages. The first page is not on the back stack, so Back from it
        // leaves the activity.
        if (member != null && savedInstanceState == null) {
            // A member with marketing opt-in starts on the work email page; any other member
            // starts on the plain email page.
            if (member.isMarketingOptIn()) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, WorkEmailFragment.newInstance(member, entryType),
                                WorkEmailFragment.class.getSimpleName())
                        .commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, EmailFragment.newInstance(member, entryType),
                                EmailFragment.class.getSimpleName())
                        .commit();
            }
        }
    }
}
