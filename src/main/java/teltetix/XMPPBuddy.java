/*
 * Wraps a ql buddy record and exposes its group, id, nick name, real name and subscription code
 * through getters; the nick name is the only field with a setter. The package-private constructor
 * and getData let the buddy list share the underlying record instead of a copy.
 */
package teltetix;

import GarvoVia.ql;
import GarvoVia.rl;

// The XMPPBuddy class stores information about a buddy.
public class XMPPBuddy implements Cloneable {

  static public final int stNone = 0;
  static public final int stTo = 1;
  static public final int stFrom = 2;
  static public final int stBoth = 3;
  static public final int stRemove = 4;

  private ql data = null;

  public XMPPBuddy() {
    data = new ql();
  }

  /**
   * Wraps the given record without copying it, so a change made through this buddy is seen by
   * anyone else holding the same ql.
   */
  XMPPBuddy(ql id) {
    data = id;
  }

  ql getData() {
    return data;
  }

  public String getGroup() {
    return data.a();
  }

  public String getId() {
    return data.b();
  }

  public String getNickName() {
    return data.c();
  }

  /**
   * This is the only setter. An rl failure is rethrown as TelteTixException.
   */
  public void setNickName(String val) throws teltetix.TelteTixException {
    try {
      data.b(val);
    } catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  public String getRealName() {
    return data.d();
  }

  public int getSubscription() {
    return data.e();
  }

  public Object clone() throws CloneNotSupportedException {
    // Wraps whatever ql.clone returns in a new XMPPBuddy, rather than copying this wrapper.
    return new XMPPBuddy((ql) data.clone());
  }
}
