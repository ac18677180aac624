/*
 * Holds the profile fields returned after an update: email, image URL, job role, employer,
 * university, industry, other industry text and newsletter choice, each from the JSON key named in
 * its annotation.
 */
package uk.co.zalroria.zalroria.entity.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import uk.co.zalroria.zalroria.entity.BaseEntity;

public class UpdateProfileResponse extends BaseEntity {
    @JsonProperty("email")
    private String email;

    @JsonProperty("imageUrl")
    private String imageUrl;

    @JsonProperty("jobRole")
    private String jobRole;

    @JsonProperty("employer")
    private String employer;

    @JsonProperty("university")
    private String university;

    /**
     * JSON key "industry" is stored under the name industryId.
     */
    @JsonProperty("industry")
    private String industryId;

    @JsonProperty("otherIndustry")
    private String otherIndustry;

    /**
     * Primitive, so an absent key reads as false.
     */
    @JsonProperty("receiveNewsletter")
    private boolean receiveNewsletter;

    /**
     * Jackson skips this field when reading and writing, and no getter or setter is declared here.
     */
    @JsonIgnore
    private Date dob;

    public String getEmail() { return email; }
    public String getEmployer() { return employer; }
    public String getIndustryId() {
        return industryId;
    }
    public String getJobRole() { return jobRole; }
    public String getOtherIndustry() { return otherIndustry; }
    public boolean isReceiveNewsletter() { return receiveNewsletter; }
    public String getUniversity() { return university; }
}
