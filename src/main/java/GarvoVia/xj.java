/*
 * Declares callbacks for connect, disconnect and connection-status changes, each with a status
 * code and description.
 */
package GarvoVia;

public interface xj {
    void fireConnected(int statusCode, String description);

    void fireConnectionStatus(String connectionEvent, int statusCode, String description);

    void fireDisconnected(int statusCode, String description);
}
