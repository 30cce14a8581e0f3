/*
 * Event describing one incoming message: source and destination addresses, schedule and validity
 * times, text, part number, part count and part reference, and a response error code.
 */
package teltetix;

public class SMPPMessageInEvent extends java.util.EventObject {
	public String sourceAddress = null;
	public String scheduleDeliveryTime = null;
	public String validityPeriod = null;
	public String message = null;
	public int messagePart = 0;
	public int messagePartCount = 0;
	public int messagePartReference = 0;
	public String destinationAddress = null;
	public int responseErrorCode = 0;

	public SMPPMessageInEvent(Object source) {
		super(source);
	}
}
