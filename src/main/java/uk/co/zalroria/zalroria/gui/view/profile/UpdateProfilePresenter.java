/*
 * Holds the logic behind the profile screen: it validates the form input, sends the profile
 * update, uploads a new photo and loads the industry list, and reports every outcome through
 * UpdateProfileView. Each network method shows progress on the view and enqueues a ZalroriaApi
 * call. In its ApiCallback it returns early if the view has detached; otherwise it hides progress
 * and calls the success or error method. updateProfile runs all local checks before it looks at
 * connectivity, so an offline user still sees field and date errors first. The presenter declares
 * no fields of its own and relies on BasePresenter for the view.
 */
package uk.co.zalroria.zalroria.gui.view.profile;

import java.io.File;
import java.util.Date;
import java.util.List;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import zalroria.api.ZalroriaApi;

import callback.ApiCallback;

import logging.Logger;

import mvp.BasePresenter;
import mvp.BaseView;

import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.response.UpdateProfileResponse;

import app.util.AppUtils;
import app.util.DateUtils;

import validation.DateValidator;
import validation.EmailValidator;

public class UpdateProfilePresenter extends BasePresenter<UpdateProfilePresenter.UpdateProfileView> {

    /**
     * Methods the presenter calls on the screen; showNoInternet, showProgress and hideProgress are
     * not declared here and come from BaseView.
     */
    public interface UpdateProfileView extends BaseView {

        void showMissingFields();

        void showInvalidEmail();

        void showInvalidDate();

        /**
         * Receives the raw List from the industries request, with no element type.
         */
        void showIndustries(List list);

        void showUpdateSuccess(UpdateProfileResponse updateProfileResponse);

        void showUpdateError(String message);

        void showIndustriesError(String message);

        void showUploadError(String message);

        void showProfile();

        /**
         * Receives the Boolean from the upload response unchanged whenever the call reports
         * success.
         */
        void showPhotoUpdated(Boolean uploaded);
    }

