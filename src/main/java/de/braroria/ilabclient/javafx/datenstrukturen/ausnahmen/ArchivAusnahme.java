/*
 * Checked exception carrying a message, a cause or both, each passed unchanged to Exception;
 * callers must catch or declare it.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen;

public class ArchivAusnahme extends Exception {

   private static final long serialVersionUID = 1L;

   public ArchivAusnahme(String message) {
      super(message);
   }

   public ArchivAusnahme(Throwable cause) {
      super(cause);
   }

   public ArchivAusnahme(String message, Throwable cause) {
      super(message, cause);
   }

}
