/*
 * Exposes a mailbox's flags, name and separator read-only from an internal record. clone wraps the
 * record's clone rather than sharing this record.
 */
package teltetix;

import GarvoVia.jk;

public class Mailbox implements Cloneable {

  public Mailbox() {
    impl = new jk();
  }

  Mailbox(jk impl) {
    this.impl = impl;
  }

  jk impl() {
    return impl;
  }

  private jk impl = null;

  public String getFlags() {
    return impl.c();
  }

  public String getName() {
    return impl.a();
  }

  public String getSeparator() {
    return impl.b();
  }

  public Object clone() throws CloneNotSupportedException {
    return new Mailbox((jk)impl.clone());
  }

}
