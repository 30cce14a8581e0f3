/*
 * Declares the callbacks for a connection that reports headers, cookies, redirects, status lines
 * and transfer progress, along with log, error and browser-launch events, and inherits xp's two
 * callbacks.
 */
package GarvoVia;

public interface xd extends xp {
    void fireConnected(int statusCode, String description);

    void fireConnectionStatus(String connectionEvent, int statusCode, String description);

    void fireDisconnected(int statusCode, String description);

    void fireEndTransfer(int direction);

    void fireError(int errorCode, String description);

    void fireHeader(String field, String value);

    void fireLaunchBrowser(String[] url, String[] command);

    void fireLog(int logLevel, String message, String logType);

    void fireRedirect(String location, boolean[] accept);

    /**
     * state and responseBody are arrays, so the implementer can write values into them for the
     * caller to read back.
     */
    void fireReturnURL(String redirectUri, String queryString, String[] state, String[] responseBody);

    void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure);

    void fireStartTransfer(int direction);

    void fireStatus(String httpVersion, int statusCode, String description);

    void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text);
}
