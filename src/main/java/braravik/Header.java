/*
 * Public wrapper around a gf delegate. Getters read through the delegate, and setters pass values
 * to it and turn any kb failure into BraraVikException. clone copies the delegate, so the new
 * Header shares no state. The package-private constructor and delegate() let HeaderList convert
 * between stored gf objects and Header views.
 */
package braravik;

import ZalvaRo.gf;
import ZalvaRo.kb;

public class Header implements Cloneable {
  private gf delegate = null;

  public Header() {
    delegate = new gf();
  }

  public Header(String field, String value) {
    delegate = new gf(field, value);
  }

  Header(gf delegate) {
    this.delegate = delegate;
  }

  gf delegate() {
    return delegate;
  }
  public String getField() {
    return delegate.a();
  }

  /**
   * Failures reported by the delegate surface as BraraVikException.
   */
  public void setField(String field) throws BraraVikException {
    try {
      delegate.a(field);
    }
    catch (kb ex) {
      throw new BraraVikException(ex);
    }
  }
  public String getValue() {
    return delegate.b();
  }

  public void setValue(String value) throws BraraVikException {
    try {
      delegate.b(value);
    }
    catch (kb ex) {
      throw new BraraVikException(ex);
    }
  }
  public Object clone() throws CloneNotSupportedException {
    return new Header((gf)delegate.clone());
  }
}
