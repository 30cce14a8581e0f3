/*
 * Event carrying a single status message string, null until it is set.
 */
package teltetix;

public class S3SSLStatusEvent extends java.util.EventObject {
	public String message = null;

	public S3SSLStatusEvent(Object source) {
		super(source);
	}
}
