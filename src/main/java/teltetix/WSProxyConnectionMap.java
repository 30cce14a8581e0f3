/*
 * Keyed map of WSProxyConnection wrappers over pr delegates, built on ahd; wrap, unwrap and the a
 * and b hooks convert between the two forms.
 */
package teltetix;

import GarvoVia.ahd;
import GarvoVia.pr;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public final class WSProxyConnectionMap extends ahd implements Cloneable {
  WSProxyConnectionMap(Map t, boolean ignoreCase) {
    super(t, ignoreCase);
  }
  
  protected WSProxyConnection wrap(pr v) {
    return new WSProxyConnection(v);
  }
  
  protected pr unwrap(WSProxyConnection v) {
    return v.delegate();
  }
  
  public WSProxyConnection item(Object key) {
    return (WSProxyConnection)get(key);
  }

  /**
   * Copies each entry, as its key mapped to a clone of its unwrapped pr delegate, into a
   * Hashtable, which throws NullPointerException on a null key or value, then builds a new map
   * from it.
   */
  public Object clone() throws CloneNotSupportedException {
    Hashtable<Object,Object> h = new Hashtable<Object,Object>();
    
    for (Iterator i = keySet().iterator(); i.hasNext(); ) {
      Object key = i.next();
      h.put(key, unwrap((WSProxyConnection)get(key)).clone());
    }
    return new WSProxyConnectionMap(h, a);
  }
  
  // unwraps a stored value for the base map
  protected Object b(Object o) {
    return unwrap((WSProxyConnection)o);
  }
  
  // wraps a value coming from the base map
  protected Object a(Object o) {
    return wrap((pr)o);
  }
}
