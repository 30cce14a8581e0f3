package de.braroria.ilabclient.javafx.dienst;

public class IPCServer {

    public void stopServer() {
    }
}
