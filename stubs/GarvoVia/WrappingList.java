package GarvoVia;

import java.util.AbstractList;
import java.util.List;

/**
 * Stand-in for the missing vendor engine (GarvoVia): base of the wrapper lists under the long
 * names (readOnly, wrapItem, unwrapItem); works like ahb.
 */
public abstract class WrappingList extends AbstractList {
	protected List items;
	protected boolean readOnly;

	protected WrappingList(List items, boolean readOnly) {
		this.items = items;
		this.readOnly = readOnly;
	}

	protected abstract Object wrapItem(Object item);

	protected abstract Object unwrapItem(Object item);

	private void writable() {
		if (readOnly) throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
	}

	public Object get(int index) {
		return wrapItem(items.get(index));
	}

	public int size() {
		return items.size();
	}

	public Object set(int index, Object value) {
		writable();
		return wrapItem(items.set(index, unwrapItem(value)));
	}

	public void add(int index, Object value) {
		writable();
		items.add(index, unwrapItem(value));
	}

	public Object remove(int index) {
		writable();
		return wrapItem(items.remove(index));
	}
}
