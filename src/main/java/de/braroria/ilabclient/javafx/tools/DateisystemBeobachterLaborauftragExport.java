/*
 * Watches a folder for LDT files and handles each one that passes the extension check. Each file
 * is moved aside under a random GUID via verschiebeInVerarbeitung, then read and decoded with the
 * charset the LDT itself names. It is then copied to a path built from the merged global and
 * folder transfer settings, with ?Fxxxx? placeholders filled from its LDT fields, and finally
 * moved to done or to error. Separately, sucheUndBearbeiteLaborauftrag, reached through the
 * interface's text-field hook, looks up an exported file by request number. In mode "ringel" it
 * restamps fields 8432 and 8433 and writes the file into every final export directory, returning
 * messages that start with F, W or O. The static instance reference and the export directory are
 * overwritten by each constructor, and one static lock serialises all lookups.
 */
package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachter;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterLaborauftragExport;
import de.braroria.ilabclient.javafx.datenuebertragung.Bereitstellung;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Each instance pairs one watched folder's settings with the shared Laborauftrag export settings.
 * File handling enters through the overridden verarbeiteDatei, and manual lookups enter through
 * execTextFieldListener.
 */
public class DateisystemBeobachterLaborauftragExport extends DateisystemBeobachterMitNachrichtenSchnittstelleBasis implements DateisystemBeobachterLaborauftragInterface {

    
    private static final Logger LOG = LogManager.getLogger();

    /**
     * Every constructor sets this to the new instance, so it always refers to the most recently
     * built one. It is null until the first instance exists.
     */
    private static DateisystemBeobachterLaborauftragExport neuesteInstanzFuerFehlerspeicher = null;

    /**
     * Static, so each constructor overwrites it with its own merged exportDirectory. As a result,
     * getVerzeichnisZumOeffnen on any instance returns the latest constructed one's value, which
     * may be null when neither settings level sets a directory.
     */
    private static String verzeichnisFuerExport = null;

    /**
     * One lock for all instances, so concurrent sucheUndBearbeiteLaborauftrag calls run one at a
     * time even on different watchers. verarbeiteDatei does not take it.
     */
    private static final Lock LOCK = new ReentrantLock();

    /**
     * Upper bound of the fehlerspeicher queue. The eviction loop in the BreakException handler
     * keeps the queue below this before adding, because add on a full ArrayBlockingQueue throws
     * IllegalStateException.
     */
    private static final int FEHLERSPEICHER_KAPAZITAET = 100;
    
    /**
     * Builds the effective settings: it starts from kopiereObjektMitGson of the global settings,
     * or a fresh default object when they are null, then lets each set folder field win. The
     * folder-level argument must be non-null, since its fields are read without a check.
     */
    private static EinstellungenDateisystemBeobachterLaborauftragExport.TransferSettings ermittleTransferSettings(

            EinstellungenDateisystemBeobachterLaborauftragExport.TransferSettings transferSettingsGlobal,

            EinstellungenDateisystemBeobachterLaborauftragExport.TransferSettings transferSettings) {

        EinstellungenDateisystemBeobachterLaborauftragExport.TransferSettings transferSettingsKombiniert;

        if (transferSettingsGlobal != null) {

            // The folder overrides are written onto this result and not onto
            // transferSettingsGlobal itself, which later calls read again.
            transferSettingsKombiniert = CommonHelpers.kopiereObjektMitGson(transferSettingsGlobal);

        } else {

            transferSettingsKombiniert = new EinstellungenDateisystemBeobachterLaborauftragExport.TransferSettings();
        }

        // exportDirectory, exportFilename and finalExportFilename override whenever they are
        // non-null, so an empty folder value still replaces a global one. For example, folder
        // exportFilename "" over global "a.ldt" yields "", which verarbeiteDatei then treats as
        // unset.
        if (null != transferSettings.exportDirectory) {

            transferSettingsKombiniert.exportDirectory = transferSettings.exportDirectory;
        }

        if (null != transferSettings.exportFilename) {

            transferSettingsKombiniert.exportFilename = transferSettings.exportFilename;
        }

        // finalExportDirectories overrides only when the helper finds it neither null nor
        // whitespace; otherwise the global directories stay in effect.
        if (!CommonHelpers.istNullOderWhitespace(transferSettings.finalExportDirectories)) {

            transferSettingsKombiniert.finalExportDirectories = transferSettings.finalExportDirectories;
        }

        if (null != transferSettings.finalExportFilename) {

            transferSettingsKombiniert.finalExportFilename = transferSettings.finalExportFilename;
        }
        
        return transferSettingsKombiniert;
    }

