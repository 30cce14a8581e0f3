package de.braroria.ilabclient.javafx.nachrichten;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterManager.DateisystemBeobachterTyp;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.util.List;

/**
 * Antwort mit Statusinformation über Dateisystembeobachter.
 */
@JsonRoot
public class DateisystemBeobachterStatusanfrageAntwortNachricht extends Nachricht {
    /**
     * UID pinned at 1L for serialization compatibility.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Befüllt ein {@link DateisystemBeobachterStatusanfrageAntwortNachricht}-Objekt aus dem
     * übergebenen JSON-String.
     * 
     * @param json der JSON-String
     * @return die {@link DateisystemBeobachterStatusanfrageAntwortNachricht}
     */
    public static DateisystemBeobachterStatusanfrageAntwortNachricht vonJson(String json) {
        return vonJson(json, DateisystemBeobachterStatusanfrageAntwortNachricht.class);
    }

    /**
     * Liefert {@link #dateisystemBeobachterTypenManuell}.
     * 
     * @return {@link #dateisystemBeobachterTypenManuell}
     */
    public List<DateisystemBeobachterTyp> getDateisystemBeobachterTypenManuell() {
        // Both lists have no default and stay null unless set or present in the JSON; callers must
        // handle null as well as empty.
        return dateisystemBeobachterTypenManuell;
    }

    /**
     * Setzt {@link #dateisystemBeobachterTypenManuell}.
     * 
     * @param dateisystemBeobachterTypenManuell {@link #dateisystemBeobachterTypenManuell}
     */
    public void setDateisystemBeobachterTypenManuell(
            List<DateisystemBeobachterTyp> dateisystemBeobachterTypenManuell) {
        // Stores the caller's list reference; later changes by the caller show through this
        // message.
        this.dateisystemBeobachterTypenManuell = dateisystemBeobachterTypenManuell;
    }

    /**
     * Liefert {@link #dateisystemBeobachterTypenAutomatisch}.
     * 
     * @return {@link #dateisystemBeobachterTypenAutomatisch}
     */
    public List<DateisystemBeobachterTyp> getDateisystemBeobachterTypenAutomatisch() {
        // Automatically and manually started watchers are listed separately; one watcher type may
        // appear in either list.
        return dateisystemBeobachterTypenAutomatisch;
    }

    /**
     * Setzt {@link #dateisystemBeobachterTypenAutomatisch}.
     * 
     * @param dateisystemBeobachterTypenAutomatisch {@link #dateisystemBeobachterTypenAutomatisch}
     */
    public void setDateisystemBeobachterTypenAutomatisch(
            List<DateisystemBeobachterTyp> dateisystemBeobachterTypenAutomatisch) {
        this.dateisystemBeobachterTypenAutomatisch = dateisystemBeobachterTypenAutomatisch;
    }

    @Override
    public Nachrichtentyp getNachrichtentyp() {
        return Nachrichtentyp.DATEISYSTEMBEOBACHTER_STATUSANFRAGE_ANTWORT;
    }

    /**
     * Liste aller Dateisystembeobachter, die manuell gestartet wurden.
     */
    @SerializedName("dateisystemBeobachterTypenManuell")
    private List<DateisystemBeobachterTyp> dateisystemBeobachterTypenManuell;

    /**
     * Liste aller Dateisystembeobachter, die automatisch gestartet wurden.
     */
    @SerializedName("dateisystemBeobachterTypenAutomatisch")
    private List<DateisystemBeobachterTyp> dateisystemBeobachterTypenAutomatisch;

}
