package app.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.enums.RateAppStatus;
import uk.Moment;

/**
 * Helper class to handle CRUD interactions with shared preference data
 *
 */
public class PreferenceStore {

    /**
     * Created on first use; getInstance is synchronized so two threads cannot each create one.
     */
    private static PreferenceStore instance;

    /**
     * Until initDefaultPrefs has run, every method that reads generalPrefs or sessionPrefs without
     * a check throws NullPointerException.
     */
    private SharedPreferences generalPrefs = null;
    private SharedPreferences sessionPrefs = null;
    private SharedPreferences memberPrefs = null;

    private PreferenceStore () {

    }

    /**
     * Get singleton instance of preference store
     *
     * @return           Preference store
     */
    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    /**
     * Initialise default shared preferences
     *
     * @param context    Application context
     */
    public void initDefaultPrefs(Context context) {
        // Both handles open the same file, so clearSession also erases the notification request
        // count and date.
        sessionPrefs = context.getSharedPreferences("DefaultSharedPreferences", Context.MODE_PRIVATE);
        generalPrefs = context.getSharedPreferences("DefaultSharedPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Initialise member shared preferences
     *
     * @param context    Application context
     */
    public void initMemberPrefs(Context context, Member member) {
        if(member != null){
            // One file per member, named by the member id. It survives clearSession, which only
            // drops the reference.
            memberPrefs = context.getSharedPreferences(String.valueOf(member.getId()), Context.MODE_PRIVATE);
        } else {
            // A null member leaves memberPrefs as it was, possibly still pointing at an earlier
            // member's file.
            Log.e("error", "member.getId() = null");
        }
    }

    /**
     * Clear session values
     *
     */
    public void clearSession() {
        SharedPreferences.Editor editor = sessionPrefs.edit();
        editor.clear();
        editor.apply();

        // From here on, member getters return their defaults and member setters do nothing until
        // initMemberPrefs runs again. The first-visit pair has no such check and throws instead.
        memberPrefs = null;
    }

    /**
     * Get authentication token for member
     *
     */
    public String getAuthToken() {
        return sessionPrefs.getString("authToken", null);
    }

    /**
     * Get FCM token for device
     *
     */
    public String getFcmToken() {
        return sessionPrefs.getString("fcmToken", null);
    }

    /**
     * Get facebook authentication token for member
     *
     */
    public String getFacebookToken() {
        return sessionPrefs.getString("facebookToken", null);
    }

    /**
     * Get confirmation status for member
     *
     */
    public boolean isConfirmed() {
        return sessionPrefs.getBoolean("confirmed", false);
    }

    /**
     * Check whether a first visit event is pending
     *
     */
    public boolean isFirstVisitEventPending() {
        // Requires initMemberPrefs. A member with no stored flag reads as pending.
        return memberPrefs.getBoolean("visit_restaurants_for_the_first_time_event", true);
    }

    /**
     * Get the stored "last shown" time and date for member
     *
     */
    public Moment getLastShown() {
        Moment lastShown = null;
        if (memberPrefs != null) {
            // A value that was never stored reads as epoch millisecond 0. A null result only means
            // there is no member file.
            long epochMillis = memberPrefs.getLong("lastShown", 0);
            lastShown = Moment.ofEpochMilli(epochMillis);
        }

        return lastShown;
    }

    /**
     * Get rating status for member
     *
     */
    public RateAppStatus getRatingStatus() {
        RateAppStatus status = RateAppStatus.NONE;
        if (memberPrefs != null) {
            int storedStatus = memberPrefs.getInt("ratingStatus", 0);
            // Stored codes are 0 for NONE, 1 for ONCE and -1 for RATED; any other value is
            // SEVERAL. These must agree with the values setRatingStatus stores through getValue.
            switch(storedStatus) {
                case 0:
                    status = RateAppStatus.NONE;
                    break;
                case 1:
                    status = RateAppStatus.ONCE;
                    break;
                case -1:
                    status = RateAppStatus.RATED;
                    break;
                default:
                    status = RateAppStatus.SEVERAL;
                    break;
            }
        }

        return status;
    }

    /**
     * Get whether or not the member has visited a venue
     */
    public Boolean getHasVisitedVenue() {
        // Without a member file this reports true; with one, a missing key reports false.
        Boolean hasVisitedVenue = true;
        if (memberPrefs != null) {
            hasVisitedVenue = memberPrefs.getBoolean("hasVisitedVenue", false);
        }

        return hasVisitedVenue;
    }

    public int getNotificationRequestCount() {
        return generalPrefs.getInt("notification_request_count", 0);
    }

    public long getNotificationRequestLastDate() {
        return generalPrefs.getLong("notification_request_last_date", 0);
    }

    /**
     * Set authentication token for member
     *
     */
    public void setAuthToken(String token) {
        SharedPreferences.Editor editor = sessionPrefs.edit();
        editor.putString("authToken", token);
        editor.apply();
    }

    public void setFcmToken(String token) {
        SharedPreferences.Editor editor = sessionPrefs.edit();
        editor.putString("fcmToken", token);
        editor.apply();
    }

    /**
     * Set facebook authentication token for member
     *
     */
    public void setFacebookToken(String token) {
        SharedPreferences.Editor editor = sessionPrefs.edit();
        editor.putString("facebookToken", token);
        editor.apply();
    }

    /**
     * Set confirmation status for member
     *
     */
    public void setConfirmed(boolean confirmed) {
        SharedPreferences.Editor editor = sessionPrefs.edit();
        editor.putBoolean("confirmed", confirmed);
        editor.apply();
    }

    /**
     * Set whether or not a first visit event is pending
     *
     */
    public void setFirstVisitEventPending(boolean pending) {
        SharedPreferences.Editor editor = memberPrefs.edit();
        editor.putBoolean("visit_restaurants_for_the_first_time_event", pending);
        editor.apply();
    }

    /**
     * Set the "last shown" time and date for member
     *
     */
    public void setLastShown(Moment date) {
        if (memberPrefs != null) {
            SharedPreferences.Editor editor = memberPrefs.edit();
            // A null date throws NullPointerException here.
            editor.putLong("lastShown", date.toEpochMilli());
            editor.apply();
        }
    }

    public void recordNotificationRequest(long time) {
        SharedPreferences.Editor editor = generalPrefs.edit();
        // The count is read before apply, so each call adds one (2 becomes 3) and overwrites the
        // date.
        int requestCount = generalPrefs.getInt("notification_request_count", 0);
        editor.putLong("notification_request_last_date", time);
        editor.putInt("notification_request_count", requestCount + 1);
        editor.apply();
    }

    /**
     * Set rating status for member
     *
     */
    public void setRatingStatus(RateAppStatus status) {
        if (memberPrefs != null) {
            SharedPreferences.Editor editor = memberPrefs.edit();
            editor.putInt("ratingStatus", status.getValue());
            editor.apply();
        }
    }

    /**
     * Set whether or not the member has visited a venue
     *
     */
    public void setHasVisitedVenue(Boolean visited) {
        if (memberPrefs != null) {
            SharedPreferences.Editor editor = memberPrefs.edit();
            // A null visited throws when unboxed to the boolean that putBoolean takes.
            editor.putBoolean("hasVisitedVenue", visited);
            editor.apply();
        }
    }
}
