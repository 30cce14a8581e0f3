/*
 * Event object holding a prefix and a URI string, both initially null.
 */
package teltetix;

public class XMLStartPrefixMappingEvent extends java.util.EventObject {
	public String prefix = null;
	public String URI = null;

	public XMLStartPrefixMappingEvent(Object source) {
		super(source);
	}
}
