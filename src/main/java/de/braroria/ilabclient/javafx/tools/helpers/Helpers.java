package de.braroria.ilabclient.javafx.tools.helpers;

import de.braroria.ilabclient.common.tools.JsonHelper;
import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.ArchivAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.ZertifikatAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.kumulativansicht.KumulativansichtXml;
import de.braroria.ilabclient.javafx.datenuebertragung.Backupverwaltung;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientBefunddarstellungFactory;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.extras.IlabClientPraxisinformationenFactory;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.style.StyleErmittlung;
import de.braroria.ilabcommon.befunddarstellung.Befunddarstellung;
import de.braroria.ilabcommon.befunddarstellung.BefunddarstellungFactory.Ausgabeart;
import de.braroria.ilabcommon.befunddarstellung.BefunddarstellungFactory.Ausgabeformat;
import de.braroria.ilabcommon.befunddarstellung.ausnahme.BefunddarstellungAusnahme;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungAusnahme;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungDaten;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.awt.Desktop;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.sql.Clob;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.annotation.Nullable;
import javax.print.PrintService;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.io.IOUtils;
import org.apache.commons.text.WordUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPageable;

/**
 * Stellt Hilfsmethoden bereit
 */
public final class Helpers {

    static final Logger LOG = LogManager.getLogger();

    private static final Pattern URL_PFAD_SPLIT_PATTERN = Pattern.compile("(?<!:|:\\/)\\/");
    private static final char[] HEXZEICHEN_LOWERCASE = "0123456789abcdef".toCharArray();
    private static String letzterEindeutigerTimestamp = null;

    /**
     * Enthält Dateiname und Parameter nach der Zerlegung eines String
     */
    public static class DateinameParameter {

        /**
         * Dateiname (auch mit Pfad).
         */
        private final String dateiname;

        /**
         * Liste von Parametern, die jeweils in Anführungszeichen stehen können oder nicht.
         */
        private final List<String> parameter;

        /**
         * Zerlegt einen String, der einen Dateinamen (auch mit Pfad), in Anführungszeichen stehen kann oder nicht sowie
         * Parametern, die jeweils in Anführungszeichen stehen können oder nicht, in diese Bestandteile
         *
         * @param dateinameMitParameternParam Dateiname (auch mit Pfad) plus Parameter als String-Eingabe
         *
         * @return Objekt mit Dateiname und Parametern
         */
        public static DateinameParameter trenneDateinameParameter(final String dateinameMitParameternParam,
                @Nullable final String zielpfadParam, final String platzhalterZielpfad) {
            String dateinameMitParametern = dateinameMitParameternParam;
            if (CommonHelpers.istNullOderWhitespace(dateinameMitParametern)) {
                return new DateinameParameter(dateinameMitParametern, new ArrayList<>());
            }
            String zielpfad = zielpfadParam;
            dateinameMitParametern = dateinameMitParametern.trim();
            // Leading and trailing blanks are dropped first, so every index below refers to the
            // trimmed string.
            int anfangParameter = -1;
            int anfangDatei;
            int endeDatei;
            // Quoted name: endeDatei is found in substring(1), so it is one less than the index of
            // the closing quote in the full string. With "\"a b\" x", the closing quote sits at 4,
            // endeDatei is 3, and the name is substring(1, 4) = "a b".
            if (dateinameMitParametern.startsWith("\"")) {
                anfangDatei = 1;
                // Without a closing quote, indexOf yields -1, so endeDatei is -1 and substring(1,
                // 0) throws StringIndexOutOfBoundsException.
                endeDatei = dateinameMitParametern.substring(1).indexOf('"');
                // Parameters are only looked for when at least three characters follow the name.
                // anfangParameter = endeDatei + 2 points at the character after the closing quote,
                // and the trim below removes the separating blank.
                if (endeDatei < dateinameMitParametern.length() - 3) {
                    anfangParameter = endeDatei + 2;
                }
            } else {
                anfangDatei = 0;
                // Unquoted name: the first blank ends the name. endeDatei is kept as the index of
                // the last character of the name, hence the decrement.
                endeDatei = dateinameMitParametern.indexOf(' ');
                endeDatei -= 1;
                // No blank means the whole string is the file name and there are no parameters.
                if (endeDatei < 0) {
                    endeDatei = dateinameMitParametern.length() - 1;
                }
                if (endeDatei < dateinameMitParametern.length() - 1) {
                    anfangParameter = endeDatei + 1;
                }
            }
            String batchDatei = dateinameMitParametern.substring(anfangDatei, endeDatei + 1);
            batchDatei = batchDatei.trim();
            @Nullable String parameter = null;
            // The check is "> 1", not ">= 0". For an unquoted one-letter name such as "a x",
            // anfangParameter is 1, so "x" is dropped and the parameter list stays empty.
            if (anfangParameter > 1) {
                parameter = dateinameMitParametern.substring(anfangParameter, dateinameMitParametern.length());
                parameter = parameter.trim();
            }
            // The placeholder is only replaced inside the parameters, never in the file name, and
            // only when a target path is given.
            if (parameter != null && parameter.contains(platzhalterZielpfad) && null != zielpfad) {
                zielpfad = zielpfad.trim();
                // A target path that contains blanks is wrapped in quotes. This keeps the
                // tokenizer below from splitting it into several parameters.
                if (zielpfad.contains(" ") && !zielpfad.startsWith("\"")) {
                    zielpfad = "\"" + zielpfad + "\"";
                }
                parameter = parameter.replace(platzhalterZielpfad, zielpfad);
            }
            // The tokenizer splits on blanks outside quotes. A quoted parameter keeps its quotes,
            // for example "\"c d\" e" yields ["\"c d\"", "e"].
            List<String> parameterListe = new ArrayList<>();
            int posAnfuehrungszeichenGeoeffnet = -1;
            int letzterParameterEnde = -1;
            if (null != parameter) {
                for (int i = 0; i < parameter.length(); i++) {
                    if (parameter.charAt(i) == '"') {
                        if (posAnfuehrungszeichenGeoeffnet == -1) {
                            posAnfuehrungszeichenGeoeffnet = i;
                        } else {
                            // Any text directly before the opening quote that has not yet been
                            // added is skipped, because letzterParameterEnde jumps past it. For
                            // a"b c" only "\"b c\"" is kept.
                            parameterListe.add(parameter.substring(posAnfuehrungszeichenGeoeffnet, i + 1));
                            letzterParameterEnde = i;
                            posAnfuehrungszeichenGeoeffnet = -1;
                        }
                    } else {
                        if (parameter.charAt(i) == ' ') {
                            if (posAnfuehrungszeichenGeoeffnet == -1) {
                                // After a quoted parameter, letzterParameterEnde points at the
                                // closing quote, so the following blank yields an empty string.
                                // The isEmpty check drops it.
                                String s = parameter.substring(letzterParameterEnde + 1, i).trim();
                                if (!s.isEmpty()) {
                                    parameterListe.add(s);
                                    letzterParameterEnde = i;
                                }
                            }
                        }
                    }
                }
                // A token at the end of the string has no blank after it and is added here. A
                // quote that is never closed falls through to this step as well, with its quote
                // included.
                if (letzterParameterEnde < (parameter.length() - 1)) {
                    String s = parameter.substring(letzterParameterEnde + 1, parameter.length()).trim();
                    if (!s.isEmpty()) {
                        parameterListe.add(s);
                    }
                }
            }
            return new DateinameParameter(batchDatei, parameterListe);
        }

        /**
         * Standardkonstruktor.
         *
         * @param dateiname Dateiname (auch mit Pfad)
         * @param parameter Liste der Parameter
         */
        public DateinameParameter(final String dateiname, final List<String> parameter) {
            // The list is stored as passed in, and getParameter returns that same reference.
            this.dateiname = dateiname;
            this.parameter = parameter;
        }

        /**
         * Liefert den Dateinamen (auch mit Pfad).
         *
         * @return Dateiname (auch mit Pfad)
         */
        public String getDateiname() {
            return dateiname;
        }

        /**
         * Liefert die Liste der Parameter.
         *
         * @return Liste der Parameter
         */
        public List<String> getParameter() {
            return parameter;
        }
    }

    /**
     * Result of a check. ok tells whether every requirement is met; meldungen holds one message
     * per failed requirement, each ending in '\n', and is empty when ok is true.
     */
    public static class Ergebnis {

        private final boolean ok;
        private final String meldungen;

        public Ergebnis(final boolean ok, final String meldungen) {
            this.ok = ok;
            this.meldungen = meldungen;
        }

        public String getMeldungen() {
            return meldungen;
        }

        public boolean isOK() {
            return ok;
        }
    }

    private Helpers() {
    }

    /**
     * Use command line argument {@code -generateDevKey}, resp. {@code -generateAdminKey} to generate a new dev/admin
     * key file.
     *
     * @param args command line arguments to main method.
     */
    public static void main(final String[] args) {
        // Only the first argument is looked at. An unknown argument or no argument at all does
        // nothing.
        if (args.length > 0) {
            @Nullable String dateinameKey = null;
            switch (args[0]) {
                case "-generateDevKey" -> dateinameKey = "devkey.bin";
                case "-generateAdminKey" -> dateinameKey = "adminkey.bin";
                default -> {
                    // take no action
                }
            }
            if (null != dateinameKey) {
                // 64 random bytes from a strong SecureRandom. getInstanceStrong may block on some
                // platforms until enough entropy is available.
                final byte[] keyBytes = new byte[64];
                try {
                    final SecureRandom random = SecureRandom.getInstanceStrong();
                    random.nextBytes(keyBytes);

                    // The file is written relative to the working directory and overwrites any
                    // existing file of that name. The return value is not checked, so the hash is
                    // printed even when writing failed.
                    Helpers.fileWriteAllBytes(dateinameKey, keyBytes);
                    System.out
                            .println(dateinameKey + " erzeugt. Hash: " + VerschluesselungHelper.erstelleHash(keyBytes, "SHA-512"));
                } catch (NoSuchAlgorithmException e) {
                    LOG.error(e, e);
                }
            }
        }
    }

    /**
     * Ermittelt aus einem String, der Muster der Form {@code ?F0123?} bei Platzhalter ohne Formatdefinition bzw. der
     * Form {@code ?F0123:45?} bei Platzhaltern mit Formatdefinition der Länge 45 oder {@code ?F0123:?} bei
     * Platzhaltern mit Formatdefinition ohne Längeninformation enthält, diese Muster und liefert eine zweistufige Map.
     * Dabei ordnet die innere Map jedem gefundenen Muster seine (zunächst leere) Ersetzung zu und die äußere Map
     * ordnet die inneren Maps den Platzhaltergruppen zu.
     *
     * @param dateiname String, der Platzhalter enthält.
     *
     * @return zweistufige Map, deren innere Map Pattern nach Gruppen zu Ersetzungen zugeordnet und die äußere Map diese
     * Gruppen zugeordnet enthält.
     */
    public static Map<String, Map<String, String>> erzeugePatternErsetzung(final String dateiname) {
        final Map<String, Map<String, String>> patternGruppePatternErsetzungMap = new HashMap<>();
        // Matches "?F" followed by exactly four digits, then an optional ":" with zero or more
        // digits, then "?". Examples: ?F0123?, ?F0123:45?, ?F0123:?.
        final Pattern patternExportDateiname = Pattern.compile("\\?F\\d\\d\\d\\d(\\:\\d*)?\\?");
        final Matcher matcher = patternExportDateiname.matcher(dateiname);
        while (matcher.find()) {
            final String patternGefunden = matcher.group();
            String patternGruppe = patternGefunden;
            // Every pattern with a length spec is grouped under its form without a length.
            // ?F0123:45? and ?F0123:? both go into group ?F0123?. A plain ?F0123? is its own group
            // key too.
            if (patternGefunden.contains(":")) {
                String[] patternUndLaenge = patternGefunden.split("\\:");
                patternGruppe = patternUndLaenge[0] + "?";
            }
            Map<String, String> patternErsetzungMap = patternGruppePatternErsetzungMap.get(
                    patternGruppe);
            if (null == patternErsetzungMap) {
                patternErsetzungMap = new HashMap<>();
                patternGruppePatternErsetzungMap.put(patternGruppe, patternErsetzungMap);
            }
            // Replacements start out empty. Patterns that are never updated through
            // aktualisierePatternErsetzung are therefore removed by ersetzePattern.
            patternErsetzungMap.put(patternGefunden, "");
        }
        return patternGruppePatternErsetzungMap;
    }

