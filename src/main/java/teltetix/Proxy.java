/*
 * Holds proxy settings by forwarding each getter and setter to a single kn delegate. The delegate
 * is reached from the package through impl() or a(). The package-private constructor lets
 * ProxyList wrap a kn it already holds, so both views share that state. The auth* and ps*
 * constants name integer codes for callers.
 */
package teltetix;

import GarvoVia.kn;
import GarvoVia.rl;

/**
 * Wrapper over kn that turns every rl thrown by a setter into an TelteTixException.
 */
public class Proxy implements Cloneable {

  public static final int authBasic = 0;

  public static final int authDigest = 1;

  public static final int authProprietary = 2;

  public static final int authNone = 3;

  public static final int authNtlm = 4;

  public static final int authNegotiate = 5;

  public static final int psAutomatic = 0;

  public static final int psAlways = 1;

  public static final int psNever = 2;

  public static final int psTunnel = 3;


  /**
   * Set by every constructor; the public ones create a new kn, while the package-private one
   * stores the kn it receives.
   */
  private kn impl = null;

  public Proxy() {
    this.impl = new kn();
  }

  public Proxy(String server, int port) {
    this.impl = new kn(server, port);
  }

  public Proxy(String server, int port, String user, String password) {
    this.impl = new kn(server, port, user, password);
  }

  /**
   * Stores src without copying it, so changes made through this Proxy also show in whatever else
   * holds src.
   */
  Proxy(kn src) {
    impl = src;
  }

  kn impl() {
    return impl;
  }

  // The components fetch the delegate as a().
  kn a() {
    return impl;
  }

  public int getAuthScheme() {
    return impl.b();
  }

  public void setAuthScheme(int val) throws TelteTixException {
    try {
      impl.a(val);
    } catch(rl ex) {
      throw new TelteTixException(ex);
    }
  }

  public boolean getAutoDetect() {
    return impl.i();
  }

  public void setAutoDetect(boolean val) throws TelteTixException {
    try {
      impl.d(val);
    } catch(rl ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getPassword() {
    return impl.d();
  }

  /**
   * The kn calls are told apart only by argument type: impl.b takes the String here and the int in
   * setPort, impl.c serves setServer and setSSL, and impl.d serves setAutoDetect and setUser.
   */
  public void setPassword(String val) throws TelteTixException {
    try {
      impl.b(val);
    } catch(rl ex) {
      throw new TelteTixException(ex);
    }
  }

  public int getPort() {
    return impl.e();
  }

  public void setPort(int val) throws TelteTixException {
    try {
      impl.b(val);
    } catch(rl ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getServer() {
    return impl.f();
  }

  public void setServer(String val) throws TelteTixException {
    try {
      impl.c(val);
    } catch(rl ex) {
      throw new TelteTixException(ex);
    }
  }

  public int getSSL() {
    return impl.g();
  }

  public void setSSL(int val) throws TelteTixException {
    try {
      impl.c(val);
    } catch(rl ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getUser() {
    return impl.h();
  }

  public void setUser(String val) throws TelteTixException {
    try {
      impl.d(val);
    } catch(rl ex) {
      throw new TelteTixException(ex);
    }
  }

    /**
     * Wraps the result of impl.clone() in a new Proxy rather than sharing impl.
     */
    public Object clone() throws CloneNotSupportedException {
    return new Proxy((kn) impl.clone());
  }

}
