/*
 * Presents a list of ECCKey objects over the xn base list, whose stored elements are fp objects;
 * the a and b overrides convert between the two forms through wrap and unwrap. addAll inserts a
 * clone of each incoming key, and clone builds a new list from clones of the stored objects.
 */
package braravik;

import ZalvaRo.fp;
import ZalvaRo.xn;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class ECCKeyList extends xn implements Cloneable {
  ECCKeyList(List list, boolean readOnly) {
    super(list, readOnly);
  }

  protected ECCKey wrap(fp item) {
    return new ECCKey(item);
  }

  protected fp unwrap(ECCKey item) {
    return item.delegate();
  }


  public ECCKey item(int index) {
    return (ECCKey) get(index);
  }


  public boolean addAll(Collection c) {
    return addAll(size(), c);
  }


  public boolean addAll(int index, Collection c) {
    // Insertion is refused whenever the inherited a flag is set, before the collection is read.
    if (a) throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    boolean modified = false;
    Iterator it = c.iterator();
    // The result is true for any non-empty c and false for an empty one.
    if (it.hasNext())
      modified = true;
    while (it.hasNext())
      try {
        add(index++, (ECCKey) ((ECCKey) it.next()).clone());
      } catch (CloneNotSupportedException ex) {
        add(index++, it.next());
      }
    return modified;
  }

  public int size() {
    return super.size();
  }

  public Object clone() throws CloneNotSupportedException {
    Vector copy = new Vector();
    for (int i = 0; i < size(); ++i)
      copy.add(unwrap((ECCKey) get(i)).clone());
    // The new list is backed by a fresh Vector and keeps this list's a flag.
    return new ECCKeyList(copy, this.a);
  }

  // Converts a public ECCKey to the stored internal key object.
  @Override
  protected Object b(Object item) {
    return unwrap((ECCKey) item);
  }

  // Converts a stored internal key object to a public ECCKey.
  @Override
  protected Object a(Object item) {
    return wrap((fp) item);
  }

}
