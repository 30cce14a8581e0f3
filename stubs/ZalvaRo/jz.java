package ZalvaRo;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Stand-in for the missing vendor engine: byte helpers of the components' setters.
 */
public class jz {

	/** The given range of a byte array. */
	public static byte[] a(byte[] bytes, int offset, int length) {
		return Arrays.copyOfRange(bytes, offset, offset + length);
	}

	/** A string as bytes in the given charset. */
	public static byte[] b(String text, String charset) {
		try {
			return text.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			throw new kb(e, 102, "Unsupported encoding: " + charset);
		}
	}
}
