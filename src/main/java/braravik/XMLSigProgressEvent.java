/*
 * Progress event whose isEOF a handler may change; fireProgress reads it back.
 */
package braravik;

public class XMLSigProgressEvent extends java.util.EventObject {
  public long bytesProcessed = 0;
  public int percentProcessed = 0;
  public int operation = 0;
  public boolean isEOF = false;
  
  XMLSigProgressEvent(Object source) {
        super(source);
  }

}