    /**
     * bereitet den Inhalt eines LDT-Feldes für die Verwendung als Teil eines Dateinamens auf,
     * sodass er keine Verzeichnistrenner oder Verzeichnisverweise enthält
     */
    private static String alsDateinamensteil(String inhaltLDT)
    {
        // Example: "12/34\5" becomes "12_34_5", so an LDT value cannot add directory levels once
        // it is placed into a path.
        String teil = inhaltLDT.replace('/', '_').replace('\\', '_');

        // A value made only of dots after trimming, such as ".." or " . ", has every dot replaced,
        // giving "__" or " _ ". Dots inside an ordinary value such as "a.b" stay, and an empty
        // value is returned unchanged.
        if (!teil.isEmpty() && teil.trim().chars().allMatch(c -> c == '.'))
        {
            teil = teil.replace('.', '_');
        }

        return teil;
    }
    
    /**
     * @return neuesteInstanzFuerFehlerspeicher
     */
    public static DateisystemBeobachterLaborauftragExport getNeuesteInstanzFuerFehlerspeicher()
    {

        return neuesteInstanzFuerFehlerspeicher;
    }
    /**
     * Folder-specific part; its transferSettings, including mode, are read on every file and every
     * lookup.
     */
    private final EinstellungenDateisystemBeobachterLaborauftragExport.WatchFolderSettingsLaborauftragExport einstellungenOrdnerBeobachten;

    private final EinstellungenDateisystemBeobachterLaborauftragExport einstellungenLaborauftragExport;

    /**
     * Filled only in the BreakException handler of sucheUndBearbeiteLaborauftrag and bounded by
     * FEHLERSPEICHER_KAPAZITAET.
     */
    private final Queue<FehlerspeicherEintrag> fehlerspeicher = new ArrayBlockingQueue<>(FEHLERSPEICHER_KAPAZITAET);

    public DateisystemBeobachterLaborauftragExport(
            EinstellungenDateisystemBeobachter einstellungenGlobal,
            EinstellungenDateisystemBeobachterLaborauftragExport einstellungenLaborauftrag,
            EinstellungenDateisystemBeobachterLaborauftragExport.WatchFolderSettingsLaborauftragExport einstellungenOrdnerBeobachten,
            DateisystemBeobachterManager.DateisystemBeobachterTyp typ)
    {

        super(einstellungenGlobal, einstellungenOrdnerBeobachten, typ);

        this.einstellungenLaborauftragExport = einstellungenLaborauftrag;

        this.einstellungenOrdnerBeobachten = einstellungenOrdnerBeobachten;

        // Registering here and recomputing the static directory means that building a second
        // watcher changes what the first one reports from getVerzeichnisZumOeffnen.
        neuesteInstanzFuerFehlerspeicher = this;

        // Only exportDirectory of the merged settings is kept; the other fields are merged afresh
        // on each call.
        verzeichnisFuerExport = ermittleTransferSettings(einstellungenLaborauftrag.transferSettingsGlobal, einstellungenOrdnerBeobachten.transferSettings).exportDirectory;
    }

    /**
     * liefert die globalen Einstellungen für LDT in der Konfiguration
     * <p>
     * @return einstellungenLaborauftragExport
     */
    public EinstellungenDateisystemBeobachterLaborauftragExport getEinstellungenLaborauftragExport()
    {
        return einstellungenLaborauftragExport;
    }

