package braravik;

public class EzRandErrorEvent extends java.util.EventObject {
    /**
     * The error code.
     * 
     */
    public int errorCode = 0;

    /**
     * The error description.
     * 
     */
    public String description = null;

    /**
     * Package-private, so only classes in this package create error events.
     */
    EzRandErrorEvent(Object source) {
        super(source);
    }
}
