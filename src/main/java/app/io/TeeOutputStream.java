/*
 * An OutputStream that forwards each write, flush and close to two streams, always first then
 * second. If the call on first throws, second is never reached for that call.
 */
package app.io;

import java.io.IOException;
import java.io.OutputStream;

public class TeeOutputStream extends OutputStream {
	private OutputStream first;
	private OutputStream second;
	
	@Override
	public void write(int b) throws IOException {
		first.write(b);
		second.write(b);
	}

	@Override
	public void write(byte[] data) throws IOException {
		first.write(data);
		second.write(data);
	}
	
	@Override
	public void write(byte[] data, int off, int len) throws IOException {
		first.write(data, off, len);
		second.write(data, off, len);
	}
	
	public TeeOutputStream(OutputStream first, OutputStream second) {
		this.first = first;
		this.second = second;
	}
	
	@Override
	public void close() throws IOException {
		first.close();
		second.close();
	}
	
	@Override
	public void flush() throws IOException {
		first.flush();
		second.flush();
	}
}
