/*
 * Event object describing one message part by id, long size, content type, file name, encoding,
 * parameters, multipart mode, content id and disposition, each public and unset until filled.
 */
package teltetix;

public class IMAPMessagePartEvent extends java.util.EventObject {
	public String partId = null;
	public long size = 0;
	public String contentType = null;
	public String fileName = null;
	public String contentEncoding = null;
	public String parameters = null;
	public String multipartMode = null;
	public String contentId = null;
	public String contentDisposition = null;

	public IMAPMessagePartEvent(Object source) {
		super(source);
	}
}
