package braravik;

import java.util.EventObject;

/**
 * Carries a log message with its level and type to CertMgrEventListener.log.
 */
public class CertMgrLogEvent extends EventObject
{
  /**
   * The sender sets these fields after construction. Until then logLevel is 0 and the strings are
   * null.
   */
  public int logLevel = 0;
  public String message = null;
  public String logType = null;

  CertMgrLogEvent(Object source)
  {
    super(source);
  }
}
