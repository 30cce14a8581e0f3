/*
 * Presents a list of qg objects, held by the ahb base class, as XMLElement values. The a and b
 * overrides convert single entries, item casts to XMLElement, and addAll and clone copy elements
 * through their clone methods.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.qg;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class XMLElementList extends ahb implements Cloneable {
  XMLElementList(List delegate_, boolean isROList_) {
    super(delegate_, isROList_);
  }

  protected XMLElement wrap(qg data_) {
    return new XMLElement(data_);
  }

  protected qg unwrap(XMLElement data_) {
    return data_.delegate();
  }

  public XMLElement item(int index) {
    return (XMLElement) super.get(index);
  }

  public boolean addAll(Collection data) {
    return addAll(size(), data);
  }

  /**
   * Rejects the call when the inherited flag a is true. Otherwise it inserts a clone of each
   * XMLElement in data at consecutive positions from index and returns true whenever data is
   * non-empty. For example, index 0 with three elements fills positions 0 to 2.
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
        add(index++, (XMLElement) ((XMLElement) iter.next()).clone());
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
   * Builds the copy from each element's cloned qg and passes the current value of a as its
   * isROList_ argument.
   */
  public Object clone() throws CloneNotSupportedException {
    Vector v = new Vector();
    for (int i = 0; i < size(); i++) {
      v.add(unwrap((XMLElement) get(i)).clone());
    }

    return new XMLElementList(v, a);
  }

  protected Object b(Object obj) {
    return unwrap((XMLElement) obj);
  }

  protected Object a(Object obj) {
    return wrap((qg) obj);
  }

}
