package GarvoVia;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

// Stand-in for the missing vendor engine (GarvoVia): byte helpers the components call; the ones
// they need to run (range copy, text to bytes, compare) do the plain thing, the others return
// empty values.
public class rj {
	public static boolean a(byte[] p0, byte[] p1) {
		return Arrays.equals(p0, p1);
	}

	// The part of b from off on, len bytes long.
	public static byte[] a(byte[] b, int off, int len) {
		return b == null ? null : Arrays.copyOfRange(b, off, off + len);
	}

	// The text as bytes in the given encoding (UTF-8 when none is given).
	public static byte[] b(String text, String encoding) {
		if (text == null) return null;
		try {
			return text.getBytes(encoding == null || encoding.length() == 0 ? "UTF-8" : encoding);
		} catch (UnsupportedEncodingException e) {
			throw new rl(e);
		}
	}

	public static Object b(byte[] p0, String p1) {
		return null;
	}

	public static byte[] c(byte[] p0) {
		return p0;
	}

	public static byte[] d(byte[] p0) {
		return p0;
	}

	public static boolean l(byte[] p0) {
		return false;
	}

	public static String m(Object p0) {
		return null;
	}

	public static String n(Object p0) {
		return null;
	}

	public static String o(byte[] p0) {
		return p0 == null ? null : new String(p0);
	}

	public static boolean s(String p0) {
		return false;
	}
}
