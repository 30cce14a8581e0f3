/*
 * Checked exception that konvertiereInDatenpaket throws for a missing or unsupported target
 * version or a header type it cannot convert; all constructors pass straight to Exception.
 */
package de.braroria.ilabcommon.tools.ldt1014;

public class Ldt1014KonvertierungAusnahme extends Exception {

    private static final long serialVersionUID = 1L;

    public Ldt1014KonvertierungAusnahme(String message) {
        super(message);
    }

    public Ldt1014KonvertierungAusnahme(Throwable cause) {
        super(cause);
    }

    public Ldt1014KonvertierungAusnahme(String message, Throwable cause) {
        super(message, cause);
    }

}
