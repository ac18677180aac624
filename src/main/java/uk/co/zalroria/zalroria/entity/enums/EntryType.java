/*
 * Serializable enum with two kinds of entry: application and registration.
 */
package uk.co.zalroria.zalroria.entity.enums;

import java.io.Serializable;

public enum EntryType implements Serializable {
    APPLICATION, REGISTRATION
}
