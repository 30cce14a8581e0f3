/*
 * Exposes the fields of one hk as bean-style getters and setters, each a one-line forward to a
 * single-letter hk method, such as getD to h() and setD to h(byte[]). Byte setters come in three
 * overloads: a whole array, cloned when non-null; an array slice, passed with its offset and
 * length; and a String, turned into bytes with getBytes. The package-private constructor and
 * handle() let RSAKeyList wrap and unwrap an hk without building a new one.
 */
package braravik;

import ZalvaRo.hk;
import ZalvaRo.kb;

/**
 * Wraps a single key handle. Every setter forwards to it and turns its kb failure into
 * BraraVikException.
 */
public class RSAKey implements Cloneable {

  /**
   * This is the only state: every accessor reads or writes this object, and clone() gives the copy
   * its own.
   */
  private hk key;

  /**
   * Adopts the given hk by reference, so the caller and this RSAKey share it; RSAKeyList.wrap and
   * clone() build keys this way.
   */
  RSAKey(hk k) {
    key = k;
  }

  public RSAKey() throws BraraVikException {
    try {
      key = new hk();
    }
    catch (kb e) {
      throw new BraraVikException(e);
    }
  }

  /**
   * Each non-null array is cloned, so hk never receives the caller's array object, and null passes
   * through as null; the pair goes to hk's two-array constructor.
   */
  public RSAKey(byte[] privateKey, byte[] publicKey) throws BraraVikException {
    try {
      key = new hk(((privateKey != null)?(byte[])privateKey.clone():null),
        ((publicKey != null)?(byte[])publicKey.clone():null));
    }
    catch (kb e) {
      throw new BraraVikException(e);
    }
  }

  /**
   * Applies the same clone-or-null treatment to six arrays and passes them to hk's six-argument
   * constructor in parameter order.
   */
  public RSAKey(byte[] exponent, byte[] P, byte[] Q, byte[] DP, byte[] DQ, byte[] inverseQ)
      throws BraraVikException {
    try {
      key = new hk(((exponent != null)?(byte[])exponent.clone():null),
        ((P != null)?(byte[])P.clone():null),
        ((Q != null)?(byte[])Q.clone():null),
        ((DP != null)?(byte[])DP.clone():null),
        ((DQ != null)?(byte[])DQ.clone():null),
        ((inverseQ != null)?(byte[])inverseQ.clone():null));
    }
    catch (kb e) {
      throw new BraraVikException(e);
    }
  }

  hk handle() { return key; }

  /**
   * Returns what hk.h() returns, with no copy made in this class; the other getters work the same
   * way.
   */
  public byte[] getD() {
    return key.h();
  }

  public void setD(byte[] value) throws BraraVikException { try {
    key.h((value != null)?(byte[])value.clone():null);
  } catch (kb e) { throw new BraraVikException(e); }
  }
  /**
   * Unlike the one-argument overload, the slice overloads hand the caller's array to hk as-is,
   * along with offset and length, so no clone happens here.
   */
  public void setD(byte[] value, int offset, int length) throws BraraVikException { try {
    key.h(value, offset, length);
  } catch (kb e) { throw new BraraVikException(e); }
  }

  /**
   * The String overloads call getBytes with the platform default charset, so the stored bytes
   * depend on the JVM's encoding; a null value throws NullPointerException before hk is called.
   */
  public void setD(String value) throws BraraVikException { try {
    key.h(value.getBytes());
  } catch (kb e) { throw new BraraVikException(e); }
  }

  public byte[] getDP() {
    return key.e();
  }

  public void setDP(byte[] value) throws BraraVikException { try {
    key.e((value != null)?(byte[])value.clone():null);
  } catch (kb e) { throw new BraraVikException(e); }
  }
  public void setDP(byte[] value, int offset, int length) throws BraraVikException { try {
    key.e(value, offset, length);
  } catch (kb e) { throw new BraraVikException(e); }
  }

  public void setDP(String value) throws BraraVikException { try {
    key.e(value.getBytes());
  } catch (kb e) { throw new BraraVikException(e); }
  }

  public byte[] getDQ() {
    return key.f();
  }

