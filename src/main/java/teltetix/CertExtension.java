package teltetix;

import GarvoVia.ff;

/**
 The Extension of the X.509 certificate. */
public class CertExtension implements Cloneable {
  private ff delegate = null;
  ff delegate() { return delegate; }

  /**
   The Extension of the X.509 certificate. 
   * @param OID The certificate extension OID. 
   * @param value Certificate extension value. 
   * @param critical Indicate whether the extension is critical. 
   */
  public CertExtension(String OID, byte[] value, boolean critical) {
    // The value array is copied so that later changes by the caller do not alter the extension; a
    // null value stays null.
    delegate = new ff(OID, (value != null ? (byte[])value.clone() : null), critical);
  }

  /** Creates a CertExtension wrapping a delegate constructed elsewhere. */
  CertExtension(ff delegate) {
    // Shares the given delegate without copying it.
    this.delegate = delegate;
  }

  /**
   Whether the extension is critical.
   */
  public boolean getCritical() {
    return delegate.c();
  }

  /**
   The certificate extension OID.
   */
  public String getOID() {
    return delegate.a();
  }

  /**
   Certificate extension value.
   */
  public byte[] getValue() {
    // Returns whatever array the delegate gives; whether that array is a copy is decided by the
    // delegate.
    return delegate.b();
  }

  /**
   Creates a copy wrapping a clone of this object's delegate.
   * @return the new extension object 
   * @throws CloneNotSupportedException if some error arises in the clone creation 
   */
  public Object clone() throws CloneNotSupportedException {  
    // The copy wraps a cloned delegate and shares no state with this extension.
    return new CertExtension((ff)delegate.clone());
  }}
