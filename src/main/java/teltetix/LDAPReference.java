/*
 * Wraps a jd delegate and exposes its URL. clone wraps a clone of the delegate, while the
 * package-private constructor adopts a given delegate without copying, which LDAPReferenceList
 * uses to hand out wrappers.
 */
package teltetix;

import GarvoVia.jd;

public class LDAPReference implements Cloneable
{
  private jd delegate = null;

  public LDAPReference()
  {
    delegate = new jd();
  }

  LDAPReference(jd delegate)
  {
    this.delegate = delegate;
  }

  jd delegate()
  {
    return delegate;
  }

  public String getURL()
  {
    return delegate.a();
  }

  public Object clone() throws CloneNotSupportedException
  {
    return new LDAPReference((jd) delegate.clone());
  }
}
