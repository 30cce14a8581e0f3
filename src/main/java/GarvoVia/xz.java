/*
 * Declares callbacks for transfer start, progress with data bytes, end, and errors, without
 * extending xp.
 */
package GarvoVia;

public interface xz {
    void fireEndTransfer(int direction);

    void fireError(int errorCode, String description);

    void fireStartTransfer(int direction);

    void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text);
}
