package ZalvaRo;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the missing vendor engine: output stream that deflates what is written to it; a() is
 * called before the first data and b() after the last, so subclasses can write header and trailer
 * through b. Only ZalvaRo.yh uses it, which nothing calls; writing and closing end in the engine's
 * refusal, like every other engine call.
 */
public class ky extends OutputStream {

	/** The wrapped stream, for raw bytes. */
	protected final om b;

	public ky(OutputStream out) {
		this.b = out::write;
	}

	@Override
	public void write(int x) {
		throw EngineStandIn.engineUnavailable();
	}

	@Override
	public void write(byte[] buf, int off, int len) throws IOException {
		throw EngineStandIn.engineUnavailable();
	}

	@Override
	public void close() {
		throw EngineStandIn.engineUnavailable();
	}

	protected void a() throws IOException {
	}

	protected void b() throws IOException {
	}
}
