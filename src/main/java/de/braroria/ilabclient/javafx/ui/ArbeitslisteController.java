/*
 * Builds a PDF list of findings (Befund objects) and either opens it in a print preview or prints
 * it at once. The input can be this dialog's filter and column choices, a finding list handed over
 * by the StartController, or the results of a data transfer. All three entry points call
 * erstelleArbeitsliste, which asks before very long lists, sizes the selected columns within 17
 * cm, fills a Befundliste with titles, labels and the receipt-time range, and starts a background
 * Task. In that Task erstellePdfListe completes the title and footer, and erstelleBefundlistePdf
 * turns the Befundliste into JAXB XML, then XSL-FO via the bundled stylesheet, then a temporary
 * PDF via Apache FOP, reporting progress in three steps. For the dialog, onScreenSet loads the
 * stored defaults into the controls. The create button saves the time of the new list, and
 * optionally the chosen defaults, before loading the findings through the StartController.
 */
package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.BefundeZeitfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.Befundfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.Befundliste;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Client;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenArbeitsliste;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenArbeitslisteSpalte;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenLokalBefundliste;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenLokalBefundlisteBenutzerfeld;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenLokalBefundlisteCsv;
import de.braroria.ilabclient.javafx.resources.Resources;
import de.braroria.ilabclient.javafx.tools.CsvErstellung;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabclient.javafx.tools.PDFErstellung;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabclient.javafx.tools.helpers.DatumZeitHelper;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabclient.javafx.ui.dialoge.Fortschrittsdialog;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Optional;
import java.util.Set;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.util.StringConverter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.events.EventFormatter;
import org.apache.fop.events.model.EventSeverity;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;

import tornadofx.control.DateTimePicker;

/**
 * Dialogfenster für die Erstellung der Arbeitsliste/Patholiste
 *
 */
public class ArbeitslisteController implements ControlledScreen {
    private static final Logger LOG = LogManager.getLogger();

    /**
     * Column ids serve as entries of spaltenAnzeigen, as the ids of the PDF columns, and,
     * lower-cased with Locale.GERMAN, as suffixes of the resource keys befundliste.pdf.spalte.*
     * and befundliste.csv.spalte.*.
     */
    private static final String SPALTE_NACHNAME = "nachname";
    private static final String SPALTE_VORNAME = "vorname";
    private static final String SPALTE_GEBURTSDATUM = "geburtsdatum";
    private static final String SPALTE_GRENZWERTINDIKATOR = "grenzwertindikator";
    private static final String SPALTE_ANFORDERUNGSID = "anforderungsID";
    private static final String SPALTE_AUFTRAGSNUMMERLABOR = "auftragsnummerLabor";
    private static final String SPALTE_EINSENDER = "einsender";
    private static final String SPALTE_LANR = "lanr";
    private static final String SPALTE_ABNAHMEDATUM = "abnahmedatum";
    private static final String SPALTE_BERICHTART = "berichtart";
    private static final String SPALTE_BEFUNDART = "befundart";
    private static final String SPALTE_PAP = "pap";
    private static final String SPALTE_BENUTZERFELD = "benutzerfeld";

    /**
     * Passed to setEntwurf in erstellePdfListe, so every list from this class is produced with the
     * draft flag off.
     */
    private static final boolean BEFUNDLISTE_ENTWURF = false;
    private static final boolean BEFUNDLISTE_INTERN = true;

    /**
     * Letzter Zeitpunkt, für den eine Arbeitsliste erstellt wurde. Wenn diese Liste noch nicht ermittelt wurde, ist der Wert {@code null}.
     */
    private LocalDateTime ldtLetzteArbeitsliste = null;

    /**
     * Injected by setStage and read by both buttons, by the tpErweitert height listener and as
     * owner and stage to close for the PDF run, so it must be set before the dialog is used.
     */
    private Stage stage;

    /**
     * Set only by btnAbbrechenGeklickt and never reset in this class, so isAbgebrochen keeps
     * reporting true once cancel was pressed.
     */
    private boolean abgebrochen = false;

    @FXML
    private URL location;

    @FXML
    private ChoiceBox<ClientEinstellungenArbeitsliste.Zeitauswahl> chbZeitauswahl;

    @FXML
    private DateTimePicker dtpZeitauswahl;

    /**
     * Optional upper bound of the time filter; setzeVoreinstellungen empties it each time the
     * screen is shown, so an earlier value never carries over.
     */
    @FXML
    private DateTimePicker dtpZeitauswahlBis;

    @FXML
    private CheckBox chkNurPatho;

    /**
     * The CheckBox children of this grid are the column choices: speichereEinstellungen stores
     * each under its node id, setzeVoreinstellungen finds them again with lookup("#" + id), and
     * ermittleSpalteZuCheckboxId maps the same ids to column ids, so renaming an fx:id affects all
     * three.
     */
    @FXML
    private GridPane gpSpaltenauswahl;

    @FXML
    private CheckBox chkNachname;

    @FXML
    private CheckBox chkVorname;

    @FXML
    private CheckBox chkGeburtsdatum;

    @FXML
    private CheckBox chkGrenzwertindikator;

    @FXML
    private CheckBox chkAnforderungsID;

    @FXML
    private CheckBox chkEinsenderkuerzel;

    @FXML
    private CheckBox chkLANR;

    @FXML
    private CheckBox chkPAP;

    @FXML
    private CheckBox chkBenutzerfeld;

    @FXML
    private CheckBox chkBerichtart;

    @FXML
    private CheckBox chkBefundart;

    @FXML
    private CheckBox chkAuftragsnummerLabor;

    @FXML
    private CheckBox chkAbnahmedatum;

    /**
     * When ticked, the create button also stores the time choice and the column selection as new
     * defaults; initialize disables it on a client that runs master-slave mode without being the
     * master.
     */
    @FXML
    private CheckBox chkAlsVoreinstellung;

    @FXML
    private Button btnErstellen;

    @FXML
    private Button btnAbbrechen;

    @FXML
    private TitledPane tpErweitert;

    @FXML
    void btnAbbrechenGeklickt(final ActionEvent event) {
        // The flag is set before closing so that a caller checking isAbgebrochen once the stage
        // has closed already sees true.
        abgebrochen = true;
        stage.close();
    }

    @FXML
    void btnErstellenGeklickt(final ActionEvent event) {
        final StartController startController = Main.getInstance().getStartController();

        // Saving happens first, so the time of this list becomes the new last-list time even if
        // the user then declines the question about many findings in erstelleArbeitsliste.
        speichereEinstellungen();

        final ObservableList<Befund> olBefunde = startController.ladeBefundliste(erstelleBefundfilter(), false);

        // Passes this dialog's stage both as owner and as the stage to close, so the dialog closes
        // only in the success handler after the preview call; sofortdruck is false and no
        // replacement title is given, so the title gets creation date and time but no suffix.
        erstelleArbeitsliste(olBefunde, chkNurPatho.isSelected(), erstelleListeAnzuzeigenderSpalten(), startController, null, false, stage, stage, null);

    }

