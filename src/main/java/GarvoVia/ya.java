/*
 * Declares callbacks keyed by connection id for connect, disconnect, log, and transfer start,
 * progress and end. It also declares a connection request, described by remote and local address,
 * ports and protocol, whose accept array the implementer can write to.
 */
package GarvoVia;

public interface ya {
    void fireConnected(String connectionId, int statusCode, String description);

    void fireConnectionRequest(String remoteAddress, int remotePort, String localAddress, String protocol, int localPort, boolean[] accept);

    void fireDisconnected(String connectionId, int statusCode, String description);

    void fireEndTransfer(String connectionId, int direction);

    void fireError(int errorCode, String description);

    void fireLog(String connectionId, int logLevel, String message, String logType);

    void fireStartTransfer(String connectionId, int direction);

    void fireTransfer(String connectionId, int direction, long bytesTransferred, int percentDone, byte[] text);
}
