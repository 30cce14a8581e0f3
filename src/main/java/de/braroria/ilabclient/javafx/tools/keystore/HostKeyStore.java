package de.braroria.ilabclient.javafx.tools.keystore;

import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.DerbyKeyStoreAusnahme;

import java.nio.file.Path;
import java.security.Key;
import java.security.PrivateKey;
import java.security.cert.Certificate;

/**
 * The Class HostKeyStore. Fuehrt alle schreibenden/lesenden Zugriffe auf den Keystore des Hosts durch.
 * <p>
 */
public class HostKeyStore extends KeyStoreBasis {
    //// Serverzertifikate
    /**
     * Alias des Eintrags fuer das Serverzertifikat des Hosts.
     */
    private static final String ALIAS_HOST_SERVERCERT_PRIVATE = "host_servercert_private";

    //// Clientzertifikate
    /**
     * Alias des Eintrags fuer das Zertifikat, um fuer den Zugriff auf Agenten zu authentifizieren.
     */
    private static final String ALIAS_HOST_CLIENTCERT_PRIVATE = "host_clientcert_private";

    //// Truststores
    /**
     * Alias des Eintrags fuer das Passwort fuer den Truststore des Hosts.
     */
    private static final String ALIAS_HOST_TRUSTSTORE_PASSWORT = "host_truststore_password";

    /** Keystore der lokalen Datenbank aus welchem das Keystore-Passwort geladen wird. */
    private final DatabaseKeyStore databaseKeystore;

    /**
     * Erstellt ein neues Keystore-Objekt fuer den Zugriff auf den Keystore des Hosts.
     *
     * @param datei            Speicherort des Keystores
     * @param passwortEingabe    Optionale Eingabeaufforderung fuer das Passwort im UI-Thread
     * @param databaseKeystore Keystore der lokalen Datenbank
     */
    public HostKeyStore(Path datei, KeyStorePasswortEingabe passwortEingabe, DatabaseKeyStore databaseKeystore) {
        // The password prompt passed in may be used here, unlike the truststores, which never
        // prompt.
        super(datei, passwortEingabe);
        this.databaseKeystore = databaseKeystore;
    }

    @Override
    protected void speichereKeyStorePasswort(char[] passwort) throws DerbyKeyStoreAusnahme {
        // The host keystore password is stored in the database keystore, and that keystore is
        // saved immediately.
        databaseKeystore.setzeHostKeystorePasswort(passwort);
        databaseKeystore.speichereKeyStore();
    }

    @Override
    protected char[] getKeyStorePasswortGespeichert() throws DerbyKeyStoreAusnahme {
        return databaseKeystore.ermittleHostKeystorePasswort();
    }

    @Override
    protected PasswortQuelle getKeyStorePasswortQuelleGespeichert() {
        // Marks the password as coming from another keystore, the database keystore.
        return PasswortQuelle.SCHLUESSELSPEICHER;
    }

    @Override
    protected String getUmgebungsvariableFuerPasswort() {
        // Null means no environment variable is checked for the host keystore password.
        return null;
    }

    //// Serverzertifikate

    /**
     * Hinterlegt das Zertifikat fuer den Zugriff auf den Host.
     *
     * @param privaterSchluessel the privater schluessel
     * @param zertifikatkette the zertifikatkette
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public void setzeServerzertifikat(PrivateKey privaterSchluessel, Certificate[] zertifikatkette)
            throws DerbyKeyStoreAusnahme {
        // Server and client keys are kept under separate aliases, so setting one leaves the other
        // untouched.
        setzeSchluessel(ALIAS_HOST_SERVERCERT_PRIVATE, privaterSchluessel, zertifikatkette);
    }

    /**
     * Gibt das Zertifikat zurueck, welches fuer den Zugriff auf den Host verwendet wird.
     *
     * @return the key
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public Key ermittleServerzertifikat() throws DerbyKeyStoreAusnahme {
        return ladeSchluessel(ALIAS_HOST_SERVERCERT_PRIVATE);
    }

    //// Clientzertifikate

    /**
     * Hinterlegt das Zertifikat, um auf Agenten zuzugreifen.
     *
     * @param privaterSchluessel the privater schluessel
     * @param zertifikatkette the zertifikatkette
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public void setzeClientzertifikat(PrivateKey privaterSchluessel, Certificate[] zertifikatkette)
            throws DerbyKeyStoreAusnahme {
        setzeSchluessel(ALIAS_HOST_CLIENTCERT_PRIVATE, privaterSchluessel, zertifikatkette);
    }

    /**
     * Gibt das Zertifikat zurueck, welches fuer den Zugriff auf Agenten verwendet wird.
     *
     * @return the key
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public Key ermittleClientzertifikat() throws DerbyKeyStoreAusnahme {
        return ladeSchluessel(ALIAS_HOST_CLIENTCERT_PRIVATE);
    }

    //// Truststores
    /**
     * Hinterlegt das Passwort fuer den Truststore des Hosts.
     *
     * @param passwort the passwort
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public void setzeTruststorePasswort(char[] passwort) throws DerbyKeyStoreAusnahme {
        // The host truststore reads and writes its own password through this entry.
        setzePasswort(ALIAS_HOST_TRUSTSTORE_PASSWORT, passwort);
    }

    /**
     * Gibt das Passwort fuer den Truststore des Hosts zurueck.
     *
     * @return the char[]
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public char[] ermittleTruststorePasswort() throws DerbyKeyStoreAusnahme {
        return ladePasswort(ALIAS_HOST_TRUSTSTORE_PASSWORT);
    }

    @Override
    protected boolean isBackupErstellen() {
        return false;
    }
}
