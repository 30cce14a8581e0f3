package ZalvaRo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for the missing vendor engine: DER writer. B/C open and close a SEQUENCE, k/A an
 * explicit context tag; w gives the encoding.
 */
class bo {

	private final Deque<ByteArrayOutputStream> offen = new ArrayDeque<>();
	private final Deque<Integer> tags = new ArrayDeque<>();
	private ByteArrayOutputStream aktuell = new ByteArrayOutputStream();

	void B() {
		oeffne(0x30);
	}

	void C() {
		schliesse();
	}

	void k(int tag) {
		oeffne(0xA0 | tag);
	}

	void A() {
		schliesse();
	}

	/** INTEGER */
	void h(int value) {
		byte[] b = java.math.BigInteger.valueOf(value).toByteArray();
		a(b, 0x02);
	}

	/** UTF8String */
	void b(String text) {
		a(text.getBytes(StandardCharsets.UTF_8), 0x0C);
	}

	/** The bytes as one element with the given tag. */
	void a(byte[] data, int tag) {
		aktuell.write(tag);
		schreibeLaenge(aktuell, data.length);
		aktuell.write(data, 0, data.length);
	}

	/** Bytes that are already encoded. */
	void a(byte[] encoded) {
		aktuell.write(encoded, 0, encoded.length);
	}

	byte[] w() {
		return aktuell.toByteArray();
	}

	private void oeffne(int tag) {
		offen.push(aktuell);
		tags.push(tag);
		aktuell = new ByteArrayOutputStream();
	}

	private void schliesse() {
		byte[] inhalt = aktuell.toByteArray();
		aktuell = offen.pop();
		a(inhalt, tags.pop());
	}

	private static void schreibeLaenge(ByteArrayOutputStream out, int n) {
		if (n < 128) {
			out.write(n);
		} else {
			int bytes = (32 - Integer.numberOfLeadingZeros(n) + 7) / 8;
			out.write(0x80 | bytes);
			for (int i = bytes - 1; i >= 0; i--)
				out.write(n >>> (8 * i));
		}
	}
}
