/*
 * Runs the folder watchers once through the manager, the same way the program registers and starts
 * them. Each test puts a test resource into an "in" folder under a temp directory and builds the
 * settings as JSON. It then calls verarbeiteEinmal, which deserializes the settings, registers one
 * watcher type, starts it and ends it. Results are read back from the "export", "finished" and
 * "error" folders beside "in". One test expects a lab order to be copied under a name taken from
 * its content. The other expects a data package to be rejected into the error folder with a
 * message that names 8220.
 */
package de.braroria.ilabclient.javafx.tools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabclient.common.tools.JsonHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachter;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterManager.DateisystemBeobachterTyp;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Ordnerbeobachter über den Manager, wie das Programm sie registriert und startet: eine abgelegte Datei wird einmal
 * verarbeitet (ohne Thread).
 */
class DateisystemBeobachterManagerTest {

    @TempDir
    Path tmp;

    /**
     * Returns the absolute path as a quoted, escaped JSON string literal, so it can be spliced
     * directly into the settings text.
     */
    private static String pfad(Path p) {
        return JsonHelper.initialisiereGson().toJson(p.toAbsolutePath().toString());
    }

    /**
     * Reads a classpath resource fully; a missing resource gives a null stream and fails the test.
     */
    private static byte[] testdatei(String name) throws IOException {
        try (InputStream is = DateisystemBeobachterManagerTest.class.getResourceAsStream("/dateisystembeobachter/" + name)) {
            return is.readAllBytes();
        }
    }

    /**
     * Registers only the given type, so the JSON needs only that watcher's section; start and end
     * run in sequence, so the pass is over when this method returns.
     */
    private static void verarbeiteEinmal(String json, DateisystemBeobachterTyp typ) throws IOException {
        EinstellungenDateisystemBeobachter einstellungen = JsonHelper.initialisiereGson().fromJson(json, EinstellungenDateisystemBeobachter.class);
        DateisystemBeobachterManager manager = new DateisystemBeobachterManager(einstellungen, false);
        manager.registriereDateisystemBeobachter(typ);
        manager.starteDateisystemBeobachter(false);
        manager.beendeDateisystemBeobachter(true);
    }

    /**
     * Searches the tree at any depth and returns true on the first file whose name matches;
     * Files.walk throws if the directory does not exist.
     */
    private static boolean enthaeltDatei(Path verzeichnis, String name) throws IOException {
        try (Stream<Path> dateien = Files.walk(verzeichnis)) {
            return dateien.anyMatch(p -> p.getFileName().toString().equals(name));
        }
    }

    @Test
    void laborauftragExportLegtAuftragUnterAnforderungsnummerAb() throws IOException {
        Path eingang = Files.createDirectories(tmp.resolve("in"));
        Path export = tmp.resolve("export");
        // Stored as auftrag.ldt, so the later assertions can tell the export name apart from the
        // input name.
        Files.write(eingang.resolve("auftrag.ldt"), testdatei("laborauftrag.ldt"));

        // The export name pattern holds ?F8310?, and the test expects ANF4711.ldt for this
        // resource, so the placeholder is expected to become the value of field 8310 read from the
        // file.
        verarbeiteEinmal("{\"waitBeforeTransferMillis\":10,\"watcherLabOrderExport\":{\"watchFolders\":[{\"folderIncoming\":" + pfad(eingang)
                + ",\"transferSettings\":{\"exportDirectory\":" + pfad(export) + ",\"exportFilename\":\"?F8310?.ldt\"}}]}}",
                DateisystemBeobachterTyp.LABORAUFTRAG_EXPORT);

        // The export must be a byte-for-byte copy of the input.
        assertArrayEquals(testdatei("laborauftrag.ldt"), Files.readAllBytes(export.resolve("ANF4711.ldt")));
        // After the transfer, the input is gone from "in" and archived somewhere under "finished".
        assertFalse(Files.exists(eingang.resolve("auftrag.ldt")));
        assertTrue(enthaeltDatei(tmp.resolve("finished"), "auftrag.ldt"));
    }

    @Test
    void laborauftragErstellenWeistSatzart8220OhneFreigabeZurueck() throws IOException {
        Path eingang = Files.createDirectories(tmp.resolve("in"));
        Path export = tmp.resolve("export");
        Files.write(eingang.resolve("paket.ldt"), testdatei("l-datenpaket.ldt"));

        // The watch folder's empty transferSettings leaves export directory, name pattern and
        // style to the global settings; manual false means the folder is processed without user
        // action.
        verarbeiteEinmal("{\"waitBeforeTransferMillis\":10,\"watcherLabOrderCreate\":{\"transferSettingsGlobal\":{\"exportDirectory\":"
                + pfad(export) + ",\"exportFilename\":\"?F8310?.pdf\",\"styleIdent\":\"auftrag\"},\"watchFolders\":[{\"folderIncoming\":"
                + pfad(eingang) + ",\"manual\":false,\"transferSettings\":{}}]}}", DateisystemBeobachterTyp.LABORAUFTRAG_ERSTELLEN);

        // The rejected package is moved somewhere under "error".
        assertTrue(enthaeltDatei(tmp.resolve("error"), "paket.ldt"));
        try (Stream<Path> dateien = Files.walk(tmp.resolve("error"))) {
            Path fehlertext = dateien.filter(p -> p.getFileName().toString().equals("error.txt")).findFirst().orElseThrow();
            assertTrue(new String(Files.readAllBytes(fehlertext), StandardCharsets.UTF_8).contains("8220"));
        }
        // The export directory is never created, so nothing was written for the rejected package.
        assertFalse(Files.exists(export));
    }
}
