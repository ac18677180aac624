/*
 * Adds no fields or methods to its parent type.
 */
package uk.co.zalroria.zalroria.entity.response;

import uk.co.zalroria.zalroria.entity.BaseEntity;

public class StatusCodeResponse extends BaseEntity {
}
