/*
 * Event describing one listed bucket: its name, creation date, and owner id and name.
 */
package teltetix;

public class S3BucketListEvent extends java.util.EventObject {
	public String bucketName = null;
	public String creationDate = null;
	public String ownerId = null;
	public String ownerName = null;

	public S3BucketListEvent(Object source) {
		super(source);
	}
}
