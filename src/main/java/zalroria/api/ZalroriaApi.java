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
 * This is a static facade: each method forwards to ApiClient.INSTANCE.getService() and keeps no
 * state of its own. Arguments are passed on as given.
 */
public abstract class ZalroriaApi {
    public static Call fetchAll() {
        return ApiClient.INSTANCE.getService().fetchAll();
    }

    public static Call fetchDefault() {
        return ApiClient.INSTANCE.getService().fetchDefault();
    }

    public static Call fetchList() {
        return ApiClient.INSTANCE.getService().fetchList();
    }

    public static Call fetchById(int id) {
        return ApiClient.INSTANCE.getService().fetchById(id);
    }

    public static Call fetchByName(String name) {
        return ApiClient.INSTANCE.getService().fetchByName(name);
    }

    public static Call fetchCurrent() {
        return ApiClient.INSTANCE.getService().fetchCurrent();
    }

    public static Call fetchByIds(List ids) {
        return ApiClient.INSTANCE.getService().fetchByIds(ids);
    }

    public static Call fetchByCode(String code) {
        return ApiClient.INSTANCE.getService().fetchByCode(code);
    }

    public static Call fetchByKey(String key) {
        return ApiClient.INSTANCE.getService().fetchByKey(key);
    }

    public static Call updateOptIn(String key, Boolean flag) {
        return ApiClient.INSTANCE.getService().updateOptIn(key, flag);
    }

    public static Call verifyCode(CheckVerificationCode verificationCode) {
        return ApiClient.INSTANCE.getService().verifyCode(verificationCode);
    }

    public static Call fetchBySlug(String slug) {
        return ApiClient.INSTANCE.getService().fetchBySlug(slug);
    }

    public static Call fetchByToken(String token) {
        return ApiClient.INSTANCE.getService().fetchByToken(token);
    }

    public static Call login(LoginRequest loginRequest) {
        return ApiClient.INSTANCE.getService().login(loginRequest);
    }

    public static Call fetchByIdAndName(int venueId, String name) {
        return ApiClient.INSTANCE.getService().fetchByIdAndName(venueId, name);
    }

    public static Call fetchAllOffers() {
        return ApiClient.INSTANCE.getService().fetchAllOffers();
    }

    public static Call getOfferById(int offerId) {
        return ApiClient.INSTANCE.getService().getOffer(offerId);
    }

    /**
     * Requests the platform config, always sending "android" as the platform.
     */
    public static Call getPlatformConfig(String deviceType) {
        return ApiClient.INSTANCE.getService().getPlatformConfig(deviceType, "android");
    }

    public static Call setValue(String venueId, String rating) {
        return ApiClient.INSTANCE.getService().setValue(venueId, rating);
    }

    public static Call updateSetting(String venueId, boolean value) {
        return ApiClient.INSTANCE.getService().updateSetting(venueId, value);
    }

    public static Call makeReservation(int venueId, List reservations) {
        // venueId and the reservation list are wrapped as they are; an empty or null list is not
        // rejected here.
        MakeReservationRequest makeReservationRequest = new MakeReservationRequest();
        makeReservationRequest.setEventId(venueId);
        makeReservationRequest.setGuests(reservations);

        return ApiClient.INSTANCE.getService().makeReservation(makeReservationRequest);
    }

    public static Call getVenueById(int venueToken) {
        // The int parameter is passed straight to getVenue as the identifier.
        return ApiClient.INSTANCE.getService().getVenue(venueToken);
    }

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
        // This mutates the caller's params object, so the same instance later shows venue type
        // "Bar" and any rewritten area.
        params.setType("Bar");

        // The "Central" area is sent as "WestEnd".
        if (params.getLocation() != null && params.getLocation().equals("Central")) {
            params.setLocation("WestEnd");
        }

