package de.braroria.ilabclient.javafx.tools.helpers;

import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.VerschluesselungAusnahme;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

/**
 * Helper-Objekt für Verschlüsselungsvorgänge
 */
public final class VerschluesselungHelper {
    /**
     * Key length in bits used when the caller passes 0.
     */
    private static final int SCHLUESSELLAENGE_STANDARD = 128;

    /**
     * Hashverfahren, die in-situe effektiv genutzt werden
     */
    public enum HashAlgorithmus {
        /**
         * Each constant holds the exact name passed to MessageDigest.getInstance.
         */
        MD5("MD5"),
        SHA_256("SHA-256");

        private final String algorithmus;

        HashAlgorithmus(String algorithmus) {
            this.algorithmus = algorithmus;
        }

        public String getAlgorithmus() {
            return algorithmus;
        }
    }

    /**
     * Keine Objekte des Objekts
     */
    private VerschluesselungHelper() {

    }

    /**
     * Verschlüsselt eine PDF-Datei mit den übergebenen Zugangsdaten und erzeugt eine entsprechende Datei
     *
     * @param pdfQuelle        Datei, die verschlüsselt werden soll
     * @param pdfZiel          Zieldatei für die verschlüsselte Version
     * @param kennwort         Kennwort, über das die Datei erzeugt und auch wieder geöffnet werden kann
     * @param algorithmus      Algorithmus, über den die Datei erzeugt werden soll
     * @param schluessellaenge Schlüssellänge, die für die Verschlüsselung verwendet werden soll. 0 wird zu Standard, also 128
     */
    public static void verschluesselePDF(
            File pdfQuelle,
            File pdfZiel,
            String kennwort,
            String algorithmus,
            int schluessellaenge
    ) throws IOException {

        // Behaves exactly like PDFHelper.verschluesselePDF.
        try (PDDocument pdDocument = Loader.loadPDF(pdfQuelle)) {
            AccessPermission accessPermission = new AccessPermission();
            StandardProtectionPolicy standardProtectionPolicy = new StandardProtectionPolicy(kennwort, kennwort, accessPermission);
            standardProtectionPolicy.setEncryptionKeyLength(schluessellaenge == 0 ? SCHLUESSELLAENGE_STANDARD : schluessellaenge);

            if ("AES".equalsIgnoreCase(algorithmus)) {
                standardProtectionPolicy.setPreferAES(true);
            } else if ("RC4".equalsIgnoreCase(algorithmus)) {
                standardProtectionPolicy.setPreferAES(false);
            }

            standardProtectionPolicy.setPermissions(accessPermission);

            pdDocument.protect(standardProtectionPolicy);
            pdDocument.save(pdfZiel);
        }
    }

    /**
     * Erzeugt einen Hash des übergebenen Strings mit dem angegebenen Verfahren.
     * NICHT BEI SICHERHEITRELEVANTEN VORGÄNGEN VERWENDEN.
     */
    public static String computeHashString(String data, HashAlgorithmus hashAlgorithmus) {
        try {
            // UTF-8 makes the hash independent of the platform default charset.
            byte[] bytesOfMessage = data.getBytes(StandardCharsets.UTF_8);

            MessageDigest md = MessageDigest.getInstance(hashAlgorithmus.getAlgorithmus());
            byte[] hashBytes = md.digest(bytesOfMessage);
            return CommonHelpers.konvertiereZuHex(hashBytes, true);
        } catch (NoSuchAlgorithmException e) {
            if (Features.isDebug()) {
                Helpers.LOG.error(e, e);
            } else {
                Helpers.LOG.error(e);
            }
            // Returns an empty string instead of throwing, so callers cannot tell a missing
            // algorithm apart from a regular result by exception.
            return "";
        }
    }

    /**
     * Erstellt einen speziellen {@link OutputStream}, der, als solcher im Programm behandelt, übergebene bytes an den
     * zugrundeliegenden Datenstrom reicht und dabei noch verschlüsselt. (Aus Gründen der Abstraktion ist dieser Cipher auch
     * noch ein Stream)
     *
     * @param ausgabe Datenstrom, auf den geschrieben werden soll
     * @param kennwort zugangsdaten, die zur Verschlüsselung verwendet werden sollen
     * @return den verschlüsselnden {@link OutputStream}
     */
    public static CipherOutputStream erstelleCipherOutputStream(OutputStream ausgabe, String kennwort) throws VerschluesselungAusnahme {
        SecretKeySpec key = generiereKey(kennwort);
        return erstelleCipherOutputStream(ausgabe, key);
    }

