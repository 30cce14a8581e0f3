package teltetix;

import GarvoVia.ju;
import GarvoVia.rl;

/**
 * A public wrapper that passes every call through to the held impl object.
 */
public class OAuthParam implements Cloneable {

	private ju impl = null;

	public OAuthParam() {
		impl = new ju();
	}

	public OAuthParam(String attrName, String attrValue) {
		impl = new ju(attrName, attrValue);
	}

	/**
	 * Package-private, so the list can wrap an existing impl without copying it.
	 */
	OAuthParam(ju impl) {
		this.impl = impl;
	}

	ju getImpl() {
		return impl;
	}

	/**
        The name of the custom parameter.
	**/
	public String getName() {
		return impl.a();
	}

	public void setName(String value) throws TelteTixException {
		try {
			// Library exceptions are rethrown as TelteTixException, so callers see a single checked
			// type.
			impl.a(value);
		} catch (rl ex) {
			throw new TelteTixException(ex);
		}
	}

	/**
        The value of the custom parameter.
	**/
	public String getValue() {
		return impl.b();
	}

	public void setValue(String value) throws TelteTixException {
		try {
			impl.b(value);
		} catch (rl ex) {
			throw new TelteTixException(ex);
		}
	}

	public Object clone() throws CloneNotSupportedException {
		// The clone wraps a cloned impl, so a change to the copy does not reach the original.
		return new OAuthParam((ju) impl.clone());
	}

}
