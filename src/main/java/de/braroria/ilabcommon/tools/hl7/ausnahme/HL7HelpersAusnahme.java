/*
 * Checked exception carrying a message, a cause, or both; each constructor passes them unchanged
 * to Exception.
 */
package de.braroria.ilabcommon.tools.hl7.ausnahme;

public class HL7HelpersAusnahme extends Exception {

    private static final long serialVersionUID = 1L;

    public HL7HelpersAusnahme(String message) {
        super(message);
    }

    public HL7HelpersAusnahme(Throwable cause) {
        super(cause);
    }

    public HL7HelpersAusnahme(String message, Throwable cause) {
        super(message, cause);
    }
}
