package de.braroria.ilabclient.javafx.nachrichten;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;

/**
 * Diese Klasse kann verwendet werden, um den Status und Fehler von eingesetzten DUEs aufzulisten.
 */
@JsonRoot
public class DatenuebertragungStatusNachricht extends Nachricht {
    /**
     * UID pinned at 1L for serialization compatibility.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Befüllt ein {@link DatenuebertragungStatusNachricht}-Objekt aus dem übergebenen JSON-String.
     * 
     * @param json der JSON-String
     * @return die {@link DatenuebertragungStatusNachricht}
     */
    public static DatenuebertragungStatusNachricht vonJson(String json) {
        // nachricht defaults to null and stays null when the JSON omits it.
        return vonJson(json, DatenuebertragungStatusNachricht.class);
    }

    /**
     * @return the nachricht
     */
    public I18nMeldung getNachricht() {
        // Holds the status or error text of the transfer as an I18nMeldung.
        return nachricht;
    }

    /**
     * @param nachricht {@link I18nMeldung}
     */
    public void setNachricht(I18nMeldung nachricht) {
        this.nachricht = nachricht;
    }

    @Override
    public Nachrichtentyp getNachrichtentyp() {
        // This is a status report, separate from the result in DATENUEBERTRAGUNG_DURCHGEFUEHRT.
        return Nachrichtentyp.DATENUEBERTRAGUNG_STATUS;
    }

    @SerializedName("nachricht")
    private I18nMeldung nachricht = null;
}
