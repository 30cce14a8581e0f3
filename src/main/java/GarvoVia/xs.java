/*
 * Declares callbacks for expand results, trace lines, transfer start, progress and end, connection
 * status and errors, and inherits xp.
 */
package GarvoVia;

public interface xs extends xp {
    void fireConnectionStatus(String connectionEvent, int statusCode, String description);

    void fireError(int errorCode, String description);

    void fireExpand(String data);

    void firePITrail(int direction, String message);

    void fireStartTransfer(int direction);

    void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text);

    void fireEndTransfer(int direction);
}
