/*
 * Exception derived directly from IlabClientAusnahme that keeps an int xkmFehlercode next to its
 * message and optional cause. Only the (I18nMeldung, int) constructor sets the code.
 */
package de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen;

import de.braroria.ilabclient.javafx.IlabClientAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;

public class XkmAusnahme extends IlabClientAusnahme {

  private static final long serialVersionUID = 1L;

  /**
   * Primitive int, so "no code" and an explicit code of 0 both read as 0.
   */
  private final int xkmFehlercode;

  /**
   * @param i18nMeldung
   */
  public XkmAusnahme(I18nMeldung i18nMeldung) {
    super(i18nMeldung);
    xkmFehlercode = 0;
  }

  /**
   * @param i18nKey
   * @param cause
   */
  public XkmAusnahme(I18nKey i18nKey, Throwable cause) {
    // Wraps the bare key in a new I18nMeldung before passing it to the parent.
    super(new I18nMeldung(i18nKey), cause);
    this.xkmFehlercode = 0;
  }

  /**
   * @param i18nMeldung
   * @param cause
   */
  public XkmAusnahme(I18nMeldung i18nMeldung, Throwable cause) {
    super(i18nMeldung, cause);
    this.xkmFehlercode = 0;
  }

  /**
   * @param i18nMeldung
   * @param xkmFehlercode
   */
  public XkmAusnahme(I18nMeldung i18nMeldung, int xkmFehlercode) {
    super(i18nMeldung);
    this.xkmFehlercode = xkmFehlercode;
  }

  public int getXkmFehlercode() {
    return xkmFehlercode;
  }
}
