package de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen;

/**
 * Wird geworfen, um einen Fehler bei der Authentifizierung zu behandeln.
 */
public class AuthentifizierungAusnahme extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public AuthentifizierungAusnahme(String message) {
        super(message);
    }

    public AuthentifizierungAusnahme(Throwable cause) { 
        super(cause);
    }

    public AuthentifizierungAusnahme(String message, Throwable cause) {
        super(message, cause);
    }

}
