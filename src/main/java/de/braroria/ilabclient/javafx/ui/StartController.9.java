package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.common.datenstrukturen.Betriebssystem;
import de.braroria.ilabclient.common.tools.BetriebssystemHelper;
import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.Updater;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.BefundeZeitfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.Befundfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.Suchparameter;
import de.braroria.ilabclient.javafx.nachrichten.BefundeAktualisierenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.tools.Demodaten;
import de.braroria.ilabclient.javafx.tools.helpers.DatumZeitHelper;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabclient.javafx.ui.dialoge.Fortschrittsdialog;
import de.braroria.ilabclient.javafx.ui.dialoge.SoftwareUpdateDialog;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientupdateschnittstelle.ClientupdateAntwortJson;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StartController implements ControlledScreen
{

    private static final Logger LOG = LogManager.getLogger();

    // Verlinkung zur Parent für den Nachrichtenversand
    private StartControllerNachrichtenschnittstelle nachrichtenschnittstelle = null;

    /**
     * Gibt an, ob das Setzen der Listener an/aus ist
     * (ist beim Ändern der Werte der Komponenten sinnvoll, dabei soll nicht jede Änderung sofort geladen werden.)
     */
    private boolean listenerDeaktiviert = true;

    private boolean eingeschraenkteAnsichtAktiv = false;

    private Befundfilter befundfilterNormaleAnsicht = new Befundfilter();

    private Befundfilter befundfilterEingeschraenkteAnsicht = new Befundfilter();

    /**
     * Voreinstellung der eingeschränkten Ansicht
     */
    private Befundfilter befundfilterEingeschraenkteAnsichtVoreinstellung = new Befundfilter();

    private final BooleanProperty abholenDeaktivierenProperty = new SimpleBooleanProperty(false);

    /**
     * Service zum Speichern der Ansichtseinstellungen
     */
    private AnsichtEinstellungenSpeichernService ansichtEinstellungenSpeichernService;

//
// Verlinkung zu den Steuerelementen aus der FXML-Datei
//

    @FXML
    private ToolBar tbMitte;

    @FXML
    private ResourceBundle resources;

    @FXML // fx:id="vbEingeschraenkteAnsicht"
    private VBox vbEingeschraenkteAnsicht;

    @FXML // fx:id="lblEingeschraenkteAnsicht"
    private Label lblEingeschraenkteAnsicht;

    @FXML // fx:id="tfVorname"
    private TextField tfVorname;

    @FXML // fx:id="tfNachname"
    private TextField tfNachname;

    @FXML // fx:id="tfGeburtsdatum"
    private TextField tfGeburtsdatum;

    @FXML // fx:id="cbBefundeSeit"
    private ChoiceBox<BefundeZeitfilter> cbBefundeSeit;

    @FXML // fx:id="dpBefundeSeit"
    private DatePicker dpBefundeSeit;

    @FXML // fx:id="dpBefundeBis"
    private DatePicker dpBefundeBis;

    @FXML // fx:id="chkAuffaellig"
    private CheckBox chkAuffaellig;

    @FXML // fx:id="chkNeuesteVersion"
    private CheckBox chkNeuesteVersion;

    @FXML // fx:id="chkNurEntfernteBefunde"
    private CheckBox chkNurEntfernteBefunde;

    @FXML // fx:id="tfBenutzerfeld"
    private TextField tfBenutzerfeld;

    @FXML // fx:id="cbBefundtyp"
    private ChoiceBox<Suchparameter.Befundtyp> cbBefundtyp;

    @FXML // fx:id="cbBefundart"
    private ChoiceBox<Suchparameter.Befundart> cbBefundart;

    @FXML // fx:id="cbMarkierung"
    private ChoiceBox<Integer> cbMarkierung;

    @FXML // fx:id="tfAuftrag"
    private TextField tfAuftrag;

    @FXML // fx:id="tfAnforderungsID"
    private TextField tfAnforderungsID;

    @FXML // fx:id="tfEinsender"
    private TextField tfEinsender;

    @FXML // fx:id="tfLanr"
    private TextField tfLanr;

    @FXML // fx:id="cbInhalt"
    private ChoiceBox<String> cbInhalt;

    @FXML // fx:id="tfInhalt"
    private TextField tfInhalt;

    @FXML
    private Label lblAutomatischerAbruf;

    private enum ConfigVorauswahlAktion
    {
        ABRUF_AUSGEWAEHLT,
        FILTER_ZURUECKGESETZT,
        EINGESCHRAENKTE_ANSICHT_AKTIVIERT,
        EINGESCHRAENKTE_ANSICHT_ENTFERNT
    }

//
//    EVENTHANDLER
//


    @FXML
    void menueTeamViewerQuickSupportGeklickt(ActionEvent event)
    {
        if (BetriebssystemHelper.ermittleBetriebssystem() == Betriebssystem.MAC)
        {
            // The paths are relative, so they resolve against the working directory of the client.
            String teamviewerMac = "Teamviewer/TeamViewerQS.app";
            // On macOS the .zip is opened as long as the unpacked .app bundle does not exist.
            if (!Files.exists(Paths.get(teamviewerMac)))
            {
                starteAnwendung("open", teamviewerMac + ".zip");
            } else
            {
                starteAnwendung("open", teamviewerMac);
            }
        } else if (BetriebssystemHelper.ermittleBetriebssystem() == Betriebssystem.WINDOWS)
        {
            starteAnwendung("Teamviewer" + File.separator + "TeamViewerQS.exe");
        } else if (BetriebssystemHelper.ermittleBetriebssystem() == Betriebssystem.LINUX)
        {
            // On Linux the tool is unpacked once from the bundled tar.gz into the Teamviewer
            // folder; later clicks start the unpacked binary directly.
            final String teamviewerLinux = "Teamviewer/teamviewerqs/teamviewer";
            if (!Files.exists(Paths.get(teamviewerLinux)))
            {
                // Archiv im Hintergrund entpacken
                Task<Integer> teamviewerEntpackenTask = new Task<Integer>()
                {
                    @Override
                    public Integer call() throws InterruptedException
                    {
                        return starteAnwendungUndWarte("tar", "-C", "Teamviewer", "-xzf", "Teamviewer/TeamViewerQS.tar.gz");
                    }

                };
                // The progress dialog is registered before the task starts, so it follows the
                // whole unpack run.
                Fortschrittsdialog.zeigeFortschritt(resources.getString("allgemein.entpacken.fortschritt"), teamviewerEntpackenTask, getWindow());

                teamviewerEntpackenTask.setOnSucceeded(ereignis -> _lambda$menueTeamViewerQuickSupportGeklickt$89(teamviewerEntpackenTask, teamviewerLinux, ereignis));

                // The unpacking runs off the FX thread so the UI stays responsive; the success
                // handler then continues on the FX thread.
                final Thread thread = new Thread(teamviewerEntpackenTask, "TeamviewerEntpacken");
                thread.start();

            } else
            {
                starteAnwendung(teamviewerLinux);
            }
        }
    }

    /**
     * Starts the process without waiting for it. A start failure is only logged, and the user gets
     * no message.
     */
    private void starteAnwendung(String... aufruf)
    {
        final ProcessBuilder pb = new ProcessBuilder(aufruf);
        try
        {
            pb.start();
        } catch (final IOException e)
        {
            LOG.error(e);
        }
    }

    /**
     * Startet die Anwendung und wartet auf ihr Ende
     *
     * @param aufruf
     * @return Rückgabewert, -1 bei einem Fehler
     */
    private int starteAnwendungUndWarte(String... aufruf)
    {
        final ProcessBuilder pb = new ProcessBuilder(aufruf);
        try
        {
            // Blocks the calling thread until the process ends, so it must not be called on the FX
            // thread.
            return pb.start().waitFor();
        } catch (IOException | InterruptedException e)
        {
            LOG.error(e);
            // -1 stands for both a start failure and an interruption; the interrupt flag is not
            // restored.
            return -1;

        }

    }

//
//    EVENT-HANDLER FÜR "EINGESCHRÄNKTE ANSICHT"
//

    @FXML
    void btnEingeschraenkteAnsichtEntfernenGeklickt(ActionEvent event)
    {
        eingeschraenkteAnsichtAktiv = false;

        aktualisiereAnzeigeEingeschraenkteAnsicht();
        // The controls must show the normal filter before the list is reloaded, because the reload
        // reads its criteria from them.
        setzeFilterControlsAufBefundfilter(befundfilterNormaleAnsicht, ConfigVorauswahlAktion.EINGESCHRAENKTE_ANSICHT_ENTFERNT);

        // Änderungen am Befundfilter der eingeschränkten Ansicht rückgängig machen
        befundfilterEingeschraenkteAnsicht = (Befundfilter) CommonHelpers.kopiereObjekt(befundfilterEingeschraenkteAnsichtVoreinstellung);

        befundlisteLaden();
    }

    /**
     * Aktualisiert die Anzeige der eingeschränkten Ansicht.
     */
    void aktualisiereAnzeigeEingeschraenkteAnsicht()
    {
        // A height of 0 for both min and max collapses the box when the view is off, so it takes
        // no layout space. Visibility alone would still reserve the space.
        vbEingeschraenkteAnsicht.setMinHeight(eingeschraenkteAnsichtAktiv ? Pane.USE_COMPUTED_SIZE : 0);
        vbEingeschraenkteAnsicht.setMaxHeight(eingeschraenkteAnsichtAktiv ? Pane.USE_COMPUTED_SIZE : 0);
        vbEingeschraenkteAnsicht.setVisible(eingeschraenkteAnsichtAktiv);
    }

    /**
     * Aktiviert die eingeschränkte Ansicht
     *
     * @param sHinweisText Text für den Hinweis auf die eingeschränkte Ansicht
     */
    private void eingeschraenkteAnsichtAktivieren(String sHinweisText)
    {
        eingeschraenkteAnsichtAktiv = true;
        lblEingeschraenkteAnsicht.setText(sHinweisText);

        aktualisiereAnzeigeEingeschraenkteAnsicht();
        // Only the controls change here; the list is not reloaded in this method.
        setzeFilterControlsAufBefundfilter(befundfilterEingeschraenkteAnsichtVoreinstellung, ConfigVorauswahlAktion.EINGESCHRAENKTE_ANSICHT_AKTIVIERT);

    }

    /**
     * Setzt die Filter-Steuerelemente auf die Werte des Befundfilters, ohne dabei die Listener auszulösen
     *
     * @param befundfilter Befundfilter, dessen Werte übernommen werden
     * @param aktion Aktion für die Config-Vorauswahl
     */
    private void setzeFilterControlsAufBefundfilter(Befundfilter befundfilter, ConfigVorauswahlAktion aktion)
    {
        // Listeners check this flag, so every programmatic setText/select below runs without
        // triggering a reload; it is cleared again only at the end of this method.
        listenerDeaktiviert = true;

        tfNachname.setText(befundfilter.getNachname() == null ? "" : befundfilter.getNachname());
        tfVorname.setText(befundfilter.getVorname() == null ? "" : befundfilter.getVorname());

        LocalDate geburtsdatum = null;
        if (befundfilter.getGeburtsdatum() != null)
        {
            SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN);
            // Converts the Date to a LocalDate by formatting it as yyyy-MM-dd and parsing that.
            // The day comes from the default time zone, so a birth date stored as midnight keeps
            // its calendar day.
            geburtsdatum = LocalDate.parse(ymdFormat.format(befundfilter.getGeburtsdatum()));
        }
        // The display pattern comes from the resource bundle, so the text field follows the active
        // locale's date format rather than the ISO form used above.
        DateTimeFormatter geburtsdatumFormatter = DateTimeFormatter.ofPattern(resources.getString("format.datum"));
        String geburtsdatumString = geburtsdatum == null ? "" : geburtsdatumFormatter.format(geburtsdatum);
        tfGeburtsdatum.setText(geburtsdatumString);

        chkAuffaellig.setSelected(befundfilter.isNurAuffaelligeBefunde());
        chkNeuesteVersion.setSelected(befundfilter.isNurAktuelleVersion());
        tfAuftrag.setText(befundfilter.getAuftrag() == null ? "" : befundfilter.getAuftrag());
        tfAnforderungsID.setText(befundfilter.getAnforderungsID() == null ? "" : befundfilter.getAnforderungsID());
        tfEinsender.setText(befundfilter.getEinsender() == null ? "" : befundfilter.getEinsender());
        tfLanr.setText(befundfilter.getLanr() == null ? "" : befundfilter.getLanr());
        cbMarkierung.getSelectionModel().select(befundfilter.getMarkierung());

        // Runs after the text fields and checkboxes are set but before the choice boxes are
        // selected, so the preselection for this action applies to the later selections.
        setzeConfigVorauswahl(aktion);

        if (befundfilter.getBefundtyp() == null)
            cbBefundtyp.getSelectionModel().selectFirst();
        else
            cbBefundtyp.getSelectionModel().select(befundfilter.getBefundtyp());

        if (befundfilter.getBefundart() == null)
            cbBefundart.getSelectionModel().selectFirst();
        else
            cbBefundart.getSelectionModel().select(befundfilter.getBefundart());

        // Without a time filter the last entry of the choice box is selected. The date pickers are
        // then left unchanged, holding whatever values they had before.
        if (befundfilter.getZeitfilter() == null)
        {
            cbBefundeSeit.getSelectionModel().selectLast();
        } else
        {
            cbBefundeSeit.getSelectionModel().select(befundfilter.getZeitfilter());
            // Only the date pickers that are visible for this filter type get a value, so a
            // from-only filter never overwrites the "to" picker.
            BefundzeitfilterSichtbareControls sichtbareControls = BefundzeitfilterSichtbareControls.erstelleVonBefundezeitfilter(befundfilter.getZeitfilter());
            if (sichtbareControls.befundeSeit)
                dpBefundeSeit.setValue(DatumZeitHelper.konvertiereDateZuLocalDate(befundfilter.getZeitfilter().getDatumVon()));
            if (sichtbareControls.befundeBis)
                dpBefundeBis.setValue(DatumZeitHelper.konvertiereDateZuLocalDate(befundfilter.getZeitfilter().getDatumBis()));
            setzeBefundeZeitfilterPrompt(befundfilter.getZeitfilter().getTyp());
        }

        if (befundfilter.getInhaltArt() == null)
            cbInhalt.getSelectionModel().selectFirst();
        else
            cbInhalt.getSelectionModel().select(befundfilter.getInhaltArt());

        tfInhalt.setText(befundfilter.getInhaltWert() == null ? "" : befundfilter.getInhaltWert());
        tfBenutzerfeld.setText(befundfilter.getBenutzerfeld() == null ? "" : befundfilter.getBenutzerfeld());
        chkNurEntfernteBefunde.setSelected(befundfilter.isNurEntfernteBefunde());

        // Listeners are re-enabled only after all controls hold the new filter values, so a
        // following change reloads once with a consistent filter.
        listenerDeaktiviert = false;
    }

    @FXML
    void btnDevDemodatenGenerierenGeklickt(ActionEvent event)
    {
        // Asks for confirmation first; declining leaves the data unchanged.
        if (!Dialog.frageSync(5, "Demodaten wirklich generieren?", null, getWindow()))
            return;

        new Demodaten().generiereDemodaten(2, 100);

        befundlisteLaden();
    }

    public void automatischerAbrufGestartet()
    {
        // Thread-Sicherheit gewährleisten
        Platform.runLater(() -> abholenDeaktivierenProperty.set(true));
    }

    public void automatischerAbrufBeendet(DatenuebertragungErgebnis dueErgebnis, I18nMeldung fehlermeldung, boolean vorschauabruf)
    {
        // Called from the retrieval thread; all UI and property updates are moved to the FX
        // thread.
        Platform.runLater(() ->
        {
            abholenDeaktivierenProperty.set(false);

            befundlisteLaden();

            // A preview retrieval only reloads the list. It shows no notification and does not
            // count as a completed retrieval.
            if (!vorschauabruf)
            {
                SimpleDateFormat sdf = new SimpleDateFormat(resources.getString("format.zeit"), resources.getLocale());

                // Meldungsstring erstellen
                String meldung;
                // A general error message replaces the whole transfer summary, so per-error
                // details appear only when no error message was passed.
                if (fehlermeldung != null)
                {
                    meldung = fehlermeldung.erstelleString();
                } else
                {
                    meldung = dueErgebnis.getStatusmeldung().erstelleString(true);

                    StringBuilder fehlermeldungBuilder = new StringBuilder();
                    for (Fehler fehler : dueErgebnis.getFehlerliste())
                    {
                        // Fehlercodes unter 1000 werden nicht angezeigt
                        if (fehler.getFehlercode() != null && fehler.getFehlercode() < 1000)
                            continue;

                        // Errors are joined one per line and prefixed with their configuration
                        // name when they have one, e.g. "ConfigA: message".
                        if (fehlermeldungBuilder.length() > 0)
                            fehlermeldungBuilder.append('\n');
                        if (fehler.getConfigname() != null)
                            fehlermeldungBuilder.append(fehler.getConfigname()).append(": ");

                        fehlermeldungBuilder.append(fehler.getMeldung().erstelleString());
                    }

                    if (fehlermeldungBuilder.length() > 0)
                        meldung += '\n' + fehlermeldungBuilder.toString();

                }

                if (Datastore.getInstance().getClient().getEinstellungen().getAutostartNotificationActive())
                    Main.zeigeBenachrichtigung("AutomatischerAbruf",
                            MessageFormat.format(resources.getString("automatischer.abruf.benachrichtigung.titel"), sdf.format(new Date())),
                            meldung);

                // The single result is wrapped in a list because the completion handler expects
                // results for several transfers.
                List<DatenuebertragungErgebnis> datenuebertragungErgebnisse = new ArrayList<>();
                datenuebertragungErgebnisse.add(dueErgebnis);
                abrufVollstaendigBeendet(datenuebertragungErgebnisse);
            }
        });
    }

    public void zeigeNaechstenAutomatischenAbruf(Date naechsterAbruf)
    {
        if (naechsterAbruf == null)
        {
            setzeTextAutomatischerAbruf(null);
        } else
        {
            // "EEEE" gives the full weekday name in the bundle's locale. It is replaced by "today"
            // or "tomorrow" when those apply.
            SimpleDateFormat datumFormat = new SimpleDateFormat("EEEE", resources.getLocale());
            SimpleDateFormat zeitFormat = new SimpleDateFormat(resources.getString("format.zeit"), resources.getLocale());

            String datum = datumFormat.format(naechsterAbruf);
            String zeit = zeitFormat.format(naechsterAbruf);

            // The day is taken in the system default time zone, so it matches LocalDate.now()
            // below when deciding between "today" and "tomorrow".
            LocalDate naechsterAbrufLocalDate = LocalDate.from(naechsterAbruf.toInstant().atZone(ZoneId.systemDefault()));
            LocalDate heuteLocalDate = LocalDate.now();
            if (naechsterAbrufLocalDate.equals(heuteLocalDate))
                datum = resources.getString("label.automatischer.abruf.heute");
            else if (naechsterAbrufLocalDate.equals(heuteLocalDate.plusDays(1)))
                datum = resources.getString("label.automatischer.abruf.morgen");

            setzeTextAutomatischerAbruf(MessageFormat.format(resources.getString("label.automatischer.abruf"), datum, zeit));
        }
    }

    public void setzeTextAutomatischerAbruf(String text)
    {
        // The label may be absent if this is called before FXML injection; then the call has no
        // effect.
        if (lblAutomatischerAbruf == null)
            return;

        lblAutomatischerAbruf.setText(text);

        // Label nur in der ToolBar anzeigen, wenn ein Text gesetzt ist
        if (text == null)
        {
            // The label is added to or removed from the toolbar, not just hidden, so an empty
            // label takes no toolbar space.
            if (tbMitte.getItems().contains(lblAutomatischerAbruf))
                tbMitte.getItems().remove(lblAutomatischerAbruf);
        } else if (!tbMitte.getItems().contains(lblAutomatischerAbruf))
        {
            tbMitte.getItems().add(lblAutomatischerAbruf);
        }
    }

    public void zeigeSoftwareUpdateDialog()
    {
        // Thread-Sicherheit gewährleisten
        Platform.runLater(() ->
        {
            ClientupdateAntwortJson updateAntwort = Updater.ladeUpdateAntwortAusDb();
            // No stored update answer or no entry for this platform means no dialog is shown.
            if (null == updateAntwort)
                return;

            ClientupdateAntwortJson.PlattformUpdate update = Updater.ermittleUpdateFuerPlattform(updateAntwort);
            if(null!=update)
            {
                SoftwareUpdateDialog.Auswahl auswahl = zeigeSoftwareUpdateDialog(updateAntwort);
                if (SoftwareUpdateDialog.Auswahl.HERUNTERLADEN == auswahl)
                    nachrichtenschnittstelle.ladeUpdateHerunter();
                else if (SoftwareUpdateDialog.Auswahl.INSTALLIEREN == auswahl)
                {
                    // In master/slave mode the slaves are stopped first. A fixed 5-second wait,
                    // shown in a blocking progress dialog, gives them time to shut down before the
                    // client ends and the installer starts.
                    if (Datastore.isMasterSlaveAktiv())
                    {
                        LOG.info("Slaves werden für Update-Installation beendet");
                        Main.beendeSlaves();
                        // Wartezeit, damit Slaves sicher herunterfahren können
                        Task<Void> task = new Task<>()
                        {

                            @Override
                            protected Void call() throws Exception
                            {
                                TimeUnit.SECONDS.sleep(5);
                                return null;
                            }

                        };
                        Thread t = new Thread(task, "SlavesBeenden");
                        // Daemon thread, so the sleep cannot keep the JVM alive once the client
                        // exits for the update.
                        t.setDaemon(true);
                        t.start();
                        Fortschrittsdialog.zeigeFortschrittUndWarte("Slaves werden beendet", task, getWindow());
                    }

                    // The installer is expected under the "update" work directory with the file
                    // name from the platform update entry.
                    Path updateExe = Datastore.ermittleArbeitsverzeichnis("update").resolve(update.getDateiname());

                    LOG.info("Client wird beendet und Update wird gestartet");
                    List<String> aufrufparameter = new ArrayList<>();
                    // Update parameters are optional; each one gets its placeholders replaced
                    // before the installer is called.
                    if(null!=update.getParameter())
                    {
                        for (String parameter : update.getParameter())
                        {
                            aufrufparameter.add(ersetzeMuster(parameter));
                        }
                    }

                    Updater.beendeIlabClientUndStarteAnwendung(updateExe.toString(), aufrufparameter);
                }
            }
        });
    }

    /**
     * Replaces the {installationsverzeichnis} placeholder with the current working directory and
     * {programmargumente} with the client's start parameters joined by spaces. For example, with
     * "a" and "b" as start parameters, "x {programmargumente}" becomes "x a b".
     */
    private String ersetzeMuster(String parameter)
    {
        return parameter
                .replace("{installationsverzeichnis}", System.getProperty("user.dir"))
                .replace("{programmargumente}",
                        String.join(" ", IlabClient.ermittleStartparameter(true)));

    }

    private SoftwareUpdateDialog.Auswahl zeigeSoftwareUpdateDialog(ClientupdateAntwortJson updateAntwort)
    {
        return new SoftwareUpdateDialog(updateAntwort, getWindow()).getResult();
    }

