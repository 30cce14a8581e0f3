package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

/**
 * Enthält die Unterbereichinformation.
 */
@SuppressWarnings("CanBeFinal")
public class UpdateAntwortUpdateInfoUnterbereich {
    /** Unterbereich.*/
    @SerializedName("unterbereich")
    private String unterbereich;
    /** Version.*/
    @SerializedName("version")
    private String version;
    /** Liste von Ids, die noch gelöscht werden sollen.*/
    @SerializedName("datenLoeschen")
    private List<UUID> datenLoeschen;

    /**
     * Gibt den Unterbereich zurück.
     * @return Unterbereich als String.
     */
    public String getUnterbereich() {
        return unterbereich;
    }

    /**
     * Setzt den Unterbereich.
     * @param unterbereich als String.
     */
    public void setUnterbereich(String unterbereich) {
        this.unterbereich = unterbereich;
    }

    /**
     * Gibt die Version zurück.
     * @return Version als String.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Setzt die Version.
     * @param version als String.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Gibt die Liste von Ids zurück, die noch gelöscht werden sollen.
     * @return Liste von Datentyp UUID.
     */
    public List<UUID> getDatenLoeschen() {
        return datenLoeschen;
    }

    /**
     * Setzt die Ids, die noch gelöscht werden sollen.
     * @param datenLoeschen Liste von Ids.
     */
    public void setDatenLoeschen(List<UUID> datenLoeschen) {
        this.datenLoeschen = datenLoeschen;
    }
}
