/*
 * Unchecked exception that keeps an I18nMeldung and uses its erstelleString() result as the plain
 * exception message.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;

/**
 * Wird geworfen, um auf einen Fehler im StageBuilder hinzuweisen.
 */
public class StageBuilderAusnahme extends RuntimeException {

   private static final long serialVersionUID = 1L;

   private final I18nMeldung i18nMeldung;

   public StageBuilderAusnahme(I18nMeldung i18nMeldung) {
      // The text is rendered once, here. A null i18nMeldung throws NullPointerException before the
      // exception object exists.
      super(i18nMeldung.erstelleString());
      this.i18nMeldung = i18nMeldung;
   }

   public I18nMeldung getI18nMeldung() {
      return i18nMeldung;
   }

}
