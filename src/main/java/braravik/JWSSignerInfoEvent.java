package braravik;

import java.util.EventObject;

/**
 * This event fires once for each signature while parsing a JWS.
 */
public class JWSSignerInfoEvent extends EventObject {
  /**
   * The Id of the key used to sign the message.
   */
  
  public String keyId = null;
  /**
   * The algorithm used to sign the segment.
   */
  
  public String algorithm = null;

  /**
   * Package-private; keyId and algorithm are set by JWS before the listener is called.
   */
  JWSSignerInfoEvent(Object source) {
    super(source);
  };
};
