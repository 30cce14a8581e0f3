/*
 * Event object naming a single certificate store in its certStore field.
 */
package teltetix;

public class CertMgrStoreListEvent extends java.util.EventObject {
	public String certStore = null;

	public CertMgrStoreListEvent(Object source) {
		super(source);
	}
}