    public static CipherOutputStream erstelleCipherOutputStream(OutputStream ausgabe, SecretKeySpec key) throws VerschluesselungAusnahme {
        IvParameterSpec iv = generiereIV();

        try {
            // The IV is written unencrypted ahead of any ciphertext, so the stream layout is 16 IV
            // bytes followed by the ciphertext. Both erstelleCipherInputStream and
            // entschluesseleBytes read the IV first.
            ausgabe.write(iv.getIV());

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);

            // The caller must close the returned stream. Only then is the final padded block
            // written.
            return new CipherOutputStream(ausgabe, cipher);
        } catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            throw new VerschluesselungAusnahme("Fehler beim Verschlüsseln", e);
        }
    }

    /**
     * Erstellt einen speziellen {@link InputStream}, der, als solcher im Programm behandelt, übergebene bytes an den
     * zugrundeliegenden Datenstrom reicht und dabei noch entschlüsselt. (Aus Gründen der Abstraktion ist dieser Cipher auch
     * noch ein Stream)
     *
     * @param eingabe Datenstrom, aus dem entschlüsselt werden soll
     * @param key geheimer Schlüssel, der zur Entschlüsselung verwendet werden soll
     * @return den entschlüsselnden {@link InputStream}
     */
    public static CipherInputStream erstelleCipherInputStream(InputStream eingabe, SecretKeySpec key) throws VerschluesselungAusnahme {
        try {
            // 16 bytes is the AES block size and the length of the IV written by generiereIV.
            byte[] ivBytes = new byte[16];
            // A single read must deliver all 16 IV bytes. Fewer bytes, or -1 at end of stream,
            // count as too short.
            if (eingabe.read(ivBytes, 0, 16) < 16) {
                throw new VerschluesselungAusnahme("Fehler beim Entschlüsseln: iv zu kurz");
            }

            IvParameterSpec iv = new IvParameterSpec(ivBytes);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);

            return new CipherInputStream(eingabe, cipher);
        } catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            throw new VerschluesselungAusnahme("Fehler beim Entschlüsseln", e);
        }
    }

    /**
     * Entschlüsselt eine gewisse Anzahl von Bytes
     *
     * @param eingabe Byte-Array, das entschlüsselt werden soll
     * @param kennwort Kennwort, mit dem das Array entschlüsselt werden soll.
     * @return entschlüsseltes Byte-Array
     */
    public static byte[] entschluesseleBytes(byte[] eingabe, String kennwort) {
        // If the input holds fewer than 16 bytes, the stream variant returns null and toByteArray
        // throws a NullPointerException.
        return entschluesseleBytes(new ByteArrayInputStream(eingabe), kennwort).toByteArray();
    }

    private static ByteArrayOutputStream entschluesseleBytes(InputStream eingabe, SecretKeySpec key, IvParameterSpec iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);

            return cryptBytes(eingabe, cipher);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            Helpers.LOG.error(e);
        }

        // Null is returned only when setting up the cipher fails.
        return null;
    }

    /**
     * Entschlüsselt Bytes eines Datenstroms und packt das Ergebnis in einen Nutzdatenstrom
     *
     * @param eingabe Datenstrom, der entschlüsselt werden soll. Der Initialisierungsvektor wird zuerst aus dem Datenstrom gelesen.
     * @param kennwort Kennwort, mit dem das Decryptobjekt erzeugt wird.
     * @return Nutzdatenstrom mit entschlüsselten Bytes, bzw. null (Eingabe zu kurz) oder leer (z. B. falsches Kennwort) bei einem Fehler
     */
    public static ByteArrayOutputStream entschluesseleBytes(InputStream eingabe, String kennwort) {
        // Einlesen des initialen IV
        byte[] ivBytes = new byte[16];
        try {
            // A single read must deliver the whole IV. Fewer bytes are treated as input that is
            // too short.
            if (eingabe.read(ivBytes, 0, 16) < 16) {
                Helpers.LOG.error("Entschlüsselung: Eingabe zu kurz.");
                return null;
            }
        } catch (IOException e) {
            Helpers.LOG.error(e);
            return null;
        }
        IvParameterSpec iv = new IvParameterSpec(ivBytes);

        // Uses the same key derivation as encryption, so the same password always yields the same
        // key.
        SecretKeySpec key = generiereKey(kennwort);

        return entschluesseleBytes(eingabe, key, iv);
    }

    private static IvParameterSpec generiereIV() {
        // Generierung des zufälligen IV
        SecureRandom random = new SecureRandom();

        byte[] iv = new byte[16];
        random.nextBytes(iv);

        return new IvParameterSpec(iv);
    }

    private static SecretKeySpec generiereKey(String kennwort) {
        try {
            MessageDigest mdSHA = MessageDigest.getInstance("SHA-1");
            // The SHA-1 digest is 20 bytes, and only its first 16 are kept, which gives a 128-bit
            // AES key.
            byte[] keyBytes = Arrays.copyOf(mdSHA.digest(kennwort.getBytes(StandardCharsets.UTF_8)), 16);
            return new SecretKeySpec(keyBytes, "AES");
        } catch (NoSuchAlgorithmException e) {
            Helpers.LOG.error(e);
        }

        // Null is returned only when SHA-1 is unavailable.
        return null;
    }

    /**
     * Erzeugt Hash für angegebene Daten
     *
     * @param eingabe    Daten, die gehasht werden sollen
     * @param algorithmus Einstellungen, mit denen der Hash erzeugt wird.
     * @return den Hash als Hex-String
     */
    public static String erstelleHash(byte[] eingabe, String algorithmus) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithmus);
            byte[] hashBytes = digest.digest(eingabe);

            StringBuilder hexHashBuilder = new StringBuilder();

            for (byte hashByte : hashBytes) {
                // "%02x" turns each signed byte into two lowercase hex digits. For example, byte
                // -1 becomes "ff" and byte 10 becomes "0a".
                hexHashBuilder.append(String.format("%02x", hashByte));
            }

            return hexHashBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            Helpers.LOG.error(e);
            // Returns null here, unlike computeHashString, which returns an empty string.
            return null;
        }
    }

    /**
     * Verschlüsselt ein Byte-Array mit einem generierten IV und einem angegebenen Kennwort
     *
     * @param eingabe Byte-Array, das verschlüsselt werden soll
     * @param kennwort    Kennwort, das verwendet werden soll
     * @return die verschlüsselten Bytes
     */
    public static byte[] verschluesseleBytes(byte[] eingabe, String kennwort) {
        return verschluesseleBytes(new ByteArrayInputStream(eingabe), kennwort).toByteArray();
    }

    /**
     * Verschlüsselt einen String mit einem generierten IV und einem angegebenen Kennwort
     *
     * @param eingabe String, der verschlüsselt werden soll
     * @param kennwort    Kennwort, das verwendet werden soll
     * @return die verschlüsselten Bytes
     */
    public static byte[] verschluesseleString(String eingabe, String kennwort) {
        // The string is encrypted as its UTF-8 bytes.
        return verschluesseleBytes(new ByteArrayInputStream(eingabe.getBytes(StandardCharsets.UTF_8)), kennwort).toByteArray();
    }

    /**
     * Verschlüsselt eine Reihe Bytes mit einem generierten IV und einem angegebenen Kennwort
     *
     * @param eingabe Datenstrom, der verschlüsselt werden sollen
     * @param kennwort    Kennwort, das verwendet werden soll
     * @return Bytes mit verschlüsselten Daten
     */
    public static ByteArrayOutputStream verschluesseleBytes(InputStream eingabe, String kennwort) {
        IvParameterSpec iv = generiereIV();
        SecretKeySpec key = generiereKey(kennwort);

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The IV precedes the ciphertext. PKCS5 padding always adds 1 to 16 bytes, so 16 input
            // bytes give 32 cipher bytes, or 48 in total.
            baos.write(iv.getIV());
            verschluesseleBytes(eingabe, key, iv).writeTo(baos);
            return baos;
        } catch (IOException e) {
            Helpers.LOG.error(e);
        }

        return null;
    }

    private static ByteArrayOutputStream verschluesseleBytes(InputStream eingabe, SecretKeySpec key, IvParameterSpec iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);

            return cryptBytes(eingabe, cipher);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            Helpers.LOG.error(e);
        }

        return null;
    }

    private static ByteArrayOutputStream cryptBytes(InputStream eingabe, Cipher cipher) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            // Reads in 16 KiB chunks. These need not match the block size, because the Cipher
            // buffers incomplete blocks between update calls.
            int bufferGroesse = 16384;
            int bytesGelesen = 0;
            byte[] eingabeBuffer = new byte[bufferGroesse];
            while (bytesGelesen > -1) {
                bytesGelesen = eingabe.read(eingabeBuffer);

                if (bytesGelesen == -1) {
                    // At end of stream, doFinal runs exactly once and adds or checks and removes
                    // the padding.
                    byte[] ausgabe = cipher.doFinal();
                    baos.write(ausgabe);
                    return baos;
                }

                byte[] ausgabe =  cipher.update(eingabeBuffer, 0, bytesGelesen);

                // update returns null when the data so far does not complete a block, so null is
                // treated as no output.
                if (ausgabe == null) {
                    ausgabe = new byte[0];
                }

                baos.write(ausgabe);
            }
        } catch (IOException | IllegalBlockSizeException | BadPaddingException e) {
            Helpers.LOG.error(e);
            // On failure, for example a BadPaddingException from a wrong password, the buffer is
            // emptied. An empty stream is returned, not null.
            baos.reset();
        }

        return baos;
    }
}
