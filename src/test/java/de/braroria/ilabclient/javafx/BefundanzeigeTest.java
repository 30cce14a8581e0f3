/*
 * Archives one final report, renders it to PDF through PDFErstellung and opens the print preview
 * on the JavaFX thread. It then checks that the preview shows an image and page one of one, and
 * that the text of the generated PDF contains the patient line and the Kalium value.
 */
package de.braroria.ilabclient.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.tools.PDFErstellung;
import de.braroria.ilabclient.javafx.ui.PDFAnzeigeController;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Ein gespeicherter LDT-Befund wird über das Layout aus der Layoutverwaltung mit FOP als PDF erstellt und in der
 * PDF-Anzeige (Druckvorschau) mit PDFBox gezeigt.
 */
class BefundanzeigeTest {

	@TempDir
	Path arbeitsverzeichnis;

	@AfterEach
	void tearDown() {
		// Closes the database after each test, since every test gets its own temp working
		// directory.
		Datastore.closeDB();
	}

	@Test
	void gespeicherterBefundErscheintAlsPdfInDerDruckvorschau() throws Exception {
		Datastore ds = BefundTestumgebung.starte(arbeitsverzeichnis);
		ds.archiviereBefund(BefundTestumgebung.erstelleBefund("abruf-4", "E"));
		List<Befund> befunde = ds.holeBefundeAusAbruf("abruf-4", Befund.LdtInhaltModus.EINMAL_NACHLADEN);

		PDFErstellung pdfErstellung = new PDFErstellung(PDFErstellung.Modus.BEFUND);
		pdfErstellung.setBefunde(befunde);
		Stage vorschau = BefundTestumgebung.aufFxThread(() -> {
			PDFAnzeigeController.druckePDF(pdfErstellung, false, true, null);
			// reduce((a, b) -> b) keeps the last showing window, taken to be the preview just
			// opened; orElseThrow fails when no window is showing.
			return (Stage) Window.getWindows().stream().filter(Window::isShowing).reduce((a, b) -> b).orElseThrow();
		});

		assertNotNull(((ImageView) vorschau.getScene().lookup("#ivPDF")).getImage());
		assertEquals("Seite 1 von 1", ((TextField) vorschau.getScene().lookup("#tfSeite")).getText());
		File pdf = pdfErstellung.erstellePDF();
		try (PDDocument dokument = Loader.loadPDF(pdf)) {
			String text = new PDFTextStripper().getText(dokument);
			assertTrue(text.contains("Patient: Müller, Jürgen"), text);
			// (?s) lets .* span lines, and \s+ allows any whitespace, a line break included,
			// between the name and the value.
			assertTrue(text.matches("(?s).*Kalium\\s+5.9.*"), text);
		}
		// The preview is closed on the JavaFX thread, like the call that opened it.
		BefundTestumgebung.aufFxThread(() -> {
			vorschau.close();
			return null;
		});
	}
}
