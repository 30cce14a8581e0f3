/*
 * Event object for one directory entry: entry text, file name, directory flag, size and time.
 */
package teltetix;

public class FTPDirListEvent extends java.util.EventObject {
	public String dirEntry = null;
	public String fileName = null;
	public boolean isDir = false;
	public long fileSize = 0;
	public String fileTime = null;

	public FTPDirListEvent(Object source) {
		super(source);
	}
}
