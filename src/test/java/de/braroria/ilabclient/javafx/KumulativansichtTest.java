package de.braroria.ilabclient.javafx;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Kumulativansicht mit den ausgelieferten Daten: die Labordefinition 1009 hat die Option, das ausgelieferte Layout zeigt
 * eine Zeile je Test und eine Spalte je Bericht; je Auftrag des Patienten geht der neueste Befund ein, Befunde anderer
 * Patienten nicht.
 */
class KumulativansichtTest {

	@TempDir
	Path arbeitsverzeichnis;

	@AfterEach
	void tearDown() {
		Datastore.closeDB();
	}

	@Test
	void jeAuftragDerNeuesteBefundDesPatienten() throws Exception {
		Datastore ds = BefundTestumgebung.starte(arbeitsverzeichnis);
		Config config = new Config();
		config.setConfigname("praxis");
		config.getEinstellungen().getAnmeldung().setLabor("1009");
		// This configuration uses lab 1009, whose lab definition offers the cumulative view.
		ds.speichereConfig(config, null);

		Date geburtsdatum = new SimpleDateFormat("ddMMyyyy").parse("01021970");
		long jetzt = System.currentTimeMillis();
		ds.archiviereBefund(befund("1001", geburtsdatum, jetzt - 3000, "T", "138"));
		ds.archiviereBefund(befund("1001", geburtsdatum, jetzt - 2000, "E", "139"));
		ds.archiviereBefund(befund("1002", geburtsdatum, jetzt - 1000, "E", "141"));
		// Orders 1001 and 1002 share a birth date and count as the same patient. Order 1003 has
		// another birth date and must not appear.
		ds.archiviereBefund(befund("1003", new SimpleDateFormat("ddMMyyyy").parse("02021970"), jetzt, "E", "150"));

		// wie "Ansicht" → Kumulativansicht an einem der Befunde: eine Zeile je Test, eine Spalte je Auftrag (neuester zuerst)
		String html = Helpers.wandleBefundInHtml(befund("1002", geburtsdatum, jetzt - 1000, "E", "141"), null, "Kumulativansicht",
				false, IlabClientLayoutverwaltung.getInstance().ermittleLayoutverwaltungDaten());
		// Expected sodium columns are 141 from order 1002, then 139 from order 1001. The older T
		// report of order 1001 (138, at -3000 ms) loses to its E report (139, at -2000 ms). The
		// value 150 from order 1003 must be absent.
		assertTrue(html.matches("(?s).*<h1>Kumulativansicht</h1>.*<tr>\\s*<td>NA \\(Natrium\\)</td><td>mmol/l</td><td>141</td><td>139</td>\\s*</tr>"
				+ "\\s*<tr>\\s*<td>K \\(Kalium\\)</td><td>mmol/l</td><td class=\"kennzeichen\">5.9 \\+</td><td class=\"kennzeichen\">5.9 \\+</td>\\s*</tr>\\s*</table>.*"), html);
	}

	/** Befund (Müller, Jürgen) mit dem LDT-2-Bericht des Auftrags, Natrium wie angegeben. */
	private static Befund befund(String auftragsnummer, Date geburtsdatum, long eingang, String befundart, String natrium) throws Exception {
		Befund b = BefundTestumgebung.erstelleBefund("abruf", befundart);
		b.setGeburtsdatum(geburtsdatum);
		b.setAuftragsnummerLabor(auftragsnummer);
		b.setEingangszeitpunkt(new Date(eingang));
		// Each replacement keeps the length of the text it replaces, so the three-digit line
		// length prefix stays correct. Order number must be 4 characters, report type 1 and sodium
		// 3.
		b.setLdt(new String(Files.readAllBytes(Paths.get("src/test/resources/testbefunde/LDT1014TREEVIEW.LDT")), StandardCharsets.ISO_8859_1)
				.replace("01383111001", "0138311" + auftragsnummer).replace("0108401E", "0108401" + befundart)
				.replace("0128420141", "0128420" + natrium));
		return b;
	}
}
