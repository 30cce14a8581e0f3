package braravik;

import java.util.EventObject;

/**
 * This is the event CertMgr sends for each key while KeyList returns.
 */
public class CertMgrKeyListEvent extends EventObject
{
  /**
   * The sender sets these fields after construction. Unset strings stay null and unset numbers
   * stay 0.
   */
  public String keyContainer = null;
  public int keyType = 0;
  public String algId = null;
  public int keyLen = 0;

  CertMgrKeyListEvent(Object source)
  {
    super(source);
  }
}
