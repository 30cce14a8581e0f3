/*
 * Exposes a list of S3Metadata wrappers over the ahb base, which receives native nk elements. The
 * a and b hooks convert between the two forms, and addAll clones the incoming wrappers.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.nk;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class S3MetadataList extends ahb implements Cloneable {
  
  S3MetadataList(List l, boolean readOnly) {
    super(l, readOnly);
  }

  protected S3Metadata wrap(nk o) {
    return new S3Metadata(o);
  }

  protected nk unwrap(S3Metadata o) {
    return o.nativeMetadata();
  }

  public S3Metadata item(int i) {
    return (S3Metadata) get(i);
  }

  public boolean addAll(Collection c) {
    return addAll(size(), c);
  }

  /**
   * The check runs before any element is touched, so a refused call leaves the list unchanged.
   * Elements must be S3Metadata instances, and each is cloned before insertion at index, with
   * index advancing after each one. The result is true whenever the collection was non-empty.
   */
  public boolean addAll(int index, Collection c) {
    if (a) {
      throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    }
    boolean flag = false;
    for (Iterator iterator = c.iterator(); iterator.hasNext(); ) {
      flag = true;
      try {
        S3Metadata o = (S3Metadata) ((S3Metadata) iterator.next()).clone();
        add(index++, o);
      } catch (CloneNotSupportedException e) {
        add(index++, iterator.next());
      }
    }
    return flag;
  }

  public int size() {
    return super.size();
  }

  /**
   * The copy is built from cloned native elements and keeps this list's inherited flag.
   */
  public Object clone() throws CloneNotSupportedException {
    Vector c = new Vector();
    for (int i = 0; i < size(); i++) {
      c.add(unwrap((S3Metadata) get(i)).clone());
    }
    return new S3MetadataList(c, a);
  }
  
  /**
   * Converts a wrapper to its native record.
   */
  protected Object b(Object o) {
    return unwrap((S3Metadata) o);
  }
  
  /**
   * Wraps a native record in a new S3Metadata.
   */
  protected Object a(Object o) {
    return wrap((nk) o);
  }
  
}
