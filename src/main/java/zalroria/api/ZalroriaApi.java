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

import yd.i_2;

/**
 * This is a static facade: each method forwards to ApiClient.INSTANCE.getService() and keeps no
 * state of its own. Arguments are passed on as given.
 */
public abstract class ZalroriaApi {
    public static i_2 fetchAll() {
        return ApiClient.INSTANCE.getService().fetchAll();
    }

    public static i_2 fetchDefault() {
        return ApiClient.INSTANCE.getService().fetchDefault();
    }

    public static i_2 fetchList() {
        return ApiClient.INSTANCE.getService().fetchList();
    }

    public static i_2 fetchById(int id) {
        return ApiClient.INSTANCE.getService().fetchById(id);
    }

    public static i_2 fetchByName(String name) {
        return ApiClient.INSTANCE.getService().fetchByName(name);
    }

    public static i_2 fetchCurrent() {
        return ApiClient.INSTANCE.getService().fetchCurrent();
    }

    public static i_2 fetchByIds(List ids) {
        return ApiClient.INSTANCE.getService().fetchByIds(ids);
    }

    public static i_2 fetchByCode(String code) {
        return ApiClient.INSTANCE.getService().fetchByCode(code);
    }

    public static i_2 fetchByKey(String key) {
        return ApiClient.INSTANCE.getService().fetchByKey(key);
    }

    public static i_2 updateOptIn(String key, Boolean flag) {
        return ApiClient.INSTANCE.getService().updateOptIn(key, flag);
    }

    public static i_2 verifyCode(CheckVerificationCode verificationCode) {
        return ApiClient.INSTANCE.getService().verifyCode(verificationCode);
    }

    public static i_2 fetchBySlug(String slug) {
        return ApiClient.INSTANCE.getService().fetchBySlug(slug);
    }

    public static i_2 fetchByToken(String token) {
        return ApiClient.INSTANCE.getService().fetchByToken(token);
    }

    public static i_2 login(LoginRequest loginRequest) {
        return ApiClient.INSTANCE.getService().login(loginRequest);
    }

    public static i_2 fetchByIdAndName(int venueId, String name) {
        return ApiClient.INSTANCE.getService().fetchByIdAndName(venueId, name);
    }

    public static i_2 fetchAllOffers() {
        return ApiClient.INSTANCE.getService().fetchAllOffers();
    }

    public static i_2 getOfferById(int offerId) {
        return ApiClient.INSTANCE.getService().getOffer(offerId);
    }

    /**
     * Requests the platform config, always sending "android" as the platform.
     */
    public static i_2 getPlatformConfig(String deviceType) {
        return ApiClient.INSTANCE.getService().getPlatformConfig(deviceType, "android");
    }

    public static i_2 setValue(String venueId, String rating) {
        return ApiClient.INSTANCE.getService().setValue(venueId, rating);
    }

    public static i_2 updateSetting(String venueId, boolean value) {
        return ApiClient.INSTANCE.getService().updateSetting(venueId, value);
    }

    public static i_2 makeReservation(int venueId, List reservations) {
        // venueId and the reservation list are wrapped as they are; an empty or null list is not
        // rejected here.
        MakeReservationRequest makeReservationRequest = new MakeReservationRequest();
        makeReservationRequest.setVenueId(venueId);
        makeReservationRequest.setReservations(reservations);

        return ApiClient.INSTANCE.getService().makeReservation(makeReservationRequest);
    }

    public static i_2 getVenueById(int venueToken) {
        // The int parameter is passed straight to getVenue as the identifier.
        return ApiClient.INSTANCE.getService().getVenue(venueToken);
    }

    public static i_2 uploadFormData(HashMap multipartFormDataMap, MultipartBody.Part eventImagePart,
                                     MultipartBody.Part venueImagePart, Boolean willAttendAsMember) {
        return ApiClient.INSTANCE.getService().uploadFormData(multipartFormDataMap, eventImagePart, venueImagePart, willAttendAsMember);
    }

    public static i_2 getEvents(GetEventsRequest params) {
        return ApiClient.INSTANCE.getService().getEvents(params);
    }

    /**
     * Get barOffers
     */
    public static i_2 getBarOffers(GetOffersRequest params) {
        // This mutates the caller's params object, so the same instance later shows venue type
        // "Bar" and any rewritten area.
        params.setVenueType("Bar");

        // The "Central" area is sent as "WestEnd".
        if (params.getArea() != null && params.getArea().equals("Central")) {
            params.setArea("WestEnd");
        }

        return ApiClient.INSTANCE.getService().getCategoryOffers(params);
    }

    public static i_2 getUserDetails() {
        // The user id is read from WeekDays.getToday() at call time, not passed in, so the request
        // targets whichever user that holds when this runs.
        String userId = WeekDays.getToday().getUserId();
        return ApiClient.INSTANCE.getService().getUserDetails(userId);
    }

    public static i_2 getMembership(int membershipId) {
        return ApiClient.INSTANCE.getService().getMembership(membershipId);
    }

    public static i_2 createZalroriaCard(int venueId, String venueName, String date, int dayOfTheWeek,
                                         double hour, double min) {
        // Hour and minute are doubles and are passed through without rounding or range checks.
        ZalroriaCardRequest zalroriaCardRequest = new ZalroriaCardRequest();
        zalroriaCardRequest.setVenueId(venueId);
        zalroriaCardRequest.setVenueName(venueName);
        zalroriaCardRequest.setDate(date);
        zalroriaCardRequest.setDayOfTheWeek(dayOfTheWeek);
        zalroriaCardRequest.setHour(hour);
        zalroriaCardRequest.setMin(min);
        return ApiClient.INSTANCE.getService().createZalroriaCard(zalroriaCardRequest);
    }

