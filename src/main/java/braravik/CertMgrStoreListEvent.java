package braravik;

import java.util.EventObject;

/**
 * This is the event CertMgr sends for each store available on the system.
 */
public class CertMgrStoreListEvent extends EventObject
{
  /**
   * The sender sets this after construction; until then it is null.
   */
  public String certStore = null;

  CertMgrStoreListEvent(Object source)
  {
    super(source);
  }
}
