/*
 * Writes received files encrypted into the backup folder and reads them back.
 * erstelleArchivmetadaten builds the metadata. schreibeBackup writes that metadata as UTF-8 JSON,
 * a zero byte and the file bytes as one stream and encrypts them with a password. The password is
 * derived from the config name, year, month and GUID. Reading rebuilds the same password from the
 * backup file's three parent directory names and its file name, so a backup decrypts with the
 * matching password only while it stays in the configname/year/month layout. Write failures are
 * logged and reported through the injected Abrufprotokollierung, while read failures throw
 * ArchivAusnahme.
 */
package de.braroria.ilabclient.javafx.datenuebertragung;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.ArchivMetadaten;
import de.braroria.ilabclient.javafx.datenstrukturen.Dateibeschreibung;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.ArchivAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.DatumZeitHelper;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.tools.helpers.VerschluesselungHelper;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientschnittstelle.BegleitdateiJson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.text.SimpleDateFormat;

import javax.xml.bind.DatatypeConverter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Schreibt empfangene Dateien verschlüsselt in den Backup-Ordner (&lt;Backup&gt;/&lt;Configname&gt;/&lt;yyyy&gt;/&lt;MM&gt;/&lt;GUID&gt;.*c)
 * und liest sie wieder. Jede Backup-Datei beginnt mit den Archivmetadaten als JSON, gefolgt von einem Null-Byte und
 * den Dateibytes.
 */
public class Backupverwaltung {

    private static final Logger LOG = LogManager.getLogger();

    /** Schlüssel für das Server-Backup (wie in DatenuebertragungAlt) */
    private static final byte[] BACKUP_KEY = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    /**
     * Receives the user-visible failure message from schreibeBackup; no other method here uses it.
     */
    private final Abrufprotokollierung abrufprotokollierung;

    public Backupverwaltung(Abrufprotokollierung abrufprotokollierung) {
        this.abrufprotokollierung = abrufprotokollierung;
    }

    /**
     * Backup-Pfad der Einstellungen oder Default "Backup", bezogen auf das Arbeitsverzeichnis.
     */
    public static String ermittleBackupPfad() {
        // Read from the Datastore client settings on every call, so a changed backup path applies
        // to the next backup without a restart.
        String backupPfad = Datastore.getInstance().getClient().getEinstellungen().getBackupPath();
        if (CommonHelpers.istNullOderWhitespace(backupPfad)) {
            backupPfad = "Backup";
        }
        // The setting is trimmed before Datastore.ermittleArbeitsverzeichnis resolves it, so
        // surrounding spaces in the setting never become part of a directory name.
        return Datastore.ermittleArbeitsverzeichnis(backupPfad.trim()).toString();
    }

