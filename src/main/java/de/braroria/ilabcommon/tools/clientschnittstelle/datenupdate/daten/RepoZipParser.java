package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten;

import static de.braroria.ilabcommon.tools.CommonHelpers.istNullOderLeer;
import static de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.UpdateDatenKonstanten.DATEINAME_ENDUNG_INFO_JSON;
import static de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.UpdateDatenKonstanten.DATEINAME_REPO_INFO_JSON;

import com.google.gson.GsonBuilder;
import com.google.gson.Strictness;

import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.InfoJsonBasis;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.time.Instant;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

/**
 * Basisklasse für alle Funktionen zum Einlesen und Auswerten von Repo-Zip-Dateien.
 */
public abstract class RepoZipParser {


    /** Pattern zum Finden einer verzeichnis.info.json-Datei. */
    private static final Pattern PATTERN_VERZEICHNIS_INFO_JSON = Pattern.compile("(?i)^\\d{4}_[^/]+.*/" + Pattern.quote("verzeichnis.info.json") + "$");
    /** Pattern zum Finden einer info.json-Datei mit einem Datentyp in ihrem Dateinamen. */
    private static final Pattern PATTERN_DATENTYP_INFO_JSON = Pattern.compile("(?i)^\\d{4}_[^/]+/.+\\.([^\\.]+)" + Pattern.quote(".info.json") + "$");
    /** Pattern zum Entfernen des Datentyps aus dem Dateinamen einer info.json-Datei. */
    private static final Pattern PATTERN_ENDUNG_DATENTYP_INFO_JSON = Pattern.compile("(?i)\\.([^\\.]+)?" + Pattern.quote(".info.json") + "$");

    /** Informationen zum Repository, die aus dem Root der Zip-Datei eingelesen wurden. */
    protected RepoInfoJson infoJson;

    /** Map von Dateinamen auf InfoJsonBasis. */
    protected Map<String, InfoJsonBasis> dateinameInfoMap = new HashMap<>();
    /** Map von Dateinamen auf InfoJson als String. */
    protected Map<String, String> dateinameInfoStringMap = new HashMap<>();

    /** Map von Ids auf Dateinamen. */
    protected Map<UUID, String> idDateinameMap = new HashMap<>();

    /** Map von Verzeichnissen auf Inhalt verzeichnis.info.json-Dateien. */
    protected Map<String, RepoVerzeichnisInfoJson> verzeichnisInfoMap = new HashMap<>();


    /**
     * Liest Datei mit dem Repository ein und speichert die wichtigsten Infos ab.
     * 
     * @param zipDatei
     *            Inputstream der Zip-Datei mit dem Repository.
     * @throws IOException
     *             Fehler beim Zugriff auf die Datei.
     */
    protected void leseRepoEin(InputStream zipDatei) throws IOException {
        // The stream is closed when reading ends, so the caller's InputStream is closed too;
        // entries are read in stream order and each one must be fully consumed before the next
        // getNextEntry.
        try (ZipInputStream zis = new ZipInputStream(zipDatei)) {
            ZipEntry ze;
            while (null != (ze = zis.getNextEntry())) {
                if (ze.isDirectory()) {
                    continue;
                }

                String name = ze.getName();
                // Only an exact root entry named repo.info.json counts; the same name inside a
                // folder falls through to the patterns below.
                if (DATEINAME_REPO_INFO_JSON.equals(name)) {
                    // If the zip holds more than one matching root entry, the last one read wins.
                    this.infoJson = leseJson(zis, RepoInfoJson.class);
                } else if (PATTERN_VERZEICHNIS_INFO_JSON.matcher(name).matches()) {
                    // The key is the folder that holds the file, e.g.
                    // "0010_daten/sub/verzeichnis.info.json" is stored under "0010_daten/sub".
                    String verzeichnis = ermittleVerzeichnis(name).orElse(null);
                    if (null != verzeichnis) {
                        this.verzeichnisInfoMap.put(
                                verzeichnis,
                                leseJson(zis, RepoVerzeichnisInfoJson.class));
                    }
                } else {
                    // Group 1 is the last dot-separated part before ".info.json", e.g.
                    // "0010_a/x.layout.info.json" yields "layout"; files directly under the first
                    // folder with a plain ".info.json" name need a dot before the type to match.
                    Matcher datentypInfoJsonMatcher = PATTERN_DATENTYP_INFO_JSON.matcher(name);
                    if (datentypInfoJsonMatcher.matches()) {
                        String datentyp = datentypInfoJsonMatcher.group(1);
                        // The raw text is read once and kept both as a string and as parsed
                        // object, since the stream cannot be read twice.
                        String json = leseString(zis);
                        // The key drops type and suffix, e.g. "0010_a/x.layout.info.json" becomes
                        // "0010_a/x"; two files differing only in type overwrite each other here.
                        String pfad = entferneInfoJson(name);
                        dateinameInfoStringMap.put(pfad, json);
                        InfoJsonBasis infoJsonBasis = leseJson(json, InfoJsonBasis.class);
                        // The type is stored in upper case with a fixed locale, so "layout"
                        // becomes "LAYOUT" regardless of the system locale.
                        infoJsonBasis.setTyp(datentyp.toUpperCase(Locale.GERMANY));
                        dateinameInfoMap.put(pfad, infoJsonBasis);
                    }
                }
            }
        }

        // The id index is built only after all entries are read; entries without id are left out,
        // and for a duplicate id the last one iterated wins, with HashMap order not defined.
        dateinameInfoMap.forEach((dateiname, info) -> {
            if (null != info.getId()) {
                idDateinameMap.put(info.getId(), dateiname);
            }
        });

        // A zip without repo.info.json still leaves infoJson non-null, so callers can use it
        // without a null check.
        if (null == this.infoJson) {
            this.infoJson = new RepoInfoJson();
        }
    }

