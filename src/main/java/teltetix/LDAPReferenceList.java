/*
 * List of LDAPReference objects on top of ahb. Its b and a overrides route through unwrap and
 * wrap, converting a reference to its jd delegate and a jd back into a new LDAPReference. addAll
 * inserts clones of the given references, and clone builds a new list from cloned delegates.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.jd;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class LDAPReferenceList extends ahb implements Cloneable
{
	LDAPReferenceList(List list, boolean readOnly)
	{
	  super(list, readOnly);
	}

  protected LDAPReference wrap(jd delegate)
  {
    return new LDAPReference(delegate);
  }

  protected jd unwrap(LDAPReference ldapReference)
  {
    return ldapReference.delegate();
  }

	public LDAPReference item(int index)
	{
	  return (LDAPReference) get(index);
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
	      // Each element must be an LDAPReference and is inserted as a clone at consecutive
	      // positions from index, keeping the collection's order; for example, two items at index
	      // 0 land at 0 and 1.
	      add(index++, ((LDAPReference) iter.next()).clone());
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
	    vec.add(unwrap((LDAPReference) get(i)).clone());
		return new LDAPReferenceList(vec, a);
	}

  protected Object b(Object infoObj)
  {
    return unwrap((LDAPReference) infoObj);
  }

  protected Object a(Object infoObj)
  {
    return wrap((jd) infoObj);
  }
}
