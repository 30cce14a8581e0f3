package braravik;

/*
 * This is a default implemetation of JWEEventListener
 */
public class DefaultJWEEventListener implements JWEEventListener {

  /**
   * Information about errors reported by components.
   */
  public void error(JWEErrorEvent e) { }

  /**
   * Fires once for each header in the JWE object. While ProcessDataArray is running, a separate set of events fires for each recipient.
   */
  public void headerParam(JWEHeaderParamEvent e) { }

  /**
   * Provides information about a recipient of a JWE message.
   */
  public void recipientInfo(JWERecipientInfoEvent e) { }

}
