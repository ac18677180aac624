/*
 * Carries each registration page's answer up to the hosting activity, one call per answer.
 * Separate calls let a page ask the host to pick an avatar or a social screenshot or to send a
 * confirmation code. submitRegistration takes a flag telling whether the submission is the final
 * one.
 */
package registration;

import java.io.File;
import java.util.Date;
import java.util.List;

import uk.co.zalroria.zalroria.entity.Industry;

/**
 * Implemented by the activity that hosts the registration pages. Each page hands its answer on
 * through one of these calls, and the host stores it and shows the next page.
 */
public interface RegisterFragmentListener {

    void onNameEntered(String firstName, String lastName);

    void onEmailEntered(String email, boolean sendNewsletters);

    void onFavouritesSelected(List favourites);

    void onEmploymentEntered(String employer, String jobRole);

    void onAvatarSelected(File avatarFile);

    void onConfirmCodeRequested(String email);

    void onAvatarRequested();

    void onPasswordEntered(String pass);

    void onScreenshotSelected(File screenshotFile);

    void onSocialScreenshotRequested();

    void onDobSelected(Date date);

    void onIndustrySelected(Industry industry, String other);

    void onUniversityEntered(String university);

    void submitRegistration(boolean isFinalRegistration);
}
