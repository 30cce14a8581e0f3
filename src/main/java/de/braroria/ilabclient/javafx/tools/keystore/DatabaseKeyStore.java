package de.braroria.ilabclient.javafx.tools.keystore;

import de.braroria.ilabclient.javafx.customization.CustomizationHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.DerbyKeyStoreAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenLokal;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import javax.xml.bind.DatatypeConverter;

/**
 * The Class DatabaseKeyStore. Fuehrt alle schreibenden/lesenden Zugriffe auf den Keystore der Lokalen Datenbank durch.
 * <p>
 */
public class DatabaseKeyStore extends KeyStoreBasis {
    /** Suffix der Umgebungsvariable, die das Passwort fuer den Keystore enthaelt. */
    private static final String UMGEBUNGSVARIABLE_SUFFIX = "_DATABASE_KEYSTORE_PASSWORD";

    //// Passwortspeicher
    /**
     * Format fuer Passwort, welches als Boot-Passwort fuer die Verschluesselung bzw.
     * Entschluesselung der Datenbank verwendet wird.
     */
    private static final String ALIAS_DATABASE_BOOTPASSWORD = "database_%s_bootpassword";

    /**
     * Format fuer Passwort, welches als Encryption-Key fuer die Verschluesselung bzw.
     * Entschluesselung der Datenbank verwendet wird.
     */
    private static final String ALIAS_DATABASE_ENCRYPTION_KEY = "database_%s_encryption_key";

    /**
     * Format fuer den Algorithmus, der als Verschluesselungsalgorithmus fuer die Datenbank
     * verwendet wird (z.B. AES/CBC/NoPadding).
     */
    private static final String ALIAS_DATABASE_ENCRYPTION_ALGORITHM = "database_%s_encryption_algorithm";

    /**
     * Format fuer die Laenge des Schluessels, der als Verschluesselungsschluessel fuer die Datenbank
     * verwendet wird.
     */
    private static final String ALIAS_DATABASE_ENCRYPTION_KEYLENGTH = "database_%s_encryption_keylength";

    /**
     * Alias des Eintrags fuer das Passwort fuer den Zugriff auf den Host-Keystore
     * (im Gegensatz zum Zugriff auf die lokale Datenbank).
     */
    private static final String ALIAS_HOST_KEYSTORE_PASSWORD = "host_keystore_password";

    /**
     * Statisches Legacy-Bootpassword (Platzhalter).
     */
    private static final byte[] LEGACY_BOOTPASSWORD_BYTES = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    /**
     * Speichercontainer fuer die Verschluesselungsparameter. Die enthaltenen Passwoerter werden als
     * char-Arrays gespeichert, damit sie mit {@link #leereEintraege()} geleert werden koennen.
     */
    public static class Verschluesselungsparameter {
        /**
         * Passwort, welches als Boot-Passwort fuer die Verschluesselung bzw. Entschluesselung der
         * Datenbank verwendet wird.
         */
        private char[] bootPassword;

        /**
         * Passwort, welches als Encryption-Key fuer die Verschluesselung bzw. Entschluesselung der
         * Datenbank verwendet wird.
         */
        private char[] encryptionKey;

        /**
         * Algorithmus, der als Verschluesselungsalgorithmus fuer die Datenbank verwendet wird
         * (z.B. AES/CBC/NoPadding).
         */
        private char[] encryptionAlgorithm;

        /**
         * Laenge des Schluessels, der als Verschluesselungsschluessel fuer die Datenbank verwendet
         * wird.
         */
        private char[] encryptionKeyLength;

        /**
         * The Class VerschluesselungsparameterAusnahme.
         */
        public class VerschluesselungsparameterAusnahme extends Exception {
            /**
             * Nested as an inner class, so each instance is tied to a Verschluesselungsparameter
             * object.
             */
            private static final long serialVersionUID = 1L;

            /**
             * Neue Ausnahme.
             *
             * @param message Nachricht
             */
            public VerschluesselungsparameterAusnahme(String message) {
                super(message);
            }

            /**
             * Neue Ausnahme.
             *
             * @param message Nachricht
             * @param cause Ursache
             */
            public VerschluesselungsparameterAusnahme(String message, Throwable cause) {
                super(message, cause);
            }
        }

        /**
         * Gibt das Boot-Passwort zurueck.
         *
         * @return the bootPassword
         */
        public char[] getBootPassword() {
            return bootPassword;
        }

        /**
         * Setzt das Boot-Passwort.
         *
         * @param bootPassword das Passwort
         */
        public void setBootPassword(char[] bootPassword) {
            this.bootPassword = bootPassword;
        }

        /**
         * Gibt den EncryptionKey zurueck.
         *
         * @return the encryptionKey
         */
        public char[] getEncryptionKey() {
            return encryptionKey;
        }