        return ApiClient.INSTANCE.getService().getCategoryOffers(params);
    }

    public static Call getUserDetails() {
        // The day is read from WeekDays.getToday() at call time, not passed in, so the request
        // asks for whichever day that holds when this runs.
        String day = WeekDays.getToday().getFullName();
        return ApiClient.INSTANCE.getService().getUserDetails(day);
    }

    public static Call getMembership(int membershipId) {
        return ApiClient.INSTANCE.getService().getMembership(membershipId);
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
        // This overwrites whatever venue type the caller set, so the same params object can't be
        // reused for bar offers without resetting it.
        params.setType("Restaurant");
        // This repeats the area rewrite in getBarOffers. Keep all three copies in step, or Central
        // areas will be sent differently per endpoint.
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
        // This is the same case-sensitive Central rewrite as the category offer calls. A null area
        // passes through untouched.
        if (params.getLocation() != null && params.getLocation().equals("Central")) {
            params.setLocation("WestEnd");
        }
        return ApiClient.INSTANCE.getService().getOffers(params);
    }

    /**
     * Fetch booking by given id.
     */
    public static Call fetchBookingById(int id) {
        return ApiClient.INSTANCE.getService().getBooking(id);
    }

    public static Call fetchSession() {
        return ApiClient.INSTANCE.getService().getSession();
    }

    public static Call changeEmail(ChangeEmailRequest changeEmailRequest) {
        return ApiClient.INSTANCE.getService().changeEmail(changeEmailRequest);
    }

    /**
     * Uploads a file as the "image" part of a multipart request.
     */
    public static Call uploadProfileImage(File file) {
        // The whole file becomes the request body, and its local name is sent as the part's
        // filename under the field "image".
        RequestBody mFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("image", file.getName(), mFile);
        return ApiClient.INSTANCE.getService().uploadProfileImage(fileToUpload);
    }

    /**
     * Sends the FCM token to the api.
     */
    public static Call sendFcmToken(String fcmToken) {
        SendFCMTokenRequest sendFCMTokenRequest = new SendFCMTokenRequest(fcmToken);
        return ApiClient.INSTANCE.getService().sendFcmToken(sendFCMTokenRequest);
    }

    public static Call hasRated() {
        // This sends a request object with no fields set by this code.
        HasRatedRequest hasRatedRequest = new HasRatedRequest();
        return ApiClient.INSTANCE.getService().hasRated(hasRatedRequest);
    }

    public static Call setNewPassword(SetNewPassword setNewPassword) {
        return ApiClient.INSTANCE.getService().setNewPassword(setNewPassword);
    }

    public static Call renewMembership(int userId, MembershipRenewalType membershipRenewalType, String stripeToken,
                                      String last4Digits) {
        // This builds exactly the same request as makePayment and differs only in the endpoint
        // called. A null membershipRenewalType throws a NullPointerException here before any
        // request is made.
        MakePaymentRequest makePaymentRequest = new MakePaymentRequest();
        makePaymentRequest.setMemberId(userId);
        makePaymentRequest.setMembershipRenewalType(membershipRenewalType.getType());
        makePaymentRequest.setStripeToken(stripeToken);
        makePaymentRequest.setCardLast4Digits(last4Digits);

        return ApiClient.INSTANCE.getService().renewMembership(makePaymentRequest);
    }

    public static Call fetchProfile() {
        return ApiClient.INSTANCE.getService().fetchProfile();
    }

    public static Call updateProfile(String email,
                                    boolean receiveNewsletter,
                                    Date dob,
                                    String industryId,
                                    String otherIndustry,
                                    String university,
                                    String employer,
                                    String jobRole) {
        // Every field is copied into the request, including nulls, so callers updating one field
        // must still supply the others.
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
        // This has the same fields and null behaviour as renewMembership but goes to the
        // makePayment endpoint. Changes to one request shape likely belong in both.
        MakePaymentRequest makePaymentRequest = new MakePaymentRequest();
        makePaymentRequest.setMemberId(userid);
        makePaymentRequest.setMembershipRenewalType(membershipRenewalType.getType());
        makePaymentRequest.setStripeToken(stripeToken);
        makePaymentRequest.setCardLast4Digits(last4digits);

        return ApiClient.INSTANCE.getService().makePayment(makePaymentRequest);
    }
}
