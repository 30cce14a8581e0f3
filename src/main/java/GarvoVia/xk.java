/*
 * Declares callbacks that stream a parsed document as events: element starts and ends with
 * namespace and qualified name, text, comments, whitespace, processing instructions, meta, special
 * sections and prefix mappings. It also carries connection, header, cookie, redirect, status, log
 * and transfer events, and inherits xp's two callbacks.
 */
package GarvoVia;

public interface xk extends xp {
    void fireCharacters(String text);

    void fireComment(String text);

    void fireConnected(int statusCode, String description);

    void fireConnectionStatus(String connectionEvent, int statusCode, String description);

    void fireDisconnected(int statusCode, String description);

    void fireEndElement(String namespace, String element, String qName, boolean isEmpty);

    void fireEndPrefixMapping(String prefix);

    void fireEndTransfer(int direction);

    void fireError(int errorCode, String description);

    /**
     * value is an array, so the implementer can write a string into it for the caller.
     */
    void fireEvalEntity(String entity, String[] value);

    void fireHeader(String field, String value);

    void fireIgnorableWhitespace(String text);

    void fireLog(int logLevel, String message, String logType);

    void fireMeta(String text);

    void firePI(String text);

    void fireRedirect(String location, boolean[] accept);

    void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure);

    void fireSpecialSection(String sectionId, String text);

    void fireStartElement(String namespace, String element, String qName, boolean isEmpty);

    void fireStartPrefixMapping(String prefix, String uri);

    void fireStartTransfer(int direction);

    void fireStatus(String httpVersion, int statusCode, String description);

    void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text);
}
