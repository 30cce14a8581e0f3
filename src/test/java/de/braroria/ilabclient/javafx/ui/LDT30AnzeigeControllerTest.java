/*
 * Drives the LDT viewer screen end to end on the JavaFX thread. A one-time setup sets viewer mode,
 * creates the IlabClient singleton if it is missing and starts the toolkit. Each test then builds
 * the LDT30ANZEIGE stage through StageBuilder inside a FutureTask queued with Platform.runLater,
 * and blocks until it is ready. The tests check the stage title and the tree table found by its
 * CSS id for three inputs: an LDT 1014 file, the LDT 3 text of a Befund, and an XML file whose
 * header lacks one object.
 */
package de.braroria.ilabclient.javafx.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Feld;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Satz;
import de.braroria.ilabcommon.tools.ldt30.LdtDatei;
import de.braroria.ilabcommon.tools.ldt30.LdtSatz;
import de.braroria.ilabcommon.tools.ldt30.LdtStrukturiertesFeld;
import de.braroria.ilabcommon.tools.ldt30.XmlOptionen;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Der LDT-Viewer öffnet eine LDT-1014-Datei bzw. das LDT 3 eines Befunds und zeigt Sätze und Felder;
 * Konvertieren und Speichern bleiben ohne freischaltende Features verborgen.
 */
class LDT30AnzeigeControllerTest {

