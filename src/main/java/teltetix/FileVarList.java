/*
 * Exposes a list of gf objects as FileVar objects. a wraps a stored gf in a new FileVar, b returns
 * a FileVar's gf, and item casts the result of get to FileVar. The readOnly value passed to the
 * constructor is checked as the a field, which blocks addAll.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.gf;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class FileVarList
		extends ahb
		implements Cloneable {
	FileVarList(List delegate, boolean readOnly) {
		super(delegate, readOnly);
	}

	protected FileVar wrap(gf value) {
		return new FileVar(value);
	}

	protected gf unwrap(FileVar value) {
		return value.getDelegate();
	}

	public FileVar item(int index) {
		return (FileVar)get(index);
	}

	public boolean addAll(Collection source) {
		return addAll(size(), source);
	}

	public boolean addAll(int index, Collection source) {
		// Inserts a clone of each source element in order, advancing index each time, so inserting
		// [x, y] at 2 puts copies at 2 and 3. The result is true whenever the source was not
		// empty.
		if (a)
			throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
		boolean result = false;
		Iterator it = source.iterator();
		if (it.hasNext())
			result = true;
		while (it.hasNext()) {
			try {
				add(index++, ((FileVar)it.next()).clone());
			} catch (CloneNotSupportedException err) {
				add(index++, it.next());
			}
		}
		return result;
	}

	public int size() {
		return super.size();
	}

	public Object clone()
			throws CloneNotSupportedException {
		// Builds a new Vector of cloned gf delegates and keeps the same read-only setting.
		List cloneDelegate = new Vector();
		for (int i = 0; i < size(); i++)
			cloneDelegate.add(unwrap((FileVar)get(i)).clone());
		return new FileVarList(cloneDelegate, a);
	}

	protected Object b(Object collObj) {
		return unwrap((FileVar)collObj);
	}

	protected Object a(Object dataObj) {
		return wrap(((gf)dataObj));
	}
}
