package de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen;

/**
 * Wird geworfen, wenn eine Ausnahme beim Zugriff auf den Datastore auftritt.
 */
public class DatastoreLaufzeitausnahme extends RuntimeException {

   /**
    * Unchecked wrapper for datastore failures.
    */
   private static final long serialVersionUID = 1L;

   /**
    * @see RuntimeException#RuntimeException(String)
    */
   public DatastoreLaufzeitausnahme(String message) {
      super(message);
   }

   /**
    * @see RuntimeException#RuntimeException(Throwable)
    */
   public DatastoreLaufzeitausnahme(Throwable throwable) {
      super(throwable);
   }

   /**
    * @see RuntimeException#RuntimeException(String, Throwable)
    */
   public DatastoreLaufzeitausnahme(String message, Throwable throwable) {
      super(message, throwable);
   }

}
