/*
 * Presents a List of qb objects as XMLAttribute items: wrap and unwrap convert between the two, a
 * and b expose that conversion, and addAll and clone insert copies rather than the originals.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.qb;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class XMLAttributeList extends ahb implements Cloneable {

  XMLAttributeList(List impl, boolean readOnly) {
    super(impl, readOnly);
  }

  protected XMLAttribute wrap(qb impl) {
    return new XMLAttribute(impl);
  }

  protected qb unwrap(XMLAttribute impl) {
    return impl.impl();
  }

  public XMLAttribute item(int index) {
    return (XMLAttribute)get(index);
  }

  public boolean addAll(Collection c) {
    return addAll(size(), c);
  }

  /**
   * Throws before touching the list when the inherited flag a is set.
   */
  public boolean addAll(int index, Collection c) {
    if (a)
      throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    boolean changed = false;
    Iterator i = c.iterator();
    // changed is true for any non-empty collection, false for an empty one.
    if (i.hasNext())
      changed = true;
    while (i.hasNext()) {
      Object item;
      try {
        item = (XMLAttribute)((XMLAttribute)i.next()).clone();
      }
      catch (CloneNotSupportedException e) {
        item = i.next();
      }
      // index advances per insert, so order is kept: inserting two items at index 2 puts them at 2
      // and 3.
      add(index++, item);
    }
    return changed;
  }

  public int size() {
    return super.size();
  }

  /**
   * The copy holds clones of each qb and keeps the same flag a.
   */
  public Object clone() throws CloneNotSupportedException {
    Vector temp = new Vector();
    for (int i = 0; i < size(); i++) {
      temp.add(unwrap((XMLAttribute)get(i)).clone());
    }
    return new XMLAttributeList(temp, a);
  }

  protected Object b(Object value) {
    return unwrap((XMLAttribute)value);
  }

  protected Object a(Object impl) {
    return wrap((qb)impl);
  }

}
