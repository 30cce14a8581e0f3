package teltetix;

/**
 * Typed list of entry links backed by internal records; items are wrapped on read and unwrapped on
 * write.
 */
public final class ODataEntryLinkList
	extends GarvoVia.ahb
	implements java.lang.Cloneable {

	ODataEntryLinkList(java.util.List list, boolean isReadOnly) {
		super(list, isReadOnly);
	}

	protected ODataEntryLink wrap(GarvoVia.jy sdk_item) {
		return new ODataEntryLink(sdk_item);
	}
	protected GarvoVia.jy unwrap(ODataEntryLink item) {
		return item.inner();
	}
	
	public ODataEntryLink item(int index) {
		return (ODataEntryLink) get(index);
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
				// Each item must be an ODataEntryLink, otherwise a ClassCastException is thrown
				// part-way, leaving earlier items added.
				ODataEntryLink item = (ODataEntryLink) ((ODataEntryLink) sdk_items.next()).clone();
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
		java.util.Vector<GarvoVia.jy> coll = new java.util.Vector<GarvoVia.jy>();
		for (int i = 0; i < this.size(); i++) {
			GarvoVia.jy item = (GarvoVia.jy) unwrap((ODataEntryLink) this.get(i)).clone();
			coll.add(item);
		}
		return new ODataEntryLinkList(coll, this.a);
	}

	// Converts a public item to its internal form
	protected Object b(Object item) {
		return unwrap((ODataEntryLink) item);
	}
	// Wraps an internal item in its public form
	protected Object a(Object sdk_item) {
		return wrap((GarvoVia.jy) sdk_item);
	}
}
