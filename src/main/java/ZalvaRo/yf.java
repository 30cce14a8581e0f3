/*
 * Reads a zlib-framed stream: it validates the two-byte header, leaves the rest of the reading to
 * the pz superclass, built with a new pv and a size of 4096, and feeds each chunk returned by read
 * into adler. The superclass hook a() then compares a 4-byte trailer with the bytes from
 * adler.b(). The header is checked either in the constructor or on the first read, whichever comes
 * first.
 */
package ZalvaRo;

import java.io.IOException;
import java.io.InputStream;

public class yf extends pz {

	private static int trailerLength = 4;
	private boolean headerRead = false;
	private ag adler = new ag();

	public yf(InputStream in) throws IOException {
		this(in, true);
	}

	public yf(InputStream in, boolean wantHeader) throws IOException {
		super(in, new pv(), 4096);

		if (wantHeader)
			readHeader();
	}
	
	/**
	 * Rejects a method other than 8 in the low nibble, a CMF above 127, a set dictionary bit, and
	 * a header whose value (cmf*256+flag) is not a multiple of 31; e.g. 0x78 0x9C gives 30876 =
	 * 31*996, which passes.
	 */
	public void readHeader() throws IOException {
		int cmf = i.read();
		if (cmf == -1)
			throw new IOException("The ZLIB header is invalid.");
		int flag = i.read();
		if (flag == -1)
			throw new IOException("The ZLIB header is invalid.");
		if ((cmf & 15) != 8)
			throw new IOException("Unsupported compression algorithm, or stream is not in zlib format.");
		if (cmf > 127)
			throw new IOException("Unsupported LZ77 window size.");
		if ((flag & 32) == 32)
			throw new IOException("Dictionaries are not supported.");
		if (((cmf << 8) + flag) % 31 != 0)
			throw new IOException("FCHECK value is incorrect.");
		
		e += 2;
		headerRead = true;
	}

    /**
     * Lets a caller mark the header as already consumed so read skips the check.
     */
    public void setHeaderRead(boolean headerRead) {
        this.headerRead = headerRead;
    }

	@Override
	public int read(byte[] out, int offset, int length) throws IOException {
		
		// Covers streams built with wantHeader false, so the header is still validated before any
		// data is returned.
		if (!headerRead) readHeader();
		
		int read = super.read(out, offset, length);
		// Only positive counts reach the checksum, so an end-of-stream -1 adds nothing.
		if (read > 0)
			adler.a(out, offset, read);
		return read;
	}

	@Override
	protected void a() throws IOException {

		// Checks byte by byte and throws kb with code 127 at the first mismatch.
		byte[] trailer = a(trailerLength);
		byte[] checksum = adler.b();
		for (int i = 0; i < trailer.length; i++) {
			if (trailer[i] != checksum[i])
				throw new kb(127, "The Adler-32 checksum is incorrect.");
		}
	}
}
