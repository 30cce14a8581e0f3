/*
 * Declares the event callbacks an implementer receives for operation results tagged by a message
 * id and dn, for search entries, pages, references and completion, for connection state, errors
 * and trace lines, and for group, computer and user list rows, while inheriting the two callbacks
 * of xp.
 */
package GarvoVia;

public interface wx extends xp {
    void fireConnected(int statusCode, String description);

    void fireConnectionStatus(String connectionEvent, int statusCode, String description);

    void fireDisconnected(int statusCode, String description);

    void fireError(int errorCode, String description);

    void fireExtendedResponse(int messageId, String dn, int resultCode, String description, String responseName, byte[] responseValue);

    void fireGroupList(String name, String description, String dn);

    void firePITrail(int direction, String description, String message);

    void fireResult(int messageId, String dn, int resultCode, String description);

    void fireSearchComplete(int messageId, String dn, int resultCode, String description);

    /**
     * cancelSearch is an array, so an implementation can write into its element and hand a flag
     * back to whoever raised the event.
     */
    void fireSearchPage(int messageId, String dn, int resultCode, String description, boolean[] cancelSearch);

    void fireSearchResult(int messageId, String dn);

    void fireSearchResultReference(int messageId, String ldapUrl);

    void fireComputerList(String name, String operatingSystem, String lastLogon, int logonCount, String dn);
    
    void fireUserList(String name, String description, String lastLogon, String memberOf, String dn);
}
