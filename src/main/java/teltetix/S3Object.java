/*
 * Wraps a native nl record describing an S3 object. It exposes getters only, each delegating to
 * the record on every call. The public constructor fills the record from listing-style fields, the
 * package-private one adopts an existing record, and cloning copies it.
 */
package teltetix;

import GarvoVia.nl;

public class S3Object implements Cloneable {
  
  private nl object = null;
  
  public S3Object() {
    object = new nl();
  }

  /**
   * The size is a long, so object sizes beyond the int range are kept intact.
   */
  public S3Object(String ETag, String LastModified, long size, String name, String versionId, String ownerDisplayName, String ownerId, String storageClass) {
    object = new nl(ETag, LastModified, size, name, versionId, ownerDisplayName, ownerId, storageClass);
  }

  /**
   * Adopts the given record without copying it, so changes made through that record are visible
   * here.
   */
  S3Object(nl _object) {
    object = _object;
  }

  nl nativeObject() {
    return object;
  }

  public boolean getDeleted() {
    return object.b();
  }

  public String getETag() {
    return object.c();
  }

  public String getLastModified() {
    return object.d();
  }

  public boolean getLatestVersion() {
    return object.e();
  }

  public String getName() {
    return object.f();
  }

  public String getOwnerDisplayName() {
    return object.g();
  }

  public String getOwnerId() {
    return object.h();
  }

  public long getSize() {
    return object.i();
  }

  public String getStorageClass() {
    return object.j();
  }

  public String getUploadId() {
    return object.k();
  }

  public String getVersionId() {
    return object.l();
  }

  /**
   * Wraps the native clone rather than the shared record.
   */
  public Object clone() throws CloneNotSupportedException {
    return new S3Object((nl) object.clone());
  }
  
}
