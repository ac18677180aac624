/*
 * Builds network calls for the app's backend, one static method per endpoint, each taking the
 * service from ApiClient.INSTANCE at call time and returning the raw Call that the service
 * produces. Most methods pass their arguments straight through. Others first pack loose arguments
 * into a fresh request object. The three offer methods instead rewrite the caller's
 * GetOffersRequest before sending it. Under Retrofit's model a Call sends nothing until the caller
 * executes or enqueues it, and this class holds no fields, so its methods can be called in any
 * order.
 */
package zalroria.api;

import network.ApiClient;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import app.state.WeekDays;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import uk.co.zalroria.zalroria.entity.enums.MembershipRenewalType;
import uk.co.zalroria.zalroria.entity.request.ChangeEmailRequest;
import uk.co.zalroria.zalroria.entity.request.CheckVerificationCode;
import uk.co.zalroria.zalroria.entity.request.GetEventsRequest;
import uk.co.zalroria.zalroria.entity.request.GetOffersRequest;
import uk.co.zalroria.zalroria.entity.request.HasRatedRequest;
import uk.co.zalroria.zalroria.entity.request.LoginRequest;
import uk.co.zalroria.zalroria.entity.request.MakePaymentRequest;
import uk.co.zalroria.zalroria.entity.request.MakeReservationRequest;
import uk.co.zalroria.zalroria.entity.request.ZalroriaCardRequest;
import uk.co.zalroria.zalroria.entity.request.SendFCMTokenRequest;
import uk.co.zalroria.zalroria.entity.request.SetNewPassword;
import uk.co.zalroria.zalroria.entity.request.UpdateProfileRequest;

import retrofit2.Call;

/**
 * Being abstract with only static methods, it is used through those methods and cannot be
 * instantiated directly. The raw Call return type carries no body type, so each caller decides how
 * to read its response.
 */
public abstract class ZalroriaApi {
    public static Call getInviteCode() {
        return ApiClient.INSTANCE.getService().getInviteCode();
    }

    public static Call deleteAccount() {
        return ApiClient.INSTANCE.getService().deleteAccount();
    }

    public static Call getIndustries() {
        return ApiClient.INSTANCE.getService().getIndustries();
    }

    public static Call getEventReservation(int eventId) {
        return ApiClient.INSTANCE.getService().getEventReservation(eventId);
    }

    public static Call getUnusedInviteCode(String type) {
        return ApiClient.INSTANCE.getService().getUnusedInviteCode(type);
    }

    public static Call fetchCurrent() {
        return ApiClient.INSTANCE.getService().fetchCurrent();
    }

    /**
     * The raw list is handed to the service as given, without checks on its size or contents.
     */
    public static Call markNotificationsViewed(List items) {
        return ApiClient.INSTANCE.getService().markNotificationsViewed(items);
    }

    public static Call checkRegistrationEmail(String email) {
        return ApiClient.INSTANCE.getService().checkRegistrationEmail(email);
    }

    public static Call findInviteCode(String code) {
        return ApiClient.INSTANCE.getService().findInviteCode(code);
    }

    /**
     * receiveNewsletter is a boxed Boolean, so a null is passed on unchanged rather than being
     * turned into false.
     */
    public static Call loginWithCode(String code, Boolean receiveNewsletter) {
        return ApiClient.INSTANCE.getService().loginWithCode(code, receiveNewsletter);
    }

    public static Call verifyCode(CheckVerificationCode verificationCode) {
        return ApiClient.INSTANCE.getService().verifyCode(verificationCode);
    }

    public static Call sendPasswordResetCode(String email) {
        return ApiClient.INSTANCE.getService().sendPasswordResetCode(email);
    }

    public static Call resendCode(String email) {
        return ApiClient.INSTANCE.getService().resendCode(email);
    }

    public static Call login(LoginRequest loginRequest) {
        return ApiClient.INSTANCE.getService().login(loginRequest);
    }

    public static Call getVenue(int venueId, String type) {
        return ApiClient.INSTANCE.getService().getVenue(venueId, type);
    }

    public static Call getNotifications() {
        return ApiClient.INSTANCE.getService().getNotifications();
    }

    public static Call cancelMembership(int memberId) {
        return ApiClient.INSTANCE.getService().cancelMembership(memberId);
    }

    /**
     * Asks whether this app version must or may be updated, always sending "android" as the platform.
     */
    public static Call checkAppVersion(String version) {
        return ApiClient.INSTANCE.getService().checkAppVersion(version, "android");
    }

