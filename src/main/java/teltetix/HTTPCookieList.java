/*
 * List of HTTPCookie objects layered on ahb over a raw List of gq delegates. wrap, unwrap, a and b
 * convert between the two forms, and item is a typed get. clone builds a new Vector of gq clones.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.gq;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class HTTPCookieList extends ahb implements Cloneable {
  
  HTTPCookieList(List delegate, boolean readOnly) {
    super(delegate, readOnly);
  }
  
  protected HTTPCookie wrap(gq delegate) {
    return new HTTPCookie(delegate);
  }
  
  protected gq unwrap(HTTPCookie javaValue) {
    return javaValue.delegate();
  }
  
  public HTTPCookie item(int i) {
    return (HTTPCookie) get(i);
  }
  
  @Override
  public boolean addAll(Collection c) {
    // Appends by inserting at index size().
    return addAll(size(), c);
  }
  
  @Override
  public boolean addAll(int index, Collection c) {
    // addAll treats the inherited a flag as read-only and refuses bulk additions while it is set.
    if (a) {
      throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    } else {
      boolean wasAdded = false;
      Iterator iter = c.iterator();
      if (iter.hasNext()) {
        wasAdded = true;
      }
      // each cookie is added as a copy
      while (iter.hasNext()) {
        try {
          // index++ keeps the source order: adding two cookies at index 2 places them at 2 and 3.
          add(index++, ((HTTPCookie) iter.next()).clone());
        }
        catch (CloneNotSupportedException ex) {
          add(index++, iter.next());
        }
      }
      return wasAdded;
    }
  }
  
  @Override
  public int size() {
    return super.size();
  }
  
  @Override
  public Object clone() throws CloneNotSupportedException {
    Vector newVector = new Vector();
    for (int i = 0; i < size(); i++) {
      HTTPCookie val = (HTTPCookie) get(i);
      newVector.add(unwrap(val).clone());
    }
    // The copy carries over the same a flag, so a read-only list clones to a read-only list.
    return new HTTPCookieList(newVector, a);
  }

  protected Object b(Object value) {
    return unwrap((HTTPCookie) value);
  }

  protected Object a(Object value) {
    return wrap((gq) value);
  }

}
