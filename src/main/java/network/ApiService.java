package network;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

import uk.co.zalroria.zalroria.entity.CheckAppVersion;
import uk.co.zalroria.zalroria.entity.Event;
import uk.co.zalroria.zalroria.entity.EventReservation;
import uk.co.zalroria.zalroria.entity.Industry;
import uk.co.zalroria.zalroria.entity.InviteCode;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.PremiumPrices;
import uk.co.zalroria.zalroria.entity.Venue;
import uk.co.zalroria.zalroria.entity.request.ChangeEmailRequest;
import uk.co.zalroria.zalroria.entity.request.CheckVerificationCode;
import uk.co.zalroria.zalroria.entity.request.GetEventsRequest;
import uk.co.zalroria.zalroria.entity.request.GetOffersRequest;
import uk.co.zalroria.zalroria.entity.request.HasRatedRequest;
import uk.co.zalroria.zalroria.entity.request.LoginRequest;
import uk.co.zalroria.zalroria.entity.request.MakePaymentRequest;
import uk.co.zalroria.zalroria.entity.request.MakeReservationRequest;
import uk.co.zalroria.zalroria.entity.request.SendFCMTokenRequest;
import uk.co.zalroria.zalroria.entity.request.SetNewPassword;
import uk.co.zalroria.zalroria.entity.request.UpdateNotificationsRequestItem;
import uk.co.zalroria.zalroria.entity.request.UpdateProfileRequest;
import uk.co.zalroria.zalroria.entity.request.ZalroriaCardRequest;
import uk.co.zalroria.zalroria.entity.response.EventsResponse;
import uk.co.zalroria.zalroria.entity.response.InvitationCodeResponse;
import uk.co.zalroria.zalroria.entity.response.LoginRegisterResponse;
import uk.co.zalroria.zalroria.entity.response.MakePaymentResponse;
import uk.co.zalroria.zalroria.entity.response.NotificationsResponse;
import uk.co.zalroria.zalroria.entity.response.SimpleVenue;
import uk.co.zalroria.zalroria.entity.response.SimpleVenueItem;
import uk.co.zalroria.zalroria.entity.response.UpdateProfileResponse;
import uk.co.zalroria.zalroria.entity.response.VenuesResponse;
import uk.co.zalroria.zalroria.entity.response.ZalroriaCardResponse;

/**
 * The backend's HTTP API as Retrofit sees it. Method names are the ones ZalroriaApi calls; paths
 * are relative, so they resolve against the base URL ApiClient gives Retrofit. Scalar replies are
 * bare JSON values, and errors arrive as a non-2xx status with a {"message"} body.
 */
public interface ApiService {

    // Authentication and registration

    /** Logs in with email and password, or with a stored Facebook token. */
    @POST("api/auth/login")
    Call<LoginRegisterResponse> login(@Body LoginRequest loginRequest);

    /** Sends a registration or membership application as multipart form data. */
    @Multipart
    @POST("api/auth/register")
    Call<LoginRegisterResponse> uploadFormData(@PartMap Map<String, RequestBody> formData,
                                               @Part MultipartBody.Part image,
                                               @Part MultipartBody.Part screenshot,
                                               @Query("receiveNewsletter") Boolean receiveNewsletter);

    /** Tells whether a member has this email; with sendCode, a code goes to a new address. */
    @GET("api/auth/email-exists")
    Call<Boolean> checkEmailExists(@Query("email") String email, @Query("sendCode") boolean sendCode);

    /** Checks that an email is free for registration and sends it a code; 409 when taken. */
    @GET("api/auth/email-check")
    Call<Boolean> checkRegistrationEmail(@Query("email") String email);

    /** Sends a password reset code to a member's email. */
    @POST("api/auth/password/code")
    Call<Boolean> sendPasswordResetCode(@Query("email") String email);

    /** Checks an emailed code without using it up. */
    @POST("api/auth/code/verify")
    Call<Boolean> verifyCode(@Body CheckVerificationCode checkVerificationCode);

    /** Sets a new password, proven by an emailed code. */
    @POST("api/auth/password")
    Call<Boolean> setNewPassword(@Body SetNewPassword setNewPassword);

    /** Sends the current code for an email again. */
    @POST("api/auth/code/resend")
    Call<Boolean> resendCode(@Query("email") String email);

    /** Confirms an email with its code and logs the member in. */
    @POST("api/auth/code-login")
    Call<LoginRegisterResponse> loginWithCode(@Query("code") String code,
                                            @Query("receiveNewsletter") Boolean receiveNewsletter);

    /** Confirms a registration email with its code. */
    @POST("api/auth/registration/verify")
    Call<Boolean> verifyRegistrationCode(@Query("email") String email, @Query("code") String code);

    /** Looks up an invite code. */
    @GET("api/invite-codes/{code}")
    Call<InviteCode> findInviteCode(@Path("code") String code);

