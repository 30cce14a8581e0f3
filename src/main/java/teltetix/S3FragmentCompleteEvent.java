/*
 * Event reporting one finished fragment number out of a count, with a writable interrupt flag.
 */
package teltetix;

public class S3FragmentCompleteEvent extends java.util.EventObject {
	public int fragmentNumber = 0;
	public int fragmentCount = 0;
	public boolean interrupt = false;

	public S3FragmentCompleteEvent(Object source) {
		super(source);
	}
}
