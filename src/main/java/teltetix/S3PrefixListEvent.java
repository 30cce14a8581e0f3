/*
 * Event pairing a bucket name with one prefix string, both null by default.
 */
package teltetix;

public class S3PrefixListEvent extends java.util.EventObject {
	public String bucketName = null;
	public String prefix = null;

	public S3PrefixListEvent(Object source) {
		super(source);
	}
}
