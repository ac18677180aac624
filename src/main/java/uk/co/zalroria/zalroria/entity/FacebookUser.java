package uk.co.zalroria.zalroria.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

import uk.co.zalroria.zalroria.entity.deserializer.FacebookDateDeserializer;

/**
 * Holds a Facebook profile read from JSON. It has no accessors in this class, so Jackson alone
 * fills it.
 */
public class FacebookUser extends BaseEntity {

    @JsonIgnore
    private String token;

    /**
     * These strings start empty, so a missing key leaves "" instead of null, and NON_NULL still
     * writes them.
     */
    @JsonProperty("id")
    private String id = "";

    @JsonProperty("first_name")
    private String firstName = "";

    @JsonProperty("last_name")
    private String lastName = "";

    @JsonProperty("profile_pic")
    private String profilePicture;

    @JsonProperty("email")
    private String email = "";

    @JsonProperty("gender")
    private String gender = "";

    /**
     * The birthday value is converted by FacebookDateDeserializer instead of Jackson's default
     * date handling.
     */
    @JsonProperty("birthday")
    @JsonDeserialize(using = FacebookDateDeserializer.class)
    private Date birthday;
}
