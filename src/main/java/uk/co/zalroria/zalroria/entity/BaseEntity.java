/*
 * Common base for the JSON entity classes, giving each subclass Jackson's annotations and
 * Serializable.
 */
package uk.co.zalroria.zalroria.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Unknown JSON keys are skipped when reading, and null fields are left out when writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class BaseEntity implements Serializable {
}
