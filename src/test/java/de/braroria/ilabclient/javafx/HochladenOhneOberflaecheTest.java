package de.braroria.ilabclient.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * {@code -dialog -1 -aktion hochladen} als eigener Prozess im Arbeitsverzeichnis: die Datei aus dem Eingangsordner wird
 * hochgeladen, das endet an der Lizenzprüfung; die Datei landet im Fehlerordner, der Fehler in ilablog.txt. Eine leere
 * Datei landet ebenso im Fehlerordner.
 */
class HochladenOhneOberflaecheTest {

	@TempDir
	Path arbeitsverzeichnis;

	@Test
	void hochladenOhneOberflaecheLegtDateiNachDerLizenzablehnungInDenFehlerordner() throws Exception {
		// Datenbanken mit Labordefinitionen und den Konfigurationen "Alt" und "Neu"
		DatenuebertragungTestumgebung.starte(arbeitsverzeichnis, "-dialog", "-1");
		// The setup runs only to leave the databases in the working directory. It is ended again
		// before the upload process starts there.
		DatenuebertragungTestumgebung.beende();
		Path eingang = Files.createDirectories(arbeitsverzeichnis.resolve("eingang"));
		try (InputStream is = getClass().getResourceAsStream("/datenuebertragung/zwei-befunde.ldt")) {
			Files.copy(is, eingang.resolve("auftrag.ldt"));
		}
		// eine leere Datei wird ohne Hochladen in den Fehlerordner gelegt
		Files.createFile(eingang.resolve("leer.ldt"));

		// The folder arguments are relative and resolve against the working directory. Output goes
		// to a file, so no pipe has to be drained.
		Process prozess = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), IlabClient.class.getName(), "-dialog", "-1", "-aktion", "hochladen",
				"-konfiguration", "Neu", "-hochladenPfadEingang", "eingang", "-hochladenPfadAusgang", "ausgang",
				"-hochladenPfadFertig", "fertig", "-hochladenPfadFehler", "fehler")
				.directory(arbeitsverzeichnis.toFile()).redirectErrorStream(true)
				.redirectOutput(arbeitsverzeichnis.resolve("ausgabe.txt").toFile()).start();
		// The exit code is not checked. The outcome is read from the folders and from ilablog.txt.
		assertTrue(prozess.waitFor(180, TimeUnit.SECONDS), "Prozess endet");

		assertEquals(List.of(), dateien(eingang));
		assertEquals(List.of(), dateien(arbeitsverzeichnis.resolve("ausgang")));
		assertEquals(List.of(), dateien(arbeitsverzeichnis.resolve("fertig")));
		List<String> fehler = dateien(arbeitsverzeichnis.resolve("fehler"));
		assertEquals(2, fehler.size());
		// Both files, the order and the empty one, must end up there with the upload_ prefix.
		assertTrue(fehler.stream().allMatch(n -> n.startsWith("upload_")), fehler.toString());
		String log = Files.readString(arbeitsverzeichnis.resolve("ilablog.txt"), StandardCharsets.UTF_8);
		assertTrue(log.contains("Fehler beim Hochladen") && log.contains("licence"), log);
	}

	private static List<String> dateien(Path verzeichnis) throws Exception {
		try (Stream<Path> s = Files.list(verzeichnis)) {
			// Names starting with a dot are ignored, so hidden system files do not change the
			// counts.
			return s.map(p -> p.getFileName().toString()).filter(n -> !n.startsWith(".")).collect(Collectors.toList());
		}
	}
}
