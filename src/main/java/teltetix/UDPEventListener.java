/*
 * Callback contract for UDP events; dataIn, error and readyToSend must all be defined.
 */
package teltetix;

public interface UDPEventListener extends java.util.EventListener {
	public void dataIn(UDPDataInEvent e);
	public void error(UDPErrorEvent e);
	public void readyToSend(UDPReadyToSendEvent e);
}
