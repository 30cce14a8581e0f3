/*
 * A list of FTPUser values that stores gb objects inside. wrap, unwrap, a and b convert between
 * the two forms, addAll inserts copies of the given users, and clone copies each stored gb with
 * i().
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.gb;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class FTPUserList extends ahb implements Cloneable {

  // Constructors for internal use.
  FTPUserList(java.util.List items, boolean readOnly) {
    super(items, readOnly);
  }

  // Internal methods.
  protected FTPUser wrap(gb impl) {
    return new FTPUser(impl);
  }
  protected gb unwrap(FTPUser wrapper) {
    return wrapper.impl();
  }

  // The item method.
  public FTPUser item(int index) {
    return (FTPUser) super.get(index);
  }

  public boolean addAll(int index, Collection c) {
    // A list whose flag a is set refuses every bulk add before the collection is read.
    if (a) throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    boolean found = false;
    Iterator i = c.iterator();
    // The result is true whenever the collection has at least one element, whether or not the adds
    // that follow succeed.
    if (i.hasNext()) found = true;
    while (i.hasNext()) {
      try {
        // index grows after each insert, so the input order is kept: adding [u1, u2] at index 2
        // puts copies at positions 2 and 3. An element that is not an FTPUser throws
        // ClassCastException.
        add(index++, (FTPUser) ((FTPUser) i.next()).clone());
      }
      catch (CloneNotSupportedException e) {
        add(index++, i.next());
      }
    }
    return found;
  }

  public boolean addAll(Collection c) {
    // Appends at the current end of the list.
    return addAll(size(), c);
  }

  public int size() {
    return super.size();
  }

  public Object clone() throws CloneNotSupportedException {
    List newList = new Vector();
    for (int i = 0; i < size(); ++i) {
      // Each user's gb is copied with i() into a Vector, and the new list gets the same flag a.
      newList.add(unwrap((FTPUser) get(i)).i());
    }
    return new FTPUserList(newList, a);
  }

  // Translator methods (Internal to wrapper).
  protected Object b(Object outside) {
    return unwrap((FTPUser) outside);
  }
  protected Object a(Object inside) {
    return wrap((gb) inside);
  }

}
