/*
 * Receives the four event kinds CMS dispatches; a bean holds only one listener at a time.
 */
package braravik;

import java.util.EventListener;

public interface CMSEventListener extends EventListener {
	public void error(CMSErrorEvent e);
	public void log(CMSLogEvent e);
	public void recipientInfo(CMSRecipientInfoEvent e);
	public void signerCertInfo(CMSSignerCertInfoEvent e);
}
