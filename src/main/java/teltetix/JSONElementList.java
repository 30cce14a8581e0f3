/*
 * Presents a list of ig elements as JSONElement objects, with wrap, unwrap and the two one-letter
 * hooks converting between the forms. The clone method copies every ig into a Vector and keeps the
 * original's flag.
 */
package teltetix;

import GarvoVia.ahb;
import GarvoVia.ig;

public final class JSONElementList extends ahb implements java.lang.Cloneable {
	//Constructor is package private.
	JSONElementList(java.util.List list, boolean readOnly){
		super(list, readOnly);
	}

	protected JSONElement wrap(ig el){
		return new JSONElement(el);
	}

	protected ig unwrap(JSONElement e){
		return e.getElement();
	}

	public JSONElement item(int i){
		return (JSONElement)get(i);
	}

	public boolean addAll(java.util.Collection cc){
		return addAll(size(), cc);
	}

	/**
	 * Throws first when a is set. It then inserts a clone of each element at consecutive positions
	 * from i, so adding three to a two-element list at index 1 moves the old second element to
	 * index 4. It returns true for any non-empty collection.
	 */
	public boolean addAll(int i, java.util.Collection cc){
		if(a)
			throw new java.lang.UnsupportedOperationException("Operation prohibited: list is read-only.");
		
		java.util.Iterator iter = cc.iterator();
		boolean r = false;
		if(iter.hasNext())
			r = true;
		while(iter.hasNext()){
			try{
				add(i++, (JSONElement)((JSONElement)iter.next()).clone());
			}catch(java.lang.CloneNotSupportedException e){
				add(i++, iter.next());
			}
		}
		return r;
	}

	public int size(){
		return super.size();
	}

	public Object clone() 
		throws java.lang.CloneNotSupportedException{
		java.util.Vector v = new java.util.Vector();
		for(int i = 0; i < size(); i++){
			v.add(unwrap(item(i)).clone());
		}
		return new JSONElementList(v, a);
	}
	protected java.lang.Object b(java.lang.Object o){return unwrap((JSONElement)o);}
	protected java.lang.Object a(java.lang.Object o){ return wrap((ig)o);}
}
