package braravik;

import java.util.EventObject;

/*
 * The event fired to indicate the progress of encryption, decryption, signing, and verification.
 */
public class DSAProgressEvent extends EventObject {
  // Fields

  /**
   * The number of encrypted or decrypted bytes thus far.
   */
  public long bytesProcessed = 0;

  /**
   * The percentage of encryption or decryption completed.
   */
  public int percentProcessed = 0;

  /**
   * Package-private, so only this package creates the event; both fields stay zero until the
   * firing code fills them in.
   */
  DSAProgressEvent(Object source) { super(source); }

}
