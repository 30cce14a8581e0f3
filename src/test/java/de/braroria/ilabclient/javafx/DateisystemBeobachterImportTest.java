/*
 * Starts the program without a user interface through DatenuebertragungTestumgebung and copies the
 * two-report LDT resource into an incoming folder. It then stores watcher settings that name this
 * folder and config "Neu" in the local settings. A DateisystemBeobachterManager built from the
 * saved settings makes a single pass without a thread. The test checks that the BEFUNDE table
 * holds both surnames for "Neu" and that the file moved from the incoming folder to below
 * finished. tearDown closes the databases and clears the program instance after every test.
 */
package de.braroria.ilabclient.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabclient.common.tools.JsonHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachter;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenLokal;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterManager;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Ordnerbeobachter für den Befundimport, wie das Programm ihn aus den lokalen Einstellungen startet: die abgelegte
 * LDT-Datei geht über die Nachrichten an die Datenübertragung, ihre Befunde stehen danach in der Datenbank.
 */
class DateisystemBeobachterImportTest {

	/**
	 * A fresh directory per test keeps databases and import folders of separate runs apart.
	 */
	@TempDir
	Path arbeitsverzeichnis;

	@AfterEach
	void tearDown() throws Exception {
		// Needed after every test because starte ran IlabClient.main.
		DatenuebertragungTestumgebung.beende();
	}

	@Test
	void abgelegteBefunddateiWirdInDieDatenbankImportiert() throws Exception {
		DatenuebertragungTestumgebung.starte(arbeitsverzeichnis, "-dialog", "-1");
		Path eingang = Files.createDirectories(arbeitsverzeichnis.resolve("import").resolve("in"));
		try (InputStream is = getClass().getResourceAsStream("/datenuebertragung/zwei-befunde.ldt")) {
			Files.copy(is, eingang.resolve("befund.ldt"));
		}
		EinstellungenLokal einstellungen = Datastore.getEinstellungenLokal();
		// The folder path goes through Gson's toJson so that backslashes or quotes in it become a
		// valid JSON string; waitBeforeTransferMillis is 10 and the transfer settings choose
		// config "Neu".
		einstellungen.setWatchers(JsonHelper.initialisiereGson().fromJson("{\"waitBeforeTransferMillis\":10,\"watcherTemporaryImport\":{\"watchFolders\":[{\"folderIncoming\":"
				+ JsonHelper.initialisiereGson().toJson(eingang.toString()) + ",\"transferSettings\":{\"configname\":\"Neu\"}}]}}",
				EinstellungenDateisystemBeobachter.class));
		// Saved and then read back, so the manager below gets the settings as the program has
		// stored them.
		Datastore.speichereEinstellungenLokal(einstellungen);

		// wie IlabClient beim Start (ohne Thread: ein Durchlauf über die vorhandenen Dateien)
		DateisystemBeobachterManager manager = new DateisystemBeobachterManager(Datastore.getEinstellungenLokal().getWatchers(), false);
		manager.registriereDateisystemBeobachter();
		manager.starteDateisystemBeobachter(false);
		manager.beendeDateisystemBeobachter(true);

		List<String> nachnamen = new ArrayList<>();
		// Reports are selected by the config name from the transfer settings and sorted, so the
		// expected list is alphabetical.
		try (ResultSet rs = Datastore.fuehrePreparedStatementQueryAus(Datastore.getILabDBConnection(),
				"SELECT NACHNAME FROM BEFUNDE WHERE CONFIGNAME=? ORDER BY NACHNAME", "Neu")) {
			while (rs.next()) {
				nachnamen.add(rs.getString(1));
			}
		}
		assertEquals(List.of("Beispiel", "Muster"), nachnamen);
		// The file must have left the incoming folder; Files.walk also searches subfolders, since
		// the test does not fix where below finished it lands.
		assertFalse(Files.exists(eingang.resolve("befund.ldt")));
		try (Stream<Path> fertig = Files.walk(arbeitsverzeichnis.resolve("import").resolve("finished"))) {
			assertTrue(fertig.anyMatch(p -> p.getFileName().toString().equals("befund.ldt")));
		}
	}
}
