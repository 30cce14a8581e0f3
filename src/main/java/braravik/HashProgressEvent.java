/*
 * Progress payload holding the bytes processed so far and a percentage value.
 */
package braravik;

public class HashProgressEvent extends java.util.EventObject {

  public long bytesProcessed = 0;

  public int percentProcessed = 0;

HashProgressEvent(Object source) {
  super(source);
}

}