    /**
     * Aktualisiert die Ersetzungen der angegebenen Map zu den enthaltenen Mustern bezogen auf die angegebene Gruppe.
     *
     * @param patternErsetzungGruppeMap Map, die Muster nach Gruppen zu Ersetzungen zugeordnet enthält.
     * @param key Gruppe, deren Ersetzungen zu aktualisieren sind
     * @param inhalt Inhalt, der in der Gruppe ersetzt werden soll
     */
    public static void aktualisierePatternErsetzung(final Map<String, Map<String, String>> patternErsetzungGruppeMap,
            final String key, final String inhalt) {
        // An unknown group is ignored silently.
        final Map<String, String> patternErsetzungMap = patternErsetzungGruppeMap.get(key);
        if (null != patternErsetzungMap) {
            for (Map.Entry<String, String> entry : patternErsetzungMap.entrySet()) {
                final String patternMitFormat = entry.getKey();
                int laenge = 0;
                // The length is read from the part after ':', with '?' stripped. "?F0123:45?"
                // yields 45. "?F0123:?" yields an empty string, which parseInt rejects; the error
                // is logged and the length stays 0.
                if (patternMitFormat.contains(":")) {
                    final String[] teile = patternMitFormat.split("\\:");
                    // split on "?F0123:45?" always gives two parts, because the ':' is never at
                    // the end, so teile[1] exists for every key built by erzeugePatternErsetzung.
                    if (teile.length > 0) {
                        final String strLaenge = teile[1].replace("?", "");
                        try {
                            laenge = Integer.parseInt(strLaenge);
                        } catch (NumberFormatException e) {
                            LOG.error(e);
                        }
                    }
                }
                final String ersetzung;
                // A length of 0 means no limit. Otherwise the content is cut to at most laenge
                // characters; for example with laenge 3, "Mueller" becomes "Mue". Shorter content
                // is kept as is, without padding.
                if ((laenge > 0) && (inhalt.length() > laenge)) {
                    ersetzung = inhalt.substring(0, laenge);
                } else {
                    ersetzung = inhalt;
                }
                entry.setValue(ersetzung);
            }
        }
    }

