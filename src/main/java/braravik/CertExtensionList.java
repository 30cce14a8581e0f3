package braravik;

import ZalvaRo.ey;
import ZalvaRo.xn;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
  The CertExtensionList class holds a list of CertExtension objects.
*/
public final class CertExtensionList extends xn
    implements java.lang.Cloneable   {

  /**
   * The isReadOnly flag goes to the base class. addAll reads it back through field a, and clone
   * carries it into the copy.
   */
  CertExtensionList(List l, boolean isReadOnly) {
    super(l, isReadOnly);
  }

  // Utility conversion methods:

  protected CertExtension toCertExtension(ey value) {
    return new CertExtension(value);
  }

  protected ey toExtension(CertExtension value) {
    return (ey)value.getExtension();
  }

  public CertExtension item(int index) {
    return (CertExtension)get(index);
  }

  // List override methods:

  /**
    Appends a collection of CertExtension objects to the end of
    this list.
  */
  public boolean addAll(Collection c) {
    return addAll(size(), c);
  }

  /**
    Inserts a collection of CertExtension objects to the list,
    starting at the index provided.
  */
  public boolean addAll(int index, Collection c) {
    // addAll will not be supported if the list is read-only.
    if (a) {
      // This check runs before c is iterated, so a read-only list throws even when c is empty.
      throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    }
    boolean changed = false;
    Iterator i = c.iterator();
    // The result is true whenever c has at least one element, and it is decided before any
    // insertion happens.
    if (i.hasNext()) {
      changed = true;
    }
    while (i.hasNext()) {
      try {
        // Each element is cloned before it is inserted, and index advances once per element, so
        // c's order is kept. For example, inserting [x, y] at 2 puts x at 2 and y at 3. An element
        // that is not a CertExtension throws ClassCastException.
        add(index++, (CertExtension)((CertExtension)i.next()).clone());
      } catch (CloneNotSupportedException e) {
        add(index++, i.next());
      }
    }
    return changed;
  }

  public int size() {
    return super.size();
  }


  /**
    Creates a copy of this object.
    @see java.lang.Object#clone
  */
  public Object clone() throws CloneNotSupportedException {
    // Every underlying extension is cloned into a new Vector, so the copy shares no extension with
    // this list. The read-only flag a is kept.
    Vector v = new Vector();
    for (int i = 0; i < size(); ++i) {
      v.add(toExtension((CertExtension)get(i)).clone());
    }
    return new CertExtensionList(v, a);
  }

  // Abstract method implementations:

  protected Object b(Object value) {
    // This converts a wrapper to the stored form the base list holds.
    return toExtension((CertExtension)value);
  }

  protected Object a(Object value) {
    // This converts a stored element back into a new CertExtension wrapper on each read.
    return toCertExtension((ey)value);
  }
}
