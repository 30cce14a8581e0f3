package teltetix;

import GarvoVia.fj;

/**
 * A certificate (with its private key where the store holds one), kept by the engine. It is
 * opened from a certificate store given by type, content, password and subject.
 */
public class Certificate {

  private fj delegate = null;

  /**
   * @param storeType the kind of store (e.g. 3 for PFX content)
   * @param store the content of the store
   * @param storePassword the password of the store
   * @param subject the subject of the certificate in the store ("*" for the first one)
   */
  public Certificate(int storeType, byte[] store, String storePassword, String subject) {
    delegate = new fj(storeType, store, storePassword, subject);
  }

  /**
   * Stores the delegate with no null check.
   */
  Certificate(fj delegate) {
    this.delegate = delegate;
  }

  /**
   * a() and toCore() return the same field, the very object this certificate was built with or
   * given.
   */
  fj a() {
    return delegate;
  }

  fj toCore() {
    return delegate;
  }

}
