/*
 * Holds one member's account and profile data, filled from JSON through the @JsonProperty keys on
 * its fields and read back through getters. Some JSON keys differ from the field names: "doB"
 * fills dob and "industry" fills industryId, so renaming a key changes which data arrives. A few
 * fields declare no JSON key and are changed through setters, while several keyed fields, such as
 * id, status and type, have a getter but no setter. Boolean wrapper fields stay null when their
 * key is absent, while primitive booleans and ints fall back to false and 0.
 */
package uk.co.zalroria.zalroria.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.co.zalroria.zalroria.entity.enums.MembershipRenewalType;

public class Member extends BaseEntity {
    /**
     * Stays 0 when the "id" key is absent, and no setter is declared for it.
     */
    @JsonProperty("id")
    private int id;

    @JsonProperty("firstName")
    private String firstName;

    @JsonProperty("lastName")
    private String lastName;

    /**
     * Filled from the "doB" key, not "dob"; getDob returns this same Date instance, so changing
     * that object changes the member.
     */
    @JsonProperty("doB")
    private Date dob;

    @JsonProperty("gender")
    private String gender;

    @JsonProperty("emailVerified")
    private boolean emailVerified;

    @JsonProperty("stripeCustomerId")
    private String stripeCustomerId;

    @JsonProperty("cardLast4Digits")
    private String cardLast4Digits;

    /**
     * Has a getter but no setter; stays null when the key is absent.
     */
    @JsonProperty("expiryDate")
    private Date expiryDate;

    /**
     * Wrapper Boolean: null when the key is absent, so unboxing getHasPassword's result into a
     * boolean would throw NullPointerException.
     */
    @JsonProperty("hasPassword")
    private Boolean hasPassword;

    /**
     * Same null-when-absent rule as hasPassword.
     */
    @JsonProperty("hasRated")
    private Boolean hasRated;

    @JsonProperty("email")
    private String email;

    @JsonProperty("password")
    private String password;

    @JsonProperty("invitationCode")
    private String invitationCode;

    /**
     * No setter is declared; null when the key is absent, so code comparing statuses must allow
     * for null.
     */
    @JsonProperty("status")
    private MemberStatus status;

    /**
     * Null when the key is absent; isPremium treats null the same as Standard.
     */
    @JsonProperty("type")
    private MemberType type;

    @JsonProperty("membershipRenewalType")
    private MembershipRenewalType membershipRenewalType;

    /**
     * Starts as an empty list, so getFavourites returns non-null unless setFavourites stores null.
     */
    @JsonProperty("favourites")
    private List<String> favourites = new ArrayList<>();

    /**
     * No JSON key is declared; starts false, but the Boolean setter can store null.
     */
    private Boolean autoRenewEnabled = false;

    /**
     * No JSON key is declared; stays false until setTermsAccepted(true) is called.
     */
    private boolean termsAccepted;

    /**
     * Wrapper Boolean, so null when the key is absent, unlike the primitive flags around it.
     */
    @JsonProperty("isNewMember")
    private Boolean isNewMember;

    @JsonProperty("ratingOptOut")
    private Boolean ratingOptOut;

    @JsonProperty("ratingDeferred")
    private Boolean ratingDeferred;

    @JsonProperty("imageUrl")
    private String imageUrl;

    @JsonProperty("linkedIn")
    private String linkedIn;

    @JsonProperty("instagram")
    private String instagram;

    @JsonProperty("twitter")
    private String twitter;

    @JsonProperty("jobRole")
    private String jobRole;

    @JsonProperty("website")
    private String website;

    @JsonProperty("employer")
    private String employer;

    /**
     * Filled from the "industry" key, not "industryId".
     */
    @JsonProperty("industry")
    private String industryId;

    @JsonProperty("otherIndustry")
    private String otherIndustry;

    @JsonProperty("workEmail")
    private String workEmail;

    @JsonProperty("university")
    private String university;

    @JsonProperty("receiveNewsletter")
    private boolean receiveNewsletter;

    /**
     * No JSON key is declared, unlike receiveNewsletter; stays false until setMarketingOptIn is
     * called.
     */
    private boolean marketingOptIn;

    @JsonProperty("wasPremiumMember")
    private boolean wasPremiumMember;

    @JsonProperty("userCanceledPremiumMembership")
    private boolean userCanceledPremiumMembership;

    @JsonProperty("pausedPremiumMembership")
    private boolean pausedPremiumMembership;

    /**
     * Local File with no JSON key declared; it is set and read through its own accessors.
     */
    private File profilePhotoFile;

