/*
 * Buffers single-byte writes in a 1000-byte array and passes array writes straight through,
 * sending every chunk both to the wrapped stream and to the updater's a method, each only when it
 * is non-null. Pending buffered bytes are always pushed out before an array write, so bytes arrive
 * in call order. flush and close drain the buffer with an empty array write. close closes the
 * wrapped stream only after setCloseStream(true).
 */
package ZalvaRo;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public class yc implements yd {

	Vector queue = new Vector();
	Vector history = new Vector();
	long bytesWritten = 0;

	private OutputStream out;
	private om updater;
	byte[] buffer = new byte[1000];
	int bufferCount = 0;
	private boolean closeStream = false;

	public void setCloseStream(boolean newCloseStream) {
		closeStream = newCloseStream;
	}

	public yc(OutputStream out, om updater) {
		this.out = out;
		this.updater = updater;
	}

	@Override
	public void write(byte[] b, int offset, int length) throws IOException {
		// Emptying the buffer first keeps order: after write(65) then write(arr), the byte 65 goes
		// out ahead of arr.
		if (bufferCount != 0) {
			if (out != null) out.write(buffer, 0, bufferCount);
			if (updater != null) updater.a(buffer, 0, bufferCount);
			bufferCount = 0;
		}
		// Returning here before b is read is what lets flush and close pass a null array with
		// length 0.
		if (length == 0) return;
		if (out != null) out.write(b, offset, length);
		if (updater != null) updater.a(b, offset, length);
	}

	@Override
	public void write(int b) throws IOException {
		// The buffer is emptied only when full, so the 1001st single-byte write sends the first
		// 1000 bytes.
		if (bufferCount == buffer.length) {
			if (out != null) out.write(buffer, 0, buffer.length);
			if (updater != null) updater.a(buffer, 0, buffer.length);
			bufferCount = 0;
		}
		buffer[bufferCount++] = (byte) b;
	}

	@Override
	public void flush() throws IOException {
		write((byte[])null, 0, 0);
		if (out != null) out.flush();
	}

	@Override
	public void close() throws IOException {
		write((byte[])null, 0, 0);
		if (out != null && closeStream) out.close();
	}
}
