/*
 * Holds firewall settings (type, host, port, user, password and auto-detect) in a gg delegate.
 * Each setter passes the value on and rethrows the delegate's rl as TelteTixException.
 */
package teltetix;

import GarvoVia.gg;
import GarvoVia.rl;

public class Firewall implements Cloneable {
	/**
	 * Firewall type codes for setFirewallType. fwSOCKS4A is 10, not 4, so code must not treat the
	 * codes as a contiguous range.
	 */
	public static final int fwNone = 0;
	public static final int fwTunnel = 1;
	public static final int fwSOCKS4 = 2;
	public static final int fwSOCKS5 = 3;
	public static final int fwSOCKS4A = 10;

	private gg delegate = null;

	public Firewall() {
		delegate = new gg();
	}

	/**
	 * Package constructor that adopts an existing gg without copying it, as FirewallList.wrap and
	 * clone do.
	 */
	Firewall(gg delegate) {
		this.delegate = delegate;
	}

	gg getDelegate() {
		return delegate;
	}

	// The components fetch the delegate as a().
	gg a() {
		return delegate;
	}

	public boolean getAutoDetect() {
		return delegate.h();
	}

	public void setAutoDetect(boolean value)
			throws TelteTixException {
		try {
			delegate.a(value);
		} catch (rl err) {
			throw new TelteTixException(err);
		}
	}

	public int getFirewallType() {
		return delegate.e();
	}

	public void setFirewallType(int value)
			throws TelteTixException {
		try {
			// delegate.b takes an int here and a String in setHost, so the argument type decides
			// which overload runs.
			delegate.b(value);
		} catch (rl err) {
			throw new TelteTixException(err);
		}
	}

	public String getHost() {
		return delegate.b();
	}

	public void setHost(String value)
			throws TelteTixException {
		try {
			delegate.b(value);
		} catch (rl err) {
			throw new TelteTixException(err);
		}
	}

	public String getPassword() {
		return delegate.c();
	}

	public void setPassword(String value)
			throws TelteTixException {
		try {
			delegate.c(value);
		} catch (rl err) {
			throw new TelteTixException(err);
		}
	}

	public int getPort() {
		return delegate.d();
	}

	public void setPort(int value)
			throws TelteTixException {
		try {
			delegate.a(value);
		} catch (rl err) {
			throw new TelteTixException(err);
		}
	}

	public String getUser() {
		return delegate.f();
	}

	public void setUser(String value)
			throws TelteTixException {
		try {
			delegate.d(value);
		} catch (rl err) {
			throw new TelteTixException(err);
		}
	}

	/**
	 * Returns a new Firewall around the delegate's own clone rather than sharing this delegate.
	 */
	public Object clone()
			throws CloneNotSupportedException {
		return new Firewall((gg)delegate.clone());
	}
}