    /**
     * Get restaurantOffers
     */
    public static i_2 getRestaurantOffers(GetOffersRequest params) {
        // This overwrites whatever venue type the caller set, so the same params object can't be
        // reused for bar offers without resetting it.
        params.setVenueType("Restaurant");
        // This repeats the area rewrite in getBarOffers. Keep all three copies in step, or Central
        // areas will be sent differently per endpoint.
        if (params.getArea() != null && params.getArea().equals("Central")) {
            params.setArea("WestEnd");
        }
        return ApiClient.INSTANCE.getService().getCategoryOffers(params);
    }

    /**
     * Get offers
     */
    public static i_2 getOffers(GetOffersRequest params) {
        // Any venue type and offer type the caller set are replaced before sending, so filtering
        // by them through this method is not possible.
        params.setVenueType("");
        params.setOfferType("");
        // This is the same case-sensitive Central rewrite as the category offer calls. A null area
        // passes through untouched.
        if (params.getArea() != null && params.getArea().equals("Central")) {
            params.setArea("WestEnd");
        }
        return ApiClient.INSTANCE.getService().getOffers(params);
    }

    /**
     * Fetch booking by given id.
     */
    public static i_2 fetchBookingById(int id) {
        return ApiClient.INSTANCE.getService().getBooking(id);
    }

    public static i_2 fetchSession() {
        return ApiClient.INSTANCE.getService().getSession();
    }

    public static i_2 changeEmail(ChangeEmailRequest changeEmailRequest) {
        return ApiClient.INSTANCE.getService().changeEmail(changeEmailRequest);
    }

    /**
     * Uploads a file as the "image" part of a multipart request.
     */
    public static i_2 uploadProfileImage(File file) {
        // The whole file becomes the request body, and its local name is sent as the part's
        // filename under the field "image".
        RequestBody mFile = RequestBody.create(MediaType.g("multipart/form-data"), file);
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("image", file.getName(), mFile);
        return ApiClient.INSTANCE.getService().uploadProfileImage(fileToUpload);
    }

    /**
     * Sends the FCM token to the api.
     */
    public static i_2 sendFcmToken(String fcmToken) {
        SendFCMTokenRequest sendFCMTokenRequest = new SendFCMTokenRequest(fcmToken);
        return ApiClient.INSTANCE.getService().sendFcmToken(sendFCMTokenRequest);
    }

    public static i_2 hasRated() {
        // This sends a request object with no fields set by this code.
        HasRatedRequest hasRatedRequest = new HasRatedRequest();
        return ApiClient.INSTANCE.getService().hasRated(hasRatedRequest);
    }

    public static i_2 setNewPassword(SetNewPassword setNewPassword) {
        return ApiClient.INSTANCE.getService().setNewPassword(setNewPassword);
    }

    public static i_2 renewMembership(int userId, MembershipRenewalType membershipRenewalType, String stripeToken,
                                      String last4Digits) {
        // This builds exactly the same request as makePayment and differs only in the endpoint
        // called. A null membershipRenewalType throws a NullPointerException here before any
        // request is made.
        MakePaymentRequest makePaymentRequest = new MakePaymentRequest();
        makePaymentRequest.setUserId(userId);
        makePaymentRequest.setRenewalType(membershipRenewalType.getType());
        makePaymentRequest.setStripeToken(stripeToken);
        makePaymentRequest.setLast4Digits(last4Digits);

        return ApiClient.INSTANCE.getService().renewMembership(makePaymentRequest);
    }

    public static i_2 fetchProfile() {
        return ApiClient.INSTANCE.getService().fetchProfile();
    }

    public static i_2 updateProfile(String phoneNumber,
                                    boolean receiveNewsletters,
                                    Date dob,
                                    String employerId,
                                    String industryId,
                                    String jobTitle,
                                    String otherIndustry,
                                    String universityId) {
        // Every field is copied into the request, including nulls, so callers updating one field
        // must still supply the others.
        UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest();
        updateProfileRequest.setPhoneNumber(phoneNumber);
        updateProfileRequest.setDob(dob);
        updateProfileRequest.setEmployerId(employerId);
        updateProfileRequest.setIndustryId(industryId);
        updateProfileRequest.setJobTitle(jobTitle);
        updateProfileRequest.setOtherIndustry(otherIndustry);
        updateProfileRequest.setUniversityId(universityId);
        updateProfileRequest.setReceiveNewsletters(receiveNewsletters);

        return ApiClient.INSTANCE.getService().updateProfile(updateProfileRequest);
    }

    public static i_2 makePayment(int userid,
                                  MembershipRenewalType membershipRenewalType,
                                  String stripeToken, String last4digits) {
        // This has the same fields and null behaviour as renewMembership but goes to the
        // makePayment endpoint. Changes to one request shape likely belong in both.
        MakePaymentRequest makePaymentRequest = new MakePaymentRequest();
        makePaymentRequest.setUserId(userid);
        makePaymentRequest.setRenewalType(membershipRenewalType.getType());
        makePaymentRequest.setStripeToken(stripeToken);
        makePaymentRequest.setLast4Digits(last4digits);

        return ApiClient.INSTANCE.getService().makePayment(makePaymentRequest);
    }
}
