package de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen;

/**
 * Wird geworfen, wenn eine Ausnahme im Dateisystembeobachter auftritt.
 */
public class DateisystembeobachterLaufzeitausnahme extends RuntimeException {

   /**
    * Unchecked wrapper, so failures from a file system watcher need not be declared by the callers
    * that receive them.
    */
   private static final long serialVersionUID = 1L;

   /**
    * @see RuntimeException#RuntimeException(String)
    */
   public DateisystembeobachterLaufzeitausnahme(String message) {
      super(message);
   }

   /**
    * @see RuntimeException#RuntimeException(Throwable)
    */
   public DateisystembeobachterLaufzeitausnahme(Throwable throwable) {
      super(throwable);
   }

   /**
    * @see RuntimeException#RuntimeException(String, Throwable)
    */
   public DateisystembeobachterLaufzeitausnahme(String message, Throwable throwable) {
      super(message, throwable);
   }

}
