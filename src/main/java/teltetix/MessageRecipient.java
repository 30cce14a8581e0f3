/*
 * A recipient's address, name, options and type live in one internal record that every getter
 * reads and every setter writes. The constructors choose how much of that record is filled up
 * front. The package-private constructor lets MessageRecipientList wrap records it already holds.
 */
package teltetix;

import GarvoVia.jn;
import GarvoVia.rl;

/**
 * Editable wrapper; setters forward to the internal record, and any engine error surfaces as
 * TelteTixException.
 */
public class MessageRecipient implements Cloneable {

  public MessageRecipient() {
    impl = new jn();
  }

  public MessageRecipient(String address) {
    impl = new jn(address);
  }

  public MessageRecipient(String address, int recipienttype) {
    impl = new jn(address, recipienttype);
  }

  MessageRecipient(jn impl) {
    this.impl = impl;
  }

  jn impl() {
    return impl;
  }

  private jn impl = null;

  public String getAddress() {
    return impl.b();
  }

  public void setAddress(String address)
      throws TelteTixException {
    try {
    impl.b(address);
    }
    catch (rl ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getName() {
    return impl.a();
  }

  public void setName(String name)
      throws TelteTixException {
    try {
    impl.a(name);
    }
    catch (rl ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getOptions() {
    return impl.c();
  }

  public void setOptions(String options)
      throws TelteTixException {
    try {
    impl.c(options);
    }
    catch (rl ex) {
      throw new TelteTixException(ex);
    }
  }

  public int getRecipientType() {
    return impl.d();
  }

  public void setRecipientType(int recipienttype)
      throws TelteTixException {
    try {
    // The int argument selects the type-setting overload of a, which is distinct from the
    // a(String) call that setName makes.
    impl.a(recipienttype);
    }
    catch (rl ex) {
      throw new TelteTixException(ex);
    }
  }

/**
 * Recipient types used by getRecipientType and setRecipientType: 0 for To, 1 for Cc and 2 for BCc.
 */
public static final int rtTo = 0;
public static final int rtCc = 1;
public static final int rtBCc = 2;

  /**
   * The clone wraps the record's clone instead of sharing this instance's record.
   */
  public Object clone() throws CloneNotSupportedException {
    return new MessageRecipient((jn)impl.clone());
  }

}
