/*
 * Exposes one connection's state through a public wrapper over a pn delegate. Every getter
 * forwards to the delegate with no caching, and both setters forward and rethrow rl as
 * TelteTixException. Instances come from package code such as WSConnectionMap.wrap, and delegate()
 * lets that map unwrap them.
 */
package teltetix;

import GarvoVia.pn;
import GarvoVia.rl;

public class WSConnection implements Cloneable {
  
  /**
   * These constants match the numbers WSClientDataFormatPropertyEditor pairs with the same tag
   * names.
   */
  public static final int dfAutomatic = 0;
  public static final int dfText = 1;
  public static final int dfBinary = 2;
  public static final int dfPing = 9;
  public static final int dfPong = 10;
  
  @SuppressWarnings("unused")
  private pn delegate = null;
  /**
   * Package-private, so outside code cannot build a wrapper around an arbitrary delegate.
   */
  WSConnection(pn delegate) {
    this.delegate = delegate;
  }
  pn delegate() {
    return delegate;
  }
  
  public boolean getAcceptData() {
    return delegate.cO();
  }
  
  public int getBytesSent() {
    return delegate.cR();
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
      // The checked delegate exception is rethrown as TelteTixException, so callers see only the
      // public type.
      throw new TelteTixException(err);
    }
  }
  
  public String getHost() {
    return delegate.I();
  }
  
  public boolean getLineMode() {
    return delegate.M();
  }
  
  public String getLocalAddress() {
    return delegate.B();
  }
  
  public String getOrigin() {
    return delegate.F();
  }
  
  public boolean getReadyToSend() {
    return delegate.cS();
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
      throw new TelteTixException(err);
    }
  }
  
  /**
   * Wraps whatever delegate.clone() returns, cast to pn, in a new WSConnection; the original
   * wrapper keeps its own delegate.
   */
  public Object clone() throws CloneNotSupportedException {
    return new WSConnection((pn)delegate.clone());
  }
}
