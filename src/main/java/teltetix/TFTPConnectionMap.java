/*
 * Shows pe values held in an ahd-backed map as TFTPConnection wrappers. wrap and unwrap convert
 * single entries, and the hooks a and b hand those conversions to the base class. item is a typed
 * get.
 */
package teltetix;

import GarvoVia.ahd;
import GarvoVia.pe;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public final class TFTPConnectionMap extends ahd implements Cloneable
{
 TFTPConnectionMap(Map map, boolean readOnly)
 {
  super(map,readOnly);
 }
 protected TFTPConnection wrap(pe w)
 {
  return new TFTPConnection(w);
 }
 protected pe unwrap(TFTPConnection w)
 {
  return w.getInner();
 }
 public TFTPConnection  item(Object key){return (TFTPConnection)get(key);}
 public Object clone() throws CloneNotSupportedException
 {
  // Builds an independent copy: each entry's pe is cloned and stored unwrapped, keyed as before,
  // and the base field a is passed on as the second constructor argument.
  Hashtable newTable = new Hashtable();
  java.util.Set keys = this.keySet();
  for (Iterator it = keys.iterator(); it.hasNext();)
  {
   Object key = it.next();
   newTable.put(key,this.unwrap((TFTPConnection)get(key)).clone());
  }
  TFTPConnectionMap ret = new TFTPConnectionMap(newTable,this.a);
  return ret;
 }
 protected Object b(Object o)
 {
  TFTPConnection w = (TFTPConnection)o;
  return (Object)this.unwrap(w);
 }
 protected Object a(Object o)
 {
  pe w = (pe)o;
  return (Object)this.wrap(w);
 }
 
}
