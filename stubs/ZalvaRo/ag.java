package ZalvaRo;

import java.util.zip.Adler32;

/**
 * Stand-in for the missing vendor engine: Adler-32 over the bytes handed to it.
 */
public class ag {

	private final Adler32 adler = new Adler32();

	public void a(byte[] in, int offset, int length) {
		adler.update(in, offset, length);
	}

	/** The checksum, four bytes big-endian as zlib writes it. */
	public byte[] b() {
		long v = adler.getValue();
		return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
	}
}
