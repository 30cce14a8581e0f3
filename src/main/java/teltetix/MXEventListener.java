/*
 * Callback contract with two methods, one for errors and one for responses.
 */
package teltetix;

public interface MXEventListener extends java.util.EventListener {
	public void error(MXErrorEvent e);
	public void response(MXResponseEvent e);
}
