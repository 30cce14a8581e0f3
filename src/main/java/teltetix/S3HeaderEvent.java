/*
 * Event carrying one header's field name and value, both null until set.
 */
package teltetix;

public class S3HeaderEvent extends java.util.EventObject {
	public String field = null;
	public String value = null;

	public S3HeaderEvent(Object source) {
		super(source);
	}
}
