/*
 * Decides Derby login attempts by checking passwords against salted PBKDF2 hashes. The host user's
 * hash is kept in memory, set from a password through setHostNutzerPasswort, while agent users'
 * hashes live in the AGENT_DB_NUTZER table and are read per login. erstellePasswortHash writes the
 * text form HASH:algorithm:salt:iterations:keyLength:hash, and pruefeBenutzerkennwort parses that
 * form and recomputes the hash to compare. Static switches control whether agent logins and
 * all-null logins are accepted, and the default agent user is created or replaced with a fresh
 * random password on request.
 */
package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.javafx.datenstrukturen.AgentDbNutzerAngelegt;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.AuthentifizierungAusnahme;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.derby.authentication.UserAuthenticator;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Simple Implementierung der Derby UserAuthenticator
 */
public class DerbyUserAuthenticator implements UserAuthenticator {

    private static final Logger LOG = LogManager.getLogger();

    /**
     * Static state, so every instance of the authenticator sees the same switches and host hash.
     */
    private static final AtomicBoolean AGENT_VERBINDUNGEN_ERLAUBT = new AtomicBoolean(false);
    private static final AtomicBoolean NULL_AUTHENTIFIZIERUNG_ERLAUBT = new AtomicBoolean(false);
    private static final String AGENT_NUTZER_BENUTZERNAME_DEFAULT = "agent_default";
    public static final String HOST_NUTZER_BENUTZERNAME = "host";

    /**
     * Stays null until setHostNutzerPasswort is called; until then host logins fail because
     * pruefeBenutzerkennwort rejects a null hash.
     */
    private static String hostNutzerPasswortHash;

    public DerbyUserAuthenticator() {
    }

    public static void setHostNutzerPasswort(char[] hostNutzerPasswort) {
        // Each call draws a new salt, so the same password yields a different stored string every
        // time.
        DerbyUserAuthenticator.hostNutzerPasswortHash = erstellePasswortHash(new String(hostNutzerPasswort));
    }

    /**
     * Counts the agent rows and creates the default user only when the count is zero; otherwise
     * the result is empty.
     */
    public static Optional<AgentDbNutzerAngelegt> erstelleDefaultNutzerWennDbLeer() throws SQLException {
        try (Connection con = Datastore.erstelleVerbindungIlabClient()) {
            boolean istLeer = false;
            try (PreparedStatement pstmt = con.prepareStatement("SELECT COUNT(BENUTZERNAME) FROM AGENT_DB_NUTZER");
                    ResultSet rs = pstmt.executeQuery()) {
                if (rs.next()) {
                    istLeer = 0 == rs.getInt(1);
                }
            }
            if (istLeer) {
                return Optional.of(ersetzeDefaultNutzer(con));
            }
        }

        return Optional.empty();
    }

    public static AgentDbNutzerAngelegt ersetzeDefaultNutzer() throws SQLException {
        try (Connection con = Datastore.erstelleVerbindungIlabClient()) {
            return ersetzeDefaultNutzer(con);
        }
    }

    /**
     * Deletes then inserts, so repeated calls leave one row for the default name, always with a
     * freshly generated password; the table receives only the hash, while the caller gets the
     * plain password.
     */
    private static AgentDbNutzerAngelegt ersetzeDefaultNutzer(Connection con) throws SQLException {
            String benutzername = AGENT_NUTZER_BENUTZERNAME_DEFAULT;
            char[] passwort = Datastore.erstelleInternesPasswort();
            String passwortHash = erstellePasswortHash(new String(passwort));
            try (PreparedStatement pstmt = con.prepareStatement("DELETE FROM AGENT_DB_NUTZER WHERE BENUTZERNAME=?")) {
                pstmt.setString(1, benutzername);
                pstmt.executeUpdate();
            }
            try (PreparedStatement pstmt = con.prepareStatement("INSERT INTO AGENT_DB_NUTZER (BENUTZERNAME, PASSWORT) VALUES (?, ?)")) {
                pstmt.setString(1, benutzername);
                pstmt.setString(2, passwortHash);
                pstmt.executeUpdate();
            }
            AgentDbNutzerAngelegt nutzerAngelegt = new AgentDbNutzerAngelegt();
            nutzerAngelegt.setBenutzername(benutzername);
            nutzerAngelegt.setPasswort(passwort);
            return nutzerAngelegt;
    }

    public static void aktiviereAgentVerbindungen() {
        AGENT_VERBINDUNGEN_ERLAUBT.set(true);
    }

    public static void erlaubeNullAuthentifizierung() {
        NULL_AUTHENTIFIZIERUNG_ERLAUBT.set(true);
    }

    public static void verbieteNullAuthentifizierung() {
        NULL_AUTHENTIFIZIERUNG_ERLAUBT.set(false);
    }

