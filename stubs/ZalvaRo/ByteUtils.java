package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the byte helpers under the names TripleDES uses.
 */
public class ByteUtils extends jz {

	public static byte[] copyRange(byte[] bytes, int offset, int length) {
		return a(bytes, offset, length);
	}

	public static byte[] encode(String text, String charset) {
		return b(text, charset);
	}
}
