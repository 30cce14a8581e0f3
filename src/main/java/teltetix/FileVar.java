/*
 * Carries a name, file name, content type and input data, where the data is given as a string, a
 * byte array or a stream. All of it is stored in one gf delegate, which package code such as
 * FileVarList reaches through getDelegate.
 */
package teltetix;

import GarvoVia.gf;
import GarvoVia.rl;

import java.io.InputStream;

/**
 * A public wrapper around a gf delegate. Each setter turns the delegate's rl exception into
 * TelteTixException.
 */
public class FileVar implements Cloneable {
	private gf delegate = null;

	public FileVar() {
		delegate = new gf();
	}

	public FileVar(String name, String data) {
		delegate = new gf(name, data);
	}

	public FileVar(String name, InputStream stm) {
		delegate = new gf(name, stm);
	}

	public FileVar(String name, byte[] data) {
		// The caller's array is cloned, so later changes to it don't reach the delegate. A null
		// array is passed through.
		delegate = new gf(name, (data != null) ? (byte[])data.clone() : null);
	}

	/**
	 * Package constructor that wraps an existing delegate without copying it, as FileVarList.wrap
	 * and clone do.
	 */
	FileVar(gf delegate) {
		this.delegate = delegate;
	}

	gf getDelegate() {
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

	public String getFileName() {
		return delegate.a();
	}

	public void setFileName(String value)
			throws TelteTixException {
		try {
			delegate.b(value);
		} catch (rl err) {
			throw new TelteTixException(err);
		}
	}

	public void setInputData(byte[] data)
			throws TelteTixException {
		try {
			delegate.a((data != null) ? (byte[])data.clone() : null);
		} catch (rl err) {
			throw new TelteTixException(err);
		}
	}

	/**
	 * Unlike setInputData(byte[]), this passes the caller's array with its offset and length as
	 * they are, with no copy made here.
	 */
	public void setInputData(byte[] data, int offset, int length)
			throws TelteTixException {
		try {
			delegate.a(data, offset, length);
		} catch (rl err) {
			throw new TelteTixException(err);
		}
	}

	public void setInputData(String data)
			throws TelteTixException {
		try {
			// getBytes uses the platform default charset. A null string throws
			// NullPointerException before the delegate is reached.
			delegate.a(data.getBytes());
		} catch (rl err) {
			throw new TelteTixException(err);
		}
	}

	public InputStream getInputStream() {
		return delegate.c();
	}

	public void setInputStream(InputStream input)
			throws TelteTixException {
		try {
			delegate.a(input);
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

	public Object clone()
			throws CloneNotSupportedException {
		// The copy is a new FileVar around the delegate's own clone, not around the same delegate.
		return new FileVar((gf)delegate.clone());
	}
}
