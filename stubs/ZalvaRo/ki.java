package ZalvaRo;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the missing vendor engine: a growing byte buffer.
 */
public class ki extends ByteArrayOutputStream {

	public void b(byte[] data, int offset, int length) {
		write(data, offset, length);
	}

	public void b(byte[] data) {
		write(data, 0, data.length);
	}

	public byte[] b() {
		return toByteArray();
	}
}