    /**
     * Builds the filter from the dialog: the configs of the current user, the two pickers as a
     * SEIT_DATUM range, and the Patho checkbox as the restriction to abnormal findings.
     */
    private Befundfilter erstelleBefundfilter() {
        // Filter für Befundliste ermitteln
        final Befundfilter befundfilter = new Befundfilter();
        // Without the switch below, this config list would exclude every demo finding, since those
        // carry no config.
        befundfilter.setConfigs(Datastore.getInstance().getAllConfigs(Datastore.getInstance().getUser()));
        // Die Demodaten gehören zu keiner Konfiguration
        befundfilter.setOhneConfigFilter(Features.isDemo());

        // The lower bound is whatever the Zeitauswahl choice or the user last put into
        // dtpZeitauswahl, e.g. midnight today for HEUTE.
        final BefundeZeitfilter befundeZeitfilter = new BefundeZeitfilter(BefundeZeitfilter.Typ.SEIT_DATUM);
        befundeZeitfilter.setDatumVon(DatumZeitHelper.konvertiereLocalDateTimeZuDate(dtpZeitauswahl.getDateTimeValue()));
        // The upper bound comes from the "bis" picker, which is empty unless the user filled it
        // after the screen was shown.
        befundeZeitfilter.setDatumBis(DatumZeitHelper.konvertiereLocalDateTimeZuDate(dtpZeitauswahlBis.getDateTimeValue()));
        befundfilter.setZeitfilter(befundeZeitfilter);

        // Temporary findings are left out; the same Patho checkbox that narrows the filter also
        // selects the Patho title later in erstelleArbeitsliste.
        befundfilter.setAuchTemporaereBefunde(false);
        befundfilter.setNurAuffaelligeBefunde(chkNurPatho.isSelected());
        befundfilter.setLdtInhaltModus(Befund.LdtInhaltModus.IMMER_NACHLADEN);
        return befundfilter;
    }

    /**
     * Ermittelt anhand der Auswahl der Checkboxen in den Einstellungen, welche Spalten in der Arbeitsliste angezeigt werden sollen.
     *
     * @return Liste der Spalten-IDs, welche in der Arbeitsliste angezeigt werden sollen.
     */
    private List<String> erstelleListeAnzuzeigenderSpalten() {
        // The order of these checks fixes the column order in the PDF, because
        // erstelleArbeitsliste builds its column list by walking this list in sequence.
        final List<String> spaltenAnzeigen = new ArrayList<>();
        if (chkNachname.isSelected()) {
            spaltenAnzeigen.add(SPALTE_NACHNAME);
        }
        if (chkVorname.isSelected()) {
            spaltenAnzeigen.add(SPALTE_VORNAME);
        }
        if (chkGeburtsdatum.isSelected()) {
            spaltenAnzeigen.add(SPALTE_GEBURTSDATUM);
        }
        if (chkGrenzwertindikator.isSelected()) {
            spaltenAnzeigen.add(SPALTE_GRENZWERTINDIKATOR);
        }
        if (chkAnforderungsID.isSelected()) {
            spaltenAnzeigen.add(SPALTE_ANFORDERUNGSID);
        }
        if (chkAuftragsnummerLabor.isSelected()) {
            spaltenAnzeigen.add(SPALTE_AUFTRAGSNUMMERLABOR);
        }
        if (chkEinsenderkuerzel.isSelected()) {
            spaltenAnzeigen.add(SPALTE_EINSENDER);
        }
        if (chkLANR.isSelected()) {
            spaltenAnzeigen.add(SPALTE_LANR);
        }
        if (chkAbnahmedatum.isSelected()) {
            spaltenAnzeigen.add(SPALTE_ABNAHMEDATUM);
        }
        if (chkBerichtart.isSelected()) {
            spaltenAnzeigen.add(SPALTE_BERICHTART);
        }
        if (chkBefundart.isSelected()) {
            spaltenAnzeigen.add(SPALTE_BEFUNDART);
        }
        // The feature check is needed because setzeVoreinstellungen can tick chkPAP from stored
        // defaults even while initialize has hidden it; without it an invisible choice would still
        // add the column.
        if (Features.isPapSpalteVerfuegbar() && chkPAP.isSelected()) {
            spaltenAnzeigen.add(SPALTE_PAP);
        }
        // Same guard for the user-field column, which initialize hides when no user field is
        // available.
        if (StartController.pruefeObBenutzerfeldVerfuegbar() && chkBenutzerfeld.isSelected()) {
            spaltenAnzeigen.add(SPALTE_BENUTZERFELD);
        }
        return spaltenAnzeigen;
    }

    /**
     * Erstellt ein PDF aus der aktuellen Ergebnisliste.
     * @param titelErsetzen Titel, der statt der vorbestimmten Überschrift verwendet werden soll. Wenn {@code null}, wird der Standard-Titel verwendet.
     * @param olBefunde Befunde, die in der PDF enthalten sein sollen
     * @param spaltenAnzeigen Spalten, die in der PDF enthalten sein sollen
     * @param startController Referenz auf den StartController
     */
    public static void erstelleArbeitslisteVonBefundliste(final String titelErsetzen, final ObservableList<Befund> olBefunde, final List<String> spaltenAnzeigen, final StartController startController) {
        // Uses the main window as owner and passes no stage, so nothing is closed afterwards; a
        // non-null titelErsetzen replaces the whole title, including the creation date and time
        // that erstellePdfListe would otherwise add.
        erstelleArbeitsliste(olBefunde, false, spaltenAnzeigen, startController, null, false, null, startController.getWindow(), titelErsetzen);
    }

    /**
     * Erstellt eine Arbeitsliste mit allen Befunden der Abrufe in der Liste {@code dueErgebnisse} aus der Datenbank und druckt diese Liste direkt.
     * @param dueErgebnisse Ergebnisse der Datenübertragung
     * @param startController StartController
     */
    public static void druckeArbeitslisteAutomatisch(final List<DatenuebertragungErgebnis> dueErgebnisse, final StartController startController) {
        // Liste aus den neuen Befunden erstellen und drucken
        final Befundfilter befundfilter = new Befundfilter();
        // The config filter is off because the findings are chosen by the fetch GUIDs collected
        // below.
        befundfilter.setOhneConfigFilter(true);
        // Collects every fetch GUID of every result, separated by '|'; two results holding one and
        // two GUIDs give a string of three GUIDs with two separators.
        final StringBuilder abrufGuidsBuilder = new StringBuilder();

        String configname = null;
        for (final DatenuebertragungErgebnis dueErgebnis : dueErgebnisse) {
            for (final String abrufGuid : dueErgebnis.getAbrufGuids()) {
                if (abrufGuidsBuilder.length() > 0) {
                    abrufGuidsBuilder.append('|');

                }
                abrufGuidsBuilder.append(abrufGuid);

                // HINWEIS: Allen Befundlisten den Namen der ersten Configgruppe mitgeben, aus der neue Befunde stammen
                if (configname == null || configname.isEmpty()) {
                    // The group name is preferred over the plain config name; since this runs
                    // inside the GUID loop, only results with at least one GUID can supply a name,
                    // and once a non-empty name is found later results do not change it.
                    if (dueErgebnis.getConfignameGruppe() != null) {
                        configname = dueErgebnis.getConfignameGruppe();
                    } else {
                        configname = dueErgebnis.getConfigname();
                    }
                }
            }
        }
        befundfilter.setGuidAbruf(abrufGuidsBuilder.toString());

        // Titel-Ergänzung mit Nennung des Configs, sofern möglich
        String titelSuffix = null;
        if (configname != null) {
            // The stored name is replaced by the config's display name when the current user has a
            // config of that name; otherwise the raw name from the result goes into the suffix.
            final Config config = Datastore.getInstance().getUserConfigByName(configname);
            if (config != null) {
                configname = config.ermittleName();
            }
            titelSuffix = I18nKey.BEFUNDLISTE_PDF_TITEL_ZUM_ABRUF.getMeldung(configname);
        }

        befundfilter.setLdtInhaltModus(Befund.LdtInhaltModus.IMMER_NACHLADEN);
        final ObservableList<Befund> befundliste = startController.ladeBefundliste(befundfilter, false);

        // An empty result builds no list and shows no message, so a transfer without new findings
        // prints nothing.
        if (!befundliste.isEmpty()) {
            // Standardspalten
            final List<String> spaltenAnzeigen = new ArrayList<>(Arrays.asList(SPALTE_NACHNAME, SPALTE_VORNAME, SPALTE_GEBURTSDATUM, SPALTE_GRENZWERTINDIKATOR, SPALTE_ANFORDERUNGSID, SPALTE_AUFTRAGSNUMMERLABOR, SPALTE_EINSENDER,
                    SPALTE_LANR, SPALTE_BERICHTART, SPALTE_BEFUNDART));

            // Spalten entfernen, die deaktiviert sind
            final ClientEinstellungenArbeitsliste voreinstellungen = Datastore.getInstance().getClient().getEinstellungen().getArbeitsliste();
            // Starts from a fixed default set that omits Abnahmedatum, PAP and Benutzerfeld, then
            // drops every column the stored defaults mark as not visible; stored entries are
            // checkbox ids and are mapped first, and visible entries never add columns beyond the
            // default set.
            for (final ClientEinstellungenArbeitslisteSpalte einstellungenSpalte : voreinstellungen.getSpalten()) {
                if (!einstellungenSpalte.isSichtbar()) {
                    spaltenAnzeigen.remove(ermittleSpalteZuCheckboxId(einstellungenSpalte.getId()));
                }
            }

            // Sofortdruck is true and no stage is given, so the finished PDF goes to the printer
            // without a preview.
            erstelleArbeitsliste(befundliste, false, spaltenAnzeigen, startController, titelSuffix, true, null, startController.getWindow(), null);
        }
    }

