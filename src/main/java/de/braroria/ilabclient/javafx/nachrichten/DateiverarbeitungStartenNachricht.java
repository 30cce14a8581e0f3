package de.braroria.ilabclient.javafx.nachrichten;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterManager.DateisystemBeobachterTyp;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;

/**
 * Anfrage an den Server, eine Dateiverarbeitung durchzufuehren. Der entsprechende Dateisystembeobachter wird durch den Typ bestimmt.
 */
@JsonRoot
public class DateiverarbeitungStartenNachricht extends Nachricht {
    /**
     * UID pinned at 1L for serialization compatibility.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Befüllt ein {@link DateiverarbeitungStartenNachricht}-Objekt aus dem übergebenen JSON-String.
     * 
     * @param json der JSON-String
     * @return die {@link DateiverarbeitungStartenNachricht}
     */
    public static DateiverarbeitungStartenNachricht vonJson(String json) {
        // typ picks which watcher processes the file; it stays null if unset or if the JSON name
        // matches no enum constant.
        return vonJson(json, DateiverarbeitungStartenNachricht.class);
    }

    /**
     * Liefert {@link #typ}.
     *
     * @return {@link #typ}
     */
    public DateisystemBeobachterTyp getTyp() {
        return typ;
    }

    /**
     * Setzt {@link #typ}.
     *
     * @param typ {@link #typ}
     */
    public void setTyp(final DateisystemBeobachterTyp typ) {
        this.typ = typ;
    }

    @Override
    public Nachrichtentyp getNachrichtentyp() {
        // The server reports the outcome with a DATEIVERARBEITUNG_DURCHGEFUEHRT message.
        return Nachrichtentyp.DATEIVERARBEITUNG_STARTEN;
    }

    /**
     * Der Typ des Dateisystembeobachters.
     */
    @SerializedName("typ")
    private DateisystemBeobachterTyp typ;

}
