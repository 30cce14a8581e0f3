/*
 * Public wrapper over a pr delegate, built like WSConnection but adding getForwardHost and
 * getForwardPort and leaving out its accept-data, bytes-sent, line-mode and ready-to-send getters.
 * Getters read the delegate live, setters rethrow rl as TelteTixException, and
 * WSProxyConnectionMap creates and unwraps instances through the constructor and delegate().
 */
package teltetix;

import GarvoVia.pr;
import GarvoVia.rl;

public class WSProxyConnection implements Cloneable {
  
  /**
   * Same numbers as in WSConnection and WSClientDataFormatPropertyEditor.
   */
  public static final int dfAutomatic = 0;
  public static final int dfText = 1;
  public static final int dfBinary = 2;
  public static final int dfPing = 9;
  public static final int dfPong = 10;
  
  @SuppressWarnings("unused")
  private pr delegate = null;
  /**
   * Package-private, so only package code such as WSProxyConnectionMap.wrap creates wrappers.
   */
  WSProxyConnection(pr delegate) {
    this.delegate = delegate;
  }
  pr delegate() {
    return delegate;
  }
  
  public boolean getConnected() {
    return delegate.au();
  }
  
  public String getConnectionId() {
    return delegate.z();
  }
  
  public int getDataFormat() {
    return delegate.E();
  }
  
  public void setDataFormat(int value) throws TelteTixException {
    try {
      delegate.g(value);
    }
    catch (rl err) {
      // The checked delegate exception is rethrown as the public TelteTixException.
      throw new TelteTixException(err);
    }
  }
  
  public String getForwardHost() {
    return delegate.R();
  }
  
  public int getForwardPort() {
    return delegate.S();
  }
  
  public String getHost() {
    return delegate.I();
  }
  
  public String getLocalAddress() {
    return delegate.B();
  }
  
  public String getOrigin() {
    return delegate.F();
  }
  
  public String getRemoteHost() {
    return delegate.cE();
  }
  
  public int getRemotePort() {
    return delegate.cG();
  }
  
  public String getRequestHeaders() {
    return delegate.J();
  }
  
  public String getRequestURI() {
    return delegate.H();
  }
  
  public String getSubProtocols() {
    return delegate.G();
  }
  
  public int getTimeout() {
    return delegate.k();
  }
  
  public void setTimeout(int value) throws TelteTixException {
    try {
      delegate.b(value);
    }
    catch (rl err) {
      // Same rethrow as in setDataFormat, for any rl raised by delegate.b.
      throw new TelteTixException(err);
    }
  }
  
  public Object clone() throws CloneNotSupportedException {
    return new WSProxyConnection((pr)delegate.clone());
  }
}
