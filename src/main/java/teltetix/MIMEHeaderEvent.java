/*
 * Event object giving a header's int part index, field name and raw value bytes.
 */
package teltetix;

public class MIMEHeaderEvent extends java.util.EventObject {
	public int partIndex = 0;
	public String field = null;
	public byte[] value = null;

	public MIMEHeaderEvent(Object source) {
		super(source);
	}
}
