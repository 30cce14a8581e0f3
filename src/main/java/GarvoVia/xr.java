/*
 * Declares callbacks for a message session: connection state, readiness to send and errors. It
 * also covers incoming messages with addressing, timing and coding fields, delivery status
 * updates, and a trace of each protocol unit with its length, command id, status and sequence
 * number.
 */
package GarvoVia;

public interface xr extends xp {
    void fireConnectionStatus(String connectionEvent, int statusCode, String description);

    void fireConnected(int statusCode, String description);

    void fireDisconnected(int statusCode, String description);

    void fireReadyToSend();

    void fireError(int errorCode, String description);

    void fireMessageIn(String sourceAddress, String scheduleDeliveryTime, String validityPeriod, String message, int esmClass, int registeredDelivery, int dataCoding, String destinationAddress, int[] responseErrorCode);

    void fireMessageStatus(String messageId, int messageState, int messageError, String finalDate);

    void firePITrail(int direction, byte[] pdu, int commandLength, int commandId, String commandDescription, String commandStatus, int sequenceNumber);
}
