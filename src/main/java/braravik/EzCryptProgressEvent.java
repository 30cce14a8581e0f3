/*
 * Carries the byte count and percentage from EzCrypt.fireProgress to the listener.
 */
package braravik;

public class EzCryptProgressEvent extends java.util.EventObject {
  public long bytesProcessed = 0;
  public int percentProcessed = 0;

  EzCryptProgressEvent(Object source) {
    super(source);
  }
}
