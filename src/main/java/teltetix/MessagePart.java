/*
 * Describes one part of a message read-only through an internal record: content type, encoding,
 * disposition, id, file name, multipart mode, parameters and size. The package-private constructor
 * and impl let the list class convert between records and wrappers, and clone wraps the record's
 * clone.
 */
package teltetix;

import GarvoVia.jm;

public class MessagePart implements Cloneable {

  public MessagePart() {
    impl = new jm();
  }

  MessagePart(jm impl) {
    this.impl = impl;
  }

  jm impl() {
    return impl;
  }

  private jm impl = null;

  public String getContentDisposition() {
    return impl.i();
  }

  public String getContentEncoding() {
    return impl.a();
  }

  public String getContentId() {
    return impl.h();
  }

  public String getContentType() {
    return impl.b();
  }

  public String getFileName() {
    return impl.c();
  }

  public String getId() {
    return impl.d();
  }

  public String getMultipartMode() {
    return impl.e();
  }

  public String getParameters() {
    return impl.f();
  }

  public long getSize() {
    return impl.g();
  }

  public Object clone() throws CloneNotSupportedException {
    return new MessagePart((jm)impl.clone());
  }

}
