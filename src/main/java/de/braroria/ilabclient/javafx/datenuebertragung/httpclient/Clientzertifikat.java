/*
 * Holds a PKCS#12 client certificate as raw bytes with the password that opens it. The setter
 * stores the passed array reference and the getter returns that same reference.
 */
package de.braroria.ilabclient.javafx.datenuebertragung.httpclient;

/**
 * Clientzertifikat (PKCS#12-Bytes und Kennwort) für die HTTPS-Verbindung zum Server.
 */
public class Clientzertifikat {

    private byte[] bytes;

    private String kennwort;

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public String getKennwort() {
        return kennwort;
    }

    public void setKennwort(String kennwort) {
        this.kennwort = kennwort;
    }
}
