/*
 * Data-transfer exception built from a message alone, leaving the error code null and the
 * temporary flag false.
 */
package de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;

public class ZugangAbgelehntAusnahme extends DatenuebertragungAusnahme {

  private static final long serialVersionUID = 1L;

  public ZugangAbgelehntAusnahme(I18nMeldung meldung) {
    super(meldung);
  }
}