    @Override
    public Queue<FehlerspeicherEintrag> getFehlerspeicher()
    {

        // Hands out the live queue itself, so callers see later entries and can change its
        // contents.
        return fehlerspeicher;
    }

    @Override
    public String getVerzeichnisZumOeffnen()
    {

        return verzeichnisFuerExport;
    }

    @Override
    protected void verarbeiteDatei(Path dateiVerarbeitenParam) throws IOException
    {
        // Reassigned after the move to the file's new location, so the read and the export copy
        // both use that path.
        Path dateiVerarbeiten = dateiVerarbeitenParam;

        //Bestimmen, ob Datei überhaupt zur Verarbeitung in Frage kommt
        if (!CommonHelpers.pruefeDateiendung(dateiVerarbeiten.getFileName().toString(), getDateiendung()))
        {
            // A file that fails the extension check for "ldt" is left where it is, neither moved
            // nor reported.
            return;
        }

        //Datei in Verzeichnis "inBearbeitung"
        String guid = UUID.randomUUID().toString();
        
        // The GUID ties the later moves to this file: every path that returns normally ends in
        // exactly one verschiebeInFehler or verschiebeInFertig call with it.
        verschiebeInVerarbeitung(guid, dateiVerarbeiten);
        
        //Pfad der Datei im "inBearbeitung" Verzeichnis
        dateiVerarbeiten = holeDateiAusVerarbeitung(guid, dateiVerarbeiten.getFileName().toString());
        
        //Dateiinhalt lesen
        byte[] ldtBytes = Helpers.fileReadAllBytes(dateiVerarbeiten.toString());
        
        //Prüfen ob Dateiinhalt vorhanden
        if (null == ldtBytes || ldtBytes.length == 0)
        {
            // Null or zero-length content goes to error with the localised no-content message, and
            // nothing is exported.
            String message = I18nKey.DATENUEBERTRAGUNG_FEHLER_DATEI_KEIN_INHALT.getMeldung(dateiVerarbeiten.getFileName().toString());

            verschiebeInFehler(guid, message);
            
            return;
        }

        String verzeichnis = null;

        String dateiname = null;

        //Transfer Settings bestimmen, ausgehend von globalen und ordneraktuellen Einstellungen
        EinstellungenDateisystemBeobachterLaborauftragExport.TransferSettings transferSettings = ermittleTransferSettings(
                einstellungenLaborauftragExport.transferSettingsGlobal,
                einstellungenOrdnerBeobachten.transferSettings);

        // Empty strings count as unset here, so verzeichnis or dateiname stays null for them.
        if (transferSettings != null)
        {
            if (null != transferSettings.exportDirectory && !transferSettings.exportDirectory.isEmpty())
            {
                verzeichnis = transferSettings.exportDirectory;
            }
            
            if (null != transferSettings.exportFilename && !transferSettings.exportFilename.isEmpty())
            {
                dateiname = transferSettings.exportFilename;
            }
        }

        // Without an exportFilename the target cannot be named, so the file goes to error. A
        // missing directory is allowed and is handled before the copy.
        if (null == dateiname)
        {
            verschiebeInFehler(guid, "exportFilename nicht gesetzt: " + dateiVerarbeiten.getFileName().toString());
            return;
        }
        
        // The helper reads the charset code from the LDT content and falls back to code "4". The
        // decoded text is used only for field parsing, because the export copies the original file
        // bytes.
        String charsetCode = CommonHelpers.ermittleLDTCharsetCode(ldtBytes, "4"); //Default ist 4
        
        Charset charset = CommonHelpers.ermittleCharsetNachLdt(charsetCode);
        
        String ldt = new String(ldtBytes, charset);
        
        boolean fehler = false;
        
        String fehlerText = "";

        if (null != einstellungenOrdnerBeobachten.transferSettings.mode)
        {
            switch (einstellungenOrdnerBeobachten.transferSettings.mode)
            {
                case "ringel":

                    break;

                default:
            }
        }

        // Platzhalter ?Fxxxx? im Dateinamen mit den Inhalten der LDT-Felder befüllen
        Map<String, Map<String, String>> patternErsetzungMap = Helpers.erzeugePatternErsetzung(dateiname);
        
        // Splits on LF or CRLF. For a line such as "01380001234", characters 3 to 6 give the key
        // "?F8000?" and the rest, "1234", is the value. Lines of seven characters or fewer hold no
        // value and are skipped.
        for (String zeileLDT : ldt.split("\\r?\\n"))
        {
            if (zeileLDT.length() > 7)
            {
                String key = "?F" + zeileLDT.substring(3, 7) + "?";

                String inhaltLDT = zeileLDT.substring(7);

                Helpers.aktualisierePatternErsetzung(patternErsetzungMap, key, alsDateinamensteil(inhaltLDT));
            }
        }
        // The order matters: directory and name are joined first, placeholders are filled next,
        // and date/time macros are expanded last, so the macros see the name with the LDT values
        // already in it. The trim then strips whitespace from both ends of the whole path.
        String dateinameMitPfadString = Helpers.erzeugeDateinameMitPfad(
                verzeichnis,
                dateiname);

        dateinameMitPfadString = Helpers.ersetzePattern(dateinameMitPfadString, patternErsetzungMap);

        dateinameMitPfadString = Bereitstellung.ersetzeDatumZeitMakros(dateinameMitPfadString);
        
        dateinameMitPfadString = dateinameMitPfadString.trim();
        
        // If substitution leaves only the extension, as with "?F8310?.ldt" whose field yields an
        // empty value, the name is ".ldt". The file then goes to error instead of being exported
        // under that name.
        if (".ldt".equals(Paths.get(dateinameMitPfadString).getFileName().toString()))
        {
            fehler = true;
            fehlerText = "Das auszuwertende Feld ist leer oder nicht vorhanden";
        }

        if (fehler)
        {
            verschiebeInFehler(guid, "Fehler beim Export: '" + dateiVerarbeiten.getFileName().toString() + "' -> '" + dateinameMitPfadString + "' " + fehlerText);
        }
        else
        {
            boolean erfolgreichVerarbeitet = true;
            
            // With no exportDirectory (neither folder-level nor global) nothing is copied and the
            // file still counts as processed and goes to done.
            if (!CommonHelpers.istNullOderLeer(verzeichnis)) 
            {
                
                Path dateinameMitPfad = Paths.get(dateinameMitPfadString);
                
                try {
                    
                    // Files.copy without options fails if the target already exists or its parent
                    // directory is missing; either case falls through to the retry.
                    Files.copy(dateiVerarbeiten, dateinameMitPfad);
                    
                } catch (IOException e) {
                    
                    try {
                        
                        // The retry creates the parent directories, removes any existing target
                        // and copies again, so the second attempt overwrites an earlier export
                        // with the same name.
                        Files.createDirectories(dateinameMitPfad.getParent());
                        
                        Files.deleteIfExists(dateinameMitPfad);
                        
                        Files.copy(dateiVerarbeiten, dateinameMitPfad);
                        
                    } catch (IOException ex) {
                        
                        // Marks the failure so the file, which has already gone to error, is not
                        // also moved to done.
                        erfolgreichVerarbeitet = false;
                        
                        verschiebeInFehler(guid, "Fehler beim Export: '" + dateiVerarbeiten.getFileName().toString() + "' -> '" + dateinameMitPfadString + "' Ordner konnte nicht angelegt werden");
                        
                    }
                    
                }
            }
            
            if (erfolgreichVerarbeitet) {
                
                verschiebeInFertig(guid);
                
            }

        }
    }
    
