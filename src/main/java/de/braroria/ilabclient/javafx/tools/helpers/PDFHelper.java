package de.braroria.ilabclient.javafx.tools.helpers;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

/**
 * Helper-Objekt zum Interagieren mit PDF-Dateien
 */
public final class PDFHelper {
    /**
     * Key length in bits used when the caller passes 0.
     */
    private static final int SCHLUESSELLAENGE_STANDARD = 128;

    private PDFHelper() {

    }

    /**
     * Verschlüsselt eine PDF-Datei mit den übergebenen Zugangsdaten und erzeugt eine entsprechende Datei
     *
     * @param pdfQuelle Datei, die verschlüsselt werden soll
     * @param pdfZiel Zieldatei für die verschlüsselte Version
     * @param kennwort Kennwort, über das die Datei erzeugt und auch wieder geöffnet werden kann
     * @param algorithmus Algorithmus, über den die Datei erzeugt werden soll
     * @param schluessellaenge Schlüssellänge, die für die Verschlüsselung verwendet werden soll. 0 wird zu Standard, also 128
     */
    public static void verschluesselePDF(
            File pdfQuelle,
            File pdfZiel,
            String kennwort,
            String algorithmus,
            int schluessellaenge
    ) throws IOException {

        try (PDDocument pdDocument = Loader.loadPDF(pdfQuelle)) {
            AccessPermission accessPermission = new AccessPermission();
            // The same kennwort serves as owner and user password, so the one password opens the
            // file and also grants owner rights.
            StandardProtectionPolicy standardProtectionPolicy = new StandardProtectionPolicy(kennwort, kennwort, accessPermission);
            // Only 0 is mapped to the default. Any other value, including negative ones, goes to
            // PDFBox unchanged.
            standardProtectionPolicy.setEncryptionKeyLength(schluessellaenge==0 ? SCHLUESSELLAENGE_STANDARD : schluessellaenge);

            // Any other value, including null, leaves PDFBox's default AES preference untouched.
            // Comparing on the constant avoids a NullPointerException.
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
}