    /** Enthält einen Pfad und Inhalt als byte-Array. */
    public class InhaltDatei {
        /** Pfad zur Datei innerhalb der ZIP-Datei. */
        private String pfad;
        /** Inhalt des Dateieintrags. */
        private byte[] bytes;

        /** Konstruktor. */
        public InhaltDatei(String pfad, byte[] bytes) {
            this.pfad = pfad;
            this.bytes = bytes;
        }

        /**
         * @return Pfad zur Datei innerhalb der ZIP-Datei.
         */
        public String getPfad() {
            return pfad;
        }

        /**
         * @param pfad
         *            Pfad zur Datei innerhalb der ZIP-Datei
         */
        public void setPfad(String pfad) {
            this.pfad = pfad;
        }

        /**
         * @return Inhalt des Dateieintrags
         */
        public byte[] getBytes() {
            return bytes;
        }

        /**
         * @param bytes
         *            Inhalt des Dateieintrags
         */
        public void setBytes(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    /**
     * Liest den Inhalt der nächsten Datei ein.
     * 
     * @param zis
     *            Inputstream der Zip-Datei.
     * @return Pfad und Inhalt der Datei. Oder null, wenn das Ende des Streams erreicht ist.
     * @throws IOException
     *             Fehler beim Zugriff auf die Datei.
     */
    protected InhaltDatei leseNaechsteDatei(ZipInputStream zis) throws IOException {
        ZipEntry ze;
        while (null != (ze = zis.getNextEntry())) {
            if (ze.isDirectory()) {
                continue;
            }

            String name = ze.getName();
            // Metadata files are skipped, so only content entries are returned; a file named
            // exactly "info.json" at the root is skipped as well.
            if ("info.json".equals(name) || name.endsWith(DATEINAME_ENDUNG_INFO_JSON)) {
                continue;
            }

            // Reads the current entry to its end so the next call can move on with getNextEntry.
            return new InhaltDatei(name, IOUtils.toByteArray(zis));
        }
        return null;
    }

    /**
     * Extrahiert die gewünschte Datei aus der Zip-Datei.
     * 
     * @param zipFile
     *            Die Zip-Datei
     * @param dateiname
     *            Name der gesuchten Datei relativ zum Root.
     * @return Inhalt der Datei oder null, falls die Datei nicht gefunden wurde.
     * @throws IOException
     *             Fehler beim Lesen der Zip-Datei.
     */
    protected byte[] ladeDatei(ZipFile zipFile, String dateiname) throws IOException {
        // Scans all entries linearly; the first non-directory entry with exactly the given name is
        // returned.
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            try {
                ZipEntry entry = entries.nextElement();
                if (!dateiname.equals(entry.getName())) {
                    continue;
                }
                if (entry.isDirectory()) {
                    continue;
                }
                return IOUtils.toByteArray(zipFile.getInputStream(entry));
            } catch (IllegalArgumentException | ZipException e) {
                throw new IOException("Fehler beim Lesen eines Zip-Eintrags", e);
            }
        }
        return null;
    }

