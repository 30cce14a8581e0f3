package teltetix;

import GarvoVia.ahb;
import GarvoVia.jm;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * List of message parts (not to be used directly).
 *
 * Holds MessagePart objects.
 *
 * @see MessagePart
 */
public final class MessagePartList extends ahb implements Cloneable {
  MessagePartList(List store, boolean readonly) {
    super(store, readonly);
  }

  protected MessagePart wrap(jm item) {
    return new MessagePart(item);
  }

  protected jm unwrap(MessagePart wrapper) {
    return wrapper.impl();
  }

  public MessagePart item(int index) {
    return (MessagePart)get(index);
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
    // The field a is the read-only flag given at construction; a read-only list rejects every bulk
    // add.
    if (a) throw new UnsupportedOperationException(
      "Operation prohibited: list is read-only.");

    boolean need_update = false;
    // Items are cloned before insertion, and the index advances so the order of the source
    // collection is kept.
    for (Iterator itr = c.iterator(); itr.hasNext(); ++index) {
      if (!need_update) need_update = true;
      try {
        add(index, (MessagePart)((MessagePart)itr.next()).clone());
      }
      catch (CloneNotSupportedException ex) {
        // This fallback calls next again, so it inserts the following element and skips the item
        // whose clone failed.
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
      c.add(unwrap((MessagePart)get(i)).clone());
    }
    // The new list holds cloned records and keeps this list's read-only flag.
    return new MessagePartList(c, a);
  }

  protected Object b(Object o) {
    return unwrap((MessagePart)o);
  }

  protected Object a(Object o) {
    return wrap((jm)o);
  }

}