    /**
     * Erstellt die Archivmetadaten; Patientendaten kommen bei Nicht-LDT-Formaten aus der Dateibeschreibung und
     * werden durch gefüllte Werte der Begleitdatei ersetzt.
     */
    public static ArchivMetadaten erstelleArchivmetadaten(Config config, String dateiname, String formatId, Date eingang,
            Dateibeschreibung dateibeschreibung, BegleitdateiJson begleitdatei, List<String> befundGuids) {
        // A leading '!' is stripped as in erstelleConfignameFuerBackup, but here a blank name is
        // kept and the name is not sanitized, because it is only stored as a metadata value.
        String configname = config.getConfigname();
        if (CommonHelpers.beginntMit('!', configname)) {
            configname = configname.substring(1);
        }

        // Die Dateiendung wird nur für sonstige Formate gespeichert
        String format = null;
        // Example: "befund.tar.gz" has its last dot at index 10 and yields "gz". A leading dot as
        // in ".hidden", a trailing dot, no dot at all, an extension over 10 characters or one with
        // a path separator such as in "dir.x/file" leave format null.
        if (ArchivMetadaten.FORMAT_ID_ANDERE.equals(formatId) && null != dateiname) {
            int endungAnfang = dateiname.lastIndexOf('.');
            if (endungAnfang > 0 && endungAnfang < dateiname.length() - 1) {
                format = dateiname.substring(endungAnfang + 1);
                if (format.contains("/") || format.contains("\\") || format.length() > 10) {
                    format = null;
                }
            }
        }

        ArchivMetadaten archivMetadaten = new ArchivMetadaten();
        archivMetadaten.setFormatId(formatId);
        archivMetadaten.setFormat(format);
        archivMetadaten.setBefundGuids(befundGuids);
        // eingang must not be null; it is stored as epoch milliseconds.
        archivMetadaten.setEingangszeitpunkt(eingang.getTime());
        archivMetadaten.setDateiname(dateiname);
        // The lab ID comes from the login settings of the given config, so those settings must be
        // present or this call fails.
        archivMetadaten.setLabId(config.getEinstellungen().getAnmeldung().getLabor());
        archivMetadaten.setConfigname(configname);

        // For LDT no patient data is taken from the file description; the companion file below can
        // still supply it.
        if (!ArchivMetadaten.FORMAT_ID_LDT.equals(formatId) && null != dateibeschreibung) {
            archivMetadaten.setNachname(dateibeschreibung.getPatName());
            archivMetadaten.setVorname(dateibeschreibung.getPatVorname());
            archivMetadaten.setGeburtsdatum(dateibeschreibung.getPatGebDatum());
            archivMetadaten.setAnforderungsId(dateibeschreibung.getAuftragsnummerArzt());
            archivMetadaten.setAuftragsnummerLabor(dateibeschreibung.getInterneLabornummer());
            archivMetadaten.setBerichtart(dateibeschreibung.getBerichtart());
            archivMetadaten.setEinsender(dateibeschreibung.getLaborkuerzel());
            archivMetadaten.setBefundart(dateibeschreibung.getBefundtyp());
        }

        // Each text value of the companion file replaces the current one only when it is
        // non-empty. For example, an empty patient name keeps the name from the description. The
        // three timestamps, in contrast, are always overwritten, so a missing or unparsable time
        // sets them to null.
        if (null != begleitdatei) {
            ZoneId zoneId = begleitdatei.ermittleZoneId();
            archivMetadaten.setNachname(textOderErsatz(begleitdatei.getPatNachname(), archivMetadaten.getNachname()));
            archivMetadaten.setVorname(textOderErsatz(begleitdatei.getPatVorname(), archivMetadaten.getVorname()));
            archivMetadaten.setGeburtsdatum(textOderErsatz(begleitdatei.getPatGeburtsdatum(), archivMetadaten.getGeburtsdatum()));
            archivMetadaten.setGrenzwertindikator(textOderErsatz(begleitdatei.getGrenzwertindikator(), archivMetadaten.getGrenzwertindikator()));
            archivMetadaten.setAnforderungsId(textOderErsatz(begleitdatei.getAnforderungsId(), archivMetadaten.getAnforderungsId()));
            archivMetadaten.setAuftragsnummerLabor(textOderErsatz(begleitdatei.getAuftragsnummerLabor(), archivMetadaten.getAuftragsnummerLabor()));
            archivMetadaten.setBerichtart(textOderErsatz(begleitdatei.getBerichtart(), archivMetadaten.getBerichtart()));
            archivMetadaten.setBefundart(textOderErsatz(begleitdatei.getBefundart(), archivMetadaten.getBefundart()));
            archivMetadaten.setLanr(textOderErsatz(begleitdatei.getLanr(), archivMetadaten.getLanr()));
            archivMetadaten.setEinsender(textOderErsatz(begleitdatei.getEinsender(), archivMetadaten.getEinsender()));
            archivMetadaten.setEingangszeitpunktLabor(zeitpunktOderNull(begleitdatei.getEingangszeitpunktLabor(), zoneId));
            archivMetadaten.setBerichtszeitpunkt(zeitpunktOderNull(begleitdatei.getBerichtszeitpunkt(), zoneId));
            archivMetadaten.setAbnahmezeitpunkt(zeitpunktOderNull(begleitdatei.getAbnahmezeitpunkt(), zoneId));
        }

        return archivMetadaten;
    }

    private static String textOderErsatz(String text, String ersatz) {
        // Example: text "" with ersatz "Meier" returns "Meier", while text "Schulz" returns
        // "Schulz" whatever ersatz is.
        return CommonHelpers.istNullOderLeer(text) ? ersatz : text;
    }

    private static Long zeitpunktOderNull(String zeitpunkt, ZoneId zoneId) {
        // Parses in the companion file's time zone with null as fallback, and a null date becomes
        // a null Long rather than 0.
        Date datum = DatumZeitHelper.ermittleDateOderErsatzwert(zeitpunkt, null, zoneId);
        return null == datum ? null : datum.getTime();
    }