    /**
     * Extrahiert die gewünschte Datei aus dem InputStream.
     * 
     * @param zis
     *            Inputstream der Zip-Datei.
     * @param dateiname
     *            Name der gesuchten Datei relativ zum Root.
     * @return Inhalt der Datei oder null, falls die Datei nicht gefunden wurde.
     * @throws IOException
     *             Fehler beim Lesen des InputStreams.
     */
    protected byte[] ladeDatei(ZipInputStream zis, String dateiname) throws IOException {
        ZipEntry ze;
        // Consumes the stream up to the found entry; entries before it can no longer be read from
        // this stream.
        while (null != (ze = zis.getNextEntry())) {
            if (ze.isDirectory()) {
                continue;
            }

            if (dateiname.equals(ze.getName())) {
                if (!ze.isDirectory()) {
                    return IOUtils.toByteArray(zis);
                }
            }
        }
        return null;
    }

    /**
     * Liest ein JSON-Objekt von der Zip-Input-Datei ab.
     * 
     * @param zis
     *            Inputstream, an dessen aktueller Position das JSON-Objekt ist.
     * @param clazz
     *            Klasse für die Deserialisierung des JSON-Objekts.
     * @param <T>
     *            Klasse für die Deserialisierung des JSON-Objekts.
     * @return Ein Objekt von der deserialisierten JSON-Datei.
     * @throws IOException
     *             Fehler beim Zugriff auf die Datei.
     */
    private <T> T leseJson(ZipInputStream zis, Class<T> clazz) throws IOException {
        String json = leseString(zis);
        return leseJson(json, clazz);
    }

    /**
     * Liest den aktuellen Eintrag der Zip-Input-Datei als UTF-8-String ein.
     * 
     * @param zis
     *            Inputstream, an dessen aktueller Position das JSON-Objekt ist.
     * @return JSON als String.
     * @throws IOException
     *             Fehler beim Zugriff auf die Datei.
     */
    private String leseString(ZipInputStream zis) throws IOException {
        return new String(IOUtils.toByteArray(zis), StandardCharsets.UTF_8);
    }

    /**
     * Deserialisiert ein JSON-Objekt aus einem String.
     *
     * @param json
     *          JSON als String.
     * @param clazz
     *          Klasse für die Deserialisierung des JSON-Objekts.
     * @param <T>
     *          Klasse für die Deserialisierung des JSON-Objekts.
     * @return Ein Objekt von der deserialisierten JSON-Datei.
     * @throws IOException
     *          Fehler beim Zugriff auf die Datei.
     */
    private <T> T leseJson(String json, Class<T> clazz) throws IOException {
        // Lenient parsing accepts JSON that strict parsing would reject; an empty string yields
        // null instead of an object.
        return new GsonBuilder()
                .setStrictness(Strictness.LENIENT)
                .create()
                .fromJson(json, clazz);
    }

    /**
     * Entfernt den Datentyp und die info.json-Endung vom übergebenen Dateinamen.
     * 
     * @param name
     *            Bezeichnung der info.json-Datei.
     * @return Dateiname ohne Datentyp und info.json-Endung.
     */
    private String entferneInfoJson(String name) {
        // Removes only the last type part and the suffix, e.g. "a/b.c.layout.info.json" becomes
        // "a/b.c".
        return PATTERN_ENDUNG_DATENTYP_INFO_JSON
                .matcher(name)
                .replaceFirst("");
    }

    /**
     * Gibt den Unterbereich zurück, der aus den verzeichnis.info.json-Dateien der Verzeichnisse
     * des Pfads übernommen wird.
     * 
     * @param pfad
     *            Pfad der Datei.
     * @return Unterbereich der übernommen werden soll.
     */
    @SuppressWarnings({ "OptionalGetWithoutIsPresent", "java:S3655" })
    protected Optional<String> ermittleUnterbereich(String pfad) {
        // An empty unterbereich counts as missing, so the result is either non-empty or absent.
        return ermittleVerzeichnisInfo(pfad)
                .filter(v -> !istNullOderLeer(v.getUnterbereich()))
                .map(RepoVerzeichnisInfoJson::getUnterbereich);
    }

