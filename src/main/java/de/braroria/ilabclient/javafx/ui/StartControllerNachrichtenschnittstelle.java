/*
 * Connects the start screen with the transfer and file-watcher components through messages. The
 * public methods build DatenuebertragungStartenNachricht messages for report fetches, key sending,
 * password changes, update search and download, lab PDFs, follow-ups and validations. Incoming
 * result, error, status, question and admin messages are handled by the matching verarbeite
 * methods. A run over several configs lives in fields: starteDatenuebertragung stores them,
 * starteNaechsteDatenuebertragung sends one config per call, and each result handler calls it
 * again until the queue is empty. Background threads (file import, progress dialogs) block on
 * dueLock and dueAbgeschlossen until a result or error handler sets their flag and signals. Login
 * data and certificate passwords entered in answer to questions are cached per user and config for
 * 300 seconds.
 */
package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.common.tools.JsonHelper;
import de.braroria.ilabclient.common.tools.Manifestdaten;
import de.braroria.ilabclient.javafx.AutomatischesDatenupdate;
import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.XKMAufruf;
import de.braroria.ilabclient.javafx.customization.CustomizationHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.KennwortAenderung;
import de.braroria.ilabclient.javafx.datenstrukturen.Labordefinition;
import de.braroria.ilabclient.javafx.datenstrukturen.Rueckfrage;
import de.braroria.ilabclient.javafx.datenstrukturen.RueckfrageAntwort;
import de.braroria.ilabclient.javafx.datenstrukturen.RueckfrageOption;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.Anwendungsstatus;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.AnwendungsstatusSchluessel;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.UpdatesucheJson;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenuebertragung.Backupverwaltung;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.datenuebertragung.Datenuebertragung;
import de.braroria.ilabclient.javafx.nachrichten.AdministrationsNachricht;
import de.braroria.ilabclient.javafx.nachrichten.BefundeAktualisierenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DateisystemBeobachterStatusanfrageAntwortNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DateisystemBeobachterStatusanfrageNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DateiverarbeitungDurchgefuehrtNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DateiverarbeitungStartenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungRueckfrageAntwortNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungRueckfrageNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungStartenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.EinstellungenGeaendertNachricht;
import de.braroria.ilabclient.javafx.nachrichten.FehlerNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.Nachricht;
import de.braroria.ilabclient.javafx.nachrichten.StatusNachricht;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterManager;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabclient.javafx.ui.dialoge.FehlermeldungDialog;
import de.braroria.ilabclient.javafx.ui.dialoge.Fortschrittsdialog;
import de.braroria.ilabclient.javafx.ui.dialoge.KennwortAendernDialog;
import de.braroria.ilabclient.javafx.ui.dialoge.KennwortAendernDialogRueckgabe;
import de.braroria.ilabclient.javafx.ui.dialoge.LaboranmeldungDialog;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientschnittstelle.nachforderung.ClientschnittstelleNachforderung;
import de.braroria.ilabcommon.tools.clientschnittstelle.nachforderung.ClientschnittstelleNachforderungDto;
import de.braroria.ilabcommon.tools.clientschnittstelle.nachforderung.ClientschnittstelleNachforderungInfo;
import de.braroria.ilabcommon.tools.clientschnittstelle.validierung.ClientschnittstelleValidierungDto;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.concurrent.Task;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.stage.FileChooser;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.util.Pair;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Verarbeitet Nachrichten für den StartController und startet Datenübertragungen.
 */
public class StartControllerNachrichtenschnittstelle {

    private static final Logger LOG = LogManager.getLogger();

    private final StartController startController;

    /**
     * Read once from Main in the constructor and used to switch between the main, progress and
     * options screens.
     */
    private final ScreensController screensController;

    /**
     * Signalled when a result or error arrives for the functions listed in verarbeiteDatenuebertragungErgebnis, as well as for any error.
     * The import loop and progress dialog tasks wait on it.
     */
    private final Lock dueLock = new ReentrantLock();
    private final Condition dueAbgeschlossen = dueLock.newCondition();
    /**
     * Set to false by the import loop before each file, and set to true only by a result or error
     * for BEFUND_IMPORTIEREN. The loop waits while it is false, so a signal for some other
     * function wakes the loop but does not end its wait.
     */
    private boolean befundImportAbgeschlossen = false;
    /**
     * Reset to false by zeigeFortschrittsdialog and set to true by every error and by results of
     * the functions that wait. The progress task finishes once it turns true.
     */
    private boolean fortschrittAbgeschlossen = false;

    private final Lock updatesucheAutomatischLock = new ReentrantLock();
    /**
     * Signalled when the automatic update search ends, by a result or an error. Nothing in this
     * class awaits it, and no flag records the end, so only threads already waiting receive the
     * signal.
     */
    private final Condition updatesucheAutomatischAbgeschlossen = updatesucheAutomatischLock.newCondition();

    /**
     * Wenn true und eine Datenübertragung gestartet wird, wird vor dem Start der Datenübertragung das automatische Update der Daten
     * ausgeführt, wenn dieses erforderlich ist. Nach dem automatischen Update wird die Datenübertragung wie beabsichtigt gestartet.
     */
    private boolean erstAutomatischeDatenupdatesPruefen = false;

    /**
     * These fields hold the parameters of the current run as set by the public
     * starteDatenuebertragung. starteNaechsteDatenuebertragung reuses them for every config, so
     * the same ref, payload and GUID mapping are sent with each config of the run.
     */
    private String ref = null;
    private String refBefundGuid = null;
    private Map<String, String> refBefundGuidMap = null;
    private String protokollInfo = null;
    private DUEFunktion dueFunktion = null;
    private byte[] datenBytes = null;
    private String datenString = null;
    /**
     * Assigned only for BEFUND_IMPORTIEREN results and read by the import thread after it wakes.
     * It is reset to null when a new run is started.
     */
    private DatenuebertragungErgebnis dueErgebnis = null;
    private boolean updateaktionGestartet = false;
    /**
     * Set to true by the error handler and to false by the result handler for BEFUND_IMPORTIEREN.
     * The import thread reads it after waking to decide whether to send the same file again.
     */
    private boolean befundImportFehler = false;
    /**
     * Holds errors that have no code or a code of 1000 or more and that carry a message, gathered
     * over all files of one import run. The import loop remembers how many entries existed before
     * each file to tell which entries belong to that file.
     */
    private final List<Fehler> fehlermeldungenWarnungenImport = new ArrayList<>();
    /**
     * Queue of configs still to be sent in the current run, shrinking by one per send. Each start
     * replaces the list instead of clearing it, and getConfigsFuerDatenuebertragung exposes it.
     */
    private List<Config> configsFuerDatenuebertragung = new ArrayList<>();
    private String configsFuerDatenuebertragungGruppe = null;
    /**
     * Results gathered across one run. The list is cleared when a run starts and again when it
     * ends.
     */
    private final List<DatenuebertragungErgebnis> datenuebertragungErgebnisse = new ArrayList<>();
    /**
     * Directory of the first file chosen in the last import. The next file chooser starts there
     * and falls back to the backup path when it is unset.
     */
    private File importierenLetzterPfad = null;

    /**
     * Lifetime of cached lab login data, turned into 1000 * 300 = 300000 ms when an entry is
     * created.
     */
    private static final int TEMPORAERE_LOGINDATEN_GUELTIG_SEKUNDEN = 300;
    /**
     * Cache of login answers keyed by erstelleTemporaereDatenKey(user, config name). A second
     * question for the same config within the lifetime is answered without a dialog.
     */
    private final Map<String, TemporaereLogindaten> temporaereLogindatenMap = new HashMap<>();

    private static final int TEMPORAERE_ZERTIFIKATKENNWOERTER_GUELTIG_SEKUNDEN = 300;
    /**
     * Uses the same scheme for certificate passwords. An entry is dropped when a result reports a
     * certificate error, or when it has expired at lookup.
     */
    private final Map<String, TemporaeresZertifikatkennwort> temporaereZertifikatkennwoerterMap = new HashMap<>();

    /**
     * Main's ScreensController is read once here and kept for the life of this object.
     */
    public StartControllerNachrichtenschnittstelle(StartController startController) {
        this.startController = startController;

        screensController = Main.getInstance().getScreensController();
    }

    /**
     * Handles an error from any component, and the order of steps matters. An uninitialised file
     * watcher and the automatic update search return early, without a dialog and without waking
     * dueLock waiters. For BEFUND_IMPORTIEREN the dialog is suppressed and the import loop is told
     * to retry. Otherwise the error is shown, waiters on dueAbgeschlossen are released, and the
     * main screen is shown unless options are open. Unlike the result handler, this method does
     * not call starteNaechsteDatenuebertragung, so no further config of the run is sent after an
     * error.
     */
    public void verarbeiteFehlernachricht(FehlerNachricht fehlerNachricht) {
        // The match is on the exact text "nicht initialisiert" from the file-watcher manager. The
        // manual types are then requested again.
        if (fehlerNachricht.getSender().getTyp() == Kommunikationspartner.Typ.DATEISYSTEMBEOBACHTER_MANAGER &&
                "nicht initialisiert".equals(fehlerNachricht.getMeldung().erstelleString())) {
            // Dateisystembeobachter noch nicht initialisiert: manuelle Typen erneut ermitteln
            ermittleDateisystemBeobachterTypenManuell();
            return;
        }

        // synchron auf das Ende von Datenübertragungen reagieren
        if (fehlerNachricht.getDueFunktion() == DUEFunktion.UPDATESUCHE_AUTOMATISCH) {
            updatesucheAutomatischLock.lock();
            updatesucheAutomatischAbgeschlossen.signalAll();
            updatesucheAutomatischLock.unlock();
            return;
        }

        // beim Befundimport keine Fehlermeldung zeigen, der Import der Datei wird wiederholt
        boolean keineMeldung = false;
        if (fehlerNachricht.getDueFunktion() == DUEFunktion.BEFUND_IMPORTIEREN) {
            keineMeldung = true;
            // A failed import of one file is not shown to the user. The flag makes the import loop
            // in importiereBefunde wait 5 seconds and resend the same file.
            befundImportFehler = true;
        }

        Window owner = getWindow();
        // This tests the field dueFunktion of the current run, not the message's own function. The
        // follow-up window therefore becomes the owner whenever a follow-up info request is the
        // running step.
        if (dueFunktion == DUEFunktion.NACHFORDERUNGINFO_ANFORDERN) {
            owner = NachforderungenController.getOwner().orElse(owner);

            // wenn wir die Nachforderung Info angefordert haben, dann müssen wir die Eingabe-Komponenten des Nachforderungen-Dialogs
            // wieder aktivieren
            NachforderungenController.aktiviereNachforderungEingaben();
        }

        // Meldung anzeigen
        if (!keineMeldung) {
            String meldungPraefix = "";
            // For a manual update search the text gets a localized heading and a line break in
            // front, giving heading + "\n" + error text.
            if (fehlerNachricht.getDueFunktion() == DUEFunktion.UPDATESUCHE_MANUELL) {
                meldungPraefix = I18nKey.UPDATE_SUCHE_DIALOG_FEHLER.getMeldung() + "\n";
            }

            Dialog.zeigeMeldung(Dialog.FEHLER, meldungPraefix + fehlerNachricht.getMeldung().erstelleString(), null, owner);
        }

        // wartende Threads benachrichtigen
        dueLock.lock();
        if (fehlerNachricht.getDueFunktion() == DUEFunktion.BEFUND_IMPORTIEREN) {
            befundImportAbgeschlossen = true;
        }
        fortschrittAbgeschlossen = true;
        dueAbgeschlossen.signalAll();
        dueLock.unlock();

        // The options screen is left in place; any other screen, such as the progress screen, is
        // replaced by the main screen.
        if (!screensController.istAktiv(IlabClientScreen.OPTIONEN)) {
            screensController.setScreen(IlabClientScreen.MAIN_SCREEN);
        }
    }