    /**
     * Shared builder for all entry points. It works on the calling thread up to starting the Task:
     * it asks before large lists, fills the Befundliste with title, group texts, sized and
     * labelled columns and the receipt-time range, then renders the PDF in a background thread
     * while a progress dialog is shown. The success handler either prints or opens the preview.
     */
    private static void erstelleArbeitsliste(final ObservableList<Befund> olBefunde, final boolean nurPatho, final List<String> spaltenAnzeigen, final StartController startController, final String titelSuffix,
            final boolean sofortdruck, final Stage stageSchliessen, final Window owner, final String titelErsetzen) {
        // Lists above StartController.ANZAHL_BEFUNDE_VIELE need a synchronous yes/no answer whose
        // default is No; declining returns before any PDF work or thread starts.
        if (olBefunde.size() > StartController.ANZAHL_BEFUNDE_VIELE) {
            if (!Dialog.frageSync(Dialog.JA_NEIN_DEFAULT_NEIN, I18nKey.BEFUNDLISTE_PDF_DIALOG_VIELE_BEFUNDE.getMeldung(StartController.ANZAHL_BEFUNDE_VIELE), null, owner)) {
                return;
            }
        }

        final Befundliste befundliste = new Befundliste();
        befundliste.setTextLeer(I18nKey.BEFUNDLISTE_PDF_LEER.getMeldung());

        final ClientEinstellungen clientEinstellungen = Datastore.getInstance().getClient().getEinstellungen();
        // The group criterion and both group texts are set only when grouping is active, so an
        // ungrouped table carries no group labels.
        if (clientEinstellungen.getArbeitslisteGruppierenAktiv()) {
            befundliste.getTabelle().setGruppierkriterium(clientEinstellungen.getArbeitslisteGruppierenKriterium());
            befundliste.setTextGruppeEinsender(I18nKey.BEFUNDLISTE_PDF_GRUPPE_EINSENDER.getMeldung());
            befundliste.setTextGruppeLanr(I18nKey.BEFUNDLISTE_PDF_GRUPPE_LANR.getMeldung());
        }

        befundliste.setBefunde(olBefunde);
        // This title is only the base; erstellePdfListe later appends the creation date and time
        // and an optional suffix, unless a replacement title is given.
        if (nurPatho) {
            befundliste.setTitel(I18nKey.BEFUNDLISTE_PDF_TITEL_PATHOLISTE.getMeldung());
        } else {
            befundliste.setTitel(I18nKey.BEFUNDLISTE_PDF_TITEL_ARBEITSLISTE.getMeldung());
        }

        // Breite der Spalten festlegen
        double breiteMax = 17.0;
        // All widths are in centimetres, since setzeBreite writes them with a cm unit; the base
        // widths of the shown columns are summed here and the rest of the 17 cm is given to
        // selected text columns.
        double breiteVerwendet = 0.0;
        double breiteSpalteNachname = 2.0;
        double breiteSpalteVorname = 2.0;
        final double breiteSpalteGeburtsdatum = 1.5;
        final double breiteSpalteGrenzwertindikator = 0.4;
        final double breiteSpaltePAP = 1.7;
        final double breiteSpalteBenutzerfeld = 1.7;
        double breiteSpalteAnforderungsID = 1.26;
        double breiteSpalteAuftragsnummerLabor = 2.5;
        final double breiteSpalteEinsenderkuerzel = 1.7;
        final double breiteSpalteLANR = 1.9;
        final double breiteSpalteAbnahmedatum = 1.5;
        final double breiteSpalteBerichtart = 0.8;
        final double breiteSpalteBefundart = 0.6;

        // Example with the ten default columns of druckeArbeitslisteAutomatisch: 2 + 2 + 1.5 + 0.4
        // + 1.26 + 2.5 + 1.7 + 1.9 + 0.8 + 0.6 = 14.66 cm used.
        if (spaltenAnzeigen.contains(SPALTE_NACHNAME)) {
            breiteVerwendet += breiteSpalteNachname;
        }
        if (spaltenAnzeigen.contains(SPALTE_VORNAME)) {
            breiteVerwendet += breiteSpalteVorname;
        }
        if (spaltenAnzeigen.contains(SPALTE_GEBURTSDATUM)) {
            breiteVerwendet += breiteSpalteGeburtsdatum;
        }
        if (spaltenAnzeigen.contains(SPALTE_GRENZWERTINDIKATOR)) {
            breiteVerwendet += breiteSpalteGrenzwertindikator;
        }
        if (spaltenAnzeigen.contains(SPALTE_PAP)) {
            breiteVerwendet += breiteSpaltePAP;
        }
        if (spaltenAnzeigen.contains(SPALTE_BENUTZERFELD)) {
            breiteVerwendet += breiteSpalteBenutzerfeld;
        }
        if (spaltenAnzeigen.contains(SPALTE_ANFORDERUNGSID)) {
            breiteVerwendet += breiteSpalteAnforderungsID;
        }
        if (spaltenAnzeigen.contains(SPALTE_AUFTRAGSNUMMERLABOR)) {
            breiteVerwendet += breiteSpalteAuftragsnummerLabor;
        }
        if (spaltenAnzeigen.contains(SPALTE_EINSENDER)) {
            breiteVerwendet += breiteSpalteEinsenderkuerzel;
        }
        if (spaltenAnzeigen.contains(SPALTE_LANR)) {
            breiteVerwendet += breiteSpalteLANR;
        }
        if (spaltenAnzeigen.contains(SPALTE_ABNAHMEDATUM)) {
            breiteVerwendet += breiteSpalteAbnahmedatum;
        }
        if (spaltenAnzeigen.contains(SPALTE_BERICHTART)) {
            breiteVerwendet += breiteSpalteBerichtart;
        }
        if (spaltenAnzeigen.contains(SPALTE_BEFUNDART)) {
            breiteVerwendet += breiteSpalteBefundart;
        }

        // Clamped at zero so an overfull selection keeps its base widths and no column shrinks;
        // all 13 columns sum to 19.56 cm, leaving 0 spare.
        final double breiteVerfuegbar = Math.max(0, breiteMax - breiteVerwendet);

        // Only the first matching rule gets the spare width: names plus request id, names plus lab
        // order number, both numbers, one number, or just the names. With 2.34 cm spare from the
        // ten-column example, Vorname, Nachname and AnforderungsID gain 0.78 cm each, giving 2.78,
        // 2.78 and 2.04 cm. If no rule matches, the spare width stays unused.
        if (spaltenAnzeigen.contains(SPALTE_VORNAME) && spaltenAnzeigen.contains(SPALTE_NACHNAME) && spaltenAnzeigen.contains(SPALTE_ANFORDERUNGSID)) {
            breiteSpalteVorname += breiteVerfuegbar / 3.0;
            breiteSpalteNachname += breiteVerfuegbar / 3.0;
            breiteSpalteAnforderungsID += breiteVerfuegbar / 3.0;
        } else if (spaltenAnzeigen.contains(SPALTE_VORNAME) && spaltenAnzeigen.contains(SPALTE_NACHNAME) && spaltenAnzeigen.contains(SPALTE_AUFTRAGSNUMMERLABOR)) {
            breiteSpalteVorname += breiteVerfuegbar / 3.0;
            breiteSpalteNachname += breiteVerfuegbar / 3.0;
            breiteSpalteAuftragsnummerLabor += breiteVerfuegbar / 3.0;
        } else if (spaltenAnzeigen.contains(SPALTE_ANFORDERUNGSID) && spaltenAnzeigen.contains(SPALTE_AUFTRAGSNUMMERLABOR)) {
            breiteSpalteAnforderungsID += breiteVerfuegbar / 2.0;
            breiteSpalteAuftragsnummerLabor += breiteVerfuegbar / 2.0;
        } else if (spaltenAnzeigen.contains(SPALTE_ANFORDERUNGSID)) {
            breiteSpalteAnforderungsID += breiteVerfuegbar;
        } else if (spaltenAnzeigen.contains(SPALTE_AUFTRAGSNUMMERLABOR)) {
            breiteSpalteAuftragsnummerLabor += breiteVerfuegbar;
        } else if (spaltenAnzeigen.contains(SPALTE_VORNAME) && spaltenAnzeigen.contains(SPALTE_NACHNAME)) {
            breiteSpalteVorname += breiteVerfuegbar / 2.0;
            breiteSpalteNachname += breiteVerfuegbar / 2.0;
        }

        final List<Befundliste.SpaltenDetails> spalten = new ArrayList<>();

        // The SpaltenDetails keep the order of spaltenAnzeigen; an id not covered by the switch
        // still gets its id and label but no width.
        for (final String spalte : spaltenAnzeigen) {
            final Befundliste.SpaltenDetails sd = new Befundliste.SpaltenDetails();

            // Breite setzen
            switch (spalte) {
            case SPALTE_NACHNAME:
                setzeBreite(sd, breiteSpalteNachname);
                break;
            case SPALTE_VORNAME:
                setzeBreite(sd, breiteSpalteVorname);
                break;
            case SPALTE_GEBURTSDATUM:
                setzeBreite(sd, breiteSpalteGeburtsdatum);
                break;
            case SPALTE_ANFORDERUNGSID:
                setzeBreite(sd, breiteSpalteAnforderungsID);
                break;
            case SPALTE_GRENZWERTINDIKATOR:
                setzeBreite(sd, breiteSpalteGrenzwertindikator);
                break;
            case SPALTE_PAP:
                setzeBreite(sd, breiteSpaltePAP);
                break;
            case SPALTE_BENUTZERFELD:
                setzeBreite(sd, breiteSpalteBenutzerfeld);
                // The user-field column takes the locally configured title when one exists, which
                // is why the resource label below is only looked up while the label is still
                // empty.
                ermittleBenutzerfeldTitel().ifPresent(t -> sd.setBezeichnung(t));
                break;
            case SPALTE_AUFTRAGSNUMMERLABOR:
                setzeBreite(sd, breiteSpalteAuftragsnummerLabor);
                break;
            case SPALTE_EINSENDER:
                setzeBreite(sd, breiteSpalteEinsenderkuerzel);
                break;
            case SPALTE_LANR:
                setzeBreite(sd, breiteSpalteLANR);
                break;
            case SPALTE_ABNAHMEDATUM:
                setzeBreite(sd, breiteSpalteAbnahmedatum);
                break;
            case SPALTE_BERICHTART:
                setzeBreite(sd, breiteSpalteBerichtart);
                break;
            case SPALTE_BEFUNDART:
                setzeBreite(sd, breiteSpalteBefundart);
                break;
            default:
                // Sollte niemals eintreten
                break;
            }

            sd.setId(spalte);
            if (CommonHelpers.istNullOderLeer(sd.getBezeichnung())) {
                // The key comes from the lower-cased column id, e.g. anforderungsID gives
                // befundliste.pdf.spalte.anforderungsid; Locale.GERMAN keeps this lowercasing
                // independent of the default locale.
                sd.setBezeichnung(I18n.getMeldung("befundliste.pdf.spalte." + spalte.toLowerCase(Locale.GERMAN)));

                // sofern vorhanden, zusätzlich die CSV-spezifische Bezeichnung
                try {
                    // ResourceBundle.getString throws MissingResourceException for an absent key,
                    // so a column without a CSV label just keeps no CSV alternative; a column
                    // labelled from the user-field title never gets one.
                    final String bezeichnungCsvAlternativ = I18n.getBundle().getString("befundliste.csv.spalte." + spalte.toLowerCase(Locale.GERMAN));
                    if (!CommonHelpers.istNullOderLeer(bezeichnungCsvAlternativ)) {
                        sd.setBezeichnungCsvAlternativ(bezeichnungCsvAlternativ);
                    }
                } catch (final MissingResourceException e) {
                    // kann ignoriert werden, Ersatz wäre null
                }
            }

            spalten.add(sd);
        }
        befundliste.getTabelle().setSpalten(spalten);
        Date datumVon = null;
        Date datumBis = null;
        // Finds the earliest and latest receipt times. A finding without a receipt time is only
        // taken while no bound is known yet, so a null can later be replaced by a real time but
        // never overwrites one.
        for (final Befund befund : olBefunde) {
            if (datumVon == null || befund.getEingangszeitpunkt() != null && befund.getEingangszeitpunkt().before(datumVon)) {
                datumVon = befund.getEingangszeitpunkt();
            }
            if (datumBis == null || befund.getEingangszeitpunkt() != null && befund.getEingangszeitpunkt().after(datumBis)) {
                datumBis = befund.getEingangszeitpunkt();
            }
        }
        // The patterns come from translated resources, so the range texts follow the interface
        // language.
        final DateTimeFormatter datumFormatter = DateTimeFormatter.ofPattern(I18nKey.FORMAT_DATUM.getMeldung());
        final DateTimeFormatter zeitFormatter = DateTimeFormatter.ofPattern(I18nKey.FORMAT_ZEIT.getMeldung());
        // Both bounds are needed; with an empty list or only null receipt times the Befundliste
        // gets no range and erstellePdfListe leaves it out of the footer.
        if (datumVon != null && datumBis != null) {
            befundliste.setDatumVon(datumFormatter.format(DatumZeitHelper.konvertiereDateZuLocalDateTime(datumVon)));
            befundliste.setZeitVon(zeitFormatter.format(DatumZeitHelper.konvertiereDateZuLocalDateTime(datumVon)));
            befundliste.setDatumBis(datumFormatter.format(DatumZeitHelper.konvertiereDateZuLocalDateTime(datumBis)));
            befundliste.setZeitBis(zeitFormatter.format(DatumZeitHelper.konvertiereDateZuLocalDateTime(datumBis)));
        }

        // Erstellung der Befundliste in einem Hintergrund-Thread
        final Task<File> arbeitslisteErstellenTask = new Task<File>() {
            // Runs off the FX thread; the property bridges the 0.0 to 1.0 values set during
            // rendering into Task progress, which the progress dialog can observe because
            // updateProgress may be called from any thread.
            @Override
            public File call() throws InterruptedException {
                // Property für den Fortschritt
                final DoubleProperty fortschrittProperty = new SimpleDoubleProperty();
                fortschrittProperty.addListener((ChangeListener) (observable, oldValue, newValue) -> {
                    updateProgress(((Number) newValue).doubleValue(), 1.0);
                });
                // The layout manager is fetched from the StartController when the Task runs, not
                // when it is built.
                return erstellePdfListe(befundliste, titelErsetzen, titelSuffix, fortschrittProperty, startController.getLayoutverwaltung());
            }
        };

        // Task starten und den Dialog öffnen
        Fortschrittsdialog.zeigeFortschritt(I18nKey.BEFUNDLISTE_PDF_FORTSCHRITT_WIRD_ERSTELLT.getMeldung(), arbeitslisteErstellenTask, owner);

        // Bei erfolgreicher Beendigung der Erstellung des PDF die Anzeige im Dialog PDFAnzeige starten bzw. im Sofortdruckmodus direkt drucken
        arbeitslisteErstellenTask.setOnSucceeded((WorkerStateEvent event) -> {
            // The success handler runs on the FX thread, so windows and dialogs can be opened
            // here; it is registered before the thread below starts, so the Task cannot finish
            // before the handler exists.
            final File pdfDatei = arbeitslisteErstellenTask.getValue();

            final PDFErstellung pdfErstellung = new PDFErstellung(PDFErstellung.Modus.DATEI_DIREKT);
            pdfErstellung.setDateiDirekt(pdfDatei);

            // Missing local list settings or missing CSV settings fall back to a new default
            // EinstellungenLokalBefundlisteCsv, so CsvErstellung always receives a settings
            // object.
            final EinstellungenLokalBefundliste einstellungen = Datastore.getEinstellungenLokal().getReportlist();
            EinstellungenLokalBefundlisteCsv csvEinstellungen = null;
            if (null != einstellungen) {
                csvEinstellungen = einstellungen.getCsv();
            }
            if (null == csvEinstellungen) {
                csvEinstellungen = new EinstellungenLokalBefundlisteCsv();
            }
            final CsvErstellung csvErstellung = new CsvErstellung(befundliste, csvEinstellungen);

            // In direct-print mode the PDF is printed with the main window as parent and no
            // preview; the message of a PDFErstellungException is passed to I18n.getMeldung as a
            // key for the error dialog.
            if (sofortdruck) {
                try {
                    PDFAnzeigeController.druckePDF(pdfErstellung, true, false, startController.getWindow());
                } catch (final PDFErstellung.PDFErstellungException e) {
                    Dialog.zeigeMeldung(Dialog.FEHLER, I18n.getMeldung(e.getMessage()), LOG, owner);
                }
            } else {
                // Anzeige / Druckvorschau öffnen
                if (pdfDatei != null) {
                    // The preview gets both the PDF and a CSV builder for the same Befundliste.
                    PDFAnzeigeController.oeffneDruckvorschau(pdfErstellung, csvErstellung, startController.getWindow());
                }

                // Closing happens only in the preview branch and after the preview call; callers
                // that pass no stage keep their window.
                if (stageSchliessen != null) {
                    stageSchliessen.close();
                }
            }
        });

        // The named thread is started last, after the progress dialog and the success handler are
        // in place.
        final Thread thread = new Thread(arbeitslisteErstellenTask, "ArbeitslisteErstellen");
        thread.start();

    }

