/*
 * List of HeaderParam views over gh objects, built on xn. The overrides a and b convert each
 * stored gh to a HeaderParam and back, and item casts the wrapped result. addAll inserts clones in
 * order from the given index and returns true only for a non-empty collection; it throws when the
 * inherited flag a is set. clone copies every delegate into a new Vector and keeps the same flag.
 */
package braravik;

import ZalvaRo.gh;
import ZalvaRo.xn;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class HeaderParamList extends xn implements Cloneable {
  HeaderParamList(List<gh> list, boolean readOnly) {
    super(list, readOnly);
  }

  protected HeaderParam wrap(gh delegate) {
    return new HeaderParam(delegate);
  }

  protected gh unwrap(HeaderParam tp) {
    return tp.delegate();
  }

  public HeaderParam item(int index) {
    return (HeaderParam) get(index);
  }

  @Override
  public boolean addAll(Collection c) {
    return addAll(size(), c);
  }

  @Override
  public boolean addAll(int index, Collection c) {
    if (a)
      throw new UnsupportedOperationException("Operation prohibited: list is read-only."); //$NON-NLS-1$

    boolean ok = false;
    Iterator<?> iter = c.iterator();

    if (iter.hasNext()) ok = true;

    while (iter.hasNext()) {
      try {
        // Cloning stops later changes to the caller's HeaderParam objects from reaching this list.
        add(index++, (HeaderParam) ((HeaderParam) iter.next()).clone());
      }
      catch (CloneNotSupportedException ex) {
        add(index++, iter.next());
      }
    }

    return ok;
  }
  @Override
  public int size() {
    return super.size();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    Vector<gh> list = new Vector<gh>();
    for (int i = 0; i < size(); i++) {
      list.add((gh)unwrap((HeaderParam)get(i)).clone());
    }
    return new HeaderParamList(list, a);
  }

  @Override
  protected Object b(Object obj) {
    return unwrap((HeaderParam)obj);
  }

  @Override
  protected Object a(Object obj) {
    return wrap((gh)obj);
  }
}
