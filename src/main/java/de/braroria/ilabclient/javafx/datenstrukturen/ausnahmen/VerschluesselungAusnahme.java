/*
 * Checked exception with a message, a cause or both, passed unchanged to Exception; it holds no
 * extra state.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen;

public class VerschluesselungAusnahme extends Exception {

    private static final long serialVersionUID = 1L;

    public VerschluesselungAusnahme(String message) {
        super(message);
    }

    public VerschluesselungAusnahme(String message, Throwable cause) {
        super(message, cause);
    }

    public VerschluesselungAusnahme(Throwable cause) {
        super(cause);
    }

}
