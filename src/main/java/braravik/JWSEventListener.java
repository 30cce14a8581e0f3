package braravik;

import java.util.EventListener;

/**
 * All of the events associated with the component must be serviced by classes
 * implementing this interface.
 */
public interface JWSEventListener extends EventListener{
/**
 *
 * The event fired when the component encounters an error.
 *
 */
  void error(JWSErrorEvent e);
  
  /**
 * This event fires once for each JOSE header parameter while parsing a JWS.
 *
 */
  void headerParam(JWSHeaderParamEvent e);
  
  /**
 * This event fires once for each signature while parsing a JWS.
 *
 */
  void signerInfo(JWSSignerInfoEvent e);
  

}
