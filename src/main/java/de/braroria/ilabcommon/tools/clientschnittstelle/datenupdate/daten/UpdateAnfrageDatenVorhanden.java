package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten;

import com.google.gson.annotations.SerializedName;

/**
 * Bildet einen Eintrag der Liste aus UpdateAnfrageUnterbereich für die vorhandenen
 * Daten ab.
 */
public class UpdateAnfrageDatenVorhanden {
    /** Id der Daten. */
    @SerializedName("id")
    private String id;
    /** MetaMd5 der Daten. */
    @SerializedName("metaMd5")
    private String metaMd5;
    /** InhaltMd5 der Daten. */
    @SerializedName("inhaltMd5")
    private String inhaltMd5;

    /**
     * Gibt die Id zurück.
     * @return Id als String.
     */
    public String getId() {
        return id;
    }

    /**
     * Setzt die Id.
     * @param id Id als String.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Gibt die MetaMd5 zurück.
     * @return MetaMd5 als String.
     */
    public String getMetaMd5() {
        return metaMd5;
    }
    /**
     * Setzt die MetaMd5.
     * @param md5 MetaMd5 als String.
     */
    public void setMetaMd5(String md5) {
        this.metaMd5 = md5;
    }
    /**
     * Gibt die InhaltMd5 zurück.
     * @return InhaltMd5 als String.
     */
    public String getInhaltMd5() {
        return inhaltMd5;
    }

    /** Setzt die InhaltMd5.
     * @param inhaltMd5 InhaltMd5 als String.
     */
    public void setInhaltMd5(String inhaltMd5) {
        this.inhaltMd5 = inhaltMd5;
    }
}