    private static void setzeBreite(final Befundliste.SpaltenDetails sd, final double breiteInCm) {
        // Locale.ENGLISH forces a decimal point, e.g. 2.78 becomes "2.78cm", where a German
        // default locale would write a comma.
        sd.setBreite(String.format(Locale.ENGLISH, "%.2fcm", breiteInCm));
    }

    // Ordnet der gespeicherten Checkbox-ID die zugehörige Spalten-ID zu
    private static String ermittleSpalteZuCheckboxId(final String checkboxId) {
        // Stored ids are checkbox fx:ids; null maps to null and an unknown id is returned
        // unchanged, so List.remove in druckeArbeitslisteAutomatisch removes nothing unless that
        // id already is a column id.
        if (checkboxId == null) {
            return null;
        }
        switch (checkboxId) {
        case "chkNachname":
            return SPALTE_NACHNAME;
        case "chkVorname":
            return SPALTE_VORNAME;
        case "chkGeburtsdatum":
            return SPALTE_GEBURTSDATUM;
        case "chkGrenzwertindikator":
            return SPALTE_GRENZWERTINDIKATOR;
        case "chkAnforderungsID":
            return SPALTE_ANFORDERUNGSID;
        case "chkAuftragsnummerLabor":
            return SPALTE_AUFTRAGSNUMMERLABOR;
        case "chkEinsenderkuerzel":
            return SPALTE_EINSENDER;
        case "chkLANR":
            return SPALTE_LANR;
        case "chkAbnahmedatum":
            return SPALTE_ABNAHMEDATUM;
        case "chkBerichtart":
            return SPALTE_BERICHTART;
        case "chkBefundart":
            return SPALTE_BEFUNDART;
        case "chkPAP":
            return SPALTE_PAP;
        case "chkBenutzerfeld":
            return SPALTE_BENUTZERFELD;
        default:
            return checkboxId;
        }
    }

