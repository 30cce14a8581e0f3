package de.braroria.ilabcommon.tools.ldt1014;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * LDT 1014 lesen und als XML und LDT ausgeben (wie {@link Ldt1014#main}).
 */
class Ldt1014Test {

	private static final String DATEI = "src/test/resources/testbefunde/LDT1014TREEVIEW.LDT";

	@Test
	void liestLdtUndGibtXmlUndLdtAus() throws IOException {
		Ldt1014Datenpaket paket = Ldt1014.leseLdtDateiEin(DATEI, null, Ldt2Version.LDT2_VERSION_1014_01);
		assertNotNull(paket);

		String xml = Ldt1014.erstelleXMLvonDatenpaket(paket);
		// Umlaute nach Zeichensatz 9106=3 (ISO-8859-1); Testergebnis als Unterfeld des Test-Idents
		assertTrue(xml.contains("<f3101>Müller</f3101>"), xml);
		// (?s) lets '.' match line ends. 8411 and 8420 must sit inside the f8410 element, not
		// after it.
		assertTrue(xml.matches("(?s).*<f8410>NA\\s*<f8411>Natrium</f8411>\\s*<f8420>141</f8420>.*"), xml);

		// Die LDT-Ausgabe ergibt eingelesen wieder dasselbe Datenpaket
		String ldt = Ldt1014.erstelleLDTvonDatenpaket(paket);
		Ldt1014Datenpaket erneut = Ldt1014.erstelleLdtDatenpaket(ldt, Ldt2Version.LDT2_VERSION_1014_01);
		// Both pakets are compared by their XML, so any field lost on the way through LDT shows up
		// here.
		assertEquals(xml, Ldt1014.erstelleXMLvonDatenpaket(erneut));
	}
}
