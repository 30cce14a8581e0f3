/*
 * Watches configured directories for new files and hands each file to the watcher object
 * responsible for that directory. Watchers are built per type from the settings, plus a
 * compatibility iLab upload watcher built from the IlabClient paths. Automatic watchers are
 * registered for create events on one shared WatchService, recorded in a map from key to
 * PfadBeobachter. Manual watchers are kept in a separate list and run only on a start message. The
 * expected call order is constructor, then registriereDateisystemBeobachter() (which publishes the
 * static instance), then starteDateisystemBeobachter, and finally beendeDateisystemBeobachter.
 */
package de.braroria.ilabclient.javafx.tools;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachter;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterEMail;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterGusboxMail;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterILabUpload;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterImportTemporaer;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterLaborauftrag;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterLaborauftragErstellen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterLaborauftragExport;
import de.braroria.ilabclient.javafx.nachrichten.DateisystemBeobachterStatusanfrageAntwortNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DateisystemBeobachterStatusanfrageNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DateiverarbeitungDurchgefuehrtNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DateiverarbeitungStartenNachricht;

import java.io.File;
import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One instance owns the WatchService, the background thread and all path observers. Static fields
 * let other threads wait until registration has finished.
 */
public class DateisystemBeobachterManager
{
    private static final Logger LOG = LogManager.getLogger();

    /**
     * The explicit SerializedName values keep the Gson JSON names fixed even if a constant is
     * renamed in Java. These types are sent in status replies and matched against the type in
     * start messages.
     */
    public enum DateisystemBeobachterTyp
    {
        @SerializedName("HOCHLADEN_ILAB") HOCHLADEN_ILAB,
        @SerializedName("GUSBOXMAIL") GUSBOXMAIL,
        @SerializedName("EMAIL") EMAIL,
        @SerializedName("IMPORT_TEMPORAER") IMPORT_TEMPORAER,
        @SerializedName("LABORAUFTRAG") LABORAUFTRAG,
        @SerializedName("LABORAUFTRAG_ERSTELLEN") LABORAUFTRAG_ERSTELLEN,
        @SerializedName("LABORAUFTRAG_EXPORT") LABORAUFTRAG_EXPORT;
    }

    /**
     * Both fields are written at the end of registriereDateisystemBeobachter() and read by the
     * polling thread in ermittleDateisystembeobachterWennInitialisiert. Volatile makes those
     * writes visible to that thread.
     */
    private static volatile boolean initialisiert = false;
    private static volatile DateisystemBeobachterManager instance = null;

    private final EinstellungenDateisystemBeobachter einstellungenDateisystemBeobachter;
    private final WatchService watchService;
    /**
     * Holds the automatically watched directories, and is used by the watcher thread,
     * registration, shutdown and message handling. Registering an already registered directory on
     * the same WatchService returns the same key, so a second watcher on the same directory
     * replaces the first one's entry here.
     */
    private final Map<WatchKey, PfadBeobachter> watchKeyPfadBeobachter = new ConcurrentHashMap<>();
    /**
     * These paths are never registered with the WatchService; their files are handled only when a
     * DateiverarbeitungStartenNachricht with a matching type arrives.
     */
    private final List<PfadBeobachter> pfadBeobachterManuell = new ArrayList<>();
    /**
     * Observers whose renewal failed; erneuereUngueltigeWatchKeys retries every entry on each loop
     * pass.
     */
    private final List<PfadBeobachter> pfadBeobachterMitFehlendemWatchKey = new ArrayList<>();
    /**
     * Stays null unless the constructor flag allowed it and the node is master or runs without
     * master/slave, so null checks are required before use.
     */
    private DateisystemBeobachterManagerNachrichtenEmpfaenger nachrichtenEmpfaenger = null;
    private Thread thread;
    /**
     * Set only by beendeThread and checked at the top of each loop pass of the background thread.
     */
    private boolean threadBeenden = false;

    /**
     * Pairs one watched directory with the watcher that handles its files; a watcher with several
     * directories owns one PfadBeobachter per directory.
     */
    public class PfadBeobachter
    {
        private final Path pfad;
        private final DateisystemBeobachterBasis dateisystemBeobachter;

