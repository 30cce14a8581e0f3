package de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen;

/**
 * Dient als Wrapper für Ausnahmen beim Bearbeiten der Daten oder Datenupdates.
 */
public class DatenupdateAusnahme extends Exception {

    private static final long serialVersionUID = 1L;

    public DatenupdateAusnahme(String message) {
        super(message);
    }

    public DatenupdateAusnahme(Throwable cause) {
        super(cause);
    }

    public DatenupdateAusnahme(String message, Throwable cause) {
        super(message, cause);
    }

}
