/*
 * A list of FileAttachment values that stores gd objects inside. wrap, unwrap, a and b convert
 * between the stored gd objects and the wrappers. addAll inserts a clone of each given attachment,
 * and clone copies every stored gd.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.gd;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class FileAttachmentList extends ahb implements Cloneable {

  // Constructors for internal use.
  FileAttachmentList(java.util.List items, boolean readOnly) {
    super(items, readOnly);
  }

  // Internal methods.
  protected FileAttachment wrap(gd impl) {
    return new FileAttachment(impl);
  }
  protected gd unwrap(FileAttachment wrapper) {
    return wrapper.impl();
  }

  // The item method.
  public FileAttachment item(int index) {
    return (FileAttachment) super.get(index);
  }

  public boolean addAll(int index, Collection c) {
    // The flag a makes a read-only list reject bulk adds at once.
    if (a) throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    boolean found = false;
    Iterator i = c.iterator();
    // found only records that the collection is not empty; that is the value returned.
    if (i.hasNext()) found = true;
    while (i.hasNext()) {
      try {
        // Each clone goes in at the next index, which keeps the input order. For example, two
        // attachments added at index 0 end up at 0 and 1, ahead of the existing items.
        add(index++, (FileAttachment) ((FileAttachment) i.next()).clone());
      }
      catch (CloneNotSupportedException e) {
        add(index++, i.next());
      }
    }
    return found;
  }

  public boolean addAll(Collection c) {
    // The current size is used as the insert position, so the new items go after every existing
    // one.
    return addAll(size(), c);
  }

  public int size() {
    return super.size();
  }

  public Object clone() throws CloneNotSupportedException {
    List newList = new Vector();
    for (int i = 0; i < size(); ++i) {
      // Every stored gd is cloned into a Vector, and the new list keeps the same flag a.
      newList.add(unwrap((FileAttachment) get(i)).clone());
    }
    return new FileAttachmentList(newList, a);
  }

  // Translator methods (Internal to wrapper).
  protected Object b(Object outside) {
    return unwrap((FileAttachment) outside);
  }
  protected Object a(Object inside) {
    return wrap((gd) inside);
  }

}
