/*
 * A list of Proxy objects on top of ahb, with the read-only flag held in the inherited field a.
 * The hooks a(Object) and b(Object) convert between a stored kn and its Proxy wrapper.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.kn;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class ProxyList
		extends ahb implements Cloneable {

	ProxyList(List src, boolean readonly) {
    super(src, readonly);
  }

  protected Proxy toProxy(kn impl) {
    return new Proxy(impl);
  }

  protected kn toImpl(Proxy proxy) {
    return proxy.impl();
  }
  public Proxy item(int index) {
      return (Proxy) get(index);
  }

  public boolean addAll(java.util.Collection c) {
    return addAll(size(), c);
  }

  public boolean addAll(int index, java.util.Collection c) {
    // Inserting into a read-only list is refused before any element is read from c.
    if (a) throw new UnsupportedOperationException(
        "Operation prohibited: list is read-only.");
    boolean modified = false;
    Iterator e = c.iterator();
    if (e.hasNext()) modified = true;
    while (e.hasNext()) {
      try {
        // Each Proxy is cloned before insertion, and index advances after each insert, so the
        // clones keep c's order starting at the given position.
        add(index++, ((Proxy) e.next()).clone());
      } catch(CloneNotSupportedException ex) {
        add(index++, e.next());
      }
    }
    return modified;
  }

  public int size() {
    return super.size();
  }

  public Object clone() throws CloneNotSupportedException {
    // Clones each element's kn into a new Vector; the copy keeps this list's read-only flag.
    Vector v = new Vector();
    for (int i = 0; i < size(); i++) {
      v.add(toImpl((Proxy) get(i)).clone());
    }
    return new ProxyList(v, a);
  }


	/**
	 * Unwraps a Proxy to the kn that shares its state.
	 */
	protected Object b(Object o) {
		return toImpl((Proxy) o);
	}

	/**
	 * Wraps a kn in a new Proxy without copying it.
	 */
	protected Object a(Object o) {
		return toProxy((kn) o);
	}


}