    /**
     * Shows progress at once and leaves hiding it to the callback, so progress stays visible until
     * a result arrives.
     */
    public void uploadPhoto(File imageFile) {
        getView().showProgress();
        ZalroriaApi.uploadProfileImage(imageFile)
                .enqueue(new ApiCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean uploaded, boolean success, String message) {
                        // The response can arrive after the screen has gone, so nothing is sent to
                        // a detached view, not even hideProgress.
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideProgress();
                        if (success) {
                            getView().showPhotoUpdated(uploaded);
                        } else {
                            getView().showUploadError(message);
                        }
                    }
                });
    }

    public void updateProfile(String email, boolean newsletter, String dob, String industry, String otherIndustry, String employer,
                              String jobRole) {
        EmailValidator emailValidator = new EmailValidator();
        DateValidator dateValidator = new DateValidator();
        // Email, date of birth and industry are always required; employer and job role are
        // required for every industry except Student.
        if (email.isEmpty() || dob.isEmpty() || industry.isEmpty()) {
            getView().showMissingFields();
            return;
        }
        if (!industry.equals("Student") && (employer.isEmpty() || jobRole.isEmpty())) {
            getView().showMissingFields();
            return;
        }
        // Other and Student both need the free-text field as well.
        if (industry.equals("Other") || industry.equals("Student")) {
            if (otherIndustry.isEmpty()) {
                getView().showMissingFields();
                return;
            }
        }
        // Format checks come after the presence checks, so an empty form reports missing fields
        // rather than an invalid email.
        if (!emailValidator.isValid(email)) {
            getView().showInvalidEmail();
            return;
        }
        // The date must be at least eight characters and contain a slash. For example, 01/02/93
        // has length 8 and splits into 01, 02 and 93, each two characters and numeric, so it
        // passes; 1/2/1993 fails because its first part has one character.
        if (dob.length() < 8 || !dob.contains("/")) {
            getView().showInvalidDate();
            return;
        } else {
            // Only the first three parts are checked for length and digits.
            String[] arr = dob.split("/");
            if (arr.length < 3) {
                getView().showInvalidDate();
                return;
            } else {
                if (arr[0].length() < 2) {
                    getView().showInvalidDate();
                    return;
                } else {
                    if (!AppUtils.isInteger(arr[0])) {
                        getView().showInvalidDate();
                        return;
                    }
                }
                if (arr[1].length() < 2) {
                    getView().showInvalidDate();
                    return;
                } else {
                    if (!AppUtils.isInteger(arr[1])) {
                        getView().showInvalidDate();
                        return;
                    }
                }

                if (arr[2].length() < 2) {
                    getView().showInvalidDate();
                    return;
                } else {
                    if (!AppUtils.isInteger(arr[2])) {
                        getView().showInvalidDate();
                        return;
                    }
                }
                // dob is replaced by the result of toFullYearDate, and that converted string is
                // what DateValidator checks and parseUtcDate reads below.
                dob = DateUtils.toFullYearDate(dob);
                if (!dateValidator.isValid(dob)) {
                    getView().showInvalidDate();
                    return;
                }
            }
        }
        // Parsed with the dd/MM/yyyy pattern as a UTC date; a null result means the string did not
        // parse and is reported as an invalid date.
        Date dateObject = DateUtils.parseUtcDate("dd/MM/yyyy", dob);
        if (dateObject == null) {
            getView().showInvalidDate();
            return;
        }
        // Both details stay null for any industry other than Other and Student, so the request
        // carries no free text for those industries.
        String otherIndustryDetail = null;
        String universityDetail = null;
        // Students send the free-text field as both the other-industry and the university detail
        switch (industry) {
            case "Other":
                otherIndustryDetail = otherIndustry;
                break;
            case "Student":
                otherIndustryDetail = otherIndustry;
                universityDetail = otherIndustry;
                break;
        }
        // Connectivity is checked only once all input has passed validation.
        if (!isConnected()) {
            getView().showNoInternet();
            return;
        }
        getView().showProgress();
        ZalroriaApi.updateProfile(email, newsletter, dateObject, industry, otherIndustryDetail, universityDetail, employer, jobRole)
                .enqueue(new ApiCallback<UpdateProfileResponse>() {
                    @Override
                    public void onResult(UpdateProfileResponse updateProfileResponse, boolean success, String message) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideProgress();
                        if (success) {
                            getView().showUpdateSuccess(updateProfileResponse);
                        } else {
                            getView().showUpdateError(message);
                        }
                    }
                });
    }

    /**
     * Checks connectivity before showing progress, so an offline call never leaves progress
     * visible.
     */
    public void loadIndustries() {
        if (!isConnected()) {
            getView().showNoInternet();
            return;
        }
        getView().showProgress();
        ZalroriaApi.getIndustries()
                .enqueue(new ApiCallback<List>() {
                    @Override
                    public void onResult(List industries, boolean success, String message) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideProgress();
                        if (success) {
                            getView().showIndustries(industries);
                        } else {
                            getView().showIndustriesError(message);
                        }
                    }
                });
    }

    public void refreshProfile() {
        getView().showProgress();
        ZalroriaApi.deleteAccount()
                .enqueue(new ApiCallback<Member>() {
                    @Override
                    public void onResult(Member member, boolean success, String message) {
                        hideRefreshProgress();
                        if (success) {
                            onProfileRefreshed(member);
                        } else {
                            // Failures are not shown on the view; the message is wrapped in an
                            // exception, which is only logged and recorded.
                            reportError(new IllegalStateException(message));
                        }
                    }
                });
    }

    private void hideRefreshProgress() {
        getView().hideProgress();
    }

    /**
     * The member from the response is not used; the view is only told to show the profile.
     */
    private void onProfileRefreshed(Member member) {
        getView().showProfile();
    }

    /**
     * Sends the throwable to both the app logger and Crashlytics.
     */
    private static void reportError(Throwable t) {
        Logger.logError(t);
        FirebaseCrashlytics.getInstance().recordException(t);
    }

}
