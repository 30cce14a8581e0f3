/*
 * Declares callbacks for a messaging session: presence, subscription requests, buddy updates,
 * sync, and iq items with id, sender and type. It also covers incoming messages with thread, text
 * and html bodies, trace lines, and file transfers identified by file id, along with connection,
 * error and readiness events and xp's two callbacks.
 */
package GarvoVia;

public interface ym extends xp {
    void fireConnected(int statusCode, String description);

    void fireConnectionStatus(String connectionEvent, int statusCode, String description);

    void fireDisconnected(int statusCode, String description);

    void fireEndTransfer(int direction, String fileId, String fileName, boolean success);

    void fireError(int errorCode, String description);

    void fireIQ(String iq, String id, String from, String iqType, boolean[] ignore);

    void fireMessageIn(String messageId, String from, String domain, String resource, int messageType, String subject, String messageThread, String messageText, String messageHtml, String other);

    void firePITrail(int direction, String pi);

    void firePresence(String user, String domain, String resource, int availability, String status);

    void fireReadyToSend();

    void fireSubscriptionRequest(String from, String domain, boolean[] accept);

    void fireSync();

    void fireBuddyUpdate(int buddyIndex);

    /**
     * localFile and accept are arrays, so the implementer can write values into them for the
     * caller to read back.
     */
    void fireStartTransfer(int direction, String from, String to, String fileId, String fileName, String[] localFile, String description, long fileSize, boolean[] accept);

    /**
     * cancel can be written the same way on each transfer callback.
     */
    void fireTransfer(int direction, String fileId, String fileName, long bytesTransferred, int percentDone, byte[] text, boolean[] cancel);
}
