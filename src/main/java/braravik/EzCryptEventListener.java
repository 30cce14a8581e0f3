package braravik;

/**
 * A collection of events for the EzCrypt class.
 *
 *
 * @see EzCrypt
 */
public interface EzCryptEventListener extends java.util.EventListener {
  /**
   * Exceptions thrown by either handler are caught by EzCrypt and passed to its engine.
   */
  public void error(EzCryptErrorEvent e);
  public void progress(EzCryptProgressEvent e);

}
