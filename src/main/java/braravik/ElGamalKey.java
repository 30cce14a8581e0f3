/*
 * Holds one ElGamal key as a wrapped ft object, with public parts G, P and Y, private part X, and
 * string forms of the public and private keys. ElGamal.getKey and getRecipientKey wrap the ft that
 * the engine returns in this class, and setKey and setRecipientKey hand it back through
 * getKeyData. Every setter forwards to ft and rethrows kb as BraraVikException.
 */
package braravik;

import ZalvaRo.ft;
import ZalvaRo.kb;

public class ElGamalKey implements Cloneable {
  
  /**
   * Create a new ElGamal key with NULL values.
   */
  public ElGamalKey() {
    // Wraps a freshly built ft with no key parts supplied.
    keyData = new ft();
  }
  
  /**
   * Create a new ElGamal key with the specified values.
   */
  public ElGamalKey(byte[] pPublicKey,byte[] pG,byte[] pP) 
      throws BraraVikException {
    try {
      // Each array is cloned before ft sees it, so later edits to the caller's arrays do not reach
      // the key; a null part stays null.
      keyData = new ft((pPublicKey != null ? (byte[]) pPublicKey.clone() : null),(pG != null ? (byte[]) pG.clone() : null),(pP != null ? (byte[]) pP.clone() : null));
    }
    catch (kb ex) {
      // Unlike the ElGamal bean, this wraps kb without a component name.
      throw new BraraVikException(ex);
    }
  }
  
  /**
   * Create a new ElGamal key with the specified values.
   */
  public ElGamalKey(byte[] pPublicKey,byte[] pG,byte[] pP,byte[] pPrivateKey) throws BraraVikException {
    try {
      // Same as the three-part constructor, with the private part added as a fourth cloned array.
      keyData = new ft((pPublicKey != null ? (byte[]) pPublicKey.clone() : null),(pG != null ? (byte[]) pG.clone() : null),(pP != null ? (byte[]) pP.clone() : null),(pPrivateKey != null ? (byte[]) pPrivateKey.clone() : null));
    }
    catch (kb ex) {
      throw new BraraVikException(ex);
    }
  }
  
  private ft keyData = null;

  /**
   * Stores the given ft as it is, with no copy; ElGamal and ElGamalKeyList use this to wrap ft
   * objects they already hold.
   */
  ElGamalKey(ft keyData) {
    this.keyData = keyData;
  }

  /**
   * Returns the inner ft itself; ElGamal.setKey, ElGamal.setRecipientKey and ElGamalKeyList.unwrap
   * pass it on.
   */
  ft getKeyData() {
    return keyData;
  }

  
  /**
   * ElGamal public key component G.
   */
  public byte[] getG() {
      return keyData.a();
  }
  public void setG(byte[] value) throws BraraVikException {
    try {
      // The whole-array setters clone their input; the offset forms do not, so any copy there is
      // left to ft.
      keyData.a(value != null ? (byte[]) value.clone() : null);
    } catch(kb ex) {
      throw new BraraVikException(ex);
    }
  }
  
  public void setG(byte[] value, int offset, int count) throws BraraVikException {
    try {
      keyData.a(value, offset, count);
    } catch(kb ex) {
      throw new BraraVikException(ex);
    }
  }

  public void setG(String value) throws BraraVikException {
    try {
      // Uses the platform default charset; a null value throws NullPointerException, not
      // BraraVikException.
      keyData.a(value.getBytes());
    } catch(kb ex) {
      throw new BraraVikException(ex);
    }
  }
  
  /**
   * ElGamal public key component P.
   */
  public byte[] getP() {
      return keyData.b();
  }
  public void setP(byte[] value) throws BraraVikException {
    try {
      keyData.b(value != null ? (byte[]) value.clone() : null);
    } catch(kb ex) {
      throw new BraraVikException(ex);
    }
  }
  
  public void setP(byte[] value, int offset, int count) throws BraraVikException {
    try {
      keyData.b(value, offset, count);
    } catch(kb ex) {
      throw new BraraVikException(ex);
    }
  }

  public void setP(String value) throws BraraVikException {
    try {
      // Like setG(String), this uses the platform default charset and throws NullPointerException
      // on null.
      keyData.b(value.getBytes());
    } catch(kb ex) {
      throw new BraraVikException(ex);
    }
  }
  
  /**
   * ElGamal private key.
   */
  public String getPrivateKey() {
      // The private key is also kept as a String beside the X bytes; how the two relate is left to
      // ft.
      return keyData.f();
  }
  public void setPrivateKey(String value) throws BraraVikException {
    try {
      keyData.b(value);
    } catch(kb ex) {
      throw new BraraVikException(ex);
    }
  }
  
  
  /**
   * ElGamal public key.
   */
  public String getPublicKey() {
      return keyData.e();
  }
  public void setPublicKey(String value) throws BraraVikException {
    try {
      keyData.a(value);
    } catch(kb ex) {
      throw new BraraVikException(ex);
    }
  }
  
  
  /**
   * ElGamal private key component X.
   */
  public byte[] getX() {
      return keyData.c();
  }
  public void setX(byte[] value) throws BraraVikException {
    try {
      keyData.c(value != null ? (byte[]) value.clone() : null);
    } catch(kb ex) {
      throw new BraraVikException(ex);
    }
  }
  
  public void setX(byte[] value, int offset, int count) throws BraraVikException {
    try {
      keyData.c(value, offset, count);
    } catch(kb ex) {
      throw new BraraVikException(ex);
    }
  }

  public void setX(String value) throws BraraVikException {
    try {
      keyData.c(value.getBytes());
    } catch(kb ex) {
      throw new BraraVikException(ex);
    }
  }
  
  /**
   * ElGamal public key component Y.
   */
  public byte[] getY() {
      return keyData.d();
  }
  public void setY(byte[] value) throws BraraVikException {
    try {
      keyData.d(value != null ? (byte[]) value.clone() : null);
    } catch(kb ex) {
      throw new BraraVikException(ex);
    }
  }
  
  public void setY(byte[] value, int offset, int count) throws BraraVikException {
    try {
      keyData.d(value, offset, count);
    } catch(kb ex) {
      throw new BraraVikException(ex);
    }
  }

  public void setY(String value) throws BraraVikException {
    try {
      keyData.d(value.getBytes());
    } catch(kb ex) {
      throw new BraraVikException(ex);
    }
  }
  /**
   * Wraps the result of ft's own clone rather than sharing this key's ft.
   */
  public Object clone() throws CloneNotSupportedException {
    return new ElGamalKey((ft) keyData.clone());
  }
}
