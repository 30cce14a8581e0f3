/*
 * Gives a message's date, flags, sender, id, size and subject read-only from an internal record.
 * The package-private constructor and impl let list classes wrap and unwrap records, and clone
 * wraps a copy of the record.
 */
package teltetix;

import GarvoVia.jl;

public class MessageInfo implements Cloneable {

  public MessageInfo() {
    impl = new jl();
  }

  MessageInfo(jl impl) {
    this.impl = impl;
  }

  jl impl() {
    return impl;
  }

  private jl impl = null;

  public String getDate() {
    return impl.c();
  }

  public String getFlags() {
    return impl.e();
  }

  public String getFrom() {
    return impl.d();
  }

  public String getMessageId() {
    return impl.a();
  }

  public long getSize() {
    return impl.f();
  }

  public String getSubject() {
    return impl.b();
  }

  public Object clone() throws CloneNotSupportedException {
    return new MessageInfo((jl)impl.clone());
  }

}
