package de.braroria.ilabclient.common.tools;

import de.braroria.ilabclient.common.datenstrukturen.VersionEinheit;
import de.braroria.ilabclient.common.datenstrukturen.VersionInfo;

import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Klasse mit Helfer-Methoden für den Umgang mit Version-Informationen.
 */
public final class VersionInfoHelper {

    /**
     * Privater Konstruktor, damit eine Instanziierung untersagt ist.
     */
    private VersionInfoHelper() {
    }

    /**
     * Ermittelt eine Version Einheit, wenn an entsprechender Stelle in der Eingabe das gewünschte Schlüssel vorhanden
     * ist. Wird die Version nicht gefunden, wird NULL zurückgegeben.
     * @param versionInfo Versionsinformationen, die durchsucht werden.
     * @param ident IDENT, welches in den Versionen enthalten ist und aus dem VersionObjekt ermittelt werden soll.
     * @return Wenn der gewünschte IDENT in der gelesenen Versionsliste gefunden wurde, das Versionseinheitsobjekt, ansonsten NULL.
     */
    public static VersionEinheit findeVersionEinheit( VersionInfo versionInfo, String ident ) {
        // A null ident returns null straight away, before versionInfo is touched. A null
        // versionInfo with a non-null ident would throw.
        if( null == ident ) {
            return null;
        }

        // A linear scan; if an ident appears more than once, the first match wins.
        for( VersionEinheit ve : versionInfo.getVersionen()) {
            if( ident.equals( ve.getIdent()) ) {
                return ve;
            }
        }

        return null;
    }

    /**
     * Erstellt aus dem zur Laufzeit ermittelten Client ein Default-JSON, das unter dem übergebenen Pfad
     * gespeichert wird. Das Zielverzeichnis wird dabei nicht auf die Existenz überprüft.
     * @param datei Pfad, zum erstellen eines JSONs unter dem Pfad.
     * @throws IOException Wenn die Datei nicht auf dem Dateisystem geschrieben werden konnte.
     */
    public static void erstelleVersionInfoJson(Path datei) throws IOException {
        VersionInfo vi = new VersionInfo();

        String timestampIlabClient = Manifestdaten.getInstance().getTimestamp();
        // Manifestdaten always fills the timestamp, so this minute-resolution fallback
        // ("yyyyMMddHHmm") only guards against a null.
        if (timestampIlabClient == null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.ROOT);
            timestampIlabClient = sdf.format(new Date(System.currentTimeMillis()));
        }

        // Übernimm den ermittelten iLabClient Timestamp für alle Komponenten.
        vi.getVersionen().add(new VersionEinheit("ilabclient", timestampIlabClient));
        // All four components get the same timestamp, so they appear to be at the same version.
        vi.getVersionen().add(new VersionEinheit("itech", timestampIlabClient));
        vi.getVersionen().add(new VersionEinheit("java", timestampIlabClient));
        vi.getVersionen().add(new VersionEinheit("xkm", timestampIlabClient));

        String json = vi.zuJson();
        // The JSON overwrites any existing file at this path. A missing parent directory makes
        // this throw an IOException.
        FileHelper.schreibeText(datei.toFile(), json);
    }
}
