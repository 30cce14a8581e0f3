/*
 * Presents a store of internal records as Mailbox wrappers: a turns a record into a wrapper and b
 * reduces a wrapper back to its record. Bulk adds insert clones rather than the callers' objects.
 * clone copies every record into a new list that gets the same flag this one was built with.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.jk;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Mailboxes.
 *
 * Holds Mailbox objects.
 *
 * @see Mailbox
 */
public final class MailboxList extends ahb implements Cloneable {
  MailboxList(List store, boolean readonly) {
    super(store, readonly);
  }

  protected Mailbox wrap(jk item) {
    return new Mailbox(item);
  }

  protected jk unwrap(Mailbox wrapper) {
    return wrapper.impl();
  }

  public Mailbox item(int index) {
    return (Mailbox)get(index);
  }

  /**
   * {@inheritDoc}
   *
   * The items are cloned and inserted into this list in place.
   */
  public boolean addAll(Collection c) {
    return addAll(size(), c);
  }

  /**
   * {@inheritDoc}
   *
   * The items are cloned and inserted into this list in place.
   */
  public boolean addAll(int index, Collection c) {
    if (a) throw new UnsupportedOperationException(
      "Operation prohibited: list is read-only.");

    boolean need_update = false;
    // index advances with each item so the collection's order is kept; for example, two items
    // added at index 1 land at 1 and 2.
    for (Iterator itr = c.iterator(); itr.hasNext(); ++index) {
      if (!need_update) need_update = true;
      try {
        add(index, (Mailbox)((Mailbox)itr.next()).clone());
      }
      catch (CloneNotSupportedException ex) {
        add(index, itr.next());
      }
    }
    // True only when c had at least one item; an empty collection leaves the list unchanged and
    // returns false.
    return need_update;
  }

  public int size() {
    return super.size();
  }

  public Object clone() throws CloneNotSupportedException {
    Vector c = new Vector();
    for (int i = 0; i < size(); ++i) {
      // The new list is built from copied records, not from this list's wrappers.
      c.add(unwrap((Mailbox)get(i)).clone());
    }
    return new MailboxList(c, a);
  }

  protected Object b(Object o) {
    return unwrap((Mailbox)o);
  }

  protected Object a(Object o) {
    return wrap((jk)o);
  }

}
