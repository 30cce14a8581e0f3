package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.TreeTableView;
import javafx.stage.Stage;

/**
 * Startet das Programm in den Oberflächentests wie {@code IlabClient.main}, aber ohne Prozessende: Parameter auswerten,
 * dann {@link Main} auf einer eigenen Bühne. Jede Testklasse läuft in einer eigenen JVM.
 */
final class Programmstart {

	private Programmstart() {
	}

	/**
	 * Must run before the first Datastore.getInstance(), because the private static field is only
	 * read when the datastore is created.
	 */
	static void setzeArbeitsverzeichnis(Path verzeichnis) throws ReflectiveOperationException {
		Field feld = Datastore.class.getDeclaredField("arbeitsverzeichnis");
		feld.setAccessible(true);
		feld.set(null, verzeichnis);
	}

	static void starte(String... args) {
		// The flag is set before main, so main already runs in test mode.
		IlabClient.setGestartetDurchUnitTest(true);
		IlabClient.main(args);
		try {
			// This starts the toolkit only if main has not already done so. Otherwise the
			// IllegalStateException is ignored.
			Platform.startup(() -> {
			});
		} catch (IllegalStateException e) {
			// schon gestartet
		}
		Platform.runLater(() -> new Main().start(new Stage()));
	}

	/** Führt {@code aufruf} im FX-Thread aus und wartet auf das Ergebnis. */
	static <T> T imFxThread(Callable<T> aufruf) throws Exception {
		CompletableFuture<T> ergebnis = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				ergebnis.complete(aufruf.call());
			} catch (Throwable t) {
				ergebnis.completeExceptionally(t);
			}
		});
		// Errors thrown by aufruf come back wrapped in an ExecutionException. After 180 s a
		// TimeoutException ends the wait.
		return ergebnis.get(180, TimeUnit.SECONDS);
	}

	static void warteBis(Callable<Boolean> bedingung, int sekunden) throws Exception {
		// Multiplying by 1000L keeps the product a long, so large second counts cannot overflow
		// int.
		long ende = System.currentTimeMillis() + sekunden * 1000L;
		// The condition is checked on the FX thread each time. A null result counts as not met.
		while (!Boolean.TRUE.equals(imFxThread(bedingung))) {
			if (System.currentTimeMillis() > ende) {
				throw new AssertionError("Bedingung nicht erfüllt nach " + sekunden + " s");
			}
			Thread.sleep(100);
		}
	}

	/** Die Befundliste des Hauptfensters, sobald es angezeigt wird (sonst {@code null}); nur im FX-Thread. */
	@SuppressWarnings("unchecked")
	static TreeTableView<Befund> befundliste() {
		Main main = Main.getInstance();
		if (null == main || null == main.getScreensController() || null == main.getStartController() || null == main.getStartController().getWindow()
				|| null == main.getStartController().getWindow().getScene()) {
			return null;
		}
		return (TreeTableView<Befund>) main.getStartController().getWindow().getScene().lookup("#tvBefundanzeige");
	}

	/** Anzahl der Zeilen der Befundliste, -1 solange sie nicht geladen ist; nur im FX-Thread. */
	static int anzahlZeilen() {
		TreeTableView<Befund> liste = befundliste();
		// Returns -1 while the list is disabled, so 0 means the list is loaded and empty.
		return null == liste || null == liste.getRoot() || liste.isDisabled() ? -1 : liste.getRoot().getChildren().size();
	}
}
