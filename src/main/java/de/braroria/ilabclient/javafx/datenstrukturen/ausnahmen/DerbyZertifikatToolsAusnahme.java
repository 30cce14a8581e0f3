/*
 * Checked exception carrying a message, a cause or both, each handed unchanged to the Exception
 * constructors; it adds no fields.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen;

public class DerbyZertifikatToolsAusnahme extends Exception {

    private static final long serialVersionUID = 1L;

    public DerbyZertifikatToolsAusnahme(String message) {
        super(message);
    }

    public DerbyZertifikatToolsAusnahme(Throwable cause) {
        super(cause);
    }

    public DerbyZertifikatToolsAusnahme(String message, Throwable cause) {
        super(message, cause);
    }

}
