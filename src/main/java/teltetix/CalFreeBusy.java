/*
 * Wraps a FreeBusyEntry and exposes its busy range and busy type for reading only. The
 * package-private constructor and getDelegate let the list class convert between wrapper and
 * entry. clone wraps a clone of the entry.
 */
package teltetix;

import GarvoVia.FreeBusyEntry;

public class CalFreeBusy implements Cloneable {
  private FreeBusyEntry delegate = null;

  public CalFreeBusy() {
    delegate = new FreeBusyEntry();
  }

  FreeBusyEntry getDelegate() {
    return delegate;
  }

  CalFreeBusy(FreeBusyEntry delegate) {
    this.delegate = delegate;
  }

  public String getBusyRange() {
    return delegate.getBusyRange();
  }

  public String getBusyType() {
    return delegate.getBusyType();
  }

  public Object clone() throws CloneNotSupportedException {
    return new CalFreeBusy((FreeBusyEntry) delegate.clone());
  }

}
