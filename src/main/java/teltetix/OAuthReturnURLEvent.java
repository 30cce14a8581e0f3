/*
 * Event object carrying a returned URL path, query string, response headers and response body, all
 * as strings.
 */
package teltetix;

public class OAuthReturnURLEvent extends java.util.EventObject {
	public String URLPath = null;
	public String queryString = null;
	public String responseHeaders = null;
	public String responseBody = null;

	public OAuthReturnURLEvent(Object source) {
		super(source);
	}
}
