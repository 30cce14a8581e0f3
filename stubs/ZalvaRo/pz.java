package ZalvaRo;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;

/**
 * Stand-in for the missing vendor engine: input stream that inflates raw deflate data read from i.
 * At the end of the data a() is called, which subclasses use to check their trailer.
 */
public class pz extends InputStream {

	protected InputStream i;
	/** Bytes consumed from i. */
	protected long e;

	private final pv inflater;
	private final byte[] puffer;
	private int puffergroesse;
	private boolean ende;

	public pz(InputStream i, pv inflater, int size) {
		this.i = i;
		this.inflater = inflater;
		this.puffer = new byte[size];
	}

	@Override
	public int read() throws IOException {
		byte[] b = new byte[1];
		return read(b, 0, 1) <= 0 ? -1 : b[0] & 0xFF;
	}

	@Override
	public int read(byte[] out, int offset, int length) throws IOException {
		if (ende) return -1;
		if (length == 0) return 0;
		try {
			while (true) {
				int n = inflater.inflate(out, offset, length);
				if (n > 0) return n;
				if (inflater.finished()) {
					ende = true;
					a();
					return -1;
				}
				if (inflater.needsDictionary()) throw new IOException("Dictionaries are not supported.");
				puffergroesse = i.read(puffer);
				if (puffergroesse < 0) throw new EOFException("Unexpected end of compressed data.");
				e += puffergroesse;
				inflater.setInput(puffer, 0, puffergroesse);
			}
		} catch (DataFormatException x) {
			throw new IOException(x.getMessage(), x);
		}
	}

	/** Called once the compressed data has ended. */
	protected void a() throws IOException {
	}

	/** The next count bytes after the compressed data. */
	protected byte[] a(int count) throws IOException {
		byte[] r = new byte[count];
		int rest = Math.min(inflater.getRemaining(), count);
		System.arraycopy(puffer, puffergroesse - inflater.getRemaining(), r, 0, rest);
		for (int k = rest; k < count; k++) {
			int b = i.read();
			if (b < 0) throw new EOFException("Unexpected end of stream.");
			r[k] = (byte) b;
		}
		return r;
	}

	@Override
	public void close() throws IOException {
		inflater.end();
		i.close();
	}
}
