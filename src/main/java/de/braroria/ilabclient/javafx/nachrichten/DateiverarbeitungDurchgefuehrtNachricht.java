package de.braroria.ilabclient.javafx.nachrichten;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * Statusrueckmeldung des Servers bezueglich der Durchfuehrung der Dateiverarbeitung.
 */
@JsonRoot
public class DateiverarbeitungDurchgefuehrtNachricht extends Nachricht {
    /**
     * UID pinned at 1L for serialization compatibility.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Konstruktor.
     */
    public DateiverarbeitungDurchgefuehrtNachricht() {
        // nichts weiter
    }

    /**
     * Befüllt ein {@link DateiverarbeitungDurchgefuehrtNachricht}-Objekt aus dem übergebenen
     * JSON-String.
     * 
     * @param json der JSON-String
     * @return die {@link DateiverarbeitungDurchgefuehrtNachricht}
     */
    public static DateiverarbeitungDurchgefuehrtNachricht vonJson(String json) {
        // fehler starts as an empty list, but JSON with "fehler": null leaves it null.
        return vonJson(json, DateiverarbeitungDurchgefuehrtNachricht.class);
    }

    /**
     * Liefert {@link #statusmeldung}.
     *
     * @return {@link #statusmeldung}
     */
    public I18nMeldung getStatusmeldung() {
        return statusmeldung;
    }

    /**
     * Setzt {@link #statusmeldung}.
     *
     * @param statusmeldung {@link #statusmeldung}
     */
    public void setStatusmeldung(I18nMeldung statusmeldung) {
        // statusmeldung has no default and may be null when the server sent none.
        this.statusmeldung = statusmeldung;
    }

    /**
     * Liefert {@link #fehler}.
     *
     * @return {@link #fehler}
     */
    public List<Fehler> getFehler() {
        // Returns the live list; changes to it change this message.
        return fehler;
    }

    /**
     * Setzt {@link #fehler}.
     * 
     * @param fehler {@link #fehler}
     */
    public void setFehler(List<Fehler> fehler) {
        // Replaces the list reference; passing null removes the empty default.
        this.fehler = fehler;
    }

    @Override
    public Nachrichtentyp getNachrichtentyp() {
        return Nachrichtentyp.DATEIVERARBEITUNG_DURCHGEFUEHRT;
    }

    /**
     * Status der Dateiverarbeitung.
     */
    @SerializedName("statusmeldung")
    private I18nMeldung statusmeldung;

    /**
     * Vom Server festgestellte Fehler
     */
    @SerializedName("fehler")
    private List<Fehler> fehler = new ArrayList<>();

}
