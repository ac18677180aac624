/*
 * Enum of four Facebook authentication modes, with NONE as a separate value.
 */
package uk.co.zalroria.zalroria.entity.enums;

public enum FacebookAuthenticateType {
    NONE, INVITE_CODE, APPLICATION, LOGIN
}
