/*
 * Cookie object that keeps its name, value, domain, expiration, path and secure flag in a gq
 * delegate, and every accessor forwards to it. Only name and value can be changed. The
 * package-private constructor and delegate() let HTTPCookieList wrap and unwrap cookies.
 */
package teltetix;

import GarvoVia.gq;
import GarvoVia.rl;

public class HTTPCookie implements Cloneable {
  
  private gq delegate = null;
  
  public HTTPCookie() {
    delegate = new gq();
  }
  
  public HTTPCookie(String name, String value) {
    delegate = new gq(name, value);
  }
  
  HTTPCookie(gq delegate) {
    this.delegate = delegate;
  }
  
  gq delegate() {
    return this.delegate;
  }
  
  public String getDomain() {
    return delegate.d();
  }
  
  public String getExpiration() {
    return delegate.c();
  }
  
  public String getName() {
    return delegate.a();
  }

  /**
   * Rejections from the delegate are rethrown as TelteTixException.
   */
  public void setName(String name) throws TelteTixException {
    try {
      delegate.b(name);
    }
    catch (rl ex) {
      throw new TelteTixException(ex);
    }
  }
  
  public String getPath() {
    return delegate.e();
  }
  
  public boolean getSecure() {
    return delegate.f();
  }
  
  public String getValue() {
    return delegate.b();
  }

  /**
   * Failures from the delegate surface as TelteTixException, as in setName.
   */
  public void setValue(String value) throws TelteTixException {
    try {
      delegate.c(value);
    }
    catch (rl ex) {
      throw new TelteTixException(ex);
    }
  }
  
  @Override
  public Object clone() throws CloneNotSupportedException {
    // The copy shares only what gq.clone() leaves shared.
    return new HTTPCookie((gq) delegate.clone());
  }

}
