package de.braroria.ilabcommon.teltetix_encrypt;

import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.JsonWebKey;
import de.braroria.ilabcommon.tools.JsonWebKeyAusnahme;

import braravik.ECC;
import braravik.ECCKey;
import braravik.BraraVikException;

import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hilfen im Zusammenhang mit braravik.
 */
public final class BraraVikHelpers {
    /** Logger. */
    private static final Logger LOGGER = LoggerFactory.getLogger(BraraVikHelpers.class);

    /** Gemeinsamer Fehlermeldungstext für Fehler beim Parsen des Public Keys. */
    private static final String FEHLERMELDUNG_PREFIX = "Fehler beim Parsen des ECC Public Key";

    /** Runtime Key für BraraVik. */
    private static final String RUNTIME_LICENSE = "RUNTIME_LICENSE_PLACEHOLDER";

    /** Demo Schlüssel. */
    public static final String DEMOSCHLUESSEL = "{\"kty\":\"EC\",\"crv\":\"P-521\",\"x\":\"AdeQtxBE5TAyB5WB7IXAzF8zpUPs-V7fnEmhbH64Jxg91MGWjUhuG3x3nghNww6lWYeiCXWAt86AM9770Hr--iCk\",\"y\":\"APzSpup9liWiS3JdeXyOn3mQTxA0IyRO0gAxHZV0aFW63QHBCqoz71aY_MUFYUBDkKUPHRlEnifwp-T_A9MKUz8c\",\"d\":\"AMn4QOGDVmXQhmUwowNheAd7EOqX2ZPx8CpwsxaBVdN9ndn6O39hi2-MCLHpezQqWr1fPox6r7X_ybbhJyanycXa\"}";

    /**
     * Art des zu generierenden JWK Formats
     */
    public enum JwkSchluesselart {
        /** Privater Schlüssel. */
        PRIVAT,
        /** Öffentlicher Schlüssel. */
        OEFFENTLICH
    }

    /**
     * Privater Konstruktor.
     */
    private BraraVikHelpers() {
    }

    /**
     * Deserialisiert einen ECCKey aus dem JWK Format.
     *
     * @param schluesselJson Schlüssel im JWK Format (z.B. <code>{"kty":"EC","crv":"P-521","x":"AdeQ...SpZI","y":"APzS...4QUp"}</code>)
     * @return ECCKey.
     * @throws BraraVikAusnahme falls der ECCKey nicht aus dem JWK String geparsed werden konnte
     */
    public static ECCKey leseEccKey(final String schluesselJson) throws BraraVikAusnahme {
        final JsonWebKey jsonWebKey;
        try {
            jsonWebKey = JsonWebKey.erstelleAusJson(schluesselJson);
        } catch (JsonWebKeyAusnahme ex) {
            throw new BraraVikAusnahme(FEHLERMELDUNG_PREFIX, ex);
        }

        if (!"EC".equals(jsonWebKey.getKty())) {
            throw new BraraVikAusnahme(FEHLERMELDUNG_PREFIX + ": kty != EC");
        }

        // Integer statt int, damit ein fehlendes crv erkannt werden kann;
        // der crv-String wird per switch auf den Algorithmus-Wert von TelteTix abgebildet
        Integer crv = null;

        // wenn crv übergeben wurde validieren
        String wert = jsonWebKey.getCrv();
        if (!CommonHelpers.istNullOderLeer(wert)) {
            // The numbers 0, 1 and 2 must match the reverse mapping in erstelleJwk, otherwise a
            // key would not survive a round trip.
            switch (wert) {
                case "P-256": crv = ECCKey.eaSecp256r1; break;
                case "P-384": crv = ECCKey.eaSecp384r1; break;
                case "P-521": crv = ECCKey.eaSecp521r1; break;
                default: throw new BraraVikAusnahme("crv unbekannt: " + wert);
            }
        }

        byte[] rx = null;
        if (!CommonHelpers.istNullOderLeer(jsonWebKey.getX())) {
            // JWK coordinates use base64url without padding, so the URL decoder is required;
            // invalid input throws IllegalArgumentException, which is not wrapped.
            rx = Base64.getUrlDecoder().decode(jsonWebKey.getX());
        }

        byte[] ry = null;
        if (!CommonHelpers.istNullOderLeer(jsonWebKey.getY())) {
            ry = Base64.getUrlDecoder().decode(jsonWebKey.getY());
        }

        byte[] k = null;
        if (!CommonHelpers.istNullOderLeer(jsonWebKey.getD())) {
            k = Base64.getUrlDecoder().decode(jsonWebKey.getD());
        }

        // The required fields are checked only after all decoding, so a bad crv value fails before
        // a missing x or y is reported.
        if (null == crv) {
            throw new BraraVikAusnahme(FEHLERMELDUNG_PREFIX + ": kein crv ausgelesen");
        } else if (null == rx) {
            throw new BraraVikAusnahme(FEHLERMELDUNG_PREFIX + ": kein rx ausgelesen");
        } else if (null == ry) {
            throw new BraraVikAusnahme(FEHLERMELDUNG_PREFIX + ": kein ry ausgelesen");
        } else {
            try {
                // Without d a public-only key is built; with d the private value comes first in
                // the constructor arguments.
                if (null == k) {
                    return new ECCKey(rx, ry, crv);
                } else {
                    return new ECCKey(k, rx, ry, crv);
                }
            } catch (BraraVikException ex) {
                throw new BraraVikAusnahme(FEHLERMELDUNG_PREFIX, ex);
            }
        }
    }

