/*
 * JSON body for registering a member, carrying email, names, date of birth, gender, invitation
 * code, Facebook token and id, favourites, industry id, employer, job role and a push token. No
 * constructor or setter is declared here.
 */
package uk.co.zalroria.zalroria.entity.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

import uk.co.zalroria.zalroria.entity.BaseEntity;

public class RegisterRequest extends BaseEntity {
    @JsonProperty("email")
    private String email;
    @JsonProperty("firstName")
    private String firstName;
    @JsonProperty("lastName")
    private String lastName;
    @JsonProperty("dob")
    private Date dob;
    @JsonProperty("gender")
    private String gender;
    @JsonProperty("invitationCode")
    private String invitationCode;
    @JsonProperty("facebookToken")
    private String facebookToken;
    @JsonProperty("facebookId")
    private String facebookId;
    @JsonProperty("favourites")
    private List<String> favourites;

    @JsonProperty("industryId")
    private int industryId;
    @JsonProperty("employer")
    private String employer;
    @JsonProperty("jobRole")
    private String jobRole;
    /**
     * The Java name fcmToken is sent under the JSON key firebasePushToken, the same key
     * LoginRequest and SendFCMTokenRequest use.
     */
    @JsonProperty("firebasePushToken")
    private String fcmToken;
}
