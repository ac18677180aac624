/*
 * Checks the byte stream helpers at their boundaries: a copy or read against a size limit, a read
 * into a buffer larger than the stream, and a stream that writes to two outputs.
 */
package app.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class StreamUtilsTest {

    @Test
    public void limitedCopyStopsAtTheLimit() throws IOException {
        byte[] data = new byte[10];
        // A limit equal to the stream's length of 10 bytes is not an overflow, and the copy
        // returns 10.
        assertEquals(10, StreamUtils.copyLimited(new ByteArrayInputStream(data), 10,
                new ByteArrayOutputStream()));
        // The same 10 bytes with a limit of 9 throw StreamOverflowException.
        assertThrows(StreamOverflowException.class,
                () -> StreamUtils.readLimitedBytes(new ByteArrayInputStream(data), 9));
        assertArrayEquals(data, StreamUtils.readAllBytes(new ByteArrayInputStream(data)));
    }

    @Test
    public void readFullyStopsAtTheEndOfTheStream() throws IOException {
        byte[] buf = new byte[8];
        // The stream ends after 3 bytes, so only 3 of the 8 buffer slots are filled and 3 is
        // returned.
        assertEquals(3, StreamUtils.readFully(new ByteArrayInputStream(new byte[] {1, 2, 3}), buf));
    }

    @Test
    public void teeWritesToBothStreams() throws IOException {
        ByteArrayOutputStream first = new ByteArrayOutputStream();
        ByteArrayOutputStream second = new ByteArrayOutputStream();
        try (TeeOutputStream tee = new TeeOutputStream(first, second)) {
            tee.write(1);
            // Offset 1 and length 2 write only 3 and 4, so each output ends up holding 1, 3, 4.
            tee.write(new byte[] {2, 3, 4}, 1, 2);
        }
        assertArrayEquals(new byte[] {1, 3, 4}, first.toByteArray());
        assertArrayEquals(first.toByteArray(), second.toByteArray());
    }
}