        /**
         * Setzt den EncryptionKey. Ist er gesetzt, wird er in der JDBC-URL anstelle des Boot-Passworts verwendet.
         *
         * @param encryptionKey der EncryptionKey
         */
        public void setEncryptionKey(char[] encryptionKey) {
            this.encryptionKey = encryptionKey;
        }

        /**
         * Gibt den Algorithmus, der als Verschluesselungsalgorithmus fuer die Datenbank verwendet wird, zurueck.
         *
         * @return the encryptionAlgorithm
         */
        public char[] getEncryptionAlgorithm() {
            return encryptionAlgorithm;
        }

        /**
         * Setzt den Verschluesselungsalgorithmus.
         *
         * @param encryptionAlgorithm the encryptionAlgorithm to set
         */
        public void setEncryptionAlgorithm(char[] encryptionAlgorithm) {
            this.encryptionAlgorithm = encryptionAlgorithm;
        }

        /**
         * Gibt die Laenge des Schluessels, der als Verschluesselungsschluessel fuer die Datenbank verwendet wird,
         * zurueck.
         *
         * @return the encryptionKeyLength
         */
        public char[] getEncryptionKeyLength() {
            return encryptionKeyLength;
        }

        /**
         * Setzt die Schluessellaenge in Bit.
         *
         * @param encryptionKeyLength the encryptionKeyLength to set
         */
        public void setEncryptionKeyLength(char[] encryptionKeyLength) {
            this.encryptionKeyLength = encryptionKeyLength;
        }

        /**
         * Erzeugt mit den gespeicherten Schluesseln eine JDBC-URL.
         *
         * @param jdbcUrlPrefix Format: "jdbc:[driver_name]:[database_name]"
         * @return Zieldatenbank-URL mit angehaengten Verschluesselungsparametern
         */
        public String erstelleJdbcUrl(String jdbcUrlPrefix) {
            final StringBuilder jdbcUrlBuilder = new StringBuilder(jdbcUrlPrefix);
            if (!CommonHelpers.istNullOderLeer(encryptionKey)) {
                // Only one of encryptionKey and bootPassword is appended: the encryptionKey wins
                // when it is set, otherwise bootPassword is used, and if both are empty neither is
                // added.
                jdbcUrlBuilder.append(";encryptionKey=").append(encryptionKey);
            } else if (!CommonHelpers.istNullOderLeer(bootPassword)) {
                jdbcUrlBuilder.append(";bootPassword=").append(bootPassword);
            }

            if (!CommonHelpers.istNullOderLeer(encryptionAlgorithm)) {
                // Algorithm and key length are appended independently of which key option was
                // used, and only when they are not empty.
                jdbcUrlBuilder.append(";encryptionAlgorithm=").append(encryptionAlgorithm);
            }

            if (!CommonHelpers.istNullOderLeer(encryptionKeyLength)) {
                jdbcUrlBuilder.append(";encryptionKeyLength=").append(encryptionKeyLength);
            }
            // The result holds the secrets in plain text, so it should not be logged.
            return jdbcUrlBuilder.toString();
        }

        /**
         * Leert alle char-Arrays dieses Objekts, um die Entfernung des Passwortes aus dem
         * Arbeitsspeicher zu beguenstigen.
         */
        public void leereEintraege() {
            // Overwrites the contents first and only then drops the references, so any copy still
            // held by a caller is blanked as well.
            Helpers.leereArray(bootPassword);
            Helpers.leereArray(encryptionKey);
            Helpers.leereArray(encryptionAlgorithm);
            Helpers.leereArray(encryptionKeyLength);
            bootPassword = null;
            encryptionKey = null;
            encryptionAlgorithm = null;
            encryptionKeyLength = null;
        }

        /**
         * Ermittelt die Schluessellaenge in Bytes.
         *
         * @return Schluessellaenge in Bytes
         * @throws VerschluesselungsparameterAusnahme s.o.
         */
        public int ermittleSchluessellaengeBytes() throws VerschluesselungsparameterAusnahme {
            final char[] encryptionKeyLengthBitsChars = getEncryptionKeyLength();
            // A missing key length is reported as its own error, separate from one that cannot be
            // parsed.
            if (null == encryptionKeyLengthBitsChars) {
                throw new VerschluesselungsparameterAusnahme("Fehler beim Auslesen der Schlüssellänge");
            }

            final int encryptionKeyLengthBits;
            try {
                // Rejects a sign, spaces and values above the unsigned 32-bit range, each as a
                // parse error.
                encryptionKeyLengthBits = Integer.parseUnsignedInt(new String(encryptionKeyLengthBitsChars));
            } catch (NumberFormatException e) {
                throw new VerschluesselungsparameterAusnahme("Fehler beim Parsen der Schlüssellänge", e);
            }

            // Only whole bytes are allowed: 256 gives 32 and 128 gives 16, while 100 is rejected.
            if (encryptionKeyLengthBits % 8 != 0) {
                throw new VerschluesselungsparameterAusnahme("Schlüssellänge nicht durch 8 teilbar: "
                        + encryptionKeyLengthBits);
            }
            return encryptionKeyLengthBits / 8;
        }

