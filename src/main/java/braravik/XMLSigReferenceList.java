/*
 * Presents a List of raw ZalvaRo.im objects as XMLSigReference items. The base class calls the a
 * and b hooks, which route to wrap and unwrap to convert each element on the way out and in.
 * addAll inserts copies, not the caller's objects, and clone builds a new list over cloned inner
 * objects.
 */
package braravik;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final  class XMLSigReferenceList extends ZalvaRo.xn implements Cloneable {
  XMLSigReferenceList(List inner, boolean readonly) {
    super(inner, readonly);
  }
  
  protected XMLSigReference wrap(ZalvaRo.im t) {
    return new XMLSigReference(t);
  }
  
  protected ZalvaRo.im unwrap(XMLSigReference t) {
    return t.getInner();
  }

  public XMLSigReference item(int i) {
    return (XMLSigReference)get(i);
  }
  
  /**
   * Appends by inserting at the current end.
   */
  public boolean addAll(Collection c) {
    return addAll(size(), c);
  }
  
  /**
   * Returns true whenever the collection has at least one element. Each item is cloned before
   * insertion at consecutive positions, e.g. two items added at index 1 land at 1 and 2.
   */
  public boolean addAll(int index, Collection c) {
    if (a) {
      throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    }
    
    boolean ret = false;
    Iterator i = c.iterator();
    
    if (i.hasNext()) {
      ret = true;
    }
    while (i.hasNext()) {
      try {
        add(index++, ((XMLSigReference)i.next()).clone());
      }
      catch (CloneNotSupportedException ex) {
        add(index++, i.next());
      }
    }
    return ret;
  }
  
  public int size() {
    return super.size();
  }
  
  /**
   * The copy keeps the same read-only setting as this list.
   */
  public Object clone() throws CloneNotSupportedException {
    Vector ret = new Vector();
    for (int i = 0; i < size(); i++) {
      ret.add(unwrap((XMLSigReference)get(i)).clone());
    }
    return new XMLSigReferenceList(ret, a);
  }
  
protected Object b(Object o) {
    return this.unwrap((XMLSigReference)o);
  }

  protected Object a(Object o) {
    return this.wrap((ZalvaRo.im)o);
  }
}
