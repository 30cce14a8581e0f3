/*
 * Carries one client certificate entry of a data update answer as a Gson-mapped object: the file
 * name, its password, the file content as Base64 text and its update version, each bound to the
 * JSON key of the same name.
 */
package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

/**
 * Darstellung eines Clientzertifikats als Item in der Datenupdate-Antwort.
 */
@SuppressWarnings("unused")
@JsonRoot
public class ClientzertifikatUpdateJson {

    /**
     * Name der Zertifikatsdatei.
     */
    @SerializedName("dateiname")
    private String dateiname;

    /**
     * Passwort der Datei.
     */
    @SerializedName("kennwort")
    private String kennwort;


    /**
     * Die Zertifikatsdatei als Base64.
     */
    @SerializedName("zertifikatBase64")
    private String zertifikatBase64;


    /**
     * Die Updateversion des Zertifikats.
     */
    @SerializedName("updateversion")
    private String updateversion;


    public String getDateiname() {
        return dateiname;
    }

    public void setDateiname(String dateiname) {
        this.dateiname = dateiname;
    }

    public String getKennwort() {
        return kennwort;
    }

    public void setKennwort(String kennwort) {
        this.kennwort = kennwort;
    }

    /**
     * Returns the Base64 text unchanged, so decoding it into the file's bytes is left to the
     * caller; it is null when the key was missing from the JSON Gson read.
     */
    public String getZertifikatBase64() {
        return zertifikatBase64;
    }

    public void setZertifikatBase64(String zertifikatBase64) {
        this.zertifikatBase64 = zertifikatBase64;
    }

    /**
     * The version is kept as a plain String, so any comparison with other versions is up to the
     * caller.
     */
    public String getUpdateversion() {
        return updateversion;
    }

    public void setUpdateversion(String updateversion) {
        this.updateversion = updateversion;
    }

}
