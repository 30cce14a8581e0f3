package de.braroria.ilabclient.javafx.nachrichten;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.javafx.datenstrukturen.Rueckfrage;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;

/**
 * Rückfrage bezüglich einer Datenübertragung.
 */
@JsonRoot
public class DatenuebertragungRueckfrageNachricht extends Nachricht {
    /**
     * UID pinned at 1L for serialization compatibility.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Befüllt ein {@link DatenuebertragungRueckfrageNachricht}-Objekt aus dem übergebenen JSON-String.
     * 
     * @param json der JSON-String
     * @return die {@link DatenuebertragungRueckfrageNachricht}
     */
    public static DatenuebertragungRueckfrageNachricht vonJson(String json) {
        // A question raised during a transfer; the answer comes back as a
        // DatenuebertragungRueckfrageAntwortNachricht.
        return vonJson(json, DatenuebertragungRueckfrageNachricht.class);
    }

    /**
     * Liefert {@link #rueckfrage}.
     * 
     * @return {@link #rueckfrage}
     */
    public Rueckfrage getRueckfrage() {
        // Null if the sender set no question.
        return rueckfrage;
    }

    /**
     * Setzt {@link #rueckfrage}.
     * 
     * @param rueckfrage {@link #rueckfrage}
     */
    public void setRueckfrage(Rueckfrage rueckfrage) {
        this.rueckfrage = rueckfrage;
    }

    @Override
    public Nachrichtentyp getNachrichtentyp() {
        return Nachrichtentyp.DATENUEBERTRAGUNG_RUECKFRAGE;
    }

    /** Rückfrage. */
    @SerializedName("rueckfrage")
    private Rueckfrage rueckfrage;

}
