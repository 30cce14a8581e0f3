/*
 * Declares package-private transfer callbacks for start, end, chunked data, headers, log and
 * errors, plus a progress call giving bytes transferred against a total. xo and xn build on it.
 */
package GarvoVia;

interface xm extends xp {
    void fireEndTransfer(int direction);

    void fireError(int errorCode, String description);

    void fireHeader(String field, String value);

    void fireLog(int logLevel, String message, String logType);

    void fireProgress(int direction, long bytesTransferred, long totalBytes, int percentDone);

    void fireStartTransfer(int direction);

    void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text);
}