    /**
     * findet und bearbeitet einen Laborauftrag für eine bestimmte Anforderungsnummer
     * <p>
     * @param anforderungsnummer
     *            (z.B. aus dem Textfeld)
     * 
     * @return Liste an Meldungen, die interpretiert werden können
     */
    public List<String> sucheUndBearbeiteLaborauftrag(String anforderungsnummer)
    {

        List<String> returnList = new ArrayList<>();

        // Searches the merged exportDirectory, the place verarbeiteDatei copies to. The results of
        // this method go to finalExportDirectories instead.
        String exportDirectory = ermittleTransferSettings(einstellungenLaborauftragExport.transferSettingsGlobal, einstellungenOrdnerBeobachten.transferSettings).exportDirectory;

        // Checked before locking, so a missing directory returns a single F line without touching
        // the lock.
        if (CommonHelpers.istNullOderLeer(exportDirectory))
        {
            returnList.add("F" + anforderungsnummer + ": exportDirectory nicht gesetzt");

            return returnList;
        }

        try
        {
            // Taken inside the try, so the finally releases it on every exit, including the early
            // returns inside the loop.
            LOCK.lock();

            // Matches the exact name "<anforderungsnummer>.ldt", so at most one file is found, and
            // finding none gives an empty list. Files.list throws for a missing or unreadable
            // directory; the outer catch only logs that and also returns an empty list.
            try (Stream<Path> files = Files.list(Paths.get(exportDirectory))
                    .filter((d) -> d.getFileName().toString().equals(anforderungsnummer + ".ldt"))) {

                List<Path> filesList = files.collect(Collectors.toList());

                for (Path path : filesList)
                {
                    byte[] ldtBytes = Helpers.fileReadAllBytes(path);
                    
                    String fileName = path.getFileName().toString();
                    
                    //Prüfen ob Dateiinhalt vorhanden
                    if (null == ldtBytes || ldtBytes.length == 0)
                    {
                        String message = I18nKey.DATENUEBERTRAGUNG_FEHLER_DATEI_KEIN_INHALT.getMeldung(fileName);

                        returnList.add("F" + anforderungsnummer + ": " + message);

                        // An empty file ends the whole lookup with one F line.
                        return returnList;
                    }

                    String dateiname = null;
                    
                    //Transfer Settings bestimmen, ausgehend von globalen und ordneraktuellen Einstellungen
                    EinstellungenDateisystemBeobachterLaborauftragExport.TransferSettings transferSettings = ermittleTransferSettings(
                            einstellungenLaborauftragExport.transferSettingsGlobal,
                            einstellungenOrdnerBeobachten.transferSettings);

                    // Only finalExportFilename counts here; exportFilename plays no part in this
                    // path.
                    if (transferSettings != null && transferSettings.finalExportFilename != null && !transferSettings.finalExportFilename.isEmpty())
                    {
                        dateiname = transferSettings.finalExportFilename;
                    }
                    
                    if (null == dateiname)
                    {
                        returnList.add("F" + anforderungsnummer + ": kein finalExportFilename gesetzt");

                        return returnList;
                    }

                    String charsetCode = CommonHelpers.ermittleLDTCharsetCode(ldtBytes, "4"); //Default ist 4
        
                    Charset charset = CommonHelpers.ermittleCharsetNachLdt(charsetCode);

                    String ldt = new String(ldtBytes, charset);
                    
                    // mode is read from the folder-level settings, because the merge does not
                    // carry it.
                    String verarbeitungsmodus = einstellungenOrdnerBeobachten.transferSettings.mode;
                    
                    // Only "ringel" writes files. A null or empty mode, or any other value,
                    // produces exactly one F line.
                    if ("ringel".equals(verarbeitungsmodus)) {
                        
                        Befund befund = new Befund();

                        befund.setLdt(ldt);
                        
                        // Platzhalter ?Fxxxx? im Dateinamen mit den Inhalten der LDT-Felder befüllen

                        Map<String, Map<String, String>> hmPatternErsetzung = Helpers.erzeugePatternErsetzung(dateiname);
                        
                        // Copied into an ArrayList so the ListIterator can replace lines in place
                        // with set.
                        List<String> list = new ArrayList<>(Arrays.asList(ldt.split("\\r?\\n")));
                        
                        ListIterator<String> it = list.listIterator();
                        
                        while (it.hasNext())
                        {
                            String zeileLDT = it.next();
                    
                            if (zeileLDT.length() > 7)
                            {
                                String key = "?F" + zeileLDT.substring(3, 7) + "?";

                                String inhaltLDT = zeileLDT.substring(7);
                                
                                String feldKennung = zeileLDT.substring(3, 7);
                                
                                if ("8432".equals(feldKennung))
                                {
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.GERMAN); // yyyyMMdd

                                    String abnahmeDatum = simpleDateFormat.format(new Date());
                                    
                                    it.set(zeileLDT.substring(0, 7) + abnahmeDatum);
                                }
                                else if ("8433".equals(feldKennung))
                                {
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmm", Locale.GERMAN); // HHmm

                                    String abnahmeZeit = simpleDateFormat.format(new Date());
                                    
                                    it.set(zeileLDT.substring(0, 7) + abnahmeZeit);
                                }
                                
                                // inhaltLDT was taken before any set, so the placeholders ?F8432?
                                // and ?F8433? in the file name receive the original values, not
                                // the new date and time.
                                Helpers.aktualisierePatternErsetzung(hmPatternErsetzung, key, alsDateinamensteil(inhaltLDT));
                                
                            }
                        }
                        
                        // Every line, the last one included, is followed by CRLF, whatever line
                        // ending the input used.
                        StringBuilder sb = new StringBuilder();

                        for (String s : list)
                        {
                            sb.append(s);
                            sb.append("\r\n");
                        }
                        
                        // When the helper finds no usable directories, the branch below adds an F
                        // line instead of writing.
                        if (null != transferSettings.finalExportDirectories && !CommonHelpers.istNullOderWhitespace(transferSettings.finalExportDirectories))
                        {
                            boolean schreibfehler = false;

                            // Each directory gets its own path built from the same
                            // finalExportFilename and placeholder map, and receives the same
                            // content.
                            for (String verzeichnis : transferSettings.finalExportDirectories)
                            {
                                String dateinameMitPfadString = Helpers.erzeugeDateinameMitPfad(
                                        verzeichnis,
                                        dateiname);

                                dateinameMitPfadString = Helpers.ersetzePattern(dateinameMitPfadString, hmPatternErsetzung);

                                dateinameMitPfadString = Bereitstellung.ersetzeDatumZeitMakros(dateinameMitPfadString);

                                dateinameMitPfadString = dateinameMitPfadString.trim();

                                Path dateinameMitPfad = Paths.get(dateinameMitPfadString);

                                // This call is outside the inner try, so a failure here leaves
                                // through the outer IOException catch. That catch logs it and
                                // returns only the lines collected so far, and the remaining
                                // directories are skipped.
                                Files.createDirectories(dateinameMitPfad.getParent());

                                // Checked before writing so that an overwrite can be reported with
                                // a W line once the write has succeeded.
                                boolean ueberschrieben = Files.exists(dateinameMitPfad);

                                try
                                {
                                    // A failed write is logged and reported with an F line; the O
                                    // success line is then not added after the loop.
                                    Helpers.fileWriteAllText(dateinameMitPfad, sb.toString());

                                    if (ueberschrieben)
                                    {
                                        returnList.add("W" + anforderungsnummer + ": Datei " + dateinameMitPfad + " wurde überschrieben");
                                    }
                                }
                                catch (IOException e)
                                {
                                    // After a failed write the loop still tries the remaining
                                    // directories.
                                    schreibfehler = true;

                                    returnList.add("F" + anforderungsnummer + ": Datei " + dateinameMitPfad + " konnte nicht geschrieben werden");

                                    // In debug mode the stack trace is logged as well; otherwise
                                    // only the exception itself is passed to the logger.
                                    if (Features.isDebug())
                                    {
                                        LOG.error(e, e);
                                    }
                                    else
                                    {
                                        LOG.error(e);
                                    }
                                }
                            }
                            // Added once after all directories, not per directory, and only if every write succeeded.
                            if (!schreibfehler)
                            {
                                returnList.add("O" + anforderungsnummer + ": erfolgreich verarbeitet");
                            }
                        }
                        else
                        {
                            returnList.add("F" + anforderungsnummer + ": kein finalExportDirectorie gesetzt");
                        }
                    }
                    else if (CommonHelpers.istNullOderLeer(verarbeitungsmodus)) {
                        returnList.add("F" + anforderungsnummer + ": kein VerarbeitungsModus (mode) gesetzt");
                    }
                    else
                    {
                        returnList.add("F" + anforderungsnummer + ": unbekannter VerarbeitungsModus (mode) gesetzt: " + verarbeitungsmodus);
                    }
                }
            }

        }
        catch (IOException e)
        {
            if (Features.isDebug())
            {
                LOG.error(e, e);
            }
            else
            {
                LOG.error(e);
            }
        }
        catch (BreakException e)
        {
            // The error-memory text is the exception message, plus the cause's text when there is
            // one. The result list is still returned as far as it was filled.
            String meldungFuerFehlerspeicher;

            if (null == e.getCause())
            {
                LOG.error(e.getMessage());
                meldungFuerFehlerspeicher = e.getMessage();
            }
            else
            {
                if (Features.isDebug())
                {
                    LOG.error(e.getMessage(), e.getCause());
                }
                else
                {
                    LOG.error(e.getMessage() + " " + e.getCause().toString());
                }

                meldungFuerFehlerspeicher = e.getMessage() + " " + e.getCause().toString();
            }

            FehlerspeicherEintrag eintrag = new FehlerspeicherEintrag(e.getDateiname(), meldungFuerFehlerspeicher);

            // An entry equal to a stored one is moved to the tail instead of being kept twice, so
            // the queue runs from oldest to newest without duplicates.
            if (fehlerspeicher.contains(eintrag))
            {
                fehlerspeicher.remove(eintrag);
                fehlerspeicher.add(eintrag);
            }
            else
            {
                // Removes the oldest entries from the head until there is room, since add on a
                // full ArrayBlockingQueue throws.
                while (fehlerspeicher.size() >= FEHLERSPEICHER_KAPAZITAET)
                {
                    fehlerspeicher.remove();
                }
                fehlerspeicher.add(eintrag);
            }

        }
        finally
        {
            LOCK.unlock();
        }

