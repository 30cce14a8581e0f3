package braravik;

import java.util.EventObject;

/**
 * This is the event CertMgr sends for each certificate in a chain. Its fields keep their null or 0
 * defaults until fireCertChain sets them.
 */
public class CertMgrCertChainEvent extends EventObject
{
  /**
    The encoded bytes of the certificate corresponding to one step in the chain.
  */
  public byte[] certEncoded = null;

  /**
    A string containing the subject of the certificate.
  */
  public String certSubject = null;

  /**
    The issuer of the certificate.
  */
  public String certIssuer = null;

  /**
    A string containing the serial number of the certificate.
  */
  public String certSerialNumber = null;

  /**
    The outcome of the certificate validation.
  */
  public int trustStatus = 0;

  /**
    Additional information about the validation result.
  */
  public int trustInfo = 0;


  CertMgrCertChainEvent(Object source)
  {
    // This constructor is package-private, so only code in this package, such as CertMgr, creates
    // these events.
    super(source);
  }
}
