package de.braroria.ilabclient.javafx.nachrichten;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;

/**
 * Rückmeldung des Servers bezüglich der Durchführung einer Datenübertragung.
 */
@JsonRoot
public class DatenuebertragungDurchgefuehrtNachricht extends Nachricht {
    /**
     * UID pinned at 1L for serialization compatibility.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Befüllt ein {@link DatenuebertragungDurchgefuehrtNachricht}-Objekt aus dem übergebenen
     * JSON-String.
     * 
     * @param json der JSON-String
     * @return die {@link DatenuebertragungDurchgefuehrtNachricht}
     */
    public static DatenuebertragungDurchgefuehrtNachricht vonJson(String json) {
        // Both fields default to null, so either may be missing after parsing.
        return vonJson(json, DatenuebertragungDurchgefuehrtNachricht.class);
    }

    /**
     * @return the dueErgebnis
     */
    public final DatenuebertragungErgebnis getDueErgebnis() {
        // The getters and setters are final and cannot be overridden by subclasses.
        return dueErgebnis;
    }

    /**
     * @param dueErgebnis the dueErgebnis to set
     */
    public final void setDueErgebnis(DatenuebertragungErgebnis dueErgebnis) {
        this.dueErgebnis = dueErgebnis;
    }

    /**
     * @return the dueFunktion
     */
    public final DUEFunktion getDueFunktion() {
        // dueFunktion tells the receiver which transfer this result belongs to.
        return dueFunktion;
    }

    /**
     * @param dueFunktion das dueFunktion zum Setzen
     */
    public final void setDueFunktion(DUEFunktion dueFunktion) {
        this.dueFunktion = dueFunktion;
    }

    @Override
    public Nachrichtentyp getNachrichtentyp() {
        return Nachrichtentyp.DATENUEBERTRAGUNG_DURCHGEFUEHRT;
    }

    /**
     * Ergebnis der Datenübertragung
     */
    @SerializedName("dueErgebnis")
    private DatenuebertragungErgebnis dueErgebnis = null;

    /**
     * Funktion der Datenübertragung
     */
    @SerializedName("dueFunktion")
    private DUEFunktion dueFunktion = null;

}
