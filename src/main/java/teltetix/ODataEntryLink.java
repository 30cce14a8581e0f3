/*
 * Exposes the resource path and title held in a wrapped jy object as read-only values; the
 * package-private constructor and inner() are what ODataEntryLinkList uses to wrap and unwrap its
 * items.
 */
package teltetix;

import GarvoVia.jy;

public class ODataEntryLink implements java.lang.Cloneable {
	private jy inner = null;
	
	public ODataEntryLink() { inner = new jy(); }
	ODataEntryLink(jy v) { inner = v; };
	
	jy inner() { return inner; }
	
	public String getResourcePath() {
		return inner.a();
	}
	
	public String getTitle() {
		return inner.b();
	}
	
	public Object clone() throws CloneNotSupportedException {
		jy sdk_value = (jy) inner.clone();
		return new ODataEntryLink(sdk_value);
	}
}
