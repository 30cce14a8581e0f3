package ZalvaRo;

import java.util.AbstractList;
import java.util.List;

/**
 * Stand-in for the missing vendor engine: base of the braravik lists. It holds the engine's
 * objects and hands them out through the subclass's wrappers (a wraps, b unwraps); field a marks
 * the list read-only.
 */
public abstract class xn extends AbstractList {

	protected boolean a;
	private final List items;

	protected xn(List items, boolean readOnly) {
		this.items = items;
		this.a = readOnly;
	}

	protected abstract Object a(Object item);

	protected abstract Object b(Object item);

	@Override
	public Object get(int index) {
		return a(items.get(index));
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public Object set(int index, Object element) {
		checkWritable();
		return a(items.set(index, b(element)));
	}

	@Override
	public void add(int index, Object element) {
		checkWritable();
		items.add(index, b(element));
	}

	@Override
	public Object remove(int index) {
		checkWritable();
		return a(items.remove(index));
	}

	private void checkWritable() {
		if (a) throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
	}
}
