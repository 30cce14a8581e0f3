/*
 * Wraps one nu object and forwards each name, value and attrs getter and setter to it, rethrowing
 * rl from setters as TelteTixException. SOAPParamList uses the package-private constructor and
 * delegate() to wrap and unwrap its elements.
 */
package teltetix;

import GarvoVia.nu;
import GarvoVia.rl;

public class SOAPParam implements Cloneable{
  private nu delegate = null;

  public SOAPParam() {
    delegate = new nu();
  }

  public SOAPParam(String name, String value){
    delegate = new nu(name, value);
  }

  /**
   * Adopts the given nu as is, without copying it, so this wrapper and the caller share one
   * delegate.
   */
  SOAPParam(nu delegate){
    this.delegate = delegate;
  }

  nu delegate(){
    return delegate;
  }

  public String getAttrs() {
    return delegate.d();
  }

  /**
   * The delegate's rl failures are rethrown as TelteTixException, so callers handle only the public
   * exception.
   */
  public void setAttrs(String value) throws TelteTixException {
    try{
      delegate.c(value);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  public String getName() {
    return delegate.a();
  }

  public void setName(String value) throws TelteTixException {
    try{
      delegate.a(value);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  public String getValue() {
    return delegate.b();
  }

  public void setValue(String value) throws TelteTixException {
    try{
      delegate.b(value);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Returns a new wrapper around whatever delegate.clone() yields. That result must be a nu, or
   * the cast throws ClassCastException.
   */
  public Object clone() throws CloneNotSupportedException {
    return (new SOAPParam((nu)delegate.clone()));
  }

}
