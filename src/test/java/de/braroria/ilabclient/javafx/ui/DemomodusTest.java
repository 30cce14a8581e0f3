package de.braroria.ilabclient.javafx.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.tools.helpers.DatumZeitHelper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Set;
import java.util.stream.Stream;

import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.stage.Window;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.CleanupMode;
import org.junit.jupiter.api.io.TempDir;

import tornadofx.control.DateTimePicker;

/**
 * {@code -demo} in einem leeren Arbeitsverzeichnis füllt das Hauptfenster mit den Demodaten; Arbeitsliste und
 * "Liste drucken" drucken diese Befunde mit lesbaren Spaltenköpfen.
 */
class DemomodusTest {

	/** The running program keeps its databases open until the JVM ends, so the folder is not removed. */
	@TempDir(cleanup = CleanupMode.NEVER)
	Path arbeitsverzeichnis;

	@Test
	void demomodusZeigtDieDemodatenInDerBefundliste() throws Exception {
		Programmstart.setzeArbeitsverzeichnis(arbeitsverzeichnis);
		// "-demo" in an empty working directory creates the databases, asserted below as
		// db/iLabDB.
		Programmstart.starte("-demo");

		// Long timeout because the demo data are generated at startup.
		Programmstart.warteBis(() -> Programmstart.anzahlZeilen() > 0, 180);
		assertTrue(Files.isDirectory(arbeitsverzeichnis.resolve("db").resolve("iLabDB")));
		Befund ersterBefund = Programmstart.imFxThread(() -> Programmstart.befundliste().getRoot().getChildren().get(0).getValue());
		// die Einsender der ersten Ärzte aus tools/Demodaten
		assertTrue(Set.of("IAOXXPIONEJSYLCWXM", "RHENOPCMZVSHHWBJC").contains(ersterBefund.getEinsender()));

		// Arbeitsliste ab dem Eingang des ersten Befunds mit Patientennamen
		Befund patient = Programmstart.imFxThread(() -> Programmstart.befundliste().getRoot().getChildren().stream().map(z -> z.getValue())
				.filter(b -> b.getNachname() != null && !b.getNachname().isBlank()).findFirst().orElseThrow());
		// Open the work list, then set the time one minute before the patient's receipt so that
		// patient is included.
		Programmstart.imFxThread(() -> {
			knopfDerBefundliste("btnArbeitsliste").fire();
			Window arbeitsliste = fenster("#btnErstellen");
			((DateTimePicker) arbeitsliste.getScene().lookup("#dtpZeitauswahl"))
					.setDateTimeValue(DatumZeitHelper.konvertiereDateZuLocalDateTime(patient.getEingangszeitpunkt()).minusMinutes(1));
			((Button) arbeitsliste.getScene().lookup("#btnErstellen")).fire();
			return null;
		});
		// The work-list window closes once the PDF has been created.
		Programmstart.warteBis(() -> fenster("#btnErstellen") == null, 120);
		// Takes the PDF in temp whose name sorts last.
		String arbeitslistePdf = neuestesPdf();
		assertFalse(arbeitslistePdf.contains("Keine Befunde vorhanden"), arbeitslistePdf);
		assertTrue(arbeitslistePdf.contains(patient.getNachname()), arbeitslistePdf);

		// "Liste drucken" für die Befunde dieses Patienten (über 1000 Zeilen fragen erst nach)
		Programmstart.imFxThread(() -> {
			((TextField) Programmstart.befundliste().getScene().lookup("#tfNachname")).setText(patient.getNachname());
			return null;
		});
		Programmstart.warteBis(() -> Programmstart.anzahlZeilen() > 0 && Programmstart.anzahlZeilen() <= 1000, 60);
		Programmstart.imFxThread(() -> {
			knopfDerBefundliste("btnListeDrucken").fire();
			return null;
		});
		// die Vorschau der Arbeitsliste ist noch offen
		Programmstart.warteBis(() -> Window.getWindows().stream().filter(w -> w.getScene().lookup("#tbMenue") != null).count() == 2, 120);
		String listePdf = neuestesPdf();
		assertTrue(listePdf.contains(patient.getNachname()), listePdf);
		// Column headers must be resolved labels, not the raw message key.
		assertFalse(listePdf.contains("befundliste.pdf.spalte"), listePdf);
	}

	/** Ein Knopf der Leiste unter der Befundliste, auch wenn er im Überlaufmenü steht; nur im FX-Thread. */
	private static Button knopfDerBefundliste(String id) {
		// Looked up among the ToolBar items, because a button in the overflow menu is not found by
		// a scene lookup.
		return (Button) ((ToolBar) Programmstart.befundliste().getScene().lookup("#tbBefundliste")).getItems().stream()
				.filter(n -> id.equals(n.getId())).findFirst().orElseThrow();
	}

	/** Das angezeigte Fenster, das den Knoten {@code selektor} enthält, sonst {@code null}; nur im FX-Thread. */
	private static Window fenster(String selektor) {
		// null when no window contains the selector; nothing is thrown.
		return Window.getWindows().stream().filter(w -> w.getScene().lookup(selektor) != null).findFirst().orElse(null);
	}

	private String neuestesPdf() throws Exception {
		File pdf;
		try (Stream<Path> dateien = Files.list(arbeitsverzeichnis.resolve("temp"))) {
			pdf = dateien.filter(p -> p.toString().endsWith(".pdf")).map(Path::toFile).max(Comparator.comparing(File::getName)).orElseThrow();
		}
		try (PDDocument dokument = Loader.loadPDF(pdf)) {
			return new PDFTextStripper().getText(dokument);
		}
	}
}
