/*
 * Exception for HTTP client failures that carries an HTTP status code and a timeout flag. The
 * status code is 0 unless a constructor with statusCode is used. The timeout flag is false except
 * through the four-argument constructor.
 */
package de.braroria.ilabclient.javafx.datenuebertragung.httpclient;

import de.braroria.ilabclient.javafx.IlabClientAusnahme;

public class HttpClientAusnahme extends IlabClientAusnahme {

  private static final long serialVersionUID = 1L;

  /**
   * Not final, because only two constructors assign it; the others leave the Java default of 0.
   */
  private int statusCode;

  private final boolean timeout;

  public HttpClientAusnahme(String message) {
    super(message);
    this.timeout = false;
  }

  /**
   * @param message
   * @param statusCode
   */
  public HttpClientAusnahme(String message, int statusCode) {
    super(message);
    this.statusCode = statusCode;
    this.timeout = false;
  }

  public HttpClientAusnahme(Throwable cause) {
    super(cause);
    this.timeout = false;
  }

  public HttpClientAusnahme(String message, Throwable cause) {
    super(message, cause);
    this.timeout = false;
  }

  /**
   * ApacheHttpClient passes the status from an HttpResponseException here, or 0 for any other
   * failure.
   */
  public HttpClientAusnahme(String message, Throwable cause, int statusCode, boolean timeout) {
    super(message, cause);
    this.statusCode = statusCode;
    this.timeout = timeout;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public boolean isTimeout() {
    return timeout;
  }
}
