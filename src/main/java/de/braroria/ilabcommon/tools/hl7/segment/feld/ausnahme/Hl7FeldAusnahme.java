/*
 * Checked exception raised by the field tree when a child is null or of the wrong type, or when
 * linking or unlinking a parent fails.
 */
package de.braroria.ilabcommon.tools.hl7.segment.feld.ausnahme;

public class Hl7FeldAusnahme extends Exception {

    private static final long serialVersionUID = 1L;

    public Hl7FeldAusnahme(String message) {
        super(message);
    }

    public Hl7FeldAusnahme(Throwable cause) {
        super(cause);
    }

    public Hl7FeldAusnahme(String message, Throwable cause) {
        super(message, cause);
    }
}
