/*
 * Runs the signed-in home screen: a four-page ViewPager switched from a bottom menu, an end-side
 * drawer with account and social links, and a notifications bell. onCreate sends anyone without a
 * stored member or auth token back to the splash screen. Otherwise it loads premium prices, starts
 * the startup and background services, wires the drawer animation and the pager, and may prompt
 * for notification permission. Location permission and location-settings requests arrive as
 * event-bus events and go out with request codes 44032 and 44033, whose results come back through
 * onRequestPermissionsResult and onActivityResult. A rate-app prompt is gated by persisted rating
 * state and elapsed days, and each resume refreshes the unread-notification icon.
 */
package uk.co.zalroria.zalroria.gui.view.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.google.android.gms.common.api.Status;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import app.notify.RationaleDialog;

import org.greenrobot.eventbus.Subscribe;

import callback.ApiCallback;
import app.events.LocationPermissionGrantedEvent;
import events.NotificationsCountEvent;
import app.events.RequestLocationPermissionEvent;
import app.events.RequestLocationSettingsEvent;
import logging.Logger;
import services.ServiceManager;
import app.startup.StartupManager;
import app.state.PreferenceStore;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.NotificationTiming;
import mainpager.MainPagerAdapter;
import zalroria.api.ZalroriaApi;
import uk.Moment;
import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.PremiumPrices;
import uk.co.zalroria.zalroria.entity.enums.RateAppStatus;
import uk.co.zalroria.zalroria.gui.view.BaseActivity;
import uk.co.zalroria.zalroria.gui.view.help.HelpActivity;
import uk.co.zalroria.zalroria.gui.view.invitation.InvitationsActivity;
import uk.co.zalroria.zalroria.gui.view.main.nightkeycard.ZalroRiaCardActivity;
import uk.co.zalroria.zalroria.gui.view.notifications.NotificationsActivity;
import uk.co.zalroria.zalroria.gui.view.payment.PremiumMembershipActivity;
import uk.co.zalroria.zalroria.gui.view.profile.UpdateProfileActivity;
import uk.co.zalroria.zalroria.gui.view.splash.SplashActivity;

/**
 * Also acts as the RationaleDialog listener, so a confirmed notification rationale arrives in
 * onConfirm and launches the system permission request.
 */
