package teltetix;

import GarvoVia.LockEntry;
import GarvoVia.CoreException;

/**
 * Lock settings over a LockEntry. Every setter turns the entry's CoreException into
 * TelteTixException, so callers only handle the public exception type.
 */
public class CalLock implements Cloneable {
  private LockEntry delegate = null;

  public CalLock() {
    delegate = new LockEntry();
  }

  LockEntry getDelegate() {
    return delegate;
  }

  /**
   * Shares the given entry rather than copying it, so edits through this object change the entry
   * held by its owner.
   */
  CalLock(LockEntry delegate) {
    this.delegate = delegate;
  }

  public String getLockType() {
    return delegate.getLockType();
  }

  public void setLockType(String lockType) throws TelteTixException {
    try {
      delegate.setLockType(lockType);
    } catch (CoreException e) {
      throw new TelteTixException(e);
    }
  }

  public String getOwner() {
    return delegate.getOwner();
  }

  public void setOwner(String owner) throws TelteTixException {
    try {
      delegate.setOwner(owner);
    } catch (CoreException e) {
      throw new TelteTixException(e);
    }
  }

  public String getScope() {
    return delegate.getScope();
  }

  public void setScope(String scope) throws TelteTixException {
    try {
      delegate.setScope(scope);
    } catch (CoreException e) {
      throw new TelteTixException(e);
    }
  }

  public int getTimeout() {
    return delegate.getTimeout();
  }

  /**
   * The int is passed through unchanged. Any range rule is enforced by the entry, whose failure
   * surfaces here as TelteTixException.
   */
  public void setTimeout(int timeout) throws TelteTixException {
    try {
      delegate.setTimeout(timeout);
    } catch (CoreException e) {
      throw new TelteTixException(e);
    }
  }

  public String getToken() {
    return delegate.getToken();
  }

  public void setToken(String token) throws TelteTixException {
    try {
      delegate.setToken(token);
    } catch (CoreException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * The clone wraps its own cloned entry, so setters on the copy leave the original lock
   * untouched.
   */
  public Object clone() throws CloneNotSupportedException {
    return new CalLock((LockEntry) delegate.clone());
  }

}
