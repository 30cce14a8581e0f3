package de.braroria.ilabclient.javafx.tools.keystore;

import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.DerbyKeyStoreAusnahme;

import java.nio.file.Path;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * The Class HostTrustStore. Fuehrt alle schreibenden/lesenden Zugriffe auf den Truststore des Hosts durch.
 * <p>
 */
public class HostTrustStore extends KeyStoreBasis {
    //// Serverzertifikate
    /**
     * Alias des Eintrags fuer das Serverzertifikat des Hosts, dem vertraut wird, um fuer den Zugriff
     * anzumelden.
     */
    private static final String ALIAS_HOST_SERVERCERT_PUBLIC = "host_servercert_public";

    //// Clientzertifikate
    /**
     * Alias des Eintrags fuer das Zertifikat, um fuer den Zugriff auf einen anderen Host zu authentifizieren.
     */
    private static final String ALIAS_HOST_CLIENTCERT_PUBLIC = "host_clientcert_public";

    /**
     * Alias des Eintrags fuer das Zertifikat, dem ein Host vertraut, um den Zugriff zu gewaehren.
     */
    private static final String ALIAS_AGENT_CLIENTCERT_PUBLIC = "agent_clientcert_public";

    /** Keystore des Hosts aus welchem das Truststore-Passwort geladen wird. */
    private final HostKeyStore hostKeystore;

    /**
     * Erstellt ein neues Truststore-Objekt fuer den Zugriff auf den Truststore des Hosts.
     *
     * @param datei        Speicherort des Truststores
     * @param hostKeystore Keystore des Hosts
     */
    public HostTrustStore(Path datei, HostKeyStore hostKeystore) {
        // Never prompts the user; the password comes only from the host keystore.
        super(datei, KeyStorePasswortEingabe.ohneEingabe(datei.getFileName().toString()));
        this.hostKeystore = hostKeystore;
    }

    @Override
    protected void speichereKeyStorePasswort(char[] passwort) throws DerbyKeyStoreAusnahme {
        // Saves the host keystore straight after setting the entry, so the new password is stored
        // on disk as well.
        hostKeystore.setzeTruststorePasswort(passwort);
        hostKeystore.speichereKeyStore();
    }

    @Override
    protected PasswortQuelle getKeyStorePasswortQuelleGespeichert() {
        return PasswortQuelle.SCHLUESSELSPEICHER;
    }

    @Override
    protected char[] getKeyStorePasswortGespeichert() throws DerbyKeyStoreAusnahme {
        return hostKeystore.ermittleTruststorePasswort();
    }

    @Override
    protected String getUmgebungsvariableFuerPasswort() {
        // Null means no environment variable is checked for this truststore's password.
        return null;
    }

    //// Serverzertifikate

    /**
     * Hinterlegt das Serverzertifikat eines Hosts, um auf den Host zuzugreifen.
     *
     * @param zertifikat the zertifikat
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public void setzeServerzertifikat(X509Certificate zertifikat) throws DerbyKeyStoreAusnahme {
        // Each of the three aliases holds exactly one certificate, and setting one replaces the
        // previous entry.
        setzeZertifikat(ALIAS_HOST_SERVERCERT_PUBLIC, zertifikat);
    }

    /**
     * Gibt das Zertifikat eines Hosts zurueck, welches fuer den Zugriff auf diesen Host verwendet
     * wird.
     *
     * @return das Zertifikat
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public Certificate ermittleServerzertifikat() throws DerbyKeyStoreAusnahme {
        return ladeZertifikat(ALIAS_HOST_SERVERCERT_PUBLIC);
    }

    //// Clientzertifikate

    /**
     * Hinterlegt das Clientzertifikat des aktuellen Hosts, um auf andere Hosts zuzugreifen.
     *
     * @param zertifikat the zertifikat
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public void setzeHostClientzertifikat(X509Certificate zertifikat) throws DerbyKeyStoreAusnahme {
        setzeZertifikat(ALIAS_HOST_CLIENTCERT_PUBLIC, zertifikat);
    }

    /**
     * Gibt das Zertifikat zurueck, mit welchem der aktuelle Host den Zugriff auf andere Hosts
     * authentifiziert.
     *
     * @return das Zertifikat
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public Certificate ladeHostClientzertifikat() throws DerbyKeyStoreAusnahme {
        return ladeZertifikat(ALIAS_HOST_CLIENTCERT_PUBLIC);
    }

    /**
     * Hinterlegt ein Agenten-Clientzertifikat, um den Agenten den Zugriff auf den aktuellen Host zu gewaehren.
     *
     * @param zertifikat the zertifikat
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public void setzeAgentClientzertifikat(X509Certificate zertifikat) throws DerbyKeyStoreAusnahme {
        // Only one agent client certificate is kept, so registering another agent replaces the
        // earlier one.
        setzeZertifikat(ALIAS_AGENT_CLIENTCERT_PUBLIC, zertifikat);
    }

    /**
     * Gibt das Zertifikat zurueck, mit welchem ein Agent den Zugriff auf diesen Host authentifiziert.
     *
     * @return das Zertifikat
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public Certificate ladeAgentClientzertifikat() throws DerbyKeyStoreAusnahme {
        return ladeZertifikat(ALIAS_AGENT_CLIENTCERT_PUBLIC);
    }

    @Override
    protected boolean isBackupErstellen() {
        return false;
    }
}
