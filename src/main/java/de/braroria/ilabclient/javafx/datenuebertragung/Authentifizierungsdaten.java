/*
 * Mutable holder for login credentials and certificate data, with plain accessors and no
 * validation. Arrays are neither copied on input nor on output.
 */
package de.braroria.ilabclient.javafx.datenuebertragung;

/**
 * Authentifizierungsdaten wie Loginname, Passwort und Zertifikatinformationen.
 */
public class Authentifizierungsdaten {

    private String loginname;
    /**
     * Kept as a char array so callers can clear it in place after use; the getter hands out this
     * same array.
     */
    private char[] passwort;
    private byte[] zertifikatBytes;
    private String zertifikatKennwort;

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public char[] getPasswort() {
        return passwort;
    }

    /**
     * Stores the caller's array reference, so clearing that array later also clears the stored
     * password.
     */
    public void setPasswort(char[] passwort) {
        this.passwort = passwort;
    }

    public byte[] getZertifikatBytes() {
        return zertifikatBytes;
    }

    public void setZertifikatBytes(byte[] zertifikatBytes) {
        this.zertifikatBytes = zertifikatBytes;
    }

    public String getZertifikatKennwort() {
        return zertifikatKennwort;
    }

    public void setZertifikatKennwort(String zertifikatKennwort) {
        this.zertifikatKennwort = zertifikatKennwort;
    }
}
