package teltetix;

/**
 * Typed list of entry properties backed by internal records; items are wrapped on read and
 * unwrapped on write.
 */
public final class ODataEntryPropertyList
	extends GarvoVia.ahb
	implements java.lang.Cloneable {

	ODataEntryPropertyList(java.util.List list, boolean isReadOnly) {
		super(list, isReadOnly);
	}

	protected ODataEntryProperty wrap(GarvoVia.jz sdk_item) {
		return new ODataEntryProperty(sdk_item);
	}
	protected GarvoVia.jz unwrap(ODataEntryProperty item) {
		return item.inner();
	}
	
	public ODataEntryProperty item(int index) {
		return (ODataEntryProperty) get(index);
	}

	public boolean addAll(java.util.Collection c) {
		// Forward this straight to the implementation. We want it to do the work
		return addAll(size(), c);
	}

	/**
	 * Inserts copies of the given items starting at index, shifting later items right. Returns
	 * true only when c was non-empty.
	 */
	public boolean addAll(int index, java.util.Collection c) {
		// a: read-only flag of the base list
		if (a) {
			throw new java.lang.UnsupportedOperationException("Operation prohibited: list is read-only.");
		}

		boolean result = false;
		java.util.Iterator sdk_items = c.iterator();
		if (sdk_items.hasNext()) {
			result = true;
		}

		for (;;) {
			if (!sdk_items.hasNext()) {
				break;
			}

			// It is possibly destructive to add the actual objects that
			// are consumed. So clone where we can, and add anyway.
			try {
				// Each item must be an ODataEntryProperty, otherwise a ClassCastException is
				// thrown part-way, leaving earlier items added.
				ODataEntryProperty item = (ODataEntryProperty) ((ODataEntryProperty) sdk_items.next()).clone();
				add((int) index++, item);
			} catch (java.lang.CloneNotSupportedException cnse) {
				// This fallback calls next() again, so it consumes the following element rather
				// than re-adding the one that failed to clone.
				add((int) index++, sdk_items.next());
			}
		}

		return result;
	}

	public int size() {
		return super.size();
	}

	/**
	 * Deep copy: each record is cloned, and the copy keeps this list's read-only flag.
	 */
	public Object clone() throws java.lang.CloneNotSupportedException {
		java.util.Vector<GarvoVia.jz> coll = new java.util.Vector<GarvoVia.jz>();
		for (int i = 0; i < this.size(); i++) {
			GarvoVia.jz item = (GarvoVia.jz) unwrap((ODataEntryProperty) this.get(i)).clone();
			coll.add(item);
		}
		return new ODataEntryPropertyList(coll, this.a);
	}

	// Converts a public item to its internal form
	protected Object b(Object item) {
		return unwrap((ODataEntryProperty) item);
	}
	// Wraps an internal item in its public form
	protected Object a(Object sdk_item) {
		return wrap((GarvoVia.jz) sdk_item);
	}

}
