/*
 * Declares callbacks keyed by connection id for a client certificate check, for status messages,
 * and for a connection request whose array parameters the implementer can write to.
 */
package GarvoVia;

public interface xq {
    void fireSSLClientAuthentication(String connectionId, byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept);

    void fireSSLConnectionRequest(String connectionId, String supportedCipherSuites, String supportedSignatureAlgs, int[] certStoreType, String[] certStore, String[] certPassword, String[] certSubject);

    void fireSSLStatus(String connectionId, String message);
}