    @FXML
    void initialize() {
        // Lists every Zeitauswahl constant; the converter shows each constant's translated text
        // and blank for null, and fromString returns null because a ChoiceBox has no text input to
        // parse.
        chbZeitauswahl.getItems().addAll(ClientEinstellungenArbeitsliste.Zeitauswahl.values());
        chbZeitauswahl.setConverter(new StringConverter<ClientEinstellungenArbeitsliste.Zeitauswahl>() {
            @Override
            public String toString(final ClientEinstellungenArbeitsliste.Zeitauswahl zeitauswahl) {
                if (null == zeitauswahl) {
                    return "";
                }
                return zeitauswahl.getI18nKey().getMeldung();
            }

            @Override
            public ClientEinstellungenArbeitsliste.Zeitauswahl fromString(final String string) {
                return null;
            }
        });
        // Choosing an entry writes a start time into dtpZeitauswahl; constants other than the two
        // handled leave the picker unchanged.
        chbZeitauswahl.setOnAction(e -> {
            final ClientEinstellungenArbeitsliste.Zeitauswahl eintragAusgewaehlt = chbZeitauswahl.getSelectionModel().getSelectedItem();
            if (null == eintragAusgewaehlt) {
                return;
            }

            switch (eintragAusgewaehlt) {
            case LETZTE_ARBEITSLISTE:
                if (ldtLetzteArbeitsliste != null) {
                    // Setting null first makes the value really change even when the picker
                    // already holds the same time, so JavaFX property listeners and the display
                    // update.
                    dtpZeitauswahl.setDateTimeValue(null);
                    dtpZeitauswahl.setDateTimeValue(ldtLetzteArbeitsliste);
                }
                break;
            case HEUTE:
                dtpZeitauswahl.setDateTimeValue(null);
                // HEUTE means 00:00 at the start of the current day.
                dtpZeitauswahl.setDateTimeValue(LocalDateTime.of(LocalDate.now(), LocalTime.MIN));
                break;
            default:
                break;
            }
        });
        // Both pickers get empty action handlers, so a time the user enters affects only the
        // picker value that erstelleBefundfilter reads.
        dtpZeitauswahl.setOnAction(e -> {
        });
        dtpZeitauswahlBis.setOnAction(e -> {
        });
        // Disabled on a client that runs master-slave mode but is not the master; elsewhere the
        // box stays enabled.
        chkAlsVoreinstellung.setDisable(Datastore.isMasterSlaveAktiv() && !Datastore.isMaster());

        // Stage anpassen, wenn sich die Größe des Panels ändert
        tpErweitert.heightProperty().addListener((ChangeListener<Number>) (obs, oldHeight, newHeight) -> {
            // Expanding or collapsing the advanced pane changes its height and the stage is
            // resized to fit, which needs setStage to have been called.
            stage.sizeToScene();
        });

        // Optionale Spalten
        chkPAP.setVisible(Features.isPapSpalteVerfuegbar());
        // The optional columns are hidden unless their feature is available; the user-field
        // checkbox shows the configured title when there is a non-empty one.
        chkBenutzerfeld.setVisible(StartController.pruefeObBenutzerfeldVerfuegbar());
        ermittleBenutzerfeldTitel().ifPresent(t -> chkBenutzerfeld.setText(t));

        if (!Features.isPapSpalteVerfuegbar() && StartController.pruefeObBenutzerfeldVerfuegbar()) {
            // When PAP is hidden but the user field is shown, the user-field checkbox takes PAP's
            // grid cell, so no gap remains.
            GridPane.setConstraints(chkBenutzerfeld, GridPane.getColumnIndex(chkPAP), GridPane.getRowIndex(chkPAP));
        }
    }

