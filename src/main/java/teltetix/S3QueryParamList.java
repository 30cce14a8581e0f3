package teltetix;

import GarvoVia.ahb;
import GarvoVia.nn;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Property list class for query string parameters.
 */
public final class S3QueryParamList extends ahb implements Cloneable {

  /**
   * Wraps the given list as-is; when asReadOnly is true, addAll rejects every insert.
   */
  S3QueryParamList(List list, boolean asReadOnly) {
    super(list, asReadOnly);
  }

  protected S3QueryParam wrap(nn ipw_value) {
    return new S3QueryParam(ipw_value);
  }
  
  protected nn unwrap(S3QueryParam jd_value) {
    return jd_value.delegate();
  }

  /**
   * Returns a single S3QueryParam from a S3QueryParam list.
   * @param index A zero-based index into the query param list.  The index for the
   *  first query param is 0.
   */
  public S3QueryParam item(int index) {
    return (S3QueryParam) get(index);
  }
  
  /**
   * Appends at the end by delegating to the indexed overload, so both share the read-only check.
   */
  public boolean addAll(Collection coll) {
    return addAll(size(), coll);
  }
  
  public boolean addAll(int index, Collection coll) {
    if (a) {
      throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    }
    // Reports true whenever the collection is non-empty, before any element is inserted.
    boolean added = false;
    Iterator it = coll.iterator();
    if (it.hasNext()) {
      added = true;
    }
    while (it.hasNext()) {
      try {
        // Inserts a clone of each parameter, so later edits to the caller's objects do not reach
        // this list; index advances so insertion order is kept.
        add(index++, (S3QueryParam) ((S3QueryParam) it.next()).clone());
      } catch (CloneNotSupportedException e) {
        add(index++, it.next());
      }
    }
    return added;
  }
  
  public int size() {
    return super.size();
  }
  
  /**
   * Returns a deep copy of this property list.
   * @return A deep copy of this property list.
   */
  public Object clone() throws CloneNotSupportedException {
    // Copies the internal objects rather than the wrappers, so the new list shares no element with
    // this one and keeps the same read-only flag.
    Vector newList = new Vector();
    for (int i = 0; i < size(); i++) {
      newList.add(unwrap((S3QueryParam) get(i)).clone());
    }
    return new S3QueryParamList(newList, a);
  }

  /** Converts a list element to its internal form. */
  protected Object b(Object obj) {
    return unwrap((S3QueryParam) obj);
  }

  /** Converts an internal object to a list element. */
  protected Object a(Object ipw_obj) {
    return wrap((nn) ipw_obj);
  }

}
