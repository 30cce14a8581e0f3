/*
 * Byte-sink contract implemented by yc: ranged and single-byte writes, flush, close, and a
 * close-through switch.
 */
package ZalvaRo;

import java.io.IOException;

interface yd {

	public void setCloseStream(boolean closeIt);
	public void write(byte[] b, int offset, int length) throws IOException;
	public void write(int b) throws IOException;
	public void flush() throws IOException;
	public void close() throws IOException;
}
