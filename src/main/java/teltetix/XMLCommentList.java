/*
 * Presents a list of qe objects, held by the ahb base class, as XMLComment values. The a and b
 * overrides convert between wrapper and delegate, item gives typed access by index, and addAll and
 * clone build new entries from each element's clone.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.qe;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class XMLCommentList extends ahb implements Cloneable {
  XMLCommentList(List delegate_, boolean isROList_) {
    super(delegate_, isROList_);
  }

  protected XMLComment wrap(qe data_) {
    return new XMLComment(data_);
  }

  protected qe unwrap(XMLComment data_) {
    return data_.delegate();
  }

  public XMLComment item(int index) {
    return (XMLComment) super.get(index);
  }

  public boolean addAll(Collection data) {
    return addAll(size(), data);
  }

  /**
   * Throws when the inherited flag a is true. Otherwise it returns true whenever data has at least
   * one element, and inserts a clone of each element at consecutive positions starting from index.
   * For example, index 2 with two comments places them at 2 and 3. A non-XMLComment element throws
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
        add(index++, (XMLComment) ((XMLComment) iter.next()).clone());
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
   * Fills a Vector with clones of each element's qe delegate. The new list gets the current value
   * of a as its isROList_ argument.
   */
  public Object clone() throws CloneNotSupportedException {
    Vector v = new Vector();
    for (int i = 0; i < size(); i++) {
      v.add(unwrap((XMLComment) get(i)).clone());
    }

    return new XMLCommentList(v, a);
  }

  /**
   * Converts a wrapper to its qe delegate; a below performs the reverse.
   */
  protected Object b(Object obj) {
    return unwrap((XMLComment) obj);
  }

  protected Object a(Object obj) {
    return wrap((qe) obj);
  }

}
