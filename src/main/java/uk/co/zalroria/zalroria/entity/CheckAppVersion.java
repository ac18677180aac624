package uk.co.zalroria.zalroria.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Holds the two flags of an app version check. It does not extend BaseEntity, so it does not get
 * that class's rule for ignoring unknown keys.
 */
public class CheckAppVersion {

    @JsonProperty("newVersion")
    private boolean newVersion;

    @JsonProperty("needUpdate")
    private boolean needUpdate;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public boolean isNewVersion() {
        return newVersion;
    }
}
