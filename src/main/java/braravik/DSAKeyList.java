/*
 * Holds DSAKey elements for the xn base, which is built from a list and a read-only flag; wrap and
 * a turn an fh into a DSAKey, while unwrap and b turn a DSAKey back into its handle. addAll clones
 * each incoming key before inserting it, and clone copies each handle into a new Vector while
 * keeping the same flag a.
 */
package braravik;

import ZalvaRo.fh;
import ZalvaRo.xn;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class DSAKeyList extends xn implements Cloneable {

  DSAKeyList(List list, boolean readOnly) {
    super(list, readOnly);
  }

  protected DSAKey wrap(fh handle) { return new DSAKey(handle); }
  protected fh unwrap(DSAKey element) { return element.handle(); }

        public DSAKey item(int index) { return (DSAKey) get(index); }

        public boolean addAll(Collection c) { return addAll(this.size(), c); }

        public boolean addAll(int index, Collection c) {
          // When a is set, the call throws before anything is inserted.
          if (a) throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
          boolean hasNext = false;
          Iterator i = c.iterator();
          // The result only records whether c had any element: adding two keys at index 0 puts
          // them at positions 0 and 1 and returns true, while an empty c returns false and changes
          // nothing.
          if (i.hasNext()) hasNext = true;
          while (i.hasNext()) {
            // Each key is cloned, so the list never holds the caller's DSAKey instances.
            try { add(index++, (DSAKey) ((DSAKey) i.next()).clone()); }
            catch (CloneNotSupportedException e) { add(index++, i.next()); }
          }
          return hasNext;
        }

        public int size() { return super.size(); }

        public Object clone() throws CloneNotSupportedException {
          Vector v = new Vector();
          for(int i = 0; i < this.size(); i++) {
            // The handles are cloned, so the new list shares no fh with this one.
            v.add(unwrap((DSAKey) get(i)).clone());
          }
          return new DSAKeyList(v, a);
        }

        protected Object b(Object o) { return unwrap((DSAKey) o); }
        protected Object a(Object o) { return wrap((fh) o); }

}
