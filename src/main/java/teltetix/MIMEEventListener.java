/*
 * Callback contract with three methods, for errors, headers and progress updates.
 */
package teltetix;

public interface MIMEEventListener extends java.util.EventListener {
	public void error(MIMEErrorEvent e);
	public void header(MIMEHeaderEvent e);
	public void progress(MIMEProgressEvent e);
}
