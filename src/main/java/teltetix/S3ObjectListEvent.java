/*
 * Event describing one listed object: bucket and object names, last-modified time, size, ETag,
 * owner id and name, upload and version ids, plus latest-version and deleted flags.
 */
package teltetix;

public class S3ObjectListEvent extends java.util.EventObject {
	public String bucketName = null;
	public String objectName = null;
	public String lastModified = null;
	public long size = 0;
	public String ETag = null;
	public String ownerId = null;
	public String ownerName = null;
	public String uploadId = null;
	public String versionId = null;
	public boolean latestVersion = false;
	public boolean deleted = false;

	public S3ObjectListEvent(Object source) {
		super(source);
	}
}
