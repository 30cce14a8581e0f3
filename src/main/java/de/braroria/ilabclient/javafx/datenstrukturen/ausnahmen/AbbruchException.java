package de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen;

/**
 * Wird geworfen, wenn ein Prozess abgebrochen wird.
 */
public class AbbruchException extends Exception {

    /**
     * Carries no message or cause; only the type signals the abort.
     */
    private static final long serialVersionUID = 1L;

}
