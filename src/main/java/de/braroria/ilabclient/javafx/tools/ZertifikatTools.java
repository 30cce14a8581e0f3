/*
 * Loads an X.509 certificate from PKCS#12 bytes and reports every failure as one checked
 * exception, which can tell a wrong password apart from other errors.
 */
package de.braroria.ilabclient.javafx.tools;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Locale;

public final class ZertifikatTools {

    /**
     * passwortFalsch is derived from the cause: it is set by an IOException whose message contains
     * both password and incorrect, in any case.
     */
    public static class ZertifikatAusnahme extends Exception {
        
        private static final long serialVersionUID = 1L;
        
        private boolean passwortFalsch;
        
        public ZertifikatAusnahme(Throwable cause) {
            super(cause);
            if (cause instanceof IOException
                    && null != cause.getMessage()) {
                String message = cause.getMessage().toLowerCase(Locale.ROOT);
                if (message.contains("password")
                        && message.contains("incorrect")) {
                    this.passwortFalsch = true;
                }
            }
        }
        
        /**
         * Message-only form; passwortFalsch stays false.
         */
        public ZertifikatAusnahme(String message) {
            super(message);
        }

        public boolean isPasswortFalsch() {
            return passwortFalsch;
        }
        
    }
    
    
    private ZertifikatTools() {
        // UtiltiyClass
    }
    
    /**
     * Reads the store through the SunJSSE provider and returns the first certificate in the chain
     * under the first alias; in a JDK chain that is the entity's own certificate. Any exception,
     * such as from an empty store or a null kennwort, is wrapped in ZertifikatAusnahme.
     */
    public static X509Certificate ladeZertifikat(byte[] zertifikatBytes, String kennwort) throws ZertifikatAusnahme {
        try {
            KeyStore keyStore = KeyStore.getInstance("pkcs12", "SunJSSE");
        
            keyStore.load(new ByteArrayInputStream(zertifikatBytes),
                    kennwort.toCharArray());
        
            String alias = keyStore.aliases().nextElement();
            Certificate[] certChain = keyStore.getCertificateChain(alias);
            return (X509Certificate) certChain[0];
        } catch (Exception e) {
            throw new ZertifikatAusnahme(e);
        }
    }
    
}
