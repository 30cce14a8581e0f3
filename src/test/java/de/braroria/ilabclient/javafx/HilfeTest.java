/*
 * Runs IlabClient in a child JVM with the test's class path, in a temporary working directory, and
 * collects its standard output and error together. starte requires the process to end within 60
 * seconds with exit code 0 and returns the output. One test checks the usage text for a list of
 * options; the other checks that -development alone hides developer options.
 */
package de.braroria.ilabclient.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * {@code IlabClient -help} gibt die Optionen aus und beendet sich; der Aufruf läuft wie beim Benutzer in einer
 * eigenen JVM (das Programm endet mit System.exit).
 */
class HilfeTest {

	@TempDir
	Path arbeitsverzeichnis;

	@Test
	void hilfeNenntDieOptionen() throws Exception {
		String ausgabe = starte("-help");

		assertTrue(ausgabe.startsWith("usage: java -jar "), ausgabe);
		// Each option is searched with a leading space so it is not found inside a longer word.
		for (String option : List.of("-demo", "-ldtviewer", "-webview <arg>", "-aktion <arg>", "-reencryptdb", "-sprache <arg>")) {
			assertTrue(ausgabe.contains(" " + option), option);
		}
	}

	@Test
	void entwicklungsoptionenBleibenOhneEntwicklerschluesselVerborgen() throws Exception {
		String ausgabe = starte("-development", "-help");

		assertTrue(ausgabe.contains(" -webview <arg>"), ausgabe);
		assertFalse(ausgabe.contains("-cleardb"));
		assertFalse(ausgabe.contains("-layoutpath"));
	}

	/**
	 * Builds the java command from java.home and the current class path so the child runs the same
	 * classes as the test.
	 */
	private String starte(String... argumente) throws Exception {
		List<String> aufruf = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), IlabClient.class.getName()));
		aufruf.addAll(List.of(argumente));
		Process prozess = new ProcessBuilder(aufruf).directory(arbeitsverzeichnis.toFile()).redirectErrorStream(true).start();
		// Closing standard input gives the child end-of-input at once if it tries to read.
		prozess.getOutputStream().close();
		// Reading to end of stream before waitFor keeps the child from blocking on a full output
		// pipe.
		String ausgabe = new String(prozess.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(prozess.waitFor(60, TimeUnit.SECONDS));
		// The output is the failure message, so a nonzero exit shows what the program printed.
		assertEquals(0, prozess.exitValue(), ausgabe);
		return ausgabe;
	}
}
