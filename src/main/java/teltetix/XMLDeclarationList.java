/*
 * Presents a list of qf objects, held by the ahb base class, as XMLDeclaration values. The a and b
 * overrides wrap and unwrap single entries, item gives typed indexed access, and addAll and clone
 * copy entries through each element's clone method.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.qf;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class XMLDeclarationList extends ahb implements Cloneable {
  XMLDeclarationList(List delegate_, boolean isROList_) {
    super(delegate_, isROList_);
  }

  protected XMLDeclaration wrap(qf data_) {
    return new XMLDeclaration(data_);
  }

  protected qf unwrap(XMLDeclaration data_) {
    return data_.delegate();
  }

  public XMLDeclaration item(int index) {
    return (XMLDeclaration) super.get(index);
  }

  public boolean addAll(Collection data) {
    return addAll(size(), data);
  }

  /**
   * Refuses the call when the inherited flag a is true. Otherwise it inserts a clone of each
   * XMLDeclaration from data at index, index+1, and so on, and reports true whenever data is
   * non-empty. An empty collection returns false and changes nothing.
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
        add(index++, (XMLDeclaration) ((XMLDeclaration) iter.next()).clone());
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
   * Copies each qf delegate through its own clone into a Vector. The new list receives the current
   * value of a as its isROList_ argument.
   */
  public Object clone() throws CloneNotSupportedException {
    Vector v = new Vector();
    for (int i = 0; i < size(); i++) {
      v.add(unwrap((XMLDeclaration) get(i)).clone());
    }

    return new XMLDeclarationList(v, a);
  }

  /**
   * Returns the qf inside an XMLDeclaration; a below wraps a qf back into one.
   */
  protected Object b(Object obj) {
    return unwrap((XMLDeclaration) obj);
  }

  protected Object a(Object obj) {
    return wrap((qf) obj);
  }

}
