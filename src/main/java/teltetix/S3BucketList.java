/*
 * Exposes a list of S3Bucket wrappers on top of the ahb base. The constructor takes a list of
 * native nf elements, which is how clone builds its copy. The a and b hooks convert between
 * wrapper and native forms, and item casts whatever get returns.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.nf;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class S3BucketList extends ahb implements Cloneable {
  
  S3BucketList(List l, boolean readOnly) {
    super(l, readOnly);
  }

  protected S3Bucket wrap(nf o) {
    return new S3Bucket(o);
  }

  protected nf unwrap(S3Bucket o) {
    return o.nativeBucket();
  }

  public S3Bucket item(int i) {
    return (S3Bucket) get(i);
  }

  /**
   * Appends by inserting at the current end through the indexed overload.
   */
  public boolean addAll(Collection c) {
    return addAll(size(), c);
  }

  /**
   * The whole batch is refused up front when the inherited flag is set, so a refused call adds
   * nothing. Each element must be an S3Bucket, otherwise a ClassCastException is thrown. Each
   * element is cloned before insertion, so the list does not share the caller's wrappers. Returns
   * false only for an empty collection.
   */
  public boolean addAll(int index, Collection c) {
    if (a) {
      throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    }
    boolean flag = false;
    for (Iterator iterator = c.iterator(); iterator.hasNext(); ) {
      flag = true;
      try {
        S3Bucket o = (S3Bucket) ((S3Bucket) iterator.next()).clone();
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
   * Copies the native elements, not the wrappers, into a new Vector and passes this list's
   * inherited flag to the copy.
   */
  public Object clone() throws CloneNotSupportedException {
    Vector c = new Vector();
    for (int i = 0; i < size(); i++) {
      c.add(unwrap((S3Bucket) get(i)).clone());
    }
    return new S3BucketList(c, a);
  }
  
  /**
   * Converts a wrapper to its native element.
   */
  protected Object b(Object o) {
    return unwrap((S3Bucket) o);
  }
  
  /**
   * Wraps a native element in a new S3Bucket.
   */
  protected Object a(Object o) {
    return wrap((nf) o);
  }
  
}
