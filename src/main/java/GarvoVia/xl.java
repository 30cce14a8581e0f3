/*
 * Declares callbacks for an outline document: its header fields and each outline entry with its
 * nesting level, text, type, links, creation date, description and remaining attributes. It also
 * carries connection, header, cookie, redirect, status, log, error and transfer events, and
 * inherits xp.
 */
package GarvoVia;

public interface xl extends xp {
    void fireConnected(int statusCode, String description);

    void fireConnectionStatus(String connectionEvent, int statusCode, String description);

    void fireDisconnected(int statusCode, String description);

    void fireEndTransfer(int direction);

    void fireError(int errorCode, String description);

    void fireHeader(String field, String value);

    void fireLog(int logLevel, String message, String logType);

    void fireOPMLHeader(String field, String value);

    void fireOPMLOutline(int level, String text, String type, String title, String url, String htmlUrl, String xmlUrl, String created, String description, String otherAttrs);

    void fireRedirect(String location, boolean[] accept);

    void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure);

    void fireStartTransfer(int direction);

    void fireStatus(String httpVersion, int statusCode, String description);

    void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text);
}
