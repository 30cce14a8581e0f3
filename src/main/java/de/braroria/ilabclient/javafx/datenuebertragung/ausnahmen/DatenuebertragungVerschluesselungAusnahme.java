/*
 * Exception built from an I18nMeldung and optional cause that extends IlabClientAusnahme directly.
 * Handlers that catch DatenuebertragungAusnahme therefore don't catch it, and it has no error
 * code.
 */
package de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen;

import de.braroria.ilabclient.javafx.IlabClientAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;

public class DatenuebertragungVerschluesselungAusnahme extends IlabClientAusnahme {

  private static final long serialVersionUID = 1L;

  /**
   * @param i18nMeldung
   */
  public DatenuebertragungVerschluesselungAusnahme(I18nMeldung i18nMeldung) {
    super(i18nMeldung);
  }

  public DatenuebertragungVerschluesselungAusnahme(final I18nMeldung i18nMeldung,
      final Throwable cause) {
    super(i18nMeldung, cause);
  }
}
