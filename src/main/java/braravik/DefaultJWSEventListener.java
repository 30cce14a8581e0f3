package braravik;

/*
 * This is a default implemetation of JWSEventListener
 */
public class DefaultJWSEventListener implements JWSEventListener {

  /**
   * Information about errors reported by components.
   */
  public void error(JWSErrorEvent e) { }

  /**
   * Fires once for each parameter in the JWS object being processed. While ProcessDataArray is running, a separate set of events will fire for each signer.
   */
  public void headerParam(JWSHeaderParamEvent e) { }

  /**
   * Provides information about each signer of the JWS object as data is processed.
   */
  public void signerInfo(JWSSignerInfoEvent e) { }

}
