/*
 * List of ElGamalKey views over ft objects held by xn. The a and b methods convert between a
 * stored ft and an ElGamalKey, and the field a marks the list read-only.
 */
package braravik;

import ZalvaRo.ft;
import ZalvaRo.xn;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class ElGamalKeyList extends xn implements Cloneable {
  
  ElGamalKeyList(List impl, boolean wrapAsReadOnly) {
    super(impl, wrapAsReadOnly);
  }
  
  protected ElGamalKey wrap(ft obj) {
    return new ElGamalKey(obj);
  }
  
  protected ft unwrap(ElGamalKey wrapped) {
    return wrapped.getKeyData();
  }
  
  public ElGamalKey item(int index) {
    return (ElGamalKey) get(index);
  }
  
  public boolean addAll(Collection c) {
    return addAll(this.size(), c);
  }
  
  public boolean addAll(int index, Collection c) {
    // Rejects writes on a read-only list, then inserts a clone of each element at consecutive
    // positions starting from index.
    if (a) throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    boolean b = false;
    Iterator i = c.iterator();
    // The result is true exactly when c had at least one element.
    if (i.hasNext()) b = true;
    while (i.hasNext()) {
      try {
        add(index++, (ElGamalKey) ((ElGamalKey) i.next()).clone());
      } catch (CloneNotSupportedException cnse) {
        add(index++, i.next());
      }
    }
    return b;
  }
  
  public int size() {
    return super.size();
  }
  
  public Object clone() throws CloneNotSupportedException {
    // Builds a fresh backing Vector of cloned ft objects and keeps the read-only flag.
    Vector v = new Vector();
    for (int i = 0; i < this.size(); i++) {
      v.add(unwrap((ElGamalKey) this.get(i)).clone());
    }
    return new ElGamalKeyList(v, a);
  }

  /**
   * b and a convert in both directions: b takes the ft out of a key, and a wraps a stored ft back
   * into a key.
   */
  protected Object b(Object o) {
    return unwrap((ElGamalKey) o);
  }

  protected Object a(Object o) {
    return wrap((ft) o);
  }

}
