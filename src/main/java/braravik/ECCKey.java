package braravik;

import ZalvaRo.fp;
import ZalvaRo.kb;

/**
  * The ECC key.
*/
public class ECCKey implements Cloneable {
   /**
    * These constants are the integers passed to setAlgorithm and the constructors, and their
    * values must stay fixed.
    */
   public static final int eaSecp256r1 = 0;
   public static final int eaSecp384r1 = 1;
   public static final int eaSecp521r1 = 2;
   public static final int eaEd25519 = 3;
   public static final int eaEd448 = 4;
   public static final int eaX25519 = 5;
   public static final int eaX448 = 6;
   public static final int eaSecp160k1 = 7;
   public static final int eaSecp192k1 = 8;
   public static final int eaSecp224k1 = 9;
   public static final int eaSecp256k1 = 10;
   public static final int eaBrainpoolP160r1 = 11;
   public static final int eaBrainpoolP192r1 = 12;
   public static final int eaBrainpoolP224r1 = 13;
   public static final int eaBrainpoolP256r1 = 14;
   public static final int eaBrainpoolP320r1 = 15;
   public static final int eaBrainpoolP384r1 = 16;
   public static final int eaBrainpoolP512r1 = 17;
   public static final int eaBrainpoolP160t1 = 18;
   public static final int eaBrainpoolP192t1 = 19;
   public static final int eaBrainpoolP224t1 = 20;
   public static final int eaBrainpoolP256t1 = 21;
   public static final int eaBrainpoolP320t1 = 22;
   public static final int eaBrainpoolP384t1 = 23;
   public static final int eaBrainpoolP512t1 = 24;

   /**
    * Holds all key state; every accessor below forwards to this object.
    */
   private fp delegate = null;


  public ECCKey() {
   delegate = new fp();
  }

  /**
   * Builds a key from the two coordinates alone. The arrays are cloned first, so later changes by
   * the caller do not reach the key, and null passes through as null.
   */
  public ECCKey(byte[] rx, byte[] ry, int algorithm)
      throws BraraVikException {
    try {
      delegate = new fp(rx != null ? rx.clone() : null, ry != null ? ry.clone() : null, algorithm);
    }
    catch (kb e) {
      // Delegate failures are rethrown as BraraVikException, the pattern every setter here
      // follows.
      throw new BraraVikException(e);
    }
  }

  /**
   * Same as the two-coordinate form, with k added; all three arrays are cloned before use.
   */
  public ECCKey(byte[] k, byte[] rx, byte[] ry, int algorithm)
      throws BraraVikException {
    try {
      delegate = new fp(k != null ? k.clone() : null, rx != null ? rx.clone() : null, ry != null ? ry.clone() : null, algorithm);
    }
    catch (kb e) {
      throw new BraraVikException(e);
    }
  }

  /**
   * Package-private wrapper used by ECCKeyList and clone, which share the given delegate without
   * copying it.
   */
  ECCKey(fp delegate) {
    this.delegate = delegate;
  }

  fp delegate() {
    return this.delegate;
  }

   /**
    * The algorithm.
    *
    *<p> <b>eaSecp160k1</b>: This will use SECP160k1.
<br> <b>eaSecp192k1</b>: This will use SECP192k1.
<br> <b>eaSecp224k1</b>: This will use SECP224k1.
<br> <b>eaSecp256k1</b>: This will use SECP256k1.
<br> <b>eaSecp256r1</b>: This will use SECP256r1.
<br> <b>eaSecp384r1</b>: This will use SECP384r1.
<br> <b>eaSecp521r1</b>: This will use SECP521r1.
<br> <b>eaBrainpoolP160r1</b>: This will use BrainpoolP160r1.
<br> <b>eaBrainpoolP192r1</b>: This will use BrainpoolP192r1.
<br> <b>eaBrainpoolP224r1</b>: This will use BrainpoolP224r1.
<br> <b>eaBrainpoolP256r1</b>: This will use BrainpoolP256r1.
<br> <b>eaBrainpoolP320r1</b>: This will use BrainpoolP320r1.
<br> <b>eaBrainpoolP384r1</b>: This will use BrainpoolP384r1.
<br> <b>eaBrainpoolP512r1</b>: This will use BrainpoolP512r1.
<br> <b>eaBrainpoolP160t1</b>: This will use BrainpoolP160t1.
<br> <b>eaBrainpoolP192t1</b>: This will use BrainpoolP192t1.
<br> <b>eaBrainpoolP224t1</b>: This will use BrainpoolP224t1.
<br> <b>eaBrainpoolP256t1</b>: This will use BrainpoolP256t1.
<br> <b>eaBrainpoolP320t1</b>: This will use BrainpoolP320t1.
<br> <b>eaBrainpoolP384t1</b>: This will use BrainpoolP384t1.
<br> <b>eaBrainpoolP512t1</b>: This will use BrainpoolP512t1.
<br> <b>eaEd25519</b>: This will use Ed25519.
<br> <b>eaEd448</b>: This will use Ed448.
<br> <b>eaX25519</b>: This will use X25519.
<br> <b>eaX448</b>: This will use X448.
</p>
    */