        public PfadBeobachter(final Path pfad, final DateisystemBeobachterBasis dateisystemBeobachter)
        {
            this.pfad = pfad;
            this.dateisystemBeobachter = dateisystemBeobachter;
        }

        public Path getPfad()
        {
            return pfad;
        }

        public DateisystemBeobachterBasis getDateisystemBeobachter()
        {
            return dateisystemBeobachter;
        }
    }

    /**
     * Only creates the WatchService and optionally the message receiver, and registers no
     * directories yet. An IOException from creating the service propagates to the caller.
     */
    public DateisystemBeobachterManager(final EinstellungenDateisystemBeobachter einstellungenDateisystemBeobachter, final boolean starteNachrichtenempfaenger) throws IOException
    {
        this.einstellungenDateisystemBeobachter = einstellungenDateisystemBeobachter;
        this.watchService = FileSystems.getDefault().newWatchService();
        // The condition is false only when master/slave mode is active and this node is not the
        // master. For example, on an active slave no receiver is started even if
        // starteNachrichtenempfaenger is true.
        if(starteNachrichtenempfaenger && ((Datastore.isMasterSlaveAktiv() && Datastore.isMaster()) || (!Datastore.isMasterSlaveAktiv()))) // Nachrichtenempfaenger nur auf dem Master oder ohne Master/Slave-Betrieb
        {
            nachrichtenEmpfaenger = new DateisystemBeobachterManagerNachrichtenEmpfaenger();
            nachrichtenEmpfaenger.starteNachrichtenBearbeiter();
        }
    }

