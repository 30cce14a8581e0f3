package braravik;

import java.util.EventObject;

/**
 * This is the event CertMgr sends for each certificate found in the current store.
 */
public class CertMgrCertListEvent extends EventObject
{
  /**
   * The public fields are set by the sender after construction. Unset fields stay null or false.
   */
  public byte[] certEncoded = null;
  public String certSubject = null;
  public String certIssuer = null;
  public String certSerialNumber = null;
  public boolean hasPrivateKey = false;

  CertMgrCertListEvent(Object source)
  {
    super(source);
  }
}