	/**
	 * Runs once for the class; the mode is set first so that every screen opened later sees viewer
	 * mode.
	 */
	@BeforeAll
	static void starteLdtViewer() throws Exception {
		// wie IlabClient -ldtviewer
		Features.setModus(Features.Modus.LDTVIEWER);
		// The singleton is created only when missing, so an instance set earlier in the same JVM
		// is kept; the private constructor and the static field "instance" are reached through
		// reflection.
		if (null == IlabClient.getInstance()) {
			Constructor<IlabClient> konstruktor = IlabClient.class.getDeclaredConstructor();
			konstruktor.setAccessible(true);
			Field instanz = IlabClient.class.getDeclaredField("instance");
			instanz.setAccessible(true);
			instanz.set(null, konstruktor.newInstance());
		}
		// Platform.startup throws IllegalStateException when the toolkit is already running;
		// catching it lets the setup run even if JavaFX was started before.
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException e) {
			// bereits gestartet
		}
		// Keeps the toolkit running after the last window closes; otherwise closing one test's
		// stage could end the FX runtime before the next test queues its work.
		Platform.setImplicitExit(false);
	}

	@Test
	@SuppressWarnings("unchecked")
	void zeigtSaetzeUndFelderDerLdtDatei() throws Exception {
		// Resolved against the working directory, so the test must run from the project root; the
		// title assertion expects this absolute path.
		Path datei = Paths.get("src/test/resources/testbefunde/LDT1014TREEVIEW.LDT").toAbsolutePath();

		// The stage must be built on the FX thread, hence the FutureTask; the callback hands the
		// file name to the controller that the builder creates.
		FutureTask<Stage> oeffnen = new FutureTask<>(() -> StageBuilder.fuerScreen(IlabClientScreen.LDT30ANZEIGE)
				.mitControllerCallback(c -> ((LDT30AnzeigeController) c).setDateiname(datei.toString())).zeigeStage());
		Platform.runLater(oeffnen);
		// Waits up to 60 seconds; an exception from building the stage comes back as
		// ExecutionException.
		Stage stage = oeffnen.get(60, TimeUnit.SECONDS);

		assertEquals("LDT-Viewer (LDT1014.01) - " + datei, stage.getTitle());
		// lookup returns a plain Node, so this generic cast is unchecked, which the annotation
		// suppresses.
		TreeTableView<Ldt1014Feld> baum = (TreeTableView<Ldt1014Feld>) stage.getScene().lookup("#ttvLdt1014");
		List<TreeItem<Ldt1014Feld>> saetze = baum.getRoot().getChildren();
		// Each root child holds one record, cast to Ldt1014Satz to read its type; the three
		// expected types in this order show the records keep file order.
		assertEquals(List.of("8220", "8201", "8221"), saetze.stream().map(s -> ((Ldt1014Satz) s.getValue()).getSatzart()).toList());
		// Searches the fields of the second record for id 3101; orElseThrow fails the test with
		// NoSuchElementException if that field is missing.
		TreeItem<Ldt1014Feld> nachname = saetze.get(1).getChildren().stream().filter(t -> "3101".equals(t.getValue().getFeldkennung())).findFirst()
				.orElseThrow();
		assertEquals("Müller", nachname.getValue().getInhalt());
		// The buttons exist in the scene but are not visible; if a node were missing, the test
		// would fail with NullPointerException instead.
		assertFalse(stage.getScene().lookup("#btnKonvertierenLdt30").isVisible());
		assertFalse(stage.getScene().lookup("#btnDevLDTSpeichern").isVisible());

		// The close is only queued, so the test can return before the stage has actually closed.
		Platform.runLater(stage::close);
	}

	@Test
	@SuppressWarnings("unchecked")
	void zeigtLdt3EinesBefunds() throws Exception {
		Befund befund = new Befund();
		befund.setNachname("Müller");
		befund.setVorname("Jürgen");
		// ISO-8859-1 maps every byte to one char, so decoding never rejects a byte of the file.
		befund.setLdt(new String(Files.readAllBytes(Paths.get("src/test/resources/testbefunde/LDT307ZuLDT311.ldt")), StandardCharsets.ISO_8859_1));

		// wie StartController.starteLdtViewer(befund) aus dem Kontextmenü der Befundliste
		FutureTask<Stage> oeffnen = new FutureTask<>(() -> StageBuilder.fuerBefund(IlabClientScreen.LDT30ANZEIGE, befund).zeigeStage());
		// fuerBefund opens the same screen from a Befund instead of a file name.
		Platform.runLater(oeffnen);
		Stage stage = oeffnen.get(60, TimeUnit.SECONDS);

		// For a Befund the title shows surname, comma and first name in place of a path.
		assertEquals("LDT-Viewer (LDT3) - Müller, Jürgen", stage.getTitle());
		TreeTableView<LdtStrukturiertesFeld> baum = (TreeTableView<LdtStrukturiertesFeld>) stage.getScene().lookup("#ttvLdt");
		assertEquals(List.of("8220", "8205", "8221"), baum.getRoot().getChildren().stream().map(s -> ((LdtSatz) s.getValue()).getSatzart()).toList());

		Platform.runLater(stage::close);
	}

	/**
	 * JUnit supplies a fresh folder for the written XML and removes it after the test.
	 */
	@Test
	@SuppressWarnings("unchecked")
	void zeigtFelderEinerLdt3XmlDateiOhneSendendesSystem(@TempDir Path ordner) throws Exception {
		String ldt = new String(Files.readAllBytes(Paths.get("src/test/resources/testbefunde/LDT307ZuLDT311.ldt")), StandardCharsets.ISO_8859_1);
		// Converts the LDT 3 text into a data package and writes it as XML with default options.
		String xml = LdtDatei.erstelleDatenpaketAusLdt30(ldt).erstelleXML(new XmlOptionen());
		// Kopfdaten ohne das Objekt "Sendendes System", das die LDT-Version nennt
		Path datei = ordner.resolve("befund.xml");
		// The reluctant pattern with (?s) removes text from the first opening f8151 tag to the
		// nearest closing one, even across line breaks.
		Files.writeString(datei, xml.replaceFirst("(?s)<f8151>.*?</f8151>", ""));

		FutureTask<Stage> oeffnen = new FutureTask<>(() -> StageBuilder.fuerScreen(IlabClientScreen.LDT30ANZEIGE)
				.mitControllerCallback(c -> ((LDT30AnzeigeController) c).setDateiname(datei.toString())).zeigeStage());
		Platform.runLater(oeffnen);
		Stage stage = oeffnen.get(60, TimeUnit.SECONDS);

		TreeTableView<LdtStrukturiertesFeld> baum = (TreeTableView<LdtStrukturiertesFeld>) stage.getScene().lookup("#ttvLdt");
		// Column 0 is taken as the field id column; its value is read from the column instead of
		// from rendered cells.
		TreeTableColumn<LdtStrukturiertesFeld, String> feldkennung = (TreeTableColumn<LdtStrukturiertesFeld, String>) baum.getColumns().get(0);
		TreeItem<LdtStrukturiertesFeld> kopfdaten = baum.getRoot().getChildren().get(0).getChildren().get(0);
		// getCellData calls the column's value factory, so it runs on the FX thread like the other
		// scene access.
		FutureTask<String> text = new FutureTask<>(() -> feldkennung.getCellData(kopfdaten));
		Platform.runLater(text);
		// Without the sending-system object, the header row still shows field id, name and object
		// id.
		assertEquals("8132 Kopfdaten (Obj_0032)", text.get(60, TimeUnit.SECONDS));

		Platform.runLater(stage::close);
	}
}
