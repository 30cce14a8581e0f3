/*
 * Unchecked exception that the layout managers here throw for read failures, unknown ids and a
 * lookup that is not implemented.
 */
package de.braroria.ilabclient.javafx.tools.befunddarstellung;

public class DevLayoutverwaltungLaufzeitausnahme extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DevLayoutverwaltungLaufzeitausnahme(String message) {
        super(message);
    }

    public DevLayoutverwaltungLaufzeitausnahme(String message, Throwable cause) {
        super(message, cause);
    }
}
