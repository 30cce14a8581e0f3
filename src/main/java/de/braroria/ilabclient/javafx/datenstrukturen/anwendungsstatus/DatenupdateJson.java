/*
 * Gson-mapped entry describing one data update, held in the updates list of DatenupdatesJson. Each
 * @SerializedName fixes the JSON key, so a Java field can be renamed without changing the JSON it
 * reads or writes. It has plain getters and setters with no checks.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.DatenupdateTyp;

import java.util.List;

public class DatenupdateJson {

    /**
     * This is a primitive long, so a key missing from the JSON leaves 0 rather than null, and an
     * absent value cannot be told apart from a real 0.
     */
    @SerializedName("zeitstempel")
    private long zeitstempel;

    /**
     * Mapped through the shared DatenupdateTyp enum. With Gson, a JSON string that matches no
     * constant becomes null.
     */
    @SerializedName("typ")
    private DatenupdateTyp typ;

    @SerializedName("version")
    private String version;

    @SerializedName("benutzer")
    private String benutzer;

    @SerializedName("configname")
    private String configname;

    @SerializedName("code")
    private String code;

    @SerializedName("meldung")
    private String meldung;

    /**
     * This has no initial value, so it stays null when the key is absent. The updates list in
     * DatenupdatesJson differs: it starts out empty.
     */
    @SerializedName("bereiche")
    private List<String> bereiche;

    public long getZeitstempel() {
        return zeitstempel;
    }

    public void setZeitstempel(long zeitstempel) {
        this.zeitstempel = zeitstempel;
    }

    public DatenupdateTyp getTyp() {
        return typ;
    }

    public void setTyp(DatenupdateTyp typ) {
        this.typ = typ;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBenutzer() {
        return benutzer;
    }

    public void setBenutzer(String benutzer) {
        this.benutzer = benutzer;
    }

    public String getConfigname() {
        return configname;
    }

    public void setConfigname(String configname) {
        this.configname = configname;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMeldung() {
        return meldung;
    }

    public void setMeldung(String meldung) {
        this.meldung = meldung;
    }

    public List<String> getBereiche() {
        return bereiche;
    }

    public void setBereiche(List<String> bereiche) {
        this.bereiche = bereiche;
    }

}
