/*
 * Map of HTTPConnection values layered on ahd over a raw Map of gp objects. wrap and unwrap
 * convert between the two forms, and b and a do the same for untyped values; item is a typed get.
 */
package teltetix;

import GarvoVia.ahd;
import GarvoVia.gp;

import java.util.Hashtable;
import java.util.Map;

public final class HTTPConnectionMap extends ahd implements Cloneable {
  
  HTTPConnectionMap(Map delegate, boolean readOnly) {
    super(delegate, readOnly);
  }
  
  protected HTTPConnection wrap(gp delegate) {
    return new HTTPConnection(delegate);
  }
  
  protected gp unwrap(HTTPConnection javaValue) {
    return javaValue.delegate();
  }
  
  public HTTPConnection item(Object key) {
    return (HTTPConnection) get(key);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    Map newMap = new Hashtable();
    for (java.util.Iterator i = keySet().iterator(); i.hasNext(); ) {
      Object key  = i.next();
      HTTPConnection val = (HTTPConnection) get(key);
      // Values go into the new Hashtable unwrapped, as the clones gp returns.
      newMap.put(key, unwrap(val).clone());
    }
    // The copy keeps this map's a flag in the readOnly position.
    return new HTTPConnectionMap(newMap, a);
  }

  protected Object b(Object value) {
    return unwrap((HTTPConnection) value);
  }

  protected Object a(Object value) {
    return wrap((gp) value);
  }

}