    /**
     * Ermittelt die RepoVerzeichnisInfoJson.
     * 
     * @param pfad
     *            Pfad der Datei innerhalb der ZIP-Datei.
     * @return Optional entweder mit Verzeichnisinformationen oder Leer.
     */
    @SuppressWarnings("java:S3655")
    protected Optional<RepoVerzeichnisInfoJson> ermittleVerzeichnisInfo(String pfad) {
        // Walks from the file's folder up to the top folder; for each field the nearest folder
        // that sets it wins, e.g. bereich from "0010_a/sub" beats bereich from "0010_a".
        RepoVerzeichnisInfoJson verzeichnisInfo = new RepoVerzeichnisInfoJson();
        String pfadVerwenden = pfad;
        while (pfadVerwenden.contains("/")) {
            String verzeichnis = ermittleVerzeichnis(pfadVerwenden).orElse("");
            RepoVerzeichnisInfoJson info = this.verzeichnisInfoMap.get(verzeichnis);

            if (null != info) {
                if (istNullOderLeer(verzeichnisInfo.getBereich())) {
                    verzeichnisInfo.setBereich(info.getBereich());
                }
                if (istNullOderLeer(verzeichnisInfo.getUnterbereich())) {
                    verzeichnisInfo.setUnterbereich(info.getUnterbereich());
                }
                if (istNullOderLeer(verzeichnisInfo.getZielsysteme())) {
                    verzeichnisInfo.setZielsysteme(info.getZielsysteme());
                }
            }
            // A path without "/" yields "", which ends the loop after the top folder.
            pfadVerwenden = verzeichnis;
        }
        // Returns empty when no folder on the path supplies any value, not only when no info file
        // exists.
        if (istNullOderLeer(verzeichnisInfo.getBereich()) &&
                istNullOderLeer(verzeichnisInfo.getUnterbereich()) &&
                istNullOderLeer(verzeichnisInfo.getZielsysteme())) {
            return Optional.empty();
        }
        return Optional.of(verzeichnisInfo);
    }

    /**
     * Ermittelt das Verzeichnis aus einem Pfad zu einer Datei ein.
     * 
     * @param pfad
     *            Pfad zur Datei, mithilfe der das Verzeichnis eingelesen werden soll.
     * @return Verzeichnis, das im Pfad enthalten ist.
     */
    protected Optional<String> ermittleVerzeichnis(String pfad) {
        String verzeichnis = "";
        if (pfad.contains("/")) {
            // Everything before the last "/", e.g. "0010_a/sub/x.txt" gives "0010_a/sub"; a path
            // starting with "/" at depth one gives an empty result.
            verzeichnis = pfad.substring(0, pfad.lastIndexOf('/'));
        }
        if (verzeichnis.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(verzeichnis);
    }

    /**
     * Wandelt Liste in einen String um, der die Listenelemente durch '|' getrennt und
     * umschlossen enthält.
     * 
     * @param werte
     *            List von Werten.
     * @return String mit den Listenelementen getrennt durch '|'.
     */
    public static String wandleListeInString(List<String> werte) {
        if (null == werte) {
            return null;
        }
        StringBuilder listeBuilder = new StringBuilder();
        // The result always starts and ends with '|', e.g. ["a","b"] gives "|a|b|" and an empty
        // list gives "||"; null stays null.
        listeBuilder.append('|');
        if (werte.isEmpty()) {
            listeBuilder.append('|');
        } else {
            for (String wert : werte) {
                // A '|' inside a value is escaped as "\|" so it cannot be read as a separator; a
                // backslash in a value is not escaped.
                listeBuilder.append(wert.replace("|", "\\|"));
                listeBuilder.append('|');
            }
        }
        return listeBuilder.toString();
    }

    /**
     * Wandelt den Integer in einen String um.
     * 
     * @param integer
     *            Integer.
     * @return String des Integers.
     */
    public static String wandleIntegerInString(Integer integer) {
        if (null == integer) {
            return null;
        }
        return String.valueOf(integer);
    }

    /**
     * Wandelt das Boolean in einen String um.
     * 
     * @param b
     *            Boolean.
     * @return String vom Boolean.
     */
    public static String wandleBooleanInString(Boolean b) {
        if (null == b) {
            return null;
        }
        return String.valueOf(b);
    }

    /**
     * Wandelt das Timestamp in einen String um.
     * 
     * @param ts
     *            Timestamp.
     * @return String vom Timestamp.
     */
    public static String wandleTimestampInString(Timestamp ts) {
        if (null == ts) {
            return null;
        }
        // Uses Instant's ISO-8601 form in UTC, e.g. "2020-01-01T00:00:00Z", not Timestamp's local
        // toString form.
        return wandleInstantInString(ts.toInstant());
    }

    /**
     * Wandelt das Instant in einen String um.
     * 
     * @param instant
     *            Instant.
     * @return String vom Instant.
     */
    public static String wandleInstantInString(Instant instant) {
        if (null == instant) {
            return null;
        }
        // ISO-8601 in UTC; fractional seconds appear only when non-zero.
        return instant.toString();
    }
}
