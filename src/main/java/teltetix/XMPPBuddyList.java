/*
 * A buddy list that stores raw ql records while its callers see XMPPBuddy objects; the base class
 * ahb calls a to wrap a stored record and b to unwrap a buddy. The inherited flag a marks the list
 * read-only. Both addAll and clone carry that flag forward.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.ql;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class XMPPBuddyList extends ahb implements java.lang.Cloneable {

  XMPPBuddyList(List list, boolean isReadOnly) {
    super(list, isReadOnly);
  }

  protected XMPPBuddy wrapBuddy(ql data) {
    return new XMPPBuddy(data);
  }
  protected ql unwrapBuddy(XMPPBuddy b) {
    return b.getData();
  }

  public XMPPBuddy item(int index) {
    return (XMPPBuddy)get(index);
  }

  public boolean addAll(Collection c) {
    // Appends to the end by passing the current size as the insertion index.
    return addAll(this.size(),c);
  }

  public boolean addAll(int index, Collection c) {
    // The read-only check runs before the iterator is touched, so a rejected call leaves the list
    // unchanged.
    if (a)
      throw new UnsupportedOperationException("Operation prohibited: list is read-only.");

    boolean modified = false;
    Iterator e = c.iterator();

    // Add all the elements:
    if (e.hasNext()) modified = true;
    while (e.hasNext()) {
      try {
        // Each incoming buddy is cloned before insertion, and the index is advanced after each
        // add, so the input order is kept; adding [x, y] at index 2 puts copies at positions 2 and
        // 3.
        add(index++, (XMPPBuddy)((XMPPBuddy)e.next()).clone());
      }
      catch (java.lang.CloneNotSupportedException ex) {
        add(index++, e.next());
      }
    }
    return modified;
  }

  public int size() {
    return super.size();
  }

  public Object clone() throws java.lang.CloneNotSupportedException {
    Vector v = new Vector();
    for (int i= 0; i < size(); i++)
      v.add(unwrapBuddy((XMPPBuddy)get(i)).clone());
    // The copy is built from cloned records in a new Vector and keeps the same read-only flag as
    // this list.
    return new XMPPBuddyList(v, a);
  }

  protected Object b(Object o) {
    return unwrapBuddy((XMPPBuddy)o);
  }

  protected Object a(Object o) {
    return wrapBuddy((ql)o);
  }
}
