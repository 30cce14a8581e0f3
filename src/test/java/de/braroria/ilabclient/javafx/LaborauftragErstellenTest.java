/*
 * Checks the "create lab order" and "lab order export" folder watchers from end to end. Each test
 * passes a function that builds the JSON settings from the incoming folder path.
 * verarbeiteAbgelegtenAuftrag places the sample order in that folder, then parses the settings
 * with the shared Gson instance. It registers both watcher types and runs the manager once, in
 * start-then-stop order. The tests then inspect the files written to the export directory that the
 * settings chose.
 */
package de.braroria.ilabclient.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabclient.common.tools.JsonHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachter;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterLaborauftragErstellen;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterManager;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Function;
import java.util.stream.Stream;

import com.google.gson.Gson;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Der Ordnerbeobachter "Laborauftrag erstellen" macht aus einem abgelegten LDT-Auftrag mit dem
 * ausgelieferten Bestellschein-Layout "würzburg/bestellschein/mikro/pdf" ein PDF, das der Druckdialog mitzählt.
 */
class LaborauftragErstellenTest {

	/**
	 * The one Gson instance both parses the settings text and quotes the paths spliced into it, so
	 * both sides use the same JSON handling.
	 */
	private static final Gson GSON = JsonHelper.initialisiereGson();

	/**
	 * JUnit creates a new directory for each test, so export, incoming and alternative folders
	 * never carry files over between tests.
	 */
	@TempDir
	Path arbeitsverzeichnis;

	/**
	 * Runs after every test, including failed ones, so the Datastore is closed before the next
	 * test starts its environment.
	 */
	@AfterEach
	void tearDown() {
		Datastore.closeDB();
	}

	@Test
	void abgelegterAuftragWirdMitAusgeliefertemLayoutZumPdf() throws Exception {
		// The assertion below expects ANF4711.pdf, so the ?F8310? placeholder in exportFilename is
		// replaced with the order's field 8310. The folder's own transferSettings are empty, so
		// the export directory and layout come only from transferSettingsGlobal.
		verarbeiteAbgelegtenAuftrag(eingang -> "{\"waitBeforeTransferMillis\":10,"
				+ "\"watcherLabOrderCreate\":{\"transferSettingsGlobal\":{\"exportDirectory\":" + json(arbeitsverzeichnis.resolve("export"))
				+ ",\"exportFilename\":\"?F8310?.pdf\",\"styleIdent\":\"würzburg/bestellschein/mikro/pdf\"},\"watchFolders\":[{\"folderIncoming\":"
				+ json(eingang) + ",\"manual\":false,\"transferSettings\":{}}]}}");

		try (PDDocument dokument = Loader.loadPDF(arbeitsverzeichnis.resolve("export").resolve("ANF4711.pdf").toFile())) {
			String text = new PDFTextStripper().getText(dokument);
			// The extracted text is the failure message, so a mismatch shows what the PDF actually
			// contains.
			assertTrue(text.contains("Anforderungs-Nr.: ANF4711") && text.contains("Name: Mustermann"), text);
		}
		// Anzahl wie im Druckdialog (LaborauftragDialog)
		DateisystemBeobachterLaborauftragErstellen beobachter = DateisystemBeobachterLaborauftragErstellen.getNeuesteInstanzFuerAutomatischenDruck();
		// The directory and extension come from the newest watcher instance, exactly as the print
		// dialog gets them. Expecting a count of 1 means the run left one matching file there, not
		// zero or a duplicate.
		try (Stream<Path> dateien = Files.list(Paths.get(beobachter.getVerzeichnisZumOeffnen()))) {
			assertEquals(1, dateien.filter(d -> CommonHelpers.pruefeDateiendung(d.getFileName().toString(), beobachter.getDateiendung())).count());
		}
	}

