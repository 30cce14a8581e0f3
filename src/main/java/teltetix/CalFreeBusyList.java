/*
 * Presents a list of FreeBusyEntry objects as CalFreeBusy wrappers. WrappingList calls wrapItem on
 * the way out and unwrapItem on the way in, so the backing list holds entries. Elements added
 * through addAll go in as clones, not shared references. clone builds a new list over cloned
 * entries and keeps the read-only flag.
 */
package teltetix;

import GarvoVia.WrappingList;
import GarvoVia.FreeBusyEntry;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class CalFreeBusyList extends WrappingList implements Cloneable {

  CalFreeBusyList(List l, boolean readOnly) {
    super(l, readOnly);
  }

  protected CalFreeBusy wrap(FreeBusyEntry entry) {
    return new CalFreeBusy(entry);
  }

  protected FreeBusyEntry unwrap(CalFreeBusy busy) {
    return busy.getDelegate();
  }

  public CalFreeBusy item(int index) {
    return (CalFreeBusy) get(index);
  }

  public boolean addAll(Collection c) {
    return addAll(size(), c);
  }

  /**
   * Refuses a read-only list before touching anything. Returns true whenever c had at least one
   * element, inserting the elements in order starting at index.
   */
  public boolean addAll(int index, Collection c) {
    if (readOnly) {
      throw new UnsupportedOperationException(
          "Operation prohibited: list is read-only.");
    }
    boolean result = false;
    Iterator i = c.iterator();
    if (i.hasNext()) {
      result = true;
    }
    for (int at = index; i.hasNext();) {
      // ensure a copy of the element; not a reference
      try {
        add(at++, ((CalFreeBusy) i.next()).clone());
      } catch (CloneNotSupportedException e) {
        add(at++, i.next());
      }
    }
    return result;
  }

  public int size() {
    return super.size();
  }

  /**
   * Each entry is cloned before it goes into the new Vector, so edits to either list's items leave
   * the other list unchanged.
   */
  public Object clone() throws CloneNotSupportedException {
    // Copy of the list holding clones of the backing entries.
    Vector v = new Vector();
    for (int cntr = 0; cntr < size(); cntr++) {
      v.add(unwrap((CalFreeBusy) get(cntr)).clone());
    }
    return new CalFreeBusyList(v, this.readOnly);
  }

  @Override
  protected Object unwrapItem(Object o) {
    return unwrap((CalFreeBusy) o);
  }

  @Override
  protected Object wrapItem(Object o) {
    return wrap((FreeBusyEntry) o);
  }

}
