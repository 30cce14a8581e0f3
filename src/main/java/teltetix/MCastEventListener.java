/*
 * Callback contract with three methods, for incoming data, errors and readiness to send.
 */
package teltetix;

public interface MCastEventListener extends java.util.EventListener {
	public void dataIn(MCastDataInEvent e);
	public void error(MCastErrorEvent e);
	public void readyToSend(MCastReadyToSendEvent e);
}