        /**
         * Erstellt ein neues Objekt und initialisiert dieses mit den zu generierenden Verschluesselungsparametern.
         *
         * @param einstellungenLokal Anwendungseinstellungen
         * @return the verschluesselungsparameter
         */
        public static Verschluesselungsparameter erstelleNeu(EinstellungenLokal einstellungenLokal) {
            // Leaves the boot password and the encryption key empty; the caller has to set them.
            final Verschluesselungsparameter verschluesselungsparameter = new Verschluesselungsparameter();

            // Verschlüsselungsalgorithmus (Standard: AES/CBC/NoPadding)
            final String algorithmusNeu = CommonHelpers.defaultwertWennNullOderLeer(
                    einstellungenLokal.getDatabaseEncryptionAlgorithm(), "AES/CBC/NoPadding");

            // Schlüssellänge in Bit (Standard: 256 Bit)
            final int schluessellaengeNeu = CommonHelpers.defaultwertWennNull(
                    einstellungenLokal.getDatabaseEncryptionKeyLength(), 256);

            verschluesselungsparameter.setEncryptionAlgorithm(algorithmusNeu.toCharArray());
            verschluesselungsparameter.setEncryptionKeyLength(String.valueOf(schluessellaengeNeu).toCharArray());
            return verschluesselungsparameter;
        }
    }

    /**
     * Erstellt ein neues Keystore-Objekt fuer den Zugriff auf den Keystore der lokalen Datenbank.
     *
     * @param datei         Speicherort des Keystores
     * @param passwortEingabe Optionale Eingabeaufforderung fuer Passwort im UI-Thread
     */
    public DatabaseKeyStore(Path datei, KeyStorePasswortEingabe passwortEingabe) {
        super(datei, passwortEingabe);
        // Fails fast if no local settings are available, because this keystore's password is kept
        // there.
        Objects.requireNonNull(getEinstellungenLokal());
    }

    @Override
    protected void speichereKeyStorePasswort(char[] passwort) {
        final EinstellungenLokal einstellungenLokal = getEinstellungenLokal();
        // Stores a copy so that clearing the caller's array does not change the stored value.
        einstellungenLokal.setDatabaseKeystorePassword(Arrays.copyOf(passwort, passwort.length));
        // Unlike the agent keystore, this call passes true as the second flag.
        speichereEinstellungenLokal(einstellungenLokal, true);
    }

    @Override
    protected PasswortQuelle getKeyStorePasswortQuelleGespeichert() {
        return PasswortQuelle.KONFIGURATIONSDATEI;
    }

    @Override
    protected char[] getKeyStorePasswortGespeichert() throws DerbyKeyStoreAusnahme {
        return getEinstellungenLokal().getDatabaseKeystorePassword();
    }

    @Override
    protected String getUmgebungsvariableFuerPasswort() {
        return CustomizationHelper.getCustomization().getAnwendungsnameFuerDateisystem() + UMGEBUNGSVARIABLE_SUFFIX;
    }

    @Override
    protected boolean isBackupErstellen() {
        // This is the only keystore in this group that asks for a backup to be created on save.
        return true;
    }

    //// Passwortspeicher