    /**
     * Erstellt das JWK Json eines ECCKeys.
     *
     * @param eccKey ECC Key
     * @param schluesselart gibt an, ob ein privater oder öffentlicher Schlüssel serialisiert werden soll
     * @return JWK JSON String
     * @throws BraraVikAusnahme Fehler beim Erstellen des JWK Strings
     */
    public static String erstelleJwk(final ECCKey eccKey, final JwkSchluesselart schluesselart) throws BraraVikAusnahme {
        final JsonWebKey jsonWebKey = new JsonWebKey();
        jsonWebKey.setKty("EC");

        final String crv;
        // Algorithms outside 0 to 2 are rejected so that no JWK is produced with a missing crv.
        switch (eccKey.getAlgorithm()) {
            case ECCKey.eaSecp256r1: crv = "P-256"; break;
            case ECCKey.eaSecp384r1: crv = "P-384"; break;
            case ECCKey.eaSecp521r1: crv = "P-521"; break;
            default: throw new BraraVikAusnahme("unbekannter Algorithmus für ECC-Key: " + eccKey.getAlgorithm());
        }
        jsonWebKey.setCrv(crv);
        jsonWebKey.setX(eccKey.getRx());
        jsonWebKey.setY(eccKey.getRy());

        // nur wenn privater Key explizit angefordert wird, den K-Wert der ECCKeys deklarieren
        if (JwkSchluesselart.PRIVAT == schluesselart) {
            jsonWebKey.setD(eccKey.getK());
        }

        return jsonWebKey.erstelleString();
    }

    /**
     * Erstellt ein ECC Key Paar und gibt dieses zurück.
     *
     * @return ECC Key Paar
     * @throws BraraVikAusnahme Fehler beim Erstellen des Schlüssels
     */
    public static ECCKey erstelleEccKey() throws BraraVikAusnahme {
        // secp521r1 is the same curve as P-521, which leseEccKey maps to algorithm 2.
        final String ECC_CURVE = "secp521r1"; // P-521
        ECC ecc = new ECC();
        ecc.setRuntimeLicense(RUNTIME_LICENSE);

        try {
            ecc.createKey(ECC_CURVE);
        } catch (BraraVikException ex) {
            throw new BraraVikAusnahme("Fehler beim Erstellen des ECC-Schlüsselpaars", ex);
        }

        // The returned key holds both the private and the public part.
        return ecc.getKey();
    }

    /**
     * Erzeugt ECC-Instanz für ecies Verschlüsselung und Entschlüsselung.
     *
     * @return ECC Instanz
     */
    public static ECC erstelleEccFuerEcies() throws BraraVikAusnahme {
        // The licence is set before any parameters, as with every ECC instance created here.
        final ECC ecc = erstelleEcc();
        try {
            setzeEciesParameter(ecc);
        } catch (BraraVikException ex) {
            throw new BraraVikAusnahme("Fehler beim Setzen der ECIES-Parameter", ex);
        }

        return ecc;
    }

    /**
     * Erzeugt ECC-Instanz mit gesetzter Runtime-Lizenz.
     *
     * @return ECC Instanz
     */
    private static ECC erstelleEcc() {
        final ECC ecc = new ECC();
        ecc.setRuntimeLicense(RUNTIME_LICENSE);
        return ecc;
    }

    /**
     * Setzt ECC-Instanz auf ecies Verschlüsselung und Entschlüsselung.
     *
     * @param ecc ECC Instanz
     */
    private static void setzeEciesParameter(final ECC ecc) throws BraraVikException {
        // Verschlüsselungsalgorithmus, Schlüsselgröße, HMAC-Algorithmus sowie KDF und deren Hash-Algorithmus
        ecc.setEncryptionAlgorithm(ECC.iesAES);
        // Encryption and decryption must use the same settings; changing one of them makes older
        // ciphertexts unreadable.
        ecc.config("EncryptionKeySize=256");
        ecc.setHMACAlgorithm(ECC.iesHMACSHA256);
        ecc.setKDF("KDF2");
        ecc.setKDFHashAlgorithm(2);
    }

    /**
     * Prueft ob der öffentliche Schlüssel parsebar ist.
     * Im Anschluss verwendbar zum Verschlüsseln.
     *
     * @param schluesselJson Schlüssel im JWK Format
     * @return true, wenn Schlüssel parsebar, false, falls nicht
     */
    public static boolean pruefeOeffentlichenSchluessel(final String schluesselJson) {
        try {
            // Succeeds for private keys too, since a d value is accepted; an
            // IllegalArgumentException from bad base64 also yields false.
            leseEccKey(schluesselJson);
            return true;
        } catch (BraraVikAusnahme ex) {
            LOGGER.error("Fehler beim Prüfen des Schlüssels", ex);
            return false;
        } catch (IllegalArgumentException ex) {
            LOGGER.error("Fehler beim Prüfen des Schlüssels", ex);
            return false;
        }
    }
}
