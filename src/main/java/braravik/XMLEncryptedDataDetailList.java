/*
 * Presents a List of ij elements as XMLEncryptedDataDetail objects. wrap and unwrap convert
 * between each stored ij and its detail wrapper, and a and b call them. addAll inserts clones of
 * the given details. clone copies every underlying ij into a new Vector, so the copy shares no ij
 * with the original.
 */
package braravik;

import ZalvaRo.ij;
import ZalvaRo.xn;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class XMLEncryptedDataDetailList extends xn implements Cloneable {

	XMLEncryptedDataDetailList(List delegate, boolean readonly) {
		super(delegate, readonly);
	}
	
	protected XMLEncryptedDataDetail wrap(ij e) {
		return new XMLEncryptedDataDetail(e);
	}
	protected ij unwrap(XMLEncryptedDataDetail e) {
		return e.delegate();
	}
	
	public XMLEncryptedDataDetail item(int index) {
		return (XMLEncryptedDataDetail) get(index);
	}
	
	//**************************************************************************
	// Mutable List Methods
	//**************************************************************************

	public int size() {
		return super.size();
	}

	public boolean addAll(java.util.Collection c) {
		return addAll(size(), c);
	}

	public boolean addAll(int index, java.util.Collection c) {
		// Throws before anything is added when the inherited flag a is set.
		if (a) throw new UnsupportedOperationException("Operation prohibited: list is read-only.");

		boolean changed = false;
		Iterator i = c.iterator();
		// changed is true for any non-empty collection. Each element must be an
		// XMLEncryptedDataDetail, and a clone is inserted in its place, e.g. two details added at
		// index 1 of a three-item list land at 1 and 2, pushing the old items to 3 and 4.
		if (i.hasNext()) changed = true;
		
		while (i.hasNext()) {
			try {
				add(index++, (XMLEncryptedDataDetail) ((XMLEncryptedDataDetail)i.next()).clone());
			} catch (java.lang.CloneNotSupportedException e) {
				add(index++, i.next());
			}
		}
		return changed;
	}

	//**************************************************************************
	// Clone
	//**************************************************************************
	
	/* Creates new XMLEncryptedDataDetailList containing *copies* of the elements */
	public Object clone() throws CloneNotSupportedException {
				
		Vector newdl = new Vector();
		for (int i=0; i<this.size(); i++) {
				// Clones the ij behind each element rather than its wrapper, then builds the copy
				// with this list's flag a.
				newdl.add(unwrap((XMLEncryptedDataDetail) get(i) ).clone());
		}
		XMLEncryptedDataDetailList ol = new XMLEncryptedDataDetailList(newdl, a);
		return ol;
	}

	//**************************************************************************
	// Delegated Methods
	//**************************************************************************
	
	protected Object a(Object t) {
		return wrap((ij) t);
	}

	protected Object b(Object u) {
		return unwrap((XMLEncryptedDataDetail) u);
	}
}
