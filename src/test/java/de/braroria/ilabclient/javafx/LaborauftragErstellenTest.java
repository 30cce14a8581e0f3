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

	@TempDir
	Path arbeitsverzeichnis;

	@AfterEach
	void tearDown() {
		Datastore.closeDB();
	}

	@Test
	void abgelegterAuftragWirdMitAusgeliefertemLayoutZumPdf() throws Exception {
		BefundTestumgebung.starte(arbeitsverzeichnis);
		Path eingang = Files.createDirectories(arbeitsverzeichnis.resolve("in"));
		try (InputStream is = getClass().getResourceAsStream("/dateisystembeobachter/laborauftrag.ldt")) {
			Files.copy(is, eingang.resolve("auftrag.ldt"));
		}
		Gson gson = JsonHelper.initialisiereGson();
		DateisystemBeobachterManager manager = new DateisystemBeobachterManager(gson.fromJson("{\"waitBeforeTransferMillis\":10,"
				+ "\"watcherLabOrderCreate\":{\"transferSettingsGlobal\":{\"exportDirectory\":" + gson.toJson(arbeitsverzeichnis.resolve("export").toString())
				+ ",\"exportFilename\":\"?F8310?.pdf\",\"styleIdent\":\"würzburg/bestellschein/mikro/pdf\"},\"watchFolders\":[{\"folderIncoming\":"
				+ gson.toJson(eingang.toString()) + ",\"manual\":false,\"transferSettings\":{}}]}}", EinstellungenDateisystemBeobachter.class), false);
		manager.registriereDateisystemBeobachter(DateisystemBeobachterManager.DateisystemBeobachterTyp.LABORAUFTRAG_ERSTELLEN);
		manager.starteDateisystemBeobachter(false);
		manager.beendeDateisystemBeobachter(true);

		try (PDDocument dokument = Loader.loadPDF(arbeitsverzeichnis.resolve("export").resolve("ANF4711.pdf").toFile())) {
			String text = new PDFTextStripper().getText(dokument);
			assertTrue(text.contains("Anforderungs-Nr.: ANF4711") && text.contains("Name: Mustermann"), text);
		}
		// Anzahl wie im Druckdialog (LaborauftragDialog)
		DateisystemBeobachterLaborauftragErstellen beobachter = DateisystemBeobachterLaborauftragErstellen.getNeuesteInstanzFuerAutomatischenDruck();
		try (Stream<Path> dateien = Files.list(Paths.get(beobachter.getVerzeichnisZumOeffnen()))) {
			assertEquals(1, dateien.filter(d -> CommonHelpers.pruefeDateiendung(d.getFileName().toString(), beobachter.getDateiendung())).count());
		}
	}

	@Test
	void zutreffendeGlobaleAlternativeGehtDemOrdnerverzeichnisVor() throws Exception {
		BefundTestumgebung.starte(arbeitsverzeichnis);
		Path eingang = Files.createDirectories(arbeitsverzeichnis.resolve("in"));
		try (InputStream is = getClass().getResourceAsStream("/dateisystembeobachter/laborauftrag.ldt")) {
			Files.copy(is, eingang.resolve("auftrag.ldt"));
		}
		Gson gson = JsonHelper.initialisiereGson();
		DateisystemBeobachterManager manager = new DateisystemBeobachterManager(gson.fromJson("{\"waitBeforeTransferMillis\":10,"
				+ "\"watcherLabOrderCreate\":{\"transferSettingsGlobal\":{\"exportFilename\":\"?F8310?.pdf\",\"styleIdent\":\"würzburg/bestellschein/mikro/pdf\","
				+ "\"alternativeSettings\":[{\"condition\":\"^0183101Mustermann\",\"exportDirectory\":" + gson.toJson(arbeitsverzeichnis.resolve("alternative").toString())
				+ "}]},\"watchFolders\":[{\"folderIncoming\":" + gson.toJson(eingang.toString()) + ",\"manual\":false,\"transferSettings\":{\"exportDirectory\":"
				+ gson.toJson(arbeitsverzeichnis.resolve("ordner").toString()) + "}}]}}", EinstellungenDateisystemBeobachter.class), false);
		manager.registriereDateisystemBeobachter(DateisystemBeobachterManager.DateisystemBeobachterTyp.LABORAUFTRAG_ERSTELLEN);
		manager.starteDateisystemBeobachter(false);
		manager.beendeDateisystemBeobachter(true);

		assertTrue(Files.exists(arbeitsverzeichnis.resolve("alternative").resolve("ANF4711.pdf")));
		assertFalse(Files.exists(arbeitsverzeichnis.resolve("ordner").resolve("ANF4711.pdf")));
	}
}
