/*
 * Parses the LDT 3.0.7 sample into a data package and renders it as XML. The first test checks
 * that a fully known file gives no messages and the expected element order. The second checks that
 * XML with a subfield nested inside its field reads back to the same flat XML and the same LDT
 * text. The third checks that unknown fields and object idents are reported while their content
 * stays in the output.
 */
package de.braroria.ilabcommon.tools.ldt30;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabcommon.tools.ldt30.parser.xml.Ldt30XmlParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * LDT 3.0.7 lesen und als XML ausgeben (wie {@link LdtDatei#main}).
 */
class LdtDateiTest {

	private static String lese() throws IOException {
		return new String(Files.readAllBytes(Paths.get("src/test/resources/testbefunde/LDT307ZuLDT311.ldt")),
				StandardCharsets.ISO_8859_1);
	}

	@Test
	void liestLdt307UndGibtXmlAus() throws IOException {
		LdtDatenpaket paket = LdtDatei.erstelleDatenpaketAusLdt30(lese());

		// alle Sätze, Objekte und Felder sind in der Struktur 3.0.7 bekannt
		assertEquals(List.of(), paket.getMeldungen());
		String xml = paket.erstelleXML(new XmlOptionen());
		// The message list is passed as the failure text, so a failing run shows the whole XML.
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ilabxml>\n<s8220>"), xml);
		// Objekt-Attribut mit Objekt darin, Unterfeld unter seinem Feld
		assertTrue(xml.matches("(?s).*<f8160>.*<f8410>NA</f8410>\\s*<f8411>Natrium</f8411>.*"), xml);
	}

	@Test
	void liestIlabxmlMitUnterfeldImFeld() throws Exception {
		String xml = LdtDatei.erstelleDatenpaketAusLdt30(lese()).erstelleXML(new XmlOptionen());
		// Moves the 8411 element inside its 8410 element. The following assertNotEquals guards
		// against the replace matching nothing, which would make the later equality checks pass
		// trivially.
		String verschachtelt = xml.replace("<f8410>NA</f8410>\n<f8411>Natrium</f8411>\n",
				"<f8410>NA<f8411>Natrium</f8411>\n</f8410>\n");
		assertNotEquals(xml, verschachtelt);

		LdtDatenpaket paket = Ldt30XmlParser.erstelleLdtDatenpaket(verschachtelt);
		assertEquals(List.of(), paket.getMeldungen());
		// Rendering the nested input again gives the flat layout, so the parser accepts both forms
		// and the writer emits the flat one.
		assertEquals(xml, paket.erstelleXML(new XmlOptionen()));
		assertEquals(Ldt30XmlParser.erstelleLdtAusIlabxml(xml), Ldt30XmlParser.erstelleLdtAusIlabxml(verschachtelt));
	}

	@Test
	void unbekannteFelderUndObjekteWerdenGemeldetUndBehalten() throws IOException {
		// In an LDT line the first three digits give the line length including CR LF. The inserted
		// 0129999xyz counts 3+4+3+2 = 12, and Obj_9999 has the same length as Obj_0041, so the
		// prefix 017 stays correct.
		String ldt = lese().replace("0118410NA\r\n", "0118410NA\r\n0129999xyz\r\n")
				.replace("0178002Obj_0041", "0178002Obj_9999");
		LdtDatenpaket paket = LdtDatei.erstelleDatenpaketAusLdt30(ldt);

		assertTrue(paket.getMeldungen().stream().anyMatch(m -> m.endsWith("unbekanntes Feld: 9999")), paket.getMeldungen().toString());
		assertTrue(paket.getMeldungen().stream().anyMatch(m -> m.endsWith("unbekannter ObjektIdent: Obj_9999")), paket.getMeldungen().toString());
		String xml = paket.erstelleXML(new XmlOptionen());
		assertTrue(xml.contains("<f9999>xyz</f9999>"), xml);
		// das Objekt nach dem unbekannten Objekt wird wieder richtig geschachtelt
		assertTrue(xml.contains("<f8122>"), xml);
	}
}
