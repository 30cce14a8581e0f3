/*
 * Declares callbacks for incoming bytes with their source and port, and for errors.
 */
package GarvoVia;

public interface wy {
    void fireDataIn(byte[] data, String source, int port);

    void fireError(int errorCode, String description);
}
