package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.util.List;

/**
 * Bildet die Datenstruktur für die Update-Anfrage (=Anfrage, welche Daten benötigt werden)
 * des ILC-Clients ab.
 */
@JsonRoot
public class UpdateAnfrageJson {
    /** Liste von Unterbereichen.*/
    @SerializedName("unterbereiche")
    private List<UpdateAnfrageUnterbereich> unterbereiche;

    /**
     * Gibt die Liste von Unterbereichen zurück.
     * @return Liste von Datentyp UpdateAnfrageUnterbereich.
     */
    public List<UpdateAnfrageUnterbereich> getUnterbereiche() {
        return unterbereiche;
    }

    /**
     * Setzt die Liste von Unterbereichen.
     * @param unterbereiche Liste von Datentyp UpdateAnfrageUnterbereich.
     */
    public void setUnterbereiche(List<UpdateAnfrageUnterbereich> unterbereiche) {
        this.unterbereiche = unterbereiche;
    }
}
