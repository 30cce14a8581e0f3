/*
 * Processes LDT lab-order files (.ldt). It parses their header and report records into HeaderL and
 * Bericht objects, rebuilds LDT bytes with LDTErstellung and hands them to the data-transfer
 * component as an order-creation message. For a single file the path is verarbeiteDatei(Path),
 * then a move into a processing area under a fresh GUID, then parsing, then
 * uebergebeAnDatenuebertragung. A manual run does the same for every .ldt file below a directory
 * but merges all reports into one message. Parsing keeps cursor state in fields (last LANR, last
 * test or requirement, last GNR) that setzeFeld reads and the setzeZurueck methods clear, so each
 * line attaches to the most recent parent record. Transfer settings are the global ones overlaid
 * by the folder's own, and they supply defaults and forced header values.
 */
package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.DateisystembeobachterLaufzeitausnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachter;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterLaborauftrag;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterLaborauftrag.HeaderField;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterLaborauftrag.TransferSettings;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterLaborauftrag.WatchFolderSettingsLaborauftrag;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungStartenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterBasis.DateisystemBeobachterRueckmeldung;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterManager.DateisystemBeobachterTyp;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.ldt1014.ausgabe.LDTErstellung;
import de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen.Anforderung;
import de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen.Bericht;
import de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen.GNR;
import de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen.HeaderL;
import de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen.LANR;
import de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen.LdtOptionen;
import de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen.Test;
import de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen.TestAnforderung;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The two settings objects are fixed at construction. The manual-run status, the error list and
 * the parsing cursor fields change on every run and are shared by all methods of that run.
 */
public class DateisystemBeobachterLaborauftragImpl extends DateisystemBeobachterMitNachrichtenSchnittstelleBasis
{
    private static final Logger LOG = LogManager.getLogger();

    /**
     * Folder-specific settings; their transferSettings overlay the global ones from
     * einstellungenLaborauftrag in ermittleTransferSettings.
     */
    private final WatchFolderSettingsLaborauftrag einstellungenOrdnerBeobachten;
    /**
     * Settings for all lab-order folders; transferSettingsGlobal is the base that folder settings
     * override.
     */
    private final EinstellungenDateisystemBeobachterLaborauftrag einstellungenLaborauftrag;

    /**
     * Result of the current manual run: reset at the start of starteVerarbeitungManuell, filled by
     * the helper methods only when manuell is true, and returned to the caller.
     */
    private String statusmeldungManuell;
    private List<Fehler> fehlerManuell;

    /**
     * Parsing cursor for the LANR that following 0211 and 0222 lines attach to; null means the
     * next 0212 replaces the whole LANR list.
     */
    private LANR letzteLANR = null;
    /**
     * Test or requirement that following test fields such as 8411, 5001 or 8418 are written to;
     * null until the first 8410 or 8434 of a report.
     */
    private TestAnforderung letzterTestAnforderung = null;
    /**
     * Fee number that following 8406, 5002, 5005, 5009 and 8614 lines belong to; cleared whenever
     * a new test or requirement begins.
     */
    private GNR letzteGNR = null;

    /**
     * Per-file parse result passed to uebergebeAnDatenuebertragung; lBerichte starts as an empty
     * list so the combined manual result can addAll into it.
     */
    private final class Verarbeitungsergebnis
    {
        public HeaderL headerL;
        public List<Bericht> lBerichte = new ArrayList<>();
        public LdtOptionen ldtOptionen;
        public String username;
        public String configname;
        public String dateiname;
        public boolean exportAktiv;
    }

    /**
     * Keeps its own reference to the folder settings in the subclass type, which exposes
     * transferSettings, besides passing it to the base class.
     */
    public DateisystemBeobachterLaborauftragImpl(EinstellungenDateisystemBeobachter einstellungenGlobal,
                                                 EinstellungenDateisystemBeobachterLaborauftrag einstellungenLaborauftrag,
                                                 WatchFolderSettingsLaborauftrag einstellungenOrdnerBeobachten,
                                                 DateisystemBeobachterTyp typ)
    {
        super(einstellungenGlobal, einstellungenOrdnerBeobachten, typ);

        this.einstellungenLaborauftrag = einstellungenLaborauftrag;
        this.einstellungenOrdnerBeobachten = einstellungenOrdnerBeobachten;
    }

    /**
     * Record types chosen from the value of an 8000 line. UNBEKANNT covers any other value, and
     * the lines after it count as neither header nor content, so they are skipped until the next
     * 8000 line.
     */
    enum Satzart
    {
        P_DATENPAKET_HEADER,
        P_DATENPAKET_ABSCHLUSS,
        L_DATENPAKET_HEADER,
        L_DATENPAKET_ABSCHLUSS,
        BERICHT_FA,
        BERICHT_LG,
        BERICHT_MI,
        BERICHT_SO,
        ELEKTRONISCHE_UEBERWEISUNG,
        AUFTRAG_LG,
        UNBEKANNT
    }

