/*
 * Checks that a rejected GusBox mail transfer leaves the server's answer in an error.txt beside
 * the file. A local HTTP server on the loopback address answers every email request with status
 * 500 and a short text body. The GusBox mail watcher is then configured through JSON to watch one
 * temp folder holding a single PDF, and the manager runs one pass. The test then searches the
 * "error" folder under the temp directory for error.txt, expects the server's text in it, and
 * expects the PDF next to it.
 */
package de.braroria.ilabclient.javafx.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import de.braroria.ilabclient.common.tools.JsonHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachter;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterManager.DateisystemBeobachterTyp;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * GusBox-Ordnerbeobachter: lehnt die GusBox (hier ein lokaler HTTP-Server) den Versand ab, steht ihre Antwort in der
 * error.txt neben der Datei.
 */
class DateisystemBeobachterGusBoxMailTest {

    /**
     * JUnit supplies a fresh directory per test; the assertions expect the "error" folder to
     * appear beside "in" under this directory.
     */
    @TempDir
    Path tmp;

    @Test
    void abgelehnterVersandLegtDieAntwortDerGusBoxInDenFehlerordner() throws Exception {
        Path eingang = Files.createDirectories(tmp.resolve("in"));
        // The PDF comes from the test classpath; if the resource were missing, the stream would be
        // null and the copy would fail.
        try (InputStream is = getClass().getResourceAsStream("/dateisystembeobachter/befund.pdf")) {
            Files.copy(is, eingang.resolve("befund.pdf"));
        }
        // Port 0 lets the operating system pick a free port, which is read back when the JSON is
        // built; backlog 0 means the system default.
        HttpServer gusBox = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // createContext matches by path prefix, so any request under this path reaches the
        // handler.
        gusBox.createContext("/gusconext/email", austausch -> {
            // The request body is read to the end before the reply, so the client's upload
            // completes before the error response arrives.
            austausch.getRequestBody().readAllBytes();
            byte[] antwort = "Versand abgelehnt".getBytes(StandardCharsets.UTF_8);
            austausch.getResponseHeaders().add("Content-Type", "text/plain");
            // A 500 status with the exact body length; the test expects this body as the content
            // of error.txt.
            austausch.sendResponseHeaders(500, antwort.length);
            try (OutputStream os = austausch.getResponseBody()) {
                os.write(antwort);
            }
        });
        gusBox.start();
        try {
            // The folder path goes through Gson so backslashes and quotes are escaped inside the
            // JSON string; settingsfileRequired false lets the plain PDF be processed without a
            // settings file.
            String json = "{\"waitBeforeTransferMillis\":10,\"watcherGusboxMail\":{\"transferSettingsGlobal\":{\"gusboxIP\":\"127.0.0.1:"
                    + gusBox.getAddress().getPort() + "\",\"sender\":\"labor@praxis.test\",\"recipients\":\"arzt@praxis.test\","
                    + "\"subject\":\"Befund\",\"attachmentExtensions\":[\"pdf\"]},\"watchFolders\":[{\"folderIncoming\":"
                    + JsonHelper.initialisiereGson().toJson(eingang.toString()) + ",\"settingsfileRequired\":false}]}}";
            DateisystemBeobachterManager manager = new DateisystemBeobachterManager(
                    JsonHelper.initialisiereGson().fromJson(json, EinstellungenDateisystemBeobachter.class), false);
            manager.registriereDateisystemBeobachter(DateisystemBeobachterTyp.GUSBOXMAIL);
            manager.starteDateisystemBeobachter(false);
            // The assertions run only after this call returns, so the pass has finished before the
            // error folder is searched.
            manager.beendeDateisystemBeobachter(true);
        } finally {
            // Stopped in finally with no delay, so the port is released even when the manager
            // throws.
            gusBox.stop(0);
        }
        // Files.walk searches at any depth, because error.txt may sit in a subfolder of "error";
        // it throws if "error" was never created.
        try (Stream<Path> fehler = Files.walk(tmp.resolve("error"))) {
            Path fehlertext = fehler.filter(p -> p.getFileName().toString().equals("error.txt")).findFirst().orElseThrow();
            // trim allows a trailing line break after the server text.
            assertEquals("Versand abgelehnt", Files.readString(fehlertext, StandardCharsets.UTF_8).trim());
            assertTrue(Files.exists(fehlertext.resolveSibling("befund.pdf")));
        }
    }
}
