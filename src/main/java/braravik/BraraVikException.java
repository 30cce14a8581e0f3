/*
 * Wraps a kb exception as a checked exception that keeps its message, a numeric code read from its
 * a(), and a source label.
 */
package braravik;

import ZalvaRo.kb;

public class BraraVikException extends Exception {

  private static Throwable rootCause(Throwable ex) {
    while (ex != null && ex instanceof kb) ex = ex.getCause();
    return ex;
  }

  private int code;
  private String source;

  public BraraVikException(kb ex) {
    super(ex.getMessage(), rootCause(ex));
    this.code = ex.a();
    this.source = "";
  }

  public BraraVikException(kb ex, String source) {
    super(ex.getMessage(), rootCause(ex));
    this.code = ex.a();
    this.source = source;
  }

  public int getCode() {
    return code;
  }

  public String getSource() {
    return source;
  }
}
