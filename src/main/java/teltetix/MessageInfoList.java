package teltetix;

import GarvoVia.ahb;
import GarvoVia.jl;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * List of messages (not to be used directly).
 *
 * Holds MessageInfo objects.
 *
 * @see MessageInfo
 */
public final class MessageInfoList extends ahb implements Cloneable {
  MessageInfoList(List store, boolean readonly) {
    super(store, readonly);
  }

  protected MessageInfo wrap(jl item) {
    return new MessageInfo(item);
  }

  protected jl unwrap(MessageInfo wrapper) {
    return wrapper.impl();
  }

  public MessageInfo item(int index) {
    return (MessageInfo)get(index);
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
        add(index, (MessageInfo)((MessageInfo)itr.next()).clone());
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
      c.add(unwrap((MessageInfo)get(i)).clone());
    }
    // The new list holds cloned records and keeps this list's read-only flag.
    return new MessageInfoList(c, a);
  }

  protected Object b(Object o) {
    return unwrap((MessageInfo)o);
  }

  protected Object a(Object o) {
    return wrap((jl)o);
  }

}
