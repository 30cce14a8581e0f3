/*
 * Exception for a data-transfer failure whose only constructor takes an error code, a message and
 * a cause, and passes all three to the parent.
 */
package de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;

public class BereitstellungAusnahme extends DatenuebertragungAusnahme {

  private static final long serialVersionUID = 1L;

  /**
   * @param fehlercode
   * @param meldung
   * @param cause
   */
  public BereitstellungAusnahme(Integer fehlercode, I18nMeldung meldung, Throwable cause) {
    super(fehlercode, meldung, cause);
  }
}
