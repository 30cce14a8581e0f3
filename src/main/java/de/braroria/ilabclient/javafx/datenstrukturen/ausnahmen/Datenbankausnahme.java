package de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen;

import de.braroria.ilabclient.javafx.IlabClientAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;

/**
 * Wird geworfen, wenn eine Ausnahme beim Zugriff auf die Datenbank auftritt.
 */
public class Datenbankausnahme extends IlabClientAusnahme {

   private static final long serialVersionUID = 1L;

   public Datenbankausnahme(I18nMeldung i18nMeldung, Throwable cause) {
      super(i18nMeldung, cause);
   }

}
