/*
 * Starts the program once for the whole class and imports zwei-befunde.ldt into config "Alt",
 * keeping the report for Muster. It also starts the JavaFX platform. Each test opens a form on the
 * FX application thread through imFxThread and reads controls back by scene lookup, also on that
 * thread where a check needs it. The working directory and the report are static and shared by
 * every test, which only read the report. Each test closes its stage with runLater without
 * waiting, and setImplicitExit(false) keeps the platform running for the next form.
 */
package de.braroria.ilabclient.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.bestellschein.BestellscheinConverter;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.datenuebertragung.Datenuebertragung;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabclient.javafx.ui.BestellscheinController;
import de.braroria.ilabclient.javafx.ui.IlabClientScreen;
import de.braroria.ilabclient.javafx.ui.StageBuilder;
import de.braroria.ilabclient.javafx.ui.StartController;
import de.braroria.ilabcommon.befunddarstellung.style.Style;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.stage.Stage;

import javax.xml.transform.stream.StreamSource;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Die Formulare, die ohne Server arbeiten (Demo-Kontextmenü eines Befunds): die 10a-Nachforderung übernimmt die
 * Patientendaten aus dem LDT des Befunds, der Bestellschein erzeugt aus seinen Feldern das XML für den Druck.
 */
class FormulareTest {

	@TempDir
	static Path arbeitsverzeichnis;

	static Befund befund;

	@BeforeAll
	static void starte() throws Exception {
		Datastore datastore = DatenuebertragungTestumgebung.starte(arbeitsverzeichnis, "-dialog", "-1");
		Path ldt = Paths.get(FormulareTest.class.getResource("/datenuebertragung/zwei-befunde.ldt").toURI());
		// The import runs for config "Alt", whose laboratory LABALT comes from the test data
		// update.
		Datenuebertragung befundImport = new Datenuebertragung(DUEFunktion.BEFUND_IMPORTIEREN, datastore.getUserConfigByName("Alt"), "default",
				new Kommunikationspartner(Kommunikationspartner.Typ.VOID, null), false, null, null, true, null, null);
		befundImport.setImportDaten(ldt.toString(), null, 0, Files.readAllBytes(ldt));
		// run() on the test thread finishes the import before its fetch GUID is used below.
		befundImport.run();
		// Of the two imported reports, the one with surname Muster is kept for the forms.
		befund = datastore.holeBefundeAusAbruf(befundImport.getAbrufGuid(), Befund.LdtInhaltModus.SOFORT_AUSLESEN).stream()
				.filter(b -> "Muster".equals(b.getNachname())).findFirst().orElseThrow();
		try {
			// Platform.startup throws IllegalStateException if the toolkit is already running, for
			// example from an earlier test class in the same JVM; that case is ignored.
			Platform.startup(() -> {
			});
		} catch (IllegalStateException e) {
			// bereits gestartet
		}
		// nach dem Schließen eines Formulars weiterlaufen
		Platform.setImplicitExit(false);
	}

	@AfterAll
	static void beende() throws Exception {
		DatenuebertragungTestumgebung.beende();
	}

	/**
	 * JavaFX controls must be created and changed on the FX application thread; get waits up to 60
	 * seconds, wraps a failure of the task in ExecutionException and throws TimeoutException when
	 * time runs out.
	 */
	private static <T> T imFxThread(java.util.concurrent.Callable<T> aufgabe) throws Exception {
		FutureTask<T> task = new FutureTask<>(aufgabe);
		Platform.runLater(task);
		return task.get(60, TimeUnit.SECONDS);
	}

	@Test
	void nachforderung10aUebernimmtDiePatientendatenAusDemLdt() throws Exception {
		Stage stage = imFxThread(() -> StartController.starteNachforderung10a(befund));

		assertEquals("Muster", ((Label) stage.getScene().lookup("#lblNachname")).getText());
		assertEquals("12.12.1975", ((Label) stage.getScene().lookup("#lblGeburtsdatum")).getText());
		assertEquals("2", ((Label) stage.getScene().lookup("#lblGeschlecht")).getText());
		// The laboratory name comes from the definition of LABALT, the laboratory of config "Alt".
		assertEquals("Testlabor mit altem Server", ((Label) stage.getScene().lookup("#lblLaborname")).getText());
		Platform.runLater(stage::close);
	}

