package GarvoVia;

import java.util.List;

/**
 * Stand-in for the missing vendor engine (GarvoVia): ahb under the long names (readOnly, wrapItem,
 * unwrapItem) that the calendar lists use.
 */
public abstract class WrappingList extends ahb {
	protected boolean readOnly;

	protected WrappingList(List items, boolean readOnly) {
		super(items, readOnly);
		this.readOnly = readOnly;
	}

	protected abstract Object wrapItem(Object item);

	protected abstract Object unwrapItem(Object item);

	protected Object a(Object item) {
		return wrapItem(item);
	}

	protected Object b(Object item) {
		return unwrapItem(item);
	}
}
