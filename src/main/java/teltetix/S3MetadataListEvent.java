/*
 * Event pairing one metadata name with its value, both null by default.
 */
package teltetix;

public class S3MetadataListEvent extends java.util.EventObject {
	public String name = null;
	public String value = null;

	public S3MetadataListEvent(Object source) {
		super(source);
	}
}
