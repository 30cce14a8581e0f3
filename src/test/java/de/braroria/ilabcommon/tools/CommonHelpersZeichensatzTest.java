/*
 * Maps LDT charset codes to Charset objects, including two custom ones the JVM lacks, and checks
 * how German letters and the section sign are decoded and encoded.
 */
package de.braroria.ilabcommon.tools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * LDT-Zeichensätze nach Feld 9106, auch die der JVM unbekannten.
 */
class CommonHelpersZeichensatzTest {

	@Test
	void de7bitNachDin66003() {
		Charset de7bit = CommonHelpers.ermittleCharsetNachLdt("1");

		assertEquals("DE7BIT", de7bit.name());
		// In DE7BIT the ASCII bracket, brace, tilde and at-sign positions decode to umlauts, sharp
		// s and the section sign.
		assertEquals("ÄÖÜäöüß§", new String("[\\]{|}~@".getBytes(StandardCharsets.US_ASCII), de7bit));
		// nicht darstellbare Zeichen werden zu '?'
		assertArrayEquals("M}ller ?".getBytes(StandardCharsets.US_ASCII), "Müller é".getBytes(de7bit));
	}

	@Test
	void ibm437MitParagraph() {
		Charset ibm437 = CommonHelpers.ermittleCharsetNachLdt("2");

		assertEquals("IBM437-PARAGRAPH", ibm437.name());
		// 0x15 decodes to the section sign and 0x84 to ä, and encoding gives back the same bytes.
		assertEquals("§ä", new String(new byte[] { 0x15, (byte) 0x84 }, ibm437));
		assertArrayEquals(new byte[] { 0x15, (byte) 0x84 }, "§ä".getBytes(ibm437));
	}

	@Test
	void standardUndUnbekannteCodesSindIso885915() {
		assertEquals("ISO-8859-1", CommonHelpers.ermittleCharsetNachLdt("3").name());
		assertEquals("ISO-8859-15", CommonHelpers.ermittleCharsetNachLdt("4").name());
		// Codes without their own charset, null included, fall back to ISO-8859-15; of the codes
		// tested, 3 gives ISO-8859-1 and 4 gives ISO-8859-15.
		assertEquals("ISO-8859-15", CommonHelpers.ermittleCharsetNachLdt("9").name());
		assertEquals("ISO-8859-15", CommonHelpers.ermittleCharsetNachLdt(null).name());
	}
}
