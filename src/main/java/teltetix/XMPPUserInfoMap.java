/*
 * A map of XMPPUserInfo values whose base class ahd stores raw qm records, calling a to wrap a
 * record and b to unwrap an entry. The inherited flag a marks the map read-only, and clone keeps
 * that flag on the copy.
 */
package teltetix;

import GarvoVia.ahd;
import GarvoVia.qm;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public final class XMPPUserInfoMap extends ahd implements java.lang.Cloneable {

  XMPPUserInfoMap(Map map, boolean isReadOnly) {
    super(map, isReadOnly);
  }

  protected XMPPUserInfo wrapInfo(qm data) {
    return new XMPPUserInfo(data);
  }

  protected qm unwrapInfo(XMPPUserInfo i) {
    return i.getData();
  }

  public XMPPUserInfo item(Object key) {
    // Casts the base get result, so a key with no entry gives whatever the base class returns for
    // a missing key.
    return (XMPPUserInfo)get(key);
  }

  public Object clone() throws java.lang.CloneNotSupportedException {
    Hashtable v = new Hashtable();
    Iterator i = keySet().iterator();
    while (i.hasNext()) {
      Object key = i.next();
      // Each entry is unwrapped and its record cloned, so the new Hashtable holds raw records
      // under the same keys, in the form the base class stores.
      v.put(key, unwrapInfo((XMPPUserInfo)get(key)).clone());
    }
    return new XMPPUserInfoMap(v, a);
  }

  protected Object b(Object o) {
    return unwrapInfo((XMPPUserInfo)o);
  }

  protected Object a(Object o) {
    return wrapInfo((qm)o);
  }
}
