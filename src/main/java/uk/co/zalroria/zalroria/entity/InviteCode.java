package uk.co.zalroria.zalroria.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds an invite code with its owner id, usage flags and type string.
 */
public class InviteCode extends BaseEntity {

    /**
     * This is an empty marker annotation. SOURCE retention drops it at compile time, so it has no
     * effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UpdateInviteCodeType {
    }

    @JsonProperty("code")
    private String code;

    @JsonProperty("id")
    private int id;

    @JsonProperty("memberId")
    private int memberId;

    /**
     * The JSON key isUsed maps to used, which has no getter.
     */
    @JsonProperty("isUsed")
    private boolean used;

    @JsonProperty("shouldRegister")
    private boolean shouldRegister;

    @JsonProperty("type")
    private String type;

    public String getCode() {
        return code;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getType() {
        return type;
    }

    public boolean isShouldRegister() {
        return shouldRegister;
    }
}
