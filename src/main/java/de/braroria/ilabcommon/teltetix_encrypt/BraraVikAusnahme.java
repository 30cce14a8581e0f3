package de.braroria.ilabcommon.teltetix_encrypt;

/**
 * Ausnahme im Zusammenhang mit TelteTix Encrypt.
 */
public class BraraVikAusnahme extends Exception {
    /** Eindeutiger Identifikator für Serialisierungen. */
    private static final long serialVersionUID = 1L;

    /**
     * Konstruktor erzeugt neue Ausnahme.
     *
     * @param nachricht Nachricht welche Ausnahme auslöste.
     */
    public BraraVikAusnahme(final String nachricht) {
        // Message only, with no cause attached.
        super(nachricht);
    }

    /**
     * Konstruktor erzeugt neue Ausnahme.
     *
     * @param ursache Ursache Exception.
     */
    public BraraVikAusnahme(final Throwable ursache) {
        super(ursache);
    }

    /**
     * Konstruktor erzeugt neue Ausnahme.
     *
     * @param nachricht Nachricht welche Ausnahme auslöste.
     * @param ursache Ursache Exception.
     */
    public BraraVikAusnahme(final String nachricht, final Throwable ursache) {
        // Keeps both a readable message and the original exception for the stack trace.
        super(nachricht, ursache);
    }
}
