/*
 * Static helpers that move bytes from an InputStream to an OutputStream or array in chunks of
 * bufferSize (4096) bytes. copy and readAllBytes run to end of stream. copyLimited and
 * readLimitedBytes do the same but throw StreamOverflowException once more than limit bytes
 * arrive. readFully and readFullyAt fill a byte range until it is full or the stream ends. No
 * method closes either stream.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamUtils {
	private static int bufferSize = 4096;
	
	/**
	 * Any Throwable, including a checked IOException from read or write, is rethrown unchanged
	 * through sneakyThrow, which is why copy declares no exceptions.
	 */
	public static void copy(InputStream src, OutputStream dest) {
		try {
			byte[] buf = new byte[bufferSize];
			// A read returning 0 writes nothing and loops again; only -1 ends the copy.
			for (int count = src.read(buf, 0, bufferSize); count >= 0; count = src.read(buf, 0, bufferSize)) {
				dest.write(buf, 0, count);
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public static long copyLimited(InputStream src, long limit, OutputStream dest) throws IOException {
		byte[] buf = new byte[bufferSize];
		long total = 0;
		for (int count = src.read(buf, 0, bufferSize); count >= 0; count = src.read(buf, 0, bufferSize)) {
			// Checked before writing, so an over-limit chunk is never written, and the subtraction
			// cannot overflow the way total + count could. With limit 10 and 8 bytes copied, a 4-byte
			// read throws.
			if (limit - total < count) throw new StreamOverflowException("Data Overflow");
			total += count;
			dest.write(buf, 0, count);
		}
		return total;
	}
	
	public static byte[] readAllBytes(InputStream src) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		copy(src, bos);
		return bos.toByteArray();
	}
	
	/**
	 * The int limit widens to long for copyLimited. On overflow, bos already holds up to limit
	 * bytes, but they are discarded with it.
	 */
	public static byte[] readLimitedBytes(InputStream src, int limit) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		copyLimited(src, limit, bos);
		return bos.toByteArray();
	}
	
	public static int readFully(InputStream src, byte[] buf) throws IOException {
		return readFullyAt(src, buf, 0, buf.length);
	}
	
	/**
	 * Returns fewer than len only at end of stream, with bytes in buf[off, off+n). With len 10,
	 * reads of 6 then -1 return 6.
	 */
	public static int readFullyAt(InputStream src, byte[] buf, int off, int len) throws IOException {
		int n = 0;
		while (n < len) {
			int count = src.read(buf, off + n, len - n);
			if (count < 0) {
				break;
			}
			n += count;
		}
		return n;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original Throwable propagates as is. The
		// RuntimeException return type only lets callers write "throw sneakyThrow(t)".
		throw (T) thrown;
	}
}
