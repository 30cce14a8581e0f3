package ZalvaRo;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;

/**
 * Stand-in for the missing vendor engine: output stream that deflates what is written to it into
 * the wrapped stream; a() is called before the first data and b() after the last, so subclasses
 * can write header and trailer through b.
 */
public class ky extends OutputStream {

	/** The wrapped stream, for raw bytes. */
	protected final om b;

	private final OutputStream out;
	private final Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
	private final byte[] puffer = new byte[4096];
	private boolean begonnen;
	private boolean beendet;

	public ky(OutputStream out) {
		this.out = out;
		this.b = out::write;
	}

	@Override
	public void write(int x) throws IOException {
		write(new byte[] { (byte) x }, 0, 1);
	}

	@Override
	public void write(byte[] buf, int off, int len) throws IOException {
		beginne();
		deflater.setInput(buf, off, len);
		while (!deflater.needsInput())
			out.write(puffer, 0, deflater.deflate(puffer));
	}

	@Override
	public void close() throws IOException {
		if (beendet) return;
		beendet = true;
		beginne();
		deflater.finish();
		while (!deflater.finished())
			out.write(puffer, 0, deflater.deflate(puffer));
		b();
		deflater.end();
		out.close();
	}

	private void beginne() throws IOException {
		if (!begonnen) {
			begonnen = true;
			a();
		}
	}

	protected void a() throws IOException {
	}

	protected void b() throws IOException {
	}
}
