/*
 * Converts the sample LDT 1014 report into LDT 3 data packets and checks the resulting tree of
 * records, objects and fields. konvertiereMolisvtHpvErgebnis edits the raw report text before
 * converting it with the MOLISVT method. It then returns the first 8163 object of the second
 * record for the HPV tests. The other tests convert the unchanged bytes without parameters and
 * check patient data, test identifiers and a write-then-read round trip.
 */
package de.braroria.ilabcommon.tools.ldt30;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.braroria.ilabcommon.tools.ldt1014.Ldt3KonvertierungParameter;
import de.braroria.ilabcommon.tools.ldt1014.Ldt3Konvertierungsmethode;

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
	void molisvtHpvErgebnisOhneHppcrbBleibtErhalten() throws Exception {
		// Under 3.0.7 the HPPCRA object keeps the overall result "1" in 7403 and the positive type
		// "06" in 7404 beneath it, even without an HPPCRB test.
		LdtObjekt hppcra = konvertiereMolisvtHpvErgebnis(Ldt3Version.LDT3_0_7);
		assertEquals("HPPCRA", hppcra.holeErstenFeldinhalt("8410"));
		LdtText hpvLr = hppcra.holeErstesTextfeld("7400").holeErstesTextfeld("7403");
		assertEquals("1", hpvLr.getText());
		assertEquals("06", hpvLr.holeErstenFeldinhalt("7404"));
	}

	@Test
	void hpvErgebnisBleibtAbLdt3210Erhalten() throws Exception {
		// bis 3.2.12: Gesamtergebnis (7403) mit dem positiven Typ (7404)
		LdtText hpvLr = konvertiereMolisvtHpvErgebnis(Ldt3Version.LDT3_2_12).holeErstesTextfeld("7400").holeErstesTextfeld("7403");
		assertEquals("1", hpvLr.getText());
		assertEquals("06", hpvLr.holeErstenFeldinhalt("7404"));
		// ab 3.2.13: jeder Typ (7404) mit seinem Ergebnis (7403)
		LdtText hpvLrTyp = konvertiereMolisvtHpvErgebnis(Ldt3Version.LDT3_2_13).holeErstesTextfeld("7400").holeErstesTextfeld("7404");
		assertEquals("06", hpvLrTyp.getText());
		assertEquals("1", hpvLrTyp.holeErstenFeldinhalt("7403"));
	}

	/**
	 * Konvertiert den Testbefund mit einem MOLISVT-HPV-Ergebnis und liefert dessen Untersuchungsergebnis.
	 */
	private static LdtObjekt konvertiereMolisvtHpvErgebnis(Ldt3Version ldt3Version) throws Exception {
		// ISO-8859-1 maps each byte to one char, so the text edits below and getBytes later give
		// back the original bytes unchanged.
		String ldt1014 = new String(Files.readAllBytes(Paths.get("src/test/resources/testbefunde/LDT1014TREEVIEW.LDT")),
				StandardCharsets.ISO_8859_1);
		// Erstellungsdatum (8302) als JJJJMMTT, wie die Konvertierung es für LDT1014.01 liest
		ldt1014 = ldt1014.replace("017830212122026", "017830220261212");
		// Tests NA und K ersetzen durch HPPCRA (HPV-LR gesamt) und den typspezifischen Test HPVA06S
		ldt1014 = ldt1014.substring(0, ldt1014.indexOf("0118410NA\r\n"))
				+ "0158410HPPCRA\r\n0168480positiv\r\n0168410HPVA06S\r\n0168480positiv\r\n"
				+ ldt1014.substring(ldt1014.indexOf("01380008221\r\n"));
		Ldt3KonvertierungParameter parameter = new Ldt3KonvertierungParameter();
		parameter.setKonvertierungsmethode(Ldt3Konvertierungsmethode.erstelleAusString("ZYTO_ALLGEMEIN:MOLISVT"));

		// The edited text goes back to bytes with the same charset, so the converter sees the file
		// as it would read it from disk.
		LdtDatenpaket paket = Ldt1014Konvertierung.erstelleLDatenpaketAusLdt1014(ldt1014.getBytes(StandardCharsets.ISO_8859_1),
				ldt3Version, new Stammdaten(), new IDGenerator(true), parameter);
		// Record index 1 is the report record (the 8205 record in
		// konvertiertLaborberichtNachLdt3). Inside it the path follows the first 8135 object, then
		// its first 8163 object.
		return paket.getLdtSaetze().get(1).holeErstesObjekt("8135").holeErstesObjekt("8163");
	}

	@Test
	void konvertiertLaborberichtNachLdt3() throws Exception {
		byte[] ldt1014 = Files.readAllBytes(Paths.get("src/test/resources/testbefunde/LDT1014TREEVIEW.LDT"));

		// A null parameter converts without any conversion method, unlike the MOLISVT helper.
		LdtDatenpaket paket = Ldt1014Konvertierung.erstelleLDatenpaketAusLdt1014(ldt1014, Ldt3Version.LDT3_0_7,
				new Stammdaten(), new IDGenerator(true), null);

		LdtSatz befund = paket.getLdtSaetze().get(1);
		assertEquals("8205", befund.getSatzart());
		// The report keeps two 8160 result objects. The second one carries test K with its
		// description "Kalium" in 8411.
		List<LdtObjekt> ergebnisse = befund.holeErstesObjekt("8135").holeObjekte("8160");
		assertEquals(2, ergebnisse.size());
		LdtText testident = ergebnisse.get(1).holeErstesTextfeld("8410");
		assertEquals("K", testident.getText());
		assertEquals("Kalium", testident.holeErstenFeldinhalt("8411"));
		LdtObjekt patient = befund.holeErstesObjekt("8145").holeErstesObjekt("8147");
		assertNotNull(patient);
		// The umlaut only matches if the ISO-8859-1 bytes were decoded correctly during
		// conversion.
		assertEquals("Müller", patient.holeErstenFeldinhalt("3101"));

		// geschrieben und wieder gelesen passt alles in die LDT-3.0.7-Struktur
		ByteArrayOutputStream ldt3 = new ByteArrayOutputStream();
		paket.schreibeInByteArrayOutputStream(ldt3);
		// Reading back uses the same charset that the writer's bytes are decoded with.
		LdtDatenpaket gelesen = LdtDatei.erstelleDatenpaketAusLdt30(new String(ldt3.toByteArray(), StandardCharsets.ISO_8859_1));
		assertEquals(List.of(), gelesen.getMeldungen());
		// An empty message list and identical XML from both packets show that writing to bytes and
		// parsing again loses nothing.
		assertEquals(paket.erstelleXML(new XmlOptionen()), gelesen.erstelleXML(new XmlOptionen()));
	}

	@Test
	void konvertiertOhneNamenDesBefunderstellers() throws Exception {
		byte[] ldt1014 = Files.readAllBytes(Paths.get("src/test/resources/testbefunde/LDT1014TREEVIEW.LDT"));
		Stammdaten stammdaten = new Stammdaten();
		// Without a report author name, the conversion still builds the 8141 object. It gets 7420
		// "07" and leaves 7358 empty.
		stammdaten.setBefunderstellerName(null);

		LdtDatenpaket paket = Ldt1014Konvertierung.erstelleLDatenpaketAusLdt1014(ldt1014, Ldt3Version.LDT3_0_7,
				stammdaten, new IDGenerator(true), null);

		LdtObjekt ergebnis = paket.getLdtSaetze().get(1).holeErstesObjekt("8135").holeErstesObjekt("8160");
		LdtObjekt namenskennung = ergebnis.holeErstesObjekt("8141");
		assertEquals("07", namenskennung.holeErstenFeldinhalt("7420"));
		assertNull(namenskennung.holeErstenFeldinhalt("7358"));
	}
}