    public static Call verifyRegistrationCode(String email, String code) {
        return ApiClient.INSTANCE.getService().verifyRegistrationCode(email, code);
    }

    public static Call checkEmailExists(String email, boolean sendCode) {
        return ApiClient.INSTANCE.getService().checkEmailExists(email, sendCode);
    }

    public static Call makeReservation(int eventId, List reservations) {
        // eventId and the reservation list are wrapped as they are; an empty or null list is not
        // rejected here.
        MakeReservationRequest makeReservationRequest = new MakeReservationRequest();
        makeReservationRequest.setEventId(eventId);
        makeReservationRequest.setGuests(reservations);

        // A new MakeReservationRequest is built on every call, so no reservation data carries over
        // from one call to the next.
        return ApiClient.INSTANCE.getService().makeReservation(makeReservationRequest);
    }

    public static Call pingMember(int memberId) {
        return ApiClient.INSTANCE.getService().pingMember(memberId);
    }

    /**
     * The field map and both image parts are forwarded as given; nothing here checks whether
     * either part is null.
     */
    public static Call uploadFormData(HashMap multipartFormDataMap, MultipartBody.Part eventImagePart,
                                     MultipartBody.Part venueImagePart, Boolean willAttendAsMember) {
        return ApiClient.INSTANCE.getService().uploadFormData(multipartFormDataMap, eventImagePart, venueImagePart, willAttendAsMember);
    }

    public static Call getEvents(GetEventsRequest params) {
        return ApiClient.INSTANCE.getService().getEvents(params);
    }

    /**
     * Get barOffers
     */
    public static Call getBarOffers(GetOffersRequest params) {
        // setType and the location rewrite below change the caller's own GetOffersRequest, so an
        // object reused after this call still holds "Bar" and any "WestEnd" location.
        params.setType("Bar");

        // The "Central" area is sent as "WestEnd".
        if (params.getLocation() != null && params.getLocation().equals("Central")) {
            params.setLocation("WestEnd");
        }

        // Bar and restaurant offers share the getCategoryOffers endpoint and differ only in the
        // type string set just before it.
        return ApiClient.INSTANCE.getService().getCategoryOffers(params);
    }

    public static Call getCardVenues() {
        // The day is read from WeekDays.getToday() at call time, not passed in, so the request
        // asks for whichever day that holds when this runs.
        String day = WeekDays.getToday().getFullName();
        return ApiClient.INSTANCE.getService().getCardVenues(day);
    }

    public static Call getEvent(int eventId) {
        return ApiClient.INSTANCE.getService().getEvent(eventId);
    }

    public static Call createZalroriaCard(int venueId, String type, String day, int partySize,
                                         double latitude, double longitude) {
        // The coordinates are passed through without rounding or range checks.
        ZalroriaCardRequest zalroriaCardRequest = new ZalroriaCardRequest();
        zalroriaCardRequest.setVenueId(venueId);
        zalroriaCardRequest.setType(type);
        zalroriaCardRequest.setDay(day);
        zalroriaCardRequest.setPartySize(partySize);
        zalroriaCardRequest.setLatitude(latitude);
        zalroriaCardRequest.setLongitude(longitude);
        return ApiClient.INSTANCE.getService().createZalroriaCard(zalroriaCardRequest);
    }

    /**
     * Get restaurantOffers
     */
    public static Call getRestaurantOffers(GetOffersRequest params) {
        // As in getBarOffers, the passed object is modified in place; here its type becomes
        // "Restaurant", overwriting whatever the caller had set.
        params.setType("Restaurant");
        // The match is exact and case-sensitive, so "Central" becomes "WestEnd" while "central" or
        // " Central" is sent unchanged. A null location skips the check instead of throwing.
        if (params.getLocation() != null && params.getLocation().equals("Central")) {
            params.setLocation("WestEnd");
        }
        return ApiClient.INSTANCE.getService().getCategoryOffers(params);
    }

    /**
     * Get offers
     */
    public static Call getOffers(GetOffersRequest params) {
        // Any venue type the caller set is replaced before sending, so filtering by it through
        // this method is not possible.
        params.setType("");
        // The same in-place location rewrite as in the other offer methods, applied after the type
        // has been reset.
        if (params.getLocation() != null && params.getLocation().equals("Central")) {
            params.setLocation("WestEnd");
        }
        // Unlike the bar and restaurant variants, this goes to the getOffers endpoint rather than
        // getCategoryOffers.
        return ApiClient.INSTANCE.getService().getOffers(params);
    }