    /**
     * Hinterlegt das Passwort, um auf eine Datenbank zuzugreifen.
     *
     * @param dbName                  Name der Datenbank, die zum Speichern der Daten verwendet wird
     * @param verschluesselungsparameter the verschluesselungsparameter
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public void setzeVerschluesselungsparameter(String dbName, Verschluesselungsparameter verschluesselungsparameter)
            throws DerbyKeyStoreAusnahme {
        // The database name is lowercased with Locale.ROOT, so names differing only in case share
        // their entries and locale rules cannot change the alias.
        setzePasswort(String.format(ALIAS_DATABASE_BOOTPASSWORD, dbName.toLowerCase(Locale.ROOT)),
                verschluesselungsparameter.bootPassword);

        // Null fields of the object are passed on unchanged; how an empty entry is stored depends
        // on setzePasswort.
        setzePasswort(String.format(ALIAS_DATABASE_ENCRYPTION_KEY, dbName.toLowerCase(Locale.ROOT)),
                verschluesselungsparameter.encryptionKey);

        setzePasswort(String.format(ALIAS_DATABASE_ENCRYPTION_ALGORITHM, dbName.toLowerCase(Locale.ROOT)),
                verschluesselungsparameter.encryptionAlgorithm);

        setzePasswort(String.format(ALIAS_DATABASE_ENCRYPTION_KEYLENGTH, dbName.toLowerCase(Locale.ROOT)),
                verschluesselungsparameter.encryptionKeyLength);
    }

    /**
     * Gibt die Verschluesselungsparameter fuer die Datenbank mit dem gegebenen Namen zurueck.
     *
     * @param dbName Name der Ziel-Datenbank
     * @return Verschluesselungsparameter
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public Verschluesselungsparameter ermittleVerschluesselungsparameter(String dbName) throws DerbyKeyStoreAusnahme {
        // ToDo: Hartkodierte Datenbanknamen entfernen
        if ("iTech".equals(dbName)) {
            // This one database name always gets the legacy boot password, and the keystore is
            // never read for it.
            final Verschluesselungsparameter verschluesselungsparameter = new Verschluesselungsparameter();
            verschluesselungsparameter.bootPassword = getLegacyBootpassword();
            return verschluesselungsparameter;
        }

        final Verschluesselungsparameter verschluesselungsparameter = new Verschluesselungsparameter();
        // All four values are read under aliases built the same way as in
        // setzeVerschluesselungsparameter.
        verschluesselungsparameter.bootPassword = ladePasswort(String.format(ALIAS_DATABASE_BOOTPASSWORD,
                dbName.toLowerCase(Locale.ROOT)));

        verschluesselungsparameter.encryptionKey = ladePasswort(String.format(ALIAS_DATABASE_ENCRYPTION_KEY,
                dbName.toLowerCase(Locale.ROOT)));

        verschluesselungsparameter.encryptionAlgorithm = ladePasswort(String.format(
                ALIAS_DATABASE_ENCRYPTION_ALGORITHM, dbName.toLowerCase(Locale.ROOT)));

        verschluesselungsparameter.encryptionKeyLength = ladePasswort(String.format(
                ALIAS_DATABASE_ENCRYPTION_KEYLENGTH, dbName.toLowerCase(Locale.ROOT)));

        // When neither the encryptionKey nor the boot password is stored, the legacy boot password
        // is used, so erstelleJdbcUrl always adds a key option.
        if (CommonHelpers.istNullOderLeer(verschluesselungsparameter.encryptionKey)
                && CommonHelpers.istNullOderLeer(verschluesselungsparameter.bootPassword)) {
            verschluesselungsparameter.setBootPassword(getLegacyBootpassword());
        }
        return verschluesselungsparameter;
    }

    /**
     * Erzeugt das Legacy-Bootpassword fuer den Zugriff auf die Datenbank.
     *
     * @return Bootpassword
     */
    private static char[] getLegacyBootpassword() {
        // The fixed bytes are returned as Base64 text, so the result is the same on every call.
        return DatatypeConverter.printBase64Binary(LEGACY_BOOTPASSWORD_BYTES).toCharArray();
    }

    /**
     * Prueft, ob fuer die Datenbank mit dem gegebenen Namen ein Encryption-Key konfiguriert ist.
     *
     * @param dbName Name der Ziel-Datenbank
     * @return true gdw. ein Encryption-Key vorhanden ist
     * @throws DerbyKeyStoreAusnahme Bei Fehlern beim Lesen des Keystores
     */
    public boolean pruefeObEncryptionKeyVorhanden(String dbName) throws DerbyKeyStoreAusnahme {
        // Reads only the encryptionKey alias; a stored boot password alone gives false.
        final char[] encryptionKey = ladePasswort(String.format(ALIAS_DATABASE_ENCRYPTION_KEY,
                dbName.toLowerCase(Locale.ROOT)));

        return !CommonHelpers.istNullOderLeer(encryptionKey);
    }

    /**
     * Hinterlegt das Passwort fuer den Zugriff auf den Host-Keystore (im Gegensatz zum Zugriff auf die lokale
     * Datenbank).
     *
     * @param passwort the passwort
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public void setzeHostKeystorePasswort(char[] passwort) throws DerbyKeyStoreAusnahme {
        // The host keystore reads and writes its own password through this entry.
        setzePasswort(ALIAS_HOST_KEYSTORE_PASSWORD, passwort);
    }

    /**
     * Gibt das Passwort fuer den Zugriff auf den Host-Keystore (im Gegensatz zum Zugriff auf die lokale Datenbank)
     * zurueck.
     *
     * @return the char[]
     * @throws DerbyKeyStoreAusnahme Falls etwas schiefgeht
     */
    public char[] ermittleHostKeystorePasswort() throws DerbyKeyStoreAusnahme {
        return ladePasswort(ALIAS_HOST_KEYSTORE_PASSWORD);
    }
}
