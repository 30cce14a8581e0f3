/*
 * Presents a list of nu objects as SOAPParam elements. a(Object) wraps each element on the way out
 * and b(Object) unwraps it on the way in, using SOAPParam's package-private constructor and
 * delegate(). Bulk adds insert clones of the given params. clone() builds a new list from clones
 * of the delegates and passes on the inherited a value.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.nu;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class SOAPParamList extends ahb implements Cloneable {

  SOAPParamList(List list, boolean readOnly) {
    super(list, readOnly);
  }

  /**
   * Creates a new SOAPParam on every call, so two wrappers of the same nu are distinct objects
   * sharing one delegate.
   */
  protected SOAPParam wrap(nu o) {
    return new SOAPParam(o);
  }

  protected nu unwrap(SOAPParam o) {
    return o.delegate();
  }

  public SOAPParam item(int index) {
    return (SOAPParam) get(index);
  }

  /**
   * Appends by inserting at index size(), the current end.
   */
  public boolean addAll(Collection c) {
    return addAll(size(), c);
  }
  
  /**
   * Throws before any change when a is true. The index advances after each insert, so adding [p,
   * q] at 3 puts p's clone at 3 and q's at 4. Returns true for a non-empty collection and false
   * for an empty one.
   */
  public boolean addAll(int index, Collection c) {
    if (a)
      throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    Iterator si = c.iterator();
    boolean modified = false;
    if (si.hasNext())
      modified = true;
    while (si.hasNext()) {
      try {
        // Each element must be a SOAPParam, or the cast throws. The list receives the clone, not
        // the caller's object.
        add(index++, (SOAPParam) ((SOAPParam) si.next()).clone());
      } 
      catch (CloneNotSupportedException e) {
        add(index++, si.next());
      }
    }
    return modified;
  }

  public int size() {
    return super.size();
  }

  /**
   * Collects clones of each delegate in index order into a Vector, then builds the copy with the
   * same a value as this list.
   */
  public Object clone() throws CloneNotSupportedException {
    Vector o = new Vector();
    for (int ix = 0; ix < size(); ix++)
      o.add(unwrap((SOAPParam) get(ix)).clone());
    return new SOAPParamList(o, a);
  }

  protected Object b(Object o) {
    return unwrap((SOAPParam) o);
  }

  protected Object a(Object o) {
    return wrap((nu) o);
  }

}