    /**
     * Sucht nach dem ersten Index des Byte {@code key} innerhalb des Byte-Array {@code array} im Bereich von {@code
     * fromIndex} bis {@code toIndex}.
     *
     * @param array Array, in dem gesucht wird
     * @param fromIndex Startindex der Suche
     * @param toIndex Endindex der Suche
     * @param key Byte, welches gesucht wird
     *
     * @return Index des ersten Vorkommnisses von {@code key} im definierten Bereich und {@code -1}, wenn {@code key}
     * nicht im definierten Bereich gefunden wird
     */
    public static int byteArraySearch(byte[] array, int fromIndex, int toIndex, byte key) {
        // toIndex is exclusive. Both bounds must lie inside the array; they are not checked.
        for (int i = fromIndex; i < toIndex; i++) {
            if (array[i] == key) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Kodiert alle Bytes des gegebenen Byte-Array {@code bytes} als Hexadezimalzahlen (mit Kleinbuchstaben).
     *
     * @param bytes Bytes, die als Hexadezimalzahlen (mit Kleinbuchstaben) zu kodieren sind
     *
     * @return Char-Array, in welchem die Daten aus {@code bytes} als Hexadezimalzahlen (mit Kleinbuchstaben) kodiert
     * enthalten sind
     */
    public static char[] konvertiereInHexChars(final byte[] bytes) {
        final char[] chars = new char[2 * bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The mask turns the signed byte into 0..255 so that the shift yields the high nibble.
            // For example, (byte) -1 gives 255, which becomes "ff".
            final int wert = bytes[i] & 0xFF;
            chars[i * 2] = HEXZEICHEN_LOWERCASE[wert >>> 4];
            chars[i * 2 + 1] = HEXZEICHEN_LOWERCASE[wert & 0x0F];
        }
        return chars;
    }

    /**
     * Bereinigt einen Dateinamen von Zeichen, welche für Dateinamen unzulässig sind. Diese Zeichen werden gegen Unterstrich
     * (_) ausgetauscht. Zulässige Zeichen bleiben erhalten. Das Verzeichnis-Trennzeichen wird ebenfalls gegen _
     * getauscht um sicherzustellen, dass ein Dateiname ein Blatt ist. Dateierweiterungen bleiben erhalten.
     *
     * @param dateiname Dateiname, der bereinigt werden soll.
     *
     * @return bereinigter Dateiname
     */
    public static String bereinigeDateiname(final String dateiname) {
        // durch das Maskierungszeichen \ ist in regExInvalidChars ein einzelnes \ enthalten
        // \x{0}-\x{1f} sind die Control-Characters
        // \\ enthält ein \
        // / ist das Unix-Verzeichnis-Trennzeichen
        final String regExInvalidChars = "[\"<>|\\x{0}-\\x{1f}:*?\\\\/]";
        // Control characters, the characters " < > | : * ? and both separators / and \ each become
        // "_". For example "a/b:c" becomes "a_b_c". The dot is kept, so extensions survive.
        return dateiname.replaceAll(regExInvalidChars, "_");
    }

    /**
     * Bereinigt einen Pfadnamen von Zeichen, welche für Pfadnamen unzulässig sind. Diese Zeichen werden gegen Unterstrich
     * (_) ausgetauscht. Zulässige Zeichen bleiben erhalten. Sowohl Verzeichnis-Trennzeichen als auch Doppelpunkt sind
     * zulässig.
     *
     * @param pfadname Pfadname, der bereinigt werden soll.
     *
     * @return bereinigter Pfadname
     */
    public static String bereinigePfadname(final String pfadname) {
        // \x{0}-\x{1f} sind die Control-Characters
        final String regExInvalidChars = "[\"<>|\\x{0}-\\x{1f}]";
        // Separators and ':' are kept here, so drive letters and directories stay intact. Only
        // quotes, < > | and control characters are replaced.
        return pfadname.replaceAll(regExInvalidChars, "_");
    }

    /**
     * Entfernt Formatierungen aus angegebenem String, wenn dieser formatiert kodiert ist. Formatierte Texte beginnen mit
     * FORMATIERT: sowie Formatierungsereignissen, z. B. {@code <H*>}.
     *
     * @param formatierterText formatierter Text
     *
     * @return unformatierter Text
     */
    public static String entferneFormatierung(final String formatierterText) {
        String text = formatierterText;
        if ((null != formatierterText) && formatierterText.startsWith("FORMATIERT:")) {
            // 11 is the length of "FORMATIERT:". The regex removes tags of the form '<' plus one
            // character plus at most one more character plus '>', for example <H*> or <B>. Longer
            // tags stay in the text.
            text = formatierterText.substring(11).replaceAll("<.(.?)>", "");
        }
        return text;
    }

    /**
     * Entpackt das übergebene File mit ZIP-Komprimierung in das Verzeichnis {@code zielOrdner}.
     *
     * @param zipDatei Datei mit ZIP-Komprimierung
     * @param zielOrdner Ordner für Dateien
     */
    public static void entpackeAusZIP(final File zipDatei, final String zielOrdner) {
        Helpers.entpackeAusZIP(zipDatei, zielOrdner, null, null);
    }

    /**
     * Entpackt das übergebene File mit ZIP-Komprimierung in das Verzeichnis {@code zielOrdner}. Mittels der letzten
     * beiden Parameter (falls diese nicht {@code null} sind) können hierbei nur eine bestimmte Datei bzw. ein
     * bestimmtes Verzeichnis {@code dateiEntpacken} entpackt und unter dem Namen {@code dateinameZiel} abgelegt werden.
     *
     * @param zipDatei Datei mit ZIP-Komprimierung
     * @param zielOrdner Ordner für Dateien
     * @param dateiEntpacken {@code null} oder der Name einer Datei oder eines Verzeichnisses, die bzw. das
     * entpackt werden soll
     * @param dateinameZiel {@code null} oder der neue Name, der den Anfang {@code dateiEntpacken} des Eintragsnamens
     * ersetzt
     */
    public static void entpackeAusZIP(final File zipDatei, final String zielOrdner, @Nullable final String dateiEntpacken,
            @Nullable final String dateinameZiel) {
        // One 1 KB buffer is reused for every entry.
        final byte[] buffer = new byte[1024];
        final File zielOrdnerFile = new File(zielOrdner);
        if (!zielOrdnerFile.exists()) {
            zielOrdnerFile.mkdirs();
        }
        try {
            try (final ZipInputStream zis = new ZipInputStream(Files.newInputStream(zipDatei.toPath()))) {
                ZipEntry ze;
                while (null != (ze = zis.getNextEntry())) {
                    String fileName = ze.getName();
                    // With a filter set, only the exact entry or entries below it as a directory
                    // ("name/") are extracted. A mere common prefix such as "name2" does not
                    // match.
                    if (null == dateiEntpacken || (dateiEntpacken.equals(fileName) || fileName
                            .startsWith(dateiEntpacken + "/"))) {
                        // Only the leading dateiEntpacken part of the entry name is replaced. For
                        // example, dateiEntpacken "conf" and dateinameZiel "neu" turn "conf/a.txt"
                        // into "neu/a.txt".
                        if (null != dateiEntpacken && null != dateinameZiel && fileName.startsWith(dateiEntpacken)) {
                            fileName = dateinameZiel + fileName.substring(dateiEntpacken.length());
                        }
                        final File newFile = new File(zielOrdner + File.separator + fileName);
                        // Einträge, die aus dem Zielordner hinausführen, werden übersprungen
                        if (!newFile.toPath().normalize().startsWith(zielOrdnerFile.toPath().normalize())) {
                            LOG.error("ZIP-Eintrag au\u00dferhalb des Zielordners: " + fileName);
                            continue;
                        }
                        // The parent directories are created before writing, because entries do
                        // not have to come after their directory entries.
                        new File(newFile.getParent()).mkdirs();

                        // Entry names that end in "/" are directories and have no content to copy.
                        if (fileName.endsWith("/")) {
                            newFile.mkdirs();
                        } else {
                            // An existing file is overwritten. The read loop only reads the
                            // current entry, because ZipInputStream returns -1 at the end of each
                            // entry.
                            try (final OutputStream fos = Files.newOutputStream(newFile.toPath())) {
                                int len;
                                while (0 < (len = zis.read(buffer))) {
                                    fos.write(buffer, 0, len);
                                }
                            }
                        }
                    }
                }
                // closeEntry runs only once, after the loop. Moving on between entries is done by
                // getNextEntry.
                zis.closeEntry();
            }
        } catch (IOException e) {
            // Outside debug mode only the message is logged, without the stack trace. The same
            // pattern is used throughout the class. A failing archive is not reported to the
            // caller.
            if (Features.isDebug()) {
                LOG.error(e, e);
            } else {
                LOG.error(e);
            }
        }
    }

    /**
     * Ermittelt aus dem Zertifikat {@code zertifikat} anhand des Passworts {@code passwort} die Restlaufzeit des
     * Zertifikats.
     *
     * @param zertifikat Einzubindendes Zertifikat
     * @param passwort Passwort für das Zertifikat
     *
     * @return Zeit, bis das Zertifikat abläuft (in Tagen)
     *
     * @throws de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.ZertifikatAusnahme Wenn die Laufzeit des Zertifikats
     * nicht ermittelt werden kann oder ein Zertifikatsfehler vorliegt
     */
    public static double ermittleZertifikatRestlaufzeitInTagen(final byte[] zertifikat, final String passwort)
            throws ZertifikatAusnahme {

        try {
            // The PKCS#12 keystore is requested explicitly from the SunJSSE provider. If that
            // provider is missing, the exception is wrapped in ZertifikatAusnahme like every other
            // error.
            final KeyStore keyStore = KeyStore.getInstance("pkcs12", "SunJSSE");

            keyStore.load(new ByteArrayInputStream(zertifikat), passwort.toCharArray());

            // Only the first alias is evaluated. An empty keystore makes nextElement throw
            // NoSuchElementException, which ends up as ZertifikatAusnahme too.
            final String alias = keyStore.aliases().nextElement();

            // get my certificate
            final Certificate[] certChain = keyStore.getCertificateChain(alias);
            // Index 0 of the chain is the end certificate. If the alias has no chain, certChain is
            // null and the resulting NullPointerException is wrapped as well.
            final X509Certificate cert = (X509Certificate) certChain[0];
            final Date ablaufdatum = cert.getNotAfter();
            final long restlaufzeitMillis = ablaufdatum.getTime() - Date.from(Instant.now()).getTime();
            // Milliseconds per day are 86,400,000, so 1.5 days remaining give 1.5. An expired
            // certificate gives a negative value.
            final double restlaufzeitInTagen = restlaufzeitMillis / (1000.0 * 60.0 * 60.0 * 24.0);
            return restlaufzeitInTagen;
        } catch (Exception e) {
            throw new ZertifikatAusnahme(e);
        }
    }

    /**
     * Aktualisiert den String {@code dateiname} unter Nutzung der aktuellen Ersetzungen der {@code
     * patternErsetzungMap}.
     *
     * @param dateiname String, in welchem die Platzhalter ersetzt werden sollen
     * @param patternErsetzungMap zu ersetzende Muster in {@code dateiname} und Inhalte, durch welche die Muster ersetzt
     * werden sollen
     *
     * @return {@code dateiname} mit ersetzten Mustern
     */
    public static String ersetzePattern(final String dateiname,
            final Map<String, Map<String, String>> patternErsetzungMap) {
        // Patterns are replaced literally, not as regex. Every occurrence of each pattern is
        // replaced.
        String neuerDateiname = dateiname;
        for (Map.Entry<String, Map<String, String>> patternFormat : patternErsetzungMap.entrySet()) {
            for (Map.Entry<String, String> formatErsetzung : patternFormat.getValue().entrySet()) {
                neuerDateiname = neuerDateiname
                        .replace(formatErsetzung.getKey(), formatErsetzung.getValue());
            }
        }
        return neuerDateiname;
    }

    /**
     * Erstellt einen Anzeigenamen für einen Befund. Der Anzeigename wird zusammen aus Patientennamen, -geburtsdatum und
     * Anforderungsnummer erstellt.
     *
     * @param befund Befund, für welchen ein Anzeigename erstellt werden soll
     *
     * @return Anzeigename des Befunds {@code befund}
     */
    public static String erstelleAnzeigenameFuerBefund(final Befund befund) {
        final StringBuilder anzeigenameBuilder = new StringBuilder();
        // Each part is added only when present. Separators are placed only between parts that
        // exist, for example "Name, Vorname (01.02.2000) - 123".
        if ((null != befund.getNachname()) && !befund.getNachname().isEmpty()) {
            anzeigenameBuilder.append(befund.getNachname());
        }
        if ((null != befund.getVorname()) && !befund.getVorname().isEmpty()) {
            if (anzeigenameBuilder.length() > 0) {
                anzeigenameBuilder.append(", ");
            }
            anzeigenameBuilder.append(befund.getVorname());
        }
        // The date pattern comes from the translations, so the birth date in the display name
        // depends on the active language.
        final DateTimeFormatter dtfDatum = DateTimeFormatter.ofPattern(I18nKey.FORMAT_DATUM.getMeldung());
        if (null != befund.getGeburtsdatum()) {
            if (anzeigenameBuilder.length() > 0) {
                anzeigenameBuilder.append(' ');
            }
            final String geburtsdatum = dtfDatum.format(
                    DatumZeitHelper.konvertiereDateZuLocalDate(befund.getGeburtsdatum()));
            anzeigenameBuilder.append('(').append(geburtsdatum).append(')');
        }
        if ((null != befund.getAnforderungsID()) && !befund.getAnforderungsID().isEmpty()) {
            if (anzeigenameBuilder.length() > 0) {
                anzeigenameBuilder.append(" - ");
            }
            anzeigenameBuilder.append(befund.getAnforderungsID());
        }

        return anzeigenameBuilder.toString();
    }

    /**
     * Ermittelt aus den Daten des Befunds {@code befund} den Pfad und den Dateinamen der bin-Datei für diesen Befund im
     * Backupverzeichnis.
     *
     * @param befund Befund, für den die bin-Daten ermittelt werden sollen
     *
     * @return Pfad und Name der bin-Datei ({@code befund}) auf dem Datenträger
     */
    public static String erstelleDateipfadAusBinBefund(final Befund befund) {
        final Date eingangszeitpunkt = befund.getEingangszeitpunkt();
        // A null receipt time makes format throw NullPointerException.
        final SimpleDateFormat sdfJahr = new SimpleDateFormat("yyyy", Locale.GERMAN);
        final SimpleDateFormat sdfMonat = new SimpleDateFormat("MM", Locale.GERMAN);
        // Primary location: <backup>/<configname>/<yyyy>/<MM>/<guid>.binc, for example
        // .../2023/04/<guid>.binc for an April receipt.
        String unterverzeichnisEingang = sdfJahr.format(eingangszeitpunkt) + File.separator + sdfMonat
                .format(eingangszeitpunkt);
        final String backupPfad = Backupverwaltung.ermittleBackupPfad();
        String guid = befund.getArchivGUID();
        String dateiname = guid + ".binc";
        String dateinameMitPfad = backupPfad + File.separator + befund.getConfigname() + File.separator
                + unterverzeichnisEingang + File.separator + dateiname;
        dateinameMitPfad = dateinameMitPfad.trim();
        // If that file does not exist, the older layout is returned without checking whether it
        // exists: <backup>/<yyyyMM>/<guid>.BIN, without the configname.
        if (!Files.exists(Paths.get(dateinameMitPfad))) {
            final SimpleDateFormat sdfJahrMonat = new SimpleDateFormat("yyyyMM", Locale.GERMAN);
            unterverzeichnisEingang = sdfJahrMonat.format(eingangszeitpunkt);
            dateiname = guid + ".BIN";
            dateinameMitPfad = backupPfad + File.separator + unterverzeichnisEingang + File.separator + dateiname;
        }
        return dateinameMitPfad;
    }

    /**
     * Erstellt für den angegebenen Befund {@code befund} einen Dateinamen bezogen auf die im Pattern {@code pattern}
     * dargestellte Form. Wenn dort Platzhalter in der Form {@code [?]} gefunden werden, wird das jeweilige Feld aus dem
     * Befund ausgelesen und der Platzhalter durch die dortige Information ersetzt.
     *
     * @param befund Befund, für den ein Dateiname erstellt wird.
     * @param datumsformat Format für Datumsangaben im Dateinamen oder {@code null} bzw. leer für {@code yyyyMMdd}
     * @param pattern Muster, welches die Struktur des Dateinamens definiert, hierbei werden Platzhalter in der Form {@code
     * [?]} zugelassen.
     *
     * @return Dateiname, der für den Befund {@code befund} erstellt wurde.
     */
    public static String erstelleDateinameAusBefundMitPattern(final Befund befund, final String datumsformat,
            final String pattern) {
        String datumsformatVerwenden = datumsformat;
        final String jmtPattern = "yyyyMMdd";
        // An empty or missing date format falls back to yyyyMMdd, for example 20240131.
        if (null == datumsformatVerwenden || datumsformatVerwenden.isEmpty()) {
            datumsformatVerwenden = jmtPattern;
        }
        final SimpleDateFormat sdf = new SimpleDateFormat(datumsformatVerwenden, Locale.GERMAN);
        if ((null != pattern) && !pattern.isEmpty()) {
            final String tmjPattern = "ddMMyyyy";
            final StringBuilder dateinameBuilder = new StringBuilder();
            boolean fertig = false;
            int suchindex = 0;
            while (!fertig) {
                // A '[' is searched from suchindex on, and the matching ']' from there. With no
                // '[', anfang is -1, indexOf from -1 starts at 0, and the rest of the pattern is
                // copied literally.
                int anfang = pattern.indexOf('[', suchindex);
                int ende = pattern.indexOf(']', anfang);
                if ((anfang == -1) || (ende == -1)) {
                    fertig = true;
                    dateinameBuilder.append(pattern.substring(suchindex));
                } else {
                    if (anfang > suchindex) {
                        dateinameBuilder.append(pattern.substring(suchindex, anfang));
                    }
                    final String patternTeil = pattern.substring(anfang + 1, ende);
                    // Unknown placeholders stay in the name unchanged, brackets included, because
                    // ersetzen starts with the original text.
                    String ersetzen = pattern.substring(anfang, ende + 1);
                    // Placeholder names are case-insensitive; [Surname] and [SURNAME] behave the
                    // same.
                    switch (patternTeil.toLowerCase(Locale.ENGLISH)) {
                        // Text fields are added without a null check. A missing value shows up as
                        // "null" in the file name, except for limitindicator, which becomes empty.
                        case "surname" -> ersetzen = befund.getNachname();
                        case "forename" -> ersetzen = befund.getVorname();
                        case "requestid" -> ersetzen = befund.getAnforderungsID();
                        case "dateofbirth" -> {
                            if (null == befund.getGeburtsdatum()) {
                                ersetzen = "";
                            } else {
                                ersetzen = sdf.format(befund.getGeburtsdatum());
                            }
                        }
                        // The -dmy and -ymd variants use fixed formats, ddMMyyyy and yyyyMMdd, no
                        // matter what datumsformat says.
                        case "dateofbirth-dmy" -> {
                            if (null == befund.getGeburtsdatum()) {
                                ersetzen = "";
                            } else {
                                final SimpleDateFormat sdfDMY = new SimpleDateFormat(tmjPattern, Locale.GERMAN);
                                ersetzen = sdfDMY.format(befund.getGeburtsdatum());
                            }
                        }
                        case "dateofbirth-ymd" -> {
                            if (null == befund.getGeburtsdatum()) {
                                ersetzen = "";
                            } else {
                                final SimpleDateFormat sdfYMD = new SimpleDateFormat(jmtPattern, Locale.GERMAN);
                                ersetzen = sdfYMD.format(befund.getGeburtsdatum());
                            }
                        }
                        case "requestnumberlab" -> ersetzen = befund.getAuftragsnummerLabor();
                        case "sender" -> ersetzen = befund.getEinsender();
                        case "lanr" -> ersetzen = befund.getLanr();
                        case "resulttype" -> ersetzen = befund.getBefundart();
                        case "reporttype" -> ersetzen = befund.getBerichtart();
                        case "limitindicator" -> ersetzen = CommonHelpers.leerWennNull(befund
                                .getGrenzwertindikator());
                        case "configname" -> ersetzen = befund.getConfigname();
                        case "user" -> ersetzen = befund.getBenutzer();
                        case "datereceived" -> {
                            if (null == befund.getEingangszeitpunkt()) {
                                ersetzen = "";
                            } else {
                                ersetzen = sdf.format(befund.getEingangszeitpunkt());
                            }
                        }
                        case "datereceivedlab" -> {
                            if (null == befund.getEingangsdatumlabor()) {
                                ersetzen = "";
                            } else {
                                ersetzen = sdf.format(befund.getEingangsdatumlabor());
                            }
                        }
                        case "reportdate" -> {
                            if (null == befund.getBerichtsdatum()) {
                                ersetzen = "";
                            } else {
                                ersetzen = sdf.format(befund.getBerichtsdatum());
                            }
                        }
                        case "sampledate" -> {
                            if (null == befund.getAbnahmedatum()) {
                                ersetzen = "";
                            } else {
                                ersetzen = sdf.format(befund.getAbnahmedatum());
                            }
                        }
                        // Placeholder for a unique time stamp, so that several exports with the
                        // same fields do not overwrite each other.
                        case "timestamp" -> ersetzen = erstelleEindeutigenTimestamp();
                        default -> {
                            // Nichts machen
                        }
                    }
                    dateinameBuilder.append(ersetzen);
                    // ende is always an index inside the pattern, so this branch never applies.
                    // The loop ends when no further bracket pair is found.
                    if (ende > pattern.length() - 1) {
                        fertig = true;
                        dateinameBuilder.append(pattern.substring(suchindex));
                    } else {
                        suchindex = ende + 1;
                    }
                }
            }
            // The name is cleaned only after assembly. Characters such as '/' or ':' in field
            // values are replaced as well.
            return Helpers.bereinigeDateiname(dateinameBuilder.toString());
        } else {
            // With no pattern, the fixed form Nachname-Vorname-Geburtsdatum-AnforderungsID is
            // used; missing text fields show up as "null".
            return Helpers.bereinigeDateiname(befund.getNachname() + "-" + befund
                    .getVorname() + "-"
                    + (null == befund.getGeburtsdatum() ? "" : sdf.format(befund.getGeburtsdatum())) + "-" + befund
                    .getAnforderungsID());
        }

    }

    /**
     * Erzeugt einen eindeutigen Timestamp. In kurzer Folge wird garantiert kein identischer Timestamp erzeugt, indem
     * bei derselben Uhrzeit der momentane Timestamp und der vorige Timestamp verglichen werden.
     *
     * @return eindeutiger Timestamp
     */
    private static String erstelleEindeutigenTimestamp() {
        // Millisecond precision, 17 digits, for example 20240131153045123.
        final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.GERMAN);
        // The lock on the class makes reading and updating letzterEindeutigerTimestamp atomic.
        // Concurrent calls therefore never get the same value.
        synchronized (Helpers.class) {
            String timestampNeu;
            do {
                timestampNeu = timestampFormat.format(System.currentTimeMillis());
                // bei gleichem Timestamp wie beim vorigen Aufruf wird erneut ermittelt, bis sich der Timestamp
                // unterscheidet
            } while ((null != letzterEindeutigerTimestamp) && letzterEindeutigerTimestamp.equals(timestampNeu));
            letzterEindeutigerTimestamp = timestampNeu;
            return timestampNeu;
        }
    }

    /**
     * Erstellt einen ProcessBuilder, der die Jar-Datei {@code dateinameJar} mit dem Java der aktuellen Anwendung
     * startet.
     *
     * @param dateinameJar Name der Jar-Datei
     * @param weitereArgumente Liste mit weiteren Argumenten für den ProcessBuilder
     *
     * @return vorbereiteter ProcessBuilder
     */
    public static ProcessBuilder erstelleJavaAufruf(final String dateinameJar, final List<String> weitereArgumente) {
        final List<String> argumente = new ArrayList<>();
        // The same runtime as the running application is used, taken from java.home, not whatever
        // "java" is on the PATH.
        final String javaAktuell = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        argumente.add(javaAktuell);
        argumente.add("-jar");
        argumente.add(dateinameJar);
        if (null != weitereArgumente) {
            // A null list of extra arguments is allowed and means no extra arguments.
            argumente.addAll(weitereArgumente);
        }
        return new ProcessBuilder(argumente);
    }

    /**
     * Führt die angegebene Batch mit der angegebenen Parameterliste aus und wartet das Programmende ab.
     *
     * @param datei Auszuführende Batch
     * @param parameter Liste mit Parametern, die an die Datei übergeben werden sollen
     *
     * @return Rückgabewert der Datei
     */
    public static int fuehreAusUndWarte(final String datei, final List<String> parameter) {
        // The file and every parameter go to ProcessBuilder as separate arguments, with no shell,
        // so quotes in the parameters are passed through literally.
        final List<String> aufruf = new ArrayList<>();
        aufruf.add(datei);
        if (null != parameter) {
            aufruf.addAll(parameter);
        }
        Process prozess = null;
        final ProcessBuilder pBuilder = new ProcessBuilder(aufruf);

        try {
            // stdout and stderr of the process are not read. A process with a lot of output can
            // block once the pipe buffer is full.
            prozess = pBuilder.start();
        } catch (IOException e) {
            if (Features.isDebug()) {
                LOG.error(e, e);
            } else {
                LOG.error(e);
            }
        }

        // Auf Ende warten
        if (prozess != null) {
            try {
                final int iReturn = prozess.waitFor();
                LOG.info("Batch (" + datei + ") beendet mit Code: " + iReturn);
                return iReturn;
            } catch (InterruptedException e) {
                LOG.error(e);
            }
        }
        LOG.error("Fehler: Batch (" + datei + ") konnte nicht ausgeführt werden.");
        // -1 signals a failed start or an interrupted wait. It cannot be told apart from a process
        // that itself exits with -1.
        return -1;
    }

    /**
     * Führt die angegebene Batch mit der angegebenen Parameterliste aus und wartet das Programmende ab.
     *
     * @param datei Auszuführende Batch
     * @param parameter Liste mit Parametern, die an die Datei übergeben werden sollen
     *
     * @return Rückgabewert der Datei
     *
     * @throws java.io.IOException Wenn es bei der Ausführung zu einem E/A-Fehler kommt
     * @throws java.lang.InterruptedException Wenn das Warten auf das Programmende unterbrochen wird
     */
    public static int fuehreAusUndWarteMitAusnahme(final String datei, final List<String> parameter) throws
            IOException, InterruptedException {
        final List<String> aufruf = new ArrayList<>();
        aufruf.add(datei);
        if (null != parameter) {
            aufruf.addAll(parameter);
        }
        return new ProcessBuilder(aufruf).start().waitFor();
    }

    /**
     * Öffnet die übergebene Datei im Standardprogramm des Nutzers.
     *
     * @param datei Datei, die geöffnet werden soll
     */
    public static void oeffneDurchSystem(final File datei) {
        // Desktop calls are run on a separate thread so the caller, for example the UI thread, is
        // not blocked while the associated program starts.
        new Thread(
                () -> {
                    try {
                        Desktop.getDesktop().open(datei);
                    } catch (IOException e) {
                        LOG.error(e);
                    }
                },
                "DesktopOpen"
        ).start();
    }

    /**
     * Öffnet die übergebene URI im Standard-Browser des Nutzers.
     *
     * @param uri URI, für die der Standard-Browser gestartet werden soll
     */
    public static void oeffneDurchSystem(final URI uri) {
        new Thread(
                () -> {
                    try {
                        Desktop.getDesktop().browse(uri);
                    } catch (IOException e) {
                        LOG.error(e);
                    }
                },
                "DesktopBrowse"
        ).start();
    }

    /**
     * Erstellt aus den Daten des byte-Arrays {@code bytes} eine temporäre Datei auf dem lokalen Datenträger.
     *
     * @param bytes byte-Array, welches in eine temporäre Datei geschrieben werden soll
     * @param endung Endung der temporären Datei
     *
     * @return temporäre Datei
     */
    public static File erstelleTemporaereDatei(final byte[] bytes, final String endung) {
        // The result of writing is ignored. If writing fails, the returned file may not exist or
        // may be empty.
        final File tempfile = Helpers.erstelleTemporaereDatei(endung);
        Helpers.fileWriteAllBytes(tempfile, bytes);
        return tempfile;
    }

    /**
     * Erstellt eine temporäre Datei auf dem lokalen Datenträger.
     *
     * @param endung Endung der temporären Datei
     *
     * @return temporäre Datei
     */
    public static File erstelleTemporaereDatei(final String endung) {
        final File tempverzeichnis = Datastore.ermittleTempverzeichnis().toFile();
        if (!tempverzeichnis.exists()) {
            tempverzeichnis.mkdirs();
        }
        final String tempfile;
        // The name is made unique only through the current time in milliseconds. Two calls in the
        // same millisecond with the same extension return the same file.
        tempfile = Datastore.ermittleTempverzeichnis().resolve("iLab" + System.currentTimeMillis() + endung)
                .toString();
        return new File(tempfile);
    }

    /**
     * Erstellt eine temporäre Datei auf dem lokalen Datenträger.
     *
     * @param dateiname Name der temporären Datei
     * @param endung Endung der temporären Datei
     *
     * @return temporäre Datei
     */
    public static File erstelleTemporaereDatei(final String dateiname, final String endung) {
        final File tempverzeichnis = Datastore.ermittleTempverzeichnis().toFile();
        if (!tempverzeichnis.exists()) {
            tempverzeichnis.mkdirs();
        }
        final String tempfile;
        // The file name is used as passed in, so an existing temporary file with that name is
        // overwritten later.
        tempfile = Datastore.ermittleTempverzeichnis().resolve(dateiname + endung)
                .toString();
        return new File(tempfile);
    }

    /**
     * Erzeugt den Dateinamen mit Pfad durch Kombination von Verzeichnis {@code verzeichnis} und Dateiname {@code
     * dateiname}.
     *
     * @param verzeichnis Verzeichnispfad, in dem die Datei {@code dateiname} liegt
     * @param dateiname Dateiname ohne Pfad
     *
     * @return Dateiname mit Pfad
     */
    public static String erzeugeDateinameMitPfad(@Nullable final String verzeichnis, @Nullable final String dateiname) {
        // If only dateiname is null, the result ends in "null"; for example "C:\\tmp" gives
        // "C:\\tmp\\null".
        if ((null == verzeichnis) && (null == dateiname)) {
            return null;
        } else if (null == verzeichnis) {
            return dateiname;
        } else {
            // Wenn verzeichnis nicht mit dem entsprechenden Pfadzeichen endet, wird es hinzugefügt
            return verzeichnis + (verzeichnis.endsWith(File.separator) ? "" : File.separator) + dateiname;
        }
    }

    /**
     * Exportiert einen Befund mit den übergebenen Einstellungen. Datumsformat und Muster für den Dateinamen werden den
     * Client-Einstellungen entnommen. Wenn im Muster Platzhalter in der Form [?] gefunden werden, wird das jeweilige
     * Feld aus dem Befund ausgelesen und der Platzhalter durch die dortige Information ersetzt.
     *
     * @param befund Befund, der exportiert werden soll
     * @param sprache Sprachkürzel, in der der Befund ausgeben werden soll
     * @param variante Variante für die Aufbereitung des Befunds durch die Befunddarstellung
     * @param monochrom Wird für den exportierten Befund ein Schwarz/Weiss-Druck gewünscht?
     * @param schriftgroesse Schriftgröße für den exportierten Befund oder {@code null} für den Standardwert
     * @param auchAndereFormateExportieren Soll der Befund auch in anderen Formaten exportiert werden?
     * @param exportPfad Verzeichnis, in dem die exportierten Dateien abgelegt werden sollen oder {@code null} für den
     * temporären Pfad
     * @param ausgabeformat Ausgabeformat der Befunddarstellung
     * @param layoutverwaltungDaten gegebenenfalls geladene Daten zur Layoutverwaltung (oder {@code null}, um ohne
     * Layoutverwaltung zu arbeiten)
     *
     * @return exportierte Datei oder {@code null}
     */
    public static File exportiereBefund(final Befund befund, final String sprache, final String variante,
            final boolean monochrom, @Nullable final Integer schriftgroesse,
            final boolean auchAndereFormateExportieren,
            final String exportPfad, final Ausgabeformat ausgabeformat,
            final LayoutverwaltungDaten layoutverwaltungDaten) {
        final String exportPatternDatumsformat = Datastore.getInstance().getClient().getEinstellungen()
                .getExportDatumsformat();
        final String exportPatternDateiname = Datastore.getInstance().getClient().getEinstellungen().getExportDateiname();
        return exportiereBefund(befund, sprache, variante, monochrom, schriftgroesse, auchAndereFormateExportieren,
                exportPfad, ausgabeformat,
                exportPatternDatumsformat, exportPatternDateiname, layoutverwaltungDaten);
    }

    /**
     * Exportiert einen Befund mit den übergebenen Einstellungen. Wenn im Muster für den Dateinamen Platzhalter in der
     * Form [?] gefunden werden, wird das jeweilige Feld aus dem Befund ausgelesen und der Platzhalter durch die dortige
     * Information ersetzt.
     *
     * @param befund Befund, der exportiert werden soll
     * @param sprache Sprachkürzel, in der der Befund ausgeben werden soll
     * @param variante Variante für die Aufbereitung des Befunds durch die Befunddarstellung
     * @param monochrom Wird für den exportierten Befund ein Graustufen-Druck gewünscht?
     * @param schriftgroesse Schriftgröße für den exportierten Befund oder {@code null} für den Standardwert
     * @param auchAndereFormateExportieren Soll der Befund auch in anderen Formaten exportiert werden?
     * @param exportPfad Verzeichnis, in dem die exportierten Dateien abgelegt werden sollen oder {@code null} für den
     * temporären Pfad
     * @param ausgabeformat Ausgabeformat der Befunddarstellung
     * @param exportPatternDatumsformat gewünschtes Format für im Dateinamen enthaltene Datumsangaben
     * @param exportPatternDateiname gewünschtes Format für Dateinamen
     * @param layoutverwaltungDaten gegebenenfalls geladene Daten zur Layoutverwaltung (oder {@code null}, um ohne
     * Layoutverwaltung zu arbeiten)
     *
     * @return exportierte Datei oder {@code null}
     */
    public static File exportiereBefund(final Befund befund, final String sprache, final String variante,
            final boolean monochrom, @Nullable final Integer schriftgroesse,
            final boolean auchAndereFormateExportieren,
            final String exportPfad, final Ausgabeformat ausgabeformat,
            final String exportPatternDatumsformat, final String exportPatternDateiname,
            final LayoutverwaltungDaten layoutverwaltungDaten) {
        return exportiereBefund(befund, sprache, variante, monochrom, schriftgroesse, auchAndereFormateExportieren,
                exportPfad, ausgabeformat,
                exportPatternDatumsformat, exportPatternDateiname, null, layoutverwaltungDaten);
    }

    /**
     * Exportiert die PDF-Bytes {@code laborPdf} als Labor-PDF. Datumsformat und Muster für den Dateinamen werden den
     * Client-Einstellungen entnommen. Wenn im Muster Platzhalter in der Form [?] gefunden werden, wird das jeweilige
     * Feld aus dem Befund ausgelesen und der Platzhalter durch die dortige Information ersetzt. Die Datei wird im
     * Verzeichnis {@code exportPfad} abgelegt.
     *
     * @param befund Befund, für den das Dokument {@code laborPdf} exportiert werden soll
     * @param exportPfad Verzeichnis, in dem die exportierte Datei abgelegt werden soll
     * @param ausgabeformat Ausgabeformat, bestimmt die Dateiendung
     * @param laborPdf PDF-Bytes, welche als Labor-PDF exportiert werden sollen
     * @param layoutverwaltungDaten gegebenenfalls geladene Daten zur Layoutverwaltung (oder {@code null}, um ohne
     * Layoutverwaltung zu arbeiten)
     *
     * @return exportierte Datei oder {@code null}
     */
    public static File exportiereBefundAlsLaborPdf(final Befund befund, final String exportPfad,
            final Ausgabeformat ausgabeformat,
            final byte[] laborPdf,
            final LayoutverwaltungDaten layoutverwaltungDaten) {

        final String exportPatternDatumsformat = Datastore.getInstance().getClient().getEinstellungen()
                .getExportLaborPdfDatumsformat();
        final String exportPatternDateiname = Datastore.getInstance().getClient().getEinstellungen()
                .getExportLaborPdfDateiname();
        final String sprache = "";
        final String variante = "";
        final boolean monochrom = false;
        final Integer schriftgroesse = null;
        final boolean auchAndereFormateExportieren = false;
        return exportiereBefund(befund, sprache, variante, monochrom, schriftgroesse, auchAndereFormateExportieren,
                exportPfad, ausgabeformat,
                exportPatternDatumsformat, exportPatternDateiname, laborPdf, layoutverwaltungDaten);
    }

    /**
     * Exportiert den {@code befund} mit den übergebenen Einstellungen. Ist {@code laborPdf} gesetzt, werden diese Bytes
     * geschrieben; bei LDT-Befunden wird die Befunddarstellung erzeugt; sonst werden, wenn
     * {@code auchAndereFormateExportieren} true ist, die Rohdaten aus dem Backup exportiert. Wenn im Muster für den
     * Dateinamen Platzhalter in der Form [?] gefunden werden, wird das jeweilige Feld aus dem Befund ausgelesen und der
     * Platzhalter durch die dortige Information ersetzt.
     *
     * @param befund Befund, der exportiert werden soll
     * @param sprache Sprachkürzel, in der der Befund ausgeben werden soll
     * @param variante Variante des Befunds
     * @param monochrom Wird für den exportierten Befund ein Schwarz/Weiss-Druck gewünscht?
     * @param schriftgroesse Schriftgröße für den exportierten Befund oder {@code null} für den Standardwert
     * @param auchAndereFormateExportieren Soll der Befund auch in anderen Formaten exportiert werden?
     * @param exportPfad Verzeichnis, in dem die exportierten Dateien abgelegt werden sollen oder null für den
     * temporären Pfad
     * @param ausgabeformat Ausgabeformat der Befunddarstellung
     * @param exportPatternDatumsformat gewünschtes Format für im Dateinamen enthaltene Datumsangaben
     * @param exportPatternDateiname gewünschtes Format für Dateinamen
     * @param laborPdf PDF-Bytes, welche als Labor-PDF exportiert werden sollen
     * @param layoutverwaltungDaten gegebenenfalls geladene Daten zur Layoutverwaltung (oder {@code null}, um ohne
     * Layoutverwaltung zu arbeiten)
     *
     * @return exportierte Datei oder {@code null}
     */
    private static File exportiereBefund(final Befund befund, final String sprache, final String variante,
            final boolean monochrom, @Nullable final Integer schriftgroesse,
            final boolean auchAndereFormateExportieren,
            final String exportPfad, final Ausgabeformat ausgabeformat,
            final String exportPatternDatumsformat, final String exportPatternDateiname,
            @Nullable final byte[] laborPdf,
            final LayoutverwaltungDaten layoutverwaltungDaten) {
        // Temporary reports, and reports whose flag is unset, are never exported. The result is
        // then null.
        if (CommonHelpers.istNullOderTrue(befund.getTemporaer())) {
            return null;
        }
        final boolean fuerLaborPdf = (null != laborPdf);
        // The order of the branches decides the priority: the lab PDF comes first, then LDT
        // rendering, then raw data from the backup.
        final boolean fuerLdtBefunddarstellung = "LDT".equalsIgnoreCase(befund.getFormat());
        File zieldatei = null;
        final String dateinameZiel = Helpers.erstelleDateinameAusBefundMitPattern(befund, exportPatternDatumsformat,
                exportPatternDateiname);
        String dateiendung = ".pdf";
        // Only TIFF changes the extension; every other output format is written as .pdf.
        if (ausgabeformat == Ausgabeformat.TIFF) {
            dateiendung = ".tif";
        }
        if (fuerLaborPdf) {
            // The lab PDF branch needs exportPfad. null makes new File throw NullPointerException,
            // unlike in the LDT branch.
            final File exportPfadFile = new File(exportPfad);
            if (!exportPfadFile.exists()) {
                exportPfadFile.mkdirs();
            }
            final String pfadDateiname = exportPfad + File.separator + dateinameZiel + dateiendung;
            final Path ausgabedatei = Paths.get(pfadDateiname.trim());
            try {
                // An existing file is overwritten. After a write error the file is still returned,
                // even though it may not exist.
                Files.write(ausgabedatei, laborPdf);
            } catch (IOException e) {
                if (Features.isDebug()) {
                    LOG.error(e, e);
                } else {
                    LOG.error(e);
                }
            }
            zieldatei = ausgabedatei.toFile();
        } else if (fuerLdtBefunddarstellung) {
            final Befunddarstellung befunddarstellung = IlabClientBefunddarstellungFactory.erstelleBefunddarstellung(
                    ausgabeformat, Ausgabeart.DATEISYSTEM, layoutverwaltungDaten);
            final String pfadDateiname;
            // Without an export path, the file goes into the temporary directory under the
            // generated name.
            if (exportPfad == null) {
                final File tempdatei = Helpers.erstelleTemporaereDatei(dateinameZiel, dateiendung);
                pfadDateiname = tempdatei.getAbsolutePath();
            } else {
                final File fExportPfad = new File(exportPfad);
                if (!fExportPfad.exists()) {
                    fExportPfad.mkdirs();
                }
                pfadDateiname = exportPfad + File.separator + dateinameZiel + dateiendung;
            }
            befunddarstellung.setPfadDateiname(pfadDateiname);

            final StyleErmittlung styleErmittlung = new StyleErmittlung();
            styleErmittlung.setBefund(befund);
            styleErmittlung.setPdf(true);
            styleErmittlung.setVariante(variante);
            styleErmittlung.setSprache(sprache);
            boolean ok = false;
            try {
                befunddarstellung.setStyle(styleErmittlung.ermittleStyle(layoutverwaltungDaten));
                ok = true;
            } catch (LayoutverwaltungAusnahme e) {
                if (Features.isDebug()) {
                    LOG.error(e, e);
                } else {
                    LOG.error(e);
                }
            }
            // Without a determined style there is no conversion, and the result stays null.
            if (ok) {
                befunddarstellung.setLdt(befund.getLdt());
                befunddarstellung.setConfigname(befund.getConfigname());
                befunddarstellung.setEinsender(befund.getEinsender());
                befunddarstellung.setLanr(befund.getLanr());
                befunddarstellung
                        .setPraxisinformationen(IlabClientPraxisinformationenFactory.ermittlePraxisinformationen(befund));
                befunddarstellung.setMonochrom(monochrom);
                befunddarstellung.setPdfA(Datastore.getInstance().getClient().getEinstellungen()
                        .isPdfAAktiv());
                if (null != schriftgroesse) {
                    befunddarstellung.setSchriftgroesse(schriftgroesse);
                }
                try {
                    befunddarstellung.fuehreKonvertierungDurch();
                } catch (BefunddarstellungAusnahme e) {
                    if (Features.isDebug()) {
                        LOG.error(e, e);
                    } else {
                        LOG.error(e);
                    }
                }
                // Only the first written file is returned, even when the rendering writes several
                // files.
                if (!befunddarstellung.getGeschriebeneDateien().isEmpty()) {
                    zieldatei = befunddarstellung.getGeschriebeneDateien().get(0);
                }
            }
        } else if (auchAndereFormateExportieren) {
            final String dateiname = Helpers.erstelleDateipfadAusBinBefund(befund);
            final File quelldatei = new File(dateiname);

            try {
                // The raw data always go to the temporary directory, even when exportPfad is set.
                // The extension comes from the report format, for example ".ldt", or falls back to
                // ".bin".
                final byte[] bytes = Helpers.ladePdfAusBackup(quelldatei);

                // Speichere Bytes in Datei
                dateiendung = ".bin";
                if (!CommonHelpers.istNullOderLeer(befund.getFormat())) {
                    dateiendung = "." + befund.getFormat().toLowerCase(Locale.ENGLISH);
                }
                zieldatei = Helpers.erstelleTemporaereDatei(dateinameZiel, dateiendung);
                Files.write(zieldatei.toPath(), bytes);
            } catch (Exception e) {
                if (Features.isDebug()) {
                    LOG.error(e, e);
                } else {
                    LOG.error(e);
                }
            }
        }
        return zieldatei;
    }

    /**
     * Hängt eine Zahl in Klammern vor der Endung an den Dateinamen {@code dateiname} an.
     * Wenn kein Punkt gefunden wird, wird die Zahl in Klammern ans Ende des Strings angefügt.
     *
     * @param dateiname Dateiname
     * @param zahl Zahl, die an den Dateinamen angefügt werden soll
     *
     * @return Dateiname, an dem {@code zahl} eingefügt wurde
     */
    public static String haengeZahlAnDateinameAn(final String dateiname, final int zahl) {
        final String suffix = "(" + zahl + ")";
        if (null == dateiname) {
            // null gives just the suffix, for example "(2)".
            return suffix;
        }
        final int posPunkt = dateiname.lastIndexOf('.');
        // Only the last dot counts. "a.tar.gz" with 2 becomes "a.tar(2).gz". A dot inside a
        // directory name would get the number put in front of the directory part.
        if (posPunkt >= 0) {
            return dateiname.substring(0, posPunkt) + suffix + dateiname.substring(posPunkt);
        } else {
            return dateiname + suffix;
        }
    }

    /**
     * Erstellt eine neue, leere Datei mit dem angegebenen Pfad und Namen.
     *
     * @param filename Pfad und Name der zu erstellenden Datei
     *
     * @return Gibt an, ob das Erstellen der Datei erfolgreich war.
     */
    public static boolean fileCreateText(final String filename) {
        boolean bok = false;
        File file = new File(filename);
        try {
            // Returns true even if the file already existed, because the boolean result of
            // createNewFile is ignored.
            file.createNewFile();
            bok = true;
        } catch (IOException e) {
            if (Features.isDebug()) {
                LOG.error(e, e);
            } else {
                LOG.error(e);
            }
        }

        return bok;
    }

    /**
     * Öffnet die Datei mit dem angegebenen Pfad und Namen und liest deren Inhalt als Byte-Array aus.
     *
     * @param dateiname Pfad und Name der zu öffnenden Datei
     *
     * @return Inhalt der Datei als Byte-Array
     */
    public static byte[] fileReadAllBytes(final String dateiname) {
        return fileReadAllBytes(Paths.get(dateiname.trim()));
    }

    /**
     * Öffnet die Datei mit dem angegebenen Pfad und Namen und liest deren Inhalt als Byte-Array aus.
     *
     * @param path Pfad und Name der zu öffnenden Datei
     *
     * @return Inhalt der Datei als Byte-Array
     */
    public static byte[] fileReadAllBytes(Path path) {
        try {
            return Files.readAllBytes(path);
        } catch (IOException e) {
            if (Features.isDebug()) {
                LOG.error(e, e);
            } else {
                LOG.error(e);
            }
        }
        // A read error gives an empty array. This cannot be told apart from an empty file.
        return new byte[0];
    }

    /**
     * Öffnet die Datei mit dem angegebenen Pfad und Namen und liest deren Inhalt als String aus.
     *
     * @param dateiname Pfad und Name der zu öffnenden Datei
     *
     * @return Inhalt der Datei als String
     */
    public static String fileReadAllText(String dateiname) {
        final StringBuilder textBuilder = new StringBuilder();
        boolean ersteZeile = true;

        try {
            // readAllLines decodes as UTF-8, and malformed input ends in the catch block with the
            // text read so far being empty. Line ends are rebuilt as '\n'.
            for (String zeile : Files.readAllLines(Paths.get(dateiname.trim()))) {
                if (textBuilder.length() > 0) {
                    textBuilder.append('\n');
                }
                // A byte order mark (U+FEFF) at the start of the first line is removed.
                if (ersteZeile && zeile != null && !zeile.isEmpty() && zeile.charAt(0) == '\ufeff') {
                    zeile = zeile.substring(1);
                }
                textBuilder.append(zeile);
                ersteZeile = false;
            }
        } catch (IOException e) {
            if (Features.isDebug()) {
                LOG.error(e, e);
            } else {
                LOG.error(e);
            }
        }

        return textBuilder.toString();
    }

    /**
     * Öffnet die Datei mit dem angegebenen Pfad und Namen und speichert den Inhalt des Byte-Array in der Datei.
     *
     * @param tempfile Pfad und Name der zu erstellenden Datei
     * @param transferedBytes Inhalt der zu erstellenden Datei
     *
     * @return Gibt an, ob das Erstellen der Datei erfolgreich war.
     */
    public static boolean fileWriteAllBytes(final File tempfile, final byte[] transferedBytes) {
        boolean ok = false;
        // An existing file is overwritten, because newOutputStream truncates it by default.
        try (final OutputStream fos = Files.newOutputStream(tempfile.toPath())) {
            fos.write(transferedBytes);
            ok = true;
        } catch (IOException e) {
            if (Features.isDebug()) {
                LOG.error(e, e);
            } else {
                LOG.error(e);
            }
        }
        return ok;
    }

    /**
     * Öffnet die Datei mit dem angegebenen Pfad und Namen und speichert den Inhalt des Byte-Array in der Datei.
     *
     * @param tempfile Pfad und Name der zu erstellenden Datei
     * @param transferedBytes Inhalt der zu erstellenden Datei
     *
     * @return Gibt an, ob das Erstellen der Datei erfolgreich war.
     */
    public static boolean fileWriteAllBytes(final String tempfile, final byte[] transferedBytes) {
        return fileWriteAllBytes(new File(tempfile), transferedBytes);
    }

    /**
     * Öffnet die Datei mit dem angegebenen Pfad und Namen und speichert den Inhalt des String-Array zeilenweise in der
     * Datei.
     *
     * @param dateiname Pfad und Name der zu erstellenden Datei
     * @param zeilen Inhalt der zu erstellenden Datei
     *
     * @return Gibt an, ob das Erstellen der Datei erfolgreich war.
     */
    public static boolean fileWriteAllLines(final String dateiname, final String... zeilen) {
        boolean ok = false;

        try (final BufferedWriter fw = Files.newBufferedWriter(Paths.get(dateiname.trim()))) {
            for (String zeile : zeilen) {
                fw.write(zeile);
                // Every line, including the last one, ends with CRLF, whatever the platform.
                fw.write("\r\n");
            }
            ok = true;
        } catch (IOException e) {
            if (Features.isDebug()) {
                LOG.error(e, e);
            } else {
                LOG.error(e);
            }
        }

        return ok;
    }

    /**
     * Schreibt den Inhalt des String {@code s} in die Datei mit dem angegebenen Dateinamen {@code tempfile}.
     *
     * @param tempfile Pfad und Name der zu erstellenden Datei
     * @param s zu schreibender String
     *
     * @return Gibt an, ob das Erstellen der Datei erfolgreich war.
     *
     * @throws java.io.IOException Wenn bei der Erstellung der Datei ein E/A-Fehler aufgetreten ist
     */
    public static boolean fileWriteAllText(final String tempfile, String s) throws IOException {
        return fileWriteAllText(Paths.get(tempfile.trim()), s);
    }

    /**
     * Schreibt den Inhalt des String {@code s} in die Datei {@code tempfile}.
     *
     * @param tempfile Pfad und Name der zu erstellenden Datei
     * @param s zu schreibender String
     *
     * @return Gibt an, ob das Erstellen der Datei erfolgreich war.
     *
     * @throws java.io.IOException Wenn bei der Erstellung der Datei ein E/A-Fehler aufgetreten ist
     */
    public static boolean fileWriteAllText(final Path tempfile, String s) throws IOException {
        // A null array as options chooses the overload without options. That default creates or
        // truncates the file.
        return fileWriteAllText(tempfile, s, (OpenOption[]) null);
    }

    /**
     * Schreibt den Inhalt des String {@code s} in die Datei {@code tempfile}.
     *
     * @param tempfile Pfad und Name der zu erstellenden Datei
     * @param s zu schreibender String
     * @param options Parameter für {@code Files.newBufferedWriter(tempfile, options)}
     *
     * @return Gibt an, ob das Erstellen der Datei erfolgreich war.
     *
     * @throws java.io.IOException Wenn bei der Erstellung der Datei ein E/A-Fehler aufgetreten ist
     */
    public static boolean fileWriteAllText(final Path tempfile, String s, final OpenOption... options) throws
            IOException {
        boolean ok = false;
        // Unlike the other write methods, IOException is passed on here. A false return never
        // happens, since the method either returns true or throws.
        try (final BufferedWriter fw = (null == options)
                                       ? Files.newBufferedWriter(tempfile)
                                       : Files.newBufferedWriter(tempfile, options)) {
            fw.write(s);
            ok = true;
        }
        return ok;
    }

    /**
     * Schreibt den Inhalt des String {@code s} UTF-8-kodiert in die Datei mit dem angegebenen Dateinamen
     * {@code tempfile}.
     *
     * @param tempfile Pfad und Name der zu erstellenden Datei
     * @param s zu schreibender String
     *
     * @return Gibt an, ob das Erstellen der Datei erfolgreich war.
     */
    public static boolean fileWriteAllTextUTF8(final String tempfile, String s) {
        try (final Writer writer = new BufferedWriter(new OutputStreamWriter(
                Files.newOutputStream(Paths.get(tempfile.trim())), StandardCharsets.UTF_8))) {
            writer.write(s);
            return true;
        } catch (IOException e) {
            if (Features.isDebug()) {
                LOG.error(e, e);
            } else {
                LOG.error(e);
            }
        }
        return false;
    }

    /**
     * Prüft, ob das angegebene Verzeichnis {@code verzeichnis} Schreibrechte besitzt.
     *
     * @param verzeichnis Verzeichnis, welches auf Schreibrechte geprüft werden soll
     *
     * @return {@code true} gdw. das angegebene Verzeichnis {@code verzeichnis} über Schreibrechte verfügt
     */
    public static boolean pruefeObVerzeichnisSchreibbar(final Path verzeichnis) {
        // canWrite only reflects the file system rights the JVM can see. Lists of allowed users or
        // locked directories can still make writing fail.
        return verzeichnis.toFile().canWrite();
    }

    /**
     * Löscht den angegebenen Ordner mit allen Unterordnern.
     *
     * @param verzeichnis Ordner, welcher gelöscht werden soll
     *
     * @return Gibt an, ob das Löschen des Ordners erfolgreich war.
     */
    public static boolean loescheVerzeichnis(final String verzeichnis) {
        // A directory that does not exist counts as successfully deleted.
        if (!(new File(verzeichnis)).exists()) {
            return true;
        }

        boolean ok = true;
        final Path verzeichnisPath = Paths.get(verzeichnis.trim());
        try {
            Files.walkFileTree(verzeichnisPath,
                    new SimpleFileVisitor<>() {

                        @Override
                        public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                            // Directories are deleted only after their contents, in
                            // postVisitDirectory. The first error aborts the walk, and anything
                            // already deleted stays deleted.
                            Files.delete(dir);
                            return FileVisitResult.CONTINUE;
                        }

                        @Override
                        public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                            Files.delete(file);
                            return FileVisitResult.CONTINUE;
                        }
                    }
            );
        } catch (IOException e) {
            ok = false;
            LOG.error(e);
        }