    /**
     * Schreibt das Backup verschlüsselt in den Backup-Ordner. Ohne Archivmetadaten wird nichts geschrieben; ein
     * Fehler wird protokolliert und angezeigt.
     *
     * @return true, wenn das Backup geschrieben wurde
     */
    public boolean schreibeBackup(Config config, String backupGuid, InputStream isBackup, String endung, String format,
            Date eingang, ArchivMetadaten archivMetadaten) {
        // ok starts false, so missing metadata, a null encryption result and an IOException all
        // reach the failure report below.
        boolean ok = false;
        if (null != archivMetadaten) {
            // Metadaten als JSON, durch ein Null-Byte abgeschlossen, vor die Dateibytes stellen
            ByteArrayOutputStream kopf = new ByteArrayOutputStream();
            byte[] json = archivMetadaten.zuJson().getBytes(StandardCharsets.UTF_8);
            kopf.write(json, 0, json.length);
            // When reading, the first zero byte is taken as the end of the metadata, so the header
            // JSON must not contain a raw zero byte.
            kopf.write(0);

            // SimpleDateFormat uses the JVM default time zone, so year and month depend on it.
            // Both values go into the directory path and the password.
            SimpleDateFormat sdfJahr = new SimpleDateFormat("yyyy", Locale.ENGLISH);
            SimpleDateFormat sdfMonat = new SimpleDateFormat("MM", Locale.ENGLISH);
            String jahr = sdfJahr.format(eingang);
            String monat = sdfMonat.format(eingang);
            // The same sanitized name serves as directory and password part, so reading can
            // recover it from the directory name.
            String configname = erstelleConfignameFuerBackup(config.getConfigname());
            Path backupVerzeichnis = Paths.get(ermittleBackupPfad(), configname, jahr, monat);
            try {
                // Creates the whole configname/year/month chain when it is missing; an IOException
                // here or while writing is logged and leads to the failure report.
                Files.createDirectories(backupVerzeichnis);
                String datei = backupGuid + endung.toLowerCase(Locale.ENGLISH) + "c"; // z. B. ".binc"
                String kennwort = erstelleBackupKennwort(configname, jahr, monat, backupGuid);
                // The header stream is read before the caller's stream, so the encrypted result
                // holds metadata first and file bytes after it; a null result counts as failure
                // without an exception.
                ByteArrayOutputStream verschluesselt = VerschluesselungHelper.verschluesseleBytes(
                        new SequenceInputStream(new ByteArrayInputStream(kopf.toByteArray()), isBackup), kennwort);
                if (null != verschluesselt) {
                    Files.write(backupVerzeichnis.resolve(datei), verschluesselt.toByteArray());
                    ok = true;
                }
            } catch (IOException e) {
                // The stack trace is logged only in debug mode; otherwise only the exception
                // itself.
                if (Features.isDebug()) {
                    LOG.error(e, e);
                } else {
                    LOG.error(e);
                }
            }
        }
        if (!ok) {
            // The format argument is passed as message parameter for every failure case, including
            // missing metadata.
            abrufprotokollierung.protokolliereAbrufmeldungUndZeigeMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_ARCHIVIERUNG, format);
        }
        return ok;
    }

    /**
     * Datei aus Backup entschlüsseln (ohne Angabe von Metadaten), bei Fehler wird Exception geworfen.
     */
    public static byte[] entschluesseleDateiAusBackup(File dateiAusBackup) throws IOException, ArchivAusnahme {
        // Passes null, so the metadata is still parsed and its format ID checked, but then
        // discarded.
        return entschluesseleDateiMitMetadatenAusBackup(dateiAusBackup, null);
    }

    /**
     * Datei aus Backup entschlüsseln; das Kennwort ergibt sich aus dem Pfad &lt;Configname&gt;/&lt;Jahr&gt;/&lt;Monat&gt;/&lt;GUID&gt;.
     * Übergebene Archivmetadaten werden mit den gelesenen Daten gefüllt.
     */
    static byte[] entschluesseleDateiMitMetadatenAusBackup(File dateiAusBackup, ArchivMetadaten archivMetadaten)
            throws IOException, ArchivAusnahme {
        // Backup file names start with the GUID; keeping the first 36 characters, the length of a
        // textual UUID, drops the extension such as ".pdfc". Shorter names stay whole.
        String guid = dateiAusBackup.getName();
        if (guid.length() > 36) {
            guid = guid.substring(0, 36);
        }
        // Month, year and config name are taken from the three parent directories of the absolute
        // path. A missing parent near the file system root gives an empty string, which builds a
        // password different from the one used when writing.
        File verzeichnisMonat = dateiAusBackup.getAbsoluteFile().getParentFile();
        File verzeichnisJahr = null == verzeichnisMonat ? null : verzeichnisMonat.getParentFile();
        File verzeichnisConfigname = null == verzeichnisJahr ? null : verzeichnisJahr.getParentFile();
        String monat = null == verzeichnisMonat ? "" : verzeichnisMonat.getName();
        String jahr = null == verzeichnisJahr ? "" : verzeichnisJahr.getName();
        String configname = null == verzeichnisConfigname ? "" : verzeichnisConfigname.getName();

        byte[] bytesMitMetadaten = VerschluesselungHelper.entschluesseleBytes(Files.readAllBytes(dateiAusBackup.toPath()),
                erstelleBackupKennwort(configname, jahr, monat, guid));
        // Null or empty output from decryption is treated as an unreadable backup.
        if (CommonHelpers.istNullOderLeer(bytesMitMetadaten)) {
            throw new ArchivAusnahme("Daten konnten nicht entschlüsselt werden");
        }

        // Metadaten und Dateidaten sind durch ein Null-Byte getrennt
        int posTrennzeichen = Helpers.byteArraySearch(bytesMitMetadaten, 0, bytesMitMetadaten.length - 1, (byte) 0);
        // Without a zero byte the data does not have the header layout written by schreibeBackup.
        if (posTrennzeichen < 0) {
            throw new ArchivAusnahme("Daten konnten nicht entschlüsselt werden");
        }
        ArchivMetadaten eingelesen;
        // Any parse failure, runtime exceptions included, is wrapped so that callers handle a
        // single exception type.
        try {
            eingelesen = ArchivMetadaten.vonJson(new String(bytesMitMetadaten, 0, posTrennzeichen, StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new ArchivAusnahme("Daten konnten nicht entschlüsselt werden", e);
        }
        // Only the LDT, PDF and other format IDs are accepted, and missing metadata counts as
        // unknown. Decrypted bytes that merely contain a zero byte but carry no valid metadata are
        // therefore rejected.
        String formatId = null == eingelesen ? null : eingelesen.getFormatId();
        if (!(ArchivMetadaten.FORMAT_ID_LDT.equals(formatId) || ArchivMetadaten.FORMAT_ID_PDF.equals(formatId)
                || ArchivMetadaten.FORMAT_ID_ANDERE.equals(formatId))) {
            throw new ArchivAusnahme("Daten konnten nicht entschlüsselt werden (unbekanntes Format)");
        }
        // Fills the caller's object in place, since the return value carries only the file bytes.
        if (null != archivMetadaten) {
            archivMetadaten.uebernehmeDatenAusObjekt(eingelesen);
        }

        // Everything after the separator is file data; for example, 60 bytes with the separator at
        // index 40 give 60 - 40 - 1 = 19 data bytes.
        byte[] daten = new byte[bytesMitMetadaten.length - posTrennzeichen - 1];
        System.arraycopy(bytesMitMetadaten, posTrennzeichen + 1, daten, 0, daten.length);
        return daten;
    }

    /**
     * Kennwort: SHA-512 über "&lt;Configname&gt;_&lt;yyyyMM&gt;_&lt;GUID&gt;_&lt;Base64 des Backup-Schlüssels&gt;".
     */
    private static String erstelleBackupKennwort(String configname, String jahr, String monat, String guid) {
        // Year and month are joined without a separator. Config name, year and month are trimmed
        // but the GUID is not, so writer and reader must pass identical GUID text.
        String kennwort = configname.trim() + '_' + jahr.trim() + monat.trim() + '_' + guid + '_'
                + DatatypeConverter.printBase64Binary(BACKUP_KEY);
        return VerschluesselungHelper.erstelleHash(kennwort.getBytes(StandardCharsets.UTF_8), "SHA-512");
    }

    /**
     * Configname für das Backup: ohne führendes '!', leer wird zu "_", als Dateiname bereinigt.
     */
    private static String erstelleConfignameFuerBackup(String configname) {
        // Example: "!Praxis" becomes "Praxis", and "!" alone becomes "" and then "_", so the
        // backup always gets a non-blank directory level before sanitizing.
        String name = configname;
        if (CommonHelpers.beginntMit('!', name)) {
            name = name.substring(1);
        }
        if (CommonHelpers.istNullOderWhitespace(name)) {
            name = "_";
        }
        // Trimming comes after sanitizing, so spaces left at either end by
        // Helpers.bereinigeDateiname are removed as well.
        return Helpers.bereinigeDateiname(name).trim();
    }
}
