/*
 * Declares callbacks for a connection that reports entities, entries with id, title, update time
 * and content, and named properties with a null flag. It also reports headers, cookies, status,
 * log, errors and transfer progress, and inherits xp's two callbacks.
 */
package GarvoVia;

public interface xe extends xp {
    void fireConnected(int statusCode, String description);

    void fireDisconnected(int statusCode, String description);

    void fireEntity(String name);

    void fireEntry(String id, String title, String updated, String content);

    void fireEndTransfer(int direction);

    void fireError(int errorCode, String description);

    void fireHeader(String field, String value);

    void fireLog(int logLevel, String message, String logType);

    void fireProperty(String name, String value, boolean isNull);

    void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure);

    void fireStartTransfer(int direction);

    void fireStatus(String httpVersion, int statusCode, String description);

    void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text);
}
