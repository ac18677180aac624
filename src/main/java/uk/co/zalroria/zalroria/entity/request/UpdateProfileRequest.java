/*
 * Mutable JSON body for a profile update, filled through setters with email, date of birth,
 * university, industry, employer, job role, a free-text other industry and a newsletter flag.
 */
package uk.co.zalroria.zalroria.entity.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import uk.co.zalroria.zalroria.entity.BaseEntity;

public class UpdateProfileRequest extends BaseEntity {

    public UpdateProfileRequest() {
    }

    @JsonProperty("email")
    private String email;

    /**
     * No serializer is set on this field, so its JSON form follows the ObjectMapper's date
     * settings.
     */
    @JsonProperty("dob")
    private Date dob;

    @JsonProperty("university")
    private String university;

    /**
     * Held as a String and sent under the key "industry", unlike RegisterRequest's int industryId,
     * which is sent under "industryId".
     */
    @JsonProperty("industry")
    private String industryId;

    @JsonProperty("employer")
    private String employer;

    @JsonProperty("jobRole")
    private String jobRole;

    @JsonProperty("otherIndustry")
    private String otherIndustry;

    /**
     * Primitive, so a flag that setReceiveNewsletter never sets is false.
     */
    @JsonProperty("receiveNewsletter")
    private boolean receiveNewsletter;


    public void setDob(Date dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public void setJobRole(String jobRole) {
        this.jobRole = jobRole;
    }

    public void setOtherIndustry(String otherIndustry)
    {
        this.otherIndustry=otherIndustry;
    }

    public void setReceiveNewsletter(boolean receiveNewsletter) {
        this.receiveNewsletter = receiveNewsletter;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

}
