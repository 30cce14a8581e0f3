package braravik;

import ZalvaRo.ey;

/**
  The CertExtension class holds information about a certificate extension.
*/
public class CertExtension implements java.lang.Cloneable {

  private ey extension = null;

  /**
    The CertExtension constructor. Creates a new CertExtension object. The value array is copied.
  */
  public CertExtension(String OID, byte[] value, boolean critical) {
    // The caller's array is cloned, so later changes to it do not reach the stored extension. A
    // null value is passed on as null.
    extension = new ey(OID, value != null ? (byte[]) value.clone() : null, critical);
  }

  /**
    Creates a new wrapper instance around an existing extension.
  */
  CertExtension(ey instance) {
    // This wraps the given instance without copying it, so changes made through this wrapper and
    // through the original are shared.
    extension = instance;
  }

  /**
    Returns the encapsulated extension instance.
  */
  ey getExtension() {
    return extension;
  }

  /**
    Whether the extension is marked as critical.
  */
  public boolean getCritical() {
    return extension.c();
  }


  /**
    The OID of the extension.
  */
  public String getOID() {
    return extension.a();
  }


  /**
    The value of the extension.
  */
  public byte[] getValue() {
    return extension.b();
  }


  /**
    Creates a copy of this object.
    @see java.lang.Object#clone
  */
  public Object clone() throws CloneNotSupportedException {
    // This clones the wrapped instance and wraps the copy, so the two CertExtension objects never
    // share one extension.
    return new CertExtension((ey)this.extension.clone());
  }

}
