/*
 * Application subclass that sets up process-wide services and holds the shared state that other
 * code reads through static getters: the event bus, the JSON mapper, the current member and the
 * premium prices. onCreate must run first, because it creates the bus and the mapper and assigns
 * instance, so those getters return null before it. setMember is the single path for changing the
 * member: it records a free-to-premium upgrade, updates crash-report identity and member
 * preferences, resends any stored FCM token, and subscribes to or unsubscribes from notification
 * topics.
 */
package uk.co.zalroria.zalroria;

import base.BaseApplication;

import callback.ApiCallback;
import config.Constants;
import app.notify.NotificationHelper;
import app.state.PreferenceStore;
import sdk.SdkInitializer;
import services.ServiceManager;

import com.facebook.appevents.AppEventsLogger;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.stripe.android.PaymentConfiguration;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import org.greenrobot.eventbus.EventBus;

import java.util.Optional;

import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.MemberStatus;
import uk.co.zalroria.zalroria.entity.PremiumPrices;

import zalroria.api.ZalroriaApi;

/**
 * The parent class of the application.
 * Does application-wide initialization.
 */
public class NightApp extends BaseApplication {
    private static EventBus store;
    private static NightApp instance;
    private static ObjectMapper objectMapper;
    private static Member member;
    private static PremiumPrices premiumPrices;

    public static EventBus getStore() {
        return store;
    }

    public static NightApp getInstance() {
        return instance;
    }

    public static ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    public static Member getMember() {
        return member;
    }

    public static PremiumPrices getPremiumPrices() {
        return premiumPrices;
    }

    /**
     * Logs the event only on a false-to-true change, for example from old isPremium false to new
     * true; a renewal where both are true logs nothing.
     */
    private void trackPremiumSubscription(Member newMember, Member oldMember) {
        if (!oldMember.isPremium() && newMember.isPremium()) {
            AppEventsLogger.newLogger(this).logEvent("premium_subscription");
        }
    }

    private void sendFcmToken(final String fcmToken) {
        ZalroriaApi.sendFcmToken(fcmToken).enqueue(new ResultCallback());
    }

    /**
     * Does nothing while member is null. Runs at start and on each setMember, so the member held
     * then gets its id and email attached to crash reports.
     */
    private void setCrashlyticsUser() {
        if (member != null) {
            FirebaseCrashlytics.getInstance().setUserId(String.valueOf(member.getId()));
            FirebaseCrashlytics.getInstance().setCustomKey("email", member.getEmail());
        }
    }

    public static void setPremiumPrices(PremiumPrices premiumPrices) {
        NightApp.premiumPrices = premiumPrices;
    }

    public void setMember(Member member) {
        if (member != null) {
            Optional.ofNullable(NightApp.member)
                    .ifPresent(oldMember -> trackPremiumSubscription(member, oldMember));
        }

        NightApp.member = member;
        setCrashlyticsUser();
        PreferenceStore.getInstance().initMemberPrefs(instance, member);
        // The stored token is sent again on every member change, whatever the new member is;
        // nothing is sent when no token is stored.
        Optional.ofNullable(PreferenceStore.getInstance().getFcmToken())
                .ifPresent(this::sendFcmToken);
        // Only members with status Accepted get topic subscriptions; a null member or any other
        // status unsubscribes.
        if (member != null && member.getStatus() == MemberStatus.Accepted) {
            NotificationHelper.subscribeToAll();
        } else {
            NotificationHelper.unsubscribeFromTopics();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setCrashlyticsUser();
        instance = this;
        store = new EventBus();
        objectMapper = new ObjectMapper();
        // Makes Jackson write Date fields as text instead of epoch-millisecond numbers.
        objectMapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
        PreferenceStore.getInstance().initDefaultPrefs(this);
        if (member != null) {
            PreferenceStore.getInstance().initMemberPrefs(this, member);
        }
        SdkInitializer.init(this);
        PaymentConfiguration.init(getApplicationContext(), Constants.STRIPE_API_KEY);
        ServiceManager.getInstance().init(this);
        // Every inflated view uses this default font unless its fontPath attribute names another;
        // ViewPump applies the interceptor when views are inflated.
        CalligraphyConfig config =
                new CalligraphyConfig.Builder().setDefaultFontPath("fonts/FuturaStd-Book_0.ttf").
                        setFontAttrId(R.attr.fontPath).
                        build();
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(config))
                .build());
        NotificationHelper.createChannels(this);
        // Same topic rule as in setMember, applied at startup to whatever member is already held.
        if (member != null && member.getStatus() == MemberStatus.Accepted) {
            NotificationHelper.subscribeToAll();
        } else {
            NotificationHelper.unsubscribeFromTopics();
        }

        PreferenceStore.getInstance().getFcmToken();
    }


    /**
     * Callback for the token upload; the outcome is dropped.
     */
    private class ResultCallback extends ApiCallback<Boolean> {

        @Override
        public void onResult(Boolean result, boolean success, String error) {
            // The result of sending the token is not used
        }
    }
}
