/*
 * Unchecked data-transfer exception with only a plain text message and optional cause, with no
 * error code, I18nMeldung or temporary flag.
 */
package de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen;

public class DatenuebertragungLaufzeitausnahme extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /**
   * @param message
   */
  public DatenuebertragungLaufzeitausnahme(String message) {
    super(message);
  }

  /**
   * @param message
   * @param cause
   */
  public DatenuebertragungLaufzeitausnahme(String message, Throwable cause) {
    super(message, cause);
  }
}