        return ok;
    }

    /**
     * Öffnet die im Pfad angegebene Ressource und liest deren Inhalt als Byte-Array aus.
     *
     * @param pfad Pfad und Name der zu öffnenden Ressource
     *
     * @return Inhalt der Datei als Byte-Array
     *
     * @throws java.io.IOException Wenn beim Lesen der Ressource ein E/A-Fehler aufgetreten ist
     */
    public static byte[] ladeRessource(final String pfad) throws IOException {
        // The resource is loaded through the thread's context class loader, so the path has no
        // leading '/'. A missing resource gives null, which IOUtils rejects with an exception.
        try (final InputStream eingabestrom = Thread.currentThread()
                .getContextClassLoader()
                .getResourceAsStream(pfad)) {

            return IOUtils.toByteArray(eingabestrom);
        }
    }

    /**
     * Öffnet die im Pfad angegebene Ressource als {@code InputStream}.
     *
     * @param pfad Pfad und Name der zu öffnenden Ressource
     *
     * @return Stream für die Daten
     *
     * @throws java.io.IOException Wenn beim Öffnen der Ressource ein E/A-Fehler aufgetreten ist
     */
    public static InputStream ladeRessourceAlsInputStream(final String pfad) throws IOException {
        // Returns null if the resource is missing. The caller must close the stream.
        return Thread.currentThread().getContextClassLoader().getResourceAsStream(pfad);
    }

    /**
     * Sucht in den LDT-Bytes {@code ldtBytes} ab {@code offset} die nächste Zeile mit der Feldkennung
     * {@code feldkennung}, deren Wert gegebenenfalls mit {@code feldwertBeginntMit} beginnt. Die Suche endet vor der
     * Zeile mit der Feldkennung {@code feldkennungBis}.
     *
     * @param ldtBytes als Byte-Array vorhandene LDT-, LQS- oder DTA-Datei
     * @param offset Index, ab dem in der Bytefolge gesucht wird
     * @param feldkennung Feldkennung, nach der gesucht wird
     * @param feldwertBeginntMit {@code null} oder der erste Teil des Wertes, auf welchen das Feld untersucht werden soll
     * @param feldkennungBis {@code null} oder die Feldkennung, bis zu der gesucht wird
     *
     * @return Index des Zeilenanfangs des gefundenen Feldes oder {@code -1}, wenn das Feld nicht gefunden wird
     */
    public static int findeNaechstesFeldVor(final byte[] ldtBytes, final int offset, final byte[] feldkennung,
            @Nullable final byte[] feldwertBeginntMit, @Nullable final byte[] feldkennungBis) {
        // Every line starts with a three-digit length followed by a four-byte field code. The code
        // therefore sits at line start + 3.
        final byte lf = "\n".getBytes()[0];
        // offset must point at the start of a line.
        int ldtIndex = offset;
        int gefundenIndex = -1;
        // The loop needs room for the three-byte length and the four-byte code. ldtIndex moves to
        // the code position and then back by 3 to report the line start.
        while ((gefundenIndex < 0) && (ldtIndex + 3 + 3 < ldtBytes.length)) {
            ldtIndex += 3;
            if ((ldtBytes[ldtIndex] == feldkennung[0]) && (ldtBytes[ldtIndex + 1] == feldkennung[1]) && (ldtBytes[ldtIndex + 2]
                    == feldkennung[2]) && (ldtBytes[ldtIndex + 3] == feldkennung[3])) {
                if (null != feldwertBeginntMit) {
                    boolean stimmtUeberein = false;
                    int wertIndex = 0;
                    while ((wertIndex < feldwertBeginntMit.length) && (ldtIndex + 4 + wertIndex < ldtBytes.length) && (ldtBytes[ldtIndex + 4
                            + wertIndex] == feldwertBeginntMit[wertIndex])) {
                        // A match counts only when every byte of the prefix matched. An empty
                        // feldwertBeginntMit never sets stimmtUeberein, so nothing is found.
                        if (wertIndex == (feldwertBeginntMit.length - 1)) {
                            stimmtUeberein = true;
                        }
                        wertIndex++;
                    }
                    if (stimmtUeberein) {
                        gefundenIndex = ldtIndex - 3;
                    }
                } else {
                    gefundenIndex = ldtIndex - 3;
                }
            }
            // The search for the line end starts at the code position. Lines are assumed to end in
            // LF (CR LF works too, since only LF is searched).
            final int lfIndex = Helpers.byteArraySearch(ldtBytes, ldtIndex, ldtBytes.length, lf);
            if (lfIndex < 0) {
                ldtIndex = ldtBytes.length;
            } else {
                ldtIndex = lfIndex + 1;
                // The search stops before the stop code, or when fewer than seven bytes remain.
                // The stop line itself is not examined.
                if ((null != feldkennungBis) && (ldtIndex + 3 + 3 >= ldtBytes.length
                        || ((ldtBytes[ldtIndex + 3] == feldkennungBis[0]) && (ldtBytes[ldtIndex + 3 + 1] == feldkennungBis[1]) && (ldtBytes[
                        ldtIndex + 3 + 2]
                        == feldkennungBis[2]) && (ldtBytes[ldtIndex + 3 + 3] == feldkennungBis[3])))) {
                    ldtIndex = ldtBytes.length;
                }
            }
        }

        return gefundenIndex;
    }

    /**
     * Sucht in den LDT-Zeilen {@code ldtZeilen} die erste Zeile mit der Feldkennung {@code feldkennung} und liefert den
     * Inhalt des Feldes.
     *
     * @param ldtZeilen String-Array mit Zeilen der LDT-, LQS- oder DTA-Datei
     * @param feldkennung Feldkennung, nach der gesucht wird, als Zeichenkette
     *
     * @return {@code null}, wenn das Feld mit der Feldkennung nicht gefunden wird oder der String mit dem Inhalt des
     * Feldes
     */
    public static String findeWertInLdt(final String[] ldtZeilen, final String feldkennung) {
        for (String zeile : ldtZeilen) {
            // The length check is > 5, but substring(3, 7) needs at least seven characters. A line
            // of six characters throws StringIndexOutOfBoundsException.
            if ((zeile.length() > 5) && zeile.substring(3, 7).equals(feldkennung)) {
                return zeile.substring(7);
            }
        }
        return null;
    }

    /**
     * Prüft, ob es sich bei den angegebenen LDT-Zeilen um eine LDT3-Datei handelt.
     *
     * @param zeilen Zeilen, welche zu prüfen sind
     *
     * @return {@code true} gdw. ein LDT3-Header gefunden wurde
     */
    public static boolean pruefeObLdt3(String... zeilen) {
        int zeilenMitInhalt = 0;
        for (String zeile : zeilen) {
            // Only lines longer than seven characters count. The LDT3 header has to be among the
            // first nine such lines.
            if (zeile.length() > 7) {
                zeilenMitInhalt++;
                final String feldkennung = zeile.substring(3, 7);
                if ((zeilenMitInhalt < 10) && (zeile.length() >= 11) && "0001".equals(feldkennung)
                        && "LDT3".equals(zeile.substring(7, 11))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Prüft, ob das angegebene Kennwort komplex genug ist. Dabei muss es Ziffern, Sonderzeichen, Groß- und
     * Kleinbuchstaben enthalten und mindestens 8 Zeichen lang sein.
     *
     * @param kennwort Kennwort, zu welchem die Komplexität getestet werden soll
     *
     * @return Rückgabe, ob Kennwort komplex genug ist, mit den Meldungen zu nicht erfüllten Anforderungen
     */
    public static Ergebnis pruefeObKennwortKomplex(final String kennwort) {
        final StringBuilder meldungenBuilder = new StringBuilder();
        boolean ok = true;
        if (kennwort.length() < 8) {
            // Every unmet requirement adds its own message. The checks do not stop at the first
            // failure.
            meldungenBuilder.append(I18nKey.KENNWORT_AENDERN_MELDUNG_KOMPLEX_MINDESTENS_ZEICHEN.getMeldung(8)).append('\n');
            ok = false;
        }
        if (!kennwort.matches(".*\\d.*")) {
            meldungenBuilder.append(I18nKey.KENNWORT_AENDERN_MELDUNG_KOMPLEX_ZIFFER.getMeldung()).append('\n');
            ok = false;
        }
        // \p{Punct} covers only ASCII punctuation, so §, €, backtick, acute accent, ² and ³ are
        // listed separately.
        if (!kennwort.matches(".*[\\p{Punct}§€`´²³].*")) {
            // [\\p{Punct}] sind Sonderzeichen
            meldungenBuilder.append(I18nKey.KENNWORT_AENDERN_MELDUNG_KOMPLEX_SONDERZEICHEN.getMeldung()).append('\n');
            ok = false;
        }
        // Besides a-z, only the German umlauts and ß count as lower case letters, and only ÄÖÜ as
        // extra upper case letters. Other accented letters do not count.
        if (!kennwort.matches(".*[a-zäöüß].*")) {
            meldungenBuilder.append(I18nKey.KENNWORT_AENDERN_MELDUNG_KOMPLEX_KLEINBUCHSTABEN.getMeldung()).append('\n');
            ok = false;
        }
        if (!kennwort.matches(".*[A-ZÄÖÜ].*")) {
            meldungenBuilder.append(I18nKey.KENNWORT_AENDERN_MELDUNG_KOMPLEX_GROSSBUCHSTABEN.getMeldung()).append('\n');
            ok = false;
        }

        return new Ergebnis(ok, meldungenBuilder.toString());
    }

    /**
     * Dekodiert aus einem Base64-kodierten String ein Byte-Array und liefert dieses.
     *
     * @param base64 Zu dekodierender String
     *
     * @return Byte-Array, welches durch Dekodieren der Bytes {@code base64} erzeugt wurde
     */
    public static byte[] dekodiereAusBase64(final String base64) {
        // Standard alphabet, no URL variant. Invalid input throws IllegalArgumentException.
        return Base64.getDecoder().decode(base64);
    }

    /**
     * Kodiert die Bytes des Byte-Arrays {@code bytes} in einem Base64-kodierten String.
     *
     * @param bytes Byte-Array, welches kodiert werden soll
     *
     * @return Base64-kodierter String, der durch Kodieren der Bytes {@code bytes} erzeugt wurde
     */
    public static String kodiereInBase64(final byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Konvertiert das char-Array {@code chars} mit dem Encoding {@code charset} in ein byte-Array.
     *
     * @param chars Char-Array, das in ein byte-Array konvertiert werden soll
     * @param charset Encoding, um in ein byte-Array zu konvertieren
     *
     * @return byte-Array
     */
    public static byte[] konvertiereInByteArray(final char[] chars, final Charset charset) {
        final CharBuffer charBuffer = CharBuffer.wrap(chars);
        final ByteBuffer byteBuffer = charset.encode(charBuffer);
        // The bytes are copied from position to limit. The backing array of the buffer may be
        // bigger than the result.
        final byte[] bytes = Arrays
                .copyOfRange(byteBuffer.array(), byteBuffer.position(), byteBuffer.limit());
        // The buffer's backing array is zeroed afterwards, so no copy of the encoded content is
        // left in the intermediate buffer. The char array passed in is not cleared.
        Helpers.leereArray(byteBuffer.array());
        return bytes;
    }

    /**
     * Setzt jeden Eintrag im Char-Array {@code chars} auf das Zeichen {@code '\0'}. Dieses Array wird dabei direkt
     * referenziert und ist nach der Ausführung leer.
     *
     * @param chars Char-Array, das geleert werden soll
     */
    public static void leereArray(@Nullable final char[] chars) {
        if (null == chars) {
            return;
        }
        Arrays.fill(chars, '\0');
    }

    /**
     * Setzt jeden Eintrag im byte-Array {@code bytes} auf 0. Dieses Array wird dabei direkt referenziert und ist nach
     * der Ausführung leer.
     *
     * @param bytes byte-Array, das geleert werden soll
     */
    public static void leereArray(@Nullable final byte[] bytes) {
        if (null == bytes) {
            return;
        }
        Arrays.fill(bytes, (byte) 0);
    }

    /**
     * Wandelt ein Objekt in ein XML (String) um.
     *
     * @param o Objekt {@code o}, das in ein XML umgewandelt werden soll
     *
     * @return XML des Objekts {@code o}
     *
     * @throws JAXBException Wenn bei der Erstellung des XML ein Fehler auftritt
     */
    public static String erstelleXmlAusObjekt(Object o) throws JAXBException {
        if (null == o) {
            return null;
        }

        // A new JAXBContext is created for each call, based on the runtime class of the object.
        final JAXBContext jaxbContext = JAXBContext.newInstance(o.getClass());
        final Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
        jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

        StringWriter sw = new StringWriter();
        jaxbMarshaller.marshal(o, sw);
        return sw.toString();
    }

    /**
     * Konvertiert das Objekt {@code o} in eine XML-Datei.
     *
     * @param o Objekt, das in XML gespeichert werden soll
     * @param dateiname Name der Datei, in die im XML Format geschrieben wird
     */
    public static void konvertiereObjektZuXML(Object o, String dateiname) {
        try {
            final File file = new File(dateiname);

            final JAXBContext jaxbContext = JAXBContext.newInstance(o.getClass());
            final Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

            jaxbMarshaller.marshal(o, file);
        } catch (JAXBException e) {
            LOG.error(e);
        }
    }

    /**
     * Konvertiert das Byte-Array {@code xml} in ein Objekt mit der Klasse {@code klasse}.
     *
     * @param xml Byte-Array, das in ein Objekt umgewandelt werden soll
     * @param klasse Klasse des Objekts
     * @param <T> generischer Parameter, stellt automatisch die Klasse des Resultats ein
     *
     * @return Resultat der Umwandlung des Byte-Arrays
     */
    public static <T> T konvertiereXMLzuObjekt(final byte[] xml, final Class<T> klasse) {
        if (xml == null) {
            return null;
        }
        T objekt = null;

        try {
            final JAXBContext jaxbContext = JAXBContext.newInstance(klasse);
            final Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

            // DTDs und externe Entitäten werden nicht verarbeitet
            final XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
            // DTDs and external entities are turned off before unmarshalling.
            xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            final XMLStreamReader xmlReader = xmlInputFactory.createXMLStreamReader(new ByteArrayInputStream(xml));

            // The cast is unchecked. If the root element fits another class, a ClassCastException
            // only appears in the caller.
            objekt = (T) unmarshaller.unmarshal(xmlReader);
        } catch (JAXBException | XMLStreamException e) {
            LOG.error(e);
        }
        return objekt;
    }

    /**
     * Vergleicht die Inhalte der Objekte {@code oOriginal} und {@code oGeaendert} über deren Repräsentation als
     * JSON-String. Zurückgeliefert wird das Ergebnis dieses Vergleichs.
     *
     * @param oOriginal ursprüngliches Objekt, das mit {@code oGeaendert} verglichen werden soll
     * @param oGeaendert geändertes Objekt, das mit {@code oOriginal} verglichen werden soll
     *
     * @return {@code true}, wenn die Inhalte jeweils null oder genau die gleichen JSON-Repräsentationen besitzen,
     * {@code false} andernfalls
     */
    public static boolean vergleicheObjektJson(final Object oOriginal, final Object oGeaendert) {
        // Two nulls count as equal; exactly one null counts as unequal. The same rule applies to
        // the JSON strings.
        if (null == oOriginal && null == oGeaendert) {
            return true;
        } else if (null == oOriginal || null == oGeaendert) {
            return false;
        }
        final String jsonOriginal = JsonHelper.konvertiereObjektZuJson(oOriginal);
        final String jsonGeaendert = JsonHelper.konvertiereObjektZuJson(oGeaendert);
        if (null == jsonOriginal && null == jsonGeaendert) {
            return true;
        } else if (null == jsonOriginal || null == jsonGeaendert) {
            return false;
        }
        // The comparison is on the exact JSON text, so a different field order or formatting
        // counts as a difference.
        return jsonOriginal.equals(jsonGeaendert);
    }

    /**
     * Lädt das PDF {@code pdfDatei}, wobei Entschlüsselung vor Auslesen erfolgen kann oder nicht.
     *
     * @param pdfDatei geladene PDF-Datei, welche nach Bedarf vor Einlesen entschlüsselt werden muss
     *
     * @return Inhalt von {@code pdfDatei}, nach Bedarf entschlüsselt
     *
     * @throws java.io.IOException bei E/A-Fehler
     * @throws ArchivAusnahme bei Fehler beim Entschlüsseln
     */
    public static byte[] ladePdfAusBackup(final File pdfDatei) throws IOException, ArchivAusnahme {
        final byte[] pdfBytes;
        // Whether to decrypt depends only on the file extension, not on the content.
        if (pruefeObDateiAusBackupVerschluesselt(pdfDatei)) {
            pdfBytes = Backupverwaltung.entschluesseleDateiAusBackup(pdfDatei);
        } else {
            pdfBytes = Files.readAllBytes(pdfDatei.toPath());
        }
        return pdfBytes;
    }

    /**
     * Prüft, ob {@code dateiAusBackup} eine verschlüsselte Datei ist, die vor dem Lesen entschlüsselt werden muss.
     *
     * @param dateiAusBackup geprüfte Datei
     *
     * @return {@code true} gdw. {@code dateiAusBackup} die Erweiterung .binc oder .ldtc besitzt
     */
    public static boolean pruefeObDateiAusBackupVerschluesselt(final File dateiAusBackup) {
        // null is treated as not encrypted.
        return (null != dateiAusBackup) && CommonHelpers.pruefeDateiendung(dateiAusBackup.getName(), "binc", "ldtc");
    }

    /**
     * Wandelt den Befund {@code befund} in HTML.
     *
     * @param befund Befund, der in HTML gewandelt werden soll
     * @param sprache Sprache für den Befund
     * @param variante Variante für den Befund
     * @param monochrom Graustufen-Darstellung ansteuern?
     * @param layoutverwaltungDaten gegebenenfalls geladene Daten zur Layoutverwaltung (oder {@code null}, um ohne
     * Layoutverwaltung zu arbeiten)
     *
     * @return HTML-Ausgabe für den übergebenen Befund {@code befund} oder ein leerer String, wenn kein Style ermittelt
     * werden kann
     *
     * @throws de.braroria.ilabcommon.befunddarstellung.ausnahme.BefunddarstellungAusnahme Wenn es bei der Befundkonvertierung zu einem
     * Fehler kommt
     */
    public static String wandleBefundInHtml(final Befund befund, final String sprache, final String variante,
            final boolean monochrom,
            final LayoutverwaltungDaten layoutverwaltungDaten) throws BefunddarstellungAusnahme {
        final Befunddarstellung htmlDarstellung = IlabClientBefunddarstellungFactory.erstelleBefunddarstellung(
                Ausgabeformat.HTML, Ausgabeart.ANZEIGE, layoutverwaltungDaten);
        final StyleErmittlung styleErmittlung = new StyleErmittlung();
        styleErmittlung.setBefund(befund);
        styleErmittlung.setPdf(false);
        styleErmittlung.setVariante(variante);
        styleErmittlung.setSprache(sprache);
        try {
            htmlDarstellung.setStyle(styleErmittlung.ermittleStyle(layoutverwaltungDaten));
        } catch (LayoutverwaltungAusnahme e) {
            if (Features.isDebug()) {
                LOG.error(e, e);
            } else {
                LOG.error(e);
            }
            // A missing style gives an empty string instead of an exception.
            return "";
        }
        htmlDarstellung.setConfigname(befund.getConfigname());
        htmlDarstellung.setEinsender(befund.getEinsender());
        htmlDarstellung.setLanr(befund.getLanr());
        htmlDarstellung.setPraxisinformationen(IlabClientPraxisinformationenFactory.ermittlePraxisinformationen(befund));
        htmlDarstellung.setLdt(befund.getLdt());
        htmlDarstellung.setMonochrom(monochrom);

        // For the cumulative view, the LDT is removed and replaced by XML with all results for the
        // person, based on name and birth date.
        if ("Kumulativansicht".equals(variante) || (null != variante && variante.startsWith("Kumulativansicht ("))) {
            htmlDarstellung.setLdt(null);
            try {
                final KumulativansichtXml kumulativansicht = KumulativansichtXml.erstelleFuerPerson(befund.getNachname(),
                        befund.getVorname(), befund.getGeburtsdatum(), null);
                htmlDarstellung
                        .setXmlBytes(Helpers.erstelleXmlAusObjekt(kumulativansicht).getBytes(StandardCharsets.UTF_8));
            } catch (JAXBException e) {
                if (Features.isDebug()) {
                    LOG.error(e, e);
                } else {
                    LOG.error(e);
                }
            }
        }

        return new String(htmlDarstellung.fuehreKonvertierungDurch(), StandardCharsets.UTF_8);
    }

    /**
     * Wandelt einen Clob in einen String um.
     *
     * @param clob Clob, der in einen String gewandelt werden soll
     *
     * @return String, der aus dem Clob {@code clob} erstellt wurde
     */
    public static String wandleClobInString(Clob clob) {
        if (null == clob) {
            return null;
        }

        final StringBuilder sb = new StringBuilder();
        try (final BufferedReader reader = new BufferedReader(clob.getCharacterStream())) {
            int zeichen;
            // Reads one character at a time through the buffer. Errors give null, the same as a
            // null Clob.
            while (-1 != (zeichen = reader.read())) {
                sb.append((char) zeichen);
            }
        } catch (SQLException | IOException e) {
            LOG.error("Fehler beim Umwandeln von CLOB in String: " + e.getMessage());
            return null;
        }
        return sb.toString();
    }

    /**
     * Zählt bezogen auf das angegebene Zeichen {@code zeichenZaehlen} die Vorkommnisse bezogen auf die übergebene
     * Zeichenkette {@code eingabe}.
     *
     * @param eingabe Zeichenkette, in der die Anzahl der Vorkommnisse des Zeichens {@code zeichenZaehlen} gezählt werden
     * soll
     * @param zeichenZaehlen Zeichen, dessen Vorkommnisse gezählt werden sollen
     *
     * @return Anzahl der Vorkommnisse des Zeichens {@code zeichenZaehlen} in der Zeichenkette {@code eingabe}
     */
    public static int zaehleVorkommen(final String eingabe, final char zeichenZaehlen) {
        int anzahl = 0;
        for (int i = 0; i < eingabe.length(); i++) {
            if (eingabe.charAt(i) == zeichenZaehlen) {
                anzahl++;
            }
        }
        return anzahl;
    }

    /**
     * Zählt die Anzahl Zeichen in der übergebenen Liste mit Strings.
     *
     * @param liste Liste mit Strings, in der die Zeichen gezählt werden sollen
     *
     * @return Anzahl der Zeichen in der Liste
     */
    public static int zaehleZeichenInListe(final List<String> liste) {
        int anzahl = 0;
        for (String s : liste) {
            anzahl += s.length();
        }
        return anzahl;
    }

    /**
     * Sucht in dem ResourceBundle nach dem String, der den Schlüssel key besitzt, und liefert ihn zurück. Ist das
     * ResourceBundle oder der Schlüssel {@code null} oder fehlt der Eintrag, wird der Schlüssel zurückgeliefert.
     *
     * @param key Schlüssel für gesuchten String
     * @param resources ResourceBundle, welches nach String mit Schlüssel key durchsucht werden soll
     *
     * @return gesuchtes String-Objekt für Schlüssel key bzw. key
     */
    public static String ermittleRessourceneintrag(final String key, final ResourceBundle resources) {
        if ((null == resources) || (null == key)) {
            // The key itself is the fallback, so a missing translation shows the key in the UI.
            return key;
        }
        try {
            return resources.getString(key);
        } catch (MissingResourceException e) {
            if (Features.isDevelop()) {
                // A missing resource is logged only in develop mode.
                LOG.error("Ressource fehlt: " + key + " (" + resources.getLocale().getLanguage() + ")");
            }
        }
        return key;
    }

    /**
     * Erstellt einen Drucker-Job für das angegebene PDF {@code pdfDokument}. Je nach Einstellung wird der
     * Standarddrucker vorgegeben.
     *
     * @param pdfDokument PDF, das durch den Druckerjob ausgedruckt werden soll
     *
     * @return Drucker-Job
     *
     * @throws PrinterException Wenn der Druckdienst nicht gesetzt werden kann
     */
    public static PrinterJob erstellePrinterJob(final PDDocument pdfDokument) throws PrinterException {
        final PrinterJob printerJob = PrinterJob.getPrinterJob();
        printerJob.setPageable(new PDFPageable(pdfDokument));
        final ClientEinstellungen clientEinstellungen = Datastore.getInstance().getClient()
                .getEinstellungen();
        // The printer is matched by name, ignoring case. If no printer matches, the system default
        // stays in place.
        if (clientEinstellungen.getStandarddruckerFestlegen()) {
            for (final PrintService printService : PrinterJob.lookupPrintServices()) {
                if (printService.getName().equalsIgnoreCase(clientEinstellungen.getStandarddrucker())) {
                    printerJob.setPrintService(printService);
                    break;
                }
            }
        }

        return printerJob;
    }

    /**
     * Vergleicht die vorhandene Version {@code versionVorhanden} mit der Version {@code versionVergleich}. Die kürzere
     * Zeichenkette wird dazu mit führenden Nullen aufgefüllt und die Zeichenketten werden lexikographisch verglichen.
     *
     * @param versionVorhanden Version des installierten Servers inklusive Patch
     * @param versionVergleich Version, auf welche geprüft wird, inklusive Patch
     *
     * @return {@code true} gdw. Version 1 (Version des installierten Servers inklusive Patch) gleich oder grösser 2
     * (Version, auf welche geprüft wird, inklusive Patch) ist
     */
    public static boolean pruefeObIlabserverVersionNeuerOderGleich(final String versionVorhanden,
            final String versionVergleich) {
        String v1 = versionVorhanden;
        String v2 = versionVergleich;
        if (null == v1) {
            v1 = "";
        }
        if (null == v2) {
            v2 = "";
        }

        // Bringe Strings auf die gleiche Länge, indem nötigenfalls führende Nullen eingefügt werden
        final int len = Math.max(v1.length(), v2.length());
        if (v1.length() < len) {
            final char[] nullen = new char[len - v1.length()];
            Arrays.fill(nullen, '0');
            v1 = String.valueOf(nullen) + v1;
        } else if (v2.length() < len) {
            final char[] nullen = new char[len - v2.length()];
            Arrays.fill(nullen, '0');
            v2 = String.valueOf(nullen) + v2;
        }
        // Two null or empty versions count as equal, so the result is true.
        return (v1.compareTo(v2) >= 0);
    }

    /**
     * Diese Methode trennt die Liste {@code eingabe} in Blöcke der Größe {@code groesse} auf. Dabei wird eine {@code
     * Collection} zurückgeliefert, welche diese Blöcke in Form einer Liste enthält.
     *
     * @param eingabe die auf zu trennende Liste
     * @param groesse für jeden neu erstellten Block gilt, dass er eine Größe von höchstens {@code groesse} besitzt
     * @param <T> generischer Parameter, für den die Methode implementiert werden kann
     *
     * @return aufgetrennte Listen
     */
    public static <T> Collection<List<T>> trenneAufNachGroesse(final Collection<T> eingabe, final int groesse) {
        // The counter numbers the elements in stream order. Element n goes into block n / groesse;
        // for example with groesse 3, elements 0-2 form block 0. groesse 0 throws
        // ArithmeticException.
        final AtomicInteger counter = new AtomicInteger(0);
        // groupingBy uses a HashMap, so the order of the blocks in the result is not guaranteed.
        // The counter is only correct for a sequential stream.
        return eingabe.stream().collect(Collectors.
                groupingBy(s -> counter.getAndIncrement() / groesse)).values();
    }

    /**
     * Prüft, ob es sich bei der angegebenen Zeichenkette {@code s} um eine ganze Zahl im Wertebereich von
     * {@code int} handelt.
     *
     * @param s Zeichenkette, deren Natur als Zahl geprüft wird
     *
     * @return {@code true} gdw. {@code s} eine ganze Zahl darstellt
     */
    public static boolean istInteger(final String s) {
        try {
            // Leading '+' and '-' are accepted. Blanks, decimals and values outside the int range
            // are not. null gives false.
            Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Trennt eine URL anhand des ersten nicht-führenden Trennzeichens. Alternativ kann es sich bei url um einen Hostnamen
     * handeln.
     *
     * @param url Zu trennende URL
     *
     * @return String-Array in der Form {@code [ Hostname, Pfad ]}. Die einzelnen Zeichenketten werden dabei
     * getrimmt. Wenn die Eingabe {@code null} ist, ist die Ausgabe {@code [ "", "" ]}.
     */
    public static String[] trenneUrl(final String url) {
        // A null input gives two empty strings.
        final String[] ausgabe = { "", "" };
        if (null != url) {
            final String[] urlSplit = URL_PFAD_SPLIT_PATTERN.split(url, 2);
            if (urlSplit.length >= 1) {
                ausgabe[0] = urlSplit[0].trim();
            }
            if ((urlSplit.length >= 2) && !urlSplit[1].isEmpty()) {
                // The separator '/' is added back in front of the path. A trailing '/' alone gives
                // an empty path.
                ausgabe[1] = '/' + urlSplit[1].trim();
            }
        }
        return ausgabe;
    }

    /**
     * Bricht einen übergebenen String an Leerzeichen so um, dass die Zeilen höchstens {@code anzahlZeichen} Zeichen
     * lang sind; lange Wörter werden dabei nicht getrennt.
     *
     * @param eingabe zu umbrechender String
     * @param anzahlZeichen maximale Zeilenlänge
     *
     * @return umbrochener String
     */
    public static String brecheEingabeUm(String eingabe, int anzahlZeichen) {
        // Breaks lines with '\n' at blanks only. Words longer than anzahlZeichen are not split, so
        // some lines can be longer than the limit.
        return WordUtils.wrap(eingabe, anzahlZeichen, "\n", false, " ");
    }

}
