/*
 * Serializable enum of three invitation values, FIRST to THIRD, with ordinals 0 to 2.
 */
package uk.co.zalroria.zalroria.entity.enums;

import java.io.Serializable;

public enum InvitationType implements Serializable {
    FIRST, SECOND, THIRD
}
