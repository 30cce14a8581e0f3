package GarvoVia;

import java.util.AbstractList;
import java.util.List;

/**
 * Stand-in for the missing vendor engine (GarvoVia): base of the wrapper lists. Keeps the engine's
 * items in the given list and hands them out wrapped through a(Object); b(Object) unwraps.
 */
public abstract class ahb extends AbstractList {
	protected List c;
	protected boolean a;

	protected ahb(List delegate, boolean readOnly) {
		this.c = delegate;
		this.a = readOnly;
	}

	protected abstract Object a(Object item);

	protected abstract Object b(Object item);

	private void writable() {
		if (a) throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
	}

	public Object get(int index) {
		return a(c.get(index));
	}

	public int size() {
		return c.size();
	}

	public Object set(int index, Object value) {
		writable();
		return a(c.set(index, b(value)));
	}

	public void add(int index, Object value) {
		writable();
		c.add(index, b(value));
	}

	public Object remove(int index) {
		writable();
		return a(c.remove(index));
	}
}
