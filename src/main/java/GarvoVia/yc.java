/*
 * Declares callbacks for incoming bytes with their source and port, and for errors; the signatures
 * match wy's.
 */
package GarvoVia;

public interface yc {
    void fireDataIn(byte[] data, String source, int port);

    void fireError(int errorCode, String description);
}
