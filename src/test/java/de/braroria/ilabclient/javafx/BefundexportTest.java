/*
 * Tests the export of a fetch's reports: PDF export with a filter that drops preliminary reports,
 * TIFF export, conversion of unreadable input, and the filter for abnormal reports. Each export
 * test gets its own temp working directory and datastore, which are closed after the test.
 */
package de.braroria.ilabclient.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabcommon.befunddarstellung.BefunddarstellungFactory;
import de.braroria.ilabcommon.befunddarstellung.konvertierung.TiffKonvertierung;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Die Befunde eines Abrufs werden als PDF in den Exportordner geschrieben (wie beim automatischen Export nach
 * dem Abruf); der Exportfilter lässt vorläufige Befunde aus, exportierte Befunde werden markiert.
 */
class BefundexportTest {

	@TempDir
	Path arbeitsverzeichnis;

	@AfterEach
	void tearDown() {
		Datastore.closeDB();
	}

	@Test
	void endbefundLandetAlsPdfImExportordnerVorlaeufigerNicht() throws Exception {
		Datastore ds = BefundTestumgebung.starte(arbeitsverzeichnis);
		Befund endbefund = BefundTestumgebung.erstelleBefund("abruf-5", "E");
		Befund vorlaeufig = BefundTestumgebung.erstelleBefund("abruf-5", "V");
		// The different request id lets the expected file name tell the two reports apart.
		vorlaeufig.setAnforderungsID("A-2026-002");
		ds.archiviereBefund(endbefund);
		ds.archiviereBefund(vorlaeufig);
		Datastore.Befundexportfilter filter = new Datastore.Befundexportfilter();
		// With this flag set, the report of type V must be skipped.
		filter.setKeineVorlaeufigenBefunde(true);

		// Writes into the export subfolder of the working directory, which the listing below then
		// reads.
		ds.exportiereBefunde("abruf-5", "export", "", null, false, null, BefunddarstellungFactory.Ausgabeformat.PDF, filter);

		List<Path> dateien;
		try (Stream<Path> s = Files.list(arbeitsverzeichnis.resolve("export"))) {
			dateien = s.toList();
		}
		assertEquals(1, dateien.size(), dateien.toString());
		// The single file must carry the final report's request id A-2026-001, not A-2026-002, and
		// end in .pdf.
		assertTrue(dateien.get(0).getFileName().toString().matches("Müller-Jürgen-.*-A-2026-001-.*\\.pdf"), dateien.toString());
		try (PDDocument dokument = Loader.loadPDF(dateien.get(0).toFile())) {
			assertTrue(new PDFTextStripper().getText(dokument).contains("Patient: Müller, Jürgen"));
		}
		// Only the exported report switches to STATUS_EXPORTIERT and the filtered one stays
		// STATUS_NEU; befundart labels a failing assertion.
		for (Befund b : ds.holeBefundeAusAbruf("abruf-5", Befund.LdtInhaltModus.NIE_AUSLESEN)) {
			int erwartet = b.getGuid().equals(endbefund.getGuid()) ? Befund.STATUS_EXPORTIERT : Befund.STATUS_NEU;
			assertEquals(erwartet, b.getStatus(), b.getBefundart());
		}
	}

	@Test
	void endbefundLandetAlsTiffImExportordner() throws Exception {
		Datastore ds = BefundTestumgebung.starte(arbeitsverzeichnis);
		ds.archiviereBefund(BefundTestumgebung.erstelleBefund("abruf-6", "E"));

		ds.exportiereBefunde("abruf-6", "export", "", null, false, null, BefunddarstellungFactory.Ausgabeformat.TIFF,
				new Datastore.Befundexportfilter());

		List<Path> dateien;
		try (Stream<Path> s = Files.list(arbeitsverzeichnis.resolve("export"))) {
			dateien = s.toList();
		}
		assertEquals(1, dateien.size(), dateien.toString());
		assertTrue(dateien.get(0).getFileName().toString().endsWith(".tif"), dateien.toString());
		// A positive width shows that ImageIO could decode the written file as an image.
		assertTrue(ImageIO.read(dateien.get(0).toFile()).getWidth() > 0);
	}

	@Test
	void unlesbaresPdfErgibtKeineTiffDatei() {
		// Bytes that are not a PDF must yield an empty file list.
		List<File> dateien = TiffKonvertierung.erstelleTiff("kein PDF".getBytes(StandardCharsets.US_ASCII),
				arbeitsverzeichnis.resolve("befund").toString(), null);

		assertTrue(dateien.isEmpty(), dateien.toString());
	}

	@Test
	void nurAuffaelligeBefundeLaesstBefundeOhneGrenzwertindikatorAus() throws Exception {
		Datastore.Befundexportfilter filter = new Datastore.Befundexportfilter();
		filter.setNurAuffaelligeBefunde(true);
		Befund unauffaellig = BefundTestumgebung.erstelleBefund("abruf", "V");
		Befund auffaellig = BefundTestumgebung.erstelleBefund("abruf", "V");
		// Apart from this indicator the two reports are identical, so the indicator alone decides
		// whether the filter admits a report.
		auffaellig.setGrenzwertindikator("!");

		assertFalse(filter.laesstZu(unauffaellig));
		assertTrue(filter.laesstZu(auffaellig));
	}
}
