package teltetix;

import GarvoVia.gp;
import GarvoVia.rl;

/**
 * This class describes a server-side HTTP connection.
 */

public class HTTPConnection implements Cloneable {

  private gp delegate = null;

  /**
   * The wrapper shares the delegate it is given and does not copy it, so changes through either
   * one are visible in both.
   */
  HTTPConnection(gp delegate) {
    this.delegate = delegate;
  }

  gp delegate() {
    return this.delegate;
  }

  /**
   * Whether the connection accepts incoming data.
   */
  public boolean getAcceptData() {
    // Every getter reads live state from the delegate; nothing is cached in this wrapper.
    return delegate.cO();
  }

  /**
   * The authentication method used during the current connection.
   */
  public String getAuthMethod() {
    return delegate.K();
  }

  /**
   * Returns the connection status.
   */
  public boolean getConnected() {
    return delegate.au();
  }

  /**
   * The unique identifier for the current connection.
   */
  public String getConnectionId() {
    return delegate.z();
  }

  /**
   * The local address of the connection.
   */
  public String getLocalAddress() {
    return delegate.B();
  }

  /**
   * The remote host of the connection.
   */
  public String getRemoteHost() {
    return delegate.cE();
  }

  /**
   * The remote port number of the connection.
   */
  public int getRemotePort() {
    return delegate.cG();
  }

  /**
   * The body of the request.
   */
  public byte[] getRequestBody() {
    return delegate.G();
  }

  /**
   * This property specifies the URI being requested by the Client.
   */
  public String getRequestURI() {
    return delegate.H();
  }

  /**
   * The response body set for this connection.
   */
  public byte[] getResponseBody() {
    return delegate.I();
  }

  /**
   * Sets the response body; the given array is copied.
   */
  public void setResponseBody(byte[] responseBody) throws TelteTixException {
    try {
      // A null body is passed through as null; otherwise the array is cloned so that later changes
      // by the caller do not reach the response.
      delegate.c((responseBody != null) ? (byte[]) responseBody.clone() : null);
    }
   catch (rl ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Sets the response body from a range of the given array.
   */
  public void setResponseBody(byte[] responseBody, int dataOffset, int length) throws TelteTixException {
    try {
      // Unlike the single-array overload, the array is handed over without a clone at this level.
      delegate.b(responseBody, dataOffset, length);
    }
   catch (rl ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Sets the response body from the bytes of the string in the platform default charset.
   */
  public void setResponseBody(String responseBody) throws TelteTixException {
    try {
      // A null string throws NullPointerException here, before the delegate is reached. The bytes
      // depend on the platform default charset.
      delegate.c(responseBody.getBytes());
    }
   catch (rl ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The compression applied to the response.
   */
  public int getResponseCompression() {
    return delegate.F();
  }

  /**
   * The compression applied to the response.
   */
  public void setResponseCompression(int responseCompression) throws TelteTixException {
    try {
      delegate.h(responseCompression);
    }
   catch (rl ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Whether the response is ready to be sent.
   */
  public boolean getResponseReadyToSend() {
    return delegate.J();
  }

  /**
   * Whether the response is ready to be sent.
   */
  public void setResponseReadyToSend(boolean responseReadyToSend) throws TelteTixException {
    try {
      delegate.h(responseReadyToSend);
    }
   catch (rl ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The status code of the response.
   */
  public int getResponseStatus() {
    return delegate.E();
  }

  /**
   * The status code of the response.
   */
  public void setResponseStatus(int responseStatus) throws TelteTixException {
    try {
      delegate.g(responseStatus);
    }
   catch (rl ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The timeout for the connection.
   */
  public int getTimeout() {
    return delegate.k();
  }

  /**
   * The timeout for the connection.
   */
  public void setTimeout(int timeout) throws TelteTixException {
    try {
      delegate.b(timeout);
    }
   catch (rl ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The user name sent during authentication, if any.
   */
  public String getUser() {
    return delegate.L();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // The clone wraps a clone of the delegate, so the copy does not share state with the original.
    return new HTTPConnection((gp) delegate.clone());
  }

}
