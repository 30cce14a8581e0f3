package de.braroria.ilabcommon.tools.ldt30;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * LDT 1014 nach LDT 3 konvertieren.
 */
class Ldt1014KonvertierungTest {

	@Test
	void konvertiertLaborberichtNachLdt3() throws Exception {
		byte[] ldt1014 = Files.readAllBytes(Paths.get("src/test/resources/testbefunde/LDT1014TREEVIEW.LDT"));

		LdtDatenpaket paket = Ldt1014Konvertierung.erstelleLDatenpaketAusLdt1014(ldt1014, Ldt3Version.LDT3_0_7,
				new Stammdaten(), new IDGenerator(true), null);

		LdtSatz befund = paket.getLdtSaetze().get(1);
		assertEquals("8205", befund.getSatzart());
		List<LdtObjekt> ergebnisse = befund.holeErstesObjekt("8135").holeObjekte("8160");
		assertEquals(2, ergebnisse.size());
		LdtText testident = ergebnisse.get(1).holeErstesTextfeld("8410");
		assertEquals("K", testident.getText());
		assertEquals("Kalium", testident.holeErstenFeldinhalt("8411"));
		LdtObjekt patient = befund.holeErstesObjekt("8145").holeErstesObjekt("8147");
		assertNotNull(patient);
		assertEquals("Müller", patient.holeErstenFeldinhalt("3101"));

		// geschrieben und wieder gelesen passt alles in die LDT-3.0.7-Struktur
		ByteArrayOutputStream ldt3 = new ByteArrayOutputStream();
		paket.schreibeInByteArrayOutputStream(ldt3);
		LdtDatenpaket gelesen = LdtDatei.erstelleDatenpaketAusLdt30(new String(ldt3.toByteArray(), StandardCharsets.ISO_8859_1));
		assertEquals(List.of(), gelesen.getMeldungen());
		assertEquals(paket.erstelleXML(new XmlOptionen()), gelesen.erstelleXML(new XmlOptionen()));
	}
}
