package de.braroria.ilabclient.javafx;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.dbitech.Lab;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabcommon.befunddarstellung.BefunddarstellungFactory;
import de.braroria.ilabcommon.tools.CommonHelpers;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Deprecated
public class DatenuebertragungAlt implements Runnable {

    private static final Logger LOG = LogManager.getLogger();

    /**
     * Dateiname auf dem Server
     */
    private String sServerDateiname = "";

    /**
     * Guid-URL (falls möglich)
     */
    private String sGuidURL = "";

    /**
     * aktuelle Datei
     */
    private String sDateiAktuell;

    /**
     * Datenabruf für Anzeige
     */
    private boolean bAnzeigen = false;

    /**
     * Funktion der Datenübertragung
     */
    private DUEFunktion dueFunktion;

    /**
     * http-Anfrage
     */
    private String sURL;

    /**
     * Dialog-Statusmeldung
     */
    private I18nMeldung statusmeldung = new I18nMeldung("");

    /**
     * Dateibehandlung
     */
    private int iDateibehandlung = 0;

    /**
     * PDF-Behandlung
     */
    private int iPdfBehandlung = 0;

    /**
     * GUID des aktuellen Abrufs
     */
    private String sGuidAbruf;

    /**
     * Sprache
     */
    private String sSprache;

    /**
     * Resourcenbündel
     */
    private ResourceBundle resources = I18n.getBundle();

    /**
     * aktuelles Ergebnis der Datenübertragung
     */
    private DatenuebertragungErgebnis dueErgebnis = new DatenuebertragungErgebnis();

    /**
     * Anzahl der Befunde innerhalb des letzten Abrufs
     */
    private int iAnzahlBefundeAktuell = 0;

    /**
     * Anzahl der Befunddateien innerhalb des letzten Abrufs
     */
    private int iAnzahlDateienAktuell = 0;

    /**
     * höchster Fehlercode innerhalb des letzten Abrufs
     */
    private int iMaximalerFehlercodeAktuell = 0;

    /**
     * Darf ein vorhandener temporärer Abruf beim ersten Durchgang entfernt werden?
     */
    private boolean bTemporaerenAbrufEntfernenErsterDurchgang = true;

