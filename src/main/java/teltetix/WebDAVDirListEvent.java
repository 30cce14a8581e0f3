/*
 * Directory listing entry: the resource URI, display name, content language, a long content
 * length, the content type, and a last-modified string.
 */
package teltetix;

public class WebDAVDirListEvent extends java.util.EventObject {
	public String resourceURI = null;
	public String displayName = null;
	public String contentLanguage = null;
	public long contentLength = 0;
	public String contentType = null;
	public String lastModified = null;

	public WebDAVDirListEvent(Object source) {
		super(source);
	}
}
