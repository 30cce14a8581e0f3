package teltetix;

import GarvoVia.ahb;
import GarvoVia.fe;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/** A list of CardReportFilter instances. */
public final class CardReportFilterList extends ahb implements Cloneable {
  /** Creates a CardReportFilterList wrapping a given List. */
  CardReportFilterList(List innerList, boolean readOnly) {
    // The readOnly flag is kept by the base class as field a and checked before bulk inserts.
    super(innerList, readOnly);
  }

  /** Gives a CardReportFilter value to wrap a given fe object. */
  protected CardReportFilter wrap(fe val) {
    return new CardReportFilter(val);
  }

  /** Retrieves the fe object wrapped by a given CardReportFilter. */
  protected fe unwrap(CardReportFilter wrapper) {
    return wrapper.delegate();
  }

  /** Retrieves the specified CardReportFilter value. */
  public CardReportFilter item(int index) {
    return (CardReportFilter)get(index);
  }

  /** Appends all the CardReportFilter elements of the given Collection to the end of this list. */
  public boolean addAll(Collection coll) {
    return addAll(size(), coll);
  }

  /** Inserts all the elements of the given Collection at a specified position in this list. */
  public boolean addAll(int index, Collection coll) {
    // Rejected before anything is inserted, so a read-only list is never partly changed.
    if (a) throw new UnsupportedOperationException("Operation prohibited: list is read-only.");

    boolean modified = false;
    // index is advanced with each element so the inserted elements keep the collection's order.
    for (Iterator it = coll.iterator(); it.hasNext(); index++) {
      modified = true;
      // Elements are cloned before insertion, so later edits to the source objects do not reach
      // this list.
      try { add(index, (CardReportFilter)((CardReportFilter)it.next()).clone()); }
      catch (CloneNotSupportedException e) { add(index, it.next()); }
    }
    // Reports true for any non-empty collection and false only for an empty one.
    return modified;
  }

  /** The number of CardReportFilter items in the list. */
  public int size() {
    return super.size();
  }  

  /** Returns a copy of this list holding clones of the elements' delegates. */
  public Object clone() throws CloneNotSupportedException {
    List newList = new Vector();
    // Copies the underlying delegates, so the new list shares no element state with this one.
    for (int i = 0; i < size(); i++) newList.add(unwrap((CardReportFilter)get(i)).clone());
    // The copy keeps this list's read-only setting.
    return new CardReportFilterList(newList, a);
  }

  /** Extracts the fe object underlying a given CardReportFilter element. */
  protected Object b(Object obj1) { return unwrap((CardReportFilter)obj1); }
  /** Wraps a fe object as a CardReportFilter element. */
  protected Object a (Object obj2) { return wrap((fe)obj2); }
}
