/*
 * HTTP client exception that takes only a message and cause, so its status code is 0 and timeout
 * is false.
 */
package de.braroria.ilabclient.javafx.datenuebertragung.httpclient;

public class ZertifikatSetzenAusnahme extends HttpClientAusnahme {

  private static final long serialVersionUID = 1L;

  /**
   * @param message
   * @param cause
   */
  public ZertifikatSetzenAusnahme(String message, Throwable cause) {
    super(message, cause);
  }
}
