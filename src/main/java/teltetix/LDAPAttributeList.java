/*
 * List of LDAPAttribute objects on top of ahb. Its b and a overrides route through unwrap and
 * wrap, converting an attribute to its jc delegate and a jc back into a new LDAPAttribute. addAll
 * inserts clones of the given attributes, and clone builds a new list from cloned delegates.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.jc;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class LDAPAttributeList extends ahb implements Cloneable
{
	LDAPAttributeList(List list, boolean readOnly)
	{
	  super(list, readOnly);
	}

  protected LDAPAttribute wrap(jc delegate)
  {
    return new LDAPAttribute(delegate);
  }

  protected jc unwrap(LDAPAttribute ldapAttribute)
  {
    return ldapAttribute.delegate();
  }

	public LDAPAttribute item(int index)
	{
	  return (LDAPAttribute) get(index);
	}
	
	public boolean addAll(Collection col)
	{
	  return addAll(size(), col);
	}

	public boolean addAll(int index, Collection col)
	{
	  // Refused while the inherited flag a is set, the same flag clone passes on as readOnly.
	  if (a)
	    throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
	  boolean retVal = false;
	  Iterator iter = col.iterator();
	  // The result is true whenever the collection has at least one element, decided before
	  // anything is inserted.
	  if (iter.hasNext()) retVal = true; 
	  while (iter.hasNext())
	  {
	    try
	    {
	      // Each element must be an LDAPAttribute and is inserted as a clone at consecutive
	      // positions from index, keeping the collection's order; for example, two items at index
	      // 1 land at 1 and 2.
	      add(index++, ((LDAPAttribute) iter.next()).clone());
	    }
	    catch (CloneNotSupportedException ex)
	    {
	      add(index++, iter.next());
	    }
	  }
	  return retVal;
	}

	public int size()
	{
	  return super.size();
	}

	public Object clone() throws CloneNotSupportedException
	{
	  Vector vec = new Vector();
	  for (int i = 0; i < size(); i++)
	    vec.add(unwrap((LDAPAttribute) get(i)).clone());
		return new LDAPAttributeList(vec, a);
	}

  protected Object b(Object infoObj)
  {
    return unwrap((LDAPAttribute) infoObj);
  }

  protected Object a(Object infoObj)
  {
    return wrap((jc) infoObj);
  }
}
