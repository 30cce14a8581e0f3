/*
 * Declares callbacks for incoming bytes, commands, do, don't, will and won't option codes,
 * sub-option bytes, readiness to send, connection state and errors, plus xp's two callbacks.
 */
package GarvoVia;

public interface xy extends xp {
    void fireCommand(int command);

    void fireConnected(int statusCode, String description);

    void fireConnectionStatus(String connectionEvent, int statusCode, String description);

    void fireDataIn(byte[] text);

    void fireDisconnected(int statusCode, String description);

    void fireDoDo(int optionCode);

    void fireDont(int optionCode);

    void fireError(int errorCode, String description);

    void fireReadyToSend();

    void fireSubOption(byte[] subOption);

    void fireWill(int optionCode);

    void fireWont(int optionCode);
}
