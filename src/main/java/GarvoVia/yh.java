/*
 * Declares callbacks keyed by connection id under short names, added to xq's three. The first
 * takes an open request whose array parameters let the implementer write back a status code,
 * headers, sub-protocol and flags.
 */
package GarvoVia;

public interface yh extends xq {
    void a(String connectionId, String url, String resourceName, String origin, String[] subProtocol, String version, String extensions, int[] statusCode, String[] responseHeaders, String[] responseSubProtocol, int[] responseFlags);

    void a(String connectionId);

    void a(String connectionId, byte[] data, int dataFormat);

    void a(String remoteAddress, int remotePort, boolean[] accept);

    void a(String connectionId, int statusCode, String description);

    void b(String connectionId, int errorCode, String description);

    void a(String connectionId, int logLevel, String message, String logType);
}
