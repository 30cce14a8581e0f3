/*
 * Callback contract with two methods, one for errors and one for progress updates.
 */
package teltetix;

public interface NetCodeEventListener extends java.util.EventListener {
	public void error(NetCodeErrorEvent e);
	public void progress(NetCodeProgressEvent e);
}