    /**
     * Returns the title from the local user-field settings, empty when those settings are null or
     * the title is null or empty; used for the checkbox text and for the PDF column label.
     */
    private static Optional<String> ermittleBenutzerfeldTitel() {
        final EinstellungenLokalBefundlisteBenutzerfeld benutzerfeldEinstellungen = StartController.ermittleEinstellungenBenutzerfeld();
        if (null != benutzerfeldEinstellungen) {
            return Optional.ofNullable(benutzerfeldEinstellungen.getTitle()).filter(t -> !CommonHelpers.istNullOderLeer(t));
        }
        return Optional.empty();
    }

    /**
     * Setzt die Inhalte der Controls auf die gespeicherten Voreinstellungen. Dabei werden auch der Zeitpunkt der letzten Arbeitsliste aus den Voreinstellungen ermittelt.
     */
    private void setzeVoreinstellungen() {
        final ClientEinstellungenArbeitsliste voreinstellungen = Datastore.getInstance().getClient().getEinstellungen().getArbeitsliste();
        // Each showing reloads the stored time of the last list; if this yields null, onScreenSet
        // falls back to midnight today.
        ldtLetzteArbeitsliste = DatumZeitHelper.konvertiereDateZuLocalDateTime(voreinstellungen.getZeitpunktLetzteArbeitsliste());

        // Zeit-Eingabefeld "bis" leeren
        dtpZeitauswahlBis.setDateTimeValue(null);

        // ChoiceBox gemäß der Voreinstellungen auswählen
        chbZeitauswahl.getSelectionModel().select(voreinstellungen.getVoreinstellungZeitauswahl());

        // Auswahl der zu exportierenden Spalten in den hinterlegten Voreinstellungen entsprechend voreinstellen
        for (final ClientEinstellungenArbeitslisteSpalte einstellungenSpalte : voreinstellungen.getSpalten()) {
            // Looks up each stored id as a node id; entries without a matching CheckBox are
            // skipped, and checkboxes without a stored entry keep their current state.
            final Node node = gpSpaltenauswahl.lookup("#" + einstellungenSpalte.getId());
            if (node instanceof CheckBox) {
                final CheckBox checkBox = (CheckBox) node;
                checkBox.setSelected(einstellungenSpalte.isSichtbar());
            }
        }
    }

    private void speichereEinstellungen() {
        final Client cOriginal = Datastore.getInstance().getClient();
        // Works on a copy of the client and passes copy and original to speichereClient; the time
        // of the last list is always set to now, while time choice and columns are replaced only
        // when chkAlsVoreinstellung is ticked.
        final Client cGeaendert = (Client) CommonHelpers.kopiereObjekt(cOriginal);

        final ClientEinstellungenArbeitsliste einstellungenArbeitsliste = cGeaendert.getEinstellungen().getArbeitsliste();
        einstellungenArbeitsliste.setZeitpunktLetzteArbeitsliste(DatumZeitHelper.konvertiereLocalDateTimeZuDate(LocalDateTime.now()));

        if (chkAlsVoreinstellung.isSelected()) {
            // die Einstellungen zur Zeitauswahl übernehmen
            einstellungenArbeitsliste.setVoreinstellungZeitauswahl(chbZeitauswahl.getSelectionModel().getSelectedItem());

            // ClientEinstellungenArbeitslisteSpalte anhand der gewählten Spalten setzen
            einstellungenArbeitsliste.getSpalten().clear();
            // The column list is cleared and rebuilt from every CheckBox child of the grid,
            // visible or not, each stored with its node id and selected state.
            for (final Node node : gpSpaltenauswahl.getChildren()) {
                if (node instanceof CheckBox) {
                    final CheckBox chkSpalte = (CheckBox) node;
                    einstellungenArbeitsliste.getSpalten().add(new ClientEinstellungenArbeitslisteSpalte(node.getId(), chkSpalte.isSelected()));
                }
            }
        }
        Datastore.getInstance().speichereClient(cGeaendert, cOriginal);
    }

    @Override
    public void setScreensController(final ScreensController screenParent) {
        // Eine Referenz auf das Wrapper-Objekt der vom Benutzer sichtbaren Dialogelemente ist nicht erforderlich
    }

    @Override
    public void onScreenSet() {
        // Each showing starts with the advanced pane collapsed and both pickers using the
        // translated date-time format before the stored defaults are applied.
        tpErweitert.setExpanded(false);

        dtpZeitauswahl.setFormat(I18nKey.FORMAT_DATUM_ZEIT.getMeldung());
        dtpZeitauswahlBis.setFormat(I18nKey.FORMAT_DATUM_ZEIT.getMeldung());

        setzeVoreinstellungen();
        // The fallback is assigned after setzeVoreinstellungen has run, so it serves later choices
        // of LETZTE_ARBEITSLISTE when no time was stored.
        if (ldtLetzteArbeitsliste == null) {
            ldtLetzteArbeitsliste = LocalDateTime.of(LocalDate.now(), LocalTime.MIN);
        }
    }

