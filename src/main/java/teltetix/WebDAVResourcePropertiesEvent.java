/*
 * Resource properties event: a resource URI and its properties held as one string.
 */
package teltetix;

public class WebDAVResourcePropertiesEvent extends java.util.EventObject {
	public String resourceURI = null;
	public String resourceProperties = null;

	public WebDAVResourcePropertiesEvent(Object source) {
		super(source);
	}
}
