/*
 * Callback contract with a single method, which receives error events.
 */
package teltetix;

public interface NetClockEventListener extends java.util.EventListener {
	public void error(NetClockErrorEvent e);
}
