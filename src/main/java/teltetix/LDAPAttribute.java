/*
 * Public wrapper around a jc delegate. Constructors create or adopt the delegate, getters return
 * its results directly, and setters forward to it, turning each rl into a TelteTixException. The
 * package-private constructor and delegate() let LDAPAttributeList move between wrapper and
 * delegate without copying.
 */
package teltetix;

import GarvoVia.jc;
import GarvoVia.rl;

public class LDAPAttribute implements Cloneable
{
  /**
   * Codes 0 to 2 are offered for the aModOp arguments; this class itself passes any int through
   * without checking it against them.
   */
  public final static int amoAdd                       = 0;
  public final static int amoDelete                    = 1;
  public final static int amoReplace                   = 2;

  private jc delegate = null;

  public LDAPAttribute()
  {
    delegate = new jc();
  }

  public LDAPAttribute(String aType)
  {
    delegate = new jc(aType);
  }

  public LDAPAttribute(String aType, String aValue)
  {
    delegate = new jc(aType, aValue);
  }

  public LDAPAttribute(String aType, String aValue, int aModOp)
  {
    delegate = new jc(aType, aValue, aModOp);
  }

  /**
   * Adopts the given delegate as is, so this wrapper and its creator share it.
   */
  LDAPAttribute(jc delegate)
  {
    this.delegate = delegate;
  }

  jc delegate()
  {
    return delegate;
  }

  public String getAttributeType()
  {
    return delegate.b();
  }

  /**
   * Errors from the delegate are rethrown as TelteTixException.
   */
  public void setAttributeType(String aAttributeType) throws TelteTixException
  {
    try {
      delegate.a(aAttributeType);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  public int getModOp()
  {
    return delegate.a();
  }

  public void setModOp(int aModOp) throws TelteTixException
  {
    try {
      delegate.a(aModOp);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  public byte[] getValue()
  {
    return delegate.d();
  }

  public void setValue(byte[] aValue) throws TelteTixException
  {
    try {
      // The array is cloned first, so later writes to the caller's array do not reach the stored
      // value; null is passed on as null.
      delegate.b((byte[]) (aValue != null ? aValue.clone() : null));
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  public void setValue(byte[] aValue, int size, int offset) throws TelteTixException
  {
    try {
      // Unlike the one-argument overload, the caller's array goes to the delegate uncloned, with
      // size before offset.
      delegate.a(aValue, size, offset);
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  public void setValue(String aValue) throws TelteTixException
  {
    try {
      // getBytes uses the platform default charset, and a null string throws NullPointerException
      // before the delegate is reached.
      delegate.b(aValue.getBytes());
    }
    catch (rl e) {
      throw new TelteTixException(e);
    }
  }

  public Object clone() throws CloneNotSupportedException
  {
    return new LDAPAttribute((jc) delegate.clone());
  }
}