    @Override
    public void onScreenLeft() {
        // tut nichts
    }

    /**
     * erzeugt eine PDF-Datei aus dem Objekt {@code befundliste}.
     *
     * @param befundliste
     *            eine Instanz eines Befundliste-Objekts mit den Informationen aus den zu druckenden {@code Befund}en
     * @param titelErsetzen
     *            ein String, mit dem der standardmäßige Titel der Arbeitsliste aus den I18n-Hinterlegungen ersetzt werden kann. Wenn {@code null}, wird der
     *            standardmäßige Titel verwendet.
     * @param titelSuffix
     *            Ein optionaler String, der dem standardmäßigen Titel angehängt werden kann
     * @param fortschrittProperty
     *            ein Property, das den Fortschritt der PDF-Erstellung anzeigt. Der Wert muss ein Fließkommawert zwischen {@code 0.0} und {@code 1.0} sein. Kann auch {@code null} sein, wenn kein Fortschritt
     *            angezeigt werden soll.
     * @return das generierte PDF als temporäre Datei
     */
    private static File erstellePdfListe(final Befundliste befundliste, final String titelErsetzen, final String titelSuffix, final DoubleProperty fortschrittProperty, final IlabClientLayoutverwaltung layoutverwaltung) {
        // The count sets the singular or plural wording of the footer below.
        final int anzahl = befundliste.getBefunde().size();

        final DateTimeFormatter dtfDatum = DateTimeFormatter.ofPattern(I18nKey.FORMAT_DATUM.getMeldung());
        final DateTimeFormatter dtfZeit = DateTimeFormatter.ofPattern(I18nKey.FORMAT_ZEIT.getMeldung());
        final String datumErstellt = dtfDatum.format(LocalDateTime.now());
        final String zeitErstellt = dtfZeit.format(LocalDateTime.now());

        String titel;
        if (titelErsetzen != null) {
            titel = titelErsetzen;
        } else {
            // ohne Ersatz: Titel ggf. ergänzen
            titel = (befundliste.getTitel() == null) ? I18nKey.BEFUNDLISTE_PDF_TITEL_BEFUNDLISTE.getMeldung() : befundliste.getTitel();

            // Example: without a replacement, a list titled by erstelleArbeitsliste gets a space
            // and the formatted creation date and time, then, for automatic printing, another
            // space and the config suffix.
            titel += ' ' + MessageFormat.format(I18nKey.BEFUNDLISTE_PDF_TITEL_DATUMZEIT.getMeldung(), datumErstellt, zeitErstellt);

            if (titelSuffix != null && !titelSuffix.isEmpty()) {
                titel += ' ' + titelSuffix;
            }
        }

        befundliste.setTitel(titel);
        befundliste.setTextSeite(I18nKey.BEFUNDLISTE_PDF_SEITE.getMeldung());
        befundliste.setTextSeiteVon(I18nKey.BEFUNDLISTE_PDF_SEITE_VON.getMeldung());

        befundliste.setEntwurf(BEFUNDLISTE_ENTWURF);

        String anzahlDatumZeitVon = "";
        String anzahlDatumZeitBis = "";

        // The "von" part needs both date and time strings; "bis" is added only when it differs in
        // date or time, and its date is dropped when both ends fall on the same day, so a same-day
        // range shows only the end time.
        if (befundliste.getDatumVon() != null && befundliste.getZeitVon() != null) {
            anzahlDatumZeitVon = ' ' + I18nKey.BEFUNDLISTE_PDF_ANZAHL_DATUMZEIT_VON.getMeldung(befundliste.getDatumVon() + ' ', befundliste.getZeitVon());
            if (befundliste.getDatumBis() != null && befundliste.getZeitBis() != null && (!befundliste.getDatumBis().equals(befundliste.getDatumVon()) || !befundliste.getZeitBis().equals(befundliste.getZeitVon()))) {
                // Datum "bis" nur angeben, wenn es vom Datum "von" abweicht
                anzahlDatumZeitBis = ' ' + I18nKey.BEFUNDLISTE_PDF_ANZAHL_DATUMZEIT_BIS.getMeldung((befundliste.getDatumBis().equals(befundliste.getDatumVon())) ? "" : befundliste.getDatumBis() + ' ', befundliste.getZeitBis());
            }
        }
        // Exactly one finding uses the singular word; zero or more than one use the plural.
        final String befundeSingularPlural = anzahl == 1 ? I18nKey.BEFUNDLISTE_PDF_ANZAHL_BEFUND_SINGULAR.getMeldung() : I18nKey.BEFUNDLISTE_PDF_ANZAHL_BEFUND_PLURAL.getMeldung();
        befundliste.setFusszeile(I18nKey.BEFUNDLISTE_PDF_ANZAHL.getMeldung(anzahl, befundeSingularPlural, anzahlDatumZeitVon, anzahlDatumZeitBis));

        // The PAP value is rewritten on each finding held by the Befundliste before marshalling;
        // entferneUnsichtbareTrennzeichen reverses the change.
        for (final Befund befund : befundliste.getBefunde()) {
            befund.setPap(fuegeUnsichtbareTrennzeichenEin(befund.getPap()));
        }

        return erstelleBefundlistePdf(befundliste, fortschrittProperty, layoutverwaltung);
    }

    // Fügt nach jedem Zeichen ein unsichtbares Trennzeichen (Zero Width Space) ein
    private static String fuegeUnsichtbareTrennzeichenEin(final String eingabe) {
        // Null and values shorter than two characters are returned unchanged; otherwise every
        // character except line terminators, which "(.)" does not match, is followed by a
        // zero-width space, e.g. "III" becomes three I's each followed by one, so the renderer may
        // wrap the value inside its narrow column.
        if (null != eingabe && eingabe.length() >= 2) {
            return eingabe.replaceAll("(.)", "$1\u200b");
        }
        return eingabe;
    }

    public static String entferneUnsichtbareTrennzeichen(final String eingabe) {
        // Removes every zero-width space, undoing fuegeUnsichtbareTrennzeichenEin; null is passed
        // through.
        if (null == eingabe) {
            return eingabe;
        }
        return eingabe.replaceAll("\u200b", "");
    }

    /**
     * Führt die eigentliche Erstellung der Befundliste durch.
     *
     * @param befundliste
     *            zu druckende Befundliste
     * @param fortschrittProperty
     *            ein optionaler Progress-Indikator
     * @return das erstellte PDF als temporäre Datei
     */
    private static File erstelleBefundlistePdf(final Befundliste befundliste, final DoubleProperty fortschrittProperty, final IlabClientLayoutverwaltung layoutverwaltung) {
        // Pipeline: Befundliste to XML bytes with JAXB, to XSL-FO bytes with XSLT, to a PDF file
        // with FOP; the intermediate results stay in memory as byte arrays, and each stage catches
        // and logs its exceptions instead of throwing them.
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            final JAXBContext jc = JAXBContext.newInstance(Befundliste.class);
            final Marshaller m = jc.createMarshaller();
            // Formatted output only indents the XML, which also keeps the development copy in
            // befundliste.xml readable.
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            m.marshal(befundliste, outputStream);
        } catch (final JAXBException e) {
            LOG.error(e);
        }

