/*
 * Wraps a native nk name/value record for S3 metadata. Getters and setters delegate straight to
 * the record, and setters turn native rl failures into TelteTixException. Cloning copies the
 * record.
 */
package teltetix;

import GarvoVia.nk;
import GarvoVia.rl;

public class S3Metadata implements Cloneable {
  
  private nk metadata = null;
  
  public S3Metadata() {
    metadata = new nk();
  }

  public S3Metadata(String name, String value) {
    metadata = new nk(name, value);
  }

  /**
   * Package-private so lists can wrap existing records. The record is shared, not copied.
   */
  S3Metadata(nk _metadata) {
    metadata = _metadata;
  }

  nk nativeMetadata() {
    return metadata;
  }

  public String getName() {
    return metadata.a();
  }

  /**
   * Native rl errors are rethrown as TelteTixException.
   */
  public void setName(String name) throws TelteTixException {
    try {
      metadata.a(name);
    } catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  public String getValue() {
    return metadata.b();
  }

  /**
   * Uses the same conversion as setName, so callers only handle TelteTixException.
   */
  public void setValue(String value) throws TelteTixException {
    try {
      metadata.b(value);
    } catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Wraps the native clone, so later edits to the copy do not reach this instance's record.
   */
  public Object clone() throws CloneNotSupportedException {
    return new S3Metadata((nk) metadata.clone());
  }
  
}
