package braravik;

import java.util.EventObject;

/**
 * This event fires once for each JOSE header parameter while parsing a JWS.
 */
public class JWSHeaderParamEvent extends EventObject {
  /**
   * The name of the JWS header parameter.
   */
  
  public String name = null;
  /**
   * The value of the JWS header parameter.
   */
  
  public String value = null;
  /**
   * The data type of the header parameter value.
   */
  
  public int dataType = 0;

  /**
   * Package-private; JWS fills the public fields after construction, so a handler sees them
   * already set.
   */
  JWSHeaderParamEvent(Object source) {
    super(source);
  };
};
