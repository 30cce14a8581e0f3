/*
 * Declares an error callback and a response callback carrying request id, host, message, error
 * fields and a timeout flag.
 */
package GarvoVia;

public interface xa {
    void fireError(int errorCode, String description);

    void fireResponse(int requestId, String remoteHost, String message, int messageType, int errorIndex, int errorStatus, String errorDescription, boolean timedOut);
}
