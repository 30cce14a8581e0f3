/*
 * Connects the client to a lab server. For each action it builds a hex-encoded command, posts it
 * over HTTP and evaluates the server's reply. Every public action first sets the shared fields
 * (zlAction, zlData, zlAuftraege, suchparameter and the flags) and then calls erstelleZlCmd,
 * rufePostAuf and one reply evaluator in that order, because the command is built from those
 * fields and the evaluators read the file that rufePostAuf writes. rufePostAuf either handles a
 * bare status reply at once, or hex-decodes the reply into Tempfile.txt and passes that file to
 * XkmFunktion for decryption. The evaluators then scan the file line by line for "#!#!#" markers
 * that announce status, file name, length, hex data and end. A report retrieval can afterwards
 * post a GUID_STATUS receipt, and it deletes the temp file in its finally block.
 */
package de.braroria.ilabclient.javafx.datenuebertragung;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.Dateibeschreibung;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.Hit;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.Suchparameter;
import de.braroria.ilabclient.javafx.datenstrukturen.auswahlliste.Dateibehandlung;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.DatenuebertragungAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.DatenuebertragungLaufzeitausnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.DueFehlerAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.XkmAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.ZugangAbgelehntAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.HttpClientAusnahme;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.DatumZeitHelper;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientschnittstelle.BegleitdateiJson;
import de.braroria.ilabcommon.tools.models.SchluesselparameterJson;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Diese Klasse implementiert den Zugriff auf den Server durch den ilabClient.
 * Die einzelnen Funktionen werden als zlCmd-Zeichenfolge per HTTP-Post an den Server gesendet.
 * Die Serverantwort ist hex-codiert.
 */
public class Ilab2000Schnittstelle extends ServerschnittstelleBasis implements Serverschnittstelle {

    private static final Logger LOG = LogManager.getLogger();

    /**
     * Relative name, so the file is resolved against the process working directory; rufePostAuf
     * deletes and rewrites it for each post, the evaluators read it, and fuehreAbrufDurch deletes
     * it at the end of a retrieval.
     */
    public static final String TEMPFILE = "Tempfile.txt";

    /**
     * Report IDs handed in by the retrieval methods; erstelleZlCmd sends them joined with commas
     * as ZL_AUFTRAEGE whenever the list is not empty.
     */
    private final List<String> zlAuftraege = new ArrayList<>();
    /**
     * Stays null unless erstelleGuid runs for a lab that uses GUIDs; once set it is sent as
     * ZL_GUID with every later command of this instance, including the receipt.
     */
    private UUID zlGuid = null;
    /**
     * Display mode: when true, ZL_SHOW=1 is sent, received bytes go to
     * datenuebertragung.setzeInhalt instead of export and import, and several reply errors are
     * only logged instead of thrown.
     */
    private boolean abholenZumAnzeigen = false;
    /**
     * When true, fuehreAbrufDurch creates a GUID before the post and sends a receipt after the
     * server has answered.
     */
    private boolean quittungSenden = false;
    /**
     * Makes fuehreAbrufDurch request ABRUF_INFO instead of ABRUF_NEU.
     */
    private boolean vorschauabruf = false;
    /**
     * Selects the ZL_ACTION value; GUID_STATUS also changes the status text, the extra error
     * parameters and the early return in rufePostAuf.
     */
    private ZlAction zlAction;
    /**
     * Raw payload for key, password or upload; sent hex-encoded as ZL_DATA and cut out of the
     * logged parameter copy.
     */
    private byte[] zlData;
    /**
     * Search criteria; erstelleZlCmd adds search parameters only while this is not null.
     */
    private Suchparameter suchparameter = null;

    /**
     * Copy of the last built parameter string with ZL_DATA removed and the password masked, logged
     * only in develop mode before each post.
     */
    private String serverParameterFuerLog = "";

    /**
     * Both rights are set together from the "#!#!#U" line of a search reply; before any search
     * both are true.
     */
    private boolean abholenErlaubt = true;
    private boolean anzeigenErlaubt = true;

    /**
     * Markiert, ob Daten vom Server übertragen wurden.
     */
    private boolean datenUebertragen = false;

    /**
     * Retrieves all new reports and requests a receipt afterwards.
     */
    @Override
    public void rufeBerichteAb() throws DatenuebertragungAusnahme {
        quittungSenden = true;
        fuehreAbrufDurch();
    }

    /**
     * Retrieves the given reports by ID and requests a receipt afterwards.
     */
    @Override
    public void rufeBerichteAb(final List<String> berichtIds) throws DatenuebertragungAusnahme {
        quittungSenden = true;
        zlAuftraege.addAll(berichtIds);
        fuehreAbrufDurch();
    }

    /**
     * Retrieves the given reports again without a receipt, so no GUID is created for this call.
     */
    @Override
    public void rufeBerichteErneutAb(final List<String> berichtIds) throws DatenuebertragungAusnahme {
        quittungSenden = false;
        zlAuftraege.addAll(berichtIds);
        fuehreAbrufDurch();
    }

    /**
     * Fetches the given reports only for display: no receipt, and the bytes are handed to
     * datenuebertragung instead of being exported or imported.
     */
    @Override
    public void rufeBerichteZurAnzeigeAb(final List<String> berichtIds) throws DatenuebertragungAusnahme {
        quittungSenden = false;
        abholenZumAnzeigen = true;
        zlAuftraege.addAll(berichtIds);
        fuehreAbrufDurch();
    }

    /**
     * Preview retrieval: sends ABRUF_INFO and no receipt.
     */
    @Override
    public void rufeBerichteFuerVorschauAb() throws DatenuebertragungAusnahme {
        quittungSenden = false;
        vorschauabruf = true;
        fuehreAbrufDurch();
    }

    /**
     * Sends the key bytes as ZL_DATA with SETKEY; the Datastore call runs before the command is
     * built, and werteServerfunktionRueckgabeAus then reports the server's status or throws on an
     * error status.
     */
    @Override
    public void ladeEinsenderschluesselHoch(final byte[] bytes,
            final String verschluesselungsverfahren,
            final boolean demoschluessel) throws DatenuebertragungAusnahme {
        zlAction = ZlAction.SETKEY;
        zlData = bytes;
        Datastore.getInstance().entferneGuidWennKeineBefundeVorhanden();
        String zlCmd = erstelleZlCmd();
        rufePostAuf(zlCmd);
        werteServerfunktionRueckgabeAus();
    }

    /**
     * The new password travels as ISO-8859-1 bytes in ZL_DATA, so it is also kept out of
     * serverParameterFuerLog.
     */
    @Override
    public void aenderePasswort(final char[] neuesPasswort) throws DatenuebertragungAusnahme {
        zlAction = ZlAction.SETPWD;
        zlData = Helpers.konvertiereInByteArray(neuesPasswort, StandardCharsets.ISO_8859_1);
        String zlCmd = erstelleZlCmd();
        rufePostAuf(zlCmd);
        werteServerfunktionRueckgabeAus();
    }

