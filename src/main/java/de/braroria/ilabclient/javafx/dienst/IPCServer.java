package de.braroria.ilabclient.javafx.dienst;

import com.sun.net.httpserver.HttpServer;

import java.net.URI;

import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

/**
 * HTTP-Server des Dienstmodus, der {@link IPCResource} (ipc/status, ipc/warte_auf_abruf) nur auf diesem Rechner
 * (Loopback) bereitstellt.
 */
public class IPCServer {

    public static final URI IPC_URI = URI.create("http://127.0.0.1:9098/");

    private final HttpServer server;

    public IPCServer() {
        server = JdkHttpServerFactory.createHttpServer(IPC_URI, new ResourceConfig(IPCResource.class));
    }

    public void stopServer() {
        server.stop(0);
    }
}
