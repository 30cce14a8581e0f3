/*
 * Keyed map of WSConnection wrappers whose ahd base holds pn delegates; wrap and unwrap convert
 * each value, and item is a typed get.
 */
package teltetix;

import GarvoVia.ahd;
import GarvoVia.pn;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public final class WSConnectionMap extends ahd implements Cloneable {
  WSConnectionMap(Map t, boolean ignoreCase) {
    super(t, ignoreCase);
  }
  
  protected WSConnection wrap(pn v) {
    return new WSConnection(v);
  }
  
  protected pn unwrap(WSConnection v) {
    return v.delegate();
  }
  
  public WSConnection item(Object key) {
    return (WSConnection)get(key);
  }

  /**
   * The copy is built from clones of the unwrapped pn delegates rather than the wrappers, and
   * Hashtable.put throws NullPointerException on a null key or value.
   */
  public Object clone() throws CloneNotSupportedException {
    Hashtable<Object,Object> h = new Hashtable<Object,Object>();
    
    for (Iterator i = keySet().iterator(); i.hasNext(); ) {
      Object key = i.next();
      h.put(key, unwrap((WSConnection)get(key)).clone());
    }
    return new WSConnectionMap(h, a);
  }
  
  // unwraps a stored value for the base map
  protected Object b(Object o) {
    return unwrap((WSConnection)o);
  }
  
  // wraps a value coming from the base map
  protected Object a(Object o) {
    return wrap((pn)o);
  }
}
