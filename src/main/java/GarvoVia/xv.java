/*
 * Declares callbacks for inbound packets split into facility and severity codes and names,
 * timestamp, host, message, a conformance flag, and the raw bytes with their source. It also
 * covers per-peer connect, disconnect, certificate check and status events, which carry the remote
 * address and port instead of coming from xp.
 */
package GarvoVia;

public interface xv {
    void fireConnected(String remoteAddress, int remotePort, int statusCode, String description);

    void fireConnectionStatus(String connectionEvent, int statusCode, String description);

    void fireDisconnected(String remoteAddress, int remotePort, int statusCode, String description);

    void fireError(int errorCode, String description);

    void firePacketIn(int facilityCode, String facility, int severityCode, String severity, String timestamp, String hostname, String message, boolean conforms, byte[] packet, String sourceAddress, int sourcePort);

    void fireSSLClientAuthentication(String remoteAddress, int remotePort, byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept);

    void fireSSLServerAuthentication(String remoteAddress, int remotePort, byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept);

    void fireSSLStatus(String remoteAddress, int remotePort, String message);
}
