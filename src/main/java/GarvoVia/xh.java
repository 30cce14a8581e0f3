/*
 * Declares callbacks for a session that lists messages by number, uid and size, and reports
 * headers, trace lines and transfer progress with an end-of-line flag. It inherits xp.
 */
package GarvoVia;

public interface xh extends xp {
    void fireConnectionStatus(String connectionEvent, int statusCode, String description);

    void fireEndTransfer(int direction);

    void fireError(int errorCode, String description);

    void fireHeader(String field, String value);

    void fireMessageList(int messageNumber, String uid, int size);

    void firePITrail(int direction, String message);

    void fireStartTransfer(int direction);

    void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text, boolean eol);
}