    @Override
    public boolean authenticateUser(String userName, String userPassword, String databaseName, Properties info) throws SQLException {
        // Accepts a login where user, password and database are all null, but only while the
        // switch is set.
        if (null == userName && null == userPassword && null == databaseName
                && NULL_AUTHENTIFIZIERUNG_ERLAUBT.get()) {
            return true;
        }
        String suffixReencrypt = "_reencrypt";
        // The host password is checked for user "host" on the four named databases, and for any
        // user when no database is named and the "create" property is "true".
        if ((HOST_NUTZER_BENUTZERNAME.equals(userName) && ("iLabDB".equals(databaseName)
                || "iLabClient".equals(databaseName)
                || ("iLabDB" + suffixReencrypt).equals(databaseName)
                || ("iLabClient" + suffixReencrypt).equals(databaseName)))
                || null == databaseName && null != info && Boolean.parseBoolean(info.getProperty("create"))) {
            return pruefeBenutzerkennwort(hostNutzerPasswortHash, userPassword);
        } else if (!"iLabDB".equals(databaseName) && !"iLabClient".equals(databaseName)) {
            return false;
        } else if (CommonHelpers.istNullOderLeer(userName) || CommonHelpers.istNullOderLeer(userPassword)) {
            return false;
        } else if (!AGENT_VERBINDUNGEN_ERLAUBT.get()) {
            return false;
        } else {
            try {
                String passwortInDb = ladePasswortAusDb(userName);
                return pruefeBenutzerkennwort(passwortInDb, userPassword);
            } catch (Exception ex) {
                if (Features.isDevelop() && Features.isDebug()) {
                    LOG.error(ex, ex);
                } else {
                    LOG.error(ex);
                }
                return false;
            }
        }
    }

    /**
     * Returns null for an unknown user, which pruefeBenutzerkennwort treats as a failed login.
     */
    private String ladePasswortAusDb(String userName) throws SQLException {
        String passwort = null;
        try (Connection con = Datastore.erstelleVerbindungIlabClient();
                PreparedStatement pstmt = con.prepareStatement("SELECT PASSWORT FROM AGENT_DB_NUTZER WHERE BENUTZERNAME=?")) {
            pstmt.setString(1, userName);
            try (ResultSet rs = pstmt.executeQuery()) {
                if (rs.next()) {
                    passwort = rs.getString(1);
                }
            }
        }
        return passwort;
    }

    private boolean pruefeBenutzerkennwort(String passwortInDb, String passwortUebergeben) {
        if (CommonHelpers.istNullOderLeer(passwortUebergeben) || CommonHelpers.istNullOderLeer(passwortInDb)) {
            return false;
        }

        String[] passwortFelderInDb = passwortInDb.split(":");
        // Fields past the sixth are ignored; fewer than six, or a method other than "HASH", reject
        // the password.
        if (passwortFelderInDb.length < 6) {
            return false;
        }

        String methode = passwortFelderInDb[0];
        if (!"HASH".equals(methode)) {
            return false;
        }

        String secretKeyFactoryString = passwortFelderInDb[1];
        byte[] salt;
        try {
            salt = CommonHelpers.konvertiereHexStringZuByteArray(passwortFelderInDb[2]);
        } catch (ParseException ex) {
            throw new AuthentifizierungAusnahme("Fehler beim Parsen (Salt)", ex);
        }
        // A non-numeric field throws NumberFormatException, which the agent branch of
        // authenticateUser catches and turns into false.
        int durchlaeufe = Integer.parseInt(passwortFelderInDb[3]);
        int schluessellaenge = Integer.parseInt(passwortFelderInDb[4]);

        byte[] hashInDb;
        try {
            hashInDb = CommonHelpers.konvertiereHexStringZuByteArray(passwortFelderInDb[5]);
        } catch (ParseException ex) {
            throw new AuthentifizierungAusnahme("Fehler beim Parsen (Hash)", ex);
        }

        // Recomputes with the algorithm, salt, iterations and key length stored in the string, so
        // records made with other settings still verify.
        byte[] hashErzeugt = erzeugePasswortHash(secretKeyFactoryString, passwortUebergeben, salt, durchlaeufe, schluessellaenge);

        return Arrays.equals(hashInDb, hashErzeugt);
    }

    private static String erstellePasswortHash(String passwort) {
        String secretKeyFactoryString = "PBKDF2WithHmacSHA512";
        // Fixed settings: a 32-byte random salt, 1000 iterations and a 256-bit key, i.e. a 32-byte
        // hash.
        byte[] salt = new byte[32];
        SecureRandom srnd = new SecureRandom();
        srnd.nextBytes(salt);
        int durchlaeufe = 1000;
        int schluessellaenge = 256;
        byte[] hash = erzeugePasswortHash(secretKeyFactoryString, passwort, salt, durchlaeufe, schluessellaenge);

        StringBuilder sb = new StringBuilder();
        sb.append("HASH").append(':')
                .append(secretKeyFactoryString).append(':')
                .append(Helpers.konvertiereInHexChars(salt)).append(':')
                .append(Integer.toString(durchlaeufe)).append(':')
                .append(Integer.toString(schluessellaenge)).append(':')
                .append(Helpers.konvertiereInHexChars(hash));

        return sb.toString();
    }

    private static byte[] erzeugePasswortHash(String secretKeyFactoryString, String passwort, byte[] salt, int durchlaeufe, int schluessellaenge) {
        try {
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(secretKeyFactoryString);
            // The key length is given in bits, so 256 gives 32 encoded bytes.
            PBEKeySpec pbeKeySpec = new PBEKeySpec(passwort.toCharArray(), salt, durchlaeufe, schluessellaenge);
            SecretKey secretKey = secretKeyFactory.generateSecret(pbeKeySpec);
            return secretKey.getEncoded();
        } catch (NoSuchAlgorithmException | InvalidKeySpecException ex) {
            // Wraps an unknown algorithm or bad key spec in AuthentifizierungAusnahme, which this
            // method throws without declaring it.
            throw new AuthentifizierungAusnahme("Fehler beim Aufruf der Passwort-Hashfunktion", ex);
        }
    }

}