    /**
     * Clears the previous manual result, then walks the directory tree recursively. Every
     * exception, including a failed move wrapped in DateisystembeobachterLaufzeitausnahme, is
     * logged and added as an error instead of propagating. The status and the errors collected so
     * far are then returned.
     */
    @Override
    public DateisystemBeobachterRueckmeldung starteVerarbeitungManuell(Path verzeichnis) throws IOException
    {
        statusmeldungManuell = null;
        fehlerManuell = new ArrayList<>();
        // One GUID covers the whole run, so all files are moved into the same processing area and
        // later read back from it by name.
        final String guid = UUID.randomUUID().toString();

        // try-with-resources closes the walk stream, which holds open directory handles.
        try (Stream<Path> spPfade = Files.walk(verzeichnis))
        {
            verarbeiteDateienManuell(spPfade, guid);
        }
        catch (Exception e)
        {
            LOG.error(e);
            fehlerManuell.add(new Fehler(new I18nMeldung(e.getMessage())));
        }

        return new DateisystemBeobachterRueckmeldung(statusmeldungManuell, fehlerManuell);
    }

    /**
     * Manual run: collects every .ldt file below the directory into one combined job. Header,
     * options, user, config, file name and export flag come from the first file that is processed
     * successfully. The reports of all files are concatenated.
     */
    private void verarbeiteDateienManuell(Stream<Path> pfade, final String guid) throws IOException
    {
        Verarbeitungsergebnis ergebnisGesamt = new Verarbeitungsergebnis();
        // Wir speichern erst einmal die Dateinamen ab, da die Verarbeitung der Dateien
        // die Pfade ja gleich mit veraendert, wir aber das Walk-Ergebnis nur bei einem
        // Pfadfund auswerten koennen
        final List<String> dateinamen = new ArrayList<>();
        // Only regular files whose name ends in .ldt in any letter case are taken; Locale.ROOT
        // keeps the lowercasing independent of the default locale.
        pfade.forEach(datei ->
        {
            if (Files.isRegularFile(datei) && datei.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".ldt"))
            {
                try
                {
                    verschiebeInVerarbeitung(guid, datei);
                    dateinamen.add(datei.getFileName().toString());
                }
                catch (IOException e)
                {
                    // forEach cannot throw checked exceptions, so the IOException is wrapped; it
                    // ends the walk and is caught in starteVerarbeitungManuell.
                    throw new DateisystembeobachterLaufzeitausnahme(e);
                }
            }
        });

        // Combined fields come from the first file that parses successfully. Example: for files a,
        // b and c in walk order where a fails, header, user and config come from b, and the
        // reports of b and c are appended in that order.
        boolean ersterDurchlauf = true;
        for (String dateiname : dateinamen)
        {
            // A failure in one file is recorded, and the loop goes on with the next file.
            try
            {
                Verarbeitungsergebnis ergebnis = verarbeiteDatei(holeDateiAusVerarbeitung(guid, dateiname), true, guid);
                if (ersterDurchlauf)
                {
                    ergebnisGesamt.headerL = ergebnis.headerL;
                    ergebnisGesamt.ldtOptionen = ergebnis.ldtOptionen;
                    ergebnisGesamt.username = ergebnis.username;
                    ergebnisGesamt.configname = ergebnis.configname;
                    ergebnisGesamt.dateiname = ergebnis.dateiname;
                    ergebnisGesamt.exportAktiv = ergebnis.exportAktiv;
                }
                ergebnisGesamt.lBerichte.addAll(ergebnis.lBerichte);
                ersterDurchlauf = false;
            }
            catch (Exception e)
            {
                LOG.error(e);
                fehlerManuell.add(new Fehler(new I18nMeldung(e.getMessage())));
            }

            // The flag is cleared only after a successful file, so a failure does not leave the
            // combined header, user and related fields unset.
        }

