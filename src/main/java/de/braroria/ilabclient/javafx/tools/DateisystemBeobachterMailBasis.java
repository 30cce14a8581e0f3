/*
 * Base for mail-sending folder watchers that turn a trigger file into a transfer. It picks the
 * files belonging to the trigger (a lone file, or a transfer.json plus same-prefix siblings),
 * moves them under a fresh random ID and wraps them as attachments. It also gathers placeholder
 * values from file name parts, a CSV lookup table and an optional blocking dialog. The CSV table
 * is shared with a background thread that reloads it on change, so every access goes through
 * csvMapLock. behandleFehler and behandleFertig act on the guid set by the latest
 * initialisiereTransfer, so that call must come first.
 */
package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.common.tools.JsonHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.DateisystembeobachterLaufzeitausnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachter;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterMailBasis.TransferSettings;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterWatchFolderSettingsBasis;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class DateisystemBeobachterMailBasis extends DateisystemBeobachterBasis {

    private static final Logger LOG = LogManager.getLogger();

    /**
     * A trigger named exactly "transfer.json" or ending in "--transfer.json" is a settings file;
     * with the separator, "auftrag--transfer.json" groups every file in its folder whose name
     * starts with "auftrag--".
     */
    protected static final String ENDUNG_TRANSFER_JSON = "transfer.json";
    protected static final String ENDUNG_SEPARATOR = "--";
    public static final String EINSTELLUNGEN_SCHLUESSEL_RECIPIENTS = "recipients";
    public static final String EINSTELLUNGEN_SCHLUESSEL_RECIPIENTS_CC = "recipientsCC";
    public static final String EINSTELLUNGEN_SCHLUESSEL_RECIPIENTS_BCC = "recipientsBCC";
    public static final String EINSTELLUNGEN_SCHLUESSEL_SENDER = "sender";
    public static final String EINSTELLUNGEN_SCHLUESSEL_ATTACHMENT_PASSWORD = "attachmentPassword";
    public static final String EINSTELLUNGEN_SCHLUESSEL_ATTACHMENT_FILENAME = "attachmentFilename";
    public static final String EINSTELLUNGEN_SCHLUESSEL_ENCRYPTION_KEYLENGTH = "encryptionKeylength";
    public static final String EINSTELLUNGEN_SCHLUESSEL_ENCRYPTION_ALGORITHM = "encryptionAlgorithm";
    /**
     * Fallbacks used by fuelleCsvMap when the settings leave delimiter, quote or charset null;
     * only the first character of the delimiter and quote strings is used, and the charset default
     * is the platform default.
     */
    private static final String CSV_TRENNZEICHEN_DEFAULT = ";";
    private static final String CSV_ESCAPE_DEFAULT = "\"";
    private static final String CSV_ZEICHENSATZ_DEFAULT = Charset.defaultCharset().name();

    // Informationen des aktuellen Transfers
    private String guid;
    /**
     * Attachments and guid describe only the most recent transfer; each initialisiereTransfer
     * replaces both, and they are null before the first call.
     */
    private List<Anhang> anhaenge;
    /**
     * Guards csvMap, which the FileWatcher thread rewrites while ermittleFelder reads it from the
     * caller's thread.
     */
    private final Lock csvMapLock = new ReentrantLock();
    /**
     * Maps the first CSV column to the whole row as a header-name-to-value map; stays null until a
     * load succeeds.
     */
    private Map<String, Map<String, String>> csvMap = null;
    /**
     * Set at the very start of initialisiereCsvMap, so loading is attempted once per instance even
     * when the file is missing or the first load throws, and no watcher is started later in those
     * cases.
     */
    private boolean csvInitialisiert = false;
    private FileWatcher fileWatcher;

    /**
     * An attachment file in the processing area plus an optional display name; ersetzePattern
     * falls back to the file's own name when the display name is null or empty.
     */
    public static class Anhang {
        private final File datei;
        private String dateiname = null;

        public Anhang(final String dateiname, final File datei) {
            this.dateiname = dateiname;
            this.datei = datei;
        }

        public Anhang(final File datei) {
            this.datei = datei;
        }

        public void setDateiname(final String dateiname) {
            this.dateiname = dateiname;
        }

        public File getDatei() {
            return datei;
        }

        public String getDateiname() {
            return dateiname;
        }
    }

    public DateisystemBeobachterMailBasis(final EinstellungenDateisystemBeobachter einstellungenGlobal, final EinstellungenDateisystemBeobachterWatchFolderSettingsBasis watchfolderSettings, final DateisystemBeobachterManager.DateisystemBeobachterTyp typ) {
        super(einstellungenGlobal, watchfolderSettings, typ);
    }

    protected String getGuid() {
        return guid;
    }

    protected List<Anhang> getAnhaenge() {
        return anhaenge;
    }

    /**
     * Passes the current guid on with the message, so it only reaches the files of the latest
     * initialisiereTransfer.
     */
    protected void behandleFehler(final String fehlermeldung) throws IOException {
        verschiebeInFehler(guid, fehlermeldung);
    }

    protected void behandleFertig() throws IOException {
        verschiebeInFertig(guid);
    }

    protected void initialisiereTransfer(final Path dateiVerarbeiten, final TransferSettings transferSettings, final Map<String, String> feldWertMap) {
        // A new random ID per transfer; the files are moved under it and later fetched by it
        // through holeDateiAusVerarbeitung.
        guid = UUID.randomUUID().toString();
        final List<Path> relevanteDateien = ermittleRelevanteDateien(dateiVerarbeiten);
        try {
            // An IOException becomes the unchecked DateisystembeobachterLaufzeitausnahme; at that
            // point guid is already new but anhaenge still holds the previous transfer's list.
            verschiebeInVerarbeitung(guid, relevanteDateien.toArray(new Path[0]));
        } catch (final IOException e) {
            throw new DateisystembeobachterLaufzeitausnahme(e);
        }
        // The settings file is moved along with the others but never attached: for
        // "a--transfer.json" and "a--x.pdf", only "a--x.pdf" becomes an attachment.
        final List<String> anhaengeDateinamen = new ArrayList<>();
        for (final Path p : relevanteDateien) {
            final String dateiname = p.getFileName().toString();
            if (!dateiname.endsWith(ENDUNG_TRANSFER_JSON)) {
                anhaengeDateinamen.add(dateiname);
            }
        }
        anhaenge = new ArrayList<>();
        for (final String anhangDateiname : anhaengeDateinamen) {
            final Anhang anhang = new Anhang(holeDateiAusVerarbeitung(guid, anhangDateiname).toFile());
            // The override is read from the field map, so for example a CSV column named
            // attachmentFilename applies one display name to every attachment of the transfer.
            final String dateinameUeberschreiben = feldWertMap.get(EINSTELLUNGEN_SCHLUESSEL_ATTACHMENT_FILENAME);
            if (dateinameUeberschreiben != null && !dateinameUeberschreiben.isEmpty()) {
                anhang.setDateiname(dateinameUeberschreiben);
            }
            anhaenge.add(anhang);
        }
    }

    protected List<Path> ermittleRelevanteDateien(final Path dateiVerarbeiten) {
        // A trigger that is not a settings file stands alone and is the only relevant file.
        if (!dateiVerarbeiten.getFileName().toString().endsWith(ENDUNG_TRANSFER_JSON)) {
            final List<Path> dateienRelevant = new ArrayList<>();
            dateienRelevant.add(dateiVerarbeiten);

            return dateienRelevant;
        }

        final String dateiname = dateiVerarbeiten.getFileName().toString();
        final Path verzeichnis = dateiVerarbeiten.getParent();
        String dateienPrefix = null;
        // The prefix includes the separator and is taken only when "--" appears after index 0;
        // "--transfer.json" and plain "transfer.json" get no prefix, and then every entry in the
        // folder is relevant, subdirectories included.
        if (dateiname.indexOf(ENDUNG_SEPARATOR) > 0) {
            dateienPrefix = dateiname.substring(0, dateiname.indexOf(ENDUNG_SEPARATOR) + ENDUNG_SEPARATOR.length());
        }

        final List<Path> dateienRelevant = new ArrayList<>();
        final File[] dateien = verzeichnis.toFile().listFiles();
        // listFiles returns null when the parent is not a readable directory; the result is then
        // an empty list.
        if (null != dateien) {
            for (final File dateiVerarbeitenFile : dateien) {
                if (null == dateienPrefix) {
                    dateienRelevant.add(dateiVerarbeitenFile.toPath());
                } else if (dateiVerarbeitenFile.getName().startsWith(dateienPrefix)) {
                    dateienRelevant.add(dateiVerarbeitenFile.toPath());
                }
            }
        }

        return dateienRelevant;
    }

    /**
     * If settingsfileRequired is exactly false, every file except settings files starts a
     * transfer; if it is null or true, only settings files do. The check ignores case, so
     * "Auftrag--TRANSFER.JSON" counts, but "xtransfer.json" does not.
     */
    protected boolean pruefeObUebertragungGestartetWerdenSoll(final String dateiname, final Boolean settingsfileRequired) {
        if (settingsfileRequired != null && !settingsfileRequired) {
            if (ENDUNG_TRANSFER_JSON.equalsIgnoreCase(dateiname) || dateiname.toLowerCase(Locale.ENGLISH).endsWith(ENDUNG_SEPARATOR + ENDUNG_TRANSFER_JSON)) {
                return false;
            }
        } else {
            if (!ENDUNG_TRANSFER_JSON.equalsIgnoreCase(dateiname) && !dateiname.toLowerCase(Locale.ENGLISH).endsWith(ENDUNG_SEPARATOR + ENDUNG_TRANSFER_JSON)) {
                return false;
            }
        }

        return true;
    }

    protected boolean pruefeObDateierweiterungUebertragenWerdenSoll(final String dateiname, final List<String> attachmentExtensions) {
        // A null list allows every file, while an empty list allows none.
        if (attachmentExtensions == null) {
            return true;
        }

        for (final String attachmentExtension : attachmentExtensions) {
            // Plain case-insensitive suffix test, so the entry "pdf" matches "a.PDF" and also
            // "apdf".
            if (dateiname.toLowerCase(Locale.ENGLISH).endsWith(attachmentExtension.toLowerCase(Locale.ENGLISH))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null when no settings file is required; otherwise parses the trigger file as JSON
     * into type c, closing the stream even if parsing throws.
     */
    protected <T> T ermittleTransferSettingsDatei(final Path dateiVerarbeiten, final Boolean settingsfileRequired, final Class<T> c) throws IOException {
        if (settingsfileRequired != null && !settingsfileRequired) {
            return null;
        }

        try (InputStream inputStream = Files.newInputStream(dateiVerarbeiten)) {
            return JsonHelper.erstelleObjektVonJson(inputStream, c);
        }
    }

    /**
     * Replaces %ATTACHMENTS% first, then each field key shaped like %NAME%; text of null is
     * returned unchanged.
     */
    protected String ersetzePattern(final String text, final List<Anhang> anhaenge, final Map<String, String> feldWertMap) {
        if (text == null) {
            return text;
        }

        final String patternAnhaenge = "%ATTACHMENTS%";
        String textErsetzt = text;
        if (textErsetzt.contains(patternAnhaenge)) {
            final StringBuilder dateinameListeBuilder = new StringBuilder();
            // Builds a comma-separated list, preferring display names: files x.pdf and y.pdf with
            // display name "Bericht" on the second give "x.pdf, Bericht".
            for (final Anhang anhang : anhaenge) {
                String dateiname = anhang.getDatei().getName();
                if (anhang.getDateiname() != null && !anhang.getDateiname().isEmpty()) {
                    dateiname = anhang.getDateiname();
                }

                if (dateinameListeBuilder.length() > 0) {
                    dateinameListeBuilder.append(", ");
                }

                dateinameListeBuilder.append(dateiname);
            }
            textErsetzt = textErsetzt.replace(patternAnhaenge, dateinameListeBuilder.toString());
        }

        for (final Map.Entry<String, String> feldWertEntry : feldWertMap.entrySet()) {
            final String feld = feldWertEntry.getKey();
            final String wert = feldWertEntry.getValue();

            // Only keys of at least three characters wrapped in percent signs count, so "%KUNDE%"
            // is replaced but "KUNDE", "%" and "%%" are skipped; field names from the settings
            // must carry the percent signs to act as placeholders.
            if (feld == null || feld.length() <= 2 || '%' != feld.charAt(0) || !feld.endsWith("%")) {
                continue;
            }

            textErsetzt = textErsetzt.replace(feld, wert);
        }

        return textErsetzt;
    }

    /**
     * Overlays settings: each non-null field of quelle replaces the one in ziel, null leaves ziel
     * untouched, and lists are replaced as a whole, not merged. A Boolean sendAttachments of false
     * is non-null and therefore copied.
     */
    protected void uebernehmeEinstellungenAllgemein(final TransferSettings quelle, final TransferSettings ziel) {
        if (quelle.sendAttachments != null) {
            ziel.sendAttachments = quelle.sendAttachments;
        }
        if (quelle.attachmentPassword != null) {
            ziel.attachmentPassword = quelle.attachmentPassword;
        }
        if (quelle.encryptionKeylength != null) {
            ziel.encryptionKeylength = quelle.encryptionKeylength;
        }
        if (quelle.encryptionAlgorithm != null) {
            ziel.encryptionAlgorithm = quelle.encryptionAlgorithm;
        }
        if (quelle.content != null) {
            ziel.content = quelle.content;
        }
        if (quelle.recipients != null) {
            ziel.recipients = quelle.recipients;
        }
        if (quelle.recipientsCC != null) {
            ziel.recipientsCC = quelle.recipientsCC;
        }
        if (quelle.recipientsBCC != null) {
            ziel.recipientsBCC = quelle.recipientsBCC;
        }
        if (quelle.sender != null) {
            ziel.sender = quelle.sender;
        }
        if (quelle.subject != null) {
            ziel.subject = quelle.subject;
        }
        if (quelle.filenameFields != null) {
            ziel.filenameFields = quelle.filenameFields;
        }
        if (quelle.filenameFieldSeparator != null) {
            ziel.filenameFieldSeparator = quelle.filenameFieldSeparator;
        }
        if (quelle.csvCharset != null) {
            ziel.csvCharset = quelle.csvCharset;
        }
        if (quelle.csvQuote != null) {
            ziel.csvQuote = quelle.csvQuote;
        }
        if (quelle.csvFields != null) {
            ziel.csvFields = quelle.csvFields;
        }
        if (quelle.csvDelimiter != null) {
            ziel.csvDelimiter = quelle.csvDelimiter;
        }
        if (quelle.csvFile != null) {
            ziel.csvFile = quelle.csvFile;
        }
        if (quelle.dialogFields != null) {
            ziel.dialogFields = quelle.dialogFields;
        }
        if (quelle.dialogTitle != null) {
            ziel.dialogTitle = quelle.dialogTitle;
        }
        if (quelle.dialogHeader != null) {
            ziel.dialogHeader = quelle.dialogHeader;
        }
    }

    /**
     * Returns silently, keeping the previous map, when no CSV file is configured or it does not
     * exist. Callers must hold csvMapLock.
     */
    private void fuelleCsvMap(final TransferSettings transferSettingsOrdner) throws IOException {
        if (transferSettingsOrdner.csvFile == null || transferSettingsOrdner.csvFile.isEmpty()) {
            return;
        }

        final File csvDatei = new File(transferSettingsOrdner.csvFile);
        if (!csvDatei.exists()) {
            return;
        }

        final String csvZeichensatz = transferSettingsOrdner.csvCharset == null ? CSV_ZEICHENSATZ_DEFAULT : transferSettingsOrdner.csvCharset;
        final String csvDelimiter = transferSettingsOrdner.csvDelimiter == null ? CSV_TRENNZEICHEN_DEFAULT : transferSettingsOrdner.csvDelimiter;
        final String csvQuote = transferSettingsOrdner.csvQuote == null ? CSV_ESCAPE_DEFAULT : transferSettingsOrdner.csvQuote;

        // The configured csvFields become the header names and the header record is not skipped,
        // so the file's first line is read as data; csvFields must be non-null here.
        final String[] header = transferSettingsOrdner.csvFields.toArray(new String[0]);
        final CSVFormat csvFormat = CSVFormat.Builder.create().setDelimiter(csvDelimiter.charAt(0)).setQuote(csvQuote.charAt(0)).setHeader(header).build();
        try (CSVParser csvParser = CSVParser.parse(csvDatei, Charset.forName(csvZeichensatz), csvFormat)) {
            // The map is replaced only after all records are read; if parsing fails midway, the
            // previous map stays in place.
            final Map<String, Map<String, String>> neueCsvMap = new HashMap<>();
            for (final CSVRecord csvRecord : csvParser.getRecords()) {
                // Rows with only a key column carry no fields and are skipped; when a key repeats,
                // the later row wins.
                if (csvRecord.size() > 1) {
                    neueCsvMap.put(csvRecord.get(0), csvRecord.toMap());
                }
            }
            csvMap = neueCsvMap;
        }
    }

    /**
     * Background thread that watches the CSV file's parent directory and reloads csvMap whenever a
     * modification of that exact file name is reported, until stopThread sets the flag.
     */
    class FileWatcher extends Thread {
        private final File file;
        private final AtomicBoolean stop = new AtomicBoolean(false);
        private final TransferSettings transferSettingsOrdner;

        public FileWatcher(final File file, final TransferSettings transferSettingsOrdner) {
            this.file = file;
            this.transferSettingsOrdner = transferSettingsOrdner;
        }

        public boolean isStopped() {
            return stop.get();
        }

        public void stopThread() {
            stop.set(true);
        }

        /**
         * Errors are only logged, so a faulty edit of the CSV file leaves the old map in place and
         * the watcher keeps running.
         */
        public void doOnChange() {
            try {
                csvMapLock.lock();
                try {
                    fuelleCsvMap(transferSettingsOrdner);
                } finally {
                    csvMapLock.unlock();
                }
            } catch (final IOException | RuntimeException e) {
                LOG.error(e);
            }
        }

        @Override
        public void run() {
            // The WatchService is closed when the loop ends, whether by stop, interrupt or an
            // exception.
            try (WatchService watcher = FileSystems.getDefault().newWatchService()) {
                final Path path = file.toPath().getParent();

                // Only modification events are registered; creating or deleting a file of that
                // name does not by itself cause a reload.
                path.register(watcher, StandardWatchEventKinds.ENTRY_MODIFY);

                while (!isStopped()) {
                    final WatchKey key;
                    try {
                        // The timeout makes the loop recheck the stop flag at least every 25 ms;
                        // an interrupt ends the thread.
                        key = watcher.poll(25, TimeUnit.MILLISECONDS);
                    } catch (final InterruptedException e) {
                        return;
                    }
                    if (key == null) {
                        Thread.yield();
                        continue;
                    }

                    // Event contexts are names relative to the watched directory, hence the
                    // comparison with file.getName() and not a full path.
                    for (final WatchEvent<?> event : key.pollEvents()) {
                        final WatchEvent.Kind<?> kind = event.kind();

                        @SuppressWarnings("unchecked") final
                        WatchEvent<Path> ev = (WatchEvent<Path>) event;
                        final Path filename = ev.context();

                        // Overflow events carry no file name and cause no reload.
                        if (StandardWatchEventKinds.OVERFLOW.equals(kind)) {
                            Thread.yield();
                            continue;
                        } else if (StandardWatchEventKinds.ENTRY_MODIFY.equals(kind) && filename.toString().equals(file.getName())) {
                            doOnChange();
                        }
                        // If the key is no longer valid, break leaves only the event loop; the
                        // outer loop keeps polling until the thread is stopped.
                        final boolean valid = key.reset();
                        if (!valid) {
                            break;
                        }
                    }

                    Thread.yield();
                }
            } catch (final Exception e) {
                LOG.error(e);
            }
        }
    }

    private void initialisiereCsvMap(final TransferSettings transferSettingsOrdner) throws IOException {
        // The flag is set before the checks so a missing file or failed load is not retried on
        // later calls.
        csvInitialisiert = true;
        if (transferSettingsOrdner.csvFile == null || transferSettingsOrdner.csvFile.isEmpty()) {
            return;
        }

        final File csvDatei = new File(transferSettingsOrdner.csvFile);
        if (!csvDatei.exists()) {
            return;
        }

        csvMapLock.lock();
        try {
            fuelleCsvMap(transferSettingsOrdner);
        } finally {
            csvMapLock.unlock();
        }

        // The watcher starts only after the first load succeeded; an IOException above propagates
        // before this point.
        fileWatcher = new FileWatcher(csvDatei, transferSettingsOrdner);
        fileWatcher.start();
    }

    @Override
    public void beendeDateisystembeobachter() {
        if (fileWatcher != null) {
            fileWatcher.stopThread();
        }
    }

    /**
     * Collects field values from three sources in order: file name parts, then the matching CSV
     * row, then an optional dialog. Later sources overwrite earlier values under the same key, and
     * the dialog receives this same map.
     */
    protected Map<String, String> ermittleFelder(final Path dateiVerarbeiten, final TransferSettings transferSettingsOrdner) {
        final Map<String, String> feldWertMap = new HashMap<>();

        if (transferSettingsOrdner != null && transferSettingsOrdner.filenameFields != null && !transferSettingsOrdner.filenameFields.isEmpty()) {
            // The default separator "°" applies when filenameFieldSeparator is null or empty.
            String filenameFieldSeparator = "°";
            if (transferSettingsOrdner.filenameFieldSeparator != null && !transferSettingsOrdner.filenameFieldSeparator.isEmpty()) {
                filenameFieldSeparator = transferSettingsOrdner.filenameFieldSeparator;
            }

            final List<String> filenameFields = transferSettingsOrdner.filenameFields;
            final String dateiname = dateiVerarbeiten.getFileName().toString();
            final int[] feldIndex = new int[1];

            // Dateiname wird am Trennzeichen zerlegt, die Teile werden der Reihe nach den Feldern zugeordnet
            int anfangLetztesTrennzeichen = 0 - filenameFieldSeparator.length();
            boolean beenden = false;
            // Splits the name at each separator: "4711°Meier°a.pdf" with fields [nr, name, datei]
            // gives nr=4711, name=Meier, datei=a.pdf, extension included. Extra parts are dropped,
            // missing parts leave fields unset, "a°°b" yields an empty middle value, and a
            // trailing separator yields no empty last part.
            while (anfangLetztesTrennzeichen + filenameFieldSeparator.length() < dateiname.length() && !beenden) {
                final int beginnSeparator = dateiname.indexOf(filenameFieldSeparator, anfangLetztesTrennzeichen + filenameFieldSeparator.length());

                final String wert;

                if (beginnSeparator != -1) {
                    wert = dateiname.substring(anfangLetztesTrennzeichen + filenameFieldSeparator.length(), beginnSeparator);
                } else {
                    beenden = true;
                    wert = dateiname.substring(anfangLetztesTrennzeichen + filenameFieldSeparator.length());
                }

                if (feldIndex[0] < filenameFields.size()) {
                    feldWertMap.put(filenameFields.get(feldIndex[0]++), wert);
                }

                anfangLetztesTrennzeichen = beginnSeparator;
            }
        }

        Map<String, String> csvMapTemporaer = null;

        if (transferSettingsOrdner != null && !CommonHelpers.istNullOderLeer(transferSettingsOrdner.csvFile) && !CommonHelpers.istNullOderLeer(transferSettingsOrdner.csvFields)) {
            // The first call loads the CSV and starts its watcher; a failure is only logged and
            // the lookup below then finds no row while csvMap is still null.
            if (!csvInitialisiert) {
                try {
                    initialisiereCsvMap(transferSettingsOrdner);
                } catch (IOException e) {
                    LOG.error(e);
                }
            }

            // The lookup key is the file-name value of the first csvFields entry, so that name
            // must also appear in filenameFields; otherwise the key is null and no row matches.
            final String key = feldWertMap.get(transferSettingsOrdner.csvFields.get(0));
            csvMapLock.lock();
            try {
                csvMapTemporaer = csvMap != null ? csvMap.get(key) : null;
            } finally {
                csvMapLock.unlock();
            }
        }

        if (csvMapTemporaer != null) {
            // CSV values overwrite file name values stored under the same header names.
            feldWertMap.putAll(csvMapTemporaer);
        }

        // The caller's thread blocks here until the dialog signals eingabeErhalten on
        // warteAufAntwortLock.
        if (transferSettingsOrdner != null && transferSettingsOrdner.dialogFields != null && !transferSettingsOrdner.dialogFields.isEmpty()) {
            final Lock warteAufAntwortLock = new ReentrantLock();
            final Condition eingabeErhalten = warteAufAntwortLock.newCondition();
            // Wartet, bis der Dialog die Eingabe signalisiert
            warteAufAntwortLock.lock();
            DateisystemBeobachterMailBasisDialog.erstelleDialog(warteAufAntwortLock, eingabeErhalten, dateiVerarbeiten, transferSettingsOrdner, feldWertMap);
            try {
                // No loop around await, so a spurious wakeup returns before the user has answered.
                // The lock is held from before the dialog is created, so its signal cannot come
                // before this wait starts.
                eingabeErhalten.await();
            } catch (InterruptedException e) {
                // On interrupt, the map is returned as it stands, without waiting for the dialog's
                // input.
                LOG.error(e);
                return feldWertMap;
            } finally {
                warteAufAntwortLock.unlock();
            }
        }

        return feldWertMap;
    }

    /**
     * Only an absent key or a null value falls back to defaultWert; a stored empty string is
     * returned as is, so {"sender": ""} yields "" rather than the default.
     */
    protected String ermittleWert(final String schluessel, final String defaultWert, final Map<String, String> feldWertMap) {
        if (feldWertMap.get(schluessel) != null) {
            return feldWertMap.get(schluessel);
        } else {
            return defaultWert;
        }
    }
}
