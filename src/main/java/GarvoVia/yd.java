/*
 * Declares callbacks for a connection that lists resources with name, dates, length and type, and
 * returns a resource's properties as a response string. It also reports headers, cookies,
 * redirects, status, log, errors and transfer progress, and inherits xp's two callbacks.
 */
package GarvoVia;

public interface yd extends xp {
    void fireConnected(int statusCode, String description);

    void fireConnectionStatus(String connectionEvent, int statusCode, String description);

    void fireDirList(String resourceUri, String displayName, String creationDate, long contentLength, String contentType, String lastModified);

    void fireDisconnected(int statusCode, String description);

    void fireEndTransfer(int direction);

    void fireError(int errorCode, String description);

    void fireHeader(String field, String value);

    void fireLog(int logLevel, String message, String logType);

    void fireRedirect(String location, boolean[] accept);

    void fireResourceProperties(String resourceUri, String responseXml);

    void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure);

    void fireStartTransfer(int direction);

    void fireStatus(String httpVersion, int statusCode, String description);

    void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text);
}