  public void setDQ(byte[] value) throws BraraVikException { try {
    key.f((value != null)?(byte[])value.clone():null);
  } catch (kb e) { throw new BraraVikException(e); }
  }
  public void setDQ(byte[] value, int offset, int length) throws BraraVikException { try {
    key.f(value, offset, length);
  } catch (kb e) { throw new BraraVikException(e); }
  }

  public void setDQ(String value) throws BraraVikException { try {
    key.f(value.getBytes());
  } catch (kb e) { throw new BraraVikException(e); }
  }

  public byte[] getExponent() {
    return key.a();
  }

  public void setExponent(byte[] value) throws BraraVikException { try {
    key.a((value != null)?(byte[])value.clone():null);
  } catch (kb e) { throw new BraraVikException(e); }
  }
  public void setExponent(byte[] value, int offset, int length) throws BraraVikException { try {
    key.a(value, offset, length);
  } catch (kb e) { throw new BraraVikException(e); }
  }

  public void setExponent(String value) throws BraraVikException { try {
    key.a(value.getBytes());
  } catch (kb e) { throw new BraraVikException(e); }
  }

  public byte[] getInverseQ() {
    return key.g();
  }

  public void setInverseQ(byte[] value) throws BraraVikException { try {
    key.g((value != null)?(byte[])value.clone():null);
  } catch (kb e) { throw new BraraVikException(e); }
  }
  public void setInverseQ(byte[] value, int offset, int length) throws BraraVikException { try {
    key.g(value, offset, length);
  } catch (kb e) { throw new BraraVikException(e); }
  }

  public void setInverseQ(String value) throws BraraVikException { try {
    key.g(value.getBytes());
  } catch (kb e) { throw new BraraVikException(e); }
  }

  public byte[] getModulus() {
    return key.b();
  }

  public void setModulus(byte[] value) throws BraraVikException { try {
    key.b((value != null)?(byte[])value.clone():null);
  } catch (kb e) { throw new BraraVikException(e); }
  }
  public void setModulus(byte[] value, int offset, int length) throws BraraVikException { try {
    key.b(value, offset, length);
  } catch (kb e) { throw new BraraVikException(e); }
  }

  public void setModulus(String value) throws BraraVikException { try {
    key.b(value.getBytes());
  } catch (kb e) { throw new BraraVikException(e); }
  }

  public byte[] getP() {
    return key.d();
  }

  public void setP(byte[] value) throws BraraVikException { try {
    key.d((value != null)?(byte[])value.clone():null);
  } catch (kb e) { throw new BraraVikException(e); }
  }
  public void setP(byte[] value, int offset, int length) throws BraraVikException { try {
    key.d(value, offset, length);
  } catch (kb e) { throw new BraraVikException(e); }
  }

  public void setP(String value) throws BraraVikException { try {
    key.d(value.getBytes());
  } catch (kb e) { throw new BraraVikException(e); }
  }

  /**
   * Reads through hk.k(); the public key is read through j().
   */
  public String getPrivateKey() {
    return key.k();
  }

  /**
   * Calls the String overload of hk.b, which is distinct from the byte[] overloads of b that
   * setModulus uses; setPublicKey likewise uses a String overload of a, a name setExponent shares.
   */
  public void setPrivateKey(String value) throws BraraVikException { try {
    key.b(value);
  } catch (kb e) { throw new BraraVikException(e); }
  }

  public String getPublicKey() {
    return key.j();
  }

  public void setPublicKey(String value) throws BraraVikException { try {
    key.a(value);
  } catch (kb e) { throw new BraraVikException(e); }
  }

  public byte[] getQ() {
    return key.c();
  }

  public void setQ(byte[] value) throws BraraVikException { try {
    key.c((value != null)?(byte[])value.clone():null);
  } catch (kb e) { throw new BraraVikException(e); }
  }
  public void setQ(byte[] value, int offset, int length) throws BraraVikException { try {
    key.c(value, offset, length);
  } catch (kb e) { throw new BraraVikException(e); }
  }

  public void setQ(String value) throws BraraVikException { try {
    key.c(value.getBytes());
  } catch (kb e) { throw new BraraVikException(e); }
  }

  /**
   * The copy wraps hk.clone() in a new RSAKey, so the two objects hold different hk references;
   * anything hk.clone() throws propagates.
   */
  public Object clone() throws CloneNotSupportedException
  {
    return new RSAKey((hk)key.clone());
  }



}
