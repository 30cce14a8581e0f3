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
	private final List inhalt;

	protected xn(List inhalt, boolean readOnly) {
		this.inhalt = inhalt;
		this.a = readOnly;
	}

	protected abstract Object a(Object item);

	protected abstract Object b(Object item);

	@Override
	public Object get(int index) {
		return a(inhalt.get(index));
	}

	@Override
	public int size() {
		return inhalt.size();
	}

	@Override
	public Object set(int index, Object element) {
		pruefeSchreibbar();
		return a(inhalt.set(index, b(element)));
	}

	@Override
	public void add(int index, Object element) {
		pruefeSchreibbar();
		inhalt.add(index, b(element));
	}

	@Override
	public Object remove(int index) {
		pruefeSchreibbar();
		return a(inhalt.remove(index));
	}

	private void pruefeSchreibbar() {
		if (a) throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
	}
}
