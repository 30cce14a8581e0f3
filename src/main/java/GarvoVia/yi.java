/*
 * Declares callbacks keyed by connection id for incoming data with format and end flags, pings,
 * readiness to send, log, errors and disconnects. It also declares a connection request and an
 * open request whose array parameters the implementer can write to, and inherits xq's callbacks.
 */
package GarvoVia;

public interface yi extends xq {
    void fireConnected(String connectionId);

    void fireConnectionRequest(String remoteAddress, int remotePort, boolean[] accept);

    void fireDataIn(String connectionId, int dataFormat, byte[] text, boolean eom, boolean eol);

    void fireDisconnected(String connectionId, int statusCode, String description);

    void fireError(String connectionId, int errorCode, String description);

    void fireLog(String connectionId, int logLevel, String message, String logType);

    void firePing(String connectionId, byte[] payload, boolean response);

    void fireReadyToSend(String connectionId);

    void fireWebSocketOpenRequest(String connectionId, String url, String resourceName, String origin, String[] subProtocol, String version, String extensions, int[] statusCode, String[] responseHeaders);
}
