package ZalvaRo;

import java.util.zip.Deflater;

/**
 * Stand-in for the missing vendor engine: deflater for raw deflate data, fed with d, drained with
 * c; f asks for a flush, which d() reports done.
 */
public abstract class kv {

	private final Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
	private boolean flush;
	private boolean geleert;

	public void d(byte[] in, int offset, int length) {
		deflater.setInput(in, offset, length);
	}

	/** True when all input is taken. */
	public boolean b() {
		return deflater.needsInput();
	}

	public int c(byte[] out, int offset, int length) {
		int n = deflater.deflate(out, offset, length, flush ? Deflater.SYNC_FLUSH : Deflater.NO_FLUSH);
		if (flush && n < length) {
			flush = false;
			geleert = true;
		}
		return n;
	}

	/** Output left over, without flushing. */
	public int b(byte[] out, int offset, int length) {
		return deflater.deflate(out, offset, length, Deflater.NO_FLUSH);
	}

	public void f() {
		flush = true;
		geleert = false;
	}

	public boolean d() {
		return geleert;
	}

	public void e() {
		deflater.finish();
	}

	public boolean c() {
		return deflater.finished();
	}
}
