package de.braroria.ilabclient.javafx.nachrichten;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.javafx.datenstrukturen.RueckfrageAntwort;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;

/**
 * Diese Klasse stellt eine Antwort auf eine Rückfrage zur Datenübertragung dar.
 */
@JsonRoot
public class DatenuebertragungRueckfrageAntwortNachricht extends Nachricht {
    /**
     * UID pinned at 1L for serialization compatibility.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Befüllt ein {@link DatenuebertragungRueckfrageAntwortNachricht}-Objekt aus dem übergebenen
     * JSON-String.
     * 
     * @param json der JSON-String
     * @return die {@link DatenuebertragungRueckfrageAntwortNachricht}
     */
    public static DatenuebertragungRueckfrageAntwortNachricht vonJson(String json) {
        // This message answers a DatenuebertragungRueckfrageNachricht.
        return vonJson(json, DatenuebertragungRueckfrageAntwortNachricht.class);
    }

    /**
     * Liefert {@link #rueckfrageAntwort}.
     * 
     * @return {@link #rueckfrageAntwort}
     */
    public RueckfrageAntwort getRueckfrageAntwort() {
        // Null if the sender set no answer.
        return rueckfrageAntwort;
    }

    /**
     * Setzt {@link #rueckfrageAntwort}.
     * 
     * @param rueckfrageAntwort {@link #rueckfrageAntwort}
     */
    public void setRueckfrageAntwort(RueckfrageAntwort rueckfrageAntwort) {
        this.rueckfrageAntwort = rueckfrageAntwort;
    }

    @Override
    public Nachrichtentyp getNachrichtentyp() {
        // The reply counterpart of DATENUEBERTRAGUNG_RUECKFRAGE.
        return Nachrichtentyp.DATENUEBERTRAGUNG_RUECKFRAGE_ANTWORT;
    }

    /** Rückfrageantwort. */
    @SerializedName("rueckfrageAntwort")
    private RueckfrageAntwort rueckfrageAntwort;

}
