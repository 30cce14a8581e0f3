/*
 * Exposes a list of S3Object wrappers over the ahb base, which holds native nl elements. The a and
 * b hooks convert between forms, and clone copies the native elements into a new list.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.nl;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class S3ObjectList extends ahb implements Cloneable {
  
  S3ObjectList(List l, boolean readOnly) {
    super(l, readOnly);
  }

  protected S3Object wrap(nl o) {
    return new S3Object(o);
  }

  protected nl unwrap(S3Object o) {
    return o.nativeObject();
  }

  public S3Object item(int i) {
    return (S3Object) get(i);
  }

  public boolean addAll(Collection c) {
    return addAll(size(), c);
  }

  /**
   * A refused call throws before any insertion. Each S3Object is cloned and inserted at index,
   * which then advances, so insertion order follows the collection's iteration order. A
   * non-S3Object element throws ClassCastException.
   */
  public boolean addAll(int index, Collection c) {
    if (a) {
      throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    }
    boolean flag = false;
    for (Iterator iterator = c.iterator(); iterator.hasNext(); ) {
      flag = true;
      try {
        S3Object o = (S3Object) ((S3Object) iterator.next()).clone();
        add(index++, o);
      } catch (CloneNotSupportedException e) {
        add(index++, iterator.next());
      }
    }
    return flag;
  }

  public int size() {
    return super.size();
  }

  /**
   * Copies are made from the native clones, and the new list receives this list's inherited flag.
   */
  public Object clone() throws CloneNotSupportedException {
    Vector c = new Vector();
    for (int i = 0; i < size(); i++) {
      c.add(unwrap((S3Object) get(i)).clone());
    }
    return new S3ObjectList(c, a);
  }
  
  /**
   * Converts a wrapper to its native record.
   */
  protected Object b(Object o) {
    return unwrap((S3Object) o);
  }
  
  /**
   * Wraps a native record in a new S3Object.
   */
  protected Object a(Object o) {
    return wrap((nl) o);
  }
  
}