  public int getAlgorithm() {
    return delegate.f();
  }

  public void setAlgorithm(int algorithm)
      throws BraraVikException {
    try {
      // A value the delegate rejects comes back as BraraVikException.
      delegate.a(algorithm);
    }
    catch (kb e) {
      throw new BraraVikException(e);
    }
  }

   /**
    * The byte array value of k.
    */

  public byte[] getK() {
    return delegate.a();
  }

  public void setK(byte[] bytes)
      throws BraraVikException {
    try {
      // The single-array setters clone their input; the offset and length overloads pass the
      // caller's array directly.
      delegate.a(bytes != null ? bytes.clone() : null);
    }
    catch (kb e) {
      throw new BraraVikException(e);
    }
  }

  /**
   * The offset and length overload hands the caller's array straight to the delegate, without
   * cloning it here.
   */
  public void setK(byte[] bytes, int offset, int length) throws BraraVikException {
    try {
      delegate.a(bytes, offset, length);
    }
    catch (kb e) {
      throw new BraraVikException(e);
    }
  }

  /**
   * The String overloads encode with the platform default charset, so results can differ between
   * JVMs, and a null text throws NullPointerException.
   */
  public void setK(String text)
      throws BraraVikException {
    try {
      delegate.a(text.getBytes());
    }
    catch (kb e) {
      throw new BraraVikException(e);
    }
  }

   /**
    * The private key.
    */

  public String getPrivateKey() {
    return delegate.h();
  }

  public void setPrivateKey(String text)
      throws BraraVikException {
    try {
      delegate.b(text);
    }
    catch (kb e) {
      throw new BraraVikException(e);
    }
  }

   /**
    * The public key.
    */

  public String getPublicKey() {
    return delegate.g();
  }

  public void setPublicKey(String text)
      throws BraraVikException {
    try {
      delegate.a(text);
    }
    catch (kb e) {
      throw new BraraVikException(e);
    }
  }

   /**
    * The byte array value of Rx.
    */

  public byte[] getRx() {
    return delegate.b();
  }

  public void setRx(byte[] bytes)
      throws BraraVikException {
    try {
      delegate.b(bytes != null ? bytes.clone() : null);
    }
    catch (kb e) {
      throw new BraraVikException(e);
    }
  }

  public void setRx(byte[] bytes, int offset, int length) throws BraraVikException {
    try {
      delegate.b(bytes, offset, length);
    }
    catch (kb e) {
      throw new BraraVikException(e);
    }
  }

  public void setRx(String text)
      throws BraraVikException {
    try {
      delegate.b(text.getBytes());
    }
    catch (kb e) {
      throw new BraraVikException(e);
    }
  }

   /**
    * The byte array value of Ry.
    */

  public byte[] getRy() {
    return delegate.c();
  }

  public void setRy(byte[] bytes)
      throws BraraVikException {
    try {
      delegate.c(bytes != null ? bytes.clone() : null);
    }
    catch (kb e) {
      throw new BraraVikException(e);
    }
  }

  public void setRy(byte[] bytes, int offset, int length) throws BraraVikException {
    try {
      delegate.c(bytes, offset, length);
    }
    catch (kb e) {
      throw new BraraVikException(e);
    }
  }

  public void setRy(String text)
      throws BraraVikException {
    try {
      delegate.c(text.getBytes());
    }
    catch (kb e) {
      throw new BraraVikException(e);
    }
  }

   /**
    * The byte array value of XPk.
    */

  public byte[] getXPk() {
    return delegate.e();
  }

  public void setXPk(byte[] bytes)
      throws BraraVikException {
    try {
      delegate.e(bytes != null ? bytes.clone() : null);
    }
    catch (kb e) {
      throw new BraraVikException(e);
    }
  }

  public void setXPk(byte[] bytes, int offset, int length) throws BraraVikException {
    try {
      delegate.e(bytes, offset, length);
    }
    catch (kb e) {
      throw new BraraVikException(e);
    }
  }

  public void setXPk(String text)
      throws BraraVikException {
    try {
      delegate.e(text.getBytes());
    }
    catch (kb e) {
      throw new BraraVikException(e);
    }
  }

   /**
    * The byte array value of XSk.
    */

  public byte[] getXSk() {
    return delegate.d();
  }

  public void setXSk(byte[] bytes)
      throws BraraVikException {
    try {
      delegate.d(bytes != null ? bytes.clone() : null);
    }
    catch (kb e) {
      throw new BraraVikException(e);
    }
  }

  public void setXSk(byte[] bytes, int offset, int length) throws BraraVikException {
    try {
      delegate.d(bytes, offset, length);
    }
    catch (kb e) {
      throw new BraraVikException(e);
    }
  }

  public void setXSk(String text)
      throws BraraVikException {
    try {
      delegate.d(text.getBytes());
    }
    catch (kb e) {
      throw new BraraVikException(e);
    }
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // Deep copy: the delegate is cloned, so the copy does not share state with this key.
    return new ECCKey((fp) delegate.clone());
  }

}
