/*
 * Wraps one ig element: the public constructor creates a fresh one, the package constructor shares
 * an existing one, and clone wraps a clone of the ig rather than the same instance.
 */
package teltetix;

import GarvoVia.ig;

public class JSONElement implements java.lang.Cloneable {
	public static final int etObject = 0;
	public static final int etArray = 1;
	public static final int etString = 2;
	public static final int etNumber = 3;
	public static final int etBool = 4;
	public static final int etNull = 5;

	private ig element = null;

	public JSONElement(){
		element = new ig();
	}

	JSONElement(ig el){
		element = el;
	}

	ig getElement(){
		return element;
	}

	public int getElementType() {return element.a();}
	public String getName() {return element.c();}
	public String getXText() {return element.m();}

	public Object clone() 
		throws java.lang.CloneNotSupportedException{
		return new JSONElement((ig)element.clone());
	}

}
