/*
 * Checked exception for data-transfer failures that adds two fields to IlabClientAusnahme: an
 * optional numeric error code and a flag marking the failure as temporary. Every constructor
 * passes its message text or I18nMeldung, and any cause, to the parent. The fields then get fixed
 * defaults unless that constructor takes them as arguments. The code stays null unless an Integer
 * fehlercode is passed, and temporaer stays false except through the (I18nMeldung, boolean)
 * constructor. Subclasses in this package build on these constructors.
 */
package de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen;

import de.braroria.ilabclient.javafx.IlabClientAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;

public class DatenuebertragungAusnahme extends IlabClientAusnahme {

  private static final long serialVersionUID = 1L;

  /**
   * Integer rather than int, so null can mean "no code given", which is not the same as code 0.
   */
  private final Integer fehlercode;
  /**
   * Only the (I18nMeldung, boolean) constructor can set this to true.
   */
  private final boolean temporaer;

  @Deprecated
  private String configname;

  public DatenuebertragungAusnahme() {
    super();
    this.fehlercode = null;
    this.temporaer = false;
  }

  public DatenuebertragungAusnahme(Throwable cause) {
    super(cause);
    this.fehlercode = null;
    this.temporaer = false;
  }

  public DatenuebertragungAusnahme(String message) {
    super(message);
    this.fehlercode = null;
    this.temporaer = false;
  }

  /**
   * @param message
   * @param cause
   */
  public DatenuebertragungAusnahme(String message, Throwable cause) {
    super(message, cause);
    this.fehlercode = null;
    this.temporaer = false;
  }

  /**
   * @param meldung
   */
  public DatenuebertragungAusnahme(I18nMeldung meldung) {
    super(meldung);
    this.fehlercode = null;
    this.temporaer = false;
  }

  /**
   * @param meldung
   * @param cause
   */
  public DatenuebertragungAusnahme(I18nMeldung meldung, Throwable cause) {
    super(meldung, cause);
    this.fehlercode = null;
    this.temporaer = false;
  }

  /**
   * @param fehlercode
   * @param meldung
   */
  public DatenuebertragungAusnahme(Integer fehlercode, I18nMeldung meldung) {
    // Passes only the message up, so getCause() stays unset on this path.
    super(meldung);
    this.fehlercode = fehlercode;
    this.temporaer = false;
  }

  /**
   * @param fehlercode
   * @param meldung
   * @param cause
   */
  public DatenuebertragungAusnahme(Integer fehlercode, I18nMeldung meldung, Throwable cause) {
    super(meldung, cause);
    this.fehlercode = fehlercode;
    this.temporaer = false;
  }

  @Deprecated
  public DatenuebertragungAusnahme(String configname, I18nMeldung meldung) {
    super(meldung);
    this.configname = configname;
    this.fehlercode = null;
    this.temporaer = false;
  }

  @Deprecated
  public DatenuebertragungAusnahme(String configname, I18nMeldung meldung, Throwable cause) {
    super(meldung, cause);
    this.configname = configname;
    this.fehlercode = null;
    this.temporaer = false;
  }

  /**
   * @param message
   * @param temporaer
   */
  public DatenuebertragungAusnahme(I18nMeldung message, boolean temporaer) {
    // The only way to mark an instance as temporary; callers read the flag through isTemporaer().
    super(message);
    this.fehlercode = null;
    this.temporaer = temporaer;
  }

  /**
   * Liefert den configname zurück.
   *
   * @return den configname
   */
  @Deprecated
  public String getConfigname() {
    return configname;
  }

  /**
   * Returns null when the constructor used took no fehlercode.
   */
  public Integer getFehlercode() {
    return fehlercode;
  }

  public boolean isTemporaer() {
    return temporaer;
  }
}