    /**
     * For HOCHLADEN_ILAB a compatibility watcher from the IlabClient paths is registered first,
     * and the watchers from the settings are registered independently afterwards, so both can be
     * active at the same time.
     */
    public void registriereDateisystemBeobachter(final DateisystemBeobachterTyp typ)
    {
        // iLab Upload im Kompatibilitätsmodus über die Pfade des IlabClient
        if(typ == DateisystemBeobachterTyp.HOCHLADEN_ILAB)
        {
            final IlabClient ilabClient = IlabClient.getInstance();
            final String hochladenPfadEingang = ilabClient.getHochladenPfadEingang();
            final String hochladenPfadAusgang = ilabClient.getHochladenPfadAusgang();
            final String hochladenPfadFertig = ilabClient.getHochladenPfadFertig();
            final String hochladenPfadFehler = ilabClient.getHochladenPfadFehler();
            // With no incoming path configured, no compatibility watcher is created at all.
            if(hochladenPfadEingang != null)
            {
                boolean kompatiblerModus = false;
                // On a system whose separator is ':', the value "/a:/b" yields two entries. One
                // entry that is an existing directory is enough to enable compatibility mode, and
                // invalid entries are logged and skipped.
                for(final String pfadEingang : hochladenPfadEingang.split(File.pathSeparator)) // mehrere Eingangspfade durch path separator getrennt
                {
                    try
                    {
                        if(Files.isDirectory(Paths.get(pfadEingang.trim())))
                        {
                            kompatiblerModus = true;
                        }
                    }
                    catch(final InvalidPathException e)
                    {
                        if(Features.isDebug())
                        {
                            LOG.error(e, e);
                        }
                        else
                        {
                            LOG.error(e);
                        }
                    }
                }
                if(kompatiblerModus)
                {
                    // Creates missing processing, error and finished directories. A failure for
                    // one of them is logged and the others are still tried, so registration goes
                    // on even if a directory could not be created.
                    for(final String pfad : Arrays.asList(hochladenPfadAusgang, hochladenPfadFehler, hochladenPfadFertig))
                    {
                        try
                        {
                            // pfad may be null if the client has not set it; such a path is
                            // skipped here.
                            if(pfad == null)
                            {
                                continue;
                            }
                            final Path path = Paths.get(pfad.trim());
                            if(!Files.isDirectory(path))
                            {
                                Files.createDirectories(path);
                            }
                        }
                        catch(final InvalidPathException | IOException e)
                        {
                            if(Features.isDebug())
                            {
                                LOG.error(e, e);
                            }
                            else
                            {
                                LOG.error(e);
                            }
                        }
                    }
                    // Einstellungen für Kompatibilitätsmodus befüllen
                    final EinstellungenDateisystemBeobachterILabUpload einstellungenILabUpload = new EinstellungenDateisystemBeobachterILabUpload();
                    einstellungenILabUpload.watchFolders = new ArrayList<>();
                    final EinstellungenDateisystemBeobachterILabUpload.WatchFolderSettingsILabUpload watchfolderSettings = einstellungenILabUpload.new WatchFolderSettingsILabUpload();
                    // The unsplit incoming string, possibly holding several separated paths, is
                    // passed on as it is.
                    watchfolderSettings.folderIncoming = hochladenPfadEingang;
                    watchfolderSettings.folderProcessing = hochladenPfadAusgang;
                    watchfolderSettings.folderFinished = hochladenPfadFertig;
                    watchfolderSettings.folderError = hochladenPfadFehler;
                    watchfolderSettings.compatibilityMode = true;
                    einstellungenILabUpload.watchFolders.add(watchfolderSettings);
                    // A new global settings object that holds only this upload configuration is
                    // used instead of the manager's own settings.
                    final EinstellungenDateisystemBeobachter einstellungenGlobal = new EinstellungenDateisystemBeobachter();
                    einstellungenGlobal.watcherILabUpload = einstellungenILabUpload;
                    // Dateisystembeobachter registrieren
                    registriereDateisystemBeobachter(new DateisystemBeobachterILabUpload(einstellungenGlobal, einstellungenILabUpload, watchfolderSettings, typ));
                }
            }
        }
        // Einstellungen
        if(einstellungenDateisystemBeobachter != null)
        {
            // Each case creates one watcher per configured watch folder. A missing section or
            // folder list registers nothing for that type.
            switch(typ)
            {
                case IMPORT_TEMPORAER:
                    if(einstellungenDateisystemBeobachter.watcherTemporaryImport != null && einstellungenDateisystemBeobachter.watcherTemporaryImport.watchFolders != null)
                    {
                        for(final EinstellungenDateisystemBeobachterImportTemporaer.WatchFolderSettingsImportTemporaer wfs : einstellungenDateisystemBeobachter.watcherTemporaryImport.watchFolders)
                        {
                            registriereDateisystemBeobachter(new DateisystemBeobachterImportTemporaer(einstellungenDateisystemBeobachter, einstellungenDateisystemBeobachter.watcherTemporaryImport, wfs, typ));
                        }
                    }
                    break;
                case LABORAUFTRAG:
                    if(einstellungenDateisystemBeobachter.watcherLabOrder != null && einstellungenDateisystemBeobachter.watcherLabOrder.watchFolders != null)
                    {
                        for(final EinstellungenDateisystemBeobachterLaborauftrag.WatchFolderSettingsLaborauftrag wfs : einstellungenDateisystemBeobachter.watcherLabOrder.watchFolders)
                        {
                            registriereDateisystemBeobachter(new DateisystemBeobachterLaborauftragImpl(einstellungenDateisystemBeobachter, einstellungenDateisystemBeobachter.watcherLabOrder, wfs, typ));
                        }
                    }
                    break;
                case LABORAUFTRAG_ERSTELLEN:
                    if(einstellungenDateisystemBeobachter.watcherLabOrderCreate != null && einstellungenDateisystemBeobachter.watcherLabOrderCreate.watchFolders != null)
                    {
                        for(final EinstellungenDateisystemBeobachterLaborauftragErstellen.WatchFolderSettingsLaborauftragErstellen wfs : einstellungenDateisystemBeobachter.watcherLabOrderCreate.watchFolders)
                        {
                            registriereDateisystemBeobachter(new DateisystemBeobachterLaborauftragErstellen(einstellungenDateisystemBeobachter, einstellungenDateisystemBeobachter.watcherLabOrderCreate, wfs, typ));
                        }
                    }
                    break;
                case LABORAUFTRAG_EXPORT:
                    if(einstellungenDateisystemBeobachter.watcherLabOrderExport != null && einstellungenDateisystemBeobachter.watcherLabOrderExport.watchFolders != null)
                    {
                        for(final EinstellungenDateisystemBeobachterLaborauftragExport.WatchFolderSettingsLaborauftragExport wfs : einstellungenDateisystemBeobachter.watcherLabOrderExport.watchFolders)
                        {
                            registriereDateisystemBeobachter(new DateisystemBeobachterLaborauftragExport(einstellungenDateisystemBeobachter, einstellungenDateisystemBeobachter.watcherLabOrderExport, wfs, typ));
                        }
                    }
                    break;
                case GUSBOXMAIL:
                    if(einstellungenDateisystemBeobachter.watcherGusboxMail != null && einstellungenDateisystemBeobachter.watcherGusboxMail.watchFolders != null)
                    {
                        for(final EinstellungenDateisystemBeobachterGusboxMail.WatchFolderSettings wfs : einstellungenDateisystemBeobachter.watcherGusboxMail.watchFolders)
                        {
                            registriereDateisystemBeobachter(new DateisystemBeobachterGusBoxMail(einstellungenDateisystemBeobachter, einstellungenDateisystemBeobachter.watcherGusboxMail, wfs, typ));
                        }
                    }
                    break;
                case EMAIL:
                    if(einstellungenDateisystemBeobachter.watcherEMail != null && einstellungenDateisystemBeobachter.watcherEMail.watchFolders != null)
                    {
                        for(final EinstellungenDateisystemBeobachterEMail.WatchFolderSettings wfs : einstellungenDateisystemBeobachter.watcherEMail.watchFolders)
                        {
                            registriereDateisystemBeobachter(new DateisystemBeobachterEMail(einstellungenDateisystemBeobachter, einstellungenDateisystemBeobachter.watcherEMail, wfs, typ));
                        }
                    }
                    break;
                case HOCHLADEN_ILAB:
                    if(einstellungenDateisystemBeobachter.watcherILabUpload != null && einstellungenDateisystemBeobachter.watcherILabUpload.watchFolders != null)
                    {
                        for(final EinstellungenDateisystemBeobachterILabUpload.WatchFolderSettingsILabUpload wfs : einstellungenDateisystemBeobachter.watcherILabUpload.watchFolders)
                        {
                            registriereDateisystemBeobachter(new DateisystemBeobachterILabUpload(einstellungenDateisystemBeobachter, einstellungenDateisystemBeobachter.watcherILabUpload, wfs, typ));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Registers every type in a fixed order and only then publishes the instance and the flag, so
     * waiting threads never see a half-registered manager. Calling it twice would register every
     * watcher again.
     */
    public void registriereDateisystemBeobachter()
    {
        registriereDateisystemBeobachter(DateisystemBeobachterTyp.IMPORT_TEMPORAER);
        registriereDateisystemBeobachter(DateisystemBeobachterTyp.HOCHLADEN_ILAB);
        registriereDateisystemBeobachter(DateisystemBeobachterTyp.GUSBOXMAIL);
        registriereDateisystemBeobachter(DateisystemBeobachterTyp.EMAIL);
        registriereDateisystemBeobachter(DateisystemBeobachterTyp.LABORAUFTRAG);
        registriereDateisystemBeobachter(DateisystemBeobachterTyp.LABORAUFTRAG_ERSTELLEN);
        registriereDateisystemBeobachter(DateisystemBeobachterTyp.LABORAUFTRAG_EXPORT);
        instance = this;
        initialisiert = true;
    }

    /**
     * True runs the watcher loop on a background thread. False does a single pass over the files
     * already present in the automatically watched directories, without watching for new files.
     */
    public void starteDateisystemBeobachter(final boolean alsThread)
    {
        if(alsThread)
        {
            starteThread();
        }
        else
        {
            verarbeiteVorhandeneDateien();
        }
    }

    private void starteThread()
    {
        thread = new Thread(() ->
            {
                // warten bis der Datastore initialisiert ist
                while(!Datastore.istInitialisiert())
                {
                    if(Features.isDevelop())
                    {
                        LOG.info("warte bis Datastore initialisiert...");
                    }
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch(final InterruptedException e1)
                    {
                        return;
                    }
                }
                try
                {
                    // Adds a further three second pause after the Datastore is ready; an interrupt
                    // here also ends the thread.
                    Thread.sleep(3000);
                }
                catch(final InterruptedException e2)
                {
                    return;
                }
                // zuerst vorhandene Dateien verarbeiten
                verarbeiteVorhandeneDateien();
                // danach Thread-Schleife
                while(!threadBeenden)
                {
                    // Renewal runs before every blocking poll, so a directory that was removed and
                    // then restored is watched again within about one poll period.
                    erneuereUngueltigeWatchKeys();
                    // Auf neue Dateien warten und diese verarbeiten
                    WatchKey watchKey = null;
                    try
                    {
                        // Waits at most 60 seconds for a key. An interrupt from beendeThread, or a
                        // closed service, leads back to the loop condition so that threadBeenden
                        // is checked.
                        watchKey = watchService.poll(60, TimeUnit.SECONDS);
                    }
                    catch(final InterruptedException | ClosedWatchServiceException e3)
                    {
                        continue;
                    }
                    // A quiet minute triggers a full rescan, which picks up files whose events
                    // were lost or arrived while a key was invalid.
                    if(watchKey == null)
                    {
                        // Timeout ohne Ereignis: vorhandene Dateien erneut pruefen
                        verarbeiteVorhandeneDateien();
                        continue;
                    }
                    for(final WatchEvent<?> event : watchKey.pollEvents())
                    {
                        // Overflow events carry no file name and are dropped; the affected files
                        // can only be found by a later rescan.
                        if(!StandardWatchEventKinds.OVERFLOW.equals(event.kind()))
                        {
                            if(event.context() instanceof Path) // sollte eigentlich ein Path sein, hier trotzdem geprueft
                            {
                                final Path pDateiRelativ = (Path)event.context();
                                // The map lookup can return null when the key was cancelled and
                                // removed while its events were still queued; those events are
                                // skipped below.
                                final PfadBeobachter pfadBeobachter = watchKeyPfadBeobachter.get(watchKey);
                                // The key always comes from this service, but the map entry can be
                                // missing if the key was cancelled and removed by
                                // erneuereUngueltigeWatchKeys or beendeDateisystemBeobachter while
                                // events were queued; such events are skipped.
                                if(pfadBeobachter == null)
                                {
                                    continue;
                                }
                                // The event context is relative to the registered directory, so it
                                // is resolved against that directory to get the full path.
                                final Path pDatei = pfadBeobachter.getPfad().resolve(pDateiRelativ);
                                // Skips files that were moved or deleted between the event and its
                                // handling.
                                if(pDatei.toFile().exists())
                                {
                                    verarbeiteDatei(pDatei, pfadBeobachter.getDateisystemBeobachter());
                                }
                            }
                        }
                    }
                    // Without a reset the key would never signal again. If the directory is gone,
                    // the key becomes invalid and is renewed on the next pass.
                    watchKey.reset();
                }
            });
        // The thread name makes this loop identifiable in thread dumps and log output.
        thread.setName("DateisystemBeobachter");
        thread.start();
    }

    /**
     * Starts from a copy of the observers that failed before, so they are retried on every pass.
     * Invalid keys are first collected and cancelled, then removed from the map, and finally their
     * observers are registered again.
     */
    private void erneuereUngueltigeWatchKeys()
    {
        // Ueberpruefen, ob Dateisystem inzwischen veraendert wurde (Verzeichnisse kurz entfernt/umbenannt) und Reload notwendig ist
        final List<WatchKey> watchKeysEntfernen = new ArrayList<>();
        final List<PfadBeobachter> pfadBeobachterErneuern = new ArrayList<>(pfadBeobachterMitFehlendemWatchKey);
        watchKeyPfadBeobachter.forEach((watchKey, pfadBeobachter) ->
            {
                if(!watchKey.isValid())
                {
                    LOG.debug("ungültiger WatchKey wird erneuert für Pfad " + pfadBeobachter.getPfad().toString());
                    watchKeysEntfernen.add(watchKey);
                    pfadBeobachterErneuern.add(pfadBeobachter);
                    watchKey.cancel();
                }
            });
        watchKeysEntfernen.forEach((wk) ->
            {
                watchKeyPfadBeobachter.remove(wk);
            });
        pfadBeobachterErneuern.forEach((pfadBeobachter) ->
            {
                final WatchKey watchKey = registrierePfadBeobachter(pfadBeobachter).orElse(null);
                if(null == watchKey)
                {
                    // The check is needed because failed observers are fed in again from the copy
                    // on every pass and would otherwise be added twice.
                    if(!pfadBeobachterMitFehlendemWatchKey.contains(pfadBeobachter))
                    {
                        pfadBeobachterMitFehlendemWatchKey.add(pfadBeobachter);
                    }
                }
                else
                {
                    // registrierePfadBeobachter has already stored this pair, so this put writes
                    // the same entry again.
                    watchKeyPfadBeobachter.put(watchKey, pfadBeobachter);
                }
            });
    }

    /**
     * Lists only the direct entries of each automatically watched directory, without recursing,
     * and never includes manual observers. The stream is closed by try-with-resources, and an
     * error in one directory is logged while the others are still processed.
     */
    private void verarbeiteVorhandeneDateien()
    {
        watchKeyPfadBeobachter.values().forEach((pfadBeobachter) ->
            {
                try(final Stream<Path> dateienStream = Files.list(pfadBeobachter.getPfad()))
                {
                    dateienStream.forEach((p) -> verarbeiteDatei(p, pfadBeobachter.getDateisystemBeobachter()));
                }
                catch(final Exception e)
                {
                    if(Features.isDebug())
                    {
                        LOG.error(e, e);
                    }
                    else
                    {
                        LOG.error(e);
                    }
                }
            });
    }

    /**
     * Only regular files are passed on; directories are ignored. When the watcher's wait check
     * returns false, the file is left in place and can be handled by a later rescan, and an
     * exception affects only this file.
     */
    private void verarbeiteDatei(final Path datei, final DateisystemBeobachterBasis dateisystemBeobachter)
    {
        if(datei.toFile().isFile())
        {
            try
            {
                if(dateisystemBeobachter.warteBisDateiUebertragenWerdenDarf(datei))
                {
                    dateisystemBeobachter.verarbeiteDatei(datei);
                }
            }
            catch(final Exception e)
            {
                if(Features.isDebug())
                {
                    LOG.error(e, e);
                }
                else
                {
                    LOG.error(e);
                }
            }
        }
    }

    /**
     * Disabled watchers are ignored and manual watchers are only stored. For automatic watchers,
     * an exception from pruefeVerzeichnisse stops the registration of all of that watcher's paths.
     */
    private void registriereDateisystemBeobachter(final DateisystemBeobachterBasis dateisystemBeobachter)
    {
        if(dateisystemBeobachter.isDeaktiviert())
        {
            return;
        }
        if(dateisystemBeobachter.isManuell())
        {
            dateisystemBeobachter.getPfadeUeberwachen().forEach((pPfadUeberwachen) ->
                {
                    try
                    {
                        pfadBeobachterManuell.add(new PfadBeobachter(pPfadUeberwachen, dateisystemBeobachter));
                    }
                    catch(final Exception e1)
                    {
                        if(Features.isDebug())
                        {
                            LOG.error(e1, e1);
                        }
                        else
                        {
                            LOG.error(e1);
                        }
                    }
                });
        }
        else
        {
            try
            {
                dateisystemBeobachter.pruefeVerzeichnisse();
                dateisystemBeobachter.getPfadeUeberwachen().forEach((pPfadUeberwachen) -> registrierePfadBeobachter(new PfadBeobachter(pPfadUeberwachen, dateisystemBeobachter)));
            }
            catch(final Exception e)
            {
                if(Features.isDebug())
                {
                    LOG.error(e, e);
                }
                else
                {
                    LOG.error(e);
                }
            }
        }
    }

    /**
     * Registers for create events only, so changes to existing files raise no event. On failure,
     * for example a missing directory, the error is logged and an empty result is returned.
     */
    private Optional<WatchKey> registrierePfadBeobachter(final PfadBeobachter pfadBeobachter)
    {
        try
        {
            // The service-specific key is the lookup key for events, which is why it is stored in
            // the map right away.
            final WatchKey watchKey = pfadBeobachter.getPfad().register(watchService, StandardWatchEventKinds.ENTRY_CREATE);
            watchKeyPfadBeobachter.put(watchKey, pfadBeobachter);
            return Optional.ofNullable(watchKey);
        }
        catch(final Exception e)
        {
            if(Features.isDebug())
            {
                LOG.error(e, e);
            }
            else
            {
                LOG.error(e);
            }
            return Optional.empty();
        }
    }

    /**
     * Returns each manual type once, in the order it was first found; an empty list means there
     * are no manual watchers.
     */
    public List<DateisystemBeobachterTyp> ermittleDateisystemBeobachterTypenManuell()
    {
        final List<DateisystemBeobachterTyp> dateisystemBeobachterTypenManuell = new ArrayList<>();
        for(final PfadBeobachter pfadBeobachter : pfadBeobachterManuell)
        {
            if(!dateisystemBeobachterTypenManuell.contains(pfadBeobachter.getDateisystemBeobachter().getTyp()))
            {
                dateisystemBeobachterTypenManuell.add(pfadBeobachter.getDateisystemBeobachter().getTyp());
            }
        }
        return dateisystemBeobachterTypenManuell;
    }

    /**
     * Stops the receiver, then cancels all keys and notifies the watchers. Because the
     * notification is sent once per watched directory, a watcher with several directories is
     * notified several times. Manual observers are not notified.
     */
    public void beendeDateisystemBeobachter(final boolean wartenBisBeendet)
    {
        if(nachrichtenEmpfaenger != null)
        {
            nachrichtenEmpfaenger.stoppeNachrichtenBearbeiter();
        }
        final List<WatchKey> watchKeysEntfernen = new ArrayList<>();
        // The second lambda parameter holds the PfadBeobachter, whose watcher receives the stop
        // call.
        watchKeyPfadBeobachter.forEach((watchKey, dateisystemBeobachter) ->
            {
                watchKey.cancel();
                watchKeysEntfernen.add(watchKey);
                dateisystemBeobachter.getDateisystemBeobachter().beendeDateisystembeobachter();
            });
        watchKeysEntfernen.forEach((k) ->
            {
                watchKeyPfadBeobachter.remove(k);
            });
        // beendeThread is called only for a thread that was started and is still running; after a
        // single pass without a thread, there is nothing to stop.
        if(thread != null && thread.isAlive())
        {
            beendeThread();
        }
        if(wartenBisBeendet)
        {
            // Polls every 10 ms until the thread has ended. An interrupt during this wait is only
            // logged and the wait continues.
            while(thread != null && thread.isAlive())
            {
                try
                {
                    Thread.sleep(10);
                }
                catch(final InterruptedException e)
                {
                    LOG.info("unterbrochen (warte auf Beenden)");
                }
            }
        }
    }

    private void beendeThread()
    {
        // The flag is set before the interrupt, so the thread that wakes up already sees it at the
        // loop check.
        threadBeenden = true; // unterbrechen allein reicht nicht, da Schleife sonst neu ausgefuehrt wird
        thread.interrupt();
    }

    /**
     * Reads the static flag, so it becomes true as soon as any instance has finished registering.
     */
    public boolean isInitialisiert()
    {
        return initialisiert;
    }

    /**
     * Lists one type per path rather than distinct types. For example, a manual watcher with two
     * directories shows its type twice. The reply goes back to the sender of the request.
     */
    public void verarbeiteStatusanfrageNachricht(final DateisystemBeobachterStatusanfrageNachricht n)
    {
        final DateisystemBeobachterStatusanfrageAntwortNachricht antwort = new DateisystemBeobachterStatusanfrageAntwortNachricht();
        antwort.setEmpfaenger(n.getSender());
        final List<DateisystemBeobachterTyp> typenManuell = new ArrayList<>();
        for(final PfadBeobachter pfadBeobachter : pfadBeobachterManuell)
        {
            typenManuell.add(pfadBeobachter.getDateisystemBeobachter().getTyp());
        }
        final List<DateisystemBeobachterTyp> typenAutomatisch = new ArrayList<>();
        for(final PfadBeobachter pfadBeobachter : watchKeyPfadBeobachter.values())
        {
            typenAutomatisch.add(pfadBeobachter.getDateisystemBeobachter().getTyp());
        }
        antwort.setDateisystemBeobachterTypenManuell(typenManuell);
        antwort.setDateisystemBeobachterTypenAutomatisch(typenAutomatisch);
        DateisystemBeobachterManagerNachrichtenEmpfaenger.sendeNachricht(antwort);
    }

    /**
     * Runs every manual observer whose type matches the request and merges the results. For
     * example, feedback messages "A" and "B" become "A\nB", with all errors collected. An
     * IOException becomes one error entry and the loop continues, and a reply is sent even when
     * nothing matched.
     */
    public void verarbeiteDateiverarbeitungStartenNachricht(final DateiverarbeitungStartenNachricht n)
    {
        final StringBuilder statusmeldungBuilder = new StringBuilder();
        final List<Fehler> fehlerliste = new ArrayList<>();
        for(final PfadBeobachter pfadBeobachter : pfadBeobachterManuell)
        {
            if(pfadBeobachter.getDateisystemBeobachter() != null && pfadBeobachter.getDateisystemBeobachter().getTyp() == n.getTyp())
            {
                DateisystemBeobachterBasis.DateisystemBeobachterRueckmeldung rueckmeldung = null;
                try
                {
                    rueckmeldung = pfadBeobachter.getDateisystemBeobachter().starteVerarbeitungManuell(pfadBeobachter.getPfad());
                }
                catch(final IOException e)
                {
                    if(Features.isDebug())
                    {
                        LOG.error(e, e);
                    }
                    else
                    {
                        LOG.error(e);
                    }
                    fehlerliste.add(new Fehler(new I18nMeldung(e.getMessage())));
                }
                if(rueckmeldung != null)
                {
                    if(statusmeldungBuilder.length() > 0)
                    {
                        statusmeldungBuilder.append('\n');
                    }
                    statusmeldungBuilder.append(rueckmeldung.getStatusmeldung());
                    fehlerliste.addAll(rueckmeldung.getFehler());
                }
            }
        }
        final DateiverarbeitungDurchgefuehrtNachricht antwort = new DateiverarbeitungDurchgefuehrtNachricht();
        antwort.setEmpfaenger(n.getSender());
        antwort.setStatusmeldung(new I18nMeldung(statusmeldungBuilder.toString()));
        antwort.setFehler(fehlerliste);
        DateisystemBeobachterManagerNachrichtenEmpfaenger.sendeNachricht(antwort);
    }

    /**
     * Returns at once and checks every 100 ms on a daemon thread, so the JVM can exit while it
     * waits. The callback receives manual and automatic observers together, or timeoutErreicht
     * once the time has passed. An interrupt ends the wait without any callback.
     */
    public static void ermittleDateisystembeobachterWennInitialisiert(final DateisystemBeobachterCallback callback, final long timeoutMillis)
    {
        // Methode soll asynchron sein, daher Thread
        final Thread thread = new Thread(() ->
            {
                final long startTimeNs = System.nanoTime();
                while(true)
                {
                    if(instance != null && initialisiert)
                    {
                        final DateisystemBeobachterManager instanz = DateisystemBeobachterManager.getInstance();
                        final List<PfadBeobachter> pfadBeobachter = new ArrayList<>();
                        pfadBeobachter.addAll(instanz.pfadBeobachterManuell);
                        pfadBeobachter.addAll(instanz.watchKeyPfadBeobachter.values());
                        callback.dateisystemBeobachterTypenErmittelt(pfadBeobachter);
                        break;
                    }
                    try
                    {
                        Thread.sleep(100);
                    }
                    catch(final InterruptedException e)
                    {
                        LOG.error(e);
                        break;
                    }
                    // Converts milliseconds to nanoseconds, so 2000 ms becomes 2_000_000_000 ns.
                    // The check follows the sleep, so even a timeout of 0 allows one check for
                    // initialisation first.
                    if(System.nanoTime() - startTimeNs > timeoutMillis*1_000_000L)
                    {
                        callback.timeoutErreicht();
                        break;
                    }
                }
            });
        thread.setName("ermittleDateisystembeobachterWennInitialisiert");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Returns the published instance, or null before registriereDateisystemBeobachter() has
     * finished.
     */
    private static DateisystemBeobachterManager getInstance()
    {
        return instance;
    }
}
