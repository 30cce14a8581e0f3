package de.braroria.ilabclient.javafx.tools.keystore;

import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.DerbyKeyStoreAusnahme;

import java.nio.file.Path;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * The Class AgentTrustStore. Fuehrt alle schreibenden/lesenden Zugriffe auf den Truststore des Agenten durch.
 * <p>
 */
public class AgentTrustStore extends KeyStoreBasis {

    //// Serverzertifikate
    /**
     * Alias des Eintrags fuer das Zertifikat des Hosts, bei dem der Agent angemeldet wurde.
     */
    private static final String ALIAS_HOST_SERVERCERT_PUBLIC = "host_servercert_public";

    /** Keystore des Agenten aus welchem das Truststore-Passwort geladen wird. */
    private final AgentKeyStore agentKeystore;

    /**
     * Erstellt ein neues Truststore-Objekt fuer den Zugriff auf den Truststore des Agenten.
     *
     * @param datei         Speicherort des Truststores
     * @param agentKeystore Keystore des Agenten
     */
    public AgentTrustStore(Path datei, AgentKeyStore agentKeystore) {
        // Never prompts the user; its password comes only from the agent keystore, and the file
        // name is only passed on as a label.
        super(datei, KeyStorePasswortEingabe.ohneEingabe(datei.getFileName().toString()));
        this.agentKeystore = agentKeystore;
    }

    @Override
    protected void speichereKeyStorePasswort(char[] passwort) throws DerbyKeyStoreAusnahme {
        // The new password is written into the agent keystore and that keystore is saved straight
        // away, so the password is stored on disk as well.
        agentKeystore.setzeTruststorePasswort(passwort);
        agentKeystore.speichereKeyStore();
    }

    @Override
    protected PasswortQuelle getKeyStorePasswortQuelleGespeichert() {
        // Marks the stored password as coming from another keystore, not from the configuration
        // file.
        return PasswortQuelle.SCHLUESSELSPEICHER;
    }

    @Override
    protected char[] getKeyStorePasswortGespeichert() throws DerbyKeyStoreAusnahme {
        return agentKeystore.ermittleTruststorePasswort();
    }

    @Override
    protected String getUmgebungsvariableFuerPasswort() {
        // Null means no environment variable is checked for this truststore's password.
        return null;
    }

    @Override
    protected boolean isBackupErstellen() {
        return false;
    }

    //// Serverzertifikate

    /**
     * Hinterlegt das Zertifikat des Hosts im Truststore, um darauf zu vertrauen.
     *
     * @param zertifikat the zertifikat
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public void setzeServerzertifikat(X509Certificate zertifikat) throws DerbyKeyStoreAusnahme {
        // Only one host certificate is kept; setting a new one replaces the entry under this
        // alias.
        setzeZertifikat(ALIAS_HOST_SERVERCERT_PUBLIC, zertifikat);
    }

    /**
     * Ermittelt das Zertifikat des Hosts, dem der Client vertraut, wenn er eine Verbindung
     * herstellt.
     *
     * @return das Zertifikat
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public Certificate ermittleServerzertifikat() throws DerbyKeyStoreAusnahme {
        return ladeZertifikat(ALIAS_HOST_SERVERCERT_PUBLIC);
    }
}
