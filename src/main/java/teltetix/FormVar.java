/*
 * Keeps its name, value and content type in one gh delegate, which package code reaches through
 * getDelegate while callers use the getters and setters.
 */
package teltetix;

import GarvoVia.gh;
import GarvoVia.rl;

/**
 * A wrapper around a gh delegate holding a name, value and content type. Setters turn rl into
 * TelteTixException.
 */
public class FormVar implements Cloneable {
	private gh delegate = null;

	public FormVar() {
		delegate = new gh();
	}

	public FormVar(String name, String value) {
		delegate = new gh(name, value);
	}

	/**
	 * Package constructor that adopts an existing gh without copying it.
	 */
	FormVar(gh delegate) {
		this.delegate = delegate;
	}

	gh getDelegate() {
		return delegate;
	}

	public String getContentType() {
		return delegate.k();
	}

	public void setContentType(String value)
			throws TelteTixException {
		try {
			delegate.d(value);
		} catch (rl err) {
			throw new TelteTixException(err);
		}
	}

	public String getName() {
		return delegate.p();
	}

	public void setName(String value)
			throws TelteTixException {
		try {
			delegate.a(value);
		} catch (rl err) {
			throw new TelteTixException(err);
		}
	}

	public String getValue() {
		return delegate.c();
	}

	public void setValue(String value)
			throws TelteTixException {
		try {
			delegate.c(value);
		} catch (rl err) {
			throw new TelteTixException(err);
		}
	}

	public Object clone()
			throws CloneNotSupportedException {
		// The copy wraps the delegate's clone, so it holds its own gh rather than this one.
		return new FormVar((gh)delegate.clone());
	}
}
