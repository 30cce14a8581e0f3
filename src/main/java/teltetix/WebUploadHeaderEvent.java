/*
 * Event object holding one header field name and its value as strings.
 */
package teltetix;

public class WebUploadHeaderEvent extends java.util.EventObject {
	public String field = null;
	public String value = null;

	public WebUploadHeaderEvent(Object source) {
		super(source);
	}
}
