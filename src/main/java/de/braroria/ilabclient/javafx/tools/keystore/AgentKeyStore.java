package de.braroria.ilabclient.javafx.tools.keystore;

import de.braroria.ilabclient.javafx.customization.CustomizationHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.DerbyKeyStoreAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenLokal;

import java.nio.file.Path;
import java.security.Key;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Objects;

/**
 * The Class AgentKeyStore. Fuehrt alle schreibenden/lesenden Zugriffe auf den Keystore des Agenten durch.
 * <p>
 */
public class AgentKeyStore extends KeyStoreBasis {
    /** Suffix der Umgebungsvariable, die das Passwort fuer den Keystore enthaelt. */
    private static final String UMGEBUNGSVARIABLE_SUFFIX = "_AGENT_KEYSTORE_PASSWORD";

    //// Passwortspeicher
    /**
     * Alias des Eintrags fuer den Benutzernamen fuer den Zugriff auf die Host-Datenbank.
     */
    private static final String ALIAS_DATABASE_USER = "database_user";

    /**
     * Alias des Eintrags fuer das Passwort fuer den Zugriff auf die Host-Datenbank.
     */
    private static final String ALIAS_DATABASE_PASSWORD = "database_password";

    //// Clientzertifikate
    /**
     * Alias des Eintrags fuer den Zugriff des Agenten auf den Host. Der Host muss das Zertifikat in
     * seinem Host-Truststore hinterlegt haben.
     */
    private static final String ALIAS_AGENT_CLIENTCERT_PRIVATE = "agent_clientcert_private";

    //// Truststores
    /**
     * Alias des Eintrags fuer das Passwort fuer den Truststore des Agenten.
     */
    private static final String ALIAS_AGENT_TRUSTSTORE_PASSWORD = "agent_truststore_password";

    /**
     * Erstellt ein neues Keystore-Objekt fuer den Zugriff auf den Keystore des Agenten.
     *
     * @param datei         Speicherort des Keystores
     * @param passwortEingabe Optionale Eingabeaufforderung fuer das Passwort im UI-Thread
     */
    public AgentKeyStore(Path datei, KeyStorePasswortEingabe passwortEingabe) {
        // Fails fast if no local settings are available, because the stored password for this
        // keystore is read from and written to them.
        super(datei, passwortEingabe);
        Objects.requireNonNull(getEinstellungenLokal());
    }

    @Override
    protected void speichereKeyStorePasswort(char[] passwort) {
        // The password for this keystore lives in the local settings file, not in another
        // keystore.
        final EinstellungenLokal einstellungenLokal = getEinstellungenLokal();
        // Stores a copy so that a caller that later clears its own array does not also blank the
        // password kept in the settings.
        einstellungenLokal.setAgentKeystorePassword(Arrays.copyOf(passwort, passwort.length));
        // Passes false as the second flag, whereas the database keystore passes true for the same
        // call.
        speichereEinstellungenLokal(einstellungenLokal, false);
    }

    @Override
    protected PasswortQuelle getKeyStorePasswortQuelleGespeichert() {
        // Marks the stored password as coming from the configuration file, matching where it is
        // read and written here.
        return PasswortQuelle.KONFIGURATIONSDATEI;
    }

    @Override
    protected char[] getKeyStorePasswortGespeichert() {
        // May return null when no password has been stored yet; handling that case is left to the
        // base class.
        return getEinstellungenLokal().getAgentKeystorePassword();
    }

    @Override
    protected String getUmgebungsvariableFuerPasswort() {
        // The variable name is the file-system application name plus the suffix, so it changes
        // with the active customization.
        return CustomizationHelper.getCustomization().getAnwendungsnameFuerDateisystem() + UMGEBUNGSVARIABLE_SUFFIX;
    }

    @Override
    protected boolean isBackupErstellen() {
        // No backup is made of this keystore when it is saved.
        return false;
    }

    //// Passwortspeicher

    /**
     * Hinterlegt den Datenbank-Nutzernamen und das Datenbank-Passwort fuer den Zugriff auf die Host-Datenbank.
     *
     * @param nutzer   Nutzername fuer den Zugriff auf die Host-Datenbank
     * @param passwort Passwort fuer den Zugriff auf die Host-Datenbank
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public void setzeDatenbankNutzerPasswort(String nutzer, char[] passwort) throws DerbyKeyStoreAusnahme {
        // The user name goes through the same password entry mechanism as the password, stored as
        // characters under its own alias.
        setzePasswort(ALIAS_DATABASE_USER, nutzer.toCharArray());
        // The two entries are written one after the other, so a failure here can leave a new user
        // name stored next to the old password.
        setzePasswort(ALIAS_DATABASE_PASSWORD, passwort);
    }

    /**
     * Gibt den Datenbank-Nutzernamen fuer die Host-Datenbank zurueck.
     *
     * @return der Nutzername
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public String ermittleDatenbankNutzer() throws DerbyKeyStoreAusnahme {
        // Builds a String from the stored characters, so this value cannot be cleared from memory
        // afterwards the way the char arrays can.
        return new String(ladePasswort(ALIAS_DATABASE_USER));
    }

    /**
     * Gibt das Datenbank-Passwort fuer die Host-Datenbank zurueck.
     *
     * @return the char[]
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public char[] ermittleDatenbankPasswort() throws DerbyKeyStoreAusnahme {
        return ladePasswort(ALIAS_DATABASE_PASSWORD);
    }

    //// Clientzertifikate
    /**
     * Hinterlegt das Zertifikat, um fuer den Zugriff auf den Host zu authentifizieren, bei dem der
     * Agent angemeldet ist.
     *
     * @param privaterSchluessel the privater schluessel
     * @param zertifikatkette the zertifikatkette
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public void setzeClientzertifikat(PrivateKey privaterSchluessel, Certificate[] zertifikatkette)
            throws DerbyKeyStoreAusnahme {
        // Stores the private key together with its chain under a single fixed alias, replacing any
        // earlier client certificate.
        setzeSchluessel(ALIAS_AGENT_CLIENTCERT_PRIVATE, privaterSchluessel, zertifikatkette);
    }

    /**
     * Gibt das Zertifikat zurueck, welches fuer den Zugriff auf den Host verwendet wird.
     *
     * @return the key
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public Key ermittleClientzertifikat() throws DerbyKeyStoreAusnahme {
        return ladeSchluessel(ALIAS_AGENT_CLIENTCERT_PRIVATE);
    }

    //// Truststores
    /**
     * Hinterlegt das Passwort fuer den Zugriff auf den Truststore des Agenten.
     *
     * @param passwort the passwort
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public void setzeTruststorePasswort(char[] passwort) throws DerbyKeyStoreAusnahme {
        // This entry is what the agent truststore reads and writes as its own password.
        setzePasswort(ALIAS_AGENT_TRUSTSTORE_PASSWORD, passwort);
    }

    /**
     * Gibt das Passwort fuer den Zugriff auf den Truststore des Agenten zurueck.
     *
     * @return the char[]
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public char[] ermittleTruststorePasswort() throws DerbyKeyStoreAusnahme {
        return ladePasswort(ALIAS_AGENT_TRUSTSTORE_PASSWORD);
    }
}
