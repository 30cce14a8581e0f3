/*
 * A map of FTPConnection values that stores fy objects inside. wrap and unwrap convert between the
 * two forms, a and b apply them to untyped values, and clone rebuilds the map from copies of the
 * stored fy objects.
 */
package teltetix;

import GarvoVia.ahd;
import GarvoVia.fy;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public final class FTPConnectionMap extends ahd implements Cloneable {

  // Constructors for internal use.
  FTPConnectionMap(Map map, boolean readOnly) {
    super(map, readOnly);
  }

  // Internal methods.
  protected FTPConnection wrap(fy impl) {
    return new FTPConnection(impl);
  }
  protected fy unwrap(FTPConnection wrapper) {
    return wrapper.impl();
  }

  // The item method.
  public FTPConnection item(Object key) {
    // Casts the inherited get result, so callers receive FTPConnection without casting.
    return (FTPConnection) super.get(key);
  }

  public Object clone() throws CloneNotSupportedException {
    Hashtable newMap = new Hashtable();
    Iterator x = keySet().iterator();
    while (x.hasNext()) {
      Object key = x.next();
      // Each value is unwrapped to its fy and cloned. Hashtable rejects null keys and values with
      // NullPointerException.
      newMap.put(key, unwrap((FTPConnection) get(key)).clone());
    }
    // Passes the inherited field a as the readOnly argument of the new map.
    return new FTPConnectionMap(newMap, a);
  }

  // Translator methods (Internal to wrapper).
  protected Object b(Object outside) {
    return unwrap((FTPConnection) outside);
  }
  protected Object a(Object inside) {
    return wrap((fy) inside);
  }

}
