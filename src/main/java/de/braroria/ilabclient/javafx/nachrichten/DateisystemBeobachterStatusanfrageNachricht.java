package de.braroria.ilabclient.javafx.nachrichten;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

/**
 * Anfrage nach DateisystemBeobachter-Status des Servers.
 */
@JsonRoot
public class DateisystemBeobachterStatusanfrageNachricht extends Nachricht {
    /**
     * UID pinned at 1L for serialization compatibility.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Konstruktor.
     */
    public DateisystemBeobachterStatusanfrageNachricht() {
        // nichts weiter
    }

    /**
     * Befüllt ein {@link DateisystemBeobachterStatusanfrageNachricht}-Objekt aus dem
     * übergebenen JSON-String.
     * 
     * @param json der JSON-String
     * @return die {@link DateisystemBeobachterStatusanfrageNachricht}
     */
    public static DateisystemBeobachterStatusanfrageNachricht vonJson(String json) {
        // The request carries no fields; only its message type matters.
        return vonJson(json, DateisystemBeobachterStatusanfrageNachricht.class);
    }

    @Override
    public Nachrichtentyp getNachrichtentyp() {
        // The reply comes as DATEISYSTEMBEOBACHTER_STATUSANFRAGE_ANTWORT.
        return Nachrichtentyp.DATEISYSTEMBEOBACHTER_STATUSANFRAGE;
    }
}
