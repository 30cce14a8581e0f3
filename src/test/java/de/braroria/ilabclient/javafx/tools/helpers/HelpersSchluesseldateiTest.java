/*
 * Runs Helpers with -generateDevKey in the JVM working directory and captures standard output. It
 * checks that devkey.bin holds 64 bytes and that the output contains their SHA-512 hash as
 * formatted by VerschluesselungHelper. It then expects Features not to enable develop mode from
 * that key, and deletes the file afterwards.
 */
package de.braroria.ilabclient.javafx.tools.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.braroria.ilabclient.javafx.tools.Features;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * {@code Helpers -generateDevKey} schreibt 64 Zufallsbytes und gibt ihren Hash aus; ein so erzeugter Schlüssel
 * schaltet die Entwicklerfunktionen nicht frei.
 */
class HelpersSchluesseldateiTest {

    @Test
    void erzeugterDevKeyWirdVonFeaturesNichtAnerkannt() throws Exception {
        // A relative path, so it resolves against the JVM working directory, where the test
        // expects main to write the key.
        Path devkey = Paths.get("devkey.bin");
        // The test is skipped rather than failed, and this happens before main could overwrite an
        // existing key file.
        assumeFalse(Files.exists(devkey), "vorhandene devkey.bin im Arbeitsverzeichnis bleibt unberührt");
        PrintStream systemOut = System.out;
        ByteArrayOutputStream ausgabe = new ByteArrayOutputStream();
        try {
            // Autoflush and UTF-8, so everything main prints reaches the buffer in a form that
            // toString can decode.
            System.setOut(new PrintStream(ausgabe, true, StandardCharsets.UTF_8));
            Helpers.main(new String[] { "-generateDevKey" });
        } finally {
            // Standard output is restored even if main throws.
            System.setOut(systemOut);
        }
        try {
            byte[] schluessel = Files.readAllBytes(devkey);
            assertEquals(64, schluessel.length);
            // A substring check, so other text printed around the hash does not matter.
            assertTrue(ausgabe.toString(StandardCharsets.UTF_8).contains(VerschluesselungHelper.erstelleHash(schluessel, "SHA-512")));

            Features.initialisiereDurchDevKey();
            assertFalse(Features.isDevelop());
        } finally {
            // The generated key is removed even when an assertion fails, so the assumption above
            // holds on the next run.
            Files.deleteIfExists(devkey);
        }
    }
}
