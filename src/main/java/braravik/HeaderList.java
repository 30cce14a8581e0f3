/*
 * List of Header views over gf objects, built on xn. The overrides a and b convert each stored gf
 * to a Header and back, and item casts the wrapped result. addAll inserts clones in order from the
 * given index and returns true only for a non-empty collection; it throws when the inherited flag
 * a is set. clone copies every delegate into a new Vector and keeps the same flag.
 */
package braravik;

import ZalvaRo.gf;
import ZalvaRo.xn;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class HeaderList extends xn implements Cloneable {
  HeaderList(List<gf> list, boolean readOnly) {
    super(list, readOnly);
  }

  protected Header wrap(gf delegate) {
    return new Header(delegate);
  }

  protected gf unwrap(Header tp) {
    return tp.delegate();
  }

  public Header item(int index) {
    return (Header) get(index);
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
        // Cloning stops later changes to the caller's Header objects from reaching this list.
        add(index++, (Header) ((Header) iter.next()).clone());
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
    Vector<gf> list = new Vector<gf>();
    for (int i = 0; i < size(); i++) {
      list.add((gf)unwrap((Header)get(i)).clone());
    }
    return new HeaderList(list, a);
  }

  @Override
  protected Object b(Object obj) {
    return unwrap((Header)obj);
  }

  @Override
  protected Object a(Object obj) {
    return wrap((gf)obj);
  }
}
