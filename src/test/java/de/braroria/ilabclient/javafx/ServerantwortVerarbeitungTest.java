/*
 * Starts one datastore shared by all tests through the transfer test environment and checks three
 * effects of server answers: the labor definitions and data-update version stored during start, an
 * LDT import through Datenuebertragung that archives both reports, and Bereitstellung writing one
 * payload into files named by the Ablage settings. The datastore and working directory are static,
 * so what one test archives or writes stays visible to the next; no test may rely on an empty
 * archive or folder.
 */
package de.braroria.ilabclient.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.Labordefinition;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenuebertragung.Abrufprotokollierung;
import de.braroria.ilabclient.javafx.datenuebertragung.Bereitstellung;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.datenuebertragung.Datenuebertragung;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Was nach einer Serverantwort geschieht, mit selbst erstellten Antworten: die Datenupdate-Antwort (ZIP mit
 * Labordefinitionen, siehe DatenuebertragungTestumgebung) und ein LDT-Datenpaket mit zwei Befunden, das BefundImport
 * (über LdtTrennung) archiviert.
 */
class ServerantwortVerarbeitungTest {

	@TempDir
	static Path arbeitsverzeichnis;

	static Datastore datastore;

	@BeforeAll
	static void starte() throws Exception {
		datastore = DatenuebertragungTestumgebung.starte(arbeitsverzeichnis, "-dialog", "-1");
	}

	@AfterAll
	static void beende() throws Exception {
		DatenuebertragungTestumgebung.beende();
	}

	private static Path ldtDatei() throws Exception {
		// Turning the resource URL into a Path works only while the resource lies in a directory,
		// not inside a jar.
		return Paths.get(ServerantwortVerarbeitungTest.class.getResource("/datenuebertragung/zwei-befunde.ldt").toURI());
	}

	@Test
	void datenupdateAntwortLiefertLabordefinitionenUndVersion() throws Exception {
		// These values come from the update answer applied in starte(); no further transfer
		// happens in this test.
		Labordefinition neu = datastore.getLabordefinition("LABNEU");
		assertEquals("http://127.0.0.1:9/ilab/api", neu.getLabUrl());
		assertEquals("202401010000", neu.getIlabserverVersion());
		assertTrue(neu.isVorschauabrufAktiv());
		assertEquals("Testlabor mit altem Server", datastore.getLabordefinition("LABALT").getNameLang());
		// LABFREMD is not among the stored definitions, so the lookup yields null.
		assertNull(datastore.getLabordefinition("LABFREMD"));
		// The map asks for the versions of component ILC_DATEN, part "labore"; the first entry
		// carries the version of the applied update.
		assertEquals("202612010000", datastore.ermittleDatenupdateVersionen(Map.of("ILC_DATEN", List.of("labore"))).get(0).getVersion());
	}

	@Test
	void befundImportArchiviertBeideBefundeDesDatenpakets() throws Exception {
		Datenuebertragung befundImport = new Datenuebertragung(DUEFunktion.BEFUND_IMPORTIEREN, datastore.getUserConfigByName("Alt"), "default",
				new Kommunikationspartner(Kommunikationspartner.Typ.VOID, null), false, null, null, true, null, null);
		befundImport.setImportDaten(ldtDatei().toString(), null, 0, Files.readAllBytes(ldtDatei()));
		// run() is called directly, so the import finishes on this thread before its result is
		// read.
		befundImport.run();

		DatenuebertragungErgebnis ergebnis = befundImport.getDueErgebnis();
		// The error list is the failure message, so a failed import shows its reasons.
		assertEquals(DatenuebertragungErgebnis.Abrufstatus.OK, ergebnis.ermittleAbrufstatus(), ergebnis.getFehlerliste().toString());
		assertEquals(2, ergebnis.getAnzahlBefunde());
		// Fetching by the Abruf GUID of this import keeps Befunde archived elsewhere in the shared
		// datastore out of the check.
		List<Befund> befunde = datastore.holeBefundeAusAbruf(befundImport.getAbrufGuid(), Befund.LdtInhaltModus.SOFORT_AUSLESEN);
		// Sorting the surnames makes the check independent of the order in which the archive
		// returns them.
		assertEquals(List.of("Beispiel", "Muster"), befunde.stream().map(Befund::getNachname).sorted().collect(Collectors.toList()));
		assertTrue(befunde.stream().allMatch(b -> "Alt".equals(b.getConfigname()) && b.getLdt().contains("Natrium")));
	}

	@Test
	void bereitstellungNimmtDieDateibehandlungJeServerdateiUndEntferntIlabinfoAusJedemSatz() throws Exception {
		Path ablage = Files.createDirectories(arbeitsverzeichnis.resolve("bereitstellung"));
		Files.writeString(ablage.resolve("b.ldt"), "vorhanden");
		Config config = new Config();
		config.setConfigname("Alt");
		config.getEinstellungen().getAnmeldung().setLabor("LABALT");
		config.getEinstellungen().getAblage().setZielpfad(ablage.toString());
		// A überschreibt (0), B nimmt die eingestellte Dateibehandlung: versionieren (2)
		config.getEinstellungen().getAblage().setDateiname("A*a.ldt*0|B*b.ldt");
		config.getEinstellungen().getAblage().setDateibehandlung(2);
		Datenuebertragung due = new Datenuebertragung(DUEFunktion.BEFUND_IMPORTIEREN, config, "default",
				new Kommunikationspartner(Kommunikationspartner.Typ.VOID, null), false, null, null, true, null, null);
		// Bereitstellung is built from the same config and Datenuebertragung, with a protocol
		// object tied to both.
		Bereitstellung bereitstellung = new Bereitstellung(config, new Abrufprotokollierung(config, due, false), due);
		// LDT2: der erste Bericht ohne, der zweite mit ILABINFO-Zeile (30 Bytes); Satzlängen 8100 und 9202
		String ldt = "01380008220\r\n"
				+ "01380008201\r\n014810000042\r\n0153101Muster\r\n"
				+ "01380008201\r\n014810000074\r\n0173101Beispiel\r\n0309901ILABINFO LABOR_LFNR=1\r\n"
				+ "01380008221\r\n017920200000159\r\n";
		// The ILABINFO line is gone and both length fields shrink by its 30 bytes: the second
		// report from 74 to 44 in field 8100, the file total from 159 to 129 in field 9202.
		String erwartet = "01380008220\r\n"
				+ "01380008201\r\n014810000042\r\n0153101Muster\r\n"
				+ "01380008201\r\n014810000044\r\n0173101Beispiel\r\n"
				+ "01380008221\r\n017920200000129\r\n";

		// Each server file name goes through the same three steps in this order: set the name,
		// resolve the target from the rules, then write.
		for (String dateinameServer : List.of("A1", "B1")) {
			bereitstellung.setDateinameServer(dateinameServer);
			bereitstellung.verarbeiteDateiname();
			bereitstellung.speichereDaten(ldt.getBytes(StandardCharsets.ISO_8859_1));
		}

		// A1 falls under rule A and writes a.ldt, which did not exist before, so it holds the
		// cleaned data.
		assertEquals(erwartet, Files.readString(ablage.resolve("a.ldt"), StandardCharsets.ISO_8859_1));
		// b.ldt existed before; with versioning it keeps its content and the new data goes to
		// b.ldt.001.
		assertEquals("vorhanden", Files.readString(ablage.resolve("b.ldt")));
		assertEquals(erwartet, Files.readString(ablage.resolve("b.ldt.001"), StandardCharsets.ISO_8859_1));
	}
}
