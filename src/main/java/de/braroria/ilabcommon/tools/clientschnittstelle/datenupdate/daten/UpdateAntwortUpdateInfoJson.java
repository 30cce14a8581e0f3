package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.util.List;

/**
 * Enthält die Informationen für den ILC-Client über nötige Daten für ein Update,
 * basierend auf den angefragten Daten.
 */
@JsonRoot
@SuppressWarnings("CanBeFinal")
public class UpdateAntwortUpdateInfoJson {
    /** Bereich der angefragten Daten. */
    @SerializedName("bereich")
    private String bereich;
    /** Liste von Unterbereichen. */
    @SerializedName("unterbereiche")
    private List<UpdateAntwortUpdateInfoUnterbereich> unterbereiche;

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
     * Gibt die Liste von Unterbereichen zurück.
     * @return Liste des Typs UpdateAntwortUpdateInfoUnterbereich.
     */
    public List<UpdateAntwortUpdateInfoUnterbereich> getUnterbereiche() {
        return unterbereiche;
    }

    /**
     * Setzt die Liste von Unterbereichen.
     * @param unterbereiche Liste des Typs UpdateAntwortUpdateInfoUnterbereich.
     */
    public void setUnterbereiche(List<UpdateAntwortUpdateInfoUnterbereich> unterbereiche) {
        this.unterbereiche = unterbereiche;
    }
}
