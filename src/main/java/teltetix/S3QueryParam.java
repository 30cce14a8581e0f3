/*
 * Exposes a name/value query parameter backed by an nn object, forwarding every getter and setter
 * to it; setter failures of type rl are rethrown as TelteTixException.
 */
package teltetix;

import GarvoVia.nn;
import GarvoVia.rl;

/**
 * Simple parameter used for querying.
 */
public class S3QueryParam implements Cloneable {
  
  private nn delegate = null;
  
  public S3QueryParam() {
    delegate = new nn();
  }

  public S3QueryParam(String name, String value) {
    delegate = new nn(name, value);
  }

  /**
   * Keeps the given nn reference as is, so changes through this parameter also show in whoever
   * holds that nn.
   */
  S3QueryParam(nn delegate) {
    this.delegate = delegate;
  }
  
  nn delegate() {
    return delegate;
  }

  public String getName() {
    return delegate.a();
  }

  /**
   * A failure in the underlying setter surfaces as TelteTixException, with the original exception
   * as its argument.
   */
  public void setName(String v) throws TelteTixException {
    try {
      delegate.a(v);
    } catch (rl ipw_exception) {
      throw new TelteTixException(ipw_exception);
    }
  }

  public String getValue() {
    return delegate.b();
  }

  /**
   * Like setName, an rl from the setter becomes a TelteTixException carrying the original.
   */
  public void setValue(String v) throws TelteTixException {
    try {
      delegate.b(v);
    } catch (rl ipw_exception) {
      throw new TelteTixException(ipw_exception);
    }
  }

  /**
   * Gives the copy the result of delegate.clone() rather than the same delegate reference.
   */
  public Object clone() throws CloneNotSupportedException {
    return new S3QueryParam((nn) delegate.clone());
  }

}
