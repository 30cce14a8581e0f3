/*
 * Event pairing a namespace prefix with its URI, both null by default.
 */
package teltetix;

public class RESTStartPrefixMappingEvent extends java.util.EventObject {
	public String prefix = null;
	public String URI = null;

	public RESTStartPrefixMappingEvent(Object source) {
		super(source);
	}
}
