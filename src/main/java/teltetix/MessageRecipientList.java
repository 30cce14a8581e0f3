/*
 * Presents recipient records as MessageRecipient wrappers. a turns a stored record into a wrapper
 * and b reduces a wrapper back to its record, so inherited operations store records while item
 * returns wrappers. addAll copies each incoming recipient before inserting it. clone builds a
 * Vector of record clones for a new list with the same flag.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.jn;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Collection of recipients.
 *
 * Holds MessageRecipient objects.
 *
 * @see MessageRecipient
 */
public final class MessageRecipientList extends ahb implements Cloneable {
  MessageRecipientList(List store, boolean readonly) {
    super(store, readonly);
  }

  protected MessageRecipient wrap(jn item) {
    return new MessageRecipient(item);
  }

  protected jn unwrap(MessageRecipient wrapper) {
    return wrapper.impl();
  }

  public MessageRecipient item(int index) {
    return (MessageRecipient)get(index);
  }

  /**
   * {@inheritDoc}
   *
   * The items are cloned and inserted into this list in place.
   */
  public boolean addAll(Collection c) {
    // Appending is insertion at size(), so both overloads share the same clone-and-insert loop.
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
    // Each pass consumes one item and moves index on by one; for example, adding [x, y] at 0 to
    // [z] gives [x', y', z], where x' and y' are clones.
    for (Iterator itr = c.iterator(); itr.hasNext(); ++index) {
      if (!need_update) need_update = true;
      try {
        // Inserting a clone means the list does not hold the caller's own wrapper.
        add(index, (MessageRecipient)((MessageRecipient)itr.next()).clone());
      }
      catch (CloneNotSupportedException ex) {
        add(index, itr.next());
      }
    }
    return need_update;
  }

  public int size() {
    return super.size();
  }

  public Object clone() throws CloneNotSupportedException {
    Vector c = new Vector();
    for (int i = 0; i < size(); ++i) {
      c.add(unwrap((MessageRecipient)get(i)).clone());
    }
    // The new list keeps this list's flag, so a read-only list clones into a read-only list.
    return new MessageRecipientList(c, a);
  }

  protected Object b(Object o) {
    return unwrap((MessageRecipient)o);
  }

  protected Object a(Object o) {
    return wrap((jn)o);
  }

}
