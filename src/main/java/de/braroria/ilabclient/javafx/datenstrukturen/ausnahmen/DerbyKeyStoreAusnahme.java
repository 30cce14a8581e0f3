/*
 * Checked exception with a message, a cause or both, plus a mutable flag that no constructor sets.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen;

public class DerbyKeyStoreAusnahme extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * This reads false unless the thrower calls setDateiFehlt(true) after construction and before
     * throwing.
     */
    private boolean dateiFehlt = false;

    public DerbyKeyStoreAusnahme(String message) {
        super(message);
    }

    public DerbyKeyStoreAusnahme(Throwable cause) {
        super(cause);
    }

    public DerbyKeyStoreAusnahme(String message, Throwable cause) {
        super(message, cause);
    }

    public boolean isDateiFehlt() {
        return dateiFehlt;
    }

    public void setDateiFehlt(boolean dateiFehlt) {
        this.dateiFehlt = dateiFehlt;
    }

}
