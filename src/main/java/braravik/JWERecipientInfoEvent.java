/*
 * Carries a key id and algorithm name; only this package creates instances.
 */
package braravik;

import java.util.EventObject;

public class JWERecipientInfoEvent extends EventObject {
  public String keyId = null;

  public String algorithm = null;

  JWERecipientInfoEvent(Object source) {
    super(source);
  }

}
