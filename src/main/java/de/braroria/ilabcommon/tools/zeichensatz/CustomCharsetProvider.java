/*
 * Builds two single-byte charsets and hands them out through the CharsetProvider lookup. The
 * constructor fills a 256-entry byte-to-character table for each and wraps it in EinByteCharset,
 * which derives the reverse map used for encoding. Table entries holding U+FFFD mark bytes without
 * a character; the decoder reports such bytes as unmappable, and the encoder does the same for
 * characters missing from the reverse map.
 */
package de.braroria.ilabcommon.tools.zeichensatz;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.spi.CharsetProvider;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Stellt die LDT-Zeichensätze bereit, die die JVM nicht kennt:
 * <ul>
 * <li>{@code DE7BIT}: 7-Bit-Code nach DIN 66003 (deutsche Referenzversion, z.B. "[" = "Ä", "@" = "§")</li>
 * <li>{@code IBM437-PARAGRAPH}: IBM437, aber Byte 0x15 ist "§"</li>
 * </ul>
 */
public class CustomCharsetProvider extends CharsetProvider {

	public static final String DE7BIT = "DE7BIT";
	public static final String IBM437_PARAGRAPH = "IBM437-PARAGRAPH";

	private final Map<String, Charset> charsets = new HashMap<>();

	public CustomCharsetProvider() {
		// Bytes 0 to 127 start as ASCII, and bytes 128 to 255 have no character.
		char[] de7bit = new char[256];
		for (int i = 0; i < 128; i++) {
			de7bit[i] = (char) i;
		}
		Arrays.fill(de7bit, 128, 256, '\uFFFD');
		de7bit['@'] = '\u00A7';
		de7bit['['] = '\u00C4';
		de7bit['\\'] = '\u00D6';
		de7bit[']'] = '\u00DC';
		de7bit['{'] = '\u00E4';
		de7bit['|'] = '\u00F6';
		de7bit['}'] = '\u00FC';
		de7bit['~'] = '\u00DF';
		charsets.put(DE7BIT, new EinByteCharset(DE7BIT, de7bit));

		// Decoding every byte value 0 to 255 with the JDK's IBM437 charset yields its complete
		// table, in which one entry is then replaced.
		byte[] alleBytes = new byte[256];
		for (int i = 0; i < 256; i++) {
			alleBytes[i] = (byte) i;
		}
		char[] ibm437 = new String(alleBytes, Charset.forName("IBM437")).toCharArray();
		ibm437[0x15] = '\u00A7';
		charsets.put(IBM437_PARAGRAPH, new EinByteCharset(IBM437_PARAGRAPH, ibm437));
	}

	@Override
	public Iterator<Charset> charsets() {
		return charsets.values().iterator();
	}

	@Override
	public Charset charsetForName(String charsetName) {
		// Names are upper-cased with Locale.ROOT, so "de7bit" also finds DE7BIT; a null name gives
		// null.
		return null == charsetName ? null : charsets.get(charsetName.toUpperCase(Locale.ROOT));
	}

	/**
	 * Zeichensatz, bei dem jedes Byte genau ein Zeichen ist (Tabelle Byte -&gt; Zeichen).
	 */
	private static final class EinByteCharset extends Charset {

		private final char[] byteZuZeichen;
		private final Map<Character, Byte> zeichenZuByte = new HashMap<>();

		EinByteCharset(String name, char[] byteZuZeichen) {
			super(name, null);
			this.byteZuZeichen = byteZuZeichen;
			// The loop runs from the top down, so when a character occurs at several bytes, the
			// lowest byte is the one kept for encoding.
			for (int i = byteZuZeichen.length - 1; i >= 0; i--) {
				if ('\uFFFD' != byteZuZeichen[i]) {
					zeichenZuByte.put(byteZuZeichen[i], (byte) i);
				}
			}
		}

		@Override
		public boolean contains(Charset cs) {
			// This charset contains only itself.
			return cs == this;
		}

		@Override
		public CharsetDecoder newDecoder() {
			return new CharsetDecoder(this, 1f, 1f) {
				@Override
				protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
					while (in.hasRemaining()) {
						if (!out.hasRemaining()) {
							return CoderResult.OVERFLOW;
						}
						// The mask turns the signed byte into an index from 0 to 255; for example,
						// byte -1 becomes 255.
						char c = byteZuZeichen[in.get() & 0xFF];
						if ('\uFFFD' == c) {
							// The position steps back so that the unmappable byte is still in the
							// buffer for the configured error action, which then skips one byte.
							in.position(in.position() - 1);
							return CoderResult.unmappableForLength(1);
						}
						out.put(c);
					}
					return CoderResult.UNDERFLOW;
				}
			};
		}

		@Override
		public CharsetEncoder newEncoder() {
			return new CharsetEncoder(this, 1f, 1f, new byte[] { '?' }) {
				@Override
				protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
					while (in.hasRemaining()) {
						if (!out.hasRemaining()) {
							return CoderResult.OVERFLOW;
						}
						// Characters that are not in the reverse map, including U+FFFD itself, are
						// unmappable.
						Byte b = zeichenZuByte.get(in.get());
						if (null == b) {
							in.position(in.position() - 1);
							return CoderResult.unmappableForLength(1);
						}
						out.put(b);
					}
					return CoderResult.UNDERFLOW;
				}

				@Override
				public boolean isLegalReplacement(byte[] repl) {
					// Any replacement is accepted without the decode round trip that the base
					// class performs.
					return true;
				}
			};
		}
	}
}
