/*
 * Event object naming one prefix in a string, null until set.
 */
package teltetix;

public class XMLEndPrefixMappingEvent extends java.util.EventObject {
	public String prefix = null;

	public XMLEndPrefixMappingEvent(Object source) {
		super(source);
	}
}
