/*
 * Header field/value pair held in a gu delegate; each getter and setter forwards to it. The
 * package-private constructor and delegate() let HeaderList wrap and unwrap existing delegates.
 */
package teltetix;

import GarvoVia.gu;
import GarvoVia.rl;

public class Header implements Cloneable {
  
  private gu delegate = null;
  
  public Header() {
    delegate = new gu();
  }
  
  public Header(String field, String value) {
    delegate = new gu(field, value);
  }
  
  Header(gu delegate) {
    this.delegate = delegate;
  }
  
  gu delegate() {
    return this.delegate;
  }
  
  public String getField() {
    return delegate.a();
  }

  public void setField(String field) throws TelteTixException {
    try {
      // Rejections from the delegate are rethrown as TelteTixException.
      delegate.a(field);
    }
    catch (rl ex) {
      throw new TelteTixException(ex);
    }
  }
  
  public String getValue() {
    return delegate.b();
  }

  /**
   * Same rethrow as setField.
   */
  public void setValue(String value) throws TelteTixException {
    try {
      delegate.b(value);
    }
    catch (rl ex) {
      throw new TelteTixException(ex);
    }
  }
  
  @Override
  public Object clone() throws CloneNotSupportedException {
    // The copy wraps whatever gu.clone() returns.
    return new Header((gu) delegate.clone());
  }

}