        // The count is the number of files moved, which includes files whose parsing later failed;
        // the combined job is sent only when at least one file was found.
        if (dateinamen.isEmpty())
        {
            statusmeldungManuell = "Es wurden keine Dateien gefunden.";
        }
        else
        {
            statusmeldungManuell =
                "Es wurden " + dateinamen.size() + " Dateien verarbeitet.";
            // All collected reports go out as one LDT built with the first successful file's
            // header and settings.
            uebergebeAnDatenuebertragung(ergebnisGesamt, guid, true);
        }
    }

    /**
     * Turns a parse result into LDT bytes and sends them as an AUFTRAG_ANLEGEN message. If
     * building fails, the GUID and the message go to verschiebeInFehler and nothing is sent.
     * Errors are added to fehlerManuell only for manual runs; in automatic runs the returned
     * messages are not collected here.
     */
    private void uebergebeAnDatenuebertragung(Verarbeitungsergebnis ergebnis, final String guid, final boolean manuell) throws IOException
    {
        byte[] ldtAusgabeBytes;

        try
        {
            ldtAusgabeBytes = LDTErstellung.erstelleLDT(ergebnis.headerL, ergebnis.lBerichte, ergebnis.ldtOptionen);
        }
        catch (Exception e)
        {
            verschiebeInFehler(guid, e.getMessage());
            if (manuell)
            {
                fehlerManuell.add(new Fehler(new I18nMeldung(e.getMessage())));
            }
            return;
        }

        DatenuebertragungStartenNachricht dueNachricht = new DatenuebertragungStartenNachricht();
        dueNachricht.setDueFunktion(DUEFunktion.AUFTRAG_ANLEGEN);
        dueNachricht.setBenutzer(ergebnis.username);
        // A configuration name from the transfer settings wins; otherwise the configuration
        // currently selected in the Datastore singleton is used.
        if (ergebnis.configname != null)
        {
            dueNachricht.setConfig(ergebnis.configname);
        }
        else
        {
            dueNachricht.setConfig(Datastore.getInstance().getSelectedConfig().getConfigname());
        }
        dueNachricht.setDateiname(ergebnis.dateiname);
        dueNachricht.setDatenBytes(ldtAusgabeBytes);
        // exportAktiv is true unless the settings set exportActive.
        dueNachricht.setBereitstellen(ergebnis.exportAktiv);
        dueNachricht.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));

        // Message processing uses the same GUID as the moved file and returns its error messages.
        List<String> fehlermeldungen = starteNachrichtenverarbeitung(dueNachricht, guid);
        if (manuell)
        {
            for (String sFehlermeldung : fehlermeldungen)
            {
                fehlerManuell.add(new Fehler(new I18nMeldung(sFehlermeldung)));
            }
        }
    }

    /**
     * Entry point for a single file: other extensions are ignored, and each .ldt file gets its own
     * GUID, so its processing area is kept apart from those of other files.
     */
    @Override
    protected void verarbeiteDatei(Path dateiVerarbeiten) throws IOException
    {
        if (!dateiVerarbeiten.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".ldt"))
        {
            return;
        }

        final String guid = UUID.randomUUID().toString();
        verschiebeInVerarbeitung(guid, dateiVerarbeiten);

        // The file is read back from the processing area under its original name, not from the
        // watched-folder path.
        Verarbeitungsergebnis ergebnis = verarbeiteDatei(holeDateiAusVerarbeitung(guid, dateiVerarbeiten.getFileName().toString()),
            false, guid);
        // Leere Datei wurde bereits in den Fehlerordner verschoben
        if (ergebnis == null)
        {
            return;
        }
        uebergebeAnDatenuebertragung(ergebnis, guid, false);
    }

    /**
     * Parses one LDT file into header and reports. Settings are resolved first, then defaults fill
     * the gaps: user "default", merge ident "[ANFORD]" cut to at most 8 characters, separator ",
     * ". If the read returns null or no bytes, the file is moved to the error area and null is
     * returned; other exceptions reach the caller.
     */
    private Verarbeitungsergebnis verarbeiteDatei(final Path dateiVerarbeiten, final boolean manuell, final String guid) throws IOException
    {
        TransferSettings transferSettings =
            ermittleTransferSettings(einstellungenLaborauftrag.transferSettingsGlobal, einstellungenOrdnerBeobachten.transferSettings);
        // Empty strings in the settings count as unset here. Example: an empty folder username
        // that replaced a global one ends up as "default".
        String username = null;
        String configname = null;
        String dateiname = null;
        // Export is on and test merging is off unless the settings say otherwise.
        boolean exportAktiv = true;
        boolean testsZusammenfassenAktiv = false;
        String testsZusammenfassenIdent = null;
        String testsZusammenfassenBezeichnung = null;
        String testsZusammenfassenTrennzeichen = null;

        if (transferSettings != null)
        {
            if (transferSettings.username != null && !transferSettings.username.isEmpty())
            {
                username = transferSettings.username;
            }
            if (transferSettings.configname != null && !transferSettings.configname.isEmpty())
            {
                configname = transferSettings.configname;
            }
            if (transferSettings.exportActive != null)
            {
                exportAktiv = transferSettings.exportActive;
            }
            if (transferSettings.exportFilename != null && !transferSettings.exportFilename.isEmpty())
            {
                dateiname = transferSettings.exportFilename;
            }
            if (transferSettings.mergeTestsActive != null)
            {
                testsZusammenfassenAktiv = transferSettings.mergeTestsActive;
            }
            if (transferSettings.mergeTestsIdent != null && !transferSettings.mergeTestsIdent.isEmpty())
            {
                testsZusammenfassenIdent = transferSettings.mergeTestsIdent;
            }
            if (transferSettings.mergeTestsDescription != null && !transferSettings.mergeTestsDescription.isEmpty())
            {
                testsZusammenfassenBezeichnung = transferSettings.mergeTestsDescription;
            }
            if (transferSettings.mergeTestsSeparator != null && !transferSettings.mergeTestsSeparator.isEmpty())
            {
                testsZusammenfassenTrennzeichen = transferSettings.mergeTestsSeparator;
            }
        }

        if (username == null)
        {
            username = "default";
        }
        if (testsZusammenfassenIdent == null)
        {
            testsZusammenfassenIdent = "[ANFORD]";
        }
        // Example: ident "LABORWERT1" (10 characters) becomes "LABORWER"; the default "[ANFORD]"
        // is exactly 8 characters and stays as it is.
        if (testsZusammenfassenIdent.length() > 8)
        {
            testsZusammenfassenIdent = testsZusammenfassenIdent.substring(0, 8);
        }
        if (testsZusammenfassenTrennzeichen == null)
        {
            testsZusammenfassenTrennzeichen = ", ";
        }

        byte[] ldtBytes = Helpers.fileReadAllBytes(dateiVerarbeiten.toString());
        if (ldtBytes == null || ldtBytes.length == 0)
        {
            verschiebeInFehler(guid,
                I18nKey.DATENUEBERTRAGUNG_FEHLER_DATEI_KEIN_INHALT.getMeldung(dateiVerarbeiten.getFileName().toString()));
            return null;
        }

        // The character set is determined from the raw bytes before decoding, so field text is
        // decoded with the file's own character set.
        String charsetCode = CommonHelpers.ermittleLDTCharsetCode(ldtBytes, "4");
        Charset charset = CommonHelpers.ermittleCharsetNachLdt(charsetCode);

        String[] ldtZeilen = new String(ldtBytes, charset).split("\r?\n");

        Satzart satzart = Satzart.UNBEKANNT;
        // header starts as true, so field lines before the first 8000 line are applied to the
        // header.
        boolean header = true;
        boolean inhalt = false;
        boolean abschluss = false;
        HeaderL headerL = new HeaderL();
        // First pass: every valid header field from the settings is set as a default, so values
        // read from the file replace them.
        fuelleHeaderAusTransferSettings(headerL, transferSettings, false);
        List<Bericht> berichte = new ArrayList<>();
        Bericht bericht = null;

        // Clears the LANR cursor left by the first pass, so the first 0212 in the file replaces
        // any LANRs set from the settings.
        setzeZurueckHeader();
        for (String zeileEingabe : ldtZeilen)
        {
            // Lines are split on LF or CRLF. Each line is expected to have at least 7 characters,
            // with characters 3 to 6 as the field id and the rest as content; a shorter line makes
            // substring throw, and the exception reaches the caller.
            String feldkennung = zeileEingabe.substring(3, 7);
            String feldinhalt = zeileEingabe.substring(7);
            if ("8000".equals(feldkennung))
            {
                switch (feldinhalt)
                {
                    case "8201":
                        satzart = Satzart.BERICHT_FA;
                        break;
                    case "8202":
                        satzart = Satzart.BERICHT_LG;
                        break;
                    case "8203":
                        satzart = Satzart.BERICHT_MI;
                        break;
                    case "8204":
                        satzart = Satzart.BERICHT_SO;
                        break;
                    case "8218":
                        satzart = Satzart.ELEKTRONISCHE_UEBERWEISUNG;
                        break;
                    case "8219":
                        satzart = Satzart.AUFTRAG_LG;
                        break;
                    case "8220":
                        satzart = Satzart.L_DATENPAKET_HEADER;
                        break;
                    case "8221":
                        satzart = Satzart.L_DATENPAKET_ABSCHLUSS;
                        break;
                    case "8230":
                        satzart = Satzart.P_DATENPAKET_HEADER;
                        break;
                    case "8231":
                        satzart = Satzart.P_DATENPAKET_ABSCHLUSS;
                        break;
                    default:
                        satzart = Satzart.UNBEKANNT;
                        break;
                }

                // Every 8000 line recomputes the mode flags, so the lines that follow go to the
                // header, to a new report, or nowhere.
                header = (satzart == Satzart.L_DATENPAKET_HEADER) || (satzart == Satzart.P_DATENPAKET_HEADER);
                inhalt = (satzart == Satzart.BERICHT_FA) || (satzart == Satzart.BERICHT_LG) || (satzart == Satzart.BERICHT_MI)
                    || (satzart == Satzart.BERICHT_SO) || (satzart == Satzart.ELEKTRONISCHE_UEBERWEISUNG)
                    || (satzart == Satzart.AUFTRAG_LG);
                abschluss = (satzart == Satzart.L_DATENPAKET_ABSCHLUSS) || (satzart == Satzart.P_DATENPAKET_ABSCHLUSS);

                // The report in progress is added to the list only when the next 8000 line is
                // seen.
                if (bericht != null)
                {
                    berichte.add(bericht);
                    bericht = null;
                }

                // A content record starts a fresh report and clears the test, requirement and GNR
                // cursors, so its fields cannot attach to the previous report.
                if (inhalt)
                {
                    setzeZurueckBericht();
                    bericht = new Bericht();
                    bericht.s8000Satzart = feldinhalt;
                }
            }
            else if (header)
            {
                setzeFeld(headerL, feldkennung, feldinhalt);
            }
            else if (inhalt)
            {
                // bericht is non-null here, because inhalt becomes true only on an 8000 line that
                // also creates a report.
                setzeFeld(bericht, feldkennung, feldinhalt, testsZusammenfassenAktiv, testsZusammenfassenIdent,
                    testsZusammenfassenBezeichnung, testsZusammenfassenTrennzeichen);
            }
        }

        // Reports without an 8615 line take the first LANR of the header as requester, when the
        // header has one.
        for (Bericht berichtAktuell : berichte)
        {
            if (berichtAktuell.s8615Auftraggeber == null)
            {
                if (headerL.l0212LANR != null && !headerL.l0212LANR.isEmpty())
                {
                    berichtAktuell.s8615Auftraggeber = headerL.l0212LANR.get(0).s0212LANR;
                }
            }

            // Without merging, every test gets status "F"; with merging, the shared test keeps any
            // 8418 status read from the file. Requirements always get "F".
            if (!testsZusammenfassenAktiv)
            {
                for (Test test : berichtAktuell.l8410Tests)
                {
                    test.s8418TestStatus = "F";
                }
            }
            for (Anforderung anforderung : berichtAktuell.l8434Anforderungen)
            {
                anforderung.s8418TestStatus = "F";
            }
        }

        // Second pass: only header fields flagged overwrite are applied again, so they win over
        // file values. Example: setting 8300 "X" with overwrite and file value "Y" ends as "X";
        // without overwrite it ends as "Y".
        fuelleHeaderAusTransferSettings(headerL, transferSettings, true);

        LdtOptionen ldtOptionen = new LdtOptionen();
        ldtOptionen.bPersonendatenLGaktiv = true;

        Verarbeitungsergebnis ergebnis = new Verarbeitungsergebnis();
        ergebnis.headerL = headerL;
        ergebnis.lBerichte = berichte;
        ergebnis.ldtOptionen = ldtOptionen;
        ergebnis.username = username;
        ergebnis.configname = configname;
        ergebnis.dateiname = dateiname;
        ergebnis.exportAktiv = exportAktiv;
        return ergebnis;
    }

    /**
     * Applies configured header fields through the same setzeFeld used for file lines; entries
     * whose id is not exactly 4 characters are skipped. If durchgangUeberschreiben is false, every
     * entry is applied; if it is true, only entries whose overwrite is true are, and null counts
     * as false. Because the LANR cursor is cleared first, a 0212 entry replaces the current LANR
     * list.
     */
    private void fuelleHeaderAusTransferSettings(HeaderL headerL, TransferSettings transferSettings, boolean durchgangUeberschreiben)
    {
        setzeZurueckHeader();
        if (transferSettings.headerFields != null)
        {
            for (HeaderField headerField : transferSettings.headerFields)
            {
                if (headerField.field != null && headerField.field.length() == 4)
                {
                    boolean ueberschreiben = false;
                    if (headerField.overwrite != null && headerField.overwrite)
                    {
                        ueberschreiben = true;
                    }
                    if (durchgangUeberschreiben && !ueberschreiben)
                    {
                        continue;
                    }

                    setzeFeld(headerL, headerField.field, headerField.value);
                }
            }
        }
    }

    /**
     * Clears only the LANR cursor; the header object itself is left as it is.
     */
    private void setzeZurueckHeader()
    {
        letzteLANR = null;
    }

    private void setzeFeld(HeaderL headerL, String feldkennung, String inhalt)
    {
        switch (feldkennung)
        {
            case "0201":
                headerL.s0201BSNR = inhalt;
                break;
            case "0203":
                headerL.s0203BSNRBezeichnung = inhalt;
                break;
            case "0212":
                if (letzteLANR == null)
                {
                    headerL.l0212LANR.clear();
                }
                LANR lanr = new LANR(inhalt);
                headerL.l0212LANR.add(lanr);
                letzteLANR = lanr;
                break;
            case "0211":
                if (letzteLANR != null)
                {
                    letzteLANR.s0211Arztname = inhalt;
                }
                break;
            case "0222":
                if (letzteLANR != null)
                {
                    letzteLANR.ls0222ASVTeamnummern.add(inhalt);
                }
                break;
            case "0205":
                headerL.s0205BSNRStrasse = inhalt;
                break;
            case "0215":
                headerL.s0215BSNRPLZ = inhalt;
                break;
            case "0216":
                headerL.s0216BSNROrt = inhalt;
                break;
            case "8300":
                headerL.s8300Labor = inhalt;
                break;
            case "8320":
                headerL.s8320Laborname = inhalt;
                break;
            case "8321":
                headerL.s8321LaborStrasse = inhalt;
                break;
            case "8322":
                headerL.s8322LaborPLZ = inhalt;
                break;
            case "8323":
                headerL.s8323LaborOrt = inhalt;
                break;
            case "0101":
                headerL.s0101KBVPruefnummer = inhalt;
                break;
            case "9106":
                headerL.s9106Zeichensatz = inhalt;
                break;
            case "8312":
                headerL.s8312KundenArztNummer = inhalt;
                break;
            case "9103":
                headerL.s9103Erstellungsdatum = inhalt;
                break;
            case "9472":
                headerL.ls9472AllgemeineInformationen.add(inhalt);
                break;
            default:
                break;
        }
    }

    /**
     * Called for each new report: clears both the GNR cursor and the test or requirement cursor.
     */
    private void setzeZurueckBericht()
    {
        setzeZurueckTestAnforderung();
        letzterTestAnforderung = null;
    }

    /**
     * Clears only the GNR cursor; called when a new test or requirement starts, so fee fields
     * cannot attach to the previous one's GNR.
     */
    private void setzeZurueckTestAnforderung()
    {
        letzteGNR = null;
    }

    /**
     * Applies one report line in up to three stages: report fields and the creation of tests or
     * requirements, then fields of the current test or requirement, then fields of its current
     * GNR. The stages run in sequence, so a 5001 line creates a GNR that later 8406 or 5002 lines
     * fill.
     */
    private void setzeFeld(Bericht bericht, String feldkennung, String inhalt, boolean testsZusammenfassenAktiv,
        String testsZusammenfassenIdent, String testsZusammenfassenBezeichnung, String testsZusammenfassenTrennzeichen)
    {
        switch (feldkennung)
        {
            case "8310":
                bericht.s8310AnforderungsIdent = inhalt;
                break;
            case "8311":
                bericht.s8311AuftragsnummerLabor = inhalt;
                break;
            case "8301":
                bericht.s8301EingangsdatumLabor = inhalt;
                break;
            case "8302":
                bericht.s8302Berichtsdatum = inhalt;
                break;
            case "8303":
                bericht.s8303Beichtszeit = inhalt;
                break;
            case "3100":
                bericht.s3100PersonNamenszusatz = inhalt;
                break;
            case "3120":
                bericht.s3120PersonVorsatzwort = inhalt;
                break;
            case "3101":
                bericht.s3101PersonNachname = inhalt;
                break;
            case "3102":
                bericht.s3102PersonVorname = inhalt;
                break;
            case "3103":
                bericht.s3103PersonGeburtsdatum = inhalt;
                break;
            case "3104":
                bericht.s3104PersonTitel = inhalt;
                break;
            case "3110":
                bericht.s3110Geschlecht = inhalt;
                break;
            case "4207":
                bericht.ls4207Diagnose.add(inhalt);
                break;
            case "8401":
                bericht.s8401Befundart = inhalt;
                break;
            case "8609":
                bericht.s8609Abrechnungstyp = inhalt;
                break;
            case "8615":
                bericht.s8615Auftraggeber = inhalt;
                break;
            case "8403":
                bericht.s8403Gebuehrenordnung = inhalt;
                break;
            case "8405":
                bericht.s8405Patienteninformation = inhalt;
                break;
            // 8434 starts a requirement; the test-level fields handled below then fill it, because
            // letzterTestAnforderung holds it as a TestAnforderung.
            case "8434":
                setzeZurueckTestAnforderung();
                Anforderung anforderung = new Anforderung(inhalt);
                bericht.l8434Anforderungen.add(anforderung);
                letzterTestAnforderung = anforderung;
                break;
            case "8410":
                if (testsZusammenfassenAktiv)
                {
                    Test test;
                    // With merging enabled, every 8410 in a report goes into one shared test,
                    // created on the first 8410 under the configured ident and description.
                    // The following test fields (8411, 5001 and so on) are attached to this
                    // shared test.
                    if (!bericht.l8410Tests.isEmpty())
                    {
                        test = bericht.l8410Tests.get(0);
                    }
                    else
                    {
                        test = new Test(testsZusammenfassenIdent);
                        test.s8411TestBezeichnung = testsZusammenfassenBezeichnung;
                        bericht.l8410Tests.add(test);
                    }
                    setzeZurueckTestAnforderung();
                    letzterTestAnforderung = test;

                    // In merge mode the 8410 value becomes result text of the shared test, not a
                    // test ident.
                    if (test.ls8480ErgebnisTexte.isEmpty())
                    {
                        test.ls8480ErgebnisTexte.add(inhalt);
                    }
                    else if ("\n".equals(testsZusammenfassenTrennzeichen))
                    {
                        // With separator "\n", each merged value gets its own text line.
                        test.ls8480ErgebnisTexte.add(inhalt);
                    }
                    else
                    {
                        int laengeTrennzeichen = testsZusammenfassenTrennzeichen.length();

                        String letzteZeile = test.ls8480ErgebnisTexte.get(test.ls8480ErgebnisTexte.size() - 1);
                        String neueZeile = null;

                        // Two separator lengths are counted, so a trailing separator still fits
                        // when the line wraps. Example with ", ": a last line of 50 characters and
                        // value "ABC" gives 50 + 4 + 3 = 57, so "ABC" joins that line (55
                        // characters). With 55 characters the sum is 62, so the line gets ", " (57
                        // characters) and "ABC" starts a new line.
                        if (letzteZeile.length() + laengeTrennzeichen * 2 + inhalt.length() > 60)
                        {
                            letzteZeile += testsZusammenfassenTrennzeichen;
                            neueZeile = inhalt;
                        }
                        else
                        {
                            letzteZeile += testsZusammenfassenTrennzeichen + inhalt;
                        }

                        test.ls8480ErgebnisTexte.set(test.ls8480ErgebnisTexte.size() - 1, letzteZeile);

                        if (neueZeile != null)
                        {
                            test.ls8480ErgebnisTexte.add(neueZeile);
                        }
                    }
                }
                else
                {
                    // Without merging, each 8410 starts its own test, which becomes the target of
                    // the test fields that follow.
                    setzeZurueckTestAnforderung();
                    Test test = new Test(inhalt);
                    bericht.l8410Tests.add(test);
                    letzterTestAnforderung = test;
                }
                break;
            case "8490":
                bericht.ls8490AuftragsbezogeneHinweise.add(inhalt);
                break;
            default:
                break;
        }

        // Lines before the first 8410 or 8434 of a report find no target here and have effect only
        // if the first switch handled them.
        if (letzterTestAnforderung != null)
        {
            switch (feldkennung)
            {
                case "8411":
                    letzterTestAnforderung.s8411TestBezeichnung = inhalt;
                    break;
                case "5001":
                    GNR gnr = new GNR(inhalt);
                    letzterTestAnforderung.l5001Gebuehrennummern.add(gnr);
                    letzteGNR = gnr;
                    break;
                case "8418":
                    letzterTestAnforderung.s8418TestStatus = inhalt;
                    break;
                case "8428":
                    letzterTestAnforderung.s8428ProbenmaterialIdent = inhalt;
                    break;
                case "8429":
                    letzterTestAnforderung.s8429ProbenmaterialIndex = inhalt;
                    break;
                case "8430":
                    letzterTestAnforderung.s8430ProbenmaterialBezeichnung = inhalt;
                    break;
                case "8431":
                    letzterTestAnforderung.ls8431ProbenmaterialSpezifikationen.add(inhalt);
                    break;
                case "8432":
                    letzterTestAnforderung.s8432AbnahmeDatum = inhalt;
                    break;
                case "8433":
                    letzterTestAnforderung.s8433AbnahmeZeit = inhalt;
                    break;
                case "8420":
                    letzterTestAnforderung.s8420Ergebniswert = inhalt;
                    break;
                case "8421":
                    letzterTestAnforderung.s8421ErgebniswertEinheit = inhalt;
                    break;
                case "8480":
                    letzterTestAnforderung.ls8480ErgebnisTexte.add(inhalt);
                    break;
                case "8470":
                    letzterTestAnforderung.ls8470TestbezogeneHinweise.add(inhalt);
                    break;
                case "8460":
                    letzterTestAnforderung.ls8460NormalwertTexte.add(inhalt);
                    break;
                case "8461":
                    letzterTestAnforderung.s8461NormalwertUntergrenze = inhalt;
                    break;
                case "8462":
                    letzterTestAnforderung.s8462NormalwertObergrenze = inhalt;
                    break;
                case "8422":
                    letzterTestAnforderung.s8422Grenzwertindikator = inhalt;
                    break;
                default:
                    break;
            }

            // GNR fields apply only after a 5001 line within the current test or requirement.
            if (letzteGNR != null)
            {
                switch (feldkennung)
                {
                    case "8406":
                        letzteGNR.s8406KostenInCent = inhalt;
                        break;
                    case "5002":
                        letzteGNR.s5002ArtDerUntersuchung = inhalt;
                        break;
                    case "5005":
                        letzteGNR.s5005Multiplikator = inhalt;
                        break;
                    case "5009":
                        letzteGNR.s5009FreierBegruendungstext = inhalt;
                        break;
                    case "8614":
                        letzteGNR.s8614AbrechnungDurch = inhalt;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Overlays folder-level transfer settings on the global ones: every locally set (non-null)
     * value wins, empty strings included, and verarbeiteDatei later treats those as unset. Without
     * global settings, a new empty TransferSettings is the base. transferSettingsLokal must not be
     * null, since it is read without a check.
     */
    private TransferSettings ermittleTransferSettings(TransferSettings transferSettingsGlobal, TransferSettings transferSettingsLokal)
    {
        TransferSettings transferSettings;
        if (transferSettingsGlobal != null)
        {
            transferSettings = CommonHelpers.kopiereObjektMitGson(transferSettingsGlobal);
        }
        else
        {
            transferSettings = new TransferSettings();
        }

        if (transferSettingsLokal.username != null)
        {
            transferSettings.username = transferSettingsLokal.username;
        }
        if (transferSettingsLokal.configname != null)
        {
            transferSettings.configname = transferSettingsLokal.configname;
        }
        if (transferSettingsLokal.exportFilename != null)
        {
            transferSettings.exportFilename = transferSettingsLokal.exportFilename;
        }
        if (transferSettingsLokal.exportActive != null)
        {
            transferSettings.exportActive = transferSettingsLokal.exportActive;
        }
        if (transferSettingsLokal.mergeTestsActive != null)
        {
            transferSettings.mergeTestsActive = transferSettingsLokal.mergeTestsActive;
        }
        if (transferSettingsLokal.mergeTestsIdent != null)
        {
            transferSettings.mergeTestsIdent = transferSettingsLokal.mergeTestsIdent;
        }
        if (transferSettingsLokal.mergeTestsDescription != null)
        {
            transferSettings.mergeTestsDescription = transferSettingsLokal.mergeTestsDescription;
        }
        if (transferSettingsLokal.mergeTestsSeparator != null)
        {
            transferSettings.mergeTestsSeparator = transferSettingsLokal.mergeTestsSeparator;
        }
        // Header fields merge by id: a local entry with a 4-character id replaces value and
        // overwrite of every base entry with that id, otherwise it is appended. Example: base
        // [8300=X] with local [8300=Y, 8320=Z] gives [8300=Y, 8320=Z].
        if (transferSettingsLokal.headerFields != null)
        {
            if (transferSettings.headerFields == null)
            {
                transferSettings.headerFields = CommonHelpers.kopiereListeMitGson(transferSettingsLokal.headerFields, HeaderField.class);
            }
            else
            {
                // New entries are gathered separately and appended after the loop, so the search
                // only runs over base entries; a local id missing from the base but listed twice
                // is appended twice.
                List<HeaderField> felderHinzufuegen = new ArrayList<>();
                for (HeaderField headerFieldLokal : transferSettingsLokal.headerFields)
                {
                    if (headerFieldLokal.field != null && headerFieldLokal.field.length() == 4)
                    {
                        // Pruefen, ob es das Feld schon in den globalen Einstellungen gibt
                        boolean ersetzt = false;
                        for (HeaderField headerField : transferSettings.headerFields)
                        {
                            if (headerField.field != null && headerField.field.length() == 4 && headerField.field.equals(headerFieldLokal.field))
                            {
                                headerField.value = headerFieldLokal.value;
                                headerField.overwrite = headerFieldLokal.overwrite;
                                ersetzt = true;
                            }
                        }

                        if (!ersetzt)
                        {
                            HeaderField headerFieldNeu = new HeaderField();
                            headerFieldNeu.field = headerFieldLokal.field;
                            headerFieldNeu.value = headerFieldLokal.value;
                            headerFieldNeu.overwrite = headerFieldLokal.overwrite;
                            felderHinzufuegen.add(headerFieldNeu);
                        }
                    }
                }

                transferSettings.headerFields.addAll(felderHinzufuegen);
            }
        }

        return transferSettings;
    }
}
