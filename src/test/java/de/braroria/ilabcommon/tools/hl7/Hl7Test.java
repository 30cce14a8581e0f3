/*
 * Parses HL7 messages from strings and reads fields through Hl7Terser paths of the form
 * segment-field-component, with optional repetition indexes in parentheses. The shared message has
 * a header, a patient segment, two results and a note with escape sequences. The tests cover
 * reading, escaping round trips, empty results past the last repetition, separators declared in
 * the header, and rejection of non-HL7 text.
 */
package de.braroria.ilabcommon.tools.hl7;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabcommon.tools.hl7.ausnahme.Hl7KonvertierungAusnahme;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * HL7-Nachrichten parsen.
 */
class Hl7Test {

	/**
	 * Each segment ends with a carriage return, which the writer must reproduce exactly for the
	 * round trip below.
	 */
	private static final String HL7 = "MSH|^~\\&|LABSYS|LABOR|PRAXIS|EMPF|20261212093000||ORU^R01|MSG0001|P|2.5\r"
			+ "PID|1||4711^^^LAB||Müller^Jürgen||19700201|M\r"
			+ "OBX|1|NM|NA^Natrium||141|mmol/l|135-145|N|||F\r"
			+ "OBX|2|NM|K^Kalium||5.9|mmol/l|3.5-5.1|H|||F\r"
			+ "NTE|1||Kalium \\T\\ Natrium\\.br\\zweite Zeile\r";

	@Test
	void parstNachrichtMitKomponentenUndWiederholungen() throws Exception {
		Hl7Nachricht nachricht = Hl7.erstelleHl7Nachricht(HL7);

		assertEquals("LABSYS", Hl7Helpers.ermittleHl7SendendeAnwendung(HL7));
		assertEquals("ORU", Hl7Helpers.ermittleHl7Typ(HL7));
		Hl7Terser terser = new Hl7Terser(nachricht);
		assertEquals("Jürgen", Hl7Helpers.ermittleHl7ErsteFeldInhalt(terser, "PID-5-2"));
		assertEquals("LAB", Hl7Helpers.ermittleHl7ErsteFeldInhalt(terser, "PID-3-4"));
		// A path without a repetition index collects from every OBX segment, giving both values in
		// order.
		assertEquals(List.of("141", "5.9"), Hl7Helpers.ermittleHl7FelderInhalte(terser, "OBX-5-1-1"));
		// Escape-Sequenzen werden aufgelöst
		assertEquals("Kalium & Natrium\nzweite Zeile", Hl7Helpers.ermittleHl7ErsteFeldInhalt(terser, "NTE-3"));
		// und beim Schreiben wieder erzeugt
		assertEquals(HL7, nachricht.erstelleHl7(new Hl7Optionen()));
		// XML element names join segment, field and component numbers with dots.
		assertTrue(nachricht.erstelleXML(new Hl7XmlOptionen()).contains("<OBX.3.2.1>Natrium</OBX.3.2.1>"));
	}

	@Test
	void windowsZeilenumbruchImFeldinhaltBleibtImSegment() throws Exception {
		Hl7Nachricht nachricht = Hl7.erstelleHl7Nachricht(HL7);
		// A CR LF inside a field must not split the segment; it is written back as the line-break
		// escape.
		new Hl7Terser(nachricht).setPfadInhalt("NTE-3", "Zeile1\r\nZeile2");

		String ausgabe = nachricht.erstelleHl7(new Hl7Optionen());
		assertTrue(ausgabe.endsWith("\rNTE|1||Zeile1\\.br\\Zeile2\r"), ausgabe);
	}

	@Test
	void wiederholungHinterDerLetztenErgibtLeereListe() throws Exception {
		Hl7Terser terser = new Hl7Terser(Hl7.erstelleHl7Nachricht(HL7));

		// OBX(3) lies past the two OBX segments and PID-3(2) past the single repetition, so both
		// give an empty list instead of an error.
		assertEquals(List.of(), Hl7Helpers.ermittleHl7FelderInhalte(terser, "OBX(3)-5"));
		assertEquals(List.of(), Hl7Helpers.ermittleHl7FelderInhalte(terser, "PID-3(2)"));
	}

	@Test
	void eigeneTrennzeichenAusMsh() throws Exception {
		Hl7Nachricht nachricht = Hl7.erstelleHl7Nachricht("MSH#$*!%#A#B\nPID#1##9$8*7\n");

		// The character right after MSH becomes the field separator and the next one the component
		// separator, so this message uses # and $; its segments end with LF.
		assertEquals("#", nachricht.getTrennZeichen());
		assertEquals("$", nachricht.getFeldZeichen());
		Hl7Terser terser = new Hl7Terser(nachricht);
		assertEquals("A", Hl7Helpers.ermittleHl7ErsteFeldInhalt(terser, "MSH-3"));
		assertEquals("8", Hl7Helpers.ermittleHl7ErsteFeldInhalt(terser, "PID-3-2"));
		// Repetition indexes count from zero: PID-3 holds 9$8 and, after the * separator, 7 as its
		// second repetition.
		assertEquals("7", Hl7Helpers.ermittleHl7ErsteFeldInhalt(terser, "PID(0)-3(1)"));
	}

	@Test
	void keineHl7Nachricht() {
		// An LDT line is not HL7 and raises the conversion exception, while the sender lookup on
		// text without MSH returns null.
		assertThrows(Hl7KonvertierungAusnahme.class, () -> Hl7.erstelleHl7Nachricht("0138000 8220\r\n"));
		assertNull(Hl7Helpers.ermittleHl7SendendeAnwendung("PID|1\r"));
	}
}
