/*
 * Wraps a native nm record describing one part of a multipart upload. Getters delegate to the
 * record on each call, and no setters are exposed. The package-private constructor shares a given
 * record, while clone copies it.
 */
package teltetix;

import GarvoVia.nm;

public class S3Part implements Cloneable {
  
  private nm part = null;
  
  public S3Part() {
    part = new nm();
  }

  /**
   * The part number is an int and the size is a long, so large part sizes are not truncated.
   */
  public S3Part(int partNumber, String objectName, String ETag, long size, String lastModified, String ownerDisplayName, String ownerId) {
    part = new nm(partNumber, objectName, ETag, size, lastModified, ownerDisplayName, ownerId);
  }

  S3Part(nm _part) {
    part = _part;
  }

  nm nativePart() {
    return part;
  }

  public String getETag() {
    return part.a();
  }

  public String getLastModified() {
    return part.c();
  }

  public String getObjectName() {
    return part.b();
  }

  public String getOwnerDisplayName() {
    return part.d();
  }

  public String getOwnerId() {
    return part.e();
  }

  public int getPartNumber() {
    return part.f();
  }

  public long getSize() {
    return part.g();
  }

  /**
   * Wraps the native clone, so the copy and this instance hold separate records.
   */
  public Object clone() throws CloneNotSupportedException {
    return new S3Part((nm) part.clone());
  }
  
}
