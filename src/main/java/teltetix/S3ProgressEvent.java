/*
 * Event reporting progress as direction, bytes transferred against total bytes, and percent done.
 */
package teltetix;

public class S3ProgressEvent extends java.util.EventObject {
	public int direction = 0;
	public long bytesTransferred = 0;
	public long totalBytes = 0;
	public int percentDone = 0;

	public S3ProgressEvent(Object source) {
		super(source);
	}
}
