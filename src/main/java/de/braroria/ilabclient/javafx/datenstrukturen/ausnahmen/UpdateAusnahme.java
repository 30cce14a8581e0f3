package de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen;

/**
 * Dient als Wrapper für Ausnahmen beim Bearbeiten der Update-Datei.
 */
public class UpdateAusnahme extends Exception {

   private static final long serialVersionUID = 1L;

   /**
    * @see Exception#Exception(String)
    */
   public UpdateAusnahme(String message) {
      super(message);
   }

   /**
    * @see Exception#Exception(Throwable)
    */
   public UpdateAusnahme(Throwable throwable) {
      super(throwable);
   }

   /**
    * @see Exception#Exception(String, Throwable)
    */
   public UpdateAusnahme(String message, Throwable throwable) {
      super(message, throwable);
   }

}
