/*
 * Starts the program with "-dienst unbekannt" in its own JVM using the current java binary and
 * class path, and checks that it exits within 60 seconds with exit value 255. Output goes to a
 * file so a full pipe cannot block the child.
 */
package de.braroria.ilabclient.javafx.dienst;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabclient.javafx.IlabClient;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * {@code -dienst} als eigener Prozess: der Rückgabewert der Dienstaktion ist der Exit-Code des Programms.
 */
class DienstTest {

    @TempDir
    Path arbeitsverzeichnis;

    @Test
    void ungueltigeDienstaktionEndetMitFehlercode() throws Exception {
        Process prozess = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), IlabClient.class.getName(), "-dienst", "unbekannt")
                .directory(arbeitsverzeichnis.toFile()).redirectErrorStream(true)
                .redirectOutput(arbeitsverzeichnis.resolve("ausgabe.txt").toFile()).start();
        assertTrue(prozess.waitFor(60, TimeUnit.SECONDS));
        // -1 & 0xFF is 255, the low eight bits of a return value of -1 as process exit status.
        assertEquals(-1 & 0xFF, prozess.exitValue());
    }
}
