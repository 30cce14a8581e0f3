/*
 * Checks that the license installer, fed scripted console answers, refuses the product key. The
 * rejection message must be printed, no download or success message may follow, and nothing may
 * reach the license writer.
 */
package braravik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * Der Lizenz-Installer lehnt jeden Produktschlüssel ab.
 */
class BraraVikV24LicenseInstallerTest {

    /** Führt den Ablauf aus und liefert, was er auf der Konsole ausgab. */
    private static String konsole(Runnable ablauf) {
        // Keeps the current System.out so the finally block can restore it even when the run
        // throws.
        PrintStream alt = System.out;
        ByteArrayOutputStream puffer = new ByteArrayOutputStream();
        // Autoflush plus UTF-8 on both the writing and the reading side means every printed
        // character is in the buffer, decoded the same way, once the run returns.
        System.setOut(new PrintStream(puffer, true, StandardCharsets.UTF_8));
        try {
            ablauf.run();
        } finally {
            System.setOut(alt);
        }
        return puffer.toString(StandardCharsets.UTF_8);
    }

    @Test
    void produktschluesselWirdAbgelehnt() {
        BraraVikV24LicenseInstaller installer = new BraraVikV24LicenseInstaller();
        installer.setResponseReader(new StringReader("Max Muster\nmax@example.org\nXYZ1234-ABCDEF-987654\n\n"));
        StringWriter lizenz = new StringWriter();
        installer.setLicenseWriter(lizenz);

        String ausgabe = konsole(installer::install);

        assertTrue(ausgabe.contains("Product Key:"), ausgabe);
        assertTrue(ausgabe.contains("Invalid product key [code: B nodeid: "), ausgabe);
        assertFalse(ausgabe.contains("Downloading license data"), ausgabe);
        assertFalse(ausgabe.contains("License installation succeeded"), ausgabe);
        // An empty string proves the installer never wrote license data to the writer.
        assertEquals("", lizenz.toString());
    }
}
