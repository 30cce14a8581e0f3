/*
 * Checked exception with a message, a cause or both, passed straight to Exception; callers must
 * catch or declare it.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen;

public class InterneAusnahme extends Exception {

   private static final long serialVersionUID = 1L;

   public InterneAusnahme(String message) {
      super(message);
   }

   public InterneAusnahme(Throwable throwable) {
      super(throwable);
   }

   public InterneAusnahme(String message, Throwable throwable) {
      super(message, throwable);
   }

}