    /**
     * Befunde vom Server abholen
     *
     * @param config Konfiguration, für die die Befunde abgeholt werden sollen
     * @return war der Abruf erfolgreich?
     */
    private boolean befundeAbholen(final Config config) {
        // Abruf zurücksetzen
        this.iAnzahlBefundeAktuell = 0;
        this.iAnzahlDateienAktuell = 0;
        this.iMaximalerFehlercodeAktuell = 0;

        // Labor des Kunden ermitteln
        final String sLabId = config.getEinstellungen().getAnmeldung().getLabor();
        final Lab lab = Datastore.getInstance().getLab(sLabId);
        if (lab == null) {
            final I18nMeldung i18nMessage = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_LABOR_NICHT_GEFUNDEN,
                    sLabId);
            this.fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(), i18nMessage, false));
            return false;
        }

        // Bereitstellung vorbereiten und Abruf-GUID erzeugen
        final boolean bBereitstellen = !this.bAnzeigen && this.iDateibehandlung != 7
                && !"~demo".equalsIgnoreCase(config.getBenutzer());
        // The leftover temporary retrieval is removed only on the first pass of this instance.
        // Later calls of befundeAbholen keep what earlier passes stored under their own GUIDs.
        if (this.bTemporaerenAbrufEntfernenErsterDurchgang) {
            Datastore.getInstance().entferneTemporaerenAbruf();
            this.bTemporaerenAbrufEntfernenErsterDurchgang = false;
        }
        // A new retrieval GUID is made on each pass. It is collected in dueErgebnis, and status
        // updates, error cleanup and exports are all scoped to it, so it must be set before any
        // data is stored.
        this.sGuidAbruf = UUID.randomUUID().toString();
        this.dueErgebnis.getAbrufGuids().add(this.sGuidAbruf);
        this.dueErgebnis.setConfigBenutzer(config.getBenutzer());
        this.dueErgebnis.setConfigname(config.getConfigname());
        if (bBereitstellen && !this.bereiteBereitstellungVor(config)) {
            return false;
        }

        // GUID bestimmen (falls möglich)
        if (!this.bAnzeigen) {
            final UUID uuid = UUID.randomUUID();
            if (lab.isUseGuid()) {
                if (this.dueFunktion != DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN
                        && this.dueFunktion != DUEFunktion.BEFUNDE_ERNEUT_ABHOLEN) {
                    // sURL is appended to, never rebuilt, so each pass on the same instance adds
                    // another ZL_GUID parameter. The GUID status URL is taken from the URL that
                    // already holds the GUID.
                    this.sURL += "&ZL_GUID=" + uuid.toString();
                    this.sGuidURL = this.sURL.replace("ABRUF_NEU", "GUID_STATUS");
                }
            }
        }

        // URL für Befundanzeige bilden
        if (this.isAnzeigen()) {
            this.sURL += "&ZL_SHOW=1";
        }

        // Informationsabruf
        if (this.dueFunktion == DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN) {
            // This replacement runs after the GUID step, which is skipped for this function, so
            // the info URL never carries ZL_GUID.
            this.sURL = this.sURL.replace("ABRUF_NEU", "ABRUF_INFO");
        }

        // Befunde vom Server abholen
        if (!this.httpsDatentransfer(config, this.sURL)) {
            this.sendeQuittung(config);
            return false;
        }

        // Temporäre Datei muss lesbar sein
        final File fileTempFile = new File("Tempfile.txt");
        if (!fileTempFile.exists()) {
            final I18nMeldung meldung = new I18nMeldung(
                    I18nKey.DATENUEBERTRAGUNG_FEHLER_TEMPORAERE_DATEI_EXISTIERT_NICHT);
            fuegeFehlerHinzuUndProtokolliere(this.erstelleFehler(config.getConfigname(), 1004, meldung, true));
            this.sendeQuittung(config);
            return false;
        }
        BufferedReader br = null;
        if (!this.bAnzeigen) {
            // die temporäre Datei ist möglicherweise noch nicht freigegeben -> bis zu 10 mal versuchen
            int iRetry = 10;
            while (iRetry > 0) {
                try {
                    br = new BufferedReader(
                            new InputStreamReader(Files.newInputStream(fileTempFile.toPath()), StandardCharsets.ISO_8859_1));
                    // erfolgreich geöffnet -> Schleife verlassen
                    iRetry = -1;
                } catch (final IOException e) {
                    // nicht geöffnet -> Zähler herabsetzen
                    iRetry--;
                    this.protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_FEHLER_TEMPORAERE_DATEI_ZUGRIFF);
                    // 1 Sekunde warten
                    try {
                        Thread.sleep(1000);
                    } catch (final InterruptedException e1) {
                        // An interrupt is only logged and the retry goes on, so the interrupt flag
                        // is dropped.
                        LOG.error(e1);
                    }
                }
            }
            if (br == null) {
                final I18nMeldung meldung = new I18nMeldung(
                        I18nKey.DATENUEBERTRAGUNG_FEHLER_TEMPORAERE_DATEI_NICHT_LESBAR);
                this.protokolliereAbruf(meldung);
                fuegeFehlerHinzuUndProtokolliere(this.erstelleFehler(config.getConfigname(), 1003, meldung, true));
                this.sendeQuittung(config);
                return false;
            }
        } else {
            // Display mode tries once, with no retry and without sending a receipt.
            try {
                br = new BufferedReader(
                        new InputStreamReader(Files.newInputStream(fileTempFile.toPath()), StandardCharsets.ISO_8859_1));
            } catch (final IOException e) {
                this.fuegeFehlerHinzuUndProtokolliere(
                        new Fehler(config.getConfigname(), new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_DATEI_NICHT_GEFUNDEN, "Tempfile.txt")));
                return false;
            }
        }
        // Protocol: optional diagnostic lines before the first header, then header lines starting
        // with HEADER. S gives status, F a file name, L a length, H means payload lines follow, E
        // ends. Payload lines are hex strings filled into a buffer sized by the last L line.
        final String HEADER = "#!#!#";
        String sStat = ""; // Server-Status (S-Zeile)
        int iLength = 0; // Länge des empfangenen Blocks (L-Zeile)
        Boolean bData = false; // Nutzdaten folgen (H-Zeile)
        int iLine = 0; // gelesene Daten-Zeilen
        int iData = 0; // geschriebene Datenbytes
        byte[] bytes = null; // Empfangsdaten (binär)
        boolean bDiagnose = true; // Diagnosedaten vor dem Header
        boolean bStatus = true; // kein Fehler
        try {
            // read line by line
            String s;
            while ((s = br.readLine()) != null) {
                // Diagnosevorspann bis zur ersten Header-Zeile überspringen
                if (bDiagnose) {
                    // Diagnostic lines before the first header are skipped and not counted in
                    // iLine.
                    if (!s.startsWith(HEADER)) {
                        if (Features.isDebug()) {
                            final String[] strings = s.split("\n");
                            for (int i = 0; i < strings.length; i++) {
                                Dialog.protokolliere(LOG, "Diagnosevorspann (i={}, Text={})", i, strings[i]);
                            }
                        }
                        continue;
                    } else {
                        bDiagnose = false;
                    }
                }

                // Zeile gelesen
                iLine++;

                // Header-Zeile?
                if (s.startsWith(HEADER)) {
                    // bisherige Daten speichern
                    if (bData) {
                        if (bytes == null) {
                            // Prüfe, ob der Header-String mit "#!#!#End" beginnt - dann wurden keine Befundergebnisse
                            // übertragen und wir beenden die Schleife sauber
                            if (s.startsWith("#!#!#End")) {
                                // An H block with no buffer that is followed by "#!#!#End" means
                                // no results were sent, so reading stops without marking an error.
                                break;
                            }
                            final I18nKey meldungKey = I18nKey.DATENUEBERTRAGUNG_INFORMATION_KEINE_DATEN;
                            if (!this.bAnzeigen) {
                                this.protokolliereAbruf(meldungKey);
                            } else {
                                LOG.error(this.resources.getString(meldungKey.getKey()));
                            }
                        } else {
                            if (this.bAnzeigen) {
                                // nur befunddarstellung anzeigen
                                this.dueErgebnis.setInhaltBytes(bytes);
                            } else {
                                // Daten speichern
                                if (this.iDateibehandlung == 7 || this.datenSpeichern(config, bytes)) {
                                    // Befunde zählen und Befundstatus aktualisieren
                                    final boolean bLoeschenBeiBeenden = "~demo".equalsIgnoreCase(config.getBenutzer());
                                    this.iAnzahlBefundeAktuell += this.befundanzahl(config, bytes,
                                            bLoeschenBeiBeenden);
                                    Datastore.getInstance().aktualisiereBefundstatus(this.sGuidAbruf,
                                            this.sDateiAktuell, 1);
                                    this.iAnzahlDateienAktuell++;
                                }
                            }
                        }
                        bData = false;
                    }

                    // Kommando ermitteln
                    s = s.trim();
                    final String sUpperCase = s.toUpperCase(Locale.GERMAN);
                    if (sUpperCase.startsWith("#!#!#S")) {
                        // Nachrichten von Server erhalten
                        if (Features.isDevelop()) {
                            LOG.info(s);
                        }

                        // Statussstring empfangen
                        sStat = s.substring(HEADER.length() + 1).toUpperCase(Locale.GERMAN);
                        if (sStat.startsWith("OK")) {
                            this.appendMessage("Befunddaten wurden empfangen.");

                            // kein Fehler
                            continue;
                        } else {
                            final String sStatusMessage = "Es wurden keine Befunddaten empfangen.";
                            this.appendMessage(sStatusMessage);

                            // kein Fehler
                            continue;
                        }
                    } else if (sUpperCase.startsWith("#!#!#F")) {
                        // File-Nachricht(Dateiname vom Server empfangen)
                        if (!this.bAnzeigen) {
                            // Outside display mode the F line sets the server file name and builds
                            // the local name used in the H status message. In display mode the F
                            // line falls through the remaining branches and is ignored.
                            this.sServerDateiname = s.substring(HEADER.length() + 1);
                            this.bildeDateinamen(config);

                            // kein Fehler
                            continue;
                        }
                    } else if (sUpperCase.startsWith("#!#!#L")) {
                        // Länge Nachricht
                        final String sLen = s.substring(HEADER.length() + 1);
                        try {
                            // A length that is not a number counts as 0. A length of 0 or less
                            // drops the buffer, so payload lines that follow end the read with
                            // error 1002.
                            iLength = Integer.valueOf(sLen);
                        } catch (final NumberFormatException e) {
                            iLength = 0;
                        }
                        if (iLength <= 0) {
                            bytes = null;
                        } else {
                            // Buffer anlegen
                            bytes = new byte[iLength];

                            // kein Fehler
                            continue;
                        }
                    } else if (sUpperCase.startsWith("#!#!#H")) {
                        // Nutzdaten folgen
                        bData = true;
                        iData = 0;

                        final String sStatusMessage = "Datei (" + sDateiAktuell + ") wird geschrieben.";
                        this.appendMessage(sStatusMessage);

                        // kein Fehler
                        continue;
                    } else if (sUpperCase.startsWith("#!#!#E")) {
                        break;
                    } else if (sUpperCase.startsWith("#!#!#U") || sUpperCase.startsWith("#!#!#T")) {
                    } else {
                        continue;
                    }
                } else {
                    // keine Headerdaten - nur Befunddaten
                    if (bytes == null) {
                        final I18nKey meldungKey = I18nKey.DATENUEBERTRAGUNG_FEHLER_DATENABRUF_LAENGE_NICHT_ANGEGEBEN;
                        if (!this.bAnzeigen) {
                            final I18nMeldung statusmeldung = new I18nMeldung(meldungKey);
                            this.protokolliereAbruf(statusmeldung);
                            this.fuegeFehlerHinzuUndProtokolliere(
                                    this.erstelleFehler(config.getConfigname(), 1002, statusmeldung, true));
                        } else {
                            Dialog.protokolliere(LOG, this.resources.getString(meldungKey.getKey()));
                        }
                        bStatus = false; // Fehler
                        break;
                    } else {
                        // Nutzdaten gelesen
                        byte[] byteArr = null;
                        try {
                            // A line that cannot be parsed is recorded as error 1005 but does not
                            // stop reading or clear bStatus. The line is simply not added.
                            byteArr = CommonHelpers.konvertiereHexStringZuByteArray(s);
                        } catch (final ParseException e) {
                            final I18nMeldung statusmeldung = new I18nMeldung(
                                    I18nKey.DATENUEBERTRAGUNG_FEHLER_FEHLERHAFTE_DATENZEILE);
                            if (!this.bAnzeigen) {
                                this.protokolliereAbruf(statusmeldung);
                                this.fuegeFehlerHinzuUndProtokolliere(
                                        this.erstelleFehler(config.getConfigname(), 1005, statusmeldung, true));
                            } else {
                                this.fuegeFehlerHinzuUndProtokolliere(
                                        new Fehler(config.getConfigname(), statusmeldung));
                            }
                        }
                        if (byteArr != null) {
                            // Overflow check: the bytes left in the buffer must cover the whole
                            // line. Otherwise the line is dropped with error 1001, and the loop
                            // goes on.
                            if (bytes.length - iData >= byteArr.length) {
                                for (final byte element : byteArr) {
                                    bytes[iData] = element;
                                    iData++;
                                }
                                continue;
                            } else {
                                // Fehlerausgabe
                                final I18nMeldung statusmeldung = new I18nMeldung(
                                        I18nKey.DATENUEBERTRAGUNG_FEHLER_DATENABRUF_LAENGE_FALSCH);
                                if (!this.bAnzeigen) {
                                    this.protokolliereAbruf(statusmeldung);
                                    this.fuegeFehlerHinzuUndProtokolliere(
                                            this.erstelleFehler(config.getConfigname(), 1001, statusmeldung, true));
                                } else {
                                    this.fuegeFehlerHinzuUndProtokolliere(
                                            new Fehler(config.getConfigname(), statusmeldung));
                                }
                                bStatus = false; // Fehler
                            }
                        }
                    }
                }
            }
        } catch (final IOException e) {
            bStatus = false; // Fehler
            final I18nMeldung statusmeldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_EINAUSGABEFEHLER);
            if (!this.bAnzeigen) {
                this.protokolliereAbruf(statusmeldung);
                this.fuegeFehlerHinzuUndProtokolliere(
                        this.erstelleFehler(config.getConfigname(), 1003, statusmeldung, e, true));
            } else {
                this.fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(), statusmeldung));
            }
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (final IOException e) {
                if (Features.isDebug()) {
                    LOG.error(e, e);
                } else {
                    LOG.error(e);
                }
            }
        }

        // Nachbearbeitung (nicht im Anzeigemodus)
        if (!this.bAnzeigen) {
            final int iAnzahlBefundeGesamt = this.iAnzahlBefundeAktuell + this.dueErgebnis.getAnzahlBefunde();
            // The totals add the running counts from earlier passes in dueErgebnis, and lines 597
            // and 598 add these totals back into dueErgebnis, so counts from earlier passes are
            // added again on each later pass. Example: 3 files from an earlier pass plus 2 now
            // gives a total of 5, and the stored count goes from 3 to 8.
            final int iAnzahlDateienGesamt = this.iAnzahlDateienAktuell + this.dueErgebnis.getAnzahlDateien();
            if (this.dueFunktion != DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN) {
                // Batchdatei starten (nur wenn fehlerfrei Dateien empfangen wurden)
                if (this.iMaximalerFehlercodeAktuell < 1000 && this.iAnzahlDateienAktuell > 0
                        && this.dueFunktion != DUEFunktion.BEFUNDE_ERNEUT_ABHOLEN) {
                    this.starteBatch(config);
                }

                // Quittung geben
                this.sendeQuittung(config);

                // Statusergebnis setzen
                if (this.iMaximalerFehlercodeAktuell < 1000) {
                    I18nKey i18nBefundeEmpfangen, i18nDateien, i18nDateienEmpfangen;
                    if (iAnzahlBefundeGesamt == 1) {
                        i18nBefundeEmpfangen = I18nKey.DATENUEBERTRAGUNG_BEFUNDE_IN_DATEIEN_EMPFANGEN_SINGULAR;
                    } else {
                        i18nBefundeEmpfangen = I18nKey.DATENUEBERTRAGUNG_BEFUNDE_IN_DATEIEN_EMPFANGEN_PLURAL;
                    }
                    if (iAnzahlDateienGesamt == 1) {
                        i18nDateien = I18nKey.DATENUEBERTRAGUNG_DATEI_SINGULAR;
                        i18nDateienEmpfangen = I18nKey.DATENUEBERTRAGUNG_DATEIEN_EMPFANGEN_SINGULAR;
                    } else {
                        i18nDateien = I18nKey.DATENUEBERTRAGUNG_DATEI_PLURAL;
                        i18nDateienEmpfangen = I18nKey.DATENUEBERTRAGUNG_DATEIEN_EMPFANGEN_PLURAL;
                    }
                    // A negative report count selects the message that names files only.
                    if (iAnzahlBefundeGesamt < 0) {
                        this.statusmeldung = new I18nMeldung(true, i18nDateienEmpfangen, iAnzahlDateienGesamt,
                                i18nDateien);
                    } else {
                        this.statusmeldung = new I18nMeldung(true, i18nBefundeEmpfangen, iAnzahlBefundeGesamt,
                                iAnzahlDateienGesamt, i18nDateien);
                    }
                } else {
                    // bei Fehlern die Befunde dieses Abrufs wieder entfernen
                    Datastore.getInstance().entferneFehlerhafteBefunde(this.sGuidAbruf);
                }

                // Exportpfad ermitteln
                String sExportPfad = Datastore.getInstance().getClient().getEinstellungen().getAutomatischerExportPfad();
                // A non-blank export path in the configuration takes priority over the client-wide
                // automatic export path.
                if (!CommonHelpers.istNullOderWhitespace(config.getEinstellungen().getAblage().getExportpfad())) {
                    sExportPfad = config.getEinstellungen().getAblage().getExportpfad().trim();
                }

                final Datastore.Befundexportfilter exportfilter = new Datastore.Befundexportfilter();
                // Exportfilter: Vorläufige Befunde
                exportfilter.setKeineVorlaeufigenBefunde(CommonHelpers.istNullOderTrue(
                        Datastore.getInstance().getClient().getEinstellungen().getAutomatischerExportKeineVorlaeufigenBefunde()));
                // Exportfilter: Auffällige Befunde
                exportfilter.setNurAuffaelligeBefunde(!CommonHelpers.istNullOderFalse(
                        Datastore.getInstance().getClient().getEinstellungen().getAutomatischerExportNurAuffaelligeBefunde()));

                // ohne Angabe den Ordner "Export" verwenden
                if (sExportPfad == null || sExportPfad.isEmpty()) {
                    sExportPfad = "Export";
                }

                // Befunde in PDF konvertieren und ablegen
                if (this.iPdfBehandlung == 4) {
                    this.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_EXPORTIERE_BEFUNDE);
                    final String sVariante = null;
                    Datastore.getInstance().exportiereBefunde(this.sGuidAbruf, sExportPfad, this.sSprache,
                            sVariante, Datastore.getInstance().getClient().getEinstellungen().getExportMonochrom(),
                            Datastore.getInstance().getClient().getEinstellungen().getSchriftgroesseFuerExport(), BefunddarstellungFactory.Ausgabeformat.PDF,
                            exportfilter);
                }

                // Befunde in TIFF konvertieren und ablegen
                if (this.iPdfBehandlung == 6) {
                    this.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_EXPORTIERE_BEFUNDE);
                    final String sVariante = null;
                    Datastore.getInstance().exportiereBefunde(this.sGuidAbruf, sExportPfad, this.sSprache,
                            sVariante, Datastore.getInstance().getClient().getEinstellungen().getExportMonochrom(),
                            Datastore.getInstance().getClient().getEinstellungen().getSchriftgroesseFuerExport(),
                            BefunddarstellungFactory.Ausgabeformat.TIFF, exportfilter);
                }

                // Befunde drucken
                if (this.iPdfBehandlung == 5) {
                    this.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_DRUCKE_BEFUNDE);
                    final String sVariante = null;
                    // in temporärem Pfad ablegen
                    final String sExportPfadTemporaer = Datastore.ermittleTempverzeichnis()
                            .resolve(UUID.randomUUID().toString()).toString();

                    final Path pExportPfadTemporaer = Paths.get(sExportPfadTemporaer);
                    // Printing exports to a fresh UUID folder in the temp directory, prints each
                    // entry in listing order, then deletes the folder.
                    try {
                        Files.createDirectories(pExportPfadTemporaer);

                        Datastore.getInstance().exportiereBefundeTemporaer(this.sGuidAbruf, sExportPfadTemporaer,
                                this.sSprache, sVariante,
                                Datastore.getInstance().getClient().getEinstellungen().getExportMonochrom(),
                                Datastore.getInstance().getClient().getEinstellungen().getSchriftgroesseFuerExport(), BefunddarstellungFactory.Ausgabeformat.PDF,
                                exportfilter);
                        // drucken
                        try (Stream<Path> verzeichniseintraege = Files.list(pExportPfadTemporaer)) {
                            verzeichniseintraege.forEachOrdered(pPdfDatei -> druckePdf(pPdfDatei.toFile()));
                        } catch (final IOException e) {
                            LOG.error(
                                    "Automatischer Druck von LDT-Dateien: Fehler beim Zugriff auf temporäres Verzeichnis "
                                            + sExportPfadTemporaer,
                                    e);
                        }
                        try {
                            // Files.delete only removes an empty directory. If exported files are
                            // left in it, this fails and is only logged.
                            Files.delete(pExportPfadTemporaer);
                        } catch (final IOException e) {
                            LOG.error(
                                    "Automatischer Druck von LDT-Dateien: Fehler beim Löschen des temporären Verzeichnis "
                                            + sExportPfadTemporaer,
                                    e);
                        }
                    } catch (final IOException e) {
                        LOG.error(
                                "Automatischer Druck von LDT-Dateien: Fehler beim Erstellen des temporären Verzeichnis "
                                        + sExportPfadTemporaer,
                                e);
                    }
                }

                // TIFF exportieren (falls aktiviert)
                if (Datastore.getEinstellungenLokal().getExportTiff() != null
                        && Datastore.getEinstellungenLokal().getExportTiff().isAutomatischExportieren()) {
                    this.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_EXPORTIERE_BEFUNDE);
                    // Ablagepfad ermitteln
                    String sTiffExportPfad = Datastore.getEinstellungenLokal().getExportTiff()
                            .getAutomatischExportierenPfad();
                    if (CommonHelpers.istNullOderWhitespace(sTiffExportPfad)) {
                        // wenn kein eigener Pfad angegeben wurde, den PDF-Pfad verwenden
                        sTiffExportPfad = sExportPfad;
                    } else {
                        sTiffExportPfad = sTiffExportPfad.trim();
                    }
                    // evtl. vorhandenes File.separator am Ende entfernen
                    while (sTiffExportPfad.endsWith(File.separator)) {
                        sTiffExportPfad = sTiffExportPfad.substring(0, sTiffExportPfad.length() - 1);
                    }

                    // Tiff-Exportprozess starten
                    final String sVariante = null;
                    Datastore.getInstance().exportiereBefunde(this.sGuidAbruf, sTiffExportPfad, this.sSprache,
                            sVariante, Datastore.getInstance().getClient().getEinstellungen().getExportMonochrom(),
                            Datastore.getInstance().getClient().getEinstellungen().getSchriftgroesseFuerExport(), BefunddarstellungFactory.Ausgabeformat.TIFF,
                            exportfilter);
                }
            }
            // Anzahlen im Ergebnis fortschreiben
            this.dueErgebnis.erhoeheAnzahlBefunde(iAnzahlBefundeGesamt);
            this.dueErgebnis.erhoeheAnzahlDateien(iAnzahlDateienGesamt);
        }

        // statusOK
        return bStatus;

    }

    /**
     * Every error goes into the result list and is also logged, so callers can read it from
     * dueErgebnis after run.
     */
    private void fuegeFehlerHinzuUndProtokolliere(final Fehler fehler) {
        this.dueErgebnis.getFehlerliste().add(fehler);
        this.protokolliereFehler(fehler);
    }
}
