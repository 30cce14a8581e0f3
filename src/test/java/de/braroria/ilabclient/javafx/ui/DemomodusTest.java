package de.braroria.ilabclient.javafx.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabclient.javafx.datenstrukturen.Befund;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.CleanupMode;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 2: {@code -demo} in einem leeren Arbeitsverzeichnis füllt das Hauptfenster mit den Demodaten.
 */
class DemomodusTest {

	/** The running program keeps its databases open until the JVM ends, so the folder is not removed. */
	@TempDir(cleanup = CleanupMode.NEVER)
	Path arbeitsverzeichnis;

	@Test
	void demomodusZeigtDieDemodatenInDerBefundliste() throws Exception {
		Programmstart.setzeArbeitsverzeichnis(arbeitsverzeichnis);
		Programmstart.starte("-demo");

		Programmstart.warteBis(() -> Programmstart.anzahlZeilen() > 0, 180);
		assertTrue(Files.isDirectory(arbeitsverzeichnis.resolve("db").resolve("iLabDB")));
		Befund ersterBefund = Programmstart.imFxThread(() -> Programmstart.befundliste().getRoot().getChildren().get(0).getValue());
		// die Einsender der ersten Ärzte aus tools/Demodaten
		assertTrue(Set.of("IAOXXPIONEJSYLCWXM", "RHENOPCMZVSHHWBJC").contains(ersterBefund.getEinsender()));
	}
}
