/*
 * Typed list of OAuthParam objects over ahb. As clone shows, the backing list holds the underlying
 * ju objects, and wrap, unwrap and the a and b overrides convert between the two forms.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.ju;

public final class OAuthParamList extends ahb implements Cloneable {

	OAuthParamList(java.util.List implementation, boolean readOnly) {
		super(implementation, readOnly);
	}

	protected OAuthParam wrap(ju obj) {
		return new OAuthParam(obj);
	}

	protected ju unwrap(OAuthParam obj) {
		return obj.getImpl();
	}

	public OAuthParam item(int index) {
		return (OAuthParam) get(index);
	}

	public boolean addAll(java.util.Collection c) {
		return addAll(size(), c);
	}

	/**
	 * Inserts clones at consecutive positions starting at index and keeps their order: adding [x,
	 * y] at 0 puts x at 0 and y at 1. Returns true only when c was non-empty.
	 */
	public boolean addAll(int index, java.util.Collection c) {
		if (a)
			throw new UnsupportedOperationException("Operation prohibited: list is read-only.");

		boolean modify = false;
		for (java.util.Iterator it = c.iterator(); it.hasNext(); ) {
			modify = true;
			try {
				add(index++, ((OAuthParam) it.next()).clone());
			} catch (CloneNotSupportedException clnsee) {
				// unexpected
				add(index++, it.next());
			}
		}

		return modify;
	}	

	public int size() {
		return super.size();
	}	

	/**
	 * Builds a new Vector of clones of each underlying ju and passes it, with the current a, to
	 * the constructor's readOnly parameter.
	 */
	public Object clone() throws CloneNotSupportedException {
		java.util.Vector v = new java.util.Vector();
		for (int ndx = 0; ndx < size(); ndx++) {
				v.add(unwrap((OAuthParam) get(ndx)).clone());
		}

		return new OAuthParamList(v, a);
	}

	protected Object b(Object obj) {
		return unwrap((OAuthParam) obj);
	}

	protected Object a(Object obj) {
		return wrap((ju) obj);
	}

}