    /**
     * Applies a status message from the transfer component. The update flag is set first for every
     * message, including messages that carry only the update-search status. The rest sets the
     * service flag, the automatic-fetch text, the report filter and the fetch button.
     */
    public void aktualisiereStatus(StatusNachricht sn) {
        startController.getUpdateVerfuegbarProperty().set(UpdatesucheJson.Status.UPDATE_VORHANDEN == sn.getUpdatesucheStatus());

        if (sn.isNurFuerUpdatesuche()) {
            return;
        }

        StartController.setLaeuftAlsDienst(sn.isLaeuftAlsDienst());

        if (sn.isAutomatischerAbruf()) {
            if (sn.isUebertragungLaeuft()) {
                // Aktuell läuft die Datenübertragung: \n[Laufe nicht als Dienst | Laufe als Dienst]

                startController.setzeTextAutomatischerAbruf(
                        I18nKey.LABEL_AUTOMATISCHER_ABRUF_STATUS.getMeldung() +
                                I18nKey.LABEL_AUTOMATISCHER_ABRUF_STATUS_LAEUFT.getMeldung());
            } else {
                // Die vorige Datenübertragung wurde soeben beendet: \n[Laufe nicht als Dienst | Laufe als Dienst]
                // \n\nNächste automatische Datenübertragung: [xx] [Datum] [Uhrzeit]

                // Text anzeigen, dass die vorige Datenübertragung beendet wurde
                startController.setzeTextAutomatischerAbruf(
                        I18nKey.LABEL_AUTOMATISCHER_ABRUF_STATUS.getMeldung() +
                                I18nKey.LABEL_AUTOMATISCHER_ABRUF_STATUS_BEENDET.getMeldung());

                // Text für den nächsten anstehenden Auto-Abruf anzeigen, aber zeitverzögert, damit kurzzeitig
                // der aktuelle Status angezeigt wird
                Thread t = new Thread(() -> {
                    // Keeps the "finished" text visible for 5 seconds. An interrupt cuts the sleep
                    // short, and the next-fetch text is then shown at once.
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        LOG.error(e);
                    }
                    // The label belongs to the FX scene graph, so the update is handed to the FX
                    // thread.
                    Platform.runLater(() -> startController.zeigeNaechstenAutomatischenAbruf(sn.getNaechsterAutomatischerAbruf()));
                }, "StatusnachrichtAutomatischerAbruf");
                // As a daemon, this delay thread does not keep the JVM running when the
                // application exits.
                t.setDaemon(true);
                t.start();
            }
        } else {
            // Without automatic fetch, only messages sent by the transfer component update the
            // next-fetch text; a null sender is skipped.
            if (null != sn.getSender() && sn.getSender().getTyp() == Kommunikationspartner.Typ.DATENUEBERTRAGUNG) {
                // Nächste automatische Datenübertragung: [xx] [Datum] [Uhrzeit]
                startController.zeigeNaechstenAutomatischenAbruf(sn.getNaechsterAutomatischerAbruf());
            }
        }

