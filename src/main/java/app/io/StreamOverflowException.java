/*
 * An IOException subtype, so callers catching IOException also catch an exceeded size limit.
 */
package app.io;

import java.io.IOException;

/**
 * Thrown when a stream holds more data than the limit a caller allows.
 */
public class StreamOverflowException extends IOException {
	public StreamOverflowException(String message) {
		super(message);
	}
}
