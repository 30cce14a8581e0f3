/*
 * Receives the error and progress events that Blowfish raises for its single registered listener.
 */
package braravik;

import java.util.EventListener;

public interface BlowfishEventListener extends EventListener{
	
	public void error(BlowfishErrorEvent err);
	public void progress(BlowfishProgressEvent e);
}