public class MainActivity extends BaseActivity implements RationaleDialog.RationaleDialogListener {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.ivHamburgerMenu)
    ImageView ivHamburgerMenu;
    @BindView(R.id.iv_notifications)
    ImageView ivNotifications;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.main_content_wrapper)
    View mainContentWrapper;
    /**
     * Five bottom menu entries in this order; selectNavTab uses indexes 0 to 3, so this order must
     * keep matching pager pages 0 to 3, with the card entry last.
     */
    @BindViews({R.id.llMenuRestaurants, R.id.llMenuBars, R.id.llMenuMapView, R.id.llMenuAccess, R.id.llMenuZalroriaCard})
    List<View> bottomMenuViews;

    /**
     * Set by onDrawerSlide once the slide offset reaches 0.5 and cleared below it; onBackPressed
     * reads it to decide whether Back only closes the drawer.
     */
    private boolean drawerOpen;
    /**
     * Lets onStart skip the location checks on the very first start and run them only when the
     * user returns to the activity.
     */
    private boolean firstStart = true;
    /**
     * Lets onResume skip the member refetch on the first resume, just after onCreate, and refetch
     * on every later one.
     */
    private boolean resumedOnce = false;
    /**
     * Assigned only in the signed-in branch of onCreate, while notifyCurrentFragment and
     * onBackPressed both dereference it.
     */
    private MainPagerAdapter pagerAdapter;
    /**
     * Built once by showRateAppDialog and then reshown on later prompts; onPause dismisses it but
     * keeps the instance.
     */
    private AlertDialog rateDialog = null;

    /**
     * Registered while fields are initialised, before the activity starts, as the Activity Result
     * API requires; onConfirm launches it for POST_NOTIFICATIONS.
     */
    private final ActivityResultLauncher<String> notificationPermissionLauncher = registerForActivityResult(
        new ActivityResultContracts.RequestPermission(),
        MainActivity::onNotificationPermissionResult
    );

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        // The layout BaseActivity inflates for this screen; every bound view id below must exist
        // in it.
        return R.layout.activity_main;
    }

    /**
     * Pages change with setCurrentItem(..., false), so the pager jumps without a scroll animation.
     * The card entry opens its own activity and sets no activated state of its own. Tapping Bars,
     * for example, closes any open search, closes the drawer, activates the Bars entry and shows
     * page 1.
     */
    @OnClick
    public void onBottomMenuItemClick(View view) {
        // this notifies the current fragment that the user clicked on a menu item and
        // that it should close if open
        this.notifyCurrentFragment();

        // close hamburger menu
        for (View menuView : this.bottomMenuViews)
            if (view.getId() != R.id.llMenuZalroriaCard)
                menuView.setActivated(false);
        // Closes the drawer, so a bottom-menu tap made while it is open also dismisses it.
        this.drawerLayout.closeDrawer(GravityCompat.END);

        // set activated state
        if (view.getId() != R.id.llMenuZalroriaCard)
            view.setActivated(true);

        // replace view
        switch (view.getId()) {
            case R.id.llMenuRestaurants:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.llMenuBars:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.llMenuMapView:
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.llMenuAccess:
                viewPager.setCurrentItem(3, false);
                break;
            case R.id.llMenuZalroriaCard:
                // The card entry opens a separate activity instead of changing the pager page.
                ZalroRiaCardActivity.start(this);
                break;
        }
    }

    @OnClick
    public void onDrawerMenuItemClick(View view) {
        // Closes any open search on the current page and closes the drawer before leaving, so both
        // are shut when the user comes back.
        this.notifyCurrentFragment();
        this.drawerLayout.closeDrawer(GravityCompat.END);
        switch (view.getId()) {
            case R.id.llMenuProfile:
                UpdateProfileActivity.start(this);
                break;
            case R.id.llMenuPremiumMembership:
                PremiumMembershipActivity.start(this);
                break;
            case R.id.llMenuInvite:
                InvitationsActivity.start(this);
                break;
            case R.id.llMenuHelp:
                this.startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.llMenuSignOut:
                // Sign-out asks first: the positive button restarts the app through the splash
                // screen, and the negative one only dismisses the dialog.
                DialogHelper.showCancelableAlert(
                    "",
                    getString(R.string.are_you_sure_you_want_to_sign_out),
                    true,
                    getString(R.string.sign_out),
                    getString(R.string.cancel_btn),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SplashActivity.restartApp(MainActivity.this);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    },
                    MainActivity.this
                );
                break;
        }
    }

    @OnClick
    public void onDrawerSocialItemClick(View view) {
        // Each social icon opens its matching public profile through the AppUtils helper for that
        // network.
        switch (view.getId()) {
            case R.id.ivMenuTwitter:
                AppUtils.openTwitterProfile("https://twitter.com/example_page", this);
                break;
            case R.id.ivMenuFacebook:
                AppUtils.openFacebookPage(
                    "https://www.facebook.com/example.page",
                    "000000000000000",
                    this
                );
                break;
            case R.id.ivMenuInstagram:
                AppUtils.openInstagramProfile("https://www.instagram.com/example.page", this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A signed-in session needs both a member in memory and a stored auth token; if either is
        // missing, none of the setup below runs.
        if (NightApp.getMember() == null || PreferenceStore.getInstance().getAuthToken() == null) {
            this.startActivity(new Intent(this, SplashActivity.class));
            // finishAffinity also removes the activities under this one in the task, so Back from
            // the splash screen cannot come back to this screen.
            this.finishAffinity();
        } else {
            // Prices are cached in the app object only when the call succeeds; a failure leaves
            // the earlier value in place.
            ZalroriaApi.getPremiumPrices()
                .enqueue(new ApiCallback<PremiumPrices>() {
                    @Override
                    public void onResult(
                        PremiumPrices premiumPrices,
                        boolean isSuccess,
                        String error
                    ) {
                        if (isSuccess) {
                            NightApp.setPremiumPrices(premiumPrices);
                        }
                    }
                });
            StartupManager.getInstance().start();
            // Notifies the server that this member is active; the reply is not used.
            ZalroriaApi.pingMember(NightApp.getMember().getId())
                .enqueue(new ApiCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result, boolean isSuccess, String error) {}
                });

            // A transparent scrim leaves the moved and scaled content fully visible beside the
            // drawer instead of darkening it.
            drawerLayout.setScrimColor(Color.TRANSPARENT);
            drawerLayout.addDrawerListener(
                new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerStateChanged(int newState) {}

                    @Override
                    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                        MainActivity.this.notifyCurrentFragment();

                        // Horizontal shift is two thirds of the drawer layout's width times the
                        // slide offset; with a 900 px wide layout, a fully open drawer (offset 1)
                        // moves the content 600 px left.
                        float trans = drawerLayout.getWidth() * slideOffset / 1.5f;
                        mainContentWrapper.setTranslationX(-trans);

                        // Content shrinks by at most a twelfth: a fully open drawer (offset 1)
                        // gives scale 11/12, about 0.917.
                        mainContentWrapper.setScaleX(1 - (slideOffset / 12));
                        mainContentWrapper.setScaleY(1 - (slideOffset / 12));

                        // The icon shrinks to zero by the halfway point and grows back after it,
                        // so the swap between hamburger and close images happens while it is
                        // invisible. For example, offset 0.25 gives scale 0.5 and 0.75 gives
                        // scale 0.5 again.
                        if (slideOffset < 0.5) {
                            float factor = 1 - (slideOffset * 2);
                            ivHamburgerMenu.setScaleX(factor);
                            ivHamburgerMenu.setScaleY(factor);
                            ivHamburgerMenu.setImageResource(R.drawable.menu_hamburger);
                            ivNotifications.setVisibility(View.VISIBLE);

                            drawerOpen = false;
                        } else {
                            // The factor goes from 0 at offset 0.5 to 1 at offset 1, and the cap
                            // keeps the scale at 1 or below; offset 0.9, for example, gives 0.8.
                            float factor = 1 - (1 - slideOffset) * 2;
                            ivHamburgerMenu.setScaleX(factor > 1 ? 1 : factor);
                            ivHamburgerMenu.setScaleY(factor > 1 ? 1 : factor);
                            ivHamburgerMenu.setImageResource(R.drawable.menu_close);
                            ivNotifications.setVisibility(View.GONE);

                            drawerOpen = true;
                        }
                    }

                    @Override
                    public void onDrawerClosed(@NonNull View drawerView) {}

                    @Override
                    public void onDrawerOpened(@NonNull View drawerView) {
                        // Opening the drawer hides the soft keyboard so it cannot cover the drawer
                        // items.
                        MainActivity.this.hideKeyboard();
                    }
                }
            );

            pagerAdapter = new MainPagerAdapter(this.getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // Keeps up to four pages on each side of the current one alive, so moving between
            // pages 0 to 3 does not recreate their fragments.
            viewPager.setOffscreenPageLimit(4);
            // Returning false leaves the touch event unconsumed, so the pager still handles swipes
            // as usual.
            viewPager.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                }
            );
            viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                    @Override
                    public void onPageSelected(int position) {
                        // The rate prompt is considered only on the first two pages, the
                        // Restaurants and Bars pages of the bottom menu.
                        if (position == 0 || position == 1) {
                            maybeShowRateApp();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {}
                }
            );

            // Restaurants starts activated to match pager page 0; findBottomMenuView returns null
            // for an id that is not in the bottom menu.
            findBottomMenuView(R.id.llMenuRestaurants).setActivated(true);
            // Background services start with the application object as context; onPause stops them
            // only once this activity is finishing.
            ServiceManager.getInstance().start(NightApp.getInstance());
            maybeRequestNotificationPermission();

            // check whether we should open a specific tab
            int navViewId = getIntent().getIntExtra("nav_bar_view_id_key", 0);
            if (navViewId != 0) {
                this.selectNavTab(navViewId);
            }

            ivNotifications.setOnClickListener(this::openNotifications);
        }
    }

    /**
     * Sets the page and then fires the entry's click, so onBottomMenuItemClick also updates the
     * activated states. Ids that match no case, the card entry included, are ignored.
     */
    private void selectNavTab(int navViewId) {
        switch (navViewId) {
            case R.id.llMenuRestaurants:
                this.viewPager.setCurrentItem(0);
                this.bottomMenuViews.get(0).callOnClick();
                break;
            case R.id.llMenuBars:
                this.viewPager.setCurrentItem(1);
                this.bottomMenuViews.get(1).callOnClick();
                break;
            case R.id.llMenuMapView:
                this.viewPager.setCurrentItem(2);
                this.bottomMenuViews.get(2).callOnClick();
                break;
            case R.id.llMenuAccess:
                this.viewPager.setCurrentItem(3);
                this.bottomMenuViews.get(3).callOnClick();
                break;
        }
    }

    @Subscribe
    public void onRequestLocationPermissionResolutionEvent(
        RequestLocationPermissionEvent event
    ) {
        // Posted through the event bus by code that needs location access; it starts the same
        // permission request onStart uses.
        this.requestLocationPermissions();
    }

    @Subscribe
    public void onRequestLocationSettingsResolutionEvent(
        RequestLocationSettingsEvent event
    ) {
        try {
            // The event's resolution must be a Play services Status for this cast to work; the
            // resolution UI's result comes back to onActivityResult under code 44033.
            Status status = (Status) event.getResolution();
            status.startResolutionForResult(this, 44033);
        } catch (IntentSender.SendIntentException e) {
            // ignore it
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs only on later starts: a missing location permission is requested first, and only
        // with permission granted is a disabled location service reported through the GPS dialog.
        if (!firstStart) {
            if (!AppUtils.hasLocationPermission(this)) {
                this.requestLocationPermissions();
            } else if (!AppUtils.isLocationEnabled(this)) {
                showEnableGpsDialog();
            }
        }
        firstStart = false;
        // Every start clears the status-bar notifications of the new-offer channel, since the user
        // is now in the app.
        clearNewOfferNotifications();
    }

    private void requestLocationPermissions() {
        // check permissions
        if (
            checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED ||
            checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED
        ) {
            // Both location permissions are requested together when either is missing; the result
            // comes back to onRequestPermissionsResult under code 44032.
            requestPermissions(
                new String[] {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                },
                44032
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode,
        String[] permissions,
        int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 44032) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Posts an event on the app's event store so that subscribers can start using
                // location.
                NightApp.getStore().post(new LocationPermissionGrantedEvent());
                Logger.log("coarse location permission granted");
            } else {
                // After a denial, a false rationale flag means the system will not show the prompt
                // again, so the dialog sends the user to app settings; otherwise its button asks
                // for coarse location again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )) {
                    // Permission denied with checking "Do not ask again".

                    DialogHelper.showStringResourceAlert(
                        R.string.location_permission_title,
                        R.string.location_permission_msg,
                        (dialog, id) -> this.openAppSettings(dialog, id),
                        MainActivity.this
                    );
                } else {
                    DialogHelper.showStringResourceAlert(
                        R.string.location_permission_title,
                        R.string.location_permission_msg,
                        (dialog, id) -> this.requestCoarseLocationPermission(dialog, id),
                        MainActivity.this
                    );
                }
            }
        }
    }

    /**
     * Opens the system details page for this app's own package, where the user can grant the
     * permission by hand.
     */
    private void openAppSettings(DialogInterface dialog, int id) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        this.startActivity(intent);
    }

    private void requestCoarseLocationPermission(DialogInterface dialog, int id) {
        // Asks again for coarse location only, with the same request code, so the answer goes back
        // through onRequestPermissionsResult.
        requestPermissions(
            new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
            44032
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // If the user leaves the location-settings resolution without accepting it, the GPS dialog
        // offers the system location settings instead.
        if (requestCode == 44033) {
            if (resultCode != Activity.RESULT_OK) {
                showEnableGpsDialog();
            }
        }
    }

    private void showEnableGpsDialog() {
        DialogHelper.showStringResourceAlert(
            R.string.enable_gps_title,
            R.string.enable_gps_msg,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The location settings screen is started with request code 0, which
                    // onActivityResult does not check, so its result is not handled.
                    startActivityForResult(
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                        0
                    );
                }
            },
            MainActivity.this
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume skips the member refresh. Later resumes fetch it again and replace the
        // stored member when the fetch succeeds.
        if (resumedOnce) {
            ZalroriaApi.fetchCurrent()
                .enqueue(new ApiCallback<Member>() {
                    @Override
                    public void onResult(Member response, boolean isSuccess, String error) {
                        if (isSuccess) {
                            NightApp.getInstance().setMember(response);
                        }
                    }
                });
        }
        resumedOnce = true;
        // Same page check as onPageSelected, so returning to page 0 or 1 can show the prompt
        // again.
        if (viewPager.getCurrentItem() == 0 || viewPager.getCurrentItem() == 1) {
            maybeShowRateApp();
        }
        // Refreshes the bell icon on every resume, since notifications may have been read or
        // received meanwhile.
        updateNotificationIcon();
    }

    private void maybeShowRateApp() {
        // Gating runs in three steps. It stops if there is no member, if the member's opt-out flag
        // is null or true, or if the app is already rated. Next it needs either a venue visit, or
        // a rating-deferred flag that is explicitly false while the status is still NONE. Last,
        // timing: NONE shows at once, ONCE waits 3 days since the last showing and any other
        // status waits 6. For example, ONCE shown 2 days ago stays hidden and shows on day 3.
        RateAppStatus ratingStatus = PreferenceStore.getInstance().getRatingStatus();
        Member member = NightApp.getMember();

        if (
            member == null || member.getRatingOptOut() == null || member.getRatingOptOut()
                || ratingStatus == RateAppStatus.RATED
        ) return;

        if (
            !((member.getRatingDeferred() != null && !member.getRatingDeferred()
                && ratingStatus == RateAppStatus.NONE) ||
                PreferenceStore.getInstance().getHasVisitedVenue())
        ) return;

        if (ratingStatus == RateAppStatus.NONE) showRateAppDialog(ratingStatus);
        else {
            Moment now = Moment.now();
            // Status leaves NONE in this class only through the dialog buttons, and
            // showRateAppDialog records lastShown before those buttons can be pressed.
            long diff = PreferenceStore.getInstance()
                .getLastShown()
                .until(now)
                .toDuration()
                .toDays();
            if (ratingStatus == RateAppStatus.ONCE) {
                if (diff >= 3) showRateAppDialog(ratingStatus);
            } else {
                if (diff >= 6) showRateAppDialog(ratingStatus);
            }
        }
    }

    private void showRateAppDialog(RateAppStatus ratingStatus) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        // The cached dialog is reshown instead of being rebuilt; it cannot be cancelled, so the
        // user has to press one of its two buttons.
        if (rateDialog != null) {
            rateDialog.show();
        } else {
            View dialogView = this.getLayoutInflater()
                .inflate(R.layout.dialog_rate_app, null);
            rateDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton(
                    R.string.rate_dialog_positive_text,
                    (dialog, which) -> this.onRateConfirmed(preferenceStore, dialog, which)
                )
                .setNegativeButton(
                    R.string.rate_dialog_negative_text,
                    (dialog, which) ->
                        onRateLater(preferenceStore.getRatingStatus(), preferenceStore, dialog, which)
                )
                .show();
        }
        // Each showing resets the day count that maybeShowRateApp measures from.
        preferenceStore.setLastShown(Moment.now());
    }

    private void onRateConfirmed(
        PreferenceStore preferenceStore,
        DialogInterface dialog,
        int which
    ) {
        // Marks the app as rated before opening the store, so the prompt stops for good after this
        // choice.
        this.openPlayStoreRating(preferenceStore);
        dialog.dismiss();
    }

    private static void onRateLater(
        RateAppStatus ratingStatus,
        PreferenceStore preferenceStore,
        DialogInterface dialog,
        int which
    ) {
        // Moves NONE to ONCE and ONCE to SEVERAL; any other status is left as it is, so further
        // deferrals keep the 6-day gap.
        switch (ratingStatus) {
            case NONE:
                preferenceStore.setRatingStatus(RateAppStatus.ONCE);
                break;
            case ONCE:
                preferenceStore.setRatingStatus(RateAppStatus.SEVERAL);
                break;
        }
        dialog.dismiss();
    }

    private void openPlayStoreRating(PreferenceStore preferenceStore) {
        preferenceStore.setRatingStatus(RateAppStatus.RATED);
        // Reports the rating to the server; the reply is not used.
        ZalroriaApi.hasRated()
            .enqueue(new ApiCallback<Boolean>() {
                @Override
                public void onResult(Boolean response, boolean isSuccess, String error) {}
            });
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A market scheme URI for this package, which a store app installed on the device handles.
        intent.setData(Uri.parse("market://details?id=uk.co.zalroria.zalroria"));
        this.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then closes the current page's open search; only when
        // neither applies does it fall through to the default behaviour.
        if (this.drawerOpen) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else if (!(this.pagerAdapter.getFragment(this.viewPager.getCurrentItem()) != null &&
                this.pagerAdapter.getFragment(this.viewPager.getCurrentItem()).closeSearchIfOpen())) {
            super.onBackPressed();
        }
    }

    @OnClick
    public void onHamburgerMenuClick(View view) {
        // The hamburger icon toggles the drawer, which is attached at the end edge.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    private void notifyCurrentFragment() {
        // Looks up the fragment for the visible page; the adapter can return null, and then
        // nothing is closed.
        AbstractMainFragment fragment = this.pagerAdapter.getFragment(this.viewPager.getCurrentItem());
        if (fragment != null)
            fragment.closeSearchIfOpen();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Services stop only when this activity is really finishing, not when it just goes to the
        // background.
        if (this.isFinishing()) {
            ServiceManager.getInstance().stop();
        }
        if (rateDialog != null) {
            // Dismissing here keeps a dialog that is still showing from leaking its window when
            // the activity is destroyed; the instance is kept for the next showing.
            rateDialog.dismiss();
        }
    }

    private View findBottomMenuView(int viewId) {
        for (View view : this.bottomMenuViews)
            if (viewId == view.getId())
                return view;
        return null;
    }

    private void clearNewOfferNotifications() {
        // getSystemService may return null, so the cancel step runs only when a
        // NotificationManager is available.
        Optional.ofNullable(
            getSystemService(NotificationManager.class)
        )
            .ifPresent(this::cancelNewOfferNotifications);
    }

    private void maybeRequestNotificationPermission() {
        // Notification posting became a runtime permission on Android 13 (Tiramisu); on older
        // releases there is nothing to ask for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;

        if (
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) !=
                PackageManager.PERMISSION_GRANTED
        ) {
            // The rationale is shown when the system asks for it, and also on the very first
            // request (count 0), when the system flag is still false.
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) ||
                PreferenceStore.getInstance().getNotificationRequestCount() == 0;

            // NotificationTiming decides when the prompt may appear again; each time it does, the
            // current time is recorded as a request, which also raises the count above.
            if (NotificationTiming.shouldShowNotificationPrompt()) {
                RationaleDialog.newInstance(showRationale)
                    .show(getSupportFragmentManager(), "ApplicationNotificationsDialog");
                long currentTime = Calendar.getInstance().getTimeInMillis();
                PreferenceStore.getInstance().recordNotificationRequest(currentTime);
            }
        }
    }

    @Override
    public void onConfirm() {
        // Runs when the rationale dialog is confirmed, and launches the system prompt only on
        // versions where the permission exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    @Subscribe
    public void onNewOfferEvent(NotificationsCountEvent event) {
        // Posted on the event bus when the notification count changes, so the bell icon is
        // refreshed.
        updateNotificationIcon();
    }

    private static void onNotificationPermissionResult(Boolean granted) {
    }

    private void updateNotificationIcon() {
        ZalroriaApi.getUnreadNotificationsCount()
            .enqueue(new ApiCallback<Long>() {
                @Override
                public void onResult(Long response, boolean isSuccess, String error) {
                    // A null response counts as zero, so a failed call shows the plain icon; any
                    // positive count switches to the new-notifications icon.
                    long count = response != null ? response : 0L;
                    int iconResId = count > 0
                        ? R.drawable.ic_notifications_new
                        : R.drawable.ic_notifications;
                    ivNotifications.setImageDrawable(ContextCompat.getDrawable(
                        MainActivity.this,
                        iconResId
                    ));
                }
            });
    }

    private void openNotifications(View view) {
        NotificationsActivity.start(this);
    }

    private static boolean isInChannel(String channelId, StatusBarNotification notification) {
        // Objects.equals lets a notification with no channel id be compared without a null check;
        // it simply does not match.
        return Objects.equals(
            notification.getNotification().getChannelId(),
            channelId
        );
    }

    private static void cancelNotification(
        NotificationManager notificationManager,
        StatusBarNotification notification
    ) {
        // A notification is cancelled by both its tag and its id, since the pair identifies it.
        notificationManager.cancel(notification.getTag(), notification.getId());
    }

    private void cancelNewOfferNotifications(
        NotificationManager notificationManager
    ) {
        String channelId = this.getString(
            R.string.new_offer_notification_channel_id
        );
        // getActiveNotifications lists only this app's own notifications; only those in the
        // new-offer channel are cancelled, and the rest stay.
        Arrays.stream(notificationManager.getActiveNotifications())
            .filter(notification -> isInChannel(channelId, notification))
            .forEach(notification ->
                cancelNotification(notificationManager, notification)
            );
    }
}