	@Test
	void zutreffendeGlobaleAlternativeGehtDemOrdnerverzeichnisVor() throws Exception {
		// The folder sets its own export directory "ordner", while the global alternative has a
		// regex condition and points to "alternative". The two assertions below require the
		// matching alternative to win.
		verarbeiteAbgelegtenAuftrag(eingang -> "{\"waitBeforeTransferMillis\":10,"
				+ "\"watcherLabOrderCreate\":{\"transferSettingsGlobal\":{\"exportFilename\":\"?F8310?.pdf\",\"styleIdent\":\"würzburg/bestellschein/mikro/pdf\","
				+ "\"alternativeSettings\":[{\"condition\":\"^0183101Mustermann\",\"exportDirectory\":" + json(arbeitsverzeichnis.resolve("alternative"))
				+ "}]},\"watchFolders\":[{\"folderIncoming\":" + json(eingang) + ",\"manual\":false,\"transferSettings\":{\"exportDirectory\":"
				+ json(arbeitsverzeichnis.resolve("ordner")) + "}}]}}");

		assertTrue(Files.exists(arbeitsverzeichnis.resolve("alternative").resolve("ANF4711.pdf")));
		assertFalse(Files.exists(arbeitsverzeichnis.resolve("ordner").resolve("ANF4711.pdf")));
	}

	@Test
	void exportverzeichnisNurInDenGlobalenEinstellungenWirdBeimExportVerwendet() throws Exception {
		// Only the export watcher is configured here, and the folder's transferSettings contain no
		// exportDirectory. The output can therefore land in "export" only through the global
		// settings.
		verarbeiteAbgelegtenAuftrag(eingang -> "{\"waitBeforeTransferMillis\":10,"
				+ "\"watcherLabOrderExport\":{\"transferSettingsGlobal\":{\"exportDirectory\":" + json(arbeitsverzeichnis.resolve("export"))
				+ ",\"exportFilename\":\"?F8310?.ldt\"},\"watchFolders\":[{\"folderIncoming\":" + json(eingang) + ",\"transferSettings\":{}}]}}");

		assertTrue(Files.exists(arbeitsverzeichnis.resolve("export").resolve("ANF4711.ldt")));
	}

	/**
	 * Legt den Auftrag im Eingangsordner ab und lässt den Ordnerbeobachter mit den Einstellungen, die aus dem Eingangsordner
	 * gebildet werden, einmal laufen.
	 */
	private void verarbeiteAbgelegtenAuftrag(Function<Path, String> einstellungen) throws Exception {
		// The test environment is started first, before the folder and order file that this method
		// creates inside the same temp directory.
		BefundTestumgebung.starte(arbeitsverzeichnis);
		Path eingang = Files.createDirectories(arbeitsverzeichnis.resolve("in"));
		try (InputStream is = getClass().getResourceAsStream("/dateisystembeobachter/laborauftrag.ldt")) {
			// The order is copied in before the manager starts, so the watcher finds it already
			// present when it starts.
			Files.copy(is, eingang.resolve("auftrag.ldt"));
		}
		DateisystemBeobachterManager manager = new DateisystemBeobachterManager(
				GSON.fromJson(einstellungen.apply(eingang), EinstellungenDateisystemBeobachter.class), false);
		// Both types are registered each time. The settings of each test decide which of the two
		// watchers has a folder to watch.
		manager.registriereDateisystemBeobachter(DateisystemBeobachterManager.DateisystemBeobachterTyp.LABORAUFTRAG_ERSTELLEN);
		manager.registriereDateisystemBeobachter(DateisystemBeobachterManager.DateisystemBeobachterTyp.LABORAUFTRAG_EXPORT);
		manager.starteDateisystemBeobachter(false);
		// The callers assert right after this returns, so they rely on the order having been
		// processed by the time this call returns.
		manager.beendeDateisystemBeobachter(true);
	}

	/**
	 * Turns the path into a quoted JSON string, escaping characters such as backslashes, so it can
	 * be pasted straight into the settings text.
	 */
	private static String json(Path pfad) {
		return GSON.toJson(pfad.toString());
	}
}
