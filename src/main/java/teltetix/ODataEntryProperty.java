/*
 * Gives named get and set access to the fields of a wrapped jz object, which is created empty,
 * from a name and value, from a name, value and type, or adopted as given. Getters, including
 * getXPath, which has no setter, return the wrapped values directly, and clone wraps a copy of the
 * wrapped object.
 */
package teltetix;

import GarvoVia.jz;

/**
 * Public wrapper around an internal property record; the setters turn internal errors into
 * TelteTixException.
 */
public class ODataEntryProperty implements java.lang.Cloneable{
	private jz inner = null;

	public ODataEntryProperty() { inner = new jz(); }
	public ODataEntryProperty(String name, String value) { inner = new jz(name, value); }
	public ODataEntryProperty(String name, String value, String type) { inner = new jz(name, value, type); }
	
	/**
	 * Stores the given object itself, so edits made through this wrapper reach any list that holds
	 * the same jz.
	 */
	ODataEntryProperty(jz v) { inner = v; };
	
	jz inner() { return inner; }

	public String getAttributes() {
		return inner.a();
	}

	public void setAttributes(String value) throws teltetix.TelteTixException {
		try {
			inner.a(value);
		} catch (GarvoVia.rl ex) {
			throw new teltetix.TelteTixException(ex);
		}
	}

	public boolean getIsNull() {
		return inner.e();
	}

	/**
	 * Calls the boolean overload of a, not the String overload behind setAttributes; getter and
	 * setter letters differ per field, for example getIsNull reads e() while setType writes
	 * through e(String).
	 */
	public void setIsNull(boolean value) throws teltetix.TelteTixException {
		try {
			inner.a(value);
		} catch (GarvoVia.rl ex) {
			throw new teltetix.TelteTixException(ex);
		}
	}

	public String getName() {
		return inner.b();
	}

	public void setName(String value) throws teltetix.TelteTixException {
		try {
			inner.b(value);
		} catch (GarvoVia.rl ex) {
			throw new teltetix.TelteTixException(ex);
		}
	}

	public String getType() {
		return inner.f();
	}

	public void setType(String value) throws teltetix.TelteTixException {
		try {
			inner.e(value);
		} catch (GarvoVia.rl ex) {
			throw new teltetix.TelteTixException(ex);
		}
	}

	public String getValue() {
		return inner.c();
	}

	public void setValue(String value) throws teltetix.TelteTixException {
		try {
			inner.c(value);
		} catch (GarvoVia.rl ex) {
			throw new teltetix.TelteTixException(ex);
		}
	}

	public String getXPath() {
		return inner.d();
	}
	
	/**
	 * The copy wraps whatever inner.clone() returns, so the two wrappers are only as independent
	 * as that clone makes them.
	 */
	public Object clone() throws CloneNotSupportedException {
		jz sdk_value = (jz) inner.clone();
		return new ODataEntryProperty(sdk_value);
	}

}
