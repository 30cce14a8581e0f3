package ZalvaRo;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Zlib output stream: wraps deflate output in the 0x78 0x9C header and an Adler-32 trailer over
 * the uncompressed bytes.
 */
public class yh extends ky {

	private static byte[] header = new byte[] {
		(byte) 0x78, (byte) 0x9C
	};
	private ag checksum = new ag();

	public yh(OutputStream out) {
		super(out);
	}

	@Override
	public void write(byte[] buf, int off, int len) throws IOException {

		super.write(buf, off, len);
		// Summed after the parent accepts the data, so bytes that failed to write are not counted.
		checksum.a(buf, off, len);
	}

	@Override
	protected void a() throws IOException {
		// This is just a simple 2-byte header specific to the
		// zlib compression algorithm.
		//
		b.a(header, 0, 2);
	}

	@Override
	protected void b() throws IOException {
		byte[] adler = checksum.b();
		// Trailer is written after the compressed data, as zlib requires.
		b.a(adler, 0, adler.length);
	}
}