	@Test
	void nachforderung10aBautDasFormularAusDerAnsichtUndWendetDieRegelnAn() throws Exception {
		Stage stage = imFxThread(() -> StartController.starteNachforderung10a(befund));
		// All three boxes are selected in one FX task; the checks below run as later tasks on the
		// same thread and so see the state after selection.
		imFxThread(() -> {
			for (String id : new String[] { "#chkBlutbildKlein", "#chkBlutbildGross", "#chkGlucose" }) {
				((CheckBox) stage.getScene().lookup(id)).setSelected(true);
			}
			return null;
		});
		// großes Blutbild sperrt das kleine, Glucose hebt HbA1c hervor
		assertTrue(imFxThread(() -> stage.getScene().lookup("#chkBlutbildKlein").isDisable()));
		assertTrue(imFxThread(() -> stage.getScene().lookup("#chkHbA1c").getStyleClass().contains("formular-nachforderung-highlight")));
		Platform.runLater(stage::close);
	}

	@Test
	void bestellscheinErzeugtDasXmlAusDenFeldern() throws Exception {
		// A one-element array lets the callback lambda store the controller, since a local
		// variable used there must be effectively final.
		BestellscheinController[] controller = new BestellscheinController[1];
		Stage stage = imFxThread(() -> StageBuilder.fuerBefund(IlabClientScreen.BESTELLSCHEIN, befund)
				.mitControllerCallback(c -> controller[0] = (BestellscheinController) c).zeigeStage());

		String xml = imFxThread(() -> {
			controller[0].getsName().setText(befund.getNachname());
			controller[0].getsVorläufigeDiagnoseKlinischeAngaben().setText("V.a. Sepsis");
			controller[0].getbWeiblich().setSelected(true);
			// The barcode number "0123456789" is passed in and the result is turned into a UTF-8
			// string for the text checks.
			return BestellscheinConverter.genXmlFile(controller[0], "0123456789").toString(StandardCharsets.UTF_8);
		});
		assertTrue(xml.contains("<sName>Muster</sName>"), xml);
		// Selecting the female box yields 1 for bWeiblich and 0 for bMaennlich.
		assertTrue(xml.contains("<bWeiblich>1</bWeiblich>") && xml.contains("<bMaennlich>0</bMaennlich>"), xml);
		assertTrue(xml.contains("<sBarcodeNummer>0123456789</sBarcodeNummer>"), xml);
		// ein leeres Datumsfeld bleibt leer, statt den Wert des vorigen Felds zu übernehmen
		assertTrue(xml.contains("<ldEntnahmeDatum> </ldEntnahmeDatum>") && xml.contains("<ldDatum> </ldDatum>"), xml);
		// daraus das PDF mit dem ausgelieferten Layout wie beim Knopf der Maske (der es danach im Betrachter öffnet); die Diagnose steht darin
		Style style = IlabClientLayoutverwaltung.getInstance().holeXSLReaderFuerBestellschein("würzburg/bestellschein/mikro/pdf",
				IlabClientLayoutverwaltung.getInstance().ermittleLayoutverwaltungDaten());
		// The XML bytes are transformed with the stylesheet of the bestellschein layout into a PDF
		// file.
		File pdf = BestellscheinConverter.genPdfFile(xml.getBytes(StandardCharsets.UTF_8), new StreamSource(new StringReader(style.getStyleString())));
		// PDFBox extracts the text, which must contain the name line and the diagnosis typed into
		// the form.
		try (PDDocument dokument = Loader.loadPDF(pdf)) {
			String text = new PDFTextStripper().getText(dokument);
			assertTrue(text.contains("Name: Muster") && text.contains("V.a. Sepsis"), text);
		}
		Platform.runLater(stage::close);
	}
}
