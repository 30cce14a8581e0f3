/*
 * Unchecked exception carrying a message, a cause or both, passed straight to RuntimeException, so
 * callers need neither declare nor catch it.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen;

public class InitialisierungAusnahme extends RuntimeException {

   /**
    * An explicit serialVersionUID keeps the serialized class identifier fixed instead of having it
    * computed from the class structure.
    */
   private static final long serialVersionUID = 1L;

   /**
    * @see RuntimeException#RuntimeException(String)
    */
   public InitialisierungAusnahme(String message) {
      super(message);
   }

   /**
    * @see RuntimeException#RuntimeException(Throwable)
    */
   public InitialisierungAusnahme(Throwable throwable) {
      super(throwable);
   }

   /**
    * @see RuntimeException#RuntimeException(String, Throwable)
    */
   public InitialisierungAusnahme(String message, Throwable throwable) {
      super(message, throwable);
   }

}
