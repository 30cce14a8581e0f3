/*
 * List of Header objects on top of ahb, which holds the raw gu delegates. wrap, unwrap, a and b
 * convert between the two forms, and item is a typed get. Bulk insertion stores copies of the
 * given headers.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.gu;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class HeaderList extends ahb implements Cloneable {
  
  HeaderList(List delegate, boolean readOnly) {
    super(delegate, readOnly);
  }
  
  protected Header wrap(gu delegate) {
    return new Header(delegate);
  }
  
  protected gu unwrap(Header javaValue) {
    return javaValue.delegate();
  }
  
  public Header item(int i) {
    return (Header) get(i);
  }
  
  @Override
  public boolean addAll(Collection c) {
    // Inserting at size() makes this an append.
    return addAll(size(), c);
  }
  
  @Override
  public boolean addAll(int index, Collection c) {
    // The inherited a flag blocks changes when set.
    if (a) {
      throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    } else {
      boolean wasAdded = false;
      Iterator iter = c.iterator();
      if (iter.hasNext()) {
        wasAdded = true;
      }
      // each header is added as a copy
      while (iter.hasNext()) {
        try {
          // Each insertion moves index on by one, so three headers added at 0 land at 0, 1 and 2
          // in their original order.
          add(index++, ((Header) iter.next()).clone());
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
    // Fills a new Vector with gu clones taken from the unwrapped headers.
    Vector newVector = new Vector();
    for (int i = 0; i < size(); i++) {
      Header val = (Header) get(i);
      newVector.add(unwrap(val).clone());
    }
    // The new list keeps this one's a flag.
    return new HeaderList(newVector, a);
  }

  protected Object b(Object value) {
    return unwrap((Header) value);
  }

  protected Object a(Object value) {
    return wrap((gu) value);
  }

}