        return returnList;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // Schnittstelle DateisystemBeobachterLaborauftragInterface
    ///////////////////////////////////////////////////////////////////////////
    
    private static final String PREFIX_ANZAHL = "Laborauftr\u00e4ge";

    @Override
    public String getPrefixAnzahl()
    {
        return PREFIX_ANZAHL;
    }

    private static final String DATEIENDUNG = "ldt";

    @Override
    public String getDateiendung()
    {
        return DATEIENDUNG;
    }

    private static final String TITEL = "Laborauftr\u00e4ge Export";

    @Override
    public String getTitel()
    {

        return TITEL;
    }

    @Override
    public boolean isDruckenButton()
    {

        return false;
    }

    @Override
    public List<String> execDruckeButtonListener(String input)
    {
        
        return new ArrayList<>(); //leere Liste, da isDruckenButton != true;
    }

    private static final String LABEL = "Laborauftr\u00e4ge Export";
    
    @Override
    public String getLable()
    {
        return LABEL;
    }

    @Override
    public boolean isTextFieldListener()
    {

        return true;
    }

    @Override
    public List<String> execTextFieldListener(String input)
    {

        // The text-field input is used directly as anforderungsnummer, becoming part of the
        // searched file name and of every returned message.
        return sucheUndBearbeiteLaborauftrag(input);
    }

    private static final String FEHLER_DIALOG_TEXT = "Fehler beim Export der Laborauftr\u00e4ge";
    private static final String FEHLER_DIALOG_HEADER_TEXT = "Beim Export der Laborauftr\u00e4ge ist folgender Fehler aufgetreten:";

    @Override
    public String getFehlerDialogText()
    {

        return FEHLER_DIALOG_TEXT;
    }

    @Override
    public String getFehlerDialogHeaderText()
    {
        
        return FEHLER_DIALOG_HEADER_TEXT;
    }
}
