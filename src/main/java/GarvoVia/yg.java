/*
 * Declares callbacks for incoming data with a format code and end-of-message and end-of-line
 * flags, for ping payloads flagged as response or not, and for readiness to send. It also carries
 * connection, header, cookie, redirect, log and error events.
 */
package GarvoVia;

public interface yg extends xp {
    void fireConnected(int statusCode, String description);

    void fireConnectionStatus(String connectionEvent, int statusCode, String description);

    void fireDataIn(int dataFormat, byte[] text, boolean eom, boolean eol);

    void fireDisconnected(int statusCode, String description);

    void fireError(int errorCode, String description);

    void fireHeader(String field, String value);

    void fireLog(int logLevel, String message, String logType);

    void firePing(byte[] payload, boolean response);

    void fireReadyToSend();

    void fireRedirect(String location, boolean[] accept);

    void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure);
}
