/*
 * Callback contract for the S3 component with fifteen handlers, one for each event class, covering
 * bucket, object, part, prefix and metadata listings, transfers and progress, fragment completion,
 * headers, logging, errors and SSL checks.
 */
package teltetix;

public interface S3EventListener extends java.util.EventListener {
	public void bucketList(S3BucketListEvent e);
	public void endTransfer(S3EndTransferEvent e);
	public void error(S3ErrorEvent e);
	public void fragmentComplete(S3FragmentCompleteEvent e);
	public void header(S3HeaderEvent e);
	public void log(S3LogEvent e);
	public void metadataList(S3MetadataListEvent e);
	public void objectList(S3ObjectListEvent e);
	public void partList(S3PartListEvent e);
	public void prefixList(S3PrefixListEvent e);
	public void progress(S3ProgressEvent e);
	public void SSLServerAuthentication(S3SSLServerAuthenticationEvent e);
	public void SSLStatus(S3SSLStatusEvent e);
	public void startTransfer(S3StartTransferEvent e);
	public void transfer(S3TransferEvent e);
}
