/*
 * Keeps ji objects under ahb and presents them as MIMEPart: a(ji) wraps a stored object,
 * a(MIMEPart) unwraps one, and b and a(Object) are the untyped forms of those two conversions.
 * addAll clones each incoming part, and clone copies every underlying ji, so neither shares parts
 * with its source.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.ji;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class MIMEPartList extends ahb implements Cloneable {
  MIMEPartList(List list, boolean readOnly){
    super(list, readOnly);
  }

  protected MIMEPart a(ji deliveryRequestData) {
    return new MIMEPart(deliveryRequestData);
  }
    protected GarvoVia.ji a(MIMEPart deliveryRequestPart) {
    return ((MIMEPart) deliveryRequestPart).getImpl();
  }

  public MIMEPart item(int i){
    return (MIMEPart) get(i);
  }

  public boolean addAll(Collection c) {
    return addAll(size(), c);
  }
  
  /*
  * c - Collection containing elements to be added to this list.
  */
  public boolean addAll(int index, Collection c) {
    // Refuses insertion while a is true. Each element must be a MIMEPart; it is cloned before
    // insertion, and index advances so the collection's order is kept. Returns true only when c is
    // non-empty.
    if (a) throw new UnsupportedOperationException("Operation prohibited: list is read-only.");

    boolean ret = false;
    Iterator it = c.iterator();
    if (it.hasNext()) {
      ret = true;
    }
    while(it.hasNext()) {
      try {
        add(index++, ((MIMEPart) it.next()).clone());
      } catch (CloneNotSupportedException e) {
        //should not happen
        add(index++, it.next());
      }
    }
    return ret;
  }
  /**
    Returns the number of elements in this list.
  */
  public int size() {
    return super.size();
  }

  public Object clone() throws CloneNotSupportedException {
    Vector l = new Vector();
    for (int i = 0; i < size(); i++) {
      l.add(a((MIMEPart) get(i)).clone());
    }
    // The copy passes on this list's a flag unchanged.
    return new MIMEPartList(l, a);
  }

  protected Object b(Object o){
    return a((MIMEPart) o);
  }
  protected Object a(Object o){
    return a((ji) o);
  }
}
