package teltetix;

import GarvoVia.ahb;
import GarvoVia.gh;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
  A collection of FormVar elements.
**/
public final class FormVarList extends ahb implements Cloneable {
    /**
     * a2 becomes the read-only flag. addAll tests it as a, and clone passes it on to the copy.
     */
    FormVarList(List v, boolean a2) {
        super(v, a2);
    }

    /**
     * wrap and unwrap convert between the public FormVar and the inner gh element that the base
     * list stores.
     */
    protected FormVar wrap(gh inner) {
        return new FormVar(inner);
    }
    protected gh unwrap(FormVar v) {
        return v.getDelegate();
    }

    public FormVar item(int index) {
        return (FormVar) get(index);
    }

    /**
      Appends all of the elements in the specified collection to the end of this list in the order in which they are returned by the specified collection's iterator.

      The element passed in is copied into a new internal element. This allows you to use the same element to set mulitiple entries in a list.
    **/
    public boolean addAll(Collection c) {
        // Appending is inserting at size(). An empty collection leaves the list unchanged and
        // returns false.
        return this.addAll(this.size(), c);
    }

    /**
      Inserts all of the elements in the specified collection into this list, starting at the specified position.

      Each element of the collection is cloned before it is inserted.

      @see java.util.List
    **/
    public boolean addAll(int index, Collection c) {
        // The read-only check runs before any element is taken, so a read-only list is never
        // partly changed.
        if( a ) throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
        boolean b = false;
        
        for (Iterator i = c.iterator(); i.hasNext(); ) {
            // Set for every element seen, so the result is true exactly when c had at least one
            // element.
            b = true;
            try {
                // index moves forward after each insert, which keeps c's iteration order in the
                // list.
                add(index++, (FormVar) ((FormVar) i.next()).clone());
            }
            catch (CloneNotSupportedException e) {
                add(index++, i.next());
            }
        }
        return b;
    }

    /**
      Returns the number of elements in the list.

      @return The number of elements in this list.
    **/   
    public int size(){
      return super.size();
    }
   
    /**
      Implements the Cloneable interface to make a deep copy of the list.
    **/
    public Object clone() throws CloneNotSupportedException {
        // Each inner element is cloned, so the copy shares no elements with this list and keeps
        // its read-only flag.
        Vector v = new Vector();
        for (int i = 0; i < size(); ++ i) {
            v.add(unwrap(item(i)).clone());
        }
        return new FormVarList(v, a);
    }
    
    /**
     * b and a are base-class hooks that map a public FormVar to its stored gh and back.
     */
    protected Object b( Object el ) {
        return unwrap((FormVar)el);
    }
    
    protected Object a( Object el ) {
        return wrap((gh)el);
    }

}
