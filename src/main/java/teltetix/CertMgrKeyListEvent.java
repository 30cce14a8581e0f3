/*
 * Event object for one key: its container name, integer type, algorithm id and length.
 */
package teltetix;

public class CertMgrKeyListEvent extends java.util.EventObject {
	public String keyContainer = null;
	public int keyType = 0;
	public String algId = null;
	public int keyLen = 0;

	public CertMgrKeyListEvent(Object source) {
		super(source);
	}
}
