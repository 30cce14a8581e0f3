package de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen;

/**
 * Wird geworfen, um darauf hinzuweisen, dass eine Initialisierung noch nicht erfolgt ist.
 */
public class NichtInitialisiertAusnahme extends Exception {

   /**
    * Carries no message; only the type signals missing initialization.
    */
   private static final long serialVersionUID = 1L;

}
