package de.braroria.ilabcommon.tools;

import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashSet;
import java.util.Set;

/**
 * Helfer-Klasse zur Arbeit mit dem Dateisystem.
 */
public final class DateisystemHelper {

    /**
     * Regex zur Suche nach ungueltigen Zeichen im Verzeichnisnamen. Separatoren werden nicht überprüft.
     */
    private static final String UNGUELTIGE_ZEICHEN_VERZEICHNIS_REGEX = "[\\p{C}\"<>|:*?]";

    /**
     * Regex zur Suche nach ungueltigen Zeichen im Dateinamen. Separatoren werden auch überprüft.
     */
    private static final String UNGUELTIGE_ZEICHEN_DATEINAME_REGEX = "[\\p{C}\"<>|:*?\\\\/]";

    /**
     * Dieses Enum gibt an ob überprüft werden soll ob die Eingabe Ungültige Zeichen eines Dateinamens
     * enthält, oder ob es sich um eine Verzeichnisnamens-Eingabe handelt.
     */
    private enum Modus {
        DATEINAME,
        VERZEICHNIS
    }

    /**
     * Versteckter Konstruktor
     */
    private DateisystemHelper() {

    }

    /**
     * Entfernt alle ungültigen Zeichen auf die überprüft wird aus {@code eingabe}.
     * Diese Methode überprüft auch Pfadentrenner auf Gültigkeit.
     *
     * @param eingabe Ein eingegebener String, welcher ein gültiger Dateiname sein soll.
     * @return Einen validierten Dateinamen-String ohne ungültige Zeichen.
     */
    public static String entferneUngueltigeZeichenAusDateiname(final String eingabe) {
        return entferneUngueltigeZeichen(eingabe, Modus.DATEINAME);
    }

    /**
     * Entfernt alle ungültigen Zeichen auf die überprüft wird aus {@code eingabe}.
     * Diese Methode überprüft keine Pfadentrenner auf Gültigkeit. Deshalb ist der returnwert der Methode
     * nur valide, falls der String keinen Separator enthält.
     *
     * @param eingabe Ein eingegebener String, welcher ein gültiger Verzeichnisname sein soll.
     * @return Einen validierten Verzeichnis-String ohne ungültige Zeichen.
     */
    public static String entferneUngueltigeZeichenAusVerzeichnis(final String eingabe) {
        return entferneUngueltigeZeichen(eingabe, Modus.VERZEICHNIS);
    }

    /**
     * Interne Methode zum ausfiltern ungültiger Zeichen zur Benennung von Verzeichnissen oder Pfaden
     *
     * @param eingabe Der zu bereinigende Verzeichnis-/Dateiname.
     * @return Der String ohne enthaltene ungültige Zeichen.
     */
    private static String entferneUngueltigeZeichen(final String eingabe, final Modus modus) {
        // null passes through unchanged instead of throwing.
        if (null == eingabe) {
            return null;
        }
        if (Modus.VERZEICHNIS == modus) {
            // \p{C} removes control and other non-printable characters, and the listed punctuation
            // is removed too; slashes are kept so that nested paths survive.
            return eingabe.replaceAll(UNGUELTIGE_ZEICHEN_VERZEICHNIS_REGEX, "");
        }
        // Backslash and slash are also removed here, so the result is always a single name
        // component. Example: "a/b:c" becomes "abc".
        return eingabe.replaceAll(UNGUELTIGE_ZEICHEN_DATEINAME_REGEX, "");
    }

    /**
     * Setzt auf dem angegebenen Dateisystem Objekt Leseschreibberechtigungen für Owner, Group und Others,
     * wenn das Dateisystem Posix-Dateiattribute unterstützt.
     * 
     * @param dateipfad
     * @throws IOException
     */
    public static void setzeLeseSchreibberechtigungenPosix( Path dateipfad) throws IOException{
        // The file store is resolved from the path, so the path must already exist or an
        // IOException is thrown.
        FileStore fs = Files.getFileStore( dateipfad);
        // On non-POSIX file systems, for example Windows NTFS, nothing is changed and no error is
        // raised.
        if( fs.supportsFileAttributeView( PosixFileAttributeView.class)){
            Set<PosixFilePermission> berechtigungen = new HashSet<>();
            berechtigungen.add( PosixFilePermission.OWNER_READ);
            berechtigungen.add( PosixFilePermission.OWNER_WRITE);
            berechtigungen.add( PosixFilePermission.GROUP_READ);
            berechtigungen.add( PosixFilePermission.GROUP_WRITE);
            berechtigungen.add( PosixFilePermission.OTHERS_READ);
            berechtigungen.add( PosixFilePermission.OTHERS_WRITE);
            // This replaces the whole permission set, so any execute bits are removed; the result
            // is mode 0666.
            Files.setPosixFilePermissions( dateipfad, berechtigungen );
        }
    }
}
