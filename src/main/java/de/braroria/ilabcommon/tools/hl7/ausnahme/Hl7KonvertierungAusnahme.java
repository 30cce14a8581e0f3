/*
 * Checked exception for conversion failures; its three constructors hand the message, the cause or
 * both straight to Exception without adding state.
 */
package de.braroria.ilabcommon.tools.hl7.ausnahme;

public class Hl7KonvertierungAusnahme extends Exception {

    private static final long serialVersionUID = 1L;

    public Hl7KonvertierungAusnahme(String message) {
        super(message);
    }

    public Hl7KonvertierungAusnahme(Throwable cause) {
        super(cause);
    }

    public Hl7KonvertierungAusnahme(String message, Throwable cause) {
        super(message, cause);
    }
}
