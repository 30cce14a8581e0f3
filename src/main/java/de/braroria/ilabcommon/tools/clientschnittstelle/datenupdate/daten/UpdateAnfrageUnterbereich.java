package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Bildet den Eintrag der Liste aus UpdateAnfrageJson ab.
 */
public class UpdateAnfrageUnterbereich {
    /** Bereich.*/
    @SerializedName("bereich")
    private String bereich;
    /** Unterbereich.*/
    @SerializedName("unterbereich")
    private String unterbereich;
    /** Liste von bereits vorhandenen Daten.*/
    @SerializedName("datenVorhanden")
    private List<UpdateAnfrageDatenVorhanden> datenVorhanden;

    /**
     * Gibt den Bereich zurück.
     * @return Bereich als String.
     */
    public String getBereich() {
        return bereich;
    }

    /**
     * Setzt den Bereich.
     * @param bereich Bereich als String.
     */
    public void setBereich(String bereich) {
        this.bereich = bereich;
    }

    /**
     * Gibt den Unterbereich zurück.
     * @return Unterbereich als String.
     */
    public String getUnterbereich() {
        return unterbereich;
    }

    /**
     * Setzt den Unterbereich.
     * @param unterbereich Unterbereich als String.
     */
    public void setUnterbereich(String unterbereich) {
        this.unterbereich = unterbereich;
    }

    /**
     * Gibt die Liste von bereits vorhandenen Daten zurück.
     * @return Liste des Typs UpdateAnfrageDatenVorhanden.
     */
    public List<UpdateAnfrageDatenVorhanden> getDatenVorhanden() {
        return datenVorhanden;
    }

    /**
     * Setzt die Liste von bereits vorhandenen Daten.
     * @param datenVorhanden Liste des Typs UpdateAnfrageDatenVorhanden.
     */
    public void setDatenVorhanden(List<UpdateAnfrageDatenVorhanden> datenVorhanden) {
        this.datenVorhanden = datenVorhanden;
    }
}
