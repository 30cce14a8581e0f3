/*
 * Wraps an fh handle holding the DSA key components G, P, Q, X and Y; DSA reaches the handle
 * through handle() and rewraps handles it gets from its core through the package-private
 * constructor. Public constructors and the single-array setters clone the arrays they receive,
 * while the slice setters pass the caller's array as given. The String setters convert the text
 * with getBytes, and every kb is rethrown as a BraraVikException without the "DSA" tag.
 */
package braravik;

import ZalvaRo.fh;
import ZalvaRo.kb;

public class DSAKey implements Cloneable {

  private fh handle;

  /**
   * Starts from a new, empty fh.
   */
  public DSAKey() {
    handle = new fh();
  }
  
  public DSAKey(byte[] passphrase,byte[] g,byte[] p,byte[] publicKey)
        throws BraraVikException {
    try {
      // Each array is cloned before the handle sees it, so the caller may reuse its buffers; null
      // arguments stay null.
      handle = new fh((passphrase != null) ? (byte[] ) passphrase.clone() : null,(g != null) ? (byte[] ) g.clone() : null,(p != null) ? (byte[] ) p.clone() : null,(publicKey != null) ? (byte[] ) publicKey.clone() : null);
    }
    catch (kb e) { throw new BraraVikException(e); }
  }
  
  public DSAKey(byte[] passphrase,byte[] g,byte[] p,byte[] q,byte[] x)
        throws BraraVikException {
    try {
      handle = new fh((passphrase != null) ? (byte[] ) passphrase.clone() : null,(g != null) ? (byte[] ) g.clone() : null,(p != null) ? (byte[] ) p.clone() : null,(q != null) ? (byte[] ) q.clone() : null,(x != null) ? (byte[] ) x.clone() : null);
    }
    catch (kb e) { throw new BraraVikException(e); }
  }

  /**
   * Stores the given handle itself, so this wrapper and whoever supplied the handle share it.
   */
  DSAKey(fh newHandle) {
    handle = newHandle;
  }

  /**
   * Returns the live handle, not a copy; DSA.setKey passes it straight to the core.
   */
  fh handle() {
    return handle;
  }

  

  public byte[] getG() {
    return handle.a();
  }

  
  public void setG(byte[] g) throws BraraVikException {
    try {
      handle.a((g != null) ? (byte[] ) g.clone() : null);
    }
    catch (kb e) { throw new BraraVikException(e); }
  }
  
  
  public void setG(byte[] value, int length, int offset) throws BraraVikException {
    try {
            // Unlike setG(byte[]), the array is not cloned here; the arguments run value, length,
            // offset.
            handle.a(value, length, offset);
        }
    catch (kb e) { throw new BraraVikException(e); }
  }
  
  public void setG(String value) throws BraraVikException {
    try {
            // getBytes uses the platform default charset, so the same text can yield different
            // bytes on different platforms; a null value throws NullPointerException at this call.
            handle.a(value.getBytes());
        }
    catch (kb e) { throw new BraraVikException(e); }
  }

  

  public byte[] getP() {
    return handle.b();
  }

  
  public void setP(byte[] p) throws BraraVikException {
    try {
      handle.b((p != null) ? (byte[] ) p.clone() : null);
    }
    catch (kb e) { throw new BraraVikException(e); }
  }
  
  
  public void setP(byte[] value, int length, int offset) throws BraraVikException {
    try {
            handle.b(value, length, offset);
        }
    catch (kb e) { throw new BraraVikException(e); }
  }
  
  public void setP(String value) throws BraraVikException {
    try {
            handle.b(value.getBytes());
        }
    catch (kb e) { throw new BraraVikException(e); }
  }

  

  public String getPrivateKey() {
    return handle.h();
  }

  
  public void setPrivateKey(String passphrase) throws BraraVikException {
    try {
      handle.b(passphrase);
    }
    catch (kb e) { throw new BraraVikException(e); }
  }
  
  

  public String getPublicKey() {
    return handle.g();
  }

  
  public void setPublicKey(String passphrase) throws BraraVikException {
    try {
      handle.a(passphrase);
    }
    catch (kb e) { throw new BraraVikException(e); }
  }
  
  

  public byte[] getQ() {
    return handle.c();
  }

  
  public void setQ(byte[] q) throws BraraVikException {
    try {
      handle.c((q != null) ? (byte[] ) q.clone() : null);
    }
    catch (kb e) { throw new BraraVikException(e); }
  }
  
  
  public void setQ(byte[] value, int length, int offset) throws BraraVikException {
    try {
            handle.c(value, length, offset);
        }
    catch (kb e) { throw new BraraVikException(e); }
  }
  
  public void setQ(String value) throws BraraVikException {
    try {
            handle.c(value.getBytes());
        }
    catch (kb e) { throw new BraraVikException(e); }
  }

  

  public byte[] getX() {
    return handle.d();
  }

  
  public void setX(byte[] x) throws BraraVikException {
    try {
      handle.d((x != null) ? (byte[] ) x.clone() : null);
    }
    catch (kb e) { throw new BraraVikException(e); }
  }
  
  
  public void setX(byte[] value, int length, int offset) throws BraraVikException {
    try {
            handle.d(value, length, offset);
        }
    catch (kb e) { throw new BraraVikException(e); }
  }
  
  public void setX(String value) throws BraraVikException {
    try {
            handle.d(value.getBytes());
        }
    catch (kb e) { throw new BraraVikException(e); }
  }

  

  public byte[] getY() {
    return handle.e();
  }

  
  public void setY(byte[] y) throws BraraVikException {
    try {
      handle.e((y != null) ? (byte[] ) y.clone() : null);
    }
    catch (kb e) { throw new BraraVikException(e); }
  }
  
  
  public void setY(byte[] value, int length, int offset) throws BraraVikException {
    try {
            handle.e(value, length, offset);
        }
    catch (kb e) { throw new BraraVikException(e); }
  }
  
  public void setY(String value) throws BraraVikException {
    try {
            handle.e(value.getBytes());
        }
    catch (kb e) { throw new BraraVikException(e); }
  }


  public Object clone() throws CloneNotSupportedException {
    // Builds a new wrapper around handle().clone() instead of calling super.clone, so the copy
    // does not hold the same fh reference as the original.
    return new DSAKey((fh) handle().clone());
  }

}
