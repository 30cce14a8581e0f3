/*
 * Lists RSAKey objects over xn; the b and a overrides convert RSAKey to hk and back via unwrap and
 * wrap.
 */
package braravik;

import ZalvaRo.hk;
import ZalvaRo.xn;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class RSAKeyList extends xn implements Cloneable {

  RSAKeyList(List list, boolean isReadOnly) {
    super(list, isReadOnly);
  }

  protected RSAKey wrap(hk sub_rsak) {
    return new RSAKey(sub_rsak);
  }

  protected hk unwrap(RSAKey sub_rsak) {
    return sub_rsak.handle();
  }

  public RSAKey item(int index) {
    return (RSAKey)get(index);
  }

  public boolean addAll(Collection c) {
    return addAll(size(), c);
  }

  /**
   * Throws UnsupportedOperationException when the inherited flag a is set; otherwise returns true
   * only when c is non-empty.
   */
  public boolean addAll(int index, Collection c) {
    if (a)
      throw new UnsupportedOperationException("Operation prohibited: list is read-only.");

    boolean ret = false;
    Iterator i = c.iterator();
    if(i.hasNext()) ret = true;
    while (i.hasNext()) {
      try {
        // Inserts a clone at index, then at index+1; for example, index 2 with three keys fills
        // positions 2, 3 and 4.
        add(index++, (RSAKey)((RSAKey)i.next()).clone());
      }
      catch (CloneNotSupportedException e) {
        add(index++, i.next());
      }
    }
    return ret;
  }

  public int size() {
    return super.size();
  }

  /**
   * Clones each hk handle into a new Vector and keeps flag a, so the copy holds clones of the
   * handles.
   */
  public Object clone() throws CloneNotSupportedException {
    Vector clone = new Vector();
    for(int i = 0; i < size(); i++) {
      clone.add(unwrap((RSAKey)get(i)).clone());
    }
    return new RSAKeyList(clone, a);
  }

  protected Object b(Object sub_rsak){
    return unwrap((RSAKey)sub_rsak);
  }

  protected Object a(Object sub_rsak){
    return wrap((hk)sub_rsak);
  }

}