    /** Tells whether this app version must or may be updated. */
    @GET("api/app/version")
    Call<CheckAppVersion> checkAppVersion(@Query("version") String version,
                                            @Query("platform") String platform);

    // The member

    /** Stores the device's push token for the member. */
    @PUT("api/members/me/push-token")
    Call<Boolean> sendFcmToken(@Body SendFCMTokenRequest sendFCMTokenRequest);

    /** The logged-in member. */
    @GET("api/members/me")
    Call<Member> fetchCurrent();

    /** Deletes the logged-in member's account (profile screen); answers with the member as it was. */
    @DELETE("api/members/me")
    Call<Member> deleteAccount();

    /** Premium membership prices. */
    @GET("api/membership/prices")
    Call<PremiumPrices> getPremiumPrices();

    /** The industries a member can choose from. */
    @GET("api/industries")
    Call<List<Industry>> getIndustries();

    /** Updates the member's profile. */
    @PUT("api/members/me")
    Call<UpdateProfileResponse> updateProfile(@Body UpdateProfileRequest updateProfileRequest);

    /** Replaces the member's profile photo with the "image" part. */
    @Multipart
    @POST("api/members/me/image")
    Call<Boolean> uploadProfileImage(@Part MultipartBody.Part image);

    /** Starts an email change and sends a code to the new address. */
    @POST("api/members/me/email")
    Call<Boolean> changeEmail(@Body ChangeEmailRequest changeEmailRequest);

    /** Records that the member rated the app. */
    @PUT("api/members/me/rated")
    Call<Boolean> hasRated(@Body HasRatedRequest hasRatedRequest);

    /** Records that the member opened the app. */
    @POST("api/members/{memberId}/ping")
    Call<Boolean> pingMember(@Path("memberId") int memberId);

    /** The member's invite code with the invites left. */
    @GET("api/members/me/invite-code")
    Call<InvitationCodeResponse> getInviteCode();

    /** An unused invite code of the given type ("Standard" or "Premium"), made if needed. */
    @POST("api/members/me/invite-codes")
    Call<InvitationCodeResponse> getUnusedInviteCode(@Query("type") String type);

    // Notifications

    /** The number of notifications the member has not seen. */
    @GET("api/notifications/unread-count")
    Call<Long> getUnreadNotificationsCount();

    /** The member's notifications in groups. */
    @GET("api/notifications")
    Call<NotificationsResponse> getNotifications();

    /** Marks notifications as viewed. */
    @PUT("api/notifications/viewed")
    Call<Boolean> markNotificationsViewed(@Body List<UpdateNotificationsRequestItem> items);

    // Events

    /** One page of current or past events. */
    @POST("api/events/search")
    Call<EventsResponse> getEvents(@Body GetEventsRequest getEventsRequest);

    /** One event. */
    @GET("api/events/{eventId}")
    Call<Event> getEvent(@Path("eventId") int eventId);

    /** Cancels the member's attendance at an event. */
    @POST("api/events/{eventId}/cancel")
    Call<Boolean> cancelAttendance(@Path("eventId") int eventId);

    /** The member's reservation for an event. */
    @GET("api/events/{eventId}/reservation")
    Call<EventReservation> getEventReservation(@Path("eventId") int eventId);

    /** Reserves a place at the event named in the body, with its guests. */
    @POST("api/events/reservations")
    Call<String> makeReservation(@Body MakeReservationRequest makeReservationRequest);

    // Venues and offers

    /** One page of venues of one type with their offers. */
    @POST("api/offers/search")
    Call<VenuesResponse> getCategoryOffers(@Body GetOffersRequest getOffersRequest);

    /** All venues with offers for the map. */
    @POST("api/offers/map")
    Call<List<SimpleVenueItem>> getOffers(@Body GetOffersRequest getOffersRequest);

    /** A venue's details for one type ("Restaurant" or "Bar"). */
    @GET("api/venues/{venueId}")
    Call<Venue> getVenue(@Path("venueId") int venueId, @Query("type") String type);

    /** The venues that have an offer on the given day, for the Zalroria card. */
    @GET("api/card/venues")
    Call<List<SimpleVenue>> getCardVenues(@Query("day") String day);

    /** Issues a Zalroria card for a venue. */
    @POST("api/card")
    Call<ZalroriaCardResponse> createZalroriaCard(@Body ZalroriaCardRequest zalroriaCardRequest);

    // Payments

    /** Starts a premium membership payment. */
    @POST("api/payments/membership")
    Call<MakePaymentResponse> makePayment(@Body MakePaymentRequest makePaymentRequest);

    /** Stores a new card for the membership. */
    @PUT("api/payments/payment-method")
    Call<Boolean> renewMembership(@Body MakePaymentRequest makePaymentRequest);

    /** Cancels the member's premium subscription at the end of its period. */
    @POST("api/payments/membership/{memberId}/cancel")
    Call<Boolean> cancelMembership(@Path("memberId") int memberId);
}
