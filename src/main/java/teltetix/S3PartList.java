package teltetix;

import GarvoVia.ahb;
import GarvoVia.nm;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Property list class for the part information for multi-part uploads.
 */
public final class S3PartList extends ahb implements Cloneable {

  /**
   * Wraps the given list as-is; when asReadOnly is true, addAll rejects every insert.
   */
  S3PartList(List list, boolean asReadOnly) {
    super(list, asReadOnly);
  }

  protected S3Part wrap(nm ipw_value) {
    return new S3Part(ipw_value);
  }
  
  protected nm unwrap(S3Part jd_value) {
    return jd_value.nativePart();
  }

  /**
   * Returns a single part info object from a part info list.
   * @param index A zero-based index into the part list.  The index for the
   *  first part is 0.
   */
  public S3Part item(int index) {
    return (S3Part) get(index);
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
        // Inserts a clone of each part, so later edits to the caller's objects do not reach this
        // list; index advances so order is kept.
        add(index++, (S3Part) ((S3Part) it.next()).clone());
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
      newList.add(unwrap((S3Part) get(i)).clone());
    }
    return new S3PartList(newList, a);
  }

  /** Converts a list element to its internal form. */
  protected Object b(Object obj) {
    return unwrap((S3Part) obj);
  }

  /** Converts an internal object to a list element. */
  protected Object a(Object ipw_obj) {
    return wrap((nm) ipw_obj);
  }

}
