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

public class UpdateProfilePresenter extends BasePresenter {

    public interface UpdateProfileView extends BaseView {

        void showMissingFields();

        void showInvalidEmail();

        void showInvalidDate();

        void showIndustries(List list);

        void showUpdateSuccess(UpdateProfileResponse updateProfileResponse);

        void showUpdateError(String message);

        void showIndustriesError(String message);

        void showUploadError(String message);

        void showProfile();

        void showPhotoUpdated(Boolean uploaded);
    }

    public void uploadPhoto(File imageFile) {
        ((UpdateProfileView) getView()).showProgress();
        ZalroriaApi.uploadProfileImage(imageFile)
                .enqueue(new ApiCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean uploaded, boolean success, String message) {
                        if (!isViewAttached()) {
                            return;
                        }
                        ((UpdateProfileView) getView()).hideProgress();
                        if (success) {
                            ((UpdateProfileView) getView()).showPhotoUpdated(uploaded);
                        } else {
                            ((UpdateProfileView) getView()).showUploadError(message);
                        }
                    }
                });
    }

    public void updateProfile(String email, boolean newsletter, String dob, String industry, String otherIndustry, String employer,
                              String jobRole) {
        EmailValidator emailValidator = new EmailValidator();
        DateValidator dateValidator = new DateValidator();
        if (email.isEmpty() || dob.isEmpty() || industry.isEmpty()) {
            ((UpdateProfileView) getView()).showMissingFields();
            return;
        }
        if (!industry.equals("Student") && (employer.isEmpty() || jobRole.isEmpty())) {
            ((UpdateProfileView) getView()).showMissingFields();
            return;
        }
        if (industry.equals("Other") || industry.equals("Student")) {
            if (otherIndustry.isEmpty()) {
                ((UpdateProfileView) getView()).showMissingFields();
                return;
            }
        }
        if (!emailValidator.isValid(email)) {
            ((UpdateProfileView) getView()).showInvalidEmail();
            return;
        }
        if (dob.length() < 8 || !dob.contains("/")) {
            ((UpdateProfileView) getView()).showInvalidDate();
            return;
        } else {
            String[] arr = dob.split("/");
            if (arr.length < 3) {
                ((UpdateProfileView) getView()).showInvalidDate();
                return;
            } else {
                if (arr[0].length() < 2) {
                    ((UpdateProfileView) getView()).showInvalidDate();
                    return;
                } else {
                    if (!AppUtils.isInteger(arr[0])) {
                        ((UpdateProfileView) getView()).showInvalidDate();
                        return;
                    }
                }
                if (arr[1].length() < 2) {
                    ((UpdateProfileView) getView()).showInvalidDate();
                    return;
                } else {
                    if (!AppUtils.isInteger(arr[1])) {
                        ((UpdateProfileView) getView()).showInvalidDate();
                        return;
                    }
                }

                if (arr[2].length() < 2) {
                    ((UpdateProfileView) getView()).showInvalidDate();
                    return;
                } else {
                    if (!AppUtils.isInteger(arr[2])) {
                        ((UpdateProfileView) getView()).showInvalidDate();
                        return;
                    }
                }
                dob = DateUtils.toFullYearDate(dob);
                if (!dateValidator.isValid(dob)) {
                    ((UpdateProfileView) getView()).showInvalidDate();
                    return;
                }
            }
        }
        Date dateObject = DateUtils.parseUtcDate("dd/MM/yyyy", dob);
        if (dateObject == null) {
            ((UpdateProfileView) getView()).showInvalidDate();
            return;
        }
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
        if (!isConnected()) {
            ((UpdateProfileView) getView()).showNoInternet();
            return;
        }
        ((UpdateProfileView) getView()).showProgress();
        ZalroriaApi.updateProfile(email, newsletter, dateObject, industry, otherIndustryDetail, universityDetail, employer, jobRole)
                .enqueue(new ApiCallback<UpdateProfileResponse>() {
                    @Override
                    public void onResult(UpdateProfileResponse updateProfileResponse, boolean success, String message) {
                        if (!isViewAttached()) {
                            return;
                        }
                        ((UpdateProfileView) getView()).hideProgress();
                        if (success) {
                            ((UpdateProfileView) getView()).showUpdateSuccess(updateProfileResponse);
                        } else {
                            ((UpdateProfileView) getView()).showUpdateError(message);
                        }
                    }
                });
    }

    public void loadIndustries() {
        if (!isConnected()) {
            ((UpdateProfileView) getView()).showNoInternet();
            return;
        }
        ((UpdateProfileView) getView()).showProgress();
        ZalroriaApi.getIndustries()
                .enqueue(new ApiCallback<List>() {
                    @Override
                    public void onResult(List industries, boolean success, String message) {
                        if (!isViewAttached()) {
                            return;
                        }
                        ((UpdateProfileView) getView()).hideProgress();
                        if (success) {
                            ((UpdateProfileView) getView()).showIndustries(industries);
                        } else {
                            ((UpdateProfileView) getView()).showIndustriesError(message);
                        }
                    }
                });
    }

    public void refreshProfile() {
        ((UpdateProfileView) getView()).showProgress();
        ZalroriaApi.deleteAccount()
                .enqueue(new ApiCallback<Member>() {
                    @Override
                    public void onResult(Member member, boolean success, String message) {
                        hideRefreshProgress();
                        if (success) {
                            onProfileRefreshed(member);
                        } else {
                            reportError(new IllegalStateException(message));
                        }
                    }
                });
    }

    private void hideRefreshProgress() {
        ((UpdateProfileView) getView()).hideProgress();
    }

    private void onProfileRefreshed(Member member) {
        ((UpdateProfileView) getView()).showProfile();
    }

    private static void reportError(Throwable t) {
        Logger.logError(t);
        FirebaseCrashlytics.getInstance().recordException(t);
    }

}