        if (sn.isNeueBefundeVorhanden()) {
            startController.filterSetzen();
        }
        // Fetching stays disabled while a transfer runs and is enabled again once a status reports
        // it stopped.
        startController.getAbholenDeaktivierenProperty().set(sn.isUebertragungLaeuft());
    }

    /**
     * Central handler for a finished transfer step. It drops cached credentials that failed,
     * signals the end of an update search, collects import errors and finishes an update search or
     * download. It shows a result dialog for most functions, wakes threads waiting on dueLock, and
     * handles lab PDF, follow-up info and follow-up upload results. Finally it records the result
     * and calls starteNaechsteDatenuebertragung to send the next config or end the run. The
     * parameter dueFunktion shadows the field, and only the parameter is tested here.
     */
    public void verarbeiteDatenuebertragungErgebnis(DUEFunktion dueFunktion, DatenuebertragungErgebnis dueErgebnis) {
        // verwaltete temporäre Daten löschen, wenn diese nicht benötigt werden
        if (null != dueErgebnis) {
            // Uses the same key as the question handlers, so a failed login removes exactly the
            // cached entry that was sent. The next question for that config then shows the dialog
            // again.
            String key = erstelleTemporaereDatenKey(dueErgebnis.getConfigBenutzer(), dueErgebnis.getConfigname());

            if (dueErgebnis.isLaboranmeldungUngueltig()) {
                temporaereLogindatenMap.remove(key);
            }

            if (dueErgebnis.isFehlerBeimSetzenDesZertifikats()) {
                temporaereZertifikatkennwoerterMap.remove(key);
            }
        }

        // synchron auf das Ende von Datenübertragungen reagieren
        if (dueFunktion == DUEFunktion.UPDATESUCHE_AUTOMATISCH) {
            updatesucheAutomatischLock.lock();
            updatesucheAutomatischAbgeschlossen.signalAll();
            updatesucheAutomatischLock.unlock();
        }

        // Importfehler in einer gesonderten Liste speichern, um alle Fehler anzuzeigen
        if (dueFunktion == DUEFunktion.BEFUND_IMPORTIEREN) {
            // Clearing the flag tells the import loop that this attempt got a result and is not
            // repeated.
            befundImportFehler = false;
            if (null != dueErgebnis.getFehlerliste()) {
                for (Fehler fehler : dueErgebnis.getFehlerliste()) {
                    // Fehler oder Warnungen zum Import sammeln
                    if ((fehler.getFehlercode() == null || fehler.getFehlercode() >= 1000) && null != fehler.getMeldung()) {
                        fehlermeldungenWarnungenImport.add(fehler);
                    }
                }
            }
        }

        // Updatesuche abschließen
        if (dueFunktion == DUEFunktion.UPDATESUCHE_AUTOMATISCH || dueFunktion == DUEFunktion.UPDATESUCHE_MANUELL) {
            verarbeiteUpdatesucheErgebnis(dueErgebnis, dueFunktion == DUEFunktion.UPDATESUCHE_AUTOMATISCH);
        }

        if (dueFunktion == DUEFunktion.UPDATEDOWNLOAD) {
            verarbeiteUpdateHerunterladenErgebnis(dueErgebnis);
        }

        // Ergebnisdialog für Antwort der Datenübertragung anzeigen
        boolean keineMeldung = dueFunktion == DUEFunktion.UPDATESUCHE_AUTOMATISCH ||
                dueFunktion == DUEFunktion.UPDATESUCHE_MANUELL ||
                dueFunktion == DUEFunktion.UPDATEDOWNLOAD ||     // Ergebnis der Datenübertragung hier nicht anzeigen
                dueFunktion == DUEFunktion.BEFUND_IMPORTIEREN || // Befundimport separat behandeln
                dueFunktion == DUEFunktion.LABORPDF_ABHOLEN || // Ergebnis der Anforderung des LaborPDF bearbeiten wir hier nicht
                dueFunktion == DUEFunktion.NACHFORDERUNGINFO_ANFORDERN; // Ergebnis der Anforderung der Nachforderung Info bearbeiten wir hier nicht
        // Functions in keineMeldung report their outcome elsewhere or not at all; every other
        // function gets the generic result dialog.
        if (!keineMeldung) {
            boolean synchron = false;

            // When the next action is BEENDEN, the result dialog is requested with synchron set to
            // true.
            if (IlabClient.Aktion.BEENDEN == startController.getNaechsteAktion()) {
                synchron = true;
            }

            Window owner = getWindow();
            // Upload results appear over the follow-up window when it is open, else over the start
            // window.
            if (dueFunktion == DUEFunktion.NACHFORDERUNG_HOCHLADEN) {
                owner = NachforderungenController.getOwner().orElse(owner);
            }

            Dialog.vonDatenuebertragungErgebnis(dueErgebnis, dueFunktion, true, owner, Datenuebertragung.getLog(), synchron, false);

            // After the pre-fetch the user stays on the current screen. The list is reloaded in
            // starteNaechsteDatenuebertragung when the run ends.
            if (dueFunktion != DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN) {
                screensController.setScreen(IlabClientScreen.MAIN_SCREEN);
            }
        }

        if (dueFunktion == DUEFunktion.BEFUND_IMPORTIEREN) {
            // Ergebnis für den laufenden Befundimport merken
            this.dueErgebnis = dueErgebnis;
        }

        // Nach dem Senden einer Validierung auf neue Befunde prüfen
        if (dueFunktion == DUEFunktion.VALIDIERUNG_SENDEN) {
            // Deferred with runLater so the check starts as its own run and not inside this
            // handler. It replaces the run fields with a BEFUNDE_VOR_ABRUF_ABHOLEN run for the
            // selected config.
            Platform.runLater(this::pruefeAufNeueBefunde);
        }

        // auf das Ende von Datenübertragungen reagieren
        // wird für den Befundimport und die Fortschrittsdialoge benötigt
        if (dueFunktion == DUEFunktion.BEFUND_IMPORTIEREN || dueFunktion == DUEFunktion.LABORPDF_ABHOLEN ||
                dueFunktion == DUEFunktion.NACHFORDERUNGINFO_ANFORDERN ||
                dueFunktion == DUEFunktion.NACHFORDERUNG_HOCHLADEN ||
                dueFunktion == DUEFunktion.VALIDIERUNG_SENDEN) {
            // The signal comes after this.dueErgebnis was assigned above. The import thread, once
            // woken, therefore reads the result of the file it just sent.
            dueLock.lock();
            if (dueFunktion == DUEFunktion.BEFUND_IMPORTIEREN) {
                befundImportAbgeschlossen = true;
            }
            fortschrittAbgeschlossen = true;
            dueAbgeschlossen.signalAll();
            dueLock.unlock();
        }

        if (dueFunktion == DUEFunktion.LABORPDF_ABHOLEN) {
            Window owner = getWindow();

            // Any error that is not a warning wins: only the errors are shown and no PDF is
            // printed. Warnings alone are shown, and the PDFs are still printed.
            if (dueErgebnis.getFehlerliste().stream().anyMatch(f -> !f.pruefeObWarnung())) {
                // wenn ein oder mehrere nicht warnende Fehler aufgetreten sind, adäquate Meldung anzeigen
                Dialog.vonDatenuebertragungErgebnis(dueErgebnis, true, owner, null, false, false);
            } else if (null != dueErgebnis.getBefundGuidInhaltBytes() && !dueErgebnis.getBefundGuidInhaltBytes().isEmpty()) {
                // wenn Daten vorhanden sind, diese anzeigen

                // wenn Warnungen vorhanden sind, zeigen wir die angezeigten Daten mit dem Hinweis an,
                // dass Warnungen vorhanden sind
                if (!dueErgebnis.getFehlerliste().isEmpty()) {
                    Dialog.vonDatenuebertragungErgebnis(dueErgebnis, true, owner, null, false, false);
                }

                Map<String, byte[]> befundGuidPdfBytesMap = dueErgebnis.getBefundGuidInhaltBytes();
                if (null == befundGuidPdfBytesMap) {
                    befundGuidPdfBytesMap = new LinkedHashMap<>();
                }

                // Hands the map from report GUID to PDF bytes to the start controller for
                // printing.
                startController.starteBefunddruckLaborPdf(befundGuidPdfBytesMap);
            } else {
                // keine Fehler und keine Daten erhalten
                Dialog.zeigeMeldung(Dialog.FEHLER, I18nKey.FEHLERMELDUNG_ANFRAGE_KEINE_DATEN.getMeldung(), null, owner);
            }
        }

        if (dueFunktion == DUEFunktion.NACHFORDERUNGINFO_ANFORDERN) {
            Window owner = NachforderungenController.getOwner().orElse(getWindow());

            if (dueErgebnis.getFehlerliste().stream().anyMatch(f -> !f.pruefeObWarnung())) {
                // wenn ein oder mehrere nicht warnende Fehler aufgetreten sind, adäquate Meldung anzeigen
                Dialog.vonDatenuebertragungErgebnis(dueErgebnis, true, owner, null, false, false);
            } else if (null != dueErgebnis.getBefundGuidInhaltBytes() && !dueErgebnis.getBefundGuidInhaltBytes().isEmpty()) {
                // wenn Daten vorhanden sind, diese anzeigen

                // wenn Warnungen vorhanden sind, zeigen wir die angezeigten Daten mit dem Hinweis an,
                // dass Warnungen vorhanden sind
                if (!dueErgebnis.getFehlerliste().isEmpty()) {
                    Dialog.vonDatenuebertragungErgebnis(dueErgebnis, true, owner, null, false, false);
                }

                // Only the first entry, one report GUID with its JSON bytes, is used. Any further
                // entries are ignored.
                Map.Entry<String, byte[]> entry = dueErgebnis.getBefundGuidInhaltBytes().entrySet().stream().findFirst().orElse(null);
                String befundGuid = null;
                byte[] nachforderungInfoBytes = null;
                if (null != entry) {
                    befundGuid = entry.getKey();
                    nachforderungInfoBytes = entry.getValue();
                }

                if (null != befundGuid && null != nachforderungInfoBytes) {
                    // The bytes are decoded as UTF-8 JSON into a
                    // ClientschnittstelleNachforderungInfo for the follow-up dialog.
                    ClientschnittstelleNachforderungInfo nachforderungInfo = JsonHelper.konvertiereJsonZuObjekt(
                            new String(nachforderungInfoBytes, StandardCharsets.UTF_8), ClientschnittstelleNachforderungInfo.class);
                    startController.zeigeNachforderungDialog(befundGuid, nachforderungInfo);
                } else {
                    // keine Fehler und keine Daten erhalten
                    Dialog.zeigeMeldung(Dialog.FEHLER, I18nKey.FEHLERMELDUNG_ANFRAGE_KEINE_DATEN.getMeldung(), null, owner);
                }
            } else {
                // keine Fehler und keine Daten erhalten
                Dialog.zeigeMeldung(Dialog.FEHLER, I18nKey.FEHLERMELDUNG_ANFRAGE_KEINE_DATEN.getMeldung(), null, owner);
            }
        }

        // bei erfolgtem Upload des Nachforderung-JSONs den Nachforderungen-Dialog schließen
        if (dueFunktion == DUEFunktion.NACHFORDERUNG_HOCHLADEN) {
            // Only a fully empty list counts as success. Any entry, even a warning, re-enables the
            // dialog's inputs instead of closing the dialog.
            if (dueErgebnis.getFehlerliste().isEmpty()) {
                // wenn kein Fehler aufgetreten ist, schließen wir den Nachforderungen-Dialog
                NachforderungenController.schliesseNachforderungenDialog();
            } else {
                // wenn Fehler aufgetreten ist, aktivieren wir wieder die Eingabe-Komponenten des Nachforderungen-Dialogs
                NachforderungenController.aktiviereNachforderungEingaben();
            }
        }

        // Results are collected for the whole run and passed on in starteNaechsteDatenuebertragung for report fetches, then
        // cleared.
        datenuebertragungErgebnisse.add(dueErgebnis);

        // ggf. naechste Datenuebertragung starten
        starteNaechsteDatenuebertragung();
    }

    /**
     * Any entry in the error list, warnings included, shows the result dialog in place of the
     * update dialog. The main screen follows in both cases.
     */
    private void verarbeiteUpdateHerunterladenErgebnis(DatenuebertragungErgebnis dueErgebnis) {
        if (!dueErgebnis.getFehlerliste().isEmpty()) {
            Dialog.vonDatenuebertragungErgebnis(dueErgebnis, false, getWindow(), LOG, false, false);

            screensController.setScreen(IlabClientScreen.MAIN_SCREEN);
            return;
        }

        startController.zeigeSoftwareUpdateDialog();

        screensController.setScreen(IlabClientScreen.MAIN_SCREEN);
    }

    /**
     * Takes the outcome from the stored UPDATESUCHE application status, not from dueErgebnis,
     * whose error list is its only use here. A stored status counts only if the running build
     * requested it, matched by manifest timestamp. Otherwise, or when nothing is stored, the
     * outcome is KEIN_UPDATE_VORHANDEN.
     */
    private void verarbeiteUpdatesucheErgebnis(DatenuebertragungErgebnis dueErgebnis, boolean automatisch) {
        // aktuellen Status laden
        UpdatesucheJson.Status updatesucheStatus = UpdatesucheJson.Status.KEIN_UPDATE_VORHANDEN;
        Anwendungsstatus anwendungsstatusUpdatesuche = Datastore.getInstance().ladeAnwendungsstatus(AnwendungsstatusSchluessel.UPDATESUCHE);
        if (null != anwendungsstatusUpdatesuche && null != anwendungsstatusUpdatesuche.getWert()) {
            UpdatesucheJson updatesuche = UpdatesucheJson.vonJson(anwendungsstatusUpdatesuche.getWert());
            // Status nur übernehmen, wenn er mit der laufenden Version angefordert wurde
            if (Manifestdaten.getInstance().getTimestamp().equals(updatesuche.getAngefordertMitVersion())) {
                updatesucheStatus = updatesuche.getStatus();
            }
        }

        boolean updateVerfuegbar = updatesucheStatus == UpdatesucheJson.Status.UPDATE_VORHANDEN;
        boolean fehlerBeiUpdatesuche = updatesucheStatus == UpdatesucheJson.Status.FEHLER_BEI_UPDATESUCHE;

        startController.getUpdateVerfuegbarProperty().set(updateVerfuegbar);

        // An automatic search only sets the flag. A manual search also shows the update dialog,
        // the error list or a generic error, or a note that no update exists.
        if (!automatisch) {
            if (updateVerfuegbar) {
                // beim manuellen Start der Updatesuche den Dialog zum Softwareupdate anzeigen
                startController.zeigeSoftwareUpdateDialog();
            } else if (fehlerBeiUpdatesuche) {
                if (!CommonHelpers.istNullOderLeer(dueErgebnis.getFehlerliste())) {
                    FehlermeldungDialog.zeigeDialog(I18nKey.DATENUEBERTRAGUNG_UPDATESUCHE_FEHLER_TITEL.getMeldung(),
                            null, dueErgebnis.getFehlerliste(),
                            null, true, Main.getInstance().getStartController().getWindow());
                } else {
                    Dialog.zeigeMeldung(Dialog.FEHLER, I18nKey.DATENUEBERTRAGUNG_UPDATESUCHE_FEHLER_SONSTIGES.getMeldung(),
                            null, Main.getInstance().getStartController().getWindow());
                }
            } else {
                // kein Update vorhanden
                Dialog.zeigeMeldung(Dialog.MELDUNG, I18nKey.DATENUEBERTRAGUNG_UPDATESUCHE_INFO_KEIN_UPDATE_VERFUEGBAR.getMeldung(),
                        null, Main.getInstance().getStartController().getWindow());
            }
        }
    }

    /**
     * A changed list only reapplies the filter and skips the per-report changes. Otherwise each
     * change is applied to the report found by GUID in the start controller's map, with null
     * fields meaning unchanged and unknown GUIDs ignored. The list view is refreshed only if at
     * least one report was found.
     */
    public void befundAktualisiert(BefundeAktualisierenNachricht n) {
        // bei veränderter Befundliste den Filter neu setzen
        if (n.isBefundlisteVeraendert()) {
            startController.filterSetzen();
            return;
        }

        boolean geaendert = false;

        // einzelnen Befund anpassen
        for (BefundeAktualisierenNachricht.Befundaenderung aenderung : n.getBefundaenderungen()) {
            Befund befund = startController.getGuidBefundMap().get(aenderung.getGuidBefund());
            if (null != befund) {
                geaendert = true;

                if (null != aenderung.getVornameNeu()) {
                    befund.setVorname(aenderung.getVornameNeu());
                }

                if (null != aenderung.getNachnameNeu()) {
                    befund.setNachname(aenderung.getNachnameNeu());
                }

                if (null != aenderung.getStatusNeu()) {
                    befund.setStatus(aenderung.getStatusNeu());
                }
            }
        }

        if (geaendert) {
            startController.aktualisiereBefundliste();
        }
    }

    /**
     * Loss of the database shows a single-line progress screen without toolbar, and reconnection
     * returns to the main screen. The exit types show a countdown alert and then end the
     * application. The two slave types act only on a slave instance with master/slave mode on.
     * Other types do nothing.
     */
    public void verarbeiteAdministrationsNachricht(AdministrationsNachricht n) {
        if (AdministrationsNachricht.Typ.DB_NICHT_ERREICHBAR == n.getTyp()) {
            FortschrittsanzeigeController faController =
                    (FortschrittsanzeigeController) screensController.getScreen(IlabClientScreen.FORTSCHRITT);
            faController.setTyp(FortschrittsanzeigeController.Typ.EINZEILIG);
            faController.entferneToolbar();
            faController.setTitel(I18nKey.ANWENDUNG_MELDUNG_DATENBANK_VERBINDUNG_UNTERBROCHEN.getMeldung(IlabClient.getClientName()));
            screensController.setScreen(IlabClientScreen.FORTSCHRITT);
        } else if (AdministrationsNachricht.Typ.DB_WIEDER_ERREICHBAR == n.getTyp()) {
            screensController.setScreen(IlabClientScreen.MAIN_SCREEN);
        } else if (AdministrationsNachricht.Typ.BEENDEN_WEGEN_UPDATE == n.getTyp()) {
            zeigeFehlermeldungUndBeende(I18nKey.ANWENDUNG_MELDUNG_BEENDEN_WEGEN_UPDATE.getMeldung(), 5);
        } else if (AdministrationsNachricht.Typ.SLAVES_BEENDEN_DURCH_MASTER == n.getTyp()) {
            if (Datastore.isMasterSlaveAktiv() && Datastore.isSlave()) {
                zeigeFehlermeldungUndBeende(I18nKey.ANWENDUNG_MELDUNG_BEENDEN_DURCH_MASTER.getMeldung(), 5);
            }
        } else if (AdministrationsNachricht.Typ.SLAVES_BEENDEN_WEGEN_DATENBANKVERBINDUNGEN_ZURUECKSETZEN == n.getTyp()) {
            if (Datastore.isMasterSlaveAktiv() && Datastore.isSlave()) {
                zeigeFehlermeldungUndBeende(
                        I18nKey.ANWENDUNG_MELDUNG_BEENDEN_WEGEN_DATENBANKVERBINDUNGEN_ZURUECKSETZEN.getMeldung(), 5);
            }
        } else if (AdministrationsNachricht.Typ.BEENDEN_WEGEN_DATENBANKVERBINDUNGEN_ZURUECKSETZEN == n.getTyp()) {
            zeigeFehlermeldungUndBeende(I18nKey.ANWENDUNG_MELDUNG_BEENDEN_WEGEN_DATENBANKVERBINDUNGEN_ZURUECKSETZEN.getMeldung(), 5);
        } else if (AdministrationsNachricht.Typ.MASTER_SLAVE_FALSCHE_VERSION == n.getTyp()) {
            I18nMeldung meldung = n.getMeldung();
            // A missing message gives an empty text. This type uses a 10 second countdown instead
            // of 5.
            zeigeFehlermeldungUndBeende(null == meldung ? "" : meldung.erstelleString(), 10);
        }
    }

    /**
     * Shows an information alert on the FX thread and exits the platform when the user closes it
     * or when the countdown ends. A background Task counts down once per second and writes "[n]
     * title" as its message, which the listeners copy into the alert title. For example, countdown
     * 5 gives "[5] name" down to "[1] name", and then onSucceeded closes the alert and calls
     * Platform.exit. With a countdown of 0 or less no timer runs, and only closing the alert
     * exits.
     */
    private void zeigeFehlermeldungUndBeende(String meldungstext, final int countdown) {
        Platform.runLater(() -> {
            Alert alert = new Alert(Alert.AlertType.INFORMATION);
            alert.initStyle(StageStyle.UTILITY);
            alert.setContentText(meldungstext);
            alert.setTitle(CustomizationHelper.getCustomization().getAnwendungsname());
            // The plain title is captured before the countdown changes it, so each step is
            // formatted from the application name alone.
            final String sTitel = alert.getTitle();

            if (countdown > 0) {
                Task<Void> task = new Task<Void>() {
                    @Override
                    protected Void call() throws Exception {
                        String text;
                        for (int i = countdown; i > 0; i--) {
                            text = String.format("[%d] %s", i, sTitel);
                            updateMessage(text);

                            Thread.sleep(1000);
                        }
                        return null;
                    }
                };
                // Task.updateMessage delivers its values on the FX thread, so the alert title is
                // set there.
                task.messageProperty().addListener((observable, oldValue, newValue) -> alert.setTitle(newValue));
                task.messageProperty().addListener((observable, oldValue, newValue) -> alert.setTitle(newValue));
                task.setOnSucceeded(event -> {
                    alert.close();
                    Platform.exit();
                });

                Thread t = new Thread(task, "FehlermeldungCountdown");
                t.start();
            }

            // showAndWait blocks this callback until the alert closes. The exit after it covers
            // the user closing the alert before the countdown ends.
            alert.showAndWait();
            Platform.exit();
        });
    }

    /**
     * Answers a question from the transfer component. BUTTONS builds a confirmation alert whose
     * buttons map back to option idents and is answered from its runLater callback. LABORANMELDUNG
     * and ZERTIFIKATKENNWORT ask for credentials unless a cached, unexpired entry for the same
     * user and config exists, and then answer directly. Other question types get no answer from
     * here.
     */
    public void verarbeiteRueckfrageNachricht(DatenuebertragungRueckfrageNachricht n) {
        Rueckfrage rueckfrage = n.getRueckfrage();

        if (rueckfrage.getTyp() == Rueckfrage.RueckfrageTyp.BUTTONS) {
            Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
            alert.initStyle(StageStyle.UTILITY);
            alert.setTitle(I18nKey.DIALOG_RUECKFRAGE_TITEL.getMeldung());

            if (null != rueckfrage.getHeaderText()) {
                alert.setHeaderText(rueckfrage.getHeaderText().erstelleString());
            }

            if (null != rueckfrage.getFrage()) {
                alert.setContentText(rueckfrage.getFrage().erstelleString());
            }

            // Maps each button back to the option ident sent as the answer. CUSTOM options get a
            // new ButtonType labelled with the option text.
            Map<ButtonType, String> buttonTypeIdentMap = new HashMap<>();
            List<ButtonType> buttonTypesHinzufuegen = new ArrayList<>();
            ButtonType buttonTypeDefault = null;
            for (RueckfrageOption rueckfrageOption : rueckfrage.getRueckfrageOptionen()) {
                ButtonType buttonType;

                switch (rueckfrageOption.getTyp()) {
                    case APPLY:
                        buttonType = ButtonType.APPLY;
                        break;
                    case CANCEL:
                        buttonType = ButtonType.CANCEL;
                        break;
                    case CLOSE:
                        buttonType = ButtonType.CLOSE;
                        break;
                    case FINISH:
                        buttonType = ButtonType.FINISH;
                        break;
                    case NEXT:
                        buttonType = ButtonType.NEXT;
                        break;
                    case NO:
                        buttonType = ButtonType.NO;
                        break;
                    case OK:
                        buttonType = ButtonType.OK;
                        break;
                    case PREVIOUS:
                        buttonType = ButtonType.PREVIOUS;
                        break;
                    case YES:
                        buttonType = ButtonType.YES;
                        break;
                    case CUSTOM:
                        buttonType = new ButtonType(rueckfrageOption.getText().erstelleString());
                        break;
                    default:
                        // Option types without a mapping are skipped and get no button.
                        continue;
                }

                // If several options are marked as default, the last one wins.
                if (rueckfrageOption.isDefault()) {
                    buttonTypeDefault = buttonType;
                }

                buttonTypesHinzufuegen.add(buttonType);
                buttonTypeIdentMap.put(buttonType, rueckfrageOption.getIdent());
            }

            // Without a default the buttons keep the platform's order rules. With a default, that
            // button is added first.
            if (buttonTypeDefault == null) {
                alert.getButtonTypes().setAll(buttonTypesHinzufuegen);
            }

            if (buttonTypeDefault != null) {
                alert.getButtonTypes().clear();
                alert.getButtonTypes().add(buttonTypeDefault);

                for (ButtonType buttonType : buttonTypesHinzufuegen) {
                    if (!buttonTypeDefault.equals(buttonType)) {
                        alert.getButtonTypes().add(buttonType);
                    }
                }

                ButtonBar buttonBar = (ButtonBar) alert.getDialogPane().lookup(".button-bar");
                // An empty order string makes the bar lay out the buttons in the order they were
                // added, so the default stays first.
                buttonBar.setButtonOrder("");
            }

            Platform.runLater(() -> {
                Optional<ButtonType> result = alert.showAndWait();
                // An empty result sends no answer.
                result.ifPresent(buttonType -> {
                    String ident = buttonTypeIdentMap.get(buttonType);
                    sendeRueckfrageAntwortAnDatenuebertragung(n.getSender(), ident);
                });
            });
        } else if (rueckfrage.getTyp() == Rueckfrage.RueckfrageTyp.LABORANMELDUNG) {
            String key = erstelleTemporaereDatenKey(rueckfrage.getConfigBenutzer(), rueckfrage.getConfigName());

            TemporaereLogindaten temporaereLogindaten = temporaereLogindatenMap.get(key);
            // An expired entry is removed and the dialog shown again. For example, an entry stored
            // at t ms is reused until t + 300000 ms.
            if (temporaereLogindaten == null || System.currentTimeMillis() > temporaereLogindaten.getGueltigBisMillis()) {
                if (temporaereLogindaten != null) {
                    temporaereLogindatenMap.remove(key);
                }

                String headerText = null;
                if (null != rueckfrage.getHeaderText()) {
                    headerText = rueckfrage.getHeaderText().erstelleString();
                }

                // The password field starts empty, and the user name is locked when the question
                // says it may not be changed.
                Pair<String, String> logindaten = new LaboranmeldungDialog(headerText, rueckfrage.getBenutzername(), "",
                        !rueckfrage.isBenutzernameVeraenderbar(), rueckfrage.isNurKennwort(),
                        getWindow()).getResult();

                if (logindaten != null) {
                    temporaereLogindaten = new TemporaereLogindaten(logindaten.getKey(), logindaten.getValue());
                    temporaereLogindaten.setGueltigBisMillis(
                            System.currentTimeMillis() + (1000 * TEMPORAERE_LOGINDATEN_GUELTIG_SEKUNDEN));
                }

                if (temporaereLogindaten != null) {
                    temporaereLogindatenMap.put(key, temporaereLogindaten);
                }
            }

            // Sends user and password from the entry; without an entry, an abort answer with both
            // values null is sent.
            if (temporaereLogindaten != null) {
                sendeRueckfrageAntwortAnDatenuebertragung(n.getSender(), temporaereLogindaten.getLogin(),
                        temporaereLogindaten.getPasswort(), false);
            } else {
                sendeRueckfrageAntwortAnDatenuebertragung(n.getSender(), null, null, true);
            }
        } else if (rueckfrage.getTyp() == Rueckfrage.RueckfrageTyp.ZERTIFIKATKENNWORT) {
            // This is built exactly like erstelleTemporaereDatenKey, so the removal in verarbeiteDatenuebertragungErgebnis finds
            // this entry.
            String key = rueckfrage.getConfigBenutzer() + "\n" + rueckfrage.getConfigName();

            TemporaeresZertifikatkennwort temporaeresZertifikatkennwort = temporaereZertifikatkennwoerterMap.get(key);
            if (temporaeresZertifikatkennwort == null || System.currentTimeMillis() > temporaeresZertifikatkennwort.getGueltigBisMillis()) {
                if (temporaeresZertifikatkennwort != null) {
                    temporaereZertifikatkennwoerterMap.remove(key);
                }

                String headerText = null;
                if (null != rueckfrage.getHeaderText()) {
                    headerText = rueckfrage.getHeaderText().erstelleString();
                }

                // Certificate passwords always use the password-only form with a locked user name,
                // and only the password part of the result is kept.
                Pair<String, String> logindaten = new LaboranmeldungDialog(headerText, rueckfrage.getBenutzername(), "", true, true,
                        getWindow()).getResult();

                if (logindaten != null) {
                    temporaeresZertifikatkennwort = new TemporaeresZertifikatkennwort(logindaten.getValue());
                    temporaeresZertifikatkennwort.setGueltigBisMillis(
                            System.currentTimeMillis() + (1000 * TEMPORAERE_ZERTIFIKATKENNWOERTER_GUELTIG_SEKUNDEN));
                }

                if (temporaeresZertifikatkennwort != null) {
                    temporaereZertifikatkennwoerterMap.put(key, temporaeresZertifikatkennwort);
                }
            }

            if (temporaeresZertifikatkennwort != null) {
                sendeRueckfrageAntwortAnDatenuebertragung(n.getSender(), null, temporaeresZertifikatkennwort.getKennwort(), false);
            } else {
                sendeRueckfrageAntwortAnDatenuebertragung(n.getSender(), null, null, true);
            }
        }
    }

    /**
     * Joins user and config name with a line break, so user "a" and config "b" give "a\nb". A null
     * part becomes the text "null".
     */
    private String erstelleTemporaereDatenKey(String configBenutzer, String configname) {
        return configBenutzer + "\n" + configname;
    }

    /**
     * Stores the manual watcher types reported by the file watcher, then shows the order buttons
     * that depend on them.
     */
    public void verarbeiteDateisystemBeobachterStatusanfrageAntwortNachricht(DateisystemBeobachterStatusanfrageAntwortNachricht n) {
        StartController.setDateisystemBeobachterTypenManuell(n.getDateisystemBeobachterTypenManuell());
        startController.zeigeButtonsLaborauftrag();
    }

    public void verarbeiteDateiverarbeitungDurchgefuehrtNachricht(DateiverarbeitungDurchgefuehrtNachricht n) {
        Dialog.vonDateiverarbeitungDurchgefuehrtNachricht(n, getWindow(), Datenuebertragung.getLog());
        screensController.setScreen(IlabClientScreen.MAIN_SCREEN);
    }

    /**
     * Skips messages this instance sent itself, by comparing the instance id. Each changed area
     * reloads its data or clears its cache in Datastore or the layout manager. The main screen is
     * prepared again only when something changed and it is the active screen.
     */
    public void verarbeiteEinstellungenGeaendertNachricht(EinstellungenGeaendertNachricht n) {
        // die Nachricht ignorieren, die der Sender an sich selbst geschickt hat
        if (null != n.getGeaendertDurchInstanz() &&
                n.getGeaendertDurchInstanz().equals(GuiNachrichtenEmpfaenger.getAbsender().getInstanz())) {
            return;
        }

        boolean aenderungenVorhanden = false;

        if (n.isIlcDatenGeaendert()) {
            aenderungenVorhanden = true;

            Datastore.getInstance().leereLabordefinitionCache();
        }

        if (n.isAbrufkonfigurationenGeaendert()) {
            aenderungenVorhanden = true;

            Datastore.getInstance().ladeAbrufkonfigurationen();
        }

        if (n.isBenutzerGeaendert()) {
            aenderungenVorhanden = true;

            Datastore.getInstance().ladeBenutzer();
        }

        if (n.isOptionenGeaendert()) {
            aenderungenVorhanden = true;

            Datastore.getInstance().ladeOptionen();
        }

        if (n.isLayoutsGeaendert()) {
            aenderungenVorhanden = true;

            IlabClientLayoutverwaltung.getInstance().leereCache();
        }

        // falls etwas geändert wurde und der MainScreen aktiv ist, wird der MainScreen neu vorbereitet
        if (aenderungenVorhanden && screensController.istAktiv(IlabClientScreen.MAIN_SCREEN)) {
            startController.onScreenSet();
        }
    }

    /**
     * Asks the file watcher for its manual types as long as none are known; once they are known,
     * the order buttons are shown directly. The request is sent after a one-second sleep inside
     * the runLater callback. The reply arrives as a status answer message, while an uninitialised
     * watcher leads back here through verarbeiteFehlernachricht.
     */
    public void ermittleDateisystemBeobachterTypenManuell() {
        if (StartController.getDateisystemBeobachterTypenManuell() == null) {
            DateisystemBeobachterStatusanfrageNachricht nachricht = new DateisystemBeobachterStatusanfrageNachricht();

            Platform.runLater(() -> {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    LOG.error(e);
                }
                sendeNachrichtAnDateisystemBeobachterManager(nachricht, false);
            });
        } else {
            startController.zeigeButtonsLaborauftrag();
        }
    }

    /**
     * fortschrittZeigen is true for file processing; the progress screen is then shown from the FX
     * thread after the message is sent.
     */
    private void sendeNachrichtAnDateisystemBeobachterManager(Nachricht nachricht, boolean fortschrittZeigen) {
        nachricht.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.DATEISYSTEMBEOBACHTER_MANAGER, null));
        GuiNachrichtenEmpfaenger.sendeNachricht(nachricht);

        if (fortschrittZeigen) {
            Platform.runLater(
                    () -> zeigeDatenuebertragungFortschritt(I18nKey.LABORAUFTRAG_FORTSCHRITT.getMeldung(),
                            null, false, false));
        }
    }

    /**
     * Answer to a button question, carrying only the chosen ident, which may be null for a button
     * without a mapping.
     */
    private void sendeRueckfrageAntwortAnDatenuebertragung(Kommunikationspartner empfaenger, String gewaehlterIdent) {
        RueckfrageAntwort rueckfrageAntwort = new RueckfrageAntwort(gewaehlterIdent);

        DatenuebertragungRueckfrageAntwortNachricht nachricht = new DatenuebertragungRueckfrageAntwortNachricht();
        nachricht.setRueckfrageAntwort(rueckfrageAntwort);
        nachricht.setEmpfaenger(empfaenger);
        GuiNachrichtenEmpfaenger.sendeNachricht(nachricht);
    }

    /**
     * Answer to a credential question: user name and password, or with abbruch true an abort, in
     * which case both values are null.
     */
    private void sendeRueckfrageAntwortAnDatenuebertragung(Kommunikationspartner empfaenger, String benutzername, String kennwort,
                                                           boolean abbruch) {
        RueckfrageAntwort rueckfrageAntwort = new RueckfrageAntwort(benutzername, kennwort, abbruch);

        DatenuebertragungRueckfrageAntwortNachricht nachricht = new DatenuebertragungRueckfrageAntwortNachricht();
        nachricht.setRueckfrageAntwort(rueckfrageAntwort);
        nachricht.setEmpfaenger(empfaenger);
        GuiNachrichtenEmpfaenger.sendeNachricht(nachricht);
    }

    /**
     * Short form with no GUID references and no protocol info.
     */
    public void starteDatenuebertragung(DUEFunktion dueFunktion, List<Config> configs, String confignameGruppe, String ref,
                                        byte[] datenBytes, String datenString) {
        starteDatenuebertragung(dueFunktion, configs, confignameGruppe, ref, datenBytes, datenString, null, null, null);
    }

    /**
     * Stores the run parameters in fields and starts the run, optionally after the automatic data
     * update. A call while a run is still going replaces those fields, so the earlier run's
     * remaining configs are no longer sent.
     */
    public void starteDatenuebertragung(DUEFunktion dueFunktion, List<Config> configs, String confignameGruppe, String ref,
                                        byte[] datenBytes, String datenString, String refBefundGuid, Map<String, String> refBefundGuidMap,
                                        String protokollInfo) {
        this.dueFunktion = dueFunktion;
        // The list is copied because remove(0) in starteNaechsteDatenuebertragung empties it step by step. A caller's list,
        // including the fixed-size one from Arrays.asList, is left untouched.
        this.configsFuerDatenuebertragung = new ArrayList<>(configs);
        this.configsFuerDatenuebertragungGruppe = confignameGruppe;
        this.datenBytes = datenBytes;
        this.datenString = datenString;
        this.dueErgebnis = null;
        this.ref = ref;
        this.refBefundGuid = refBefundGuid;
        this.refBefundGuidMap = refBefundGuidMap;
        this.protokollInfo = protokollInfo;

        // The flag is used up by the first start after it was set, whatever the function of that
        // start.
        if (erstAutomatischeDatenupdatesPruefen) {
            // einmalig ausführen
            erstAutomatischeDatenupdatesPruefen = false;

            // auf das Ende der Datenupdates reagieren
            BooleanProperty datenupdateAbgeschlossen = new SimpleBooleanProperty(false);
            // The transfer starts only when the property switches to true, which happens after the
            // data update has finished in AutomatischesDatenupdate.fuehreDatenupdateAusWennErforderlichUndWarte.
            datenupdateAbgeschlossen.addListener((observable, oldValue, newValue) -> {
                if (newValue) {
                    starteDatenuebertragung();
                }
            });

            // Fortschrittsanzeige, dass ggf. Datenupdates durchgeführt werden
            final String titel = I18nKey.DATENUPDATES_DURCHFUEHREN.getMeldung();
            // The progress screen with the data-update title is shown at once, before the update
            // runs.
            zeigeDatenuebertragungFortschritt(titel, null, false, false);

            // Datenupdates im JavaFX-Thread durchführen und Ende signalisieren
            Platform.runLater(() -> {
                // The update runs inside a runLater callback on the FX thread. The property is set
                // only after it returns, so the listener starts the transfer afterwards.
                AutomatischesDatenupdate.fuehreDatenupdateAusWennErforderlichUndWarte();
                datenupdateAbgeschlossen.set(true);
            });
        } else {
            // ohne Prüfung ausführen
            starteDatenuebertragung();
        }
    }

    private void starteDatenuebertragung() {
        // Results of an earlier run are dropped, so abrufVollstaendigBeendet receives only this
        // run's results.
        datenuebertragungErgebnisse.clear();
        // Update functions work without a config list, so this flag stands in for "one send still
        // pending". It is set to true here and cleared in starteNaechsteDatenuebertragung once the send is made, so the next
        // result ends the run.
        updateaktionGestartet = pruefeObUpdateaktion();

        // ggf. naechste Datenuebertragung starten
        starteNaechsteDatenuebertragung();
    }

    /**
     * Sends one step of the run or ends it. Normal functions take the next config from the queue
     * on each call, and update functions get their single send while updateaktionGestartet is
     * true. For example, holeAb for a group of three configs sends config 1, and each result calls
     * this again for configs 2 and 3. The fourth call finds the queue empty, passes the three
     * results to abrufVollstaendigBeendet and resets dueFunktion.
     */
    private void starteNaechsteDatenuebertragung() {
        final boolean updateaktion = pruefeObUpdateaktion();

        // && binds tighter than ||, so this reads (no update and queue empty) or (update and its
        // send already made).
        if (!updateaktion && configsFuerDatenuebertragung.isEmpty() || updateaktion && !updateaktionGestartet) {
            if (dueFunktion == DUEFunktion.BEFUNDE_ABHOLEN ||
                    dueFunktion == DUEFunktion.BEFUNDE_AUTOMATISCH_ABHOLEN) {
                startController.abrufVollstaendigBeendet(datenuebertragungErgebnisse);
            }

            datenuebertragungErgebnisse.clear();
            startController.getAbholenDeaktivierenProperty().set(false);

            // nach dem Vorabruf die Befundliste neu laden
            if (dueFunktion == DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN) {
                startController.befundlisteLaden();
            }

            // A null dueFunktion marks the end of the run, so pruefeObUpdateaktion returns false
            // for later calls.
            dueFunktion = null;

            return;
        }

        Config configAktuell = null;
        if (!updateaktion) {
            configAktuell = configsFuerDatenuebertragung.remove(0);
            // Fetching stays disabled for the whole run until the end branch enables it again.
            startController.getAbholenDeaktivierenProperty().set(true);
        } else {
            // Cleared before the send, so the result of this send finds no pending send and ends
            // the run.
            updateaktionGestartet = false;
        }

        String titel = null;

        if (dueFunktion == DUEFunktion.BEFUNDE_ABHOLEN ||
                dueFunktion == DUEFunktion.BEFUNDE_ERNEUT_ABHOLEN) {
            // In these two branches configAktuell is never null, because both are non-update
            // functions and so always took a config from configsFuerDatenuebertragung.
            String anzeigename = configAktuell.ermittleName();
            String labor = configAktuell.getEinstellungen().getAnmeldung().getLabor();
            // The long lab name from the lab definition replaces the raw lab value when a
            // definition is found.
            Labordefinition lab = Datastore.getInstance().ermittleLabordefinition(configAktuell);
            if (null != lab) {
                labor = lab.getNameLang();
            }
            titel = I18nKey.ABHOLEN_TITEL.getMeldung(anzeigename, labor);
        } else if (dueFunktion == DUEFunktion.SCHLUESSEL_SENDEN || dueFunktion == DUEFunktion.DEMOSCHLUESSEL_SENDEN) {
            titel = I18nKey.EINSENDERSCHLUESSEL_UEBERTRAGEN_TITEL.getMeldung();
        } else if (dueFunktion == DUEFunktion.LABORKENNWORT_AENDERN) {
            titel = I18nKey.LABORKENNWORT_AENDERN_TITEL.getMeldung();
        } else if (dueFunktion == DUEFunktion.UPDATESUCHE_MANUELL) {
            titel = I18nKey.UPDATE_SUCHE_TITEL.getMeldung();
        } else if (dueFunktion == DUEFunktion.UPDATEDOWNLOAD) {
            titel = I18nKey.UPDATE_DOWNLOAD_TITEL.getMeldung();
        } else if (dueFunktion == DUEFunktion.LABORPDF_ABHOLEN) {
            // Fortschrittsdialog mit eigenem Task, der bis zum Ende der Datenübertragung wartet
            zeigeFortschrittsdialog(I18nKey.LABORPDF_ABRUFEN_FORTSCHRITT.getMeldung(), "LaborPdfAbholenFortschritt", getWindow());
        } else if (dueFunktion == DUEFunktion.NACHFORDERUNG_HOCHLADEN) {
            // Fortschrittsdialog mit eigenem Task, der bis zum Ende der Datenübertragung wartet
            zeigeFortschrittsdialog(I18nKey.NACHFORDERUNG_HOCHLADEN_FORTSCHRITT.getMeldung(), "NachforderungHochladenFortschritt",
                    NachforderungenController.getOwner().orElse(getWindow()));
        } else if (dueFunktion == DUEFunktion.NACHFORDERUNGINFO_ANFORDERN) {
            // Fortschrittsdialog mit eigenem Task, der bis zum Ende der Datenübertragung wartet
            zeigeFortschrittsdialog(I18nKey.NACHFORDERUNG_ABRUF_INFO_FORTSCHRITT.getMeldung(), "NachforderungInfoAnfordernFortschritt",
                    NachforderungenController.getOwner().orElse(getWindow()));
        } else if (dueFunktion == DUEFunktion.VALIDIERUNG_SENDEN) {
            // Fortschrittsdialog mit eigenem Task, der bis zum Ende der Datenübertragung wartet
            zeigeFortschrittsdialog(I18nKey.VALIDIERUNG_SENDEN_FORTSCHRITT.getMeldung(), "ValidierungSendenFortschritt", getWindow());
        }

        // titel stays null for the functions that use zeigeFortschrittsdialog or have no branch
        // above, so no progress screen is shown for them. The call is the same for every function;
        // only titel and configAktuell differ per step.
        starteDatenuebertragung(dueFunktion, configAktuell, configsFuerDatenuebertragungGruppe, ref, titel, datenBytes, datenString,
                null, null, null, refBefundGuid, refBefundGuidMap, protokollInfo);
    }

    /**
     * Resets the flag under the lock before starting the task, and it is called before the start
     * message is sent, so neither a signal from an earlier step nor an early result is lost. The
     * task waits on its own thread until a result or error sets the flag. Fortschrittsdialog
     * receives the task before the thread starts.
     */
    private void zeigeFortschrittsdialog(String titel, String threadName, Window owner) {
        dueLock.lock();
        fortschrittAbgeschlossen = false;
        dueLock.unlock();
        Task<Void> fortschrittTask = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                // warten auf das Eintreffen der Nachricht zur aktuellen Datenübertragung
                dueLock.lock();
                try {
                    // The loop guards against spurious wake-ups and against signals that leave the
                    // flag false. An interrupt ends the wait early, and the task then finishes.
                    while (!fortschrittAbgeschlossen) {
                        dueAbgeschlossen.await();
                    }
                } catch (InterruptedException e) {
                    LOG.error(e);
                }
                dueLock.unlock();

                return null;
            }
        };

        Fortschrittsdialog.zeigeFortschritt(titel, fortschrittTask, owner);

        Thread thread = new Thread(fortschrittTask, threadName);
        thread.start();
    }

    /**
     * Builds and sends the start message for one step, then shows the progress screen on the FX
     * thread. Only the import passes the file fields (dateiname, dateidatum, verzeichnisname); the
     * other caller passes null for them.
     */
    private void starteDatenuebertragung(DUEFunktion dueFunktion, Config config, String confignameGruppe, String ref, String titel,
                                         byte[] datenBytes, String datenString, String dateiname, Long dateidatum,
                                         String verzeichnisname, String refBefundGuid, Map<String, String> refBefundGuidMap,
                                         String protokollInfo) {
        // Update steps have no config, and the config name is then sent as an empty string.
        String configname = (null == config ? "" : config.getConfigname());

        DatenuebertragungStartenNachricht nachricht = new DatenuebertragungStartenNachricht();
        nachricht.setDueFunktion(dueFunktion);
        nachricht.setDatenBytes(datenBytes);
        nachricht.setDatenString(datenString);
        nachricht.setDateiname(dateiname);
        nachricht.setVerzeichnisname(verzeichnisname);
        if (null != dateidatum) {
            nachricht.setDateidatum(dateidatum);
        }
        nachricht.setBenutzer(Datastore.getInstance().getUser().getBenutzer());
        nachricht.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
        nachricht.setConfig(configname);
        nachricht.setConfigGruppe(confignameGruppe);
        nachricht.setRef(ref);
        nachricht.setRefBefundGuid(refBefundGuid);
        nachricht.setRefBefundGuidMap(refBefundGuidMap);
        nachricht.setProtokollInfo(protokollInfo);
        nachricht.setSprache(StartController.getSprache());
        // Allows the transfer to ask questions, which verarbeiteRueckfrageNachricht answers.
        nachricht.setRueckfrageMoeglich(true);
        GuiNachrichtenEmpfaenger.sendeNachricht(nachricht);

        // Dialog für die Dauer der Datenübertragung öffnen
        // eine Updatesuche muss ohne besonderen Hinweis im Hintergrund ausgeführt werden
        boolean unsichtbar = (dueFunktion == DUEFunktion.UPDATESUCHE_AUTOMATISCH ||
                dueFunktion == DUEFunktion.UPDATESUCHE_MANUELL);
        // The logo is left out for the manual update search and the update download.
        boolean logoZeigen = dueFunktion != DUEFunktion.UPDATESUCHE_MANUELL && dueFunktion != DUEFunktion.UPDATEDOWNLOAD;
        // A null title, used for example by key sending and report pre-fetch, means that no
        // progress screen is shown, as checked in zeigeDatenuebertragungFortschritt.
        Platform.runLater(() -> zeigeDatenuebertragungFortschritt(titel, config, unsichtbar, logoZeigen));
    }

    private void zeigeDatenuebertragungFortschritt(String fortschrittTitel, Config config, boolean unsichtbar,
                                                   boolean logoZeigen) {
        zeigeDatenuebertragungFortschritt(fortschrittTitel, config, unsichtbar, logoZeigen, screensController);
    }

    /**
     * Does nothing for a null title or an invisible transfer. Otherwise it clears the progress
     * controller's task, sets the logo and title, and switches to the progress screen. When the
     * screen has no controller, the screen is still switched.
     */
    public static void zeigeDatenuebertragungFortschritt(String fortschrittTitel, Config config, boolean unsichtbar,
                                                         boolean logoZeigen, ScreensController screensController) {
        if (fortschrittTitel == null || unsichtbar) {
            return;
        }

        FortschrittsanzeigeController controller =
                (FortschrittsanzeigeController) screensController.getScreen(IlabClientScreen.FORTSCHRITT);

        if (controller != null) {
            // The progress screen is shared, so its task is set to null before reuse.
            controller.setTask(null);

            if (logoZeigen) {
                controller.setzeBild(config);
            }
            controller.setTitel(fortschrittTitel);
        }

        screensController.setScreen(IlabClientScreen.FORTSCHRITT);
    }

    /**
     * Update functions run without configs, so updateaktionGestartet drives their run instead of
     * the queue.
     */
    private boolean pruefeObUpdateaktion() {
        return DUEFunktion.UPDATESUCHE_MANUELL == dueFunktion ||
                DUEFunktion.UPDATESUCHE_AUTOMATISCH == dueFunktion ||
                DUEFunktion.UPDATEDOWNLOAD == dueFunktion;
    }

    /**
     * Starts file processing for the given watcher type and shows the order progress screen. The
     * outcome arrives as a DateiverarbeitungDurchgefuehrtNachricht.
     */
    public void sendeDateiverarbeitungStartenNachricht(DateisystemBeobachterManager.DateisystemBeobachterTyp typ) {
        DateiverarbeitungStartenNachricht nachricht = new DateiverarbeitungStartenNachricht();
        nachricht.setTyp(typ);

        sendeNachrichtAnDateisystemBeobachterManager(nachricht, true);
    }

    /**
     * Lets the user pick files and imports them one after another on a background thread, each as
     * its own BEFUND_IMPORTIEREN step for the selected config. Only a selected config with no
     * group is accepted. The files are sorted by modification time, oldest first. A summary then
     * shows the number of files without errors and the number of imported reports, plus the
     * collected errors and warnings if there are any.
     */
    public void importiereBefunde() {
        Config config = Datastore.getInstance().getSelectedConfig();

        if (null != config && CommonHelpers.istNullOderWhitespace(config.getGruppe())) {
            // FileChooser öffnen

            FileChooser fileChooser = new FileChooser();
            fileChooser.setTitle("LDT-Dateien importieren");

            // The start directory is the last one used, or else the backup path when it exists as
            // a directory.
            File initialesVerzeichnis = importierenLetzterPfad;
            if (null == initialesVerzeichnis) {
                String backupPfad = Backupverwaltung.ermittleBackupPfad();
                if (Files.isDirectory(Paths.get(backupPfad))) {
                    initialesVerzeichnis = new File(backupPfad);
                }
            }
            if (null != initialesVerzeichnis && initialesVerzeichnis.isDirectory()) {
                fileChooser.setInitialDirectory(initialesVerzeichnis);
            }

            fileChooser.getExtensionFilters()
                    .addAll(new FileChooser.ExtensionFilter("LDT-Dateien", "*.ldt", "*.ldtc"),
                            new FileChooser.ExtensionFilter("Alle Dateien", "*.*"));

            List<File> selectedFiles = fileChooser.showOpenMultipleDialog(getWindow());
            // A null list means the chooser was cancelled. An empty list goes on, imports nothing
            // and still shows a summary of 0 files.
            if (null == selectedFiles) {
                // Abbruch
                return;
            }

            if (!selectedFiles.isEmpty()) {
                File ersteDatei = selectedFiles.get(0);
                if (ersteDatei != null) {
                    importierenLetzterPfad = ersteDatei.getParentFile();
                }
            }

            List<File> dateienAusgewaehlt = new ArrayList<>();
            dateienAusgewaehlt.addAll(selectedFiles);
            // Oldest first by lastModified. Files with equal times keep the chooser's order, since
            // Collections.sort is stable.
            Collections.sort(dateienAusgewaehlt, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    if (f1.lastModified() == f2.lastModified()) {
                        return 0;
                    }

                    return (f1.lastModified() < f2.lastModified() ? -1 : 1);
                }
            });

            boolean eingangszeitpunktAufDateidatumSetzen;
            // Outside develop mode the file date always becomes the receipt time; in develop mode
            // the user is asked.
            if (!Features.isDevelop()) {
                eingangszeitpunktAufDateidatumSetzen = true;
            } else {
                eingangszeitpunktAufDateidatumSetzen =
                        Dialog.frageSync(Dialog.JA_NEIN, "Entwicklermodus aktiv: Eingangszeitpunkt auf Dateidatum setzen?",
                                LOG, getWindow());
            }

            Runnable r = () -> {
                StringBuilder meldungenBuilder = new StringBuilder();

                fehlermeldungenWarnungenImport.clear();
                // Index in fehlermeldungenWarnungenImport where the current file's entries start.
                // For example, 2 entries after file 1 and 5 after file 2 mean that entries 2 to 4
                // belong to file 2.
                int anzahlFehlerVorAktuellemImport = 0;
                int anzahlBefundeImportiert = 0;
                int anzahlDateienOhneFehler = 0;
                for (File file : dateienAusgewaehlt) {
                    String titel = I18nKey.DATEI_IMPORTIEREN_TITEL.getMeldung(config.ermittleName(), file.getName());

                    // A null date makes the transfer leave out the file date (see setDateidatum in starteDatenuebertragung).
                    Long dateidatum = eingangszeitpunktAufDateidatumSetzen ? file.lastModified() : null;

                    boolean wiederholen = true;
                    // Each file is sent and then this thread blocks until a result or error
                    // signals dueAbgeschlossen. An error message for BEFUND_IMPORTIEREN sets
                    // befundImportFehler (see verarbeiteFehlernachricht), which causes the same file to be sent again
                    // after 5 seconds. This loop has no retry limit.
                    while (wiederholen) {
                        // The flag is reset under the lock before the send, so a result that
                        // arrives between the send and the wait is not lost.
                        dueLock.lock();
                        befundImportAbgeschlossen = false;
                        dueLock.unlock();
                        // Every attempt reads the file from disk again.
                        starteDatenuebertragung(DUEFunktion.BEFUND_IMPORTIEREN, config, null, null, titel,
                                Helpers.fileReadAllBytes(file.getAbsolutePath()), null, file.getName(), dateidatum, file.getParent(),
                                null, null, null);

                        // warten auf das Eintreffen der Nachricht zur aktuellen Datenübertragung
                        dueLock.lock();
                        try {
                            while (!befundImportAbgeschlossen) {
                                dueAbgeschlossen.await();
                            }
                        } catch (InterruptedException e) {
                            LOG.error(e);
                        }
                        dueLock.unlock();

                        // Read after the wait without the lock; both handlers write this flag
                        // before they take the lock and signal.
                        if (befundImportFehler) {
                            wiederholen = true;

                            // 5 Sekunden warten, dann Datei erneut importieren
                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                LOG.error(e);
                            }
                        } else {
                            wiederholen = false;

                            if (meldungenBuilder.length() > 0) {
                                meldungenBuilder.append('\n');
                            }
                            // dueErgebnis is the field set in verarbeiteDatenuebertragungErgebnis by the result handler, not a
                            // local value. It holds the result of the file just imported.
                            meldungenBuilder.append(dueErgebnis.getStatusmeldung().erstelleString());

                            // A report count marked as unknown adds nothing to the total.
                            if (!dueErgebnis.isAnzahlBefundeUnbekannt()) {
                                anzahlBefundeImportiert += dueErgebnis.getAnzahlBefunde();
                            }

                            // prüfen, ob Fehler (nicht Warnungen) beim Import dieser Datei aufgetreten sind
                            boolean fehlerInAktuellerDateiGefunden = false;

                            if (fehlermeldungenWarnungenImport.size() > anzahlFehlerVorAktuellemImport) {
                                for (int i = anzahlFehlerVorAktuellemImport; i < fehlermeldungenWarnungenImport.size(); i++) {
                                    Fehler fehler = fehlermeldungenWarnungenImport.get(i);
                                    // Only real errors count a file as failed. A file with
                                    // warnings alone still counts as imported without error.
                                    if (!fehler.pruefeObWarnung()) {
                                        fehlerInAktuellerDateiGefunden = true;
                                    }
                                }

                                // neue per Index gemerkte Anzahl der Importfehler
                                anzahlFehlerVorAktuellemImport = fehlermeldungenWarnungenImport.size();
                            }

                            if (!fehlerInAktuellerDateiGefunden) {
                                anzahlDateienOhneFehler++;
                            }
                        }
                    }
                }

                final int anzahlDateienImportiertFinal = anzahlDateienOhneFehler;
                final int anzahlBefundeImportiertFinal = anzahlBefundeImportiert;

                Platform.runLater(() -> {
                    // Builds the German summary with singular and plural forms. For example, 1
                    // file and 3 reports give "Aus 1 Datei wurden 3 Befunde importiert."
                    String meldung = "Aus " + anzahlDateienImportiertFinal + ' ' +
                            (anzahlDateienImportiertFinal == 1 ? "Datei" : "Dateien") + ' ' +
                            (anzahlBefundeImportiertFinal == 1 ? "wurde " + anzahlBefundeImportiertFinal + " Befund" :
                                    "wurden " + anzahlBefundeImportiertFinal + " Befunde") +
                            " importiert.";
                    int dialogTyp = Dialog.MELDUNG;

                    // falls beim Import Vorfälle notiert worden sind, diese anzeigen
                    if (!fehlermeldungenWarnungenImport.isEmpty()) {
                        FehlermeldungDialog.zeigeDialog("Fehler/Warnungen beim Import",
                                "Beim Import sind Fehler/Warnungen aufgetreten",
                                fehlermeldungenWarnungenImport, meldung, true, getWindow());
                        // The list is cleared after being passed to the dialog, so the next import
                        // starts empty. It is also cleared at the start of each import run in
                        // importiereBefunde.
                        fehlermeldungenWarnungenImport.clear();
                    } else {
                        Dialog.zeigeMeldung(dialogTyp, meldung, null, true, getWindow());
                    }

                    screensController.setScreen(IlabClientScreen.MAIN_SCREEN);
                });
            };

            // Runs off the FX thread, because the loop blocks while waiting for each result.
            new Thread(r, "BefundImport").start();
        } else {
            Dialog.zeigeMeldung(Dialog.FEHLER, "Bitte wählen Sie eine gültige Konfiguration für den Import aus.", null, getWindow());
        }
    }

    /**
     * Asks for confirmation for the selected config and then sends DEMOSCHLUESSEL_SENDEN on a new
     * thread. The selected config must not be null, since its name is read for the question.
     */
    public void uebertrageDemoschluessel() {
        Config config = Datastore.getInstance().getSelectedConfig();

        // Abfrage, ob wirklich ein Demoschlüssel übertragen werden soll
        if (Dialog.frageSync(Dialog.JA_NEIN,
                I18nKey.SCHLUESSEL_UEBERTRAGEN_BESTAETIGUNG.getMeldung(config.ermittleName()), LOG, getWindow())) {
            // Übertragung in einem separaten Thread starten
            new Thread(() -> uebertrageEinsenderschluessel(Arrays.asList(config), true), "DemoschluesselUebertragen").start();
        }
    }

    /**
     * Lets the user choose the selected config or all valid configs, and stops if any of them is a
     * demo config. It then lists the affected senders with lab names for confirmation and sends
     * SCHLUESSEL_SENDEN on a new thread.
     */
    public void uebertrageEinsenderschluessel() {
        // Abfrage, ob der Schlüssel nur für die aktuelle Konfiguration
        // oder für alle Konfigurationen übertragen werden soll
        final String auswahlAktuelleKonfiguration = I18nKey
                .SCHLUESSEL_UEBERTRAGEN_AUSWAHL_KONFIGURATION_AKTUELL
                .getMeldung(Datastore.getInstance().getSelectedConfig().ermittleName());
        final String auswahlAlleKonfigurationen = I18nKey
                .SCHLUESSEL_UEBERTRAGEN_AUSWAHL_KONFIGURATION_ALLE
                .getMeldung();

        List<String> auswahlmoeglichkeiten = new ArrayList<>();
        auswahlmoeglichkeiten.add(auswahlAktuelleKonfiguration);
        auswahlmoeglichkeiten.add(auswahlAlleKonfigurationen);

        final String dialogTitel = I18nKey.SCHLUESSEL_UEBERTRAGEN_AUSWAHL_TITEL.getMeldung();
        final String dialogKopfzeile = I18nKey.SCHLUESSEL_UEBERTRAGEN_AUSWAHL_KOPFZEILE.getMeldung() + '\n';
        String dialogInhalt = null;
        final String ergebnis = Dialog.zeigeAuswahlDialog(dialogTitel, dialogInhalt, dialogKopfzeile, 400,
                auswahlAktuelleKonfiguration, auswahlmoeglichkeiten, getWindow());

        if (ergebnis == null) {
            return;
        }

        boolean nurAktuelleKonfiguration = (ergebnis == auswahlAktuelleKonfiguration);

        List<Config> configs = new ArrayList<>();
        if (nurAktuelleKonfiguration) {
            configs.add(Datastore.getInstance().getSelectedConfig());
        } else {
            configs.addAll(Datastore.getInstance().getValidConfigs(Features.isDevelop(), false));
        }

        // One demo config in the list stops the whole action with an error, before any
        // confirmation is asked.
        for (Config config : configs) {
            if (pruefeObDemokonfiguration(config)) {
                Dialog.zeigeMeldung(Dialog.FEHLER,
                        I18nKey.DIALOG_EINSENDERSCHLUESSELERNEUERN_KANN_NICHT_GEAENDERT_WERDEN.getMeldung(), LOG, getWindow());
                return;
            }
        }

        // einsender aus Configuration ableiten
        StringBuilder einsenderBuilder = new StringBuilder();
        for (Config config : configs) {
            if (einsenderBuilder.length() > 0) {
                einsenderBuilder.append('\n');
            }

            // Each line shows the lab login name, or the certificate file name without extension
            // when no name is set. The long lab name is appended after " : " when known, as in
            // "user1 : Lab A".
            if (!CommonHelpers.istNullOderWhitespace(config.getEinstellungen().getAnmeldung().getBenutzername())) {
                einsenderBuilder.append(config.getEinstellungen().getAnmeldung().getBenutzername());
            } else {
                einsenderBuilder.append(XKMAufruf.ermittleDateinameZertifikatOhneEndung(config));
            }

            Labordefinition lab = Datastore.getInstance().getLabordefinition(
                    config.getEinstellungen().getAnmeldung().getLabor());
            if (null != lab && !CommonHelpers.istNullOderWhitespace(lab.getNameLang())) {
                einsenderBuilder.append(" : ").append(lab.getNameLang());
            }
        }

        // Dialog, in dem die betroffenen Einsender angezeigt werden und eine Bestätigung abgefragt wird
        String titel = I18nKey.DIALOG_EINSENDERSCHLUESSELERNEUERN_TITEL.getMeldung();
        String text = I18nKey.DIALOG_EINSENDERSCHLUESSELERNEUERN_TEXT.getMeldung();
        boolean ok = Dialog.zeigeMeldung(Dialog.BESTAETIGUNG, titel, text, einsenderBuilder.toString(), null, getWindow());
        if (!ok) {
            return;
        }

        // Übertragung in einem separaten Thread starten
        new Thread(() -> uebertrageEinsenderschluessel(configs, false), "SchluesselUebertragen").start();
    }

    /**
     * Both key types send no payload and no group; the config list becomes the queue of the run.
     */
    private void uebertrageEinsenderschluessel(List<Config> configs, boolean demoschluesselUebertragen) {
        if (demoschluesselUebertragen) {
            starteDatenuebertragung(DUEFunktion.DEMOSCHLUESSEL_SENDEN, configs, null, null, null, null);
        } else {
            starteDatenuebertragung(DUEFunktion.SCHLUESSEL_SENDEN, configs, null, null, null, null);
        }
    }

    /**
     * Checks that a config is selected, that it is not a group other than "*" and that it is not a
     * demo config. It then asks for the old and new password and sends both as JSON with
     * LABORKENNWORT_AENDERN for that config only.
     */
    public void aendereLaborkennwort() {
        Config config = Datastore.getInstance().getSelectedConfig();

        if (config == null) {
            // wenn keine Konfiguration selektiert ist, nicht fortfahren
            Dialog.zeigeMeldung(Dialog.MELDUNG, I18nKey.LABORKENNWORT_AENDERN_FEHLER_KEINE_KONFIGURATION.getMeldung(), LOG,
                    getWindow());
            return;
        }

        // A group of "*" after trimming counts as no group, so such a config may still change its
        // password.
        if (!CommonHelpers.istNullOderWhitespace(config.getGruppe()) && !"*".equals(config.getGruppe().trim())) {
            // für eine Konfigurationsgruppe kann das Laborkennwort nicht geändert werden
            Dialog.zeigeMeldung(Dialog.FEHLER, I18nKey.LABORKENNWORT_AENDERN_FEHLER_GRUPPE.getMeldung(), LOG,
                    getWindow());
            return;
        }

        if (pruefeObDemokonfiguration(config)) {
            Dialog.zeigeMeldung(Dialog.FEHLER,
                    I18nKey.LABORKENNWORT_AENDERN_FEHLER_KANN_NICHT_GEAENDERT_WERDEN.getMeldung(),
                    LOG, getWindow());
            return;
        }

        KennwortAendernDialog dialog =
                new KennwortAendernDialog(I18nKey.MENUE_SICHERHEIT_LABORKENNWORT_AENDERN.getMeldung(), false, true,
                        false, getWindow());
        KennwortAendernDialogRueckgabe rueckgabe = dialog.getResult();

        if (null != rueckgabe) {
            try {
                if (null != rueckgabe.getNeuesKennwort() && null != rueckgabe.getBisherigesKennwort()) {
                    // nur die ausgewählte Konfiguration behandeln
                    List<Config> configs = new ArrayList<>();
                    configs.add(Datastore.getInstance().getSelectedConfig());

                    KennwortAenderung kennwortAenderung = new KennwortAenderung();
                    kennwortAenderung.setBisherigesPasswort(rueckgabe.getBisherigesKennwort());
                    kennwortAenderung.setNeuesPasswort(rueckgabe.getNeuesKennwort());

                    starteDatenuebertragung(DUEFunktion.LABORKENNWORT_AENDERN, configs, null, null, null, kennwortAenderung.zuJson());
                }
            } finally {
                // Runs in finally, so the passwords are removed from the dialog result even when
                // building or sending the JSON throws.
                rueckgabe.entferneKennwoerter();
            }
        }
    }

    /**
     * A config counts as a demo config when its id matches none of the configs returned by
     * getValidConfigs(Features.isDevelop(), false).
     */
    private boolean pruefeObDemokonfiguration(Config config) {
        List<Config> configsOhneDemo = Datastore.getInstance().getValidConfigs(Features.isDevelop(), false);
        for (Config configOhneDemo : configsOhneDemo) {
            if (config.getId() == configOhneDemo.getId()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the live queue of the current run, not a copy, and the queue shrinks as steps are
     * sent.
     */
    public List<Config> getConfigsFuerDatenuebertragung() {
        return configsFuerDatenuebertragung;
    }

    /**
     * Returns false without starting when access is restricted, and shows a note about it unless
     * ohneMeldungen is set. Otherwise it starts the search with an empty config list and returns
     * true. The outcome arrives later in verarbeiteUpdatesucheErgebnis.
     */
    public boolean sucheNachUpdate(boolean ohneMeldungen, boolean automatisch) {
        // prüfen, ob der Benutzer eingeschränkte Zugriffsrechte hat
        if (IlabClient.bestehtEingeschraenkterZugriff()) {
            if (!ohneMeldungen) {
                Dialog.zeigeMeldung(Dialog.MELDUNG, I18nKey.UPDATE_SUCHE_DIALOG_ZUGRIFF_EINGESCHRAENKT.getMeldung(), null, true,
                        getWindow());
            }
            return false;
        }

        // Updatesuche starten
        final List<Config> configs = Arrays.asList();
        starteDatenuebertragung(automatisch ? DUEFunktion.UPDATESUCHE_AUTOMATISCH : DUEFunktion.UPDATESUCHE_MANUELL,
                configs, null, null, null, null);

        return true;
    }

    public void ladeUpdateHerunter() {
        // Download des Updates starten
        final List<Config> configs = Arrays.asList();
        starteDatenuebertragung(DUEFunktion.UPDATEDOWNLOAD, configs, null, null, null, null);
    }

    /**
     * Pre-fetch for the selected config. At the end of the run the report list is reloaded, and
     * the screen is not switched after the result.
     */
    public void pruefeAufNeueBefunde() {
        Config config = Datastore.getInstance().getSelectedConfig();

        final List<Config> configsAbholenVorschau = new ArrayList<>();
        configsAbholenVorschau.add(config);

        starteDatenuebertragung(DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN, configsAbholenVorschau, null, null, null, null);
    }

    /**
     * Takes effect on the next starteDatenuebertragung call, which uses the flag up.
     */
    public void setErstAutomatischeDatenupdatesPruefen(boolean erstAutomatischeDatenupdatesPruefen) {
        this.erstAutomatischeDatenupdatesPruefen = erstAutomatischeDatenupdatesPruefen;
    }

    /**
     * A group without "*" is a comma-separated list of config names. Each name found for the user
     * is fetched in turn, and the group config's own name is passed as confignameGruppe. Names not
     * found are skipped, so group "a,b,x" with no config x fetches a and then b. Otherwise only
     * the selected config is fetched.
     */
    public void holeAb() {
        Config config = Datastore.getInstance().getSelectedConfig();

        final List<Config> configsAbholen = new ArrayList<>();
        String confignameGruppe = null;

        if (!CommonHelpers.istNullOderWhitespace(config.getGruppe()) && !config.getGruppe().contains("*")) {
            confignameGruppe = config.getConfigname();
            final String[] confignamen = config.getGruppe().split(",");
            for (final String configname : confignamen) {
                final Config c = Datastore.getInstance().getUserConfigByName(configname);
                if (null != c) {
                    configsAbholen.add(c);
                }
            }
        } else {
            configsAbholen.add(config);
        }

        starteDatenuebertragung(DUEFunktion.BEFUNDE_ABHOLEN, configsAbholen, confignameGruppe, null, null, null);
    }

    /**
     * Gathers the selected reports that can be fetched again and requires them to share one
     * config. It asks for confirmation with their display names and starts BEFUNDE_ERNEUT_ABHOLEN,
     * with the trimmed report ids joined by commas as ref. Reports with the same id collapse into
     * one map entry. The order of the ids follows HashMap iteration, not the order of selection.
     */
    public void holeErneutAb(List<Befund> selektierteBefunde, Window owner) {
        // Die Befunde, die erneut abgeholt werden sollen, werden in einer StringBuilder-Instanz zusammengefasst,
        // sodass sie dem Benutzer bzw. der Benutzerin bei der Bestätigung angezeigt werden können.
        Map<String, Befund> lfnrBefundMap = new HashMap<>();
        StringBuilder befundeBuilder = new StringBuilder();
        String configname = null;
        for (Befund befund : selektierteBefunde) {
            if (StartController.pruefeObErneutAbholenMoeglich(befund)) {
                // für den ersten möglichen Befund den Konfigurationsnamen sichern,
                // bei Befunden einer anderen Konfiguration abbrechen
                if (configname == null) {
                    configname = befund.getConfigname();
                } else if (!configname.equals(befund.getConfigname())) {
                    Dialog.zeigeMeldung(Dialog.MELDUNG, I18nKey.ERNEUT_ABHOLEN_FEHLER_VERSCHIEDENE_KONFIGURATIONEN.getMeldung(),
                            null, owner);
                    return;
                }

                lfnrBefundMap.put(befund.getILabInfo().getBerichtId().trim(), befund);

                if (befundeBuilder.length() > 0) {
                    befundeBuilder.append('\n');
                }
                befundeBuilder.append(Helpers.erstelleAnzeigenameFuerBefund(befund));
            }
        }

        // configname is null only when no report qualified, so both conditions describe the same
        // empty case.
        if (lfnrBefundMap.isEmpty() || configname == null) {
            Dialog.zeigeMeldung(Dialog.MELDUNG, I18nKey.ERNEUT_ABHOLEN_FEHLER_NICHT_MOEGLICH.getMeldung(), null, owner);
            return;
        }

        String titel = I18nKey.ERNEUT_ABHOLEN_DIALOG_TITEL.getMeldung();
        String text = I18nKey.ERNEUT_ABHOLEN_DIALOG_TEXT.getMeldung();
        final boolean ok =
                Dialog.zeigeMeldung(Dialog.BESTAETIGUNG, titel, text, befundeBuilder.toString(), null, owner);

        if (!ok) {
            return;
        }

        StringBuilder refBuilder = new StringBuilder();
        for (String auftragLfnr : lfnrBefundMap.keySet()) {
            if (refBuilder.length() > 0) {
                refBuilder.append(',');
            }
            refBuilder.append(auftragLfnr);
        }
        String ref = refBuilder.toString().trim();
        if (ref.isEmpty()) {
            Dialog.zeigeMeldung(Dialog.MELDUNG, I18nKey.ERNEUT_ABHOLEN_FEHLER_NICHT_MOEGLICH.getMeldung(), null, owner);
            return;
        }

        Config config = Datastore.getInstance().getUserConfigByName(configname);
        if (null == config) {
            Dialog.zeigeMeldung(Dialog.FEHLER, I18nKey.ERNEUT_ABHOLEN_FEHLER_KONFIGURATION_NICHT_VERFUEGBAR.getMeldung(configname),
                    null, owner);
            return;
        }

        final List<Config> configs = new ArrayList<>();
        configs.add(config);

        starteDatenuebertragung(DUEFunktion.BEFUNDE_ERNEUT_ABHOLEN, configs, null, ref, null, null);
    }

    /**
     * Works like holeErneutAb, but asks no confirmation and maps each trimmed report id to the
     * report GUID in selection order. The map is sent as refBefundGuidMap, and the PDFs come back
     * in verarbeiteDatenuebertragungErgebnis.
     */
    public void rufeLaborPdfAb(List<Befund> selektierteBefunde, Window owner) {
        Map<String, String> refBefundGuidMap = new LinkedHashMap<>();
        String configname = null;
        for (Befund befund : selektierteBefunde) {
            if (StartController.pruefeObAbrufLaborPdfMoeglich(befund)) {
                // für den ersten möglichen Befund den Konfigurationsnamen sichern,
                // bei Befunden einer anderen Konfiguration abbrechen
                if (configname == null) {
                    configname = befund.getConfigname();
                } else if (!configname.equals(befund.getConfigname())) {
                    Dialog.zeigeMeldung(Dialog.MELDUNG, I18nKey.LABORPDF_ABRUFEN_FEHLER_VERSCHIEDENE_KONFIGURATIONEN.getMeldung(),
                            null, owner);
                    return;
                }

                String berichtId = befund.getILabInfo().getBerichtId().trim();
                refBefundGuidMap.put(berichtId, befund.getGuid());
            }
        }

        if (refBefundGuidMap.isEmpty() || configname == null) {
            Dialog.zeigeMeldung(Dialog.MELDUNG, I18nKey.LABORPDF_ABRUFEN_FEHLER_NICHT_MOEGLICH.getMeldung(), null, owner);
            return;
        }

        Config config = Datastore.getInstance().getUserConfigByName(configname);
        if (null == config) {
            Dialog.zeigeMeldung(Dialog.FEHLER, I18nKey.LABORPDF_ABRUFEN_FEHLER_KONFIGURATION_NICHT_VERFUEGBAR.getMeldung(configname),
                    null, owner);
            return;
        }

        final List<Config> configs = new ArrayList<>();
        configs.add(config);

        starteDatenuebertragung(DUEFunktion.LABORPDF_ABHOLEN, configs, null, null, null, null, null, refBefundGuidMap, null);
    }

    /**
     * Requests follow-up info for one report with its GUID and report id. The result opens the
     * follow-up dialog through verarbeiteDatenuebertragungErgebnis.
     */
    public void fordereNachforderungInfoAn(Befund befund, Window owner) {
        String configname = befund.getConfigname();
        Config config = Datastore.getInstance().getUserConfigByName(configname);
        if (null == config) {
            Dialog.zeigeMeldung(Dialog.FEHLER, I18nKey.NACHFORDERUNG_FEHLER_KONFIGURATION_NICHT_VERFUEGBAR.getMeldung(configname),
                    null, owner);
            return;
        }

        final List<Config> configs = new ArrayList<>();
        configs.add(config);

        String refBefundGuid = befund.getGuid();

        String ref = null;
        if (null != befund.getILabInfo()) {
            ref = befund.getILabInfo().getBerichtId();
        }

        starteDatenuebertragung(DUEFunktion.NACHFORDERUNGINFO_ANFORDERN, configs, null, ref, null, null, refBefundGuid, null, null);
    }

    /**
     * Uploads a follow-up as UTF-8 JSON. The report id is parsed as a UUID for the message id, so
     * it must be in UUID form and not null. The protocol text joins the requirement id and the lab
     * order number with " / ", as in "A1 / 42", or stays null when both are empty.
     */
    public void sendeNachforderung(Befund befund, ClientschnittstelleNachforderung nachforderung, Window owner) {
        String configname = befund.getConfigname();
        Config config = Datastore.getInstance().getUserConfigByName(configname);
        if (null == config) {
            Dialog.zeigeMeldung(Dialog.FEHLER, I18nKey.NACHFORDERUNG_FEHLER_KONFIGURATION_NICHT_VERFUEGBAR.getMeldung(configname),
                    null, owner);
            return;
        }

        final List<Config> configs = new ArrayList<>();
        configs.add(config);

        String refBefundGuid = befund.getGuid();

        String ref = null;
        if (null != befund.getILabInfo()) {
            ref = befund.getILabInfo().getBerichtId();
        }

        ClientschnittstelleNachforderungDto nachforderungDto = new ClientschnittstelleNachforderungDto();
        nachforderungDto.setNachrichtId(UUID.fromString(ref));
        nachforderungDto.setNachforderung(nachforderung);

        String nachforderungJson = JsonHelper.konvertiereObjektZuJson(nachforderungDto);
        byte[] nachforderungBytes = nachforderungJson.getBytes(StandardCharsets.UTF_8);

        List<String> protokollInfoListe = new ArrayList<>();
        if (!CommonHelpers.istNullOderLeer(befund.getAnforderungsID())) {
            protokollInfoListe.add(befund.getAnforderungsID());
        }
        if (!CommonHelpers.istNullOderLeer(befund.getAuftragsnummerLabor())) {
            protokollInfoListe.add(befund.getAuftragsnummerLabor());
        }
        String protokollInfo = null;
        if (!protokollInfoListe.isEmpty()) {
            protokollInfo = String.join(" / ", protokollInfoListe);
        }

        starteDatenuebertragung(DUEFunktion.NACHFORDERUNG_HOCHLADEN, configs, null, ref, nachforderungBytes, null, refBefundGuid,
                null, protokollInfo);
    }

    /**
     * Sends the validation as UTF-8 JSON for the given config. Once its result arrives, a
     * pre-fetch for new reports follows.
     */
    public void sendeValidierung(Config config, ClientschnittstelleValidierungDto validierung, String protokollInfo, Window owner) {
        final List<Config> configs = new ArrayList<>();
        configs.add(config);

        String validierungJson = JsonHelper.konvertiereObjektZuJson(validierung);
        byte[] validierungBytes = validierungJson.getBytes(StandardCharsets.UTF_8);

        starteDatenuebertragung(DUEFunktion.VALIDIERUNG_SENDEN, configs, null, null, validierungBytes, null, null, null,
                protokollInfo);
    }

    private Window getWindow() {
        return startController.getWindow();
    }

    /**
     * Groups config names by user in first-seen order and sends one DATENUPDATES_AUTOMATISCH
     * message with that map, outside the run fields. For example, configs (u1,a), (u2,b), (u1,c)
     * give {u1=[a,c], u2=[b]}. An empty input sends nothing.
     */
    public void triggereDatenupdates(List<Config> configs, boolean configsNeuEinlesen) {
        Map<String, List<String>> benutzerConfigs = new LinkedHashMap<>();
        for (Config config : configs) {
            String benutzer = config.getBenutzer();
            List<String> configsVorhanden = benutzerConfigs.get(benutzer);
            if (null == configsVorhanden) {
                configsVorhanden = new ArrayList<>();
                benutzerConfigs.put(benutzer, configsVorhanden);
            }

            String configname = config.getConfigname();
            configsVorhanden.add(configname);
        }
        if (benutzerConfigs.isEmpty()) {
            return;
        }

        DatenuebertragungStartenNachricht nachricht = new DatenuebertragungStartenNachricht();

        nachricht.setDueFunktion(DUEFunktion.DATENUPDATES_AUTOMATISCH);
        nachricht.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
        nachricht.setBenutzerConfigsMap(benutzerConfigs);
        nachricht.setConfigsNeuEinlesen(configsNeuEinlesen);
        nachricht.setFehlerLoggen(true);

        GuiNachrichtenEmpfaenger.sendeNachricht(nachricht);
    }

    /**
     * Cached login answer. gueltigBisMillis is an absolute System.currentTimeMillis() deadline;
     * until set it is 0, which counts as already expired.
     */
    private class TemporaereLogindaten {
        private final String login;
        private final String passwort;
        private long gueltigBisMillis = 0;

        public TemporaereLogindaten(String login, String passwort) {
            this.login = login;
            this.passwort = passwort;
        }

        public void setGueltigBisMillis(long gueltigBisMillis) {
            this.gueltigBisMillis = gueltigBisMillis;
        }

        public String getLogin() {
            return login;
        }

        public String getPasswort() {
            return passwort;
        }

        public long getGueltigBisMillis() {
            return gueltigBisMillis;
        }
    }

    /**
     * Cached certificate password with the same deadline rule as the login data.
     */
    private class TemporaeresZertifikatkennwort {
        private final String kennwort;
        private long gueltigBisMillis = 0;

        public TemporaeresZertifikatkennwort(String kennwort) {
            this.kennwort = kennwort;
        }

        public void setGueltigBisMillis(long gueltigBisMillis) {
            this.gueltigBisMillis = gueltigBisMillis;
        }

        public String getKennwort() {
            return kennwort;
        }

        public long getGueltigBisMillis() {
            return gueltigBisMillis;
        }
    }
}