    private File backgroundPhotoFile;

    public MemberType getType() {
        return type;
    }

    public String getUniversity() {
        return university;
    }

    public String getWebsite() {
        return website;
    }

    public String getWorkEmail() {
        return workEmail;
    }

    public boolean isTermsAccepted() {
        return termsAccepted;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    /**
     * Returns the wrapper, so a test such as if (member.isNewMember()) throws NullPointerException
     * when the key was absent.
     */
    public Boolean isNewMember() {
        return isNewMember;
    }

    /**
     * Null when "ratingOptOut" was absent.
     */
    public Boolean getRatingOptOut() {
        return ratingOptOut;
    }

    /**
     * Null when "ratingDeferred" was absent.
     */
    public Boolean getRatingDeferred() {
        return ratingDeferred;
    }

    public boolean isPausedPremiumMembership() {
        return pausedPremiumMembership;
    }

    /**
     * Null-safe check: a null or Standard type gives false, and Premium gives true.
     */
    public boolean isPremium() {
        return type != null && type.equals(MemberType.Premium);
    }

    public boolean isReceiveNewsletter() {
        return receiveNewsletter;
    }

    public boolean isUserCanceledPremiumMembership() {
        return userCanceledPremiumMembership;
    }

    public boolean isMarketingOptIn() {
        return marketingOptIn;
    }

    public void setCardLast4Digits(String cardLast4Digits) {
        this.cardLast4Digits = cardLast4Digits;
    }

    /**
     * Accepts null, which getAutoRenewEnabled then returns instead of the initial false.
     */
    public void setAutoRenewEnabled(Boolean autoRenewEnabled) {
        this.autoRenewEnabled = autoRenewEnabled;
    }

    public void setTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    public void setDob(Date dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show here; passing
     * null replaces the initial empty list.
     */
    public void setFavourites(List<String> favourites) {
        this.favourites = favourites;
    }

    public void setProfilePhotoFile(File profilePhotoFile) {
        this.profilePhotoFile = profilePhotoFile;
    }

    public void setBackgroundPhotoFile(File backgroundPhotoFile) {
        this.backgroundPhotoFile = backgroundPhotoFile;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getCardLast4Digits() {
        return cardLast4Digits;
    }

    public void setJobRole(String jobRole) {
        this.jobRole = jobRole;
    }

    public Boolean getAutoRenewEnabled() {
        return autoRenewEnabled;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Date getDob() {
        return dob;
    }

    public void setLinkedIn(String linkedIn) {
        this.linkedIn = linkedIn;
    }

    public String getEmail() {
        return email;
    }

    public void setMembershipRenewalType(MembershipRenewalType membershipRenewalType) {
        this.membershipRenewalType = membershipRenewalType;
    }

    public String getEmployer() {
        return employer;
    }

    public void setOtherIndustry(String otherIndustry) {
        this.otherIndustry = otherIndustry;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns the stored list itself, so adding to it changes this member's favourites.
     */
    public List<String> getFavourites() {
        return favourites;
    }

    public void setPausedPremiumMembership(boolean pausedPremiumMembership) {
        this.pausedPremiumMembership = pausedPremiumMembership;
    }

    public File getProfilePhotoFile() {
        return profilePhotoFile;
    }

    public void setReceiveNewsletter(boolean receiveNewsletter) {
        this.receiveNewsletter = receiveNewsletter;
    }

    public File getBackgroundPhotoFile() {
        return backgroundPhotoFile;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public Boolean getHasPassword() {
        return hasPassword;
    }

    public void setUserCanceledPremiumMembership(boolean userCanceledPremiumMembership) {
        this.userCanceledPremiumMembership = userCanceledPremiumMembership;
    }

    public Boolean getHasRated() {
        return hasRated;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public int getId() {
        return id;
    }

    public void setWorkEmail(String workEmail) {
        this.workEmail = workEmail;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setMarketingOptIn(boolean marketingOptIn) {
        this.marketingOptIn = marketingOptIn;
    }

    public String getIndustryId() {
        return industryId;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getJobRole() {
        return jobRole;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLinkedIn() {
        return linkedIn;
    }

    public MembershipRenewalType getMembershipRenewalType() {
        return membershipRenewalType;
    }

    public String getOtherIndustry() {
        return otherIndustry;
    }

    public String getPassword() {
        return password;
    }

    public MemberStatus getStatus() {
        return status;
    }

    public String getStripeCustomerId() {
        return stripeCustomerId;
    }

    public String getTwitter() {
        return twitter;
    }
}
