/*
 * JSON body for logging in, carrying an email and password, a Facebook token, a Firebase push
 * token, the client name and the app version.
 */
package uk.co.zalroria.zalroria.entity.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.zalroria.zalroria.entity.BaseEntity;

public class LoginRequest extends BaseEntity {
    @JsonProperty("email")
    private String email;

    @JsonProperty("password")
    private String password;

    @JsonProperty("firebasePushToken")
    private String firebasePushToken;

    /**
     * Set to "android" on every instance, and no setter changes it.
     */
    @JsonProperty("client")
    private String client = "android";

    @JsonProperty("version")
    private String version;

    @JsonProperty("facebookToken")
    private String facebookToken;

    public LoginRequest() {
    }

    /**
     * Sets only the credentials: the Facebook token and version come from their setters, and the
     * push token has no setter here, so it stays null.
     */
    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
