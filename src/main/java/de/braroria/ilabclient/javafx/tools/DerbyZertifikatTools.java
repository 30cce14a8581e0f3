package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.javafx.customization.CustomizationHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.DerbyZertifikatToolsAusnahme;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.codec.digest.DigestUtils;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.cert.CertIOException;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Hilfsmethoden zum Erstellen von EC-Schlüsselpaaren, selbstausgestellten Zertifikaten und PKCS#12-Schlüsselspeichern für
 * SSL-gesicherte Derby-Verbindungen.
 *
 */
public final class DerbyZertifikatTools {

    /**
     * The client name is read once, when the class is first loaded, and goes into all three
     * subject DNs below.
     */
    private static final String CLIENT_NAME = CustomizationHelper.getCustomization().getAnwendungsnameFuerDateisystem();
    private static final String DN_SUFFIX = ", OU=Unknown, O=Unknown, L=Unknown, ST=Unknown, C=Unknown";

    public enum Zertifikatart {
        SERVERZERTIFIKAT,
        CLIENTZERTIFIKAT_HOST,
        CLIENTZERTIFIKAT_AGENT
    };

    /**
     * Server, host and agent certificates differ only in the CN suffix, so the other DN parts stay
     * the same for all three.
     */
    public static final String BETREFF_DN_SERVER = "CN=" + CLIENT_NAME + "-server" + DN_SUFFIX;
    public static final String BETREFF_DN_HOST = "CN=" + CLIENT_NAME + "-host" + DN_SUFFIX;
    public static final String BETREFF_DN_AGENT = "CN=" + CLIENT_NAME + "-agent" + DN_SUFFIX;

    /**
     * Enum zur Konfiguration der Schlüssel/Zertifikats/Signieren/Überprüfens-Verfahren mit den verwendeten Schlüsselgrößen und
     * -verfahren.
     *
     */
    private static enum Kryptographieverfahren {

        EC_SECP256R1_SHA256WITHECDSA("EC", "secp256r1", "SHA256WithECDSA"),
        EC_SECP384R1_SHA384WITHECDSA("EC", "secp384r1", "SHA384WithECDSA"),
        EC_SECP521R1_SHA512WITHECDSA("EC", "secp521r1", "SHA512WithECDSA");

        private final String algorithmus;
        private final String algorithmusSpezifikation;
        private final String signaturalgorithmus;

        private Kryptographieverfahren(final String algorithmus, final String algorithmusSpezifikation,
                final String signaturalgorithmus) {
            this.algorithmus = algorithmus;
            this.algorithmusSpezifikation = algorithmusSpezifikation;
            this.signaturalgorithmus = signaturalgorithmus;
        }

        public String getAlgorithmus() {
            return algorithmus;
        }

        public String getAlgorithmusSpezifikation() {
            return algorithmusSpezifikation;
        }

        public String getSignaturalgorithmus() {
            return signaturalgorithmus;
        }

    }

    /**
     * Every key pair and signature made here uses this one setting; changing the constant changes
     * the curve and the hash together for all new certificates.
     */
    private static final Kryptographieverfahren KRYPTOGRAPHIEVERFAHREN = Kryptographieverfahren.EC_SECP521R1_SHA512WITHECDSA;

    private static final String PROVIDER_BC = BouncyCastleProvider.PROVIDER_NAME;

    private static final String SCHLUESSELSPEICHERFORMAT_PKCS12 = "PKCS12";
    public static final String SCHLUESSELSPEICHERFORMAT = SCHLUESSELSPEICHERFORMAT_PKCS12;

    private static final int GUELTIGKEIT_ZERTIFIKATERSTELLUNG_JAHRE = 1;

    private DerbyZertifikatTools() {
        // Leer
    }

