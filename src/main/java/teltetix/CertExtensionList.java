package teltetix;

import GarvoVia.ahb;
import GarvoVia.ff;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/** A list of CertExtension instances. */
public final class CertExtensionList extends ahb implements Cloneable {
  /** Creates a CertExtensionList wrapping a given List. */
  CertExtensionList(List innerList, boolean readOnly) {
    // readOnly is stored in the base class field a and checked before bulk inserts.
    super(innerList, readOnly);
  }

  /** Gives a CertExtension value to wrap a given ff object. */
  protected CertExtension wrap(ff val) {
    return new CertExtension(val);
  }

  /** Retrieves the ff object wrapped by a given CertExtension. */
  protected ff unwrap(CertExtension wrapper) {
    return wrapper.delegate();
  }

  /** Retrieves the specified CertExtension value. */
  public CertExtension item(int index) {
    return (CertExtension)get(index);
  }

  /** Appends all the CertExtension elements of the given Collection to the end of this list. */
  public boolean addAll(Collection coll) {
    return addAll(size(), coll);
  }

  /** Inserts all the elements of the given Collection at a specified position in this list. */
  public boolean addAll(int index, Collection coll) {
    // Checked before any insert, so a read-only list stays unchanged.
    if (a) throw new UnsupportedOperationException("Operation prohibited: list is read-only.");

    boolean modified = false;
    // index moves forward with each element so the source order is kept.
    for (Iterator it = coll.iterator(); it.hasNext(); index++) {
      modified = true;
      // Inserts a clone so the caller's objects stay separate from the list's.
      try { add(index, (CertExtension)((CertExtension)it.next()).clone()); }
      catch (CloneNotSupportedException e) { add(index, it.next()); }
    }
    // True whenever the collection was non-empty.
    return modified;
  }

  /** The number of CertExtension items in the list. */
  public int size() {
    return super.size();
  }  

  /** Returns a copy of this list holding clones of the elements' delegates. */
  public Object clone() throws CloneNotSupportedException {
    List newList = new Vector();
    // Copies the underlying delegates, not the wrappers, so the new list shares no element state
    // with this one.
    for (int i = 0; i < size(); i++) newList.add(unwrap((CertExtension)get(i)).clone());
    // The copy keeps the read-only flag.
    return new CertExtensionList(newList, a);
  }

  /** Extracts the ff object underlying a given CertExtension element. */
  protected Object b(Object obj1) { return unwrap((CertExtension)obj1); }
  /** Wraps a ff object as a CertExtension element. */
  protected Object a (Object obj2) { return wrap((ff)obj2); }
}
