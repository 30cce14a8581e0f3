/*
 * Carries a certificate and a password as two JSON strings, read and written only through plain
 * getters and setters. The type is marked deprecated.
 */
package de.braroria.ilabcommon.tools.models;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

/**
 * Rückgabetyp für die Aktualisierung von Zertifikaten.
 */
@Deprecated
@JsonRoot
public class ZertifikatswechselRueckgabeJson {

    /**
     * Kept as a plain string, and nothing here encodes or checks it.
     */
    @SerializedName("zertifikat")
    private String zertifikat;

    @SerializedName("passwort")
    private String passwort;

    public String getZertifikat() {
        return this.zertifikat;
    }

    public void setZertifikat(final String zertifikat) {
        this.zertifikat = zertifikat;
    }

    public String getPasswort() {
        return this.passwort;
    }

    public void setPasswort(final String passwort) {
        this.passwort = passwort;
    }
}
