/*
 * Adapts the base list ahb to DNSRecord elements, converting between the public DNSRecord wrapper
 * and the underlying fp objects. DNS.getRecords builds a fresh instance over core's list on every
 * call, passing true for readOnly.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.fp;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class DNSRecordList extends ahb implements Cloneable {
	
	DNSRecordList(List list, boolean readOnly) {
    super(list, readOnly);
  }
  
  /**
   * The two converters wrap an fp without copying it and unwrap to the DNSRecord's own fp.
   */
  protected DNSRecord a(fp item) {
    return new DNSRecord(item);
  }
  
  protected fp a(DNSRecord item) {
    return item.getRecord();
  }
  
  public DNSRecord item(int i) {
    return (DNSRecord) get(i);
  }

  /**
   * This appends by inserting at the current size.
   */
  public boolean addAll(Collection collection) {
    return addAll(size(), collection);
  }
  
  /**
   * The return value reports only whether coll was non-empty, not whether anything was stored.
   * Elements are cloned and inserted at consecutive positions, so with i = 2 three records land at
   * 2, 3 and 4 in their original order. A non-DNSRecord element fails with ClassCastException.
   */
  public boolean addAll(int i, Collection coll) {
		// The inherited flag a is checked before anything is inserted, so a rejected call leaves
		// the list unchanged.
		if (a) throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
	
		boolean res = false;
		
		Iterator it = coll.iterator();
		
		if (it.hasNext()) res = true;
		
		while (it.hasNext()) {
			try {
				DNSRecord rec = (DNSRecord) ((DNSRecord) it.next()).clone();
				add(i++, rec);
			}
			catch (CloneNotSupportedException __xc) {
				add(i++, it.next());
			}
		}
		
		return res;
	}
  
  public int size() {
  	return super.size();
  }
  
	/**
	 * This makes a deep copy: each element's fp is cloned into a new Vector, and the new list
	 * keeps this list's read-only flag a.
	 */
	public Object clone() throws CloneNotSupportedException {
  	Vector v = new Vector();
  	for (int i = 0; i < size(); i++)  v.add(a((DNSRecord) get(i)).clone());
  	
  	return new DNSRecordList(v, a);
	}
	
  /**
   * These are untyped forms of the two converters above, casting and delegating.
   */
  protected Object b(Object o) {
    return a((DNSRecord) o);
  }
  
  protected Object a(Object o) {
    return a((fp) o);
  }
  
}