//
//    NACHRICHTEN AN PARENT ODER DESSEN NACHRICHTENSCHNITTSTELLE
//

    /**
     * Befundstatus verändert und Datenbank speichern anstoßen
     *
     * @param lBefunde Liste der Befunde, deren Status verändert wurde
     * @param bBefundlisteVeraendert Ob sich die Befundliste verändert hat
     */
    private void speichereBefundstatusInDB(List<Befund> lBefunde, boolean bBefundlisteVeraendert)
    {
        // Nachricht erzeugen, die den Datastore auffordert die Befunde zu sichern
        BefundeAktualisierenNachricht nachrichtDatastore = new BefundeAktualisierenNachricht();
        nachrichtDatastore.setBefundlisteVeraendert(bBefundlisteVeraendert);

        for (Befund befund : lBefunde)
        {
            // Each change is an inner-class instance bound to this message and holds only the GUID
            // and the new status of one finding.
            BefundeAktualisierenNachricht.Befundaenderung aenderung = nachrichtDatastore.new Befundaenderung();
            nachrichtDatastore.getBefundaenderungen().add(aenderung);
            aenderung.setGuidBefund(befund.getGuid());
            aenderung.setStatusNeu(befund.getStatus());
        }

        // Addressed to the datastore with no specific instance; the message is sent without
        // waiting for it to be saved.
        nachrichtDatastore.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.DATASTORE, null));

        GuiNachrichtenEmpfaenger.sendeNachricht(nachrichtDatastore);
    }

    public void stoppeAnsichtEinstellungenSpeichernService()
    {
        // The service may not have been created yet; cancelling is then skipped.
        if(ansichtEinstellungenSpeichernService!=null)
            ansichtEinstellungenSpeichernService.cancel();
    }
}
