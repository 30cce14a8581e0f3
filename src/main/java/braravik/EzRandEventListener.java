package braravik;

/**
 * The event listener interface for EzRandEvents.
 * 
 */
public interface EzRandEventListener extends java.util.EventListener {
    /**
     * Fired when an error occurs.
     * 
     */
    public void error(EzRandErrorEvent e);
}
