/*
 * Starts the tester's main on a daemon thread and polls the open windows on the FX thread. Polling
 * stops when a Stage whose scene root is a DialogPane appears, or after 30 seconds. The test then
 * checks the header, the text node found by id and the expandable details, and finally exits the
 * toolkit the tester started.
 */
package de.braroria.ilabclient.javafx.ui.dialoge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/**
 * {@link FehlermeldungDialogTester} zeigt beim Start den Fehlerdialog mit einem Fehler samt Details; ohne Debugmodus
 * nennen die Details nur den einfachen Klassennamen der Ausnahme und keinen Stacktrace.
 */
class FehlermeldungDialogTesterTest {

	@Test
	void zeigtEinzelnenFehlerMitKurzenDetails() throws Exception {
		Thread anwendung = new Thread(() -> FehlermeldungDialogTester.main(new String[0]), "FehlermeldungDialogTester");
		anwendung.setDaemon(true);
		anwendung.start();

		DialogPane dialog = null;
		long ende = System.currentTimeMillis() + 30_000;
		// If no dialog appears within 30 seconds, dialog stays null and the first assertion fails
		// with NullPointerException.
		while (null == dialog && System.currentTimeMillis() < ende) {
			Thread.sleep(200);
			FutureTask<DialogPane> suche = new FutureTask<>(() -> Window.getWindows().stream()
					.filter(w -> w instanceof Stage && w.getScene().getRoot() instanceof DialogPane)
					.map(w -> (DialogPane) w.getScene().getRoot()).findFirst().orElse(null));
			try {
				Platform.runLater(suche);
				dialog = suche.get(5, TimeUnit.SECONDS);
			} catch (IllegalStateException e) {
				// Toolkit noch nicht gestartet
			}
		}

		assertEquals("Dies ist der Text im Header", dialog.getHeaderText());
		Text fehler = (Text) dialog.getContent().lookup("#txtText");
		assertTrue(fehler.getText().startsWith("Fehlermeldung 0 (mit Zusatztext"), fehler.getText());
		// The expandable area is a BorderPane whose centre holds the details in a TextArea.
		TextArea details = (TextArea) ((BorderPane) dialog.getExpandableContent()).getCenter();
		// Only the simple exception class name and its message, with no package and no stack trace
		// lines.
		assertEquals("FileNotFoundException: test0.txt", details.getText());

		Platform.exit();
	}
}
