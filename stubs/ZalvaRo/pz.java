package ZalvaRo;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the missing vendor engine: input stream that inflates raw deflate data read from i;
 * at the end of the data a() is called, which subclasses use to check their trailer. Only ZalvaRo.yf
 * uses it, which nothing calls; reading ends in the engine's refusal, like every other engine call.
 */
public class pz extends InputStream {

	protected InputStream i;
	/** Bytes consumed from i. */
	protected long e;

	/**
	 * Here inflater and size are ignored; only i is kept.
	 */
	public pz(InputStream i, pv inflater, int size) {
		this.i = i;
	}

	@Override
	public int read() {
		throw EngineStandIn.engineUnavailable();
	}

	@Override
	public int read(byte[] out, int offset, int length) throws IOException {
		throw EngineStandIn.engineUnavailable();
	}

	/** Called once the compressed data has ended. */
	protected void a() throws IOException {
	}

	/** The next count bytes after the compressed data. */
	protected byte[] a(int count) {
		throw EngineStandIn.engineUnavailable();
	}

	@Override
	public void close() throws IOException {
		i.close();
	}
}