        Datastore.getInstance().getSelectedConfig();

        logZeit("erstelleBefundlistePDF: lade XSLT");

        // XSLT laden
        final StringBuilder xslBuilder = new StringBuilder();
        // The stylesheet is read from the classpath in 8192-character chunks into one String
        // before it is compiled.
        try (final Reader reader = new InputStreamReader(StartController.class.getResourceAsStream('/' + Resources.PACKAGE_PFAD + "/befundliste2fo.xsl"))) {
            char[] buffer = new char[8192];
            int len;
            while (-1 != (len = reader.read(buffer, 0, buffer.length))) {
                xslBuilder.append(buffer, 0, len);
            }
        } catch (final IOException e) {
            LOG.error(e);
        }

        final Source xslt = new StreamSource(new StringReader(xslBuilder.toString()));

        // Erste Stufe: die XML-Daten werden per XSLT (befundliste2fo.xsl) in XSL-FO umgewandelt.
        // Zweite Stufe: das XSL-FO wird mit Apache FOP in ein PDF umgewandelt.

        logZeit("erstelleBefundlistePDF: XSLT-Transformation: Start");
        if (fortschrittProperty != null) {
            // Progress goes 0.33 before XSLT, 0.66 before FOP and 1.0 once FOP is done; the FOP
            // listener may report 1.0 earlier, when the first page has been rendered.
            fortschrittProperty.set(0.33);
        }

        final TransformerFactory tfactory = TransformerFactory.newInstance();
        Transformer ttransformer = null;
        try {
            ttransformer = tfactory.newTransformer(xslt);
        } catch (final TransformerConfigurationException e) {
            LOG.error(e);
        }

        final Source text = new StreamSource(new ByteArrayInputStream(outputStream.toByteArray()));
        final ByteArrayOutputStream xmlFoOutputStream = new ByteArrayOutputStream();
        try {
            ttransformer.transform(text, new StreamResult(xmlFoOutputStream));
        } catch (final TransformerException e) {
            LOG.error(e);
        }

        logZeit("erstelleBefundlistePDF: XSLT-Transformation: Ende");

        // In der Entwicklungsumgebung die XML-Daten zum Debuggen ausgeben
        if (Features.isDevelop()) {
            // In development mode the XML input is written to befundliste.xml relative to the
            // working directory.
            final byte[] bytes = outputStream.toByteArray();
            Helpers.fileWriteAllTextUTF8("befundliste.xml", new String(bytes, StandardCharsets.UTF_8));
        }

        // Konfiguration für FOP aus der fop.xconf
        FopFactory fopFactory = null;
        try (InputStream konfigurationStream = StartController.class.getResourceAsStream('/' + Resources.PACKAGE_PFAD + "/fop.xconf")) {
            // FOP is configured from fop.xconf on the classpath, with the current working
            // directory as base URI for resolving relative paths.
            fopFactory = FopFactory.newInstance(new File(".").toURI(), konfigurationStream);
        } catch (SAXException | IOException e) {
            LOG.error(e);
        }

        // Fehlerliste verhindert, dass Warnungen mehrfach ausgegeben werden
        final Set<String> warnungenGezeigt = new HashSet<>();

        final FOUserAgent foUserAgent = fopFactory.newFOUserAgent();

        // Meldungen von FOP protokollieren
        foUserAgent.getEventBroadcaster().addEventListener(event -> {
            // Maps FOP severities to log levels: INFO only in development mode, WARN, ERROR and
            // FATAL only in development or debug mode, each distinct warning once per PDF since
            // warnungenGezeigt is created per call, and any other severity always as an error.
            final String msg = EventFormatter.format(event);

            final EventSeverity severity = event.getSeverity();
            if (EventSeverity.INFO.equals(severity)) {
                if (Features.isDevelop()) {
                    LOG.info(msg);
                }

                // The exact formatted text of the first-page event is matched; if it never
                // arrives, progress reaches 1.0 only after the transform below.
                if ("Rendered page #1.".equals(msg) && fortschrittProperty != null) {
                    fortschrittProperty.set(1.0);
                }
            } else if (EventSeverity.WARN.equals(severity)) {
                if ((Features.isDevelop() || Features.isDebug()) && !warnungenGezeigt.contains(msg)) {
                    warnungenGezeigt.add(msg);
                    // Es werden nur nicht wiederholte Warnungen ausgegeben
                    LOG.warn(msg);
                }
            } else if (EventSeverity.ERROR.equals(severity)) {
                if (Features.isDevelop() || Features.isDebug()) {
                    LOG.error(msg);
                }
            } else if (EventSeverity.FATAL.equals(severity)) {
                if (Features.isDevelop() || Features.isDebug()) {
                    LOG.fatal(msg);
                }
            } else {
                // Im Zweifelsfall immer anzeigen
                LOG.error(msg);
            }
        });

        // Mit diesen Eingangswerten wird jetzt die PDF erstellt
        final File pdfTempDatei = Helpers.erstelleTemporaereDatei(".pdf");
        // The temporary .pdf file is created up front, and try-with-resources closes the stream
        // into it before the file is returned.
        try (OutputStream out = new BufferedOutputStream(Files.newOutputStream(pdfTempDatei.toPath()))) {
            final byte[] bytes = outputStream.toByteArray();
            if (Features.isDevelop()) {
                Helpers.fileWriteAllTextUTF8("befundliste.xml", new String(bytes, StandardCharsets.UTF_8));
            }

            final Fop fop = fopFactory.newFop("application/pdf", foUserAgent, out);

            final TransformerFactory factory = TransformerFactory.newInstance();
            // Identitäts-Transformation: die FO-Daten werden an FOP übergeben

            final Transformer transformer = factory.newTransformer();
            // A Transformer without stylesheet copies the parsed FO bytes unchanged into FOP's SAX
            // handler, which writes the PDF to out.
            final Source src = new StreamSource(new ByteArrayInputStream(xmlFoOutputStream.toByteArray()));
            final Result res = new SAXResult(fop.getDefaultHandler());

            logZeit("erstelleBefundlistePDF: FOP-Verarbeitung: Start");
            if (fortschrittProperty != null) {
                fortschrittProperty.set(0.66);
            }

            transformer.transform(src, res);

            logZeit("erstelleBefundlistePDF: FOP-Verarbeitung: Ende");
            if (fortschrittProperty != null) {
                fortschrittProperty.set(1.0);
            }
        } catch (IOException | FOPException | TransformerException e) {
            LOG.error(e);
        }
        return pdfTempDatei;
    }

    /**
     * erzeugt eine Zeitmeldung im Logger, ausschließlich im Debugging-Modus
     *
     * @param string
     *            der Inhalt der Meldung
     */
    private static void logZeit(final String string) {
        if (Features.isDebug()) {
            LOG.info(string);
        }
    }

    @Override
    public void setStage(final Stage stage) {
        // Must be called before the dialog is used, since the button handlers and the pane height
        // listener use stage.
        this.stage = stage;
    }

    public boolean isAbgebrochen() {
        return abgebrochen;
    }

    /**
     * Wählt das Checkbox-Feld für die Erstellung nur der Patholiste aus
     */
    public void waehleNurPatho() {
        // Ticking it both restricts the filter to abnormal findings and switches the PDF title to
        // the Patho list.
        chkNurPatho.setSelected(true);
    }
}
