/*
 * Runs a one-session SMTP server on a loopback port in a background task, configures an e-mail
 * folder watcher from JSON with that port, and lets the watcher send a PDF placed in its incoming
 * folder. The collected envelope recipients and message text are checked for subject, To, Cc, Bcc
 * and attachment name, and the processed file must then lie under the finished folder. The socket
 * is bound before the watcher starts, so its connection can queue even if accept has not yet been
 * called.
 */
package de.braroria.ilabclient.javafx.tools;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabclient.common.tools.JsonHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachter;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterManager.DateisystemBeobachterTyp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * E-Mail-Ordnerbeobachter: der in den globalen Einstellungen genannte SMTP-Server (hier ein lokaler auf Loopback)
 * erhält die abgelegte Datei als Anhang, mit Cc und Bcc aus den Einstellungen des Ordners.
 */
class DateisystemBeobachterEMailTest {

    @TempDir
    Path tmp;

    /** Nimmt eine SMTP-Sitzung an und liefert die RCPT-Befehle und die per DATA übertragene Nachricht. */
    private static String empfangeEineNachricht(ServerSocket server) throws IOException {
        // Answers just enough for a mail client: a 220 greeting, 354 for DATA, 221 for QUIT and
        // 250 for every other command.
        try (Socket s = server.accept();
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                OutputStream out = s.getOutputStream()) {
            StringBuilder nachricht = new StringBuilder();
            antworte(out, "220 localhost");
            String zeile;
            while ((zeile = in.readLine()) != null) {
                String befehl = zeile.toUpperCase();
                if (befehl.startsWith("DATA")) {
                    antworte(out, "354 weiter");
                    // The body runs until a line holding only '.', which ends DATA in SMTP; lines
                    // are stored as read.
                    while (!(zeile = in.readLine()).equals(".")) {
                        nachricht.append(zeile).append('\n');
                    }
                    antworte(out, "250 OK");
                } else if (befehl.startsWith("QUIT")) {
                    antworte(out, "221 Ende");
                    break;
                } else {
                    if (befehl.startsWith("RCPT")) {
                        nachricht.append(zeile).append('\n');
                    }
                    antworte(out, "250 OK");
                }
            }
            return nachricht.toString();
        }
    }

    private static void antworte(OutputStream out, String zeile) throws IOException {
        // SMTP replies end with CRLF; flushing sends each reply at once so the client is not left
        // waiting.
        out.write((zeile + "\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    @Test
    void abgelegteDateiGehtAnDenSmtpServerDerEinstellungen() throws Exception {
        Path eingang = Files.createDirectories(tmp.resolve("in"));
        try (InputStream is = getClass().getResourceAsStream("/dateisystembeobachter/befund.pdf")) {
            Files.copy(is, eingang.resolve("befund.pdf"));
        }
        // Port 0 picks a free port, a backlog of 1 suffices for the single session, and the
        // loopback address keeps the server local.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CompletableFuture<String> empfangen = CompletableFuture.supplyAsync(() -> {
                try {
                    return empfangeEineNachricht(server);
                } catch (IOException e) {
                    // The checked IOException is wrapped so the supplier compiles; get() below
                    // then reports it as ExecutionException.
                    throw new IllegalStateException(e);
                }
            });
            // The folder path goes through Gson so backslashes of Windows paths are escaped in the
            // JSON; the port is the one the server received.
            String json = "{\"waitBeforeTransferMillis\":10,\"watcherEMail\":{\"transferSettingsGlobal\":{"
                    + "\"sender\":\"labor@praxis.test\",\"recipients\":\"arzt@praxis.test\",\"subject\":\"Befund %ATTACHMENTS%\","
                    + "\"content\":\"Anbei der Befund.\",\"attachmentExtensions\":[\"pdf\"],"
                    + "\"mailserver\":{\"host\":\"127.0.0.1\",\"port\":" + server.getLocalPort() + "}},"
                    + "\"watchFolders\":[{\"folderIncoming\":" + JsonHelper.initialisiereGson().toJson(eingang.toString())
                    + ",\"settingsfileRequired\":false,\"transferSettings\":{\"recipientsCC\":\"cc@praxis.test\",\"recipientsBCC\":\"bcc@praxis.test\"}}]}}";
            EinstellungenDateisystemBeobachter einstellungen = JsonHelper.initialisiereGson().fromJson(json, EinstellungenDateisystemBeobachter.class);
            DateisystemBeobachterManager manager = new DateisystemBeobachterManager(einstellungen, false);
            manager.registriereDateisystemBeobachter(DateisystemBeobachterTyp.EMAIL);
            manager.starteDateisystemBeobachter(false);
            manager.beendeDateisystemBeobachter(true);

            // Waits at most 30 seconds for the session; a timeout fails the test with
            // TimeoutException.
            String nachricht = empfangen.get(30, TimeUnit.SECONDS);
            // %ATTACHMENTS% in the configured subject was replaced by the attachment name.
            assertTrue(nachricht.contains("Subject: Befund befund.pdf"), nachricht);
            assertTrue(nachricht.contains("To: arzt@praxis.test"), nachricht);
            // Cc shows up as a header, Bcc only in angle brackets from the RCPT command.
            assertTrue(nachricht.contains("Cc: cc@praxis.test") && nachricht.contains("<bcc@praxis.test>"), nachricht);
            assertTrue(nachricht.contains("filename=befund.pdf"), nachricht);
        }
        // The finished folder lies beside the incoming folder under tmp; Files.walk throws if it
        // was never created.
        try (Stream<Path> fertig = Files.walk(tmp.resolve("finished"))) {
            assertTrue(fertig.anyMatch(p -> p.getFileName().toString().equals("befund.pdf")));
        }
    }
}
