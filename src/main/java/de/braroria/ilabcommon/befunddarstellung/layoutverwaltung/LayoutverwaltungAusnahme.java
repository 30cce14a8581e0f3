/*
 * Checked exception for layout management; both constructors require a message, and a given cause
 * is passed on to Exception unchanged.
 */
package de.braroria.ilabcommon.befunddarstellung.layoutverwaltung;

/**
 * Ausnahmeklasse für Layoutverwaltung
 */
public class LayoutverwaltungAusnahme extends Exception {

    private static final long serialVersionUID = 1L;

    
    /**
     * Konstruktor
     */
    public LayoutverwaltungAusnahme(String message) {
        super(message);
    }


    /**
     * Konstruktor
     */
    public LayoutverwaltungAusnahme(String message, Throwable cause) {
        super(message, cause);
    }

}
