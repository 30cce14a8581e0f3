/*
 * Presents a list of LockEntry objects as CalLock wrappers. WrappingList converts through wrapItem
 * and unwrapItem, so only entries are stored. addAll inserts clones of the given locks. clone
 * produces an independent list over cloned entries with the same read-only flag.
 */
package teltetix;

import GarvoVia.WrappingList;
import GarvoVia.LockEntry;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class CalLockList extends WrappingList implements Cloneable {

  CalLockList(List l, boolean readOnly) {
    super(l, readOnly);
  }

  protected CalLock wrap(LockEntry entry) {
    return new CalLock(entry);
  }

  protected LockEntry unwrap(CalLock lock) {
    return lock.getDelegate();
  }

  public CalLock item(int index) {
    return (CalLock) get(index);
  }

  public boolean addAll(Collection c) {
    return addAll(size(), c);
  }

  /**
   * Throws UnsupportedOperationException on a read-only list. Otherwise it inserts from index
   * onward, and the result is true exactly when c was non-empty.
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
        add(at++, ((CalLock) i.next()).clone());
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
   * Works on unwrapped entries, so the copy holds fresh LockEntry clones rather than wrappers
   * shared with this list.
   */
  public Object clone() throws CloneNotSupportedException {
    // Copy of the list holding clones of the backing entries.
    Vector v = new Vector();
    for (int cntr = 0; cntr < size(); cntr++) {
      v.add(unwrap((CalLock) get(cntr)).clone());
    }
    return new CalLockList(v, this.readOnly);
  }

  @Override
  protected Object unwrapItem(Object o) {
    return unwrap((CalLock) o);
  }

  @Override
  protected Object wrapItem(Object o) {
    return wrap((LockEntry) o);
  }

}
