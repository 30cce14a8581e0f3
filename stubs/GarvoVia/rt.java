package GarvoVia;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

// Stand-in for the missing vendor engine (GarvoVia): a growing byte buffer.
public class rt {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	public void a(byte b) {
		bytes.write(b);
	}

	public void c(byte[] data) {
		bytes.write(data, 0, data.length);
	}

	public byte[] c() {
		return bytes.toByteArray();
	}

	public static boolean e(byte[] p0, byte[] p1) {
		return Arrays.equals(p0, p1);
	}
}
