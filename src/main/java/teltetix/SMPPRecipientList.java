package teltetix;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This collection contains a list of message recipients; it cannot be modified while it is
 * read-only.
 */
public final class SMPPRecipientList extends GarvoVia.ahb
implements Cloneable
{


  /**
   * The list holds nr objects, which are converted to and from SMPPRecipient by a and b.
   */
  SMPPRecipientList(List list, boolean readOnly) {
    super(list, readOnly);
  }

  protected SMPPRecipient toRecipient(GarvoVia.nr m) {
    return new SMPPRecipient(m);
  }

  protected GarvoVia.nr toNr(SMPPRecipient m) {
    return m.getRecipient();
  }

  /**
   * Get the specified item from the list.
   *
   * @param index int Index of the item to be returned.
   * @return  An SMPPRecipient representing the specified item.
   */
  public SMPPRecipient item(int index) {
    return (SMPPRecipient) get(index);
  }

  /**
   * Appends by inserting at the current end.
   */
  public boolean addAll(Collection c) {
    return addAll(size(), c);
  }

  public boolean addAll(int index, Collection c) {
    // Field a is the read-only flag passed to the constructor.
    if (a) throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    boolean modified = false;
    Iterator e = c.iterator();
    // Reports a change whenever c is non-empty, before any element has been added.
    if (e.hasNext()) modified = true;
    while (e.hasNext()) {
      try {
        // Each element is cloned first, so the list never shares a recipient with the caller's
        // collection. The cast fails for elements that are not SMPPRecipient.
        add(index++, ((SMPPRecipient)e.next()).clone());
      }
      catch (CloneNotSupportedException cnse) {
        add(index++, e.next());
      }
    }
    return modified;
  }

  /**
   * Returns the number of items in the list.
   */
  public int size() {
    return super.size();
  }

  public Object clone() throws CloneNotSupportedException {
    Vector v = new Vector();
    // Clones the underlying items, so the new list shares no recipients and keeps the same
    // read-only flag.
    for (int i = 0; i < size(); i++) v.add(toNr((SMPPRecipient)get(i)).clone());
    return new SMPPRecipientList(v, a);
  }

  /**
   * Converts an incoming recipient into its stored nr form.
   */
  protected Object b(Object o) {
    return toNr((SMPPRecipient)o);
  }

  /**
   * Wraps a stored nr in a new SMPPRecipient each time, so two reads of the same index return
   * different wrapper objects.
   */
  protected Object a(Object o) {
    return toRecipient((GarvoVia.nr)o);
  }

}
