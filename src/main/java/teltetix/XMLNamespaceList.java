/*
 * Presents a list of qh objects, held by the ahb base class, as XMLNamespace values. The a and b
 * overrides convert between wrapper and delegate, item gives typed access by index, and addAll and
 * clone create new entries from each namespace's clone.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.qh;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * This is a collection of namespace entries.
 * 
 */
public final class XMLNamespaceList extends ahb implements Cloneable {
  XMLNamespaceList(List delegate_, boolean isROList_) {
    super(delegate_, isROList_);
  }

  protected XMLNamespace wrap(qh data_) {
    return new XMLNamespace(data_);
  }

  protected qh unwrap(XMLNamespace data_) {
    return data_.delegate();
  }

  public XMLNamespace item(int index) {
    return (XMLNamespace) super.get(index);
  }

  public boolean addAll(Collection data) {
    return addAll(size(), data);
  }

  /**
   * Throws UnsupportedOperationException when the inherited flag a is true. Otherwise it inserts
   * clones of the XMLNamespace elements of data, in iteration order, starting at index, and
   * returns true only if data had at least one element. Elements of any other type throw
   * ClassCastException.
   */
  public boolean addAll(int index, Collection data) {
    if (a) {
      throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    }

    boolean rc = false;
    Iterator iter = data.iterator();

    if (iter.hasNext())
      rc = true;

    while (iter.hasNext()) {
      try {
        add(index++, (XMLNamespace) ((XMLNamespace) iter.next()).clone());
      } catch (CloneNotSupportedException e) {
        add(index++, iter.next());
      }
    }

    return rc;
  }

  public int size() {
    return super.size();
  }

  /**
   * Clones every qh delegate into a Vector and gives the new list the current value of a as its
   * isROList_ argument.
   */
  public Object clone() throws CloneNotSupportedException {
    Vector v = new Vector();
    for (int i = 0; i < size(); i++) {
      v.add(unwrap((XMLNamespace) get(i)).clone());
    }

    return new XMLNamespaceList(v, a);
  }

  /**
   * Unwraps an XMLNamespace to its qh; a below wraps a qh into a new XMLNamespace.
   */
  protected Object b(Object obj) {
    return unwrap((XMLNamespace) obj);
  }

  protected Object a(Object obj) {
    return wrap((qh) obj);
  }

}
