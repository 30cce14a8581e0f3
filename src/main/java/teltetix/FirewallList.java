/*
 * Presents a list of gg objects as Firewall objects. a wraps each gg in a new Firewall, b takes a
 * Firewall's gg, and item casts the result of get to Firewall.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.gg;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class FirewallList
		extends ahb
		implements Cloneable {
	FirewallList(List delegate, boolean readOnly) {
		super(delegate, readOnly);
	}

	protected Firewall wrap(gg value) {
		return new Firewall(value);
	}

	protected gg unwrap(Firewall value) {
		return value.getDelegate();
	}

	public Firewall item(int index) {
		return (Firewall)get(index);
	}

	public boolean addAll(Collection source) {
		return addAll(size(), source);
	}

	public boolean addAll(int index, Collection source) {
		// The a flag, set from readOnly at construction, makes every addAll call throw.
		if (a)
			throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
		boolean result = false;
		Iterator it = source.iterator();
		if (it.hasNext())
			result = true;
		while (it.hasNext()) {
			// Each element is cloned before insertion and index grows by one per element, so the
			// source order is kept from the given position. An empty source returns false.
			try {
				add(index++, ((Firewall)it.next()).clone());
			} catch (CloneNotSupportedException err) {
				add(index++, it.next());
			}
		}
		return result;
	}

	public int size() {
		return super.size();
	}

	public Object clone()
			throws CloneNotSupportedException {
		// The copy holds clones of each gg delegate in a new Vector, and it is read-only exactly
		// when this list is.
		List cloneDelegate = new Vector();
		for (int i = 0; i < size(); i++)
			cloneDelegate.add(unwrap((Firewall)get(i)).clone());
		return new FirewallList(cloneDelegate, a);
	}

	protected Object b(Object collObj) {
		return unwrap((Firewall)collObj);
	}

	protected Object a(Object dataObj) {
		return wrap(((gg)dataObj));
	}
}
