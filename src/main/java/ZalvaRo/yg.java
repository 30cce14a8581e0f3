package ZalvaRo;

import java.io.IOException;

/**
 * Incremental zlib compressor: each call returns just the bytes produced by that call, header
 * first and Adler-32 trailer last.
 */
class yg {

	private static byte[] header = new byte[] {
		(byte) 0x78, (byte) 0x9C
	};

	private byte[] outBuffer = null;
	private kv deflater = null;
	private boolean headerWritten = false;
	private ag adler = new ag();

	public yg() {

		outBuffer = new byte[4096];
		deflater = new se();
	}

	private int deflate(ki out) throws IOException {

		int bytesDeflated = deflater.c(outBuffer, 0, outBuffer.length);
		if (bytesDeflated > 0)
			out.b(outBuffer, 0, bytesDeflated);
		return bytesDeflated;
	}

	public byte[] deflate(byte[] input) throws IOException {
		return deflate(input, 0, input.length);
	}
	
	public byte[] deflate(byte[] input, int offset, int length) throws IOException {

		kv copy = deflater;
		ki out = new ki();

		// The header is emitted once, in front of the first returned chunk.
		if (!headerWritten) {
			writeHeader(out);
			headerWritten = true;
		}

		// The checksum covers uncompressed input, summed before deflating.
		adler.a(input, offset, length);

		// Input is passed to the deflater in chunks of at most 1000 bytes;
		// empty input is never handed to the deflater.
		//
		while(length > 0) {

			int toDeflate = (length < 1000) ? length : 1000;
			copy.d(input, offset, toDeflate);

			while(!copy.b()) {
				// If nothing was produced and input is still pending, the loop would spin forever,
				// so it fails instead.
				if (deflate(out) <= 0 && !copy.b()) {
					throw new IOException("Failed to deflate input.");
				}
			}

			offset = offset + toDeflate;
			length = length - toDeflate;
		}

		return out.b();
	}

	public byte[] finish() throws IOException {

		kv copy = deflater;
		ki out = new ki();

		// finish on a fresh instance still yields header, empty deflate data and trailer;
		// headerWritten is not set here.
		if (!headerWritten)
			writeHeader(out);

		// Flush the deflator and write out the partially collected bytes.
		//
		out.b(flush());

		// Finalize and drain the deflator.
		//
		copy.e();
		while(!copy.c())
			deflate(out);

		writeTrailer(out);

		return out.b();
	}

	public byte[] flush() throws IOException {

		kv copy = deflater;
		ki out = new ki();

		copy.f();
		while(!copy.d()) {
			if (deflate(out) <= 0 && !copy.d()) {
				throw new kb(199, "Unable to deflate all input.");
			}
		}

		// Collects any output left after the flush loop.
		int bytesDeflated = copy.b(outBuffer, 0, outBuffer.length);
		out.b(outBuffer, 0, bytesDeflated);

		return out.b();
	}

	private void writeHeader(ki out) {
		// This is just a simple 2-byte header specific to the
		// zlib compression algorithm.
		//
		out.b(header, 0, 2);
	}

	private void writeTrailer(ki out) {
		byte[] adlerBytes = adler.b();
		out.b(adlerBytes, 0, adlerBytes.length);
	}
}
