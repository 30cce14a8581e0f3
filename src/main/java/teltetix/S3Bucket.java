/*
 * Wraps a native nf record as a read-only bucket description. Every getter delegates to the held
 * object on each call, so values are never cached here. Cloning duplicates the native record.
 */
package teltetix;

import GarvoVia.nf;

public class S3Bucket implements Cloneable {
  
  private nf bucket = null;
  
  public S3Bucket() {
    bucket = new nf();
  }

  public S3Bucket(String creationDate, String name, String ownerDisplayName, String ownerId) {
    bucket = new nf(creationDate, name, ownerDisplayName, ownerId);
  }

  /**
   * Package-private, so lists can wrap an existing native record. The record is shared, not
   * copied.
   */
  S3Bucket(nf _bucket) {
    bucket = _bucket;
  }

  nf nativeBucket() {
    return bucket;
  }

  public String getCreationDate() {
    return bucket.b();
  }

  public String getName() {
    return bucket.a();
  }

  public String getOwnerDisplayName() {
    return bucket.d();
  }

  public String getOwnerId() {
    return bucket.c();
  }

  /**
   * Wraps the native object's own clone() result, so the copy does not share the record held by
   * this instance.
   */
  public Object clone() throws CloneNotSupportedException {
    return new S3Bucket((nf) bucket.clone());
  }
  
}
