/*
 * Event describing one listed part: part number, object name, last-modified time, size, ETag and
 * owner id and name.
 */
package teltetix;

public class S3PartListEvent extends java.util.EventObject {
	public int partNumber = 0;
	public String objectName = null;
	public String lastModified = null;
	public long size = 0;
	public String ETag = null;
	public String ownerId = null;
	public String ownerName = null;

	public S3PartListEvent(Object source) {
		super(source);
	}
}
