/*
 * Event naming the prefix whose mapping ends, held in one string field.
 */
package teltetix;

public class RESTEndPrefixMappingEvent extends java.util.EventObject {
	public String prefix = null;

	public RESTEndPrefixMappingEvent(Object source) {
		super(source);
	}
}