    /**
     * Erstellt ein Schlüsselpaar mit korrespondierendem privaten und öffentlichen Schlüssel entsprechend des eingestellten
     * Kryptographieverfahrens.
     *
     * @return Schlüsselpaar entsprechend des eingestellten Kryptographieverfahrens
     * @throws NoSuchAlgorithmException Fehler beim Erstellen des Schlüssels
     * @throws InvalidAlgorithmParameterException Fehler beim Erstellen des Schlüssels
     */
    public static KeyPair erstelleSchluesselpaar() throws NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // EC-Schlüsselpaar auf der eingestellten Kurve erzeugen
        final KeyPairGenerator gen = KeyPairGenerator.getInstance(KRYPTOGRAPHIEVERFAHREN.getAlgorithmus());
        // The curve name comes from the chosen setting, so with the current constant this
        // generates a secp521r1 key.
        gen.initialize(new ECGenParameterSpec(KRYPTOGRAPHIEVERFAHREN.getAlgorithmusSpezifikation()), new SecureRandom());
        return gen.genKeyPair();
    }

    /**
     * Erstellt ein selbstausgestelltes Serverzertifikat für Derby-Server.
     *
     * @param schluesselpaar Schlüsselpaar, für das das Zertifikat ausgestellt werden soll.
     * @return Selbstausgestelltes Serverzertifikat für Derby-Server
     * @throws DerbyZertifikatToolsAusnahme Fehler beim Erstellen des Serverzertifikats
     */
    public static X509Certificate erstelleServerzertifikat(final KeyPair schluesselpaar) throws DerbyZertifikatToolsAusnahme {
        return erstelleSelbstausgestelltesZertifikat(schluesselpaar, Zertifikatart.SERVERZERTIFIKAT);
    }

    /**
     * Erstellt ein selbstausgestelltes Clientzertifikat für Derby-Clients.
     *
     * @param schluesselpaar Schlüsselpaar, für das das Zertifikat ausgestellt werden soll.
     * @return Selbstausgestelltes Clientzertifikat für Derby-Clients
     * @throws DerbyZertifikatToolsAusnahme Fehler beim Erstellen des Clientzertifikats
     */
    public static X509Certificate erstelleHostClientzertifikat(final KeyPair schluesselpaar) throws DerbyZertifikatToolsAusnahme {
        return erstelleSelbstausgestelltesZertifikat(schluesselpaar, Zertifikatart.CLIENTZERTIFIKAT_HOST);
    }

    /**
     * Erstellt ein selbstausgestelltes Clientzertifikat für Derby-Clients.
     *
     * @param schluesselpaar Schlüsselpaar, für das das Zertifikat ausgestellt werden soll.
     * @return Selbstausgestelltes Clientzertifikat für Derby-Clients
     * @throws DerbyZertifikatToolsAusnahme Fehler beim Erstellen des Clientzertifikats
     */
    public static X509Certificate erstelleAgentClientzertifikat(final KeyPair schluesselpaar) throws DerbyZertifikatToolsAusnahme {
        return erstelleSelbstausgestelltesZertifikat(schluesselpaar, Zertifikatart.CLIENTZERTIFIKAT_AGENT);
    }

    private static X509Certificate erstelleSelbstausgestelltesZertifikat(final KeyPair schluesselpaar,
            final Zertifikatart zertifikatart) throws DerbyZertifikatToolsAusnahme {
        final String betreffDN;
        switch (zertifikatart) {
            case SERVERZERTIFIKAT:
                betreffDN = BETREFF_DN_SERVER;
                break;

            case CLIENTZERTIFIKAT_HOST:
                betreffDN = BETREFF_DN_HOST;
                break;

            case CLIENTZERTIFIKAT_AGENT:
                betreffDN = BETREFF_DN_AGENT;
                break;

            default:
                throw new DerbyZertifikatToolsAusnahme("unbekannte Zertifikatart: " + zertifikatart);
        }
        final String fehlerKontext = "Fehler bei der Zertifikaterstellung, BetreffDN=" + betreffDN;

        // Only EC keys are accepted, because the signature algorithm below is ECDSA; the check
        // runs before any builder work starts.
        if (!"EC".equals(schluesselpaar.getPrivate().getAlgorithm())) {
            throw new DerbyZertifikatToolsAusnahme(
                    fehlerKontext + ": ungültiger Algorithmus: " + schluesselpaar.getPrivate().getAlgorithm());
        }

        try {
            // The provider is registered again on every call; Security.addProvider leaves the list
            // unchanged when a provider with that name is already installed.
            final Provider bcProvider = new BouncyCastleProvider();
            Security.addProvider(bcProvider);

            // Aktuelle Zeit dient als Gültigkeitsbeginn und Seriennummer
            final long jetzt = System.currentTimeMillis();
            final Date gueltigAb = new Date(jetzt);

            // Selbstausgestellt: Herausgeber gleich Betreff
            final String herausgeberDN = betreffDN;
            final X500Name dnIssuer = new X500Name(herausgeberDN);
            final X500Name dnSubject = new X500Name(betreffDN);

            // The serial number is the creation time in milliseconds, so two certificates made in
            // the same millisecond get the same serial.
            final BigInteger seriennummer = new BigInteger(Long.toString(jetzt));

            // Gültigkeitsdauer
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(gueltigAb);
            // The validity period is one calendar year from now, so a certificate created on 29
            // February ends on 28 February of the next year.
            calendar.add(Calendar.YEAR, GUELTIGKEIT_ZERTIFIKATERSTELLUNG_JAHRE);
            final Date ungeltigAb = calendar.getTime();

            // Zertifikat erstellen
            final JcaX509v3CertificateBuilder certBuilder = new JcaX509v3CertificateBuilder(dnIssuer, seriennummer,
                    gueltigAb, ungeltigAb, dnSubject, schluesselpaar.getPublic());

            // Subject Key Identifier aus dem SHA-1-Hash des öffentlichen Schlüssels
            final byte[] publicKeyHash = DigestUtils.sha1(schluesselpaar.getPublic().getEncoded());
            // The extension is marked non-critical, so verifiers that do not know it can still
            // accept the certificate.
            certBuilder.addExtension(Extension.subjectKeyIdentifier, false, new SubjectKeyIdentifier(publicKeyHash));

            final ContentSigner contentSigner = new JcaContentSignerBuilder(KRYPTOGRAPHIEVERFAHREN.getSignaturalgorithmus())
                    .build(schluesselpaar.getPrivate());
            // The converter is tied to the same provider instance that was registered above.
            return new JcaX509CertificateConverter().setProvider(bcProvider)
                    .getCertificate(certBuilder.build(contentSigner));
        } catch (IllegalArgumentException | CertIOException | OperatorCreationException | CertificateException e) {
            // The subject DN is part of the message, so a failure can be traced to the server,
            // host or agent certificate.
            throw new DerbyZertifikatToolsAusnahme(fehlerKontext, e);
        }
    }

    /**
     * Erstellt einen leeren PKCS#12-Schlüsselspeicher für selbstausgestellte Zertifikate für Derby-Verbindungen.
     *
     * @return Neuer, leerer Schlüsselspeicher
     * @throws DerbyZertifikatToolsAusnahme Fehler beim Erstellen des Schlüsselspeichers
     */
    public static KeyStore erstelleSchluesselspeicher() throws DerbyZertifikatToolsAusnahme {
        try {
            final Provider bcProvider = new BouncyCastleProvider();
            Security.addProvider(bcProvider);

            // This asks for the PKCS12 implementation by Bouncy Castle's provider name, so the
            // registration two lines above has to come first.
            final KeyStore schluesselspeicher = KeyStore.getInstance(SCHLUESSELSPEICHERFORMAT_PKCS12, PROVIDER_BC);

            // Erstellen des Schlüsselspeichers im PKCS#12
            // null-null angegeben: leerer Schlüsselspeicher im Speicher, nicht aus einer Quelle geladen
            schluesselspeicher.load(null, null);

            return schluesselspeicher;
        } catch (final KeyStoreException | NoSuchProviderException | NoSuchAlgorithmException | CertificateException
                | IllegalArgumentException | IOException e) {
            throw new DerbyZertifikatToolsAusnahme("Fehler beim Erstellen des Schlüsselspeichers", e);
        }
    }

    /**
     * Setzt ein Zertifikat unter dem angegebenen Alias in einen bestehenden Schlüsselspeicher ein.
     *
     * @param schluesselspeicher Schlüsselspeicher, in den das Zertifikat eingesetzt wird
     * @param zertifikat selbstausgestelltes Zertifikat für Derby-Verbindungen
     * @param alias Alias des Zertifikats im Schlüsselspeicher
     * @throws DerbyZertifikatToolsAusnahme Fehler beim Setzen des Zertifikates
     */
    public static void setzeZertifikat(final KeyStore schluesselspeicher, final Certificate zertifikat, final String alias)
            throws DerbyZertifikatToolsAusnahme {
        try {
            // Under the KeyStore contract, an existing certificate entry with the same alias is
            // replaced.
            schluesselspeicher.setCertificateEntry(alias, zertifikat);
        } catch (final KeyStoreException e) {
            throw new DerbyZertifikatToolsAusnahme("Fehler beim Setzen des Zertifikats, Alias=" + alias, e);
        }
    }

    /**
     * Setzt einen Schlüssel mit seiner Zertifikatskette unter dem angegebenen Alias in einen Schlüsselspeicher ein. Der
     * Schlüsselspeicher wird dabei nicht persistiert.
     *
     * @param schluesselspeicher Schlüsselspeicher, in den der Schlüssel eingesetzt wird
     * @param schluessel Privater Schlüssel
     * @param schluesselPasswort Paßwort, mit dem der Schlüssel im Schlüsselspeicher geschützt wird
     * @param zertifikatkette Zertifikatskette des Schlüssels
     * @param alias Alias des Schlüssels im Schlüsselspeicher
     * @throws DerbyZertifikatToolsAusnahme Fehler beim Setzen des Schlüssels.
     */
    public static void setzeSchluessel(final KeyStore schluesselspeicher, final Key schluessel, final char[] schluesselPasswort,
            final Certificate[] zertifikatkette, final String alias) throws DerbyZertifikatToolsAusnahme {
        try {
            // The key is protected with its own password, which is separate from the password
            // later passed to store().
            schluesselspeicher.setKeyEntry(alias, schluessel, schluesselPasswort, zertifikatkette);
        } catch (final KeyStoreException e) {
            throw new DerbyZertifikatToolsAusnahme("Fehler beim Setzen des Schlüssels, Alias=" + alias, e);
        }
    }

    /**
     * Speichert einen Schlüsselspeicher, geschützt durch das angegebene Passwort, in ein Byte-Array.
     *
     * @param schluesselspeicher zu speichernder Schlüsselspeicher
     * @param passwort Passwort zum Schutz des Schlüsselspeichers
     * @return Inhalt des gespeicherten Schlüsselspeichers
     * @throws DerbyZertifikatToolsAusnahme Fehler beim Speichern des geschützten Schlüsselspeichers.
     */
    public static byte[] speichereSchluesselspeicherInByteArray(final KeyStore schluesselspeicher, final char[] passwort)
            throws DerbyZertifikatToolsAusnahme {
        final var byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // The store can only be written to the stream after load() has been called on it, as
            // happens in erstelleSchluesselspeicher.
            schluesselspeicher.store(byteArrayOutputStream, passwort);
        } catch (final KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException e) {
            throw new DerbyZertifikatToolsAusnahme("Fehler beim Speichern des Schlüsselspeichers", e);
        }

        // The stream is only read on success; on failure the exception is thrown and the partly
        // written bytes are discarded.
        return byteArrayOutputStream.toByteArray();
    }

}
