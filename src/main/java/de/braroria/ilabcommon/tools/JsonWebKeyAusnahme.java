package de.braroria.ilabcommon.tools;

/**
 * Wird geworfen, wenn ein Fehler beim Nutzen eines JWK-Schlussels passiert.
 */
public class JsonWebKeyAusnahme extends Exception {

    /**
     * Fixed serial version for this Exception subtype.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Erstellt eine Exception mit den gegebenen Parametern.
     *
     * @param message Zu der Exception gehoerende Nachricht.
     */
    public JsonWebKeyAusnahme(final String message) {
        super( message);
    }

    /**
     * Erstellt eine Exception mit den gegebenen Parametern.
     *
     * @param cause {@link Throwable}, welches diese Exception ausgeloest hat.
     */
    public JsonWebKeyAusnahme(final Throwable cause) {
        // Cause-only constructor; the message is then taken from the cause's toString.
        super( cause);
    }

    /**
     * Erstellt eine Exception mit den gegebenen Parametern.
     *
     * @param message Zu der Exception gehoerende Nachricht.
     * @param cause {@link Throwable}, welches diese Exception ausgeloest hat.
     */
    public JsonWebKeyAusnahme(final String message, final Throwable cause) {
        super( message, cause);
    }
}
