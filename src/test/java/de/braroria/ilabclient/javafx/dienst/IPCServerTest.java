package de.braroria.ilabclient.javafx.dienst;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ConnectException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * Sets a static status text, constructs an IPCServer, fetches ipc/status from IPC_URI over HTTP
 * and expects status 200 with the text in the JSON body; after stopServer the same request must
 * fail with ConnectException. The server is stopped in finally, so a failed assertion does not
 * leave the port bound.
 */
class IPCServerTest {

    @Test
    void dienstStatusUeberLoopbackBisZumStopp() throws Exception {
        IPCResource.setStatus("läuft");
        IPCServer ipcServer = new IPCServer();
        HttpClient client = HttpClient.newHttpClient();
        HttpRequest anfrage = HttpRequest.newBuilder(IPCServer.IPC_URI.resolve("ipc/status")).build();
        try {
            HttpResponse<String> antwort = client.send(anfrage, HttpResponse.BodyHandlers.ofString());
            assertEquals(200, antwort.statusCode());
            assertTrue(antwort.body().contains("\"status\":\"läuft\""), antwort.body());
        } finally {
            ipcServer.stopServer();
        }
        // ConnectException shows that nothing listens on the port any more after stopServer.
        assertThrows(ConnectException.class, () -> sende(client, IPCServer.IPC_URI.resolve("ipc/status")));
    }

    private static void sende(HttpClient client, URI uri) throws IOException, InterruptedException {
        client.send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.discarding());
    }
}