    /**
     * Uploads a report as ZL_DATA with UPLOADFILE; the reply is evaluated like a key or password
     * change.
     */
    @Override
    public void ladeBerichtHoch(final byte[] bytes) throws DatenuebertragungAusnahme {
        zlAction = ZlAction.UPLOADFILE;
        zlData = bytes;
        String zlCmd = erstelleZlCmd();
        rufePostAuf(zlCmd);
        werteServerfunktionRueckgabeAus();
    }

    /**
     * Clears previous hits before the post, so a failing search leaves an empty hit list rather
     * than stale results.
     */
    @Override
    public void sucheNachBerichten(final Suchparameter suchparameter) throws DatenuebertragungAusnahme {
        Datastore.getInstance().clearHits();
        zlAction = ZlAction.SEARCH;
        this.suchparameter = suchparameter;
        String zlCmd = erstelleZlCmd();
        rufePostAuf(zlCmd);
        werteTrefferlisteRueckgabeAus();
    }

    /**
     * Not supported by this server type; the call always fails with an "action not supported"
     * message.
     */
    @SuppressWarnings("squid:S1172")
    @Override
    public void fuehreDatenupdatesDurch(final DatenupdateGesamtstatus datenupdateStatus) throws DatenuebertragungAusnahme {
        throw new DatenuebertragungAusnahme(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_AKTION_NICHT_UNTERSTUETZT));
    }

    /**
     * Führt den Befundabruf (oder Vorschauabruf) durch.
     */
    private void fuehreAbrufDurch() throws DatenuebertragungAusnahme {
        // The action is chosen here from vorschauabruf, so every retrieval variant goes through
        // the same path with only its flags set differently.
        zlAction = vorschauabruf ? ZlAction.ABRUF_INFO : ZlAction.ABRUF_NEU;

        // A new GUID is created only for retrievals that send a receipt, and then only if the lab
        // uses GUIDs.
        if (quittungSenden) {
            erstelleGuid();
        }
        String zlCmd = erstelleZlCmd();
        Exception ausnahme = null;
        try {
            // Reset before the post so the finally block can tell whether the server actually
            // answered; rufePostAuf sets it only after a successful HTTP call.
            datenUebertragen = false;
            rufePostAuf(zlCmd);
            werteAbrufRueckgabeAus();
            // The receipt status is computed from the protocol only when posting and evaluating
            // both succeeded; otherwise it is replaced in the finally block.
            quittungsstatus = erstelleQuittungsstatusFuerOkUndWarnungen();
        } catch (Exception e) { // NOSONAR
            // The exception is remembered for the receipt and rethrown unchanged to the caller.
            ausnahme = e;
            throw e;
        } finally {
            // A receipt goes out only if the server answered; a timeout, for example, leaves
            // datenUebertragen false, and no receipt is sent. If evaluation failed after data
            // arrived, the receipt carries the status built from that exception.
            if (quittungSenden && datenUebertragen) {
                if (null != ausnahme) {
                    quittungsstatus = erstelleQuittungsstatusFuerAusnahme(ausnahme);
                }
                sendeQuittung();
            }
            try {
                // Runs after success, failure and the receipt alike; a failed delete is only
                // logged, and the next rufePostAuf removes the file before writing a new one
                // anyway.
                Files.deleteIfExists(Paths.get(TEMPFILE));
            } catch (IOException e) {
                LOG.error("Fehler beim Löschen von Tempfile.txt");
            }
        }
    }

    /**
     * Wertet die Rückmeldung des Servers für Schlüsselübertragung, Kennwortänderung und Berichtsupload aus.
     */
    private void werteServerfunktionRueckgabeAus() throws DatenuebertragungAusnahme {
        // No file exists when rufePostAuf handled a bare status reply and returned before writing;
        // in that case werteStatusAus has already run and nothing is left to evaluate.
        if (!new File(TEMPFILE).exists()) {
            return;
        }
        // Lines before the first marker are treated as diagnostic preamble; the flag drops to
        // false at the first line starting with "#!#!#" and is never set again.
        boolean bDiagnose = true;
        try (BufferedReader br = new BufferedReader(
            new InputStreamReader(Files.newInputStream(new File(TEMPFILE).toPath()), StandardCharsets.ISO_8859_1))) {
            String s;
            while ((s = br.readLine()) != null) {
                if (bDiagnose) {
                    // Zeilen, die nicht mit "#!#!#" beginnen, sind Diagnoseausgaben. Diese werden im Debugmodus protokolliert, ansonsten ignoriert.
                    if (!s.startsWith("#!#!#")) {
                        if (Features.isDebug()) {
                            String[] strings = s.split("\n");
                            for (int i = 0; i < strings.length; i++) {
                                Dialog.protokolliere(LOG, "Diagnosevorspann (i={}, Text={})", i, strings[i]);
                            }
                        }
                        continue;
                    }
                    bDiagnose = false;
                }
                if (s.startsWith("#!#!#")) {
                    // The status line ends the scan: werteStatusAus throws on an error status, and
                    // on success sets the status message and the loop stops.
                    if (s.startsWith("#!#!#S")) { // Statusmeldung
                        werteStatusAus(s);
                        break;
                    }
                    // File name, length, hex header, "U" and "T" lines carry nothing needed for
                    // these actions and are skipped; lines without a marker after the preamble are
                    // ignored as well.
                    if (s.startsWith("#!#!#F")) { // Dateiname
                        continue;
                    }
                    if (s.startsWith("#!#!#L")) { // Länge der Daten
                        continue;
                    }
                    if (s.startsWith("#!#!#H")) { // Hex-Daten folgen
                        continue;
                    }
                    // End marker stops the scan even if no status line was seen, which leaves the
                    // call without a status message or exception.
                    if (s.startsWith("#!#!#E")) { // Datenende bzw. keine Daten
                        break;
                    }
                    if (s.startsWith("#!#!#U")) { // wird ignoriert
                        continue;
                    }
                    if (s.startsWith("#!#!#T")) { // wird ignoriert
                        continue;
                    }
                }
            }
        } catch (IOException e) {
            if (Features.isDebug()) {
                LOG.error(e, e);
            } else {
                LOG.error(e);
            }
        }
    }

    /**
     * Wertet die Rückmeldung des Servers nach der Suche aus.
     */
    private void werteTrefferlisteRueckgabeAus() throws DatenuebertragungAusnahme {
        // No file means the reply was a bare status already handled in rufePostAuf, so the hit
        // list stays empty.
        if (!new File(TEMPFILE).exists()) {
            return;
        }
        // treffer counts every data line, including lines that later fail to parse; hitId numbers
        // the hits from 0 in reading order.
        int treffer = 0;
        boolean bDiagnose = true;
        int hitId = 0;
        Datastore.getInstance().clearHits();
        try (BufferedReader br = new BufferedReader(
            new InputStreamReader(Files.newInputStream(new File(TEMPFILE).toPath()), Charset.forName("ISO8859-15")))) {
            String s;
            while ((s = br.readLine()) != null) {
                if (bDiagnose) {
                    if (!s.startsWith("#!#!#")) {
                        // Zeilen, die nicht mit "#!#!#" beginnen, sind Diagnoseausgaben. Diese werden im Debugmodus protokolliert, ansonsten ignoriert.
                        if (Features.isDebug()) {
                            String[] strings = s.split("\n");
                            for (int i = 0; i < strings.length; i++) {
                                Dialog.protokolliere(LOG, "Diagnosevorspann (i={}, Text={})", i, strings[i]);
                            }
                        }
                        continue;
                    }
                    bDiagnose = false;
                }
                if (s.startsWith("#!#!#")) {
                    // Marker lines are trimmed and compared in upper case, so "#!#!#s" and
                    // "#!#!#S" match alike; the preamble check above is still case-sensitive.
                    s = s.trim();
                    String sUpperCase = s.toUpperCase(Locale.GERMAN);
                    if (sUpperCase.startsWith("#!#!#S")) { // Statusmeldung
                        if (Features.isDebug()) {
                            Dialog.protokolliere(LOG, s);
                        }
                        // substring(6) skips the six characters of "#!#!#S"; for example
                        // "#!#!#SOK" leaves "OK". Unlike the other evaluators, the status only
                        // produces a debug note here and the scan goes on.
                        if (s.substring(6).startsWith("OK")) {
                            schreibeDebugmeldung("Trefferliste wurde empfangen.");
                        } else {
                            schreibeDebugmeldung("Es wurde keine Trefferliste empfangen.");
                        }
                        continue;
                    }
                    if (sUpperCase.startsWith("#!#!#F")) { // Dateiname
                        continue;
                    }
                    if (sUpperCase.startsWith("#!#!#L")) { // Länge der Daten
                        continue;
                    }
                    if (sUpperCase.startsWith("#!#!#H")) { // Hex-Daten folgen
                        continue;
                    }
                    // The end marker only logs the hit count and stops; data lines after it are
                    // not read.
                    if (sUpperCase.startsWith("#!#!#E")) { // Datenende bzw. keine Daten
                        if (treffer > 0) {
                            Dialog.protokolliere(LOG, "Die Suchfunktion lieferte {} Treffer.", treffer);
                        } else {
                            Dialog.protokolliere(LOG, "Die Suchfunktion lieferte keine Treffer.");
                        }
                        break;
                    }
                    if (sUpperCase.startsWith("#!#!#U")) { // Erlaubte Funktionen
                        int rechte;
                        try {
                            // The digits after "#!#!#U" are parsed; a malformed value is recorded
                            // as a protocol error and falls back to 3, which grants both rights.
                            rechte = Integer.parseInt(s.substring(6));
                        } catch (NumberFormatException e) {
                            abrufprotokollierung.fuegeFehlerHinzu(abrufprotokollierung
                                .erstelleFehler(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_UEBERMITTELTE_RECHTE_FEHLERHAFT), e, false));
                            // Stattdessen alle Rechte vergeben
                            rechte = 3;
                        }
                        // Maps the right code to the two flags: 1 allows fetching only, 2 viewing
                        // only, 3 both, and any other number neither. For example "#!#!#U2" gives
                        // abholenErlaubt false and anzeigenErlaubt true.
                        switch (rechte) {
                            case 1:
                                abholenErlaubt = true;
                                anzeigenErlaubt = false;
                                break;
                            case 2:
                                abholenErlaubt = false;
                                anzeigenErlaubt = true;
                                break;
                            case 3:
                                abholenErlaubt = true;
                                anzeigenErlaubt = true;
                                break;
                            default:
                                abholenErlaubt = false;
                                anzeigenErlaubt = false;
                        }
                        continue;
                    }
                    if (sUpperCase.startsWith("#!#!#T")) {
                        // wird ignoriert
                        continue;
                    }
                    // Unbekannte Kennungen werden ignoriert
                    continue;
                }
                // The limit -1 keeps trailing empty columns, so "a\tb\t" splits into three fields
                // with the last one empty; at least eleven columns are needed, and a shorter line
                // fails on the index access below.
                String[] stringsSpalten = s.split("\t", -1);
                treffer++;
                try {
                    Hit hit = new Hit();
                    // hitId is incremented before any column is read, so a line that fails still
                    // uses up an ID.
                    hit.setHitID(hitId++);
                    hit.setBenutzer(config.getBenutzer());
                    hit.setConfigName(config.getConfigname());
                    hit.setNachname(stringsSpalten[0]);
                    hit.setVorname(stringsSpalten[1]);
                    // Dates are taken from the first eight characters as yyyyMMdd; for "19800101
                    // rest" the date is 19800101. Shorter values and the all-zero placeholder
                    // leave the date unset.
                    if (stringsSpalten[2].trim().length() >= 8) {
                        String datum = stringsSpalten[2].trim().substring(0, 8);
                        if (!datum.startsWith("00000000")) {
                            GregorianCalendar cal = new GregorianCalendar();
                            cal.setTime(DatumZeitHelper.wandleInDate("yyyyMMdd", datum));
                            hit.setGDatum(cal);
                        }
                    }
                    if (stringsSpalten[3].trim().length() >= 8) {
                        String datum = stringsSpalten[3].trim().substring(0, 8);
                        if (!datum.startsWith("00000000")) {
                            GregorianCalendar cal = new GregorianCalendar();
                            cal.setTime(DatumZeitHelper.wandleInDate("yyyyMMdd", datum));
                            hit.setEDatum(cal);
                        }
                    }
                    hit.setIAuftrag(stringsSpalten[4]);
                    hit.setEAuftrag(stringsSpalten[5]);
                    hit.setBStatus(stringsSpalten[6]);
                    hit.setBArt(stringsSpalten[7]);
                    hit.setILab(stringsSpalten[8]);
                    hit.setEinsender(stringsSpalten[9]);
                    hit.setAStatus(stringsSpalten[10]);
                    // The twelfth column is optional; missing means an empty value rather than
                    // null.
                    if (stringsSpalten.length > 11) {
                        hit.setLANr(stringsSpalten[11]);
                    } else {
                        hit.setLANr("");
                    }
                    Datastore.getInstance().addHit(hit);
                } catch (Exception ex) {
                    abrufprotokollierung.fuegeFehlerHinzu(abrufprotokollierung
                        .erstelleFehler(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_ANFORDERUNG_TREFFERLISTE_AUSNAHME), ex, false));
                }
            }
        } catch (FileNotFoundException | NoSuchFileException e) {
            LOG.error("Datei nicht gefunden: " + e.getMessage());
        } catch (IOException e) {
            LOG.error("Ein-/Ausgabefehler: " + e.getMessage());
        }
    }

    /**
     * Wertet die Rückmeldung des Servers beim Befundabruf aus.
     */
    private void werteAbrufRueckgabeAus() throws DatenuebertragungAusnahme {
        // The file must exist after a retrieval post, because a bare status reply either throws
        // or, on OK, returns without writing it.
        if (!new File(TEMPFILE).exists()) {
            I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_TEMPORAERE_DATEI_EXISTIERT_NICHT);
            throw new DueFehlerAusnahme(abrufprotokollierung.erstelleFehler(Fehler.FEHLER_1004_TEMPFILE_NICHT_EXISTENT,
                meldung, true));
        }

        BufferedReader br = null;
        // In normal mode, opening is attempted up to 10 times with a one-second pause after each
        // failure, so a permanently locked file costs about ten seconds before error 1003 is
        // thrown; retry = -1 ends the loop after a successful open.
        if (!abholenZumAnzeigen) {
            int retry = 10;
            while (retry > 0) {
                try {
                    br = new BufferedReader(
                        new InputStreamReader(Files.newInputStream(new File(TEMPFILE).toPath()), StandardCharsets.ISO_8859_1));
                    retry = -1;
                } catch (IOException e) {
                    retry--;
                    abrufprotokollierung.protokolliereAbrufmeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_TEMPORAERE_DATEI_ZUGRIFF);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        LOG.error(e1);
                    }
                }
            }
            if (br == null) {
                I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_TEMPORAERE_DATEI_NICHT_LESBAR);
                throw new DueFehlerAusnahme(abrufprotokollierung.erstelleFehler(Fehler.FEHLER_1003_TEMPFILE_NICHT_LESBAR,
                    meldung, true));
            }
        } else {
            // Display mode tries to open the file once and fails at once with a "file not found"
            // message.
            try {
                br = new BufferedReader(
                    new InputStreamReader(Files.newInputStream(new File(TEMPFILE).toPath()), StandardCharsets.ISO_8859_1));
            } catch (IOException e) { // NOSONAR
                throw new DueFehlerAusnahme(abrufprotokollierung
                    .erstelleFehler(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_DATEI_NICHT_GEFUNDEN, TEMPFILE)));
            }
        }

        // State of the data parser: datenbereich is true between "#!#!#H" and the next marker,
        // bytes is the buffer sized by the last "#!#!#L", and datenIndex is the next write
        // position in it.
        boolean datenbereich = false;
        byte[] bytes = null;
        int datenIndex = 0;
        boolean diagnosevorspann = true;
        try {
            String s;
            while ((s = br.readLine()) != null) {
                if (diagnosevorspann) {
                    // Zeilen, die nicht mit "#!#!#" beginnen, sind Diagnoseausgaben. Diese werden im Debugmodus protokolliert, ansonsten ignoriert.
                    if (!s.startsWith("#!#!#")) {
                        if (Features.isDebug()) {
                            String[] strings = s.split("\n");
                            for (int i = 0; i < strings.length; i++) {
                                Dialog.protokolliere(LOG, "Diagnosevorspann (i={}, Text={})", i, strings[i]);
                            }
                        }
                        continue;
                    }
                    diagnosevorspann = false;
                }
                // A data block is processed only when the next marker line arrives, so this branch
                // runs before that marker itself is interpreted below.
                if (s.startsWith("#!#!#")) {
                    if (datenbereich) {
                        // Without a buffer, "#!#!#End" simply ends the scan; any other marker
                        // first records that no data came and then goes on to be interpreted.
                        if (bytes == null) {
                            if (s.startsWith("#!#!#End")) {
                                break;
                            }
                            // Fehler: Keine Daten
                            I18nKey meldungKey = I18nKey.DATENUEBERTRAGUNG_INFORMATION_KEINE_DATEN;
                            if (!abholenZumAnzeigen) {
                                abrufprotokollierung.protokolliereAbrufmeldung(meldungKey);
                            } else {
                                LOG.error(meldungKey.getMeldung());
                            }
                        } else {
                            if (abholenZumAnzeigen) {
                                datenuebertragung.setzeInhalt(bytes);
                            } else {
                                boolean importieren = true;
                                // Export is skipped when the configuration says not to provide
                                // files or when the reports are fetched before retrieval; import
                                // is requested in every case.
                                boolean exportieren = (bereitstellung.getDateibehandlung() != Dateibehandlung.NICHT_BEREITSTELLEN)
                                    && (datenuebertragung.getDueFunktion() != DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN);
                                bereitstellung.verarbeiteDateiname();
                                schreibeDebugmeldung("Datei (" + bereitstellung.getDateiAktuell() + ") wird geschrieben.");

                                boolean exportErfolgreich = false;
                                if (exportieren) {
                                    bereitstellung.speichereDaten(bytes);
                                    exportErfolgreich = true;
                                }
                                Dateibeschreibung dateibeschreibungFuerPdf = bereitstellung.getDateibeschreibung();
                                String dateiname = bereitstellung.getDateiAktuell();
                                // Import runs when export was not attempted or finished; since
                                // exportErfolgreich is set right after speichereDaten returns, an
                                // exception from that call propagates before anything is imported.
                                boolean importDurchfuehren = importieren && (!exportieren || exportErfolgreich);
                                Date eingangszeitpunkt = new Date();
                                // Reports fetched before retrieval are processed as temporary, and
                                // reports of the "~demo" user are marked for deletion when the
                                // program ends.
                                boolean temporaer = datenuebertragung.getDueFunktion() == DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN;
                                boolean loeschenBeiBeenden = "~demo".equalsIgnoreCase(config.getBenutzer());
                                // At most ANZAHL_BYTES_ANFANG leading bytes are copied; a 100-byte
                                // report with a larger constant yields all 100 bytes.
                                byte[] ersteBytes = Arrays.copyOfRange(bytes, 0, Math.min(bytes.length, ANZAHL_BYTES_ANFANG));
                                BegleitdateiJson begleitdatei = null;
                                DateiverarbeitungErgebnis dateiverarbeitungErgebnis = verarbeiteDatei(new ByteArrayInputStream(bytes), ersteBytes, dateiname,
                                    importDurchfuehren, eingangszeitpunkt, temporaer, loeschenBeiBeenden, dateibeschreibungFuerPdf, begleitdatei,
                                    exportErfolgreich);
                                if (importDurchfuehren) {
                                    // A backup copy is written only for imported files and
                                    // receives the processing result.
                                    schreibeDateiInBackup(new ByteArrayInputStream(bytes), dateiname, dateiverarbeitungErgebnis);
                                }
                                // Counts each processed block in the protocol; display mode does
                                // not count.
                                abrufprotokollierung.erhoeheAnzahlDateien();
                            }
                        }
                        // Closing the block here lets the same marker start the next file or end
                        // the scan.
                        datenbereich = false;
                    }

                    s = s.trim();
                    String sUpperCase = s.toUpperCase(Locale.GERMAN);
                    // The status line is noted only as a debug message and never throws in this
                    // evaluator; error statuses are caught earlier by werteStatusAus in
                    // rufePostAuf.
                    if (sUpperCase.startsWith("#!#!#S")) { // Statusmeldung
                        if (Features.isDevelop()) {
                            LOG.info(s);
                        }
                        String statusString = s.substring(6).toUpperCase(Locale.GERMAN);
                        if (statusString.startsWith("OK")) {
                            schreibeDebugmeldung("Befunddaten wurden empfangen.");
                        } else {
                            schreibeDebugmeldung("Es wurden keine Befunddaten empfangen.");
                        }
                    } else if (sUpperCase.startsWith("#!#!#F")) { // Dateiname
                        // The server's file name is kept for bereitstellung only in normal mode,
                        // where it is used when the next block is saved.
                        if (!abholenZumAnzeigen) {
                            bereitstellung.setDateinameServer(s.substring("#!#!#F".length()).trim());
                        }
                    } else if (sUpperCase.startsWith("#!#!#L")) { // Länge der Daten
                        // The length after "#!#!#L" sizes a fresh buffer; "#!#!#L1234" gives 1234
                        // bytes, while 0 or unparsable text sets the buffer to null, so following
                        // data lines count as missing length.
                        int laenge;
                        try {
                            laenge = Integer.valueOf(s.substring(6));
                        } catch (NumberFormatException e) { // NOSONAR
                            laenge = 0;
                        }
                        if (laenge == 0) {
                            bytes = null;
                        } else {
                            bytes = new byte[laenge];
                        }
                    } else if (sUpperCase.startsWith("#!#!#H")) { // Hex-Daten folgen
                        // The write position restarts at 0 for each hex block; the buffer itself
                        // comes from the last length line.
                        datenbereich = true;
                        datenIndex = 0;
                    } else if (sUpperCase.startsWith("#!#!#E")) { // Datenende bzw. keine Daten
                        // "#!#!#E" (which also covers "#!#!#End") stops the scan; a pending block
                        // has already been processed above.
                        break;
                    } else if (sUpperCase.startsWith("#!#!#U")) {
                        // wird nicht ausgewertet
                    } else if (sUpperCase.startsWith("#!#!#T")) {
                        // wird nicht ausgewertet
                    }
                } else {
                    // Every non-marker line after the preamble is taken as hex data, and data
                    // without a preceding length fails with error 1002 in normal mode, while
                    // display mode logs it and stops reading.
                    if (bytes == null) {
                        I18nKey meldungKey = I18nKey.DATENUEBERTRAGUNG_FEHLER_DATENABRUF_LAENGE_NICHT_ANGEGEBEN;
                        if (!abholenZumAnzeigen) {
                            I18nMeldung meldung = new I18nMeldung(meldungKey);
                            throw new DueFehlerAusnahme(abrufprotokollierung.erstelleFehler(
                                Fehler.FEHLER_1002_DATENABRUF_LAENGE_NICHT_ANGEGEBEN, meldung, true));
                        }
                        Dialog.protokolliere(LOG, meldungKey.getMeldung());
                        break;
                    }
                    byte[] byteArr = null;
                    try {
                        // A line that is not valid hex throws error 1005 in normal mode; in
                        // display mode it is logged and skipped, because byteArr stays null.
                        byteArr = CommonHelpers.konvertiereHexStringZuByteArray(s);
                    } catch (ParseException e) {
                        I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_FEHLERHAFTE_DATENZEILE);
                        if (!abholenZumAnzeigen) {
                            throw new DueFehlerAusnahme(abrufprotokollierung
                                .erstelleFehler(Fehler.FEHLER_1005_DATENZEILE_FEHLERHAFT, meldung, e, true));
                        }
                        abrufprotokollierung.fuegeFehlerHinzuUndProtokolliere(abrufprotokollierung.erstelleFehler(meldung));
                    }
                    if (null != byteArr) {
                        // Guards the buffer bounds: with a 10-byte buffer and datenIndex 8, a line
                        // decoding to 3 bytes leaves only 2 free bytes and raises error 1001 in
                        // normal mode.
                        if (bytes.length - datenIndex >= byteArr.length) {
                            for (byte b1 : byteArr) {
                                bytes[datenIndex] = b1;
                                datenIndex++;
                            }
                        } else {
                            // Fehler: Array-Überlauf!
                            I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_DATENABRUF_LAENGE_FALSCH);
                            if (!abholenZumAnzeigen) {
                                throw new DueFehlerAusnahme(abrufprotokollierung.erstelleFehler(Fehler.FEHLER_1001_DATENABRUF_FALSCHE_LAENGE,
                                    meldung, true));
                            }
                            abrufprotokollierung.fuegeFehlerHinzuUndProtokolliere(abrufprotokollierung.erstelleFehler(meldung));
                        }
                    }
                }
            }
        } catch (IOException e) { // NOSONAR
            // A read error becomes error 1003 in normal mode; in display mode it is only recorded,
            // and the method returns normally.
            I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_EINAUSGABEFEHLER);
            if (!abholenZumAnzeigen) {
                throw new DueFehlerAusnahme(abrufprotokollierung.erstelleFehler(Fehler.FEHLER_1003_TEMPFILE_NICHT_LESBAR,
                    meldung, e, true));
            }
            abrufprotokollierung.fuegeFehlerHinzuUndProtokolliere(abrufprotokollierung.erstelleFehler(meldung));
        } finally {
            try {
                // The reader is closed by hand here because it was opened in two different
                // branches outside a try-with-resources block.
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                if (Features.isDebug()) {
                    LOG.error(e, e);
                } else {
                    LOG.error(e);
                }
            }
        }
    }

    /**
     * Sendet die Quittungsnachricht an den Server.
     */
    private void sendeQuittung() throws DatenuebertragungAusnahme {
        // No receipt is sent when the lab does not use GUIDs or no status could be determined.
        if (!lab.isGuidVerwenden() || null == quittungsstatus) {
            return;
        }
        // GUID_STATUS makes erstelleZlCmd add ZL_ERROR and ZL_ERRORMSG and makes rufePostAuf
        // return without evaluating a reply.
        zlAction = ZlAction.GUID_STATUS;
        String zlCmd = erstelleZlCmd();
        // Starts as "not sent" and switches only after the post returns; the finally block logs
        // the outcome with code and message even when the post throws, and the exception still
        // propagates.
        I18nKey meldung = I18nKey.DATENUEBERTRAGUNG_INFORMATION_QUITTUNG_NICHT_GESENDET;
        try {
            rufePostAuf(zlCmd);
            meldung = I18nKey.DATENUEBERTRAGUNG_INFORMATION_QUITTUNG_GESENDET;
        } finally {
            String fehlercode = Integer.toString(quittungsstatus.getZlError()); //NOSONAR
            abrufprotokollierung.protokolliereAbrufmeldung(meldung, fehlercode, quittungsstatus.getZlErrorMsg());
        }
    }

    /**
     * Führt einen Post mit dem übergebenen ZlCmd aus.
     */
    private void rufePostAuf(final String zlCmd) throws DatenuebertragungAusnahme {
        // Any leftover file is removed first, so the existence checks in the evaluators reflect
        // only this reply.
        if (new File(TEMPFILE).exists()) {
            new File(TEMPFILE).delete();
        }
        // Status messages for the UI: a receipt has its own text, and requests mention the
        // repetition count when datenuebertragung reports one above zero.
        if (ZlAction.GUID_STATUS == zlAction) {
            datenuebertragung.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_SENDE_QUITTUNG);
        } else {
            int wiederholung = datenuebertragung.getWiederholung();
            if (wiederholung > 0) {
                datenuebertragung.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_SENDE_ANFORDERUNG_WIEDERHOLUNG, wiederholung);
            } else {
                datenuebertragung.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_SENDE_ANFORDERUNG);
            }
        }

        byte[] transferedDataWithNewline = null;
        boolean wiederholen = true;
        int wiederholungszaehler = 0;
        // The loop repeats the post only after a connection reset; every other failure leaves it
        // by throwing.
        try (ByteArrayOutputStream datenEmpfangen = new ByteArrayOutputStream()) {
            while (wiederholen) {
                wiederholen = false;
                try {
                    if (Features.isDevelop()) {
                        LOG.info("Server-URL: " + serverUrl);
                        LOG.info("Server-Parameter: " + serverParameterFuerLog);
                    }

                    Map<String, String> header = new LinkedHashMap<>();
                    String contentType = "application/x-www-form-urlencoded";

                    httpClient.rufePostAuf(serverUrl, header, contentType, zlCmd, datenEmpfangen);
                } catch (HttpClientAusnahme e) {
                    // Timeouts are never retried and end with error 1023.
                    if (e.isTimeout()) {
                        throw new DatenuebertragungAusnahme(Fehler.FEHLER_1023_TIMEOUT,
                            new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_TIMEOUT), e);
                    }
                    // Bei einem Verbindungsabbruch ("connection reset") wird die Anfrage wiederholt.
                    if (wiederholungszaehler < Features.getConnectionResetRetryCount() && e.getMessage() != null
                        && e.getMessage().toLowerCase(Locale.ENGLISH).contains("connection reset")) {
                        wiederholen = true;
                        wiederholungszaehler++;
                        LOG.info("Versuche erneuten Verbindungsaufbau (" + wiederholungszaehler + ")");
                        continue;
                    }
                    I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_HTTPS);
                    meldung.setZusatzmeldung(new I18nMeldung(e.getMessage()));
                    throw new DatenuebertragungAusnahme(Fehler.FEHLER_1021_HTTPS,
                        meldung, e);
                } catch (Exception e) { // NOSONAR
                    I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_HTTPS);
                    meldung.setZusatzmeldung(new I18nMeldung(e.getMessage()));
                    throw new DatenuebertragungAusnahme(Fehler.FEHLER_1022_UNERWARTET, meldung,
                        e);
                }
            }
            // Set as soon as one post succeeds, which is what lets fuehreAbrufDurch send a
            // receipt.
            datenUebertragen = true;
            // The reply to a receipt is not evaluated and no temp file is written for it.
            if (ZlAction.GUID_STATUS == zlAction) {
                return;
            }
            transferedDataWithNewline = datenEmpfangen.toByteArray();
        } catch (IOException e) {
            if (Features.isDebug()) {
                LOG.error(e, e);
            } else {
                LOG.error(e);
            }
        }

        byte[] transferedDataBytes = null;
        if (null != transferedDataWithNewline) {
            // Exactly one trailing newline is dropped; a reply of "2321\n" becomes the four bytes
            // "2321".
            if (transferedDataWithNewline.length > 0 && transferedDataWithNewline[transferedDataWithNewline.length - 1] == '\n') {
                transferedDataBytes = new byte[transferedDataWithNewline.length - 1];
            } else {
                transferedDataBytes = new byte[transferedDataWithNewline.length];
            }
            transferedDataBytes = Arrays.copyOf(transferedDataWithNewline, transferedDataBytes.length);
        }

        // With dumping on, the received bytes go to a file named TX followed by the current
        // milliseconds and ".dmp"; a failed write is only recorded as a protocol error.
        if (Features.isDump() && !Helpers.fileWriteAllBytes(String.format("TX%d.dmp", System.currentTimeMillis()), transferedDataBytes)) {
            abrufprotokollierung.fuegeFehlerHinzu(abrufprotokollierung.erstelleFehler(new I18nMeldung("Error writing to dump")));
        }

        // A missing reply counts as -1 bytes, so both a null and an empty reply end in error 1024.
        int anzahlBytes = null == transferedDataBytes ? -1 : transferedDataBytes.length;
        if (anzahlBytes <= 0) {
            throw new DatenuebertragungAusnahme(Fehler.FEHLER_1024_KEINE_DATEN, new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_KEINE_DATEN));
        }
        if (null == transferedDataBytes || transferedDataBytes.length == 0) {
            Helpers.fileCreateText(TEMPFILE);
        } else {
            // The received bytes are turned into text with the platform default charset before any
            // marker is checked.
            String transferedData = new String(transferedDataBytes);
            // #!#!#S prüfen
            String statusmeldungServer = "";
            // A status may come as plain text or hex-encoded; the second check compares the reply
            // with the hex form of "#!#!#S" and decodes it as ISO-8859-1.
            if (transferedData.startsWith("#!#!#S")) {
                statusmeldungServer = transferedData;
            }
            // Hex-codiertes "#!#!#S" prüfen
            if (transferedData.startsWith(toHex("#!#!#S".getBytes()))) {
                try {
                    statusmeldungServer = fromHex(transferedData);
                } catch (ParseException e) { // NOSONAR
                    LOG.error(e);
                }
            }
            // A status reply is evaluated at once and no temp file is written, which is why the
            // evaluators return early or fail when the file is missing.
            if (!statusmeldungServer.isEmpty()) {
                werteStatusAus(statusmeldungServer);
                return;
            }

            byte[] transferedBytes;
            try {
                // Otherwise the whole reply is hex; a decoding failure becomes error 1005.
                transferedBytes = CommonHelpers.konvertiereHexStringZuByteArray(transferedData);
            } catch (Exception e) {
                throw new DatenuebertragungAusnahme(Fehler.FEHLER_1005_DATENZEILE_FEHLERHAFT,
                    new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_DATENZEILE_FEHLERHAFT), e);
            }

            // The decoded, still encrypted bytes must reach disk because decryption works on the
            // file path.
            if (!Helpers.fileWriteAllBytes(TEMPFILE, transferedBytes)) {
                throw new DatenuebertragungAusnahme(Fehler.FEHLER_1006_VERSCHLUESSELTE_DATEN_NICHT_SCHREIBBAR, new I18nMeldung(
                    I18nKey.DATENUEBERTRAGUNG_FEHLER_VERSCHLUESSELTE_DATEN_NICHT_SCHREIBBAR));
            }

            try {
                schreibeDebugmeldung("Daten werden entschlüsselt...");
                datenuebertragung.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_ENTSCHLUESSELUNG_START);
                // Decryption is given the temp file path, and the evaluators read TEMPFILE only
                // after it returns; an XkmAusnahme is mapped to a transfer error code by
                // XkmFunktion.
                XkmFunktion.entschluessele(config, Paths.get(TEMPFILE));
            } catch (XkmAusnahme e) {
                int fehlercode = XkmFunktion.ermittleDatenuebertragungFehlercode(e);
                throw new DatenuebertragungAusnahme(fehlercode, e.getI18nMeldung(), e);
            } finally {
                // The end-of-decryption status is sent whether decryption succeeded or failed.
                datenuebertragung.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_ENTSCHLUESSELUNG_ENDE);
            }
        }
    }

    /**
     * Wertet die Statusmeldung des Servers aus und wirft bei Fehlermeldungen eine Ausnahme.
     *
     * @param statusmeldungServer Statusmeldung des Servers
     */
    private void werteStatusAus(final String statusmeldungServer) throws DatenuebertragungAusnahme {
        // Prefixes are compared in upper case, so the server's spelling case does not matter.
        String statusmeldungServerUpperCase = statusmeldungServer.toUpperCase(Locale.GERMAN);
        // An OK status sets a status message: password change and key copy get their own texts,
        // and any other OK shows the text after the first six characters, so "#!#!#SOK#xyz" shows
        // "OK#xyz".
        if (statusmeldungServerUpperCase.startsWith("#!#!#SOK")) {
            if (statusmeldungServerUpperCase.startsWith("#!#!#SOK#PASSWORD WURDE GE")) {
                datenuebertragung.setzeStatusmeldung(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_ANTWORT_KENNWORT_GEAENDERT));
            } else if (statusmeldungServerUpperCase.startsWith("#!#!#SOK#SCHLUESSEL WURDE KOP")) {
                datenuebertragung.setzeStatusmeldung(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_ANTWORT_SCHLUESSEL_UEBERTRAGEN, SchluesselparameterJson.VERSCHLUESSELUNGSVERFAHREN_XKM));
            } else {
                datenuebertragung.setzeStatusmeldung(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_ANTWORT_STATUS, statusmeldungServer.substring(6)));
            }
            return;
        }
        String fehlermeldungServer = "";
        // The error text starts after the twelve characters of "#!#!#SERROR#" and is cut at the
        // first carriage return; "#!#!#SERROR#Abc\r\n" yields "Abc".
        if (statusmeldungServer.length() > 12) {
            fehlermeldungServer = statusmeldungServer.substring(12).trim();
            int zeilenende = fehlermeldungServer.indexOf('\r');
            if (zeilenende > 0) {
                fehlermeldungServer = fehlermeldungServer.substring(0, zeilenende);
            }
        }
        LOG.info("Fehler: " + fehlermeldungServer);
        // A wrong-user error becomes the specific access-denied exception; every other non-OK
        // status throws the generic error with the server text attached, so this method returns
        // only for OK.
        if (statusmeldungServerUpperCase.startsWith("#!#!#SERROR#FALSCHER BENUTZER")) {
            throw new ZugangAbgelehntAusnahme(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_ANTWORT_ZUGANG_ABGELEHNT));
        }
        I18nMeldung fehlermeldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_ANTWORT_FEHLERMELDUNG);
        fehlermeldung.setZusatzmeldung(new I18nMeldung(fehlermeldungServer));
        throw new DatenuebertragungAusnahme(fehlermeldung);
    }

    private String fromHex(final String sTransferedData) throws ParseException {
        return CommonHelpers.konvertiereHexZuString(sTransferedData, StandardCharsets.ISO_8859_1);
    }

    private String toHex(final byte[] bytes) {
        return CommonHelpers.konvertiereZuHex(bytes, true);
    }

    /**
     * Ermittelt eine GUID und verwendet diese nur, wenn diese gefordert ist.
     */
    private void erstelleGuid() {
        if (lab.isGuidVerwenden()) {
            zlGuid = UUID.randomUUID();
        }
    }

    /**
     * Legt die vorgegebenen Parameter in der zlCmd ab, damit das ZlCmd-Objekt an den Host übermittelt werden kann.
     *
     * @return Die Zeichenfolge, die den ZlCmd-Parameter an den Server darstellt
     */
    private String erstelleZlCmd() {
        // The placeholder action must never reach the server.
        if (ZlAction.NICHT_DEFINIERT == zlAction) {
            throw new DatenuebertragungLaufzeitausnahme("ZL_ACTION nicht definiert");
        }
        // Each parameter is appended as "&NAME=HEX", with the value hex-encoded from ISO-8859-1
        // bytes.
        StringBuilder parameterBuilder = new StringBuilder();
        fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_LOGINNAME", authentifizierungsdaten.getLoginname());
        // Kennwort und Nutzdaten werden nicht in die Protokollausgabe übernommen
        int kennwortBeginn = parameterBuilder.length();
        fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_PASSWORD", new String(authentifizierungsdaten.getPasswort()));
        int kennwortEnde = parameterBuilder.length();
        fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_ACTION", zlAction.getWert());

        // The offsets of ZL_DATA are recorded so the payload can be cut out of the logged copy.
        int datenBeginn = parameterBuilder.length();
        if (null != zlData) {
            fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_DATA", zlData);
        }
        int datenEnde = parameterBuilder.length();

        if (!zlAuftraege.isEmpty()) {
            fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_AUFTRAEGE", String.join(",", zlAuftraege));
        }

        // A configured file name, trimmed, is passed to the server only when it is not blank.
        String dateinameKonfiguriert = config.getEinstellungen().getAblage().getDateiname();
        if (!CommonHelpers.istNullOderWhitespace(dateinameKonfiguriert)) {
            fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_DFUNAME", dateinameKonfiguriert.trim());
        }

        if (null != zlGuid) {
            fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_GUID", zlGuid.toString());
        }
        // Receipt parameters are added only to GUID_STATUS commands with a known status.
        if (ZlAction.GUID_STATUS == zlAction && null != quittungsstatus) {
            fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_ERROR", Integer.toString(quittungsstatus.getZlError())); //NOSONAR
            fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_ERRORMSG", quittungsstatus.getZlErrorMsg());
        }

        if (abholenZumAnzeigen) {
            fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_SHOW", "1");
        }

        fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_CLIENT", "ILABCLIENT");
        // Dots are removed from the version, so "2.5.1" is sent as "251".
        fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_AVERSION", IlabClient.DUE_VERSION.replace(".", ""));
        Integer serverDebug = IlabClient.getInstance().getServerDebug();
        if (null != serverDebug) {
            fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_DEBUG", Integer.toString(serverDebug)); //NOSONAR
        }

        // Name, first name and order are wrapped in "%" wildcards, so "Meier" is sent as
        // "%Meier%"; date of birth and sender are sent unchanged. The empty string, 0 and -1 mean
        // the criterion is not set.
        if (null != suchparameter) {
            if (suchparameter.getNachname().length() > 0) {
                fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_NSEARCH", "%"+suchparameter.getNachname()+"%");
            }
            if (suchparameter.getVorname().length() > 0) {
                fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_VSEARCH", "%"+suchparameter.getVorname()+"%");
            }
            if (suchparameter.getAuftrag().length() > 0) {
                fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_ASEARCH", "%"+suchparameter.getAuftrag()+"%");
            }
            if (suchparameter.getGeburtsdatum().length() > 0) {
                fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_GSEARCH", suchparameter.getGeburtsdatum());
            }
            if (suchparameter.getBefundeSeit() !=0 ) {
                fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_SDATE", String.valueOf(suchparameter.getBefundeSeit()));
            }
            if (suchparameter.isNurEndbefunde()) {
                fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_ENDONLY", "1");
            }
            if (suchparameter.isNurNeueBefunde()) {
                fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_NEWONLY", "1");
            }
            if (suchparameter.isNurEigeneBefunde()) {
                fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_GRUPPESEARCH", "0");
            }
            if (suchparameter.getEinsender().length() > 0) {
                fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_ESEARCH", suchparameter.getEinsender());
            }
            if (suchparameter.getBefundtyp() != -1) {
                fuegeParameterHinzuAlsHex(parameterBuilder, "ZL_BEFUNDTYP", String.valueOf(suchparameter.getBefundtyp()));
            }
        }

        String serverparameter = parameterBuilder.toString();
        // The data range is removed before the password range is replaced; ZL_DATA lies after the
        // password, so this order keeps the password offsets valid, while the reverse order would
        // shift datenBeginn and datenEnde.
        serverParameterFuerLog = new StringBuilder(serverparameter).replace(datenBeginn, datenEnde, "")
            .replace(kennwortBeginn, kennwortEnde, "&ZL_PASSWORD=***").toString();
        // The whole parameter string is hex-encoded once more and sent as the single form field
        // ZL_CMD, so each value is hex nested inside hex.
        return "ZL_CMD=" + CommonHelpers.konvertiereZuHex(serverparameter, StandardCharsets.ISO_8859_1, true);
    }

    /**
     * Strings are converted to ISO-8859-1 bytes before hex encoding, the same charset used for the
     * outer encoding.
     */
    private void fuegeParameterHinzuAlsHex(StringBuilder parameterBuilder, String parameter, String wert) {
        fuegeParameterHinzuAlsHex(parameterBuilder, parameter, wert.getBytes(StandardCharsets.ISO_8859_1));
    }

    private void fuegeParameterHinzuAlsHex(StringBuilder parameterBuilder, String parameter, byte[] wert) {
        parameterBuilder.append('&').append(parameter).append('=').append(CommonHelpers.konvertiereZuHex(wert, true));
    }

    /**
     * The PDF, follow-up request and validation operations are not supported by this server type
     * and always throw "action not supported".
     */
    @SuppressWarnings("squid:S1172")
    @Override
    public void rufeLaborPdfAb(final Map<String, String> berichtIdBefundGuid) throws DatenuebertragungAusnahme {
        throw new DatenuebertragungAusnahme(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_AKTION_NICHT_UNTERSTUETZT));
    }

    @SuppressWarnings("squid:S1172")
    @Override
    public void rufeLaborPdfAbFuerExport(Map<String, Befund> berichtIdBefund) throws DatenuebertragungAusnahme {
        throw new DatenuebertragungAusnahme(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_AKTION_NICHT_UNTERSTUETZT));
    }

    @SuppressWarnings("squid:S1172")
    @Override
    public void fordereNachforderungInfoAn(final String referenzId, final String befundGuid) throws DatenuebertragungAusnahme {
        throw new DatenuebertragungAusnahme(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_AKTION_NICHT_UNTERSTUETZT));
    }

    @SuppressWarnings("squid:S1172")
    @Override
    public void ladeNachforderungHoch(final String referenzId, final String befundGuid, final byte[] bytes) throws DatenuebertragungAusnahme {
        throw new DatenuebertragungAusnahme(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_AKTION_NICHT_UNTERSTUETZT));
    }

    @SuppressWarnings("squid:S1172")
    @Override
    public void sendeValidierung(final byte[] bytes) throws DatenuebertragungAusnahme {
        throw new DatenuebertragungAusnahme(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_AKTION_NICHT_UNTERSTUETZT));
    }

    /**
     * This server type uses only the XKM method, so the parameters are fixed and no server call is
     * made.
     */
    @Override
    public SchluesselparameterJson fordereSchluesselparameterAn() {
        SchluesselparameterJson parameter = new SchluesselparameterJson();
        parameter.setVerschluesselungsverfahren(SchluesselparameterJson.VERSCHLUESSELUNGSVERFAHREN_XKM);
        return parameter;
    }

    /**
     * wert is the literal text sent as ZL_ACTION; NICHT_DEFINIERT has an empty value and is
     * rejected by erstelleZlCmd.
     */
    public enum ZlAction {
        ABRUF_NEU("ABRUF_NEU"),
        ABRUF_INFO("ABRUF_INFO"),
        GUID_STATUS("GUID_STATUS"),
        SEARCH("SEARCH"),
        SETPWD("SETPWD"),
        SETKEY("SETKEY"),
        UPLOADFILE("UPLOADFILE"),
        NICHT_DEFINIERT("");

        private final String wert;

        ZlAction(String wert) {
            this.wert = wert;
        }

        public String getWert() {
            return wert;
        }
    }
}
