/*
 * Declares a certificate check callback with a writable accept array and a status message
 * callback; several interfaces here extend it.
 */
package GarvoVia;

public interface xp {
    void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept);

    void fireSSLStatus(String message);
}
