package GarvoVia;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the missing vendor engine (GarvoVia): base of the wrapper maps. Keeps the engine's
 * values in the given map and hands them out wrapped through a(Object); b(Object) unwraps.
 */
public abstract class ahd extends AbstractMap {
	protected Map c;
	protected boolean a;

	protected ahd(Map delegate, boolean readOnly) {
		this.c = delegate;
		this.a = readOnly;
	}

	protected abstract Object a(Object value);

	protected abstract Object b(Object value);

	public Object get(Object key) {
		Object value = c.get(key);
		return value == null ? null : a(value);
	}

	public Object put(Object key, Object value) {
		if (a) throw new UnsupportedOperationException("Operation prohibited: map is read-only.");
		Object old = c.put(key, b(value));
		return old == null ? null : a(old);
	}

	public Object remove(Object key) {
		if (a) throw new UnsupportedOperationException("Operation prohibited: map is read-only.");
		Object old = c.remove(key);
		return old == null ? null : a(old);
	}

	public Set entrySet() {
		return new AbstractSet() {
			public int size() {
				return c.size();
			}

			public Iterator iterator() {
				final Iterator keys = c.keySet().iterator();
				return new Iterator() {
					public boolean hasNext() {
						return keys.hasNext();
					}

					public Object next() {
						Object key = keys.next();
						return new SimpleImmutableEntry(key, get(key));
					}
				};
			}
		};
	}
}
