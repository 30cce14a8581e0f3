/*
 * Runs the error message application on a daemon thread with a two-second countdown. Every 100 ms
 * the test looks up the first Stage on the FX thread and records its title and content text, until
 * the thread ends or 30 seconds pass. The application must end by itself, show the message, and
 * show titles with both countdown prefixes.
 */
package de.braroria.ilabclient.javafx.ui.dialoge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.DialogPane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/**
 * {@link DialogApplication} zeigt die Fehlermeldung mit Countdown im Titel und beendet sich danach ohne Klick
 * (so meldet IlabClient eine laufende Update-Installation).
 */
class DialogApplicationTest {

	@Test
	void fehlermeldungSchliesstNachDemCountdown() throws Exception {
		Thread anwendung = new Thread(() -> DialogApplication.zeigeFehlermeldungUndBeende("Update wird installiert", 2),
				"DialogApplication");
		anwendung.setDaemon(true);
		anwendung.start();

		// Keeps each distinct title once, in the order seen, for the failure message.
		Set<String> titel = new LinkedHashSet<>();
		String meldung = null;
		long ende = System.currentTimeMillis() + 30_000;
		while (anwendung.isAlive() && System.currentTimeMillis() < ende) {
			Thread.sleep(100);
			FutureTask<Stage> suche = new FutureTask<>(
					() -> (Stage) Window.getWindows().stream().filter(w -> w instanceof Stage).findFirst().orElse(null));
			try {
				Platform.runLater(suche);
				// Failures are caught below, so a lookup before toolkit start or after its end
				// just skips one round.
				Stage dialog = suche.get(5, TimeUnit.SECONDS);
				if (null != dialog) {
					titel.add(dialog.getTitle());
					meldung = ((DialogPane) dialog.getScene().getRoot()).getContentText();
				}
			} catch (Exception e) {
				// Toolkit noch nicht gestartet oder schon beendet
			}
		}

		assertFalse(anwendung.isAlive(), "Anwendung endet nach dem Countdown");
		assertEquals("Update wird installiert", meldung);
		// Both prefixes must be seen, so the 100 ms polling has to catch each countdown step.
		assertTrue(titel.stream().anyMatch(t -> t.startsWith("[2] ")), titel.toString());
		assertTrue(titel.stream().anyMatch(t -> t.startsWith("[1] ")), titel.toString());
	}
}