    /**
     * Cancels the member's attendance at an event.
     */
    public static Call cancelAttendance(int eventId) {
        return ApiClient.INSTANCE.getService().cancelAttendance(eventId);
    }

    public static Call getUnreadNotificationsCount() {
        return ApiClient.INSTANCE.getService().getUnreadNotificationsCount();
    }

    public static Call changeEmail(ChangeEmailRequest changeEmailRequest) {
        return ApiClient.INSTANCE.getService().changeEmail(changeEmailRequest);
    }

    /**
     * Uploads a file as the "image" part of a multipart request.
     */
    public static Call uploadProfileImage(File file) {
        // The file itself becomes the part's body, typed as multipart/form-data.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Only file.getName() is used as the part's filename, so a file at some/dir/photo.jpg is
        // sent as photo.jpg and the directory path is not included.
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
        return ApiClient.INSTANCE.getService().uploadProfileImage(fileToUpload);
    }

    /**
     * Sends the FCM token to the api.
     */
    public static Call sendFcmToken(String fcmToken) {
        // The token is wrapped exactly as given; a null token is not filtered out here.
        SendFCMTokenRequest sendFCMTokenRequest = new SendFCMTokenRequest(fcmToken);
        return ApiClient.INSTANCE.getService().sendFcmToken(sendFCMTokenRequest);
    }

    public static Call hasRated() {
        // The request is sent as freshly constructed, with no field set by this method, so
        // anything it carries comes from its own construction.
        HasRatedRequest hasRatedRequest = new HasRatedRequest();
        return ApiClient.INSTANCE.getService().hasRated(hasRatedRequest);
    }

    public static Call setNewPassword(SetNewPassword setNewPassword) {
        return ApiClient.INSTANCE.getService().setNewPassword(setNewPassword);
    }

    public static Call renewMembership(int userId, MembershipRenewalType membershipRenewalType, String stripeToken,
                                      String last4Digits) {
        // Same request type and field mapping as makePayment; only the service endpoint differs.
        MakePaymentRequest makePaymentRequest = new MakePaymentRequest();
        makePaymentRequest.setMemberId(userId);
        // membershipRenewalType.getType() is called directly, so a null renewal type throws
        // NullPointerException before any Call is built.
        makePaymentRequest.setMembershipRenewalType(membershipRenewalType.getType());
        makePaymentRequest.setStripeToken(stripeToken);
        makePaymentRequest.setCardLast4Digits(last4Digits);

        return ApiClient.INSTANCE.getService().renewMembership(makePaymentRequest);
    }

    public static Call getPremiumPrices() {
        return ApiClient.INSTANCE.getService().getPremiumPrices();
    }

    public static Call updateProfile(String email,
                                    boolean receiveNewsletter,
                                    Date dob,
                                    String industryId,
                                    String otherIndustry,
                                    String university,
                                    String employer,
                                    String jobRole) {
        // No argument is checked or skipped; each value, including a null dob or industryId, is
        // set on the request just as given.
        UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest();
        updateProfileRequest.setEmail(email);
        updateProfileRequest.setReceiveNewsletter(receiveNewsletter);
        updateProfileRequest.setDob(dob);
        updateProfileRequest.setIndustryId(industryId);
        updateProfileRequest.setOtherIndustry(otherIndustry);
        updateProfileRequest.setUniversity(university);
        updateProfileRequest.setEmployer(employer);
        updateProfileRequest.setJobRole(jobRole);

        return ApiClient.INSTANCE.getService().updateProfile(updateProfileRequest);
    }

    public static Call makePayment(int userid,
                                  MembershipRenewalType membershipRenewalType,
                                  String stripeToken, String last4digits) {
        // Builds the same MakePaymentRequest as renewMembership, field for field, but sends it to
        // makePayment. Here too a null membershipRenewalType fails with NullPointerException at
        // the getType() call.
        MakePaymentRequest makePaymentRequest = new MakePaymentRequest();
        makePaymentRequest.setMemberId(userid);
        makePaymentRequest.setMembershipRenewalType(membershipRenewalType.getType());
        makePaymentRequest.setStripeToken(stripeToken);
        makePaymentRequest.setCardLast4Digits(last4digits);

        return ApiClient.INSTANCE.getService().makePayment(makePaymentRequest);
    }
}
