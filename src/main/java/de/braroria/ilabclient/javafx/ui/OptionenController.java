/*
 * Shows the client settings and the machine-local settings in one options screen, lets the user
 * edit them, and writes them back only when OK is pressed and every check passes. onScreenSet
 * fills the fixed choice lists, takes fresh copies of the Datastore client and its settings,
 * copies every value into the controls through ladeEinstellungen, and then calls the checkbox
 * handlers so that dependent controls are enabled or disabled to match. On OK, optionenSpeichern
 * attaches the edited settings to the client copy, runs validiereEingaben, copies the controls
 * back through uebernehmeEinstellungen, saves through Datastore and sends an
 * EinstellungenGeaendertNachricht. initialize only wires converters, listeners and bindings once.
 * The observable abrufzeiten list drives a grid of rows that is rebuilt on every change, and
 * hmMarkierungen collects marker labels as they are typed.
 */
package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.customization.CustomizationHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.BefundeZeitfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.Suchparameter;
import de.braroria.ilabclient.javafx.datenstrukturen.auswahlliste.FensterStartmodus;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Client;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenAutostart;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenMarkierung;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenPraxisinformationen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenWebsite;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenLokal;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.TeltetixHttpClient;
import de.braroria.ilabclient.javafx.nachrichten.EinstellungenGeaendertNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.UITools;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabclient.javafx.ui.dialoge.PraxisinformationenDialogController;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.awt.print.PrinterJob;
import java.io.File;
import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.PasswordField;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Circle;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import javax.print.PrintService;

import jfxtras.scene.control.CalendarTimeTextField;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Controller fuer die Optionen
 */
public class OptionenController implements ControlledScreen {
    private static final Logger LOG = LogManager.getLogger();

    /**
     * Supplies the key/value pairs for the window start-mode box: the keys become the items, and
     * the values are resource keys looked up by the box's converter.
     */
    private final FensterStartmodus fensterStartmodus = new FensterStartmodus();
    /**
     * Working list of scheduled fetch entries shown as grid rows. Any change to it fires the
     * listener set in initialize, which rebuilds every row, so row widgets never outlive the index
     * they store in their userData.
     */
    private final ObservableList<ClientEinstellungenAutostart> abrufzeiten = FXCollections.observableArrayList();

    /** Enthaelt die Eintragungen fuer die Markierungen nach Eingabe auf dem Gui */
    private final Map<Integer, String> hmMarkierungen = new HashMap<>();
    /** Die Beschreibungen fuer die Auswahllisten */
    private Map<Integer, String> proxySSLTypesMap, proxyAuthSchemesMap, firewallTypesMap, httpsAuthSchemesMap,
            followRedirectsMap, sslProviderMap;

    /**
     * The Datastore's client exactly as fetched in onScreenSet; it is handed to speichereClient
     * together with the edited copy and is not otherwise changed here.
     */
    private Client clientOriginal;
    /**
     * Deep copy of the Datastore client made with kopiereObjekt. ladeEinstellungen reads the fetch
     * times and websites from this copy's settings, and the save writes them back into the same
     * settings object.
     */
    private Client client;
    /**
     * Separately copied settings that every control edits. optionenSpeichern attaches this object
     * to client before anything is written, so the lists stored through client.getEinstellungen()
     * end up in this object as well.
     */
    private ClientEinstellungen clientEinstellungen;
    /**
     * Machine-local settings (master/slave and database path), used as
     * Datastore.getEinstellungenLokal returns them, without kopiereObjekt. They are changed only
     * during a save and then passed to speichereEinstellungenLokal.
     */
    private EinstellungenLokal clientEinstellungenLokal;
    /**
     * Set by the screen framework; used to return to the main screen and to find the owner window
     * for dialogs.
     */
    private ScreensController screensController;

    /**
     * Injected by FXMLLoader with the bundle the screen was loaded with. Every label, converter
     * and dialog text in this controller is looked up in it.
     */
    @FXML
    private ResourceBundle resources;

    @FXML
    private Button btnOK;

    @FXML
    private TabPane tpOptionen;

    @FXML
    private CheckBox chkFenstergroesseFestlegen;

    @FXML
    private CheckBox chkDialogeAutomatischAusblenden;

    @FXML
    private TextField tfDialogCountdown;

    @FXML
    private TextField tfMarkierungBezeichnung1;

    @FXML
    private TextField tfMarkierungBezeichnung2;

    @FXML
    private TextField tfMarkierungBezeichnung3;

    @FXML
    private TextField tfMarkierungBezeichnung4;

    @FXML
    private TextField tfMarkierungBezeichnung5;

    @FXML
    private TextField tfMarkierungBezeichnung6;

    @FXML
    private TextField tfMarkierungBezeichnung7;

    @FXML
    private TextField tfMarkierungBezeichnung8;

    @FXML
    private HBox hbDialogCountdown;

    @FXML
    private ChoiceBox<Integer> cbFensterStartmodus;

    @FXML
    private Label lblFensterbreite;

    @FXML
    private TextField tfFensterbreite;

    @FXML
    private Label lblFensterhoehe;

    @FXML
    private TextField tfFensterhoehe;

    @FXML
    private CheckBox chkAnzeigenAbholen;

    @FXML
    private CheckBox chkAnzeigenUngelesen;

    @FXML
    private CheckBox chkAnzeigenSucheAusblenden;

    @FXML
    private TitledPane tpMarkierungen;

    @FXML
    private GridPane gpMarkierungen;

    @FXML
    private CheckBox chkVoreinstellungenAuffaellig;

    @FXML
    private CheckBox chkVoreinstellungenNeuesteVersion;

    @FXML
    private ChoiceBox<BefundeZeitfilter> cbVoreinstellungenBefundeSeit;

    @FXML
    private ChoiceBox<String> cbVoreinstellungenBerichtart;

    @FXML
    private ChoiceBox<String> cbVoreinstellungenBefundart;

    @FXML
    private CheckBox chkVoreinstellungenEndbefundeUndNachforderungenImmerZeigen;

    @FXML
    private CheckBox chkVoreinstellungenNurBerichteAusAusgewaehlterAbrufkonfigurationZeigen;

    @FXML
    private GridPane gpWebseiten;

    @FXML
    private CheckBox chkWebseitenMitClientOeffnen;

    @FXML
    private TextField tfWebseitenBezeichnung1;

    @FXML
    private TextField tfWebseitenBezeichnung2;

    @FXML
    private TextField tfWebseitenBezeichnung3;

    @FXML
    private TextField tfWebseitenBezeichnung4;

    @FXML
    private TextField tfWebseitenBezeichnung5;

    @FXML
    private TextField tfWebseitenBezeichnung6;

    @FXML
    private TextField tfWebseitenURL1;

    @FXML
    private TextField tfWebseitenURL2;

    @FXML
    private TextField tfWebseitenURL3;

    @FXML
    private TextField tfWebseitenURL4;

    @FXML
    private TextField tfWebseitenURL5;

    @FXML
    private TextField tfWebseitenURL6;

    @FXML
    private TitledPane tpSucheAufServer;

    @FXML
    private GridPane gpSucheAufServer;

    @FXML
    private CheckBox chkSucheAufServerAktiv;

    @FXML
    private CheckBox chkSuchenBefundeSeit;

    @FXML
    private CheckBox chkSuchenEinsender;

    @FXML
    private CheckBox chkSuchenAuftrag;

    @FXML
    private CheckBox chkSuchenBefundart;

    @FXML
    private ChoiceBox<String> cbSuchenBefundart;

    /**
     * Integer spinner; its value factory, range -1 up to Integer.MAX_VALUE, is set in initialize.
     */
    @FXML
    private Spinner<Integer> spSuchenBefundeSeit;

    @FXML
    private CheckBox chkSuchenNurEndbefunde;

    @FXML
    private CheckBox chkSuchenNurNeueBefunde;

    @FXML
    private CheckBox chkSuchenNurEigeneBefunde;

    @FXML
    private CheckBox chkSuchenNurEndbefundeVoreinstellung;

    @FXML
    private CheckBox chkSuchenNurNeueBefundeVoreinstellung;

    @FXML
    private CheckBox chkSuchenNurEigeneBefundeVoreinstellung;

    @FXML
    private CheckBox chkProxyAktiv;

    @FXML
    private CheckBox chkProxyAuto;

    @FXML
    private TextField tfProxyUser;

    @FXML
    private TextField tfProxyServer;

    @FXML
    private TextField tfProxyPort;

    @FXML
    private ChoiceBox<Integer> cbProxySSLType;

    @FXML
    private ChoiceBox<Integer> cbProxyAuthScheme;

    @FXML
    private Label lblProxyUser;

    @FXML
    private Label lblProxyPassword;

    @FXML
    private PasswordField pfProxyPassword;

    @FXML
    private TextField tfFirewallUser;

    @FXML
    private TextField tfFirewallHost;

    @FXML
    private TextField tfFirewallPort;

    @FXML
    private ChoiceBox<Integer> cbFirewallType;

    @FXML
    private PasswordField pfFirewallPassword;

    @FXML
    private CheckBox chkFirewallAktiv;

    @FXML
    private TextField tfHttpsAnmeldungUser;

    @FXML
    private TextField tfHttpsAnmeldungAuthorization;

    @FXML
    private PasswordField pfHttpsAnmeldungPassword;

    @FXML
    private CheckBox chkHttpsAnmeldungAktiv;

    @FXML
    private ChoiceBox<Integer> cbHttpsAnmeldungAuthScheme;

    @FXML
    private CheckBox chkHttpsErweitertAktiv;

    @FXML
    private ChoiceBox<Integer> cbHttpsErweitertSSLProvider;

    @FXML
    private CheckBox chkHttpsErweitertAllowHttpCompression;

    @FXML
    private CheckBox chkHttpsErweitertGUIAvailable;

    @FXML
    private CheckBox chkHttpsErweitertTCPNoDelay;

    @FXML
    private CheckBox chkHttpsErweitertUseInternalSecurityApi;

    @FXML
    private CheckBox chkHttpsErweitertReduceMaxTransferRate;

    @FXML
    private ChoiceBox<Integer> cbHttpsErweitertFollowRedirects;

    @FXML
    private TextField tfHttpsErweitertContentType;

    @FXML
    private CheckBox chkHttpsErweitertSSL2;

    @FXML
    private CheckBox chkHttpsErweitertSSL3;

    @FXML
    private CheckBox chkHttpsErweitertTLS1;

    @FXML
    private CheckBox chkHttpsErweitertTLS11;

    @FXML
    private CheckBox chkHttpsErweitertTLS12;

    @FXML
    private CheckBox chkHttpsErweitertTLS13;

    @FXML
    private TextField tfHttpsErweitertSSLLocalHost;

    @FXML
    private TextField tfHttpsErweitertSSLLocalPort;

    @FXML
    private TextField tfHttpsErweitertTimeout;

    @FXML
    private Tab tabAutomatischerAbruf;

    @FXML
    private CheckBox chkAbrufzeitenAktiv;

    @FXML
    private CheckBox chkAutomatischerAbrufBenachrichtigungAktiv;

    @FXML
    private Label lblAbrufzeitenIntervall;

    /**
     * Its items are the AbrufzeitenIntervallAuswahl entries built in initialize; the chosen
     * entry's wert is saved as the autostart interval.
     */
    @FXML
    private Spinner<AbrufzeitenIntervallAuswahl> spAbrufzeitenIntervall;

    /**
     * Row 0 holds the column headers. Every other row is rebuilt from abrufzeiten by
     * fuelleAbrufzeitenliste.
     */
    @FXML
    private GridPane gpAbrufzeiten;

    @FXML
    private GridPane gpArchiv;

    @FXML
    private GridPane gpErweitertArbeitslisteGruppieren;

    @FXML
    private CheckBox chkErweitertArbeitslisteGruppierenAktiv;

    @FXML
    private CheckBox chkErweitertArbeitslisteAutomatischDrucken;

    @FXML
    private ChoiceBox<String> cbErweitertArbeitslisteGruppierenKriterium;

    @FXML
    private CheckBox chkErweitertPdfAAktiv;

    @FXML
    private GridPane gpProxy;

    @FXML
    private GridPane gpFirewall;

    @FXML
    private GridPane gpHttps;

    @FXML
    private GridPane gpHttpsErweitert;

    @FXML
    private Label lblAbrufzeitenWochentag;

    @FXML
    private Label lblAbrufzeitenVon;

    @FXML
    private Label lblAbrufzeitenBis;

    /**
     * Defined in FXML but removed and added back at the end of each grid rebuild, so it always
     * sits in the row below the last entry.
     */
    @FXML
    private Button btnAbrufzeitenIntervallHinzufuegen;

    @FXML
    private CheckBox chkErweitertKennwoerterObligatorisch;

    @FXML
    private CheckBox chkErweitertKennwoerterStreng;

    @FXML
    private TextField tfErweitertArchivPfad;

    @FXML
    private TitledPane tpExport;

    @FXML
    private TabPane tabPaneExport;

    @FXML
    private Tab tabExportErzeugt;

    @FXML
    private VBox vbExportErzeugt;

    @FXML
    private GridPane gpErweitertAutomatischerExport;

    @FXML
    private TextField tfErweitertAutomatischerExportPfad;

    @FXML
    private CheckBox chkErweitertAutomatischerExportKeineVorlaeufigenBefunde;

    @FXML
    private CheckBox chkErweitertAutomatischerExportNurAuffaelligeBefunde;

    @FXML
    private GridPane gpErweitertAutomatischerExportLaborPdf;

    @FXML
    private TextField tfErweitertAutomatischerExportLaborPdfPfad;

    @FXML
    private CheckBox chkErweitertAutomatischerExportLaborPdfKeineVorlaeufigenBefunde;

    @FXML
    private CheckBox chkErweitertAutomatischerExportLaborPdfNurAuffaelligeBefunde;

    @FXML
    private CheckBox chkErweitertArchivAktiv;

    @FXML
    private CheckBox chkErweitertMasterSlaveAktiv;

    @FXML
    private RadioButton rbMaster;

    @FXML
    private RadioButton rbSlave;

    @FXML
    private GridPane gpMasterSlave;

    @FXML
    private ToggleGroup tgMasterSlave;

    @FXML
    private Label lblAdresseMaster;

    @FXML
    private TextField tfAdresseMaster;

    @FXML
    private Button btnErmittleIPMasterSlave;

    @FXML
    private Button btnMasterSlaveVerbindungenZuruecksetzen;

    @FXML
    private Button btnAlleSlavesBeenden;

    @FXML
    private Label lblPfadDB;

    @FXML
    private TextField tfPfadDB;

    @FXML
    private Button btnWaehleVerzeichnisDB;

    @FXML
    private Button btnWaehleVerzeichnisAutomatischerExport;

    @FXML
    private Button btnWaehleVerzeichnisArchiv;

    @FXML
    private TextField tfErweitertExportDateiname;

    @FXML
    private ChoiceBox<String> cbExportDateinameDatumsformat;

    @FXML
    private ChoiceBox<DateinamenPatternAuswahl> cbExportDateinamePattern;

    @FXML
    private Button btnWaehleVerzeichnisAutomatischerExportLaborPdf;

    @FXML
    private TextField tfErweitertExportLaborPdfDateiname;

    @FXML
    private ChoiceBox<String> cbExportLaborPdfDateinameDatumsformat;

    @FXML
    private ChoiceBox<DateinamenPatternAuswahl> cbExportLaborPdfDateinamePattern;

    @FXML
    private ChoiceBox<Integer> cbErweitertDruckenSchriftgroesse;

    @FXML
    private ChoiceBox<Integer> cbErweitertExportSchriftgroesse;

    @FXML
    private CheckBox chkErweitertUpdatesAutomatischSuchen;

    @FXML
    private ComboBox<Config> cbUpdatesConfig;

    @FXML
    private CheckBox chkErweitertAutomatischerVorschauabrufAktiv;

    @FXML
    private CheckBox chkErweitertStandarddruckerFestlegenAktiv;

    /**
     * Filled in ladeEinstellungen with the names of the print services found at that moment.
     */
    @FXML
    private ComboBox<String> chbErweitertStandarddrucker;

    @FXML
    private Label lblErweitertStandarddruckerNichtVorhanden;

    @FXML
    private HBox hbErweitertStandarddrucker;

    @FXML
    private HBox hbErweitertDruckenMonoUndSchriftgroesse;

    @FXML
    private HBox hbErweitertExportMonoUndSchriftgroesse;

    @FXML
    private CheckBox chkErweitertDruckenMonochrom;

    @FXML
    private CheckBox chkErweitertExportMonochrom;

    @FXML
    private CheckBox chkErweitertDruckenSchriftgroesse;

    @FXML
    private CheckBox chkErweitertExportSchriftgroesse;

    @FXML
    private VBox vbPraxisinformationen;

    @FXML
    private VBox vbDrucken;

    @FXML
    private TitledPane tpPraxisinformationen;

    /**
     * Its items are edited directly by the add, edit, remove and move buttons, then copied into
     * the settings on save.
     */
    @FXML
    private ListView<ClientEinstellungenPraxisinformationen> lvPraxisinformationen;

    @FXML
    private Button btnPraxisinformationenHinzufuegen;

    @FXML
    private Button btnPraxisinformationenBearbeiten;

    @FXML
    private Button btnPraxisinformationenEntfernen;

    @FXML
    private Button btnPraxisinformationenNachOben;

    @FXML
    private Button btnPraxisinformationenNachUnten;

    @FXML
    private Label lblMarkierungFarbe1;

    @FXML
    private Label lblMarkierungFarbe2;

    @FXML
    private Label lblMarkierungFarbe3;

    @FXML
    private Label lblMarkierungFarbe4;

    @FXML
    private Label lblMarkierungFarbe5;

    @FXML
    private Label lblMarkierungFarbe6;

    @FXML
    private Label lblMarkierungFarbe7;

    @FXML
    private Label lblMarkierungFarbe8;

    @FXML
    void btnOKGeklickt(ActionEvent event) {
        // When validation or number parsing fails, the user stays on this screen with the entries
        // intact so they can be corrected.
        if (optionenSpeichern()) {
            screensController.setScreen(IlabClientScreen.MAIN_SCREEN);
        }
    }

    @FXML
    void btnAbbrechenGeklickt(ActionEvent event) {
        // Nothing is written back: the controls are copied into the settings objects only by
        // uebernehmeEinstellungen during a save, and the next onScreenSet reloads every control
        // from the Datastore.
        screensController.setScreen(IlabClientScreen.MAIN_SCREEN);
    }

    @Override
    public void setScreensController(ScreensController screenParent) {
        this.screensController = screenParent;
    }

    @Override
    public void setStage(Stage stage) {
        // leer lassen
    }

    /**
     * Fuehrt die Initialisierung des Controllers durch
     */
    @FXML
    void initialize() {
        // The application name from the customization replaces the {0} placeholder of the resource
        // text.
        chkWebseitenMitClientOeffnen.setText(MessageFormat.format(resources.getString("optionen.webseiten.label.mit.client.oeffnen"),
                CustomizationHelper.getCustomization().getAnwendungsname()));

        // The spinner accepts any whole number from -1 upward; ladeEinstellungen later sets the
        // stored day count as its value.
        spSuchenBefundeSeit.setValueFactory(new SpinnerValueFactory.IntegerSpinnerValueFactory(-1, Integer.MAX_VALUE));

        // A value of 0 means fixed fetch times, and every other value is an interval in minutes.
        // The same wert is formatted into the resource text and saved as the autostart interval.
        ObservableList<AbrufzeitenIntervallAuswahl> abrufzeitenIntervallAuswahlen = FXCollections.observableArrayList();
        abrufzeitenIntervallAuswahlen.add(
                new AbrufzeitenIntervallAuswahl(0, "optionen.automatischer.abruf.spinner.feste.zeiten"));
        abrufzeitenIntervallAuswahlen.add(new AbrufzeitenIntervallAuswahl(15, "optionen.automatischer.abruf.spinner.minuten"));
        abrufzeitenIntervallAuswahlen.add(new AbrufzeitenIntervallAuswahl(30, "optionen.automatischer.abruf.spinner.minuten"));
        abrufzeitenIntervallAuswahlen.add(new AbrufzeitenIntervallAuswahl(60, "optionen.automatischer.abruf.spinner.minuten"));
        abrufzeitenIntervallAuswahlen.add(new AbrufzeitenIntervallAuswahl(120,
                "optionen.automatischer.abruf.spinner.minuten"));

        // The converter's toString formats the entry's resource text with its wert; for example
        // the 30 entry renders the minutes text with {0} replaced by 30.
        SpinnerValueFactory.ListSpinnerValueFactory<AbrufzeitenIntervallAuswahl> spv = new SpinnerValueFactory.ListSpinnerValueFactory<AbrufzeitenIntervallAuswahl>(
                abrufzeitenIntervallAuswahlen);
        spv.setConverter(new StringConverter<AbrufzeitenIntervallAuswahl>() {

            @Override
            public String toString(AbrufzeitenIntervallAuswahl object) {
                if (null == object) {
                    return "";
                }

                return MessageFormat.format(resources.getString(object.getName()), object.getWert());
            }

            @Override
            public AbrufzeitenIntervallAuswahl fromString(String string) {
                // Used by ladeEinstellungen to map a stored interval back to an entry. "60" gives
                // the 60 entry; a number that is not listed, such as "45", falls through to the
                // first entry (fixed times); text that is not a number is logged and also gives
                // the first entry.
                try {
                    int wert = Integer.parseInt(string);
                    for (AbrufzeitenIntervallAuswahl auswahl : abrufzeitenIntervallAuswahlen) {
                        if (auswahl.getWert() == wert) {
                            return auswahl;
                        }
                    }
                } catch (NumberFormatException e) {
                    LOG.error(e);
                }

                return abrufzeitenIntervallAuswahlen.get(0);
            }
        });

        spAbrufzeitenIntervall.setValueFactory(spv);

        // Every add, remove or replace on the list rebuilds the grid. This is what makes the add
        // button and the per-row delete buttons show up on screen, and it renumbers the indices
        // kept in the row widgets after each removal.
        abrufzeiten.addListener((ListChangeListener<ClientEinstellungenAutostart>) (c -> fuelleAbrufzeitenliste()));

        // Adds an empty entry; the list listener then draws a new row for it.
        btnAbrufzeitenIntervallHinzufuegen.setOnAction((e) -> abrufzeiten.add(new ClientEinstellungenAutostart()));

        // Strips every non-digit, so "1a5" becomes "15". The setText call fires this listener
        // again with a matching value, which ends the loop. An empty field is still allowed and
        // makes Integer.parseInt throw during the save, which optionenSpeichern reports as a
        // number error.
        tfDialogCountdown.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue.matches("\\d*")) {
                tfDialogCountdown.setText(newValue.replaceAll("[^\\d]", ""));
            }
        });

        // The lookup maps read by this converter and the ones below are built in
        // ladeEinstellungen, the same place the items are set, so a map exists before any code has
        // to be rendered. A ChoiceBox is not editable, so only toString is ever needed.
        cbProxySSLType.setConverter(new StringConverter<Integer>() {

            @Override
            public String toString(Integer typ) {
                if (null == typ) {
                    return "";
                }

                return proxySSLTypesMap.get(typ);
            }

            @Override
            public Integer fromString(String string) {
                return null;
            }
        });

        cbProxyAuthScheme.setConverter(new StringConverter<Integer>() {

            @Override
            public String toString(Integer typ) {
                if (null == typ) {
                    return "";
                }

                return proxyAuthSchemesMap.get(typ);
            }

            @Override
            public Integer fromString(String string) {
                return null;
            }
        });

        // Translates a stored short name into the display name of the matching Befundtyp through
        // its resource key.
        cbSuchenBefundart.setConverter(new StringConverter<String>() {

            @Override
            public String toString(String nameKurz) {
                if (null == nameKurz) {
                    return "";
                }

                return resources.getString(Suchparameter.holeBefundtypUeberNameKurz(nameKurz).getName());
            }

            @Override
            public String fromString(String string) {
                return null;
            }
        });

        // Unlike the other two short-name boxes, this one resolves the name as a Befundart, not a
        // Befundtyp.
        cbVoreinstellungenBefundart.setConverter(new StringConverter<String>() {

            @Override
            public String toString(String nameKurz) {
                if (null == nameKurz) {
                    return "";
                }

                return resources.getString(Suchparameter.holeBefundartUeberNameKurz(nameKurz).getName());
            }

            @Override
            public String fromString(String string) {
                return null;
            }
        });

        cbVoreinstellungenBerichtart.setConverter(new StringConverter<String>() {

            @Override
            public String toString(String nameKurz) {
                if (null == nameKurz) {
                    return "";
                }

                return resources.getString(Suchparameter.holeBefundtypUeberNameKurz(nameKurz).getName());
            }

            @Override
            public String fromString(String string) {
                return null;
            }
        });

        // Shows the filter's own localized description, not a resource lookup by key.
        cbVoreinstellungenBefundeSeit.setConverter(new StringConverter<BefundeZeitfilter>() {

            @Override
            public String toString(BefundeZeitfilter bzf) {
                if (null == bzf) {
                    return "";
                }

                return bzf.getBeschreibung().getMeldung();
            }

            @Override
            public BefundeZeitfilter fromString(String string) {
                return null;
            }
        });

        // The mode key is mapped to its resource key through fensterStartmodus, and that key is
        // then translated.
        cbFensterStartmodus.setConverter(new StringConverter<Integer>() {

            @Override
            public String toString(Integer modus) {
                if (null == modus) {
                    return "";
                }

                return resources.getString(fensterStartmodus.holeAuswahlelement(modus).getValue());
            }

            @Override
            public Integer fromString(String string) {
                return null;
            }
        });

        // The resource key is built from a fixed prefix plus the id, so "lanr" becomes
        // "optionen.erweitert.arbeitsliste.gruppieren.kriterium.lanr". If the bundle lacks that
        // key, the raw id is shown instead of throwing.
        cbErweitertArbeitslisteGruppierenKriterium.setConverter(new StringConverter<String>() {

            @Override
            public String toString(String kriteriumId) {
                if (null == kriteriumId) {
                    return "";
                }

                try {
                    return resources.getString("optionen.erweitert.arbeitsliste.gruppieren.kriterium." + kriteriumId);
                } catch (MissingResourceException e) {
                    return kriteriumId;
                }
            }

            @Override
            public String fromString(String string) {
                return null;
            }
        });

        // Firewall codes are shown by their names in firewallTypesMap.
        cbFirewallType.setConverter(new StringConverter<Integer>() {

            @Override
            public String toString(Integer key) {
                if (null == key) {
                    return "";
                }

                return firewallTypesMap.get(key);
            }

            @Override
            public Integer fromString(String string) {
                return null;
            }
        });

        cbHttpsAnmeldungAuthScheme.setConverter(new StringConverter<Integer>() {

            @Override
            public String toString(Integer key) {
                if (null == key) {
                    return "";
                }

                return httpsAuthSchemesMap.get(key);
            }

            @Override
            public Integer fromString(String string) {
                return null;
            }
        });

        // Provider codes are shown through sslProviderMap, in which code 0 is labelled
        // "Automatic".
        cbHttpsErweitertSSLProvider.setConverter(new StringConverter<Integer>() {

            @Override
            public String toString(Integer key) {
                if (null == key) {
                    return "";
                }

                return sslProviderMap.get(key);
            }

            @Override
            public Integer fromString(String string) {
                return null;
            }
        });

        cbHttpsErweitertFollowRedirects.setConverter(new StringConverter<Integer>() {

            @Override
            public String toString(Integer key) {
                if (null == key) {
                    return "";
                }

                return followRedirectsMap.get(key);
            }

            @Override
            public Integer fromString(String string) {
                return null;
            }
        });

        // Both filename pattern boxes share the same kind of converter, which shows the localized
        // label. The placeholder text itself is inserted only by the add-pattern buttons.
        for (ChoiceBox<DateinamenPatternAuswahl> cbDateinamePattern : Arrays.asList(cbExportDateinamePattern,
                cbExportLaborPdfDateinamePattern)) {
            cbDateinamePattern.setConverter(new StringConverter<DateinamenPatternAuswahl>() {

                @Override
                public String toString(DateinamenPatternAuswahl pattern) {
                    if (null == pattern) {
                        return "";
                    }

                    return resources.getString(pattern.getBezeichnung());
                }

                @Override
                public DateinamenPatternAuswahl fromString(String string) {
                    return null;
                }
            });
        }

        // Renders a missing value as "8", the smallest of the 8, 10 and 12 choices set in
        // onScreenSet. One instance serves both the print and the export box.
        StringConverter<Integer> schriftgroessenConverter = new StringConverter<Integer>() {

            @Override
            public String toString(Integer obj) {
                String returnValue = "8";
                if (null != obj) {
                    returnValue = String.valueOf(obj);
                }

                return returnValue;
            }

            @Override
            public Integer fromString(String string) {
                return null;
            }
        };

        cbErweitertDruckenSchriftgroesse.setConverter(schriftgroessenConverter);
        cbErweitertExportSchriftgroesse.setConverter(schriftgroessenConverter);

        // Binding managed to visible makes the hidden pane take no layout space; its visibility is
        // set at the end of onScreenSet.
        tpPraxisinformationen.managedProperty().bind(tpPraxisinformationen.visibleProperty());
        tpMarkierungen.setExpanded(false);
        tpPraxisinformationen.setExpanded(false);

        lvPraxisinformationen.setOnMouseClicked(event -> {
            // A double click opens the same edit dialog as the edit button, but only when a row
            // has focus; the edit handler itself acts on the selected item.
            if (event.getClickCount() == 2 && lvPraxisinformationen.getFocusModel().getFocusedIndex() != -1) {
                btnPraxisinformationenBearbeitenGeklickt(null);
            }
        });

        // The four list buttons stay disabled while nothing is selected.
        btnPraxisinformationenBearbeiten.disableProperty().bind(
                lvPraxisinformationen.getSelectionModel().selectedItemProperty().isNull());
        btnPraxisinformationenEntfernen.disableProperty().bind(
                lvPraxisinformationen.getSelectionModel().selectedItemProperty().isNull());
        btnPraxisinformationenNachOben.disableProperty().bind(
                lvPraxisinformationen.getSelectionModel().selectedItemProperty().isNull());
        btnPraxisinformationenNachUnten.disableProperty().bind(
                lvPraxisinformationen.getSelectionModel().selectedItemProperty().isNull());

        // When the workaround flag is set, this box is locked. ladeEinstellungen then shows it
        // unchecked, and uebernehmeEinstellungen skips it so the stored value is kept.
        if (TeltetixHttpClient.WORKAROUND_GUI_AVAILABLE_AKTIV) {
            chkHttpsErweitertGUIAvailable.setDisable(true);
        }

        // Whether the server-search pane is shown depends on Features.isDevelop(), passed to
        // StartController.zeigeControlManaged.
        StartController.zeigeControlManaged(tpSucheAufServer, Features.isDevelop());
    }

    /**
     * Laedt die Optionen aus den Einstellungen in die Eingabefelder
     */
    private void ladeEinstellungen() {
        // Copies every setting into its control; onScreenSet must call it before the checkbox
        // handlers so they see the loaded states. The fixed-size box is checked only when both
        // stored sizes are positive; for example -800 and -600 leave it unchecked, while the size
        // fields below still show 800 and 600 through Math.abs.
        chkFenstergroesseFestlegen
                .setSelected(clientEinstellungen.getStartHeight().intValue() > 0 && clientEinstellungen.getStartWidth().intValue() > 0);

        // The items are the keys of the start-mode entries. The converter set in initialize turns
        // them into text.
        cbFensterStartmodus.setItems(FXCollections.observableArrayList(
                fensterStartmodus.holeAuswahlelemente().stream().map(Map.Entry::getKey).collect(Collectors.toList())));
        cbFensterStartmodus.getSelectionModel().select(clientEinstellungen.getFensterStartmodus());

        tfFensterhoehe.setText(Integer.toString(Math.abs(clientEinstellungen.getStartHeight())));
        tfFensterbreite.setText(Integer.toString(Math.abs(clientEinstellungen.getStartWidth())));
        // The countdown text must stay digits only, because the save parses it back with
        // Integer.parseInt.
        tfDialogCountdown.setText(clientEinstellungen.getCountdown().toString());
        chkDialogeAutomatischAusblenden.setSelected(clientEinstellungen.getCountdownAktiv());
        chkAnzeigenAbholen.setSelected(clientEinstellungen.getShowAbholenButton());
        chkAnzeigenUngelesen.setSelected(clientEinstellungen.getUngeleseneBefundeHervorheben());
        chkAnzeigenSucheAusblenden.setSelected(clientEinstellungen.getSucheAusblenden());
        chkVoreinstellungenAuffaellig.setSelected(clientEinstellungen.getAnsichtVoreinstellungNurAuffaelligeBefunde());
        chkVoreinstellungenNeuesteVersion.setSelected(clientEinstellungen.getAnsichtVoreinstellungNurNeuesteVersion());

        // A new filter object is passed to select, so it is matched against the list items by
        // equality rather than by identity.
        cbVoreinstellungenBefundeSeit.setItems(FXCollections.observableArrayList(BefundeZeitfilter.erstelleListeFuerOptionen()));

        BefundeZeitfilter.Typ typ = null;
        // The stored text must be an exact Typ constant name. A null or unknown name throws; the
        // exception is logged, with its stack trace only in debug mode, and the view falls back to
        // ALLE.
        try {
            typ = BefundeZeitfilter.Typ.valueOf(clientEinstellungen.getAnsichtVoreinstellungBefundeSeit());
        } catch (Exception e) {
            if (Features.isDebug()) {
                LOG.warn(e, e);
            } else {
                LOG.warn(e);
            }
        }

        if (typ == null) {
            typ = BefundeZeitfilter.Typ.ALLE;
        }

        BefundeZeitfilter bzfVoreinstellung = new BefundeZeitfilter(typ);
        cbVoreinstellungenBefundeSeit.getSelectionModel().select(bzfVoreinstellung);

        cbVoreinstellungenBerichtart.setItems(FXCollections.observableArrayList(Suchparameter.holeBefundtypenNamenKurz()));
        cbVoreinstellungenBerichtart.getSelectionModel().select(clientEinstellungen.getAnsichtVoreinstellungBerichtart());

        cbVoreinstellungenBefundart.setItems(FXCollections.observableArrayList(Suchparameter.holeBefundartenNamenKurz()));
        cbVoreinstellungenBefundart.getSelectionModel().select(clientEinstellungen.getAnsichtVoreinstellungBefundart());

        chkVoreinstellungenEndbefundeUndNachforderungenImmerZeigen
                .setSelected(clientEinstellungen.getAnsichtVoreinstellungEndbefundeUndNachforderungenImmerZeigen());

        chkVoreinstellungenNurBerichteAusAusgewaehlterAbrufkonfigurationZeigen
                .setSelected(clientEinstellungen.getAnsichtVoreinstellungNurBerichteAusAusgewaehlterAbrufkonfigurationZeigen());

        // The search field boxes show the inverse of the stored "ausblenden" flags: checked means
        // the field is shown. uebernehmeEinstellungen negates them again.
        chkSucheAufServerAktiv.setSelected(clientEinstellungen.getShowSuchenButton());
        chkSuchenBefundeSeit.setSelected(!clientEinstellungen.getAusblendenBefundeSeit());
        chkSuchenAuftrag.setSelected(!clientEinstellungen.getAusblendenAuftrag());
        chkSuchenEinsender.setSelected(!clientEinstellungen.getAusblendenEinsender());
        chkSuchenBefundart.setSelected(!clientEinstellungen.getAusblendenBefundart());
        chkSuchenNurEndbefunde.setSelected(!clientEinstellungen.getAusblendenNurEndbefunde());
        chkSuchenNurNeueBefunde.setSelected(!clientEinstellungen.getAusblendenNurNeueBefunde());
        chkSuchenNurEigeneBefunde.setSelected(!clientEinstellungen.getAusblendenNurEigeneBefunde());

        spSuchenBefundeSeit.getValueFactory().setValue(clientEinstellungen.getVoreinstellungAnzahlTage());

        chkSuchenNurEndbefundeVoreinstellung.setSelected(clientEinstellungen.getVoreinstellungNurEndbefunde());
        chkSuchenNurNeueBefundeVoreinstellung.setSelected(clientEinstellungen.getVoreinstellungNurNeueBefunde());
        chkSuchenNurEigeneBefundeVoreinstellung.setSelected(clientEinstellungen.getVoreinstellungNurEigeneBefunde());
        chkProxyAktiv.setSelected(clientEinstellungen.getProxyVorgabe());
        // Shown inverted as well: checked means automatic proxy detection, the opposite of the
        // stored ProxyNoAuto flag.
        chkProxyAuto.setSelected(!clientEinstellungen.getProxyNoAuto());
        tfProxyUser.setText(clientEinstellungen.getProxyUser());
        pfProxyPassword.setText(clientEinstellungen.getProxyPassword());
        tfProxyServer.setText(clientEinstellungen.getProxyServer());
        tfProxyPort.setText(clientEinstellungen.getProxyPort().toString());

        // The code-to-name maps are rebuilt on each load. LinkedHashMap keeps insertion order, so
        // the choice items appear as listed here, and the keys are the codes that get stored.
        proxySSLTypesMap = new LinkedHashMap<>();
        proxySSLTypesMap.put(0, "Automatic");
        proxySSLTypesMap.put(1, "Always");
        proxySSLTypesMap.put(2, "Never");
        proxySSLTypesMap.put(3, "Tunnel");

        proxyAuthSchemesMap = new LinkedHashMap<>();
        proxyAuthSchemesMap.put(0, "Basic");
        proxyAuthSchemesMap.put(1, "Digest");
        proxyAuthSchemesMap.put(2, "Proprietary");
        proxyAuthSchemesMap.put(3, "None");
        proxyAuthSchemesMap.put(4, "NTLM");
        proxyAuthSchemesMap.put(5, "Negotiate");

        cbProxySSLType.setItems(FXCollections.observableArrayList(proxySSLTypesMap.keySet()));
        cbProxyAuthScheme.setItems(FXCollections.observableArrayList(proxyAuthSchemesMap.keySet()));
        cbSuchenBefundart.setItems(FXCollections.observableArrayList(Suchparameter.holeBefundtypenNamenKurz()));
        // Both helpers read from the settings loaded above: markers from clientEinstellungen,
        // websites from the client copy's settings.
        fuelleMarkierungen();
        fuelleTFWebsites();
        chkWebseitenMitClientOeffnen.setSelected(clientEinstellungen.getWebsitesMitClientOeffnen());
        // Selections are made after the items exist, so the stored codes can match an item.
        cbProxySSLType.getSelectionModel().select(clientEinstellungen.getProxySSL());
        cbProxyAuthScheme.getSelectionModel().select(clientEinstellungen.getProxyAuthScheme());
        cbSuchenBefundart.getSelectionModel().select(clientEinstellungen.getVoreinstellungBefundart());

        chkFirewallAktiv.setSelected(clientEinstellungen.getFirewallVorgabe());
        tfFirewallUser.setText(clientEinstellungen.getFirewallUser());
        pfFirewallPassword.setText(clientEinstellungen.getFirewallPassword());
        tfFirewallHost.setText(clientEinstellungen.getFirewallHost());
        tfFirewallPort.setText(clientEinstellungen.getFirewallPort().toString());

        // The codes are not contiguous (10 follows 3), so items are code values, not positions.
        firewallTypesMap = new LinkedHashMap<>();
        firewallTypesMap.put(0, "None");
        firewallTypesMap.put(1, "Tunnel");
        firewallTypesMap.put(2, "SOCKS4");
        firewallTypesMap.put(3, "SOCKS5");
        firewallTypesMap.put(10, "SOCKS4A");
        cbFirewallType.setItems(FXCollections.observableArrayList(firewallTypesMap.keySet()));
        cbFirewallType.getSelectionModel().select(clientEinstellungen.getFirewallType());

        chkHttpsAnmeldungAktiv.setSelected(clientEinstellungen.getHttpsAuthenticationVorgabe());
        tfHttpsAnmeldungUser.setText(clientEinstellungen.getHttpsUser());
        pfHttpsAnmeldungPassword.setText(clientEinstellungen.getHttpsPassword());

        httpsAuthSchemesMap = new LinkedHashMap<>();
        httpsAuthSchemesMap.put(0, "Basic");
        httpsAuthSchemesMap.put(1, "Digest");
        httpsAuthSchemesMap.put(2, "Proprietary");
        httpsAuthSchemesMap.put(3, "None");
        httpsAuthSchemesMap.put(4, "NTLM");
        httpsAuthSchemesMap.put(5, "Negotiate");
        httpsAuthSchemesMap.put(6, "OAuth");

        cbHttpsAnmeldungAuthScheme.setItems(FXCollections.observableArrayList(httpsAuthSchemesMap.keySet()));
        cbHttpsAnmeldungAuthScheme.getSelectionModel().select(clientEinstellungen.getHttpsAuthScheme());

        tfHttpsAnmeldungAuthorization.setText(clientEinstellungen.getHttpsAuthorization());
        chkHttpsErweitertAktiv.setSelected(clientEinstellungen.getHttpsErweiterteEinstellungenVerwenden());
        tfHttpsErweitertSSLLocalHost.setText(clientEinstellungen.getHttpsLocalHost());
        tfHttpsErweitertSSLLocalPort.setText(clientEinstellungen.getHttpsLocalPort().toString());

        sslProviderMap = new LinkedHashMap<>();
        sslProviderMap.put(0, "Automatic");
        sslProviderMap.put(1, "Platform");
        sslProviderMap.put(2, "Internal");
        cbHttpsErweitertSSLProvider.setItems(FXCollections.observableArrayList(sslProviderMap.keySet()));
        cbHttpsErweitertSSLProvider.getSelectionModel().select(clientEinstellungen.getHttpsSSLProvider());

        tfHttpsErweitertTimeout.setText(clientEinstellungen.getHttpsTimeout().toString());
        tfHttpsErweitertContentType.setText(clientEinstellungen.getHttpsContentType());
        chkHttpsErweitertAllowHttpCompression.setSelected(clientEinstellungen.getHttpsAllowHTTPCompression());

        boolean guiAvailable;
        // With the workaround flag on, the box always shows unchecked, whatever is stored.
        if (TeltetixHttpClient.WORKAROUND_GUI_AVAILABLE_AKTIV) {
            guiAvailable = false;
        } else {
            guiAvailable = clientEinstellungen.getHttpsGUIAvailable();
        }

        chkHttpsErweitertGUIAvailable.setSelected(guiAvailable);
        chkHttpsErweitertTCPNoDelay.setSelected(clientEinstellungen.getHttpsTcpNoDelay());
        chkHttpsErweitertUseInternalSecurityApi.setSelected(clientEinstellungen.isHttpsUseInternalSecurityAPI());
        chkHttpsErweitertReduceMaxTransferRate.setSelected(clientEinstellungen.getHttpsReduceMaxTransferRate());

        followRedirectsMap = new LinkedHashMap<>();
        followRedirectsMap.put(0, "Never");
        followRedirectsMap.put(1, "Always");
        followRedirectsMap.put(2, "SameScheme");
        cbHttpsErweitertFollowRedirects.setItems(FXCollections.observableArrayList(followRedirectsMap.keySet()));
        cbHttpsErweitertFollowRedirects.getSelectionModel().select(clientEinstellungen.getHttpsFollowRedirects());

        // Each protocol box tests a two-bit mask of the stored value and is checked if either bit
        // is set. For example, a stored 0xc30 checks SSL3 (0x30) and TLS12 (0xc00) and leaves the
        // others clear.
        chkHttpsErweitertSSL2.setSelected((clientEinstellungen.getHttpsSSLEnabledProtocols() & 0xc) != 0);
        chkHttpsErweitertSSL3.setSelected((clientEinstellungen.getHttpsSSLEnabledProtocols() & 0x30) != 0);
        chkHttpsErweitertTLS1.setSelected((clientEinstellungen.getHttpsSSLEnabledProtocols() & 0xc0) != 0);
        chkHttpsErweitertTLS11.setSelected((clientEinstellungen.getHttpsSSLEnabledProtocols() & 0x300) != 0);
        chkHttpsErweitertTLS12.setSelected((clientEinstellungen.getHttpsSSLEnabledProtocols() & 0xc00) != 0);
        chkHttpsErweitertTLS13.setSelected((clientEinstellungen.getHttpsSSLEnabledProtocols() & 0x3000) != 0);

        chkAbrufzeitenAktiv.setSelected(clientEinstellungen.getAutostartActive());
        chkAutomatischerAbrufBenachrichtigungAktiv.setSelected(clientEinstellungen.getAutostartNotificationActive());

        // The stored minute value goes through the spinner converter: 30 selects the 30 entry, and
        // a value that is not listed selects the first entry, fixed times.
        spAbrufzeitenIntervall.getValueFactory()
                .setValue(spAbrufzeitenIntervall.getValueFactory().getConverter().fromString(clientEinstellungen.getAutostartInterval().toString()));

        // Clearing and refilling fires the list listener, which rebuilds the rows. The explicit
        // call below is still needed: when the list is empty before and after, no change event
        // fires and the header labels would not be updated.
        abrufzeiten.clear();
        if (client != null && client.getEinstellungen() != null) {
            List<ClientEinstellungenAutostart> lAutostart = client.getEinstellungen().getAutostart();
            if (lAutostart != null) {
                abrufzeiten.addAll(lAutostart);
            }
        }

        fuelleAbrufzeitenliste();

        fuelleUpdateConfigliste();
        chkErweitertUpdatesAutomatischSuchen.setSelected(clientEinstellungen.getUpdatesAutomatischSuchen());
        chkErweitertAutomatischerVorschauabrufAktiv.setSelected(clientEinstellungen.getAutomatischerVorschauabrufAktiv());

        chkErweitertKennwoerterObligatorisch.setSelected(clientEinstellungen.getKennwortObligatorisch());
        chkErweitertKennwoerterStreng.setSelected(clientEinstellungen.getKennwortKomplex());

        chkErweitertArchivAktiv.setSelected(clientEinstellungen.getBackup());
        tfErweitertArchivPfad.setText(clientEinstellungen.getBackupPath());

        chkErweitertStandarddruckerFestlegenAktiv.setSelected(clientEinstellungen.getStandarddruckerFestlegen());

        // Printer names come from the print services found right now. The stored printer is
        // selected even if it is missing from that list, and pruefeStandarddrucker shows the
        // warning label in that case, both now and after each new choice.
        chbErweitertStandarddrucker.getItems().clear();
        for (PrintService ps : PrinterJob.lookupPrintServices()) {
            chbErweitertStandarddrucker.getItems().add(ps.getName());
        }
        chbErweitertStandarddrucker.getSelectionModel().select(clientEinstellungen.getStandarddrucker());
        chbErweitertStandarddrucker.setOnAction(event -> pruefeStandarddrucker());
        pruefeStandarddrucker();

        chkErweitertDruckenMonochrom.setSelected(clientEinstellungen.getDruckenMonochrom());
        chkErweitertExportMonochrom.setSelected(clientEinstellungen.getExportMonochrom());

        chkErweitertDruckenSchriftgroesse.setSelected(clientEinstellungen.getSchriftgroesseFuerDruckAktiv());
        cbErweitertDruckenSchriftgroesse.getSelectionModel().select(clientEinstellungen.getSchriftgroesseFuerDruck());

        chkErweitertExportSchriftgroesse.setSelected(clientEinstellungen.getSchriftgroesseFuerExportAktiv());
        cbErweitertExportSchriftgroesse.getSelectionModel().select(clientEinstellungen.getSchriftgroesseFuerExport());

        chkErweitertArbeitslisteGruppierenAktiv.setSelected(clientEinstellungen.getArbeitslisteGruppierenAktiv());
        cbErweitertArbeitslisteGruppierenKriterium.getSelectionModel().select(clientEinstellungen.getArbeitslisteGruppierenKriterium());
        chkErweitertArbeitslisteAutomatischDrucken.setSelected(clientEinstellungen.getArbeitslisteAutomatischDrucken());
        chkErweitertPdfAAktiv.setSelected(clientEinstellungen.isPdfAAktiv());

        tfErweitertExportDateiname.setText(clientEinstellungen.getExportDateiname());
        cbExportDateinameDatumsformat.getSelectionModel().select(clientEinstellungen.getExportDatumsformat());

        chkErweitertAutomatischerExportKeineVorlaeufigenBefunde.setSelected(clientEinstellungen.getAutomatischerExportKeineVorlaeufigenBefunde());
        chkErweitertAutomatischerExportNurAuffaelligeBefunde.setSelected(clientEinstellungen.getAutomatischerExportNurAuffaelligeBefunde());
        tfErweitertAutomatischerExportPfad.setText(clientEinstellungen.getAutomatischerExportPfad());

        tfErweitertExportLaborPdfDateiname.setText(clientEinstellungen.getExportLaborPdfDateiname());
        cbExportLaborPdfDateinameDatumsformat.getSelectionModel().select(clientEinstellungen.getExportLaborPdfDatumsformat());
        chkErweitertAutomatischerExportLaborPdfKeineVorlaeufigenBefunde
                .setSelected(clientEinstellungen.getAutomatischerExportLaborPdfKeineVorlaeufigenBefunde());
        chkErweitertAutomatischerExportLaborPdfNurAuffaelligeBefunde
                .setSelected(clientEinstellungen.getAutomatischerExportLaborPdfNurAuffaelligeBefunde());
        tfErweitertAutomatischerExportLaborPdfPfad.setText(clientEinstellungen.getAutomatischerExportLaborPdfPfad());

        // The list is replaced, not appended to, so opening the screen again does not duplicate
        // entries.
        lvPraxisinformationen.getItems().clear();
        lvPraxisinformationen.getItems().addAll(clientEinstellungen.getPraxisinformationen());

        chkErweitertMasterSlaveAktiv.setSelected(clientEinstellungenLokal.isMasterSlaveActive());
        // The two radio buttons share a toggle group, so selecting one clears the other.
        if (clientEinstellungenLokal.isMaster()) {
            rbMaster.setSelected(true);
        } else {
            rbSlave.setSelected(true);
        }

        tfAdresseMaster.setText(clientEinstellungenLokal.getMasterURL());
        tfPfadDB.setText(clientEinstellungenLokal.getDatabasePath());
    }

    private void pruefeStandarddrucker() {
        // While the feature is off, the warning label keeps whatever visibility it already had.
        if (!chkErweitertStandarddruckerFestlegenAktiv.isSelected()) {
            return;
        }

        // Shows the warning when the selected name is not among the detected printers, for example
        // a stored printer that has since been removed from the system.
        if (!chbErweitertStandarddrucker.getItems().contains(chbErweitertStandarddrucker.getSelectionModel().getSelectedItem())) {
            lblErweitertStandarddruckerNichtVorhanden.setVisible(true);
        } else {
            lblErweitertStandarddruckerNichtVorhanden.setVisible(false);
        }
    }

    /**
     * Schreibt die Optionen aus den Eingabefeldern in die Einstellungen
     */
    private void uebernehmeEinstellungen() {
        // Copies every control back into the settings objects. Integer.parseInt throws
        // NumberFormatException on empty or non-numeric fields; optionenSpeichern catches it and
        // aborts the save, even though fields copied before the failing one have already changed
        // in the copied settings.
        clientEinstellungen.setFensterStartmodus(cbFensterStartmodus.getSelectionModel().getSelectedItem());
        // For example, a height of 600 with the box unchecked is stored as -600; on the next load
        // Math.abs shows 600 again and the box stays unchecked.
        if (chkFenstergroesseFestlegen.isSelected()) {
            clientEinstellungen.setStartHeight(Integer.parseInt(tfFensterhoehe.getText()));
            clientEinstellungen.setStartWidth(Integer.parseInt(tfFensterbreite.getText()));
        } else {
            // Das Vorzeichen ist entscheidend.
            // Flag, dass nicht benutzte Größe gespeichert wird:
            clientEinstellungen.setStartHeight(-1 * Integer.parseInt(tfFensterhoehe.getText()));
            clientEinstellungen.setStartWidth(-1 * Integer.parseInt(tfFensterbreite.getText()));
        }
        clientEinstellungen.setCountdown(Integer.parseInt(tfDialogCountdown.getText()));
        clientEinstellungen.setCountdownAktiv(chkDialogeAutomatischAusblenden.isSelected());
        clientEinstellungen.setShowAbholenButton(chkAnzeigenAbholen.isSelected());
        clientEinstellungen.setUngeleseneBefundeHervorheben(chkAnzeigenUngelesen.isSelected());
        clientEinstellungen.setSucheAusblenden(chkAnzeigenSucheAusblenden.isSelected());
        clientEinstellungen.setShowSuchenButton(chkSucheAufServerAktiv.isSelected());
        clientEinstellungen.setAnsichtVoreinstellungNurAuffaelligeBefunde(chkVoreinstellungenAuffaellig.isSelected());
        clientEinstellungen.setAnsichtVoreinstellungNurNeuesteVersion(chkVoreinstellungenNeuesteVersion.isSelected());

        BefundeZeitfilter befundeZeitfilter = cbVoreinstellungenBefundeSeit.getSelectionModel().getSelectedItem();
        // No selection is stored as an empty string; on the next load valueOf fails on it and the
        // view falls back to ALLE.
        clientEinstellungen.setAnsichtVoreinstellungBefundeSeit(null == befundeZeitfilter ? "" : befundeZeitfilter.getBezeichner());

        clientEinstellungen.setAnsichtVoreinstellungBerichtart(cbVoreinstellungenBerichtart.getSelectionModel().getSelectedItem());
        clientEinstellungen.setAnsichtVoreinstellungBefundart(cbVoreinstellungenBefundart.getSelectionModel().getSelectedItem());

        clientEinstellungen.setAnsichtVoreinstellungEndbefundeUndNachforderungenImmerZeigen(
                chkVoreinstellungenEndbefundeUndNachforderungenImmerZeigen.isSelected());
        clientEinstellungen.setAnsichtVoreinstellungNurBerichteAusAusgewaehlterAbrufkonfigurationZeigen(
                chkVoreinstellungenNurBerichteAusAusgewaehlterAbrufkonfigurationZeigen.isSelected());

        // The negations undo the inversion made during loading: a checked box stores false for
        // "ausblenden".
        clientEinstellungen.setAusblendenBefundeSeit(!chkSuchenBefundeSeit.isSelected());
        clientEinstellungen.setAusblendenAuftrag(!chkSuchenAuftrag.isSelected());
        clientEinstellungen.setAusblendenEinsender(!chkSuchenEinsender.isSelected());
        clientEinstellungen.setAusblendenBefundart(!chkSuchenBefundart.isSelected());
        clientEinstellungen.setAusblendenNurEndbefunde(!chkSuchenNurEndbefunde.isSelected());
        clientEinstellungen.setAusblendenNurNeueBefunde(!chkSuchenNurNeueBefunde.isSelected());
        clientEinstellungen.setAusblendenNurEigeneBefunde(!chkSuchenNurEigeneBefunde.isSelected());
        clientEinstellungen.setVoreinstellungAnzahlTage(spSuchenBefundeSeit.getValue());
        clientEinstellungen.setVoreinstellungNurEndbefunde(chkSuchenNurEndbefundeVoreinstellung.isSelected());
        clientEinstellungen.setVoreinstellungNurNeueBefunde(chkSuchenNurNeueBefundeVoreinstellung.isSelected());
        clientEinstellungen.setVoreinstellungNurEigeneBefunde(chkSuchenNurEigeneBefundeVoreinstellung.isSelected());
        clientEinstellungen.setProxyVorgabe(chkProxyAktiv.isSelected());
        clientEinstellungen.setProxyNoAuto(!chkProxyAuto.isSelected());
        // trim keeps null as null, so fields that were never filled store null rather than
        // failing.
        clientEinstellungen.setProxyUser(trim(tfProxyUser.getText()));
        clientEinstellungen.setProxyPassword(trim(pfProxyPassword.getText()));
        clientEinstellungen.setProxyServer(trim(tfProxyServer.getText()));
        clientEinstellungen.setProxyPort(Integer.parseInt(tfProxyPort.getText()));
        // Markers come from hmMarkierungen, filled while the user types; websites go into
        // client.getEinstellungen(), which optionenSpeichern has already set to
        // clientEinstellungen.
        uebernehmeMarkierungen();
        uebernehmeTFWebsites();
        clientEinstellungen.setWebsitesMitClientOeffnen(chkWebseitenMitClientOeffnen.isSelected());
        clientEinstellungen.setProxySSL(cbProxySSLType.getValue());
        clientEinstellungen.setProxyAuthScheme(cbProxyAuthScheme.getValue());
        clientEinstellungen.setVoreinstellungBefundart(cbSuchenBefundart.getSelectionModel().getSelectedItem());

        clientEinstellungen.setFirewallVorgabe(chkFirewallAktiv.isSelected());
        clientEinstellungen.setFirewallUser(trim(tfFirewallUser.getText()));
        clientEinstellungen.setFirewallPassword(trim(pfFirewallPassword.getText()));
        clientEinstellungen.setFirewallHost(trim(tfFirewallHost.getText()));
        clientEinstellungen.setFirewallPort(Integer.parseInt(tfFirewallPort.getText()));
        clientEinstellungen.setFirewallType(cbFirewallType.getSelectionModel().getSelectedItem());

        clientEinstellungen.setHttpsAuthenticationVorgabe(chkHttpsAnmeldungAktiv.isSelected());
        clientEinstellungen.setHttpsUser(trim(tfHttpsAnmeldungUser.getText()));
        clientEinstellungen.setHttpsPassword(trim(pfHttpsAnmeldungPassword.getText()));
        clientEinstellungen.setHttpsAuthScheme(cbHttpsAnmeldungAuthScheme.getSelectionModel().getSelectedItem());
        clientEinstellungen.setHttpsAuthorization(trim(tfHttpsAnmeldungAuthorization.getText()));

        clientEinstellungen.setHttpsErweiterteEinstellungenVerwenden(chkHttpsErweitertAktiv.isSelected());
        clientEinstellungen.setHttpsLocalHost(trim(tfHttpsErweitertSSLLocalHost.getText()));
        clientEinstellungen.setHttpsLocalPort(Integer.parseInt(tfHttpsErweitertSSLLocalPort.getText()));
        // With no provider selected, 0 is stored, the code labelled "Automatic" in sslProviderMap.
        clientEinstellungen.setHttpsSSLProvider(CommonHelpers.defaultwertWennNull(cbHttpsErweitertSSLProvider.getSelectionModel().getSelectedItem(), 0));
        clientEinstellungen.setHttpsTimeout(Integer.parseInt(tfHttpsErweitertTimeout.getText()));
        clientEinstellungen.setHttpsContentType(trim(tfHttpsErweitertContentType.getText()));
        clientEinstellungen.setHttpsAllowHTTPCompression(chkHttpsErweitertAllowHttpCompression.isSelected());

        // Under the workaround the checkbox is locked and shown unchecked, so the stored value is
        // left as it was.
        if (!TeltetixHttpClient.WORKAROUND_GUI_AVAILABLE_AKTIV) {
            clientEinstellungen.setHttpsGUIAvailable(chkHttpsErweitertGUIAvailable.isSelected());
        }
        clientEinstellungen.setHttpsTcpNoDelay(chkHttpsErweitertTCPNoDelay.isSelected());
        clientEinstellungen.setHttpsUseInternalSecurityAPI(chkHttpsErweitertUseInternalSecurityApi.isSelected());
        clientEinstellungen.setHttpsReduceMaxTransferRate(chkHttpsErweitertReduceMaxTransferRate.isSelected());

        clientEinstellungen.setHttpsFollowRedirects(cbHttpsErweitertFollowRedirects.getValue());

        // The inverse of the test in ladeEinstellungen: each checked box sets both bits of its
        // pair. Checking SSL3 and TLS12 gives 0x30 | 0xc00 = 0xc30. A loaded value with only one
        // bit of a pair, such as 0x10, shows the box checked and is saved back as 0x30.
        int sslEnabledProtocols = 0;
        if (chkHttpsErweitertSSL2.isSelected()) {
            sslEnabledProtocols |= 0xc;
        }

        if (chkHttpsErweitertSSL3.isSelected()) {
            sslEnabledProtocols |= 0x30;
        }

        if (chkHttpsErweitertTLS1.isSelected()) {
            sslEnabledProtocols |= 0xc0;
        }

        if (chkHttpsErweitertTLS11.isSelected()) {
            sslEnabledProtocols |= 0x300;
        }

        if (chkHttpsErweitertTLS12.isSelected()) {
            sslEnabledProtocols |= 0xc00;
        }

        if (chkHttpsErweitertTLS13.isSelected()) {
            sslEnabledProtocols |= 0x3000;
        }

        clientEinstellungen.setHttpsSSLEnabledProtocols(sslEnabledProtocols);

        clientEinstellungen.setAutostartActive(chkAbrufzeitenAktiv.isSelected());
        clientEinstellungen.setAutostartNotificationActive(chkAutomatischerAbrufBenachrichtigungAktiv.isSelected());
        // The interval is the selected entry's wert: 0 for fixed times, otherwise minutes.
        clientEinstellungen.setAutostartInterval(spAbrufzeitenIntervall.getValue().getWert());

        // Only non-empty entries are kept; they are written through client.getEinstellungen(),
        // which is clientEinstellungen at this point.
        uebernehmeAbrufzeitenliste();

        Config updatesConfig = cbUpdatesConfig.getSelectionModel().getSelectedItem();
        // With no update config selected, both the name and the user are cleared to null.
        clientEinstellungen.setUpdateConfigName(null == updatesConfig ? null : updatesConfig.getConfigname());
        clientEinstellungen.setUpdateConfigBenutzer(null == updatesConfig ? null : updatesConfig.getBenutzer());
        clientEinstellungen.setUpdatesAutomatischSuchen(chkErweitertUpdatesAutomatischSuchen.isSelected());
        clientEinstellungen.setAutomatischerVorschauabrufAktiv(chkErweitertAutomatischerVorschauabrufAktiv.isSelected());

        clientEinstellungen.setKennwortObligatorisch(chkErweitertKennwoerterObligatorisch.isSelected());
        clientEinstellungen.setKennwortKomplex(chkErweitertKennwoerterStreng.isSelected());
        clientEinstellungen.setBackup(chkErweitertArchivAktiv.isSelected());
        clientEinstellungen.setBackupPath(trim(tfErweitertArchivPfad.getText()));
        clientEinstellungen.setStandarddruckerFestlegen(chkErweitertStandarddruckerFestlegenAktiv.isSelected());
        clientEinstellungen.setStandarddrucker(chbErweitertStandarddrucker.getSelectionModel().getSelectedItem());
        clientEinstellungen.setDruckenMonochrom(chkErweitertDruckenMonochrom.isSelected());
        clientEinstellungen.setExportMonochrom(chkErweitertExportMonochrom.isSelected());

        clientEinstellungen.setSchriftgroesseFuerDruckAktiv(chkErweitertDruckenSchriftgroesse.isSelected());
        Integer schriftgroesseDruck = cbErweitertDruckenSchriftgroesse.getValue();
        // A missing font size leaves the previously stored size unchanged.
        if (null != schriftgroesseDruck) {
            clientEinstellungen.setSchriftgroesseFuerDruck(schriftgroesseDruck);
        }

        clientEinstellungen.setSchriftgroesseFuerExportAktiv(chkErweitertExportSchriftgroesse.isSelected());
        Integer schriftgroesseExport = cbErweitertExportSchriftgroesse.getValue();
        if (null != schriftgroesseExport) {
            clientEinstellungen.setSchriftgroesseFuerExport(schriftgroesseExport);
        }

        clientEinstellungen.setArbeitslisteGruppierenAktiv(chkErweitertArbeitslisteGruppierenAktiv.isSelected());
        clientEinstellungen.setArbeitslisteGruppierenKriterium(cbErweitertArbeitslisteGruppierenKriterium.getSelectionModel().getSelectedItem());
        clientEinstellungen.setArbeitslisteAutomatischDrucken(chkErweitertArbeitslisteAutomatischDrucken.isSelected());
        clientEinstellungen.setPdfAAktiv(chkErweitertPdfAAktiv.isSelected());
        clientEinstellungen.setExportDateiname(trim(tfErweitertExportDateiname.getText()));
        clientEinstellungen.setExportDatumsformat(cbExportDateinameDatumsformat.getSelectionModel().getSelectedItem());
        clientEinstellungen.setExportLaborPdfDateiname(trim(tfErweitertExportLaborPdfDateiname.getText()));
        clientEinstellungen.setExportLaborPdfDatumsformat(cbExportLaborPdfDateinameDatumsformat.getSelectionModel().getSelectedItem());

        clientEinstellungen.setAutomatischerExportKeineVorlaeufigenBefunde(chkErweitertAutomatischerExportKeineVorlaeufigenBefunde.isSelected());
        clientEinstellungen.setAutomatischerExportNurAuffaelligeBefunde(chkErweitertAutomatischerExportNurAuffaelligeBefunde.isSelected());
        clientEinstellungen.setAutomatischerExportPfad(trim(tfErweitertAutomatischerExportPfad.getText()));
        clientEinstellungen.setAutomatischerExportLaborPdfKeineVorlaeufigenBefunde(chkErweitertAutomatischerExportLaborPdfKeineVorlaeufigenBefunde
                .isSelected());
        clientEinstellungen.setAutomatischerExportLaborPdfNurAuffaelligeBefunde(chkErweitertAutomatischerExportLaborPdfNurAuffaelligeBefunde
                .isSelected());
        clientEinstellungen.setAutomatischerExportLaborPdfPfad(trim(tfErweitertAutomatischerExportLaborPdfPfad.getText()));
        // A new ArrayList is stored, so the settings keep their own list instead of the ListView's
        // item list.
        clientEinstellungen.setPraxisinformationen(new ArrayList<>(lvPraxisinformationen.getItems()));

        // The local settings object is changed directly; optionenSpeichern saves it right after
        // the client.
        clientEinstellungenLokal.setMasterSlaveActive(chkErweitertMasterSlaveAktiv.isSelected());
        clientEinstellungenLokal.setMaster(rbMaster.isSelected());
        clientEinstellungenLokal.setMasterURL(trim(tfAdresseMaster.getText()));
        clientEinstellungenLokal.setDatabasePath(trim(tfPfadDB.getText()));
    }

    /**
     * Traegt die Eintragungen fuer die Markierungen in die Map ein.
     */
    private void uebernehmeMarkierungen() {
        // The settings' marker map is emptied and refilled from hmMarkierungen, which holds the
        // loaded labels plus every edit, keyed by grid row, which is also the category. For
        // example, typing " Kontrolle " in row 2 stores a marker for category 2 with the label
        // "Kontrolle".
        clientEinstellungen.getMarkierungen().clear();
        for (Map.Entry<Integer, String> e : hmMarkierungen.entrySet()) {
            clientEinstellungen.getMarkierungen()
                    .put(e.getKey(), new ClientEinstellungenMarkierung(e.getKey(), trim(e.getValue())));
        }
    }

    private String trim(String eingabe) {
        // Null-tolerant trim: null stays null, and any other text loses leading and trailing
        // whitespace.
        if (null == eingabe) {
            return null;
        }
        return eingabe.trim();
    }

    /**
     * Wird beim Anzeigen dieses Screens aufgerufen.
     */
    @Override
    public void onScreenSet() {
        // When the lab-PDF fetch is available, the export section is shown inside the tab pane;
        // otherwise the same content VBox is placed directly in the titled pane.
        boolean abrufLaborPdfVerfuegbar = StartController.pruefeObAbrufLaborPdfVerfuegbar();
        if (abrufLaborPdfVerfuegbar) {
            zeigeExportMitTabPane();
        } else {
            zeigeExportOhneTabPane();
        }

        // Without the right to edit options, only OK is disabled; cancel still works, so the user
        // can view the settings without saving them.
        btnOK.setDisable(!BenutzerverwaltungController.istErlaubt(Datastore.getInstance().getUser(),
                BenutzerverwaltungController.Recht.OPTIONEN_BEARBEITEN));

        // Aktiviere Button zur Ermittlung der IP, wenn Masterfunktion angehakt ist
        rbMaster.selectedProperty().addListener((observable, oldValue, newValue) -> btnErmittleIPMasterSlave.setDisable(!newValue));

        // Aenderungen an der Abrufzeitenliste verarbeiten
        spAbrufzeitenIntervall.valueProperty().addListener((observable, oldValue, newValue) -> aktualisiereAbrufzeitenliste());

        // Each box gets its own list of placeholder choices. A placeholder such as "[surname]" is
        // the text the add button inserts into the filename field, and the second argument is the
        // resource key of its label.
        for (ChoiceBox<DateinamenPatternAuswahl> cb : Arrays.asList(cbExportDateinamePattern, cbExportLaborPdfDateinamePattern)) {
            ObservableList<DateinamenPatternAuswahl> dateinamenPatternAuswahlen = FXCollections.observableArrayList();
            dateinamenPatternAuswahlen.add(new DateinamenPatternAuswahl("[surname]",
                    "optionen.erweitert.archiv.export.pattern.bezeichnung.nachname"));
            dateinamenPatternAuswahlen.add(new DateinamenPatternAuswahl("[forename]",
                    "optionen.erweitert.archiv.export.pattern.bezeichnung.vorname"));
            dateinamenPatternAuswahlen.add(new DateinamenPatternAuswahl("[dateofbirth]",
                    "optionen.erweitert.archiv.export.pattern.bezeichnung.geburtsdatum"));
            dateinamenPatternAuswahlen.add(new DateinamenPatternAuswahl("[requestid]",
                    "optionen.erweitert.archiv.export.pattern.bezeichnung.anforderungsid"));
            dateinamenPatternAuswahlen.add(new DateinamenPatternAuswahl("[requestnumberlab]",
                    "optionen.erweitert.archiv.export.pattern.bezeichnung.auftragsnummerlabor"));
            dateinamenPatternAuswahlen.add(new DateinamenPatternAuswahl("[sender]",
                    "optionen.erweitert.archiv.export.pattern.bezeichnung.einsender"));
            dateinamenPatternAuswahlen.add(new DateinamenPatternAuswahl("[lanr]",
                    "optionen.erweitert.archiv.export.pattern.bezeichnung.lanr"));
            dateinamenPatternAuswahlen.add(new DateinamenPatternAuswahl("[resulttype]",
                    "optionen.erweitert.archiv.export.pattern.bezeichnung.befundart"));
            dateinamenPatternAuswahlen.add(new DateinamenPatternAuswahl("[reporttype]",
                    "optionen.erweitert.archiv.export.pattern.bezeichnung.berichtart"));
            dateinamenPatternAuswahlen.add(new DateinamenPatternAuswahl("[limitindicator]",
                    "optionen.erweitert.archiv.export.pattern.bezeichnung.grenzwertindikator"));
            dateinamenPatternAuswahlen.add(new DateinamenPatternAuswahl("[configname]",
                    "optionen.erweitert.archiv.export.pattern.bezeichnung.configname"));
            dateinamenPatternAuswahlen.add(new DateinamenPatternAuswahl("[user]",
                    "optionen.erweitert.archiv.export.pattern.bezeichnung.benutzer"));
            dateinamenPatternAuswahlen.add(new DateinamenPatternAuswahl("[datereceived]",
                    "optionen.erweitert.archiv.export.pattern.bezeichnung.abrufzeitpunkt"));
            dateinamenPatternAuswahlen.add(new DateinamenPatternAuswahl("[datereceivedlab]",
                    "optionen.erweitert.archiv.export.pattern.bezeichnung.eingangsdatumlabor"));
            dateinamenPatternAuswahlen.add(new DateinamenPatternAuswahl("[reportdate]",
                    "optionen.erweitert.archiv.export.pattern.bezeichnung.berichtsdatum"));
            dateinamenPatternAuswahlen.add(new DateinamenPatternAuswahl("[sampledate]",
                    "optionen.erweitert.archiv.export.pattern.bezeichnung.abnahmedatum"));
            dateinamenPatternAuswahlen.add(new DateinamenPatternAuswahl("[timestamp]",
                    "optionen.erweitert.archiv.export.pattern.bezeichnung.timestamp"));
            cb.setItems(dateinamenPatternAuswahlen);
        }

        // Both font-size boxes share this one list of 8, 10 and 12. When the feature is off, the
        // boxes and their checkboxes are hidden, but loading and saving still run.
        ObservableList<Integer> schriftgroessenAuswahl = FXCollections.observableArrayList();
        schriftgroessenAuswahl.add(8);
        schriftgroessenAuswahl.add(10);
        schriftgroessenAuswahl.add(12);
        cbErweitertDruckenSchriftgroesse.setItems(schriftgroessenAuswahl);
        cbErweitertExportSchriftgroesse.setItems(schriftgroessenAuswahl);
        if (!Features.isBefundSchriftgroesseEinstellbar()) {
            chkErweitertDruckenSchriftgroesse.setVisible(false);
            cbErweitertDruckenSchriftgroesse.setVisible(false);
            chkErweitertExportSchriftgroesse.setVisible(false);
            cbErweitertExportSchriftgroesse.setVisible(false);
        }

        // The stored value is the SimpleDateFormat pattern itself; the converter maps each of the
        // four patterns to its resource label and shows an empty string for any other value.
        for (ChoiceBox<String> cbDatumsformat : Arrays.asList(cbExportDateinameDatumsformat, cbExportLaborPdfDateinameDatumsformat)) {
            ObservableList<String> datumsformatAuswahlen = FXCollections.observableArrayList();
            datumsformatAuswahlen.add("yyyyMMdd");
            datumsformatAuswahlen.add("ddMMyyyy");
            datumsformatAuswahlen.add("yyyy-MM-dd");
            datumsformatAuswahlen.add("dd-MM-yyyy");

            cbDatumsformat.setConverter(new StringConverter<String>() {

                @Override
                public String toString(String pattern) {
                    if (null == pattern) {
                        return "";
                    }

                    switch (pattern) {
                    case "yyyyMMdd":
                        return resources.getString("optionen.erweitert.archiv.export.pattern.datumsformat.jmt");
                    case "ddMMyyyy":
                        return resources.getString("optionen.erweitert.archiv.export.pattern.datumsformat.tmj");
                    case "yyyy-MM-dd":
                        return resources.getString("optionen.erweitert.archiv.export.pattern.datumsformat.j-m-t");
                    case "dd-MM-yyyy":
                        return resources.getString("optionen.erweitert.archiv.export.pattern.datumsformat.t-m-j");
                    default:
                        return "";
                    }
                }

                @Override
                public String fromString(String string) {
                    return null;
                }
            });

            cbDatumsformat.setItems(datumsformatAuswahlen);
        }

        // The grouping ids are fixed to "lanr" and "einsender"; their labels come from the
        // converter set in initialize.
        cbErweitertArbeitslisteGruppierenKriterium.getItems().clear();
        cbErweitertArbeitslisteGruppierenKriterium.getItems().addAll("lanr", "einsender");

        // Fresh copies are taken on every show, so edits from an earlier, cancelled visit are
        // gone. The settings are copied separately from the client's, and if the client has no
        // settings, a default ClientEinstellungen is used instead.
        clientOriginal = Datastore.getInstance().getClient();
        client = (Client) CommonHelpers.kopiereObjekt(clientOriginal);
        clientEinstellungen = (ClientEinstellungen) CommonHelpers.kopiereObjekt(Datastore.getInstance().getClient().getEinstellungen());
        if (clientEinstellungen == null) {
            clientEinstellungen = new ClientEinstellungen();
        }
        clientEinstellungenLokal = Datastore.getEinstellungenLokal();
        // Loading must come before the handler calls below, because each handler reads the
        // checkbox state that was just loaded.
        ladeEinstellungen();
        // The handlers are called with a null event only to apply the enabled and disabled states
        // for the loaded values; none of them reads the event.
        chkFenstergroesseFestlegenGeklickt(null);
        chkFensterDialogeAutomatischAusblendenGeklickt(null);
        chkSucheAufServerAktivGeklickt(null);
        chkProxyAktivGeklickt(null);
        chkFirewallAktivGeklickt(null);
        chkHttpsAnmeldungAktivGeklickt(null);
        chkHttpsErweitertAktivGeklickt(null);
        chkAbrufzeitenAktivGeklickt(null);
        chkErweitertArchivAktivGeklickt(null);
        chkErweitertStandarddruckerFestlegenAktivGeklickt(null);
        chkErweitertArbeitslisteGruppierenAktivGeklickt(null);
        chkErweitertMasterSlaveAktivGeklickt(null);
        chkErweitertDruckenSchriftgroesseAktivGeklickt(null);
        chkErweitertExportSchriftgroesseAktivGeklickt(null);

        // Every visit starts on the first tab with the first placeholder selected in both pattern
        // boxes.
        tpOptionen.getSelectionModel().selectFirst();
        cbExportDateinamePattern.getSelectionModel().select(0);
        cbExportLaborPdfDateinamePattern.getSelectionModel().select(0);
        // Shown only when patient layouts are available; the binding in initialize then frees its
        // layout space when hidden.
        tpPraxisinformationen.setVisible(IlabClientLayoutverwaltung.getInstance().pruefeObPatientenlayoutsVerfuegbar());
    }

    private void zeigeExportMitTabPane() {
        // The same VBox is moved between two parents; here it goes back into the tab, and the tab
        // pane becomes the titled pane's content.
        tpExport.setContent(tabPaneExport);
        tabExportErzeugt.setContent(vbExportErzeugt);
    }

    private void zeigeExportOhneTabPane() {
        // The tab's content is cleared first so the VBox is no longer inside the tab when it
        // becomes the titled pane's content.
        tabExportErzeugt.setContent(null);
        tpExport.setContent(vbExportErzeugt);
    }

    /**
     * Fuellt die auf dem Gui dargestellte Liste der Abrufzeiten und die entsprechenden Eingabemoeglichkeiten
     */
    private void fuelleAbrufzeitenliste() {
        // Zuerst alle Zeilen ausser der Kopfzeile entfernen
        List<Node> childrenToRemove = new ArrayList<>();
        // Removes every node with a row index other than 0; the header in row 0 and any node
        // without a row index stay. The add button is among the removed nodes and is placed again
        // at the end.
        for (Node n : gpAbrufzeiten.getChildren()) {
            Integer rowIndex = GridPane.getRowIndex(n);
            if (rowIndex != null && rowIndex != 0) {
                childrenToRemove.add(n);
            }
        }
        gpAbrufzeiten.getChildren().removeAll(childrenToRemove);
        int anzahlAbrufzeiten = 0;

        // -2 and -1 are local markers for every day and for workdays; the other items are the
        // Calendar day constants, which the row choice boxes store.
        ObservableList<Integer> wochentage = FXCollections.observableArrayList();
        wochentage.add(-2); // Jeder Tag
        wochentage.add(-1); // Werktage
        wochentage.add(Calendar.MONDAY);
        wochentage.add(Calendar.TUESDAY);
        wochentage.add(Calendar.WEDNESDAY);
        wochentage.add(Calendar.THURSDAY);
        wochentage.add(Calendar.FRIDAY);
        wochentage.add(Calendar.SATURDAY);
        wochentage.add(Calendar.SUNDAY);

        // The two markers get their resource texts. A real day is formatted as its full weekday
        // name ("EEEE") in the bundle's locale by setting DAY_OF_WEEK on the current date.
        StringConverter<Integer> wochentageConverter = new StringConverter<Integer>() {

            @Override
            public String toString(Integer object) {
                if (null == object) {
                    return "";
                } else if (-2 == object) {
                    return resources.getString("optionen.automatischer.abruf.label.wochentag.jeder.tag");
                } else if (-1 == object) {
                    return resources.getString("optionen.automatischer.abruf.label.wochentag.werktage");
                }
                SimpleDateFormat sdfWochentag = new SimpleDateFormat("EEEE", resources.getLocale());
                Calendar cWochentag = Calendar.getInstance();
                cWochentag.set(Calendar.DAY_OF_WEEK, object);
                return sdfWochentag.format(cWochentag.getTime());
            }

            @Override
            public Integer fromString(String string) {
                // Wird nicht benoetigt.
                return null;
            }
        };

        // The clicked button's userData holds its entry index; removing that entry fires the list
        // listener, which rebuilds the grid and renumbers the rows.
        EventHandler<ActionEvent> loeschenHandler = event -> {
            if (event.getSource() instanceof Button) {
                Button btnLoeschen = (Button) event.getSource();

                int iIndex = (int) btnLoeschen.getUserData();
                abrufzeiten.remove(iIndex);
            }
        };

        // Data rows start at grid row 1 because row 0 is the header.
        int aktuelleZeile = 1;
        for (ClientEinstellungenAutostart abrufzeit : abrufzeiten) {
            anzahlAbrufzeiten++;
            ChoiceBox<Integer> cbWochentag;
            CalendarTimeTextField feldVon;
            CalendarTimeTextField feldBis;
            Button btnLoeschen;
            Integer wochentag = abrufzeit.getWochentag();
            // An entry without a weekday is shown as -1, the workdays marker; the entry itself is
            // changed only if the user picks a day.
            if (null == wochentag) {
                wochentag = -1;
            }

            cbWochentag = new ChoiceBox<>(wochentage);
            cbWochentag.setItems(wochentage);
            cbWochentag.setConverter(wochentageConverter);
            cbWochentag.getSelectionModel().select(wochentag);
            cbWochentag.setUserData(anzahlAbrufzeiten - 1);
            // Writes the new weekday into the entry whose index is stored in the box's userData.
            cbWochentag.valueProperty().addListener((observable, oldValue, newValue) -> abrufzeiten.get((int) cbWochentag.getUserData()).setWochentag(newValue));

            feldVon = new CalendarTimeTextField();
            feldBis = new CalendarTimeTextField();

            // Erzeuge das Format, in dem die Zeitangabe gespeichert werden soll: HH:mm
            SimpleDateFormat stundeMinuteFormat = new SimpleDateFormat("HH:mm", Locale.GERMANY);

            // One formatter serves both fields and the listeners, so times are always read and
            // written as "HH:mm".
            feldVon.setDateFormat(stundeMinuteFormat);
            feldBis.setDateFormat(stundeMinuteFormat);

            Calendar calendarVon = Calendar.getInstance();
            Calendar calendarBis = Calendar.getInstance();

            if (abrufzeit.getZeitVon() != null) {
                // Cleared so that a parsed "07:30" leaves only the time fields set. If parsing
                // fails, the error is logged and the field gets the cleared calendar.
                calendarVon.clear();
                try {
                    calendarVon.setTime(stundeMinuteFormat.parse(abrufzeit.getZeitVon()));
                } catch (ParseException e) {
                    LOG.error(e);
                }

                feldVon.setCalendar(calendarVon);
            }

            if (abrufzeit.getZeitBis() != null) {
                try {
                    calendarBis.setTime(stundeMinuteFormat.parse(abrufzeit.getZeitBis()));
                } catch (ParseException e) {
                    LOG.error(e);
                }

                feldBis.setCalendar(calendarBis);
            }

            // These indices must match the entry's position in abrufzeiten; they stay correct
            // because any list change rebuilds all rows.
            feldVon.setUserData(anzahlAbrufzeiten - 1);
            feldBis.setUserData(anzahlAbrufzeiten - 1);
            // Each time change is written back as "HH:mm"; clearing a field stores null, which
            // validiereEingaben treats as missing.
            feldVon.calendarProperty().addListener((observable, oldValue, newValue) -> abrufzeiten.get((int) feldVon.getUserData())
                    .setZeitVon(newValue == null ? null : stundeMinuteFormat.format(newValue.getTime())));
            feldBis.calendarProperty().addListener((observable, oldValue, newValue) -> abrufzeiten.get((int) feldBis.getUserData())
                    .setZeitBis(newValue == null ? null : stundeMinuteFormat.format(newValue.getTime())));

            // Invalid typed input shows an error dialog and puts the focus back on the field; the
            // callback then returns null.
            feldVon.setParseErrorCallback(value -> {
                Dialog.zeigeMeldung(Dialog.FEHLER, "Fehlerhafte Zeiteingabe", LOG, screensController.getScene().getWindow());
                feldVon.requestFocus();
                return null;
            });

            feldBis.setParseErrorCallback(value -> {
                Dialog.zeigeMeldung(Dialog.FEHLER, "Fehlerhafte Zeiteingabe", LOG, screensController.getScene().getWindow());
                feldBis.requestFocus();
                return null;
            });

            // The delete button carries the same index in userData that the shared loeschenHandler
            // reads.
            btnLoeschen = new Button();
            btnLoeschen.setText(resources.getString("optionen.automatischer.abruf.button.intervall.entfernen"));
            btnLoeschen.setUserData(anzahlAbrufzeiten - 1);
            btnLoeschen.setOnAction(loeschenHandler);

            gpAbrufzeiten.getChildren().add(cbWochentag);
            gpAbrufzeiten.getChildren().add(feldVon);
            gpAbrufzeiten.getChildren().add(feldBis);
            gpAbrufzeiten.getChildren().add(btnLoeschen);
            // Column 3 is left empty; column 2, the "to" time, is hidden by
            // aktualisiereAbrufzeitenliste in fixed-times mode.
            GridPane.setColumnIndex(cbWochentag, 0);
            GridPane.setRowIndex(cbWochentag, aktuelleZeile);
            GridPane.setColumnIndex(feldVon, 1);
            GridPane.setRowIndex(feldVon, aktuelleZeile);
            GridPane.setColumnIndex(feldBis, 2);
            GridPane.setRowIndex(feldBis, aktuelleZeile);
            GridPane.setColumnIndex(btnLoeschen, 4);
            GridPane.setRowIndex(btnLoeschen, aktuelleZeile);

            aktuelleZeile++;
        }

        // Sets the header texts and the visibility of column 2 to match the entries just drawn.
        aktualisiereAbrufzeitenliste();

        // The add button goes in the row after the last entry and spans all columns; with two
        // entries it lands in row 3.
        gpAbrufzeiten.getChildren().add(btnAbrufzeitenIntervallHinzufuegen);
        GridPane.setColumnIndex(btnAbrufzeitenIntervallHinzufuegen, 0);
        GridPane.setRowIndex(btnAbrufzeitenIntervallHinzufuegen, aktuelleZeile);
        GridPane.setColumnSpan(btnAbrufzeitenIntervallHinzufuegen, Integer.MAX_VALUE);
    }

    /**
     * Schreibt Eintraege aus der Liste der Abrufzeiten in die Clienteinstellungen bzw. Client
     */
    private void uebernehmeAbrufzeitenliste() {
        // Entries for which istLeer is true, such as a newly added row left blank, are dropped;
        // the rest keep their order.
        List<ClientEinstellungenAutostart> autostartzeiten = new ArrayList<>();

        for (ClientEinstellungenAutostart abrufzeit : abrufzeiten) {
            if (!abrufzeit.istLeer()) {
                autostartzeiten.add(abrufzeit);
            }
        }

        // client.getEinstellungen() is clientEinstellungen here, because optionenSpeichern
        // attached it before calling uebernehmeEinstellungen.
        client.getEinstellungen().setAutostart(autostartzeiten);
    }

    /**
     * Prueft, ob alle Felder korrekt ausgefuellt wurden
     */
    private boolean validiereEingaben() {
        // Checked only while automatic fetching is on. Every entry, including a freshly added
        // blank one, needs a "from" time, and with an interval above 0 it also needs a "to" time.
        // For example, interval 30 with an entry of 08:00 and no end time fails: the fetch tab is
        // selected, the error is shown and false is returned.
        if (chkAbrufzeitenAktiv.isSelected()) {
            boolean eintragUnvollstaendig = false;

            // Wenn die Abrufzeiten aktiviert sind, darf von und (wenn die Liste statt Uhrzeiten Zeitintervalle enthaelt)
            // bis nicht leer sein.
            for (ClientEinstellungenAutostart abrufzeit : abrufzeiten) {
                if (CommonHelpers.istNullOderWhitespace(abrufzeit.getZeitVon())) {
                    eintragUnvollstaendig = true;
                }

                if (spAbrufzeitenIntervall.getValue() != null
                        && spAbrufzeitenIntervall.getValue().getWert() > 0
                        && CommonHelpers.istNullOderWhitespace(abrufzeit.getZeitBis())) {
                    eintragUnvollstaendig = true;
                }
            }

            if (eintragUnvollstaendig) {
                tpOptionen.getSelectionModel().select(tabAutomatischerAbruf);
                Dialog.zeigeMeldung(Dialog.FEHLER, resources.getString("optionen.automatischer.eintrag.unvollstaendig"), null,
                        screensController.getScene().getWindow());
                return false;
            }
        }

        return true;
    }

    /**
     * Passt die Liste der Abrufzeiten an die Benutzerauswahl an. Unter anderem geht es darum, die Labels an die neuen
     * Randbedingungen anzupassen und die Bis-Spalte bei festen Abrufzeiten auszublenden.
     */
    private void aktualisiereAbrufzeitenliste() {
        // Returns early while the spinner has no value yet.
        AbrufzeitenIntervallAuswahl auswahl = spAbrufzeitenIntervall.getValue();
        if (auswahl == null) {
            return;
        }

        // With no entries, the header shows the "none" text and the time headers are blanked.
        if (abrufzeiten.isEmpty()) {
            lblAbrufzeitenWochentag.setText(resources.getString("optionen.automatischer.abruf.label.keine"));
            lblAbrufzeitenVon.setText("");
            lblAbrufzeitenBis.setText("");
            lblAbrufzeitenWochentag.setDisable(true);
            return;
        }

        lblAbrufzeitenWochentag.setText(resources.getString("optionen.automatischer.abruf.label.wochentag"));
        lblAbrufzeitenWochentag.setDisable(false);

        // Value 0 means fixed times: only an "at" time is used, so the "to" column is hidden;
        // interval modes show the from/to headers and the column.
        if (auswahl.getWert() == 0) {
            lblAbrufzeitenVon.setText(resources.getString("optionen.automatischer.abruf.label.um"));
            lblAbrufzeitenBis.setText("");
            blendeGridPaneSpalteEinAus(gpAbrufzeiten, 2, false);
        } else {
            lblAbrufzeitenVon.setText(resources.getString("optionen.automatischer.abruf.label.von"));
            lblAbrufzeitenBis.setText(resources.getString("optionen.automatischer.abruf.label.bis"));
            blendeGridPaneSpalteEinAus(gpAbrufzeiten, 2, true);
        }
    }

    /**
     * Blendet in der uebergebene GridPane eine bestimmte Spalte ein oder aus.
     * 
     * @param gp Die GridPane, in der sich die Spalte befindet.
     * @param spalte Die Spalte, die ein- oder ausgeblendet werden soll. Gezaehlt ab 0.
     * @param sichtbar True, wenn sichtbar.
     */
    private void blendeGridPaneSpalteEinAus(GridPane gp, int spalte, boolean sichtbar) {
        // Every node in the given column is hidden or shown, and the column constraint's maximum
        // width is set to 0 or to -1 (USE_COMPUTED_SIZE). This needs a ColumnConstraints entry at
        // that index, and nothing happens if the column holds no nodes.
        for (Node n : gp.getChildren()) {
            Integer index = GridPane.getColumnIndex(n);

            if (index != null && index == spalte) {
                n.setVisible(sichtbar);
                gp.getColumnConstraints().get(spalte).setMaxWidth(sichtbar ? -1 : 0);
            }
        }
    }

    private void fuelleTFWebsites() {
        ClientEinstellungenWebsite website;
        String url;
        String bezeichnung;

        // Reads from the client copy's settings, not from clientEinstellungen. With a null list,
        // all six passes skip.
        if (client != null && client.getEinstellungen() != null) {
            List<ClientEinstellungenWebsite> websites = client.getEinstellungen().getWebsites();

            for (int i = 1; i <= 6; i++) {
                if (websites == null) {
                    continue;
                }

                try {
                    // Stops at the first missing index: with two websites, fields 1 and 2 are
                    // filled, get(2) throws, and fields 3 to 6 are left untouched.
                    website = websites.get(i - 1);
                    url = website.getUrl();
                    bezeichnung = website.getBezeichnung();
                } catch (IndexOutOfBoundsException e) {
                    // Es gibt nicht so viele Website-Elemente. Den Rest des Codes kann man also ignorieren.
                    return;
                }

                switch (i) {
                case 1:
                    tfWebseitenURL1.setText(url);
                    tfWebseitenBezeichnung1.setText(bezeichnung);
                    break;
                case 2:
                    tfWebseitenURL2.setText(url);
                    tfWebseitenBezeichnung2.setText(bezeichnung);
                    break;
                case 3:
                    tfWebseitenURL3.setText(url);
                    tfWebseitenBezeichnung3.setText(bezeichnung);
                    break;
                case 4:
                    tfWebseitenURL4.setText(url);
                    tfWebseitenBezeichnung4.setText(bezeichnung);
                    break;
                case 5:
                    tfWebseitenURL5.setText(url);
                    tfWebseitenBezeichnung5.setText(bezeichnung);
                    break;
                case 6:
                    tfWebseitenURL6.setText(url);
                    tfWebseitenBezeichnung6.setText(bezeichnung);
                    break;
                default:
                    break;
                }
            }
        }
    }

    @FXML
    void chkErweitertMasterSlaveAktivGeklickt(ActionEvent event) {
        // Columns after the first follow the checkbox, but the database path field, its label and
        // its browse button are enabled again afterwards, so they stay usable even with
        // master/slave off.
        aktiviereOptionenGridPane(gpMasterSlave, chkErweitertMasterSlaveAktiv.isSelected());
        tfPfadDB.setDisable(false); // Ausnahme: Dieses Feld ist immer aktiviert
        lblPfadDB.setDisable(false); // Label daneben ist immer aktiviert
        btnWaehleVerzeichnisDB.setDisable(false); // Button aktiviert
    }

    @FXML
    void btnErmittleIPMasterSlaveGeklickt(ActionEvent event) {
        try {
            // Fills in the address returned by InetAddress.getLocalHost; if the host name cannot
            // be resolved, the field is left unchanged.
            tfAdresseMaster.setText(Inet4Address.getLocalHost().getHostAddress());
        } catch (UnknownHostException e) {
            // Keine Aktion erforderlich
        }
    }

    @FXML
    void btnAlleSlavesBeendenGeklickt(ActionEvent event) {
        // Ends the slaves first, then shows the matching notice dialog.
        Main.beendeSlaves();
        Dialog.zeigeMeldungSlavesBeenden(btnAlleSlavesBeenden.getScene().getWindow());
    }

    @FXML
    void btnMasterSlaveVerbindungenZuruecksetzenGeklickt(ActionEvent event) {
        // Connections are reset only if the user confirms the dialog; the dialog text includes the
        // application name.
        boolean ok = Dialog.zeigeMeldung(Dialog.BESTAETIGUNG,
                I18nKey.OPTIONEN_ERWEITERT_MASTER_SLAVE_VERBINDUNGEN_ZURUECKSETZEN_BESTAETIGUNG.getMeldung(CustomizationHelper.getCustomization()
                        .getAnwendungsname()),
                null, btnMasterSlaveVerbindungenZuruecksetzen.getScene().getWindow());
        if (ok) {
            Main.setzeMasterSlaveVerbindungenZurueck();
        }
    }

    @FXML
    void btnWaehleVerzeichnisDBGeklickt(ActionEvent event) {
        waehleVerzeichnis(tfPfadDB);
    }

    @FXML
    void btnWaehleVerzeichnisAutomatischerExportGeklickt(ActionEvent event) {
        waehleVerzeichnis(tfErweitertAutomatischerExportPfad);
    }

    @FXML
    void btnWaehleVerzeichnisAutomatischerExportLaborPdfGeklickt(ActionEvent event) {
        waehleVerzeichnis(tfErweitertAutomatischerExportLaborPdfPfad);
    }

    @FXML
    void btnWaehleVerzeichnisArchivGeklickt(ActionEvent event) {
        waehleVerzeichnis(tfErweitertArchivPfad);
    }

    private void waehleVerzeichnis(TextField tf) {
        // Starts in the directory from the field, resolved through
        // Datastore.ermittleArbeitsverzeichnis, but only if it exists as a directory. Cancelling
        // the chooser (null) leaves the field as it was; a chosen directory is written as an
        // absolute path.
        DirectoryChooser directoryChooser = new DirectoryChooser();

        if (!CommonHelpers.istNullOderWhitespace(tf.getText())) {
            Path pfad = Datastore.ermittleArbeitsverzeichnis(tf.getText().trim());
            File verzeichnis = pfad.toFile();
            if (verzeichnis.isDirectory()) {
                directoryChooser.setInitialDirectory(verzeichnis);
            }
        }

        File gewaehltesVerzeichnis = directoryChooser.showDialog(btnOK.getScene().getWindow());

        if (null != gewaehltesVerzeichnis) {
            tf.setText(gewaehltesVerzeichnis.getAbsolutePath());
        }
    }

    @FXML
    void chkAbrufzeitenAktivGeklickt(ActionEvent event) {
        // The notification box, the interval label, the spinner and the whole fetch grid all
        // follow the active checkbox.
        chkAutomatischerAbrufBenachrichtigungAktiv.setDisable(!chkAbrufzeitenAktiv.isSelected());
        lblAbrufzeitenIntervall.setDisable(!chkAbrufzeitenAktiv.isSelected());
        spAbrufzeitenIntervall.setDisable(!chkAbrufzeitenAktiv.isSelected());
        gpAbrufzeiten.setDisable(!chkAbrufzeitenAktiv.isSelected());
    }

    @FXML
    void chkSucheAufServerAktivGeklickt(ActionEvent event) {
        aktiviereOptionenGridPane(gpSucheAufServer, chkSucheAufServerAktiv.isSelected());
    }

    @FXML
    void chkErweitertArchivAktivGeklickt(ActionEvent event) {
        aktiviereOptionenGridPane(gpArchiv, chkErweitertArchivAktiv.isSelected());
    }

    @FXML
    void chkErweitertStandarddruckerFestlegenAktivGeklickt(ActionEvent event) {
        // Only the children after the first are switched, as aktiviereOptionenHBox skips the first
        // child.
        aktiviereOptionenHBox(hbErweitertStandarddrucker, chkErweitertStandarddruckerFestlegenAktiv.isSelected());
    }

    @FXML
    void chkErweitertDruckenSchriftgroesseAktivGeklickt(ActionEvent event) {
        cbErweitertDruckenSchriftgroesse.setDisable(!chkErweitertDruckenSchriftgroesse.isSelected());
    }

    @FXML
    void chkErweitertExportSchriftgroesseAktivGeklickt(ActionEvent event) {
        cbErweitertExportSchriftgroesse.setDisable(!chkErweitertExportSchriftgroesse.isSelected());
    }

    private void aktiviereOptionenHBox(HBox hBox, boolean aktiv) {
        // The first child is skipped and keeps its state; every later child is enabled or
        // disabled.
        boolean erstesKind = true;
        for (Node node : hBox.getChildren()) {
            if (erstesKind) {
                erstesKind = false;
                continue;
            }
            node.setDisable(!aktiv);
        }
    }

    @FXML
    void chkErweitertArbeitslisteGruppierenAktivGeklickt(ActionEvent event) {
        aktiviereOptionenGridPane(gpErweitertArbeitslisteGruppieren, chkErweitertArbeitslisteGruppierenAktiv.isSelected());
    }

    private void aktiviereOptionenGridPane(GridPane gridPane, boolean aktiv) {
        // Nodes in column 0, or with no column index, keep their state; only nodes in columns 1
        // and up follow the flag.
        for (Node node : gridPane.getChildren()) {
            if (GridPane.getColumnIndex(node) != null && GridPane.getColumnIndex(node) > 0) {
                node.setDisable(!aktiv);
            }
        }
    }

    @FXML
    void chkFirewallAktivGeklickt(ActionEvent event) {
        aktiviereOptionenGridPane(gpFirewall, chkFirewallAktiv.isSelected());
    }

    @FXML
    void chkHttpsAnmeldungAktivGeklickt(ActionEvent event) {
        aktiviereOptionenGridPane(gpHttps, chkHttpsAnmeldungAktiv.isSelected());
    }

    @FXML
    void chkHttpsErweitertAktivGeklickt(ActionEvent event) {
        aktiviereOptionenGridPane(gpHttpsErweitert, chkHttpsErweitertAktiv.isSelected());
    }

    @FXML
    void chkProxyAktivGeklickt(ActionEvent event) {
        // Order matters: the grid pass enables or disables every column above 0, and the auto pass
        // then disables the server rows again while automatic detection is on.
        aktiviereOptionenGridPane(gpProxy, chkProxyAktiv.isSelected());

        chkProxyAutoGeklickt(null);
    }

    @FXML
    void chkProxyAutoGeklickt(ActionEvent event) {
        // Nodes in columns and rows above 0 are disabled when auto is on or the proxy is off; the
        // user and password controls are excluded. With the proxy on and auto on, server and port
        // are disabled but the credentials stay enabled from the grid pass. With the proxy off,
        // the grid pass has already disabled the credentials, and this pass leaves them disabled.
        boolean deaktivieren = chkProxyAuto.isSelected() || !chkProxyAktiv.isSelected();

        for (Node node : gpProxy.getChildren()) {
            if (GridPane.getColumnIndex(node) != null && GridPane.getColumnIndex(node) > 0 && GridPane.getRowIndex(node) != null
                    && GridPane.getRowIndex(node) > 0 && !node.equals(lblProxyUser) && !node.equals(lblProxyPassword) && !node.equals(tfProxyUser)
                    && !node.equals(pfProxyPassword)) {
                node.setDisable(deaktivieren);
            }
        }
    }

    /**
     * Wird aufgerufen, wenn der Benutzer die Fenstergroesse arretieren will. Aktiviert bzw. deaktiviert die
     * Groessenangaben je nach Wahl.
     * 
     * @param event Das ausloesende Event (Wird ignoriert, da immer gleich reagiert wird)
     */
    @FXML
    void chkFenstergroesseFestlegenGeklickt(ActionEvent event) {
        // The size fields are disabled while the box is unchecked; their values are still saved,
        // negated, as the unused size.
        deaktiviereFenstergroessenControls(!chkFenstergroesseFestlegen.isSelected());
    }

    /**
     * Aktiviert oder deaktiviert alle auf die Fenstergroesse bezogenen Komponenten
     * 
     * @param bDeaktiviert (De-)aktivieren der Controls.
     */
    private void deaktiviereFenstergroessenControls(boolean bDeaktiviert) {
        lblFensterbreite.setDisable(bDeaktiviert);
        lblFensterhoehe.setDisable(bDeaktiviert);
        tfFensterbreite.setDisable(bDeaktiviert);
        tfFensterhoehe.setDisable(bDeaktiviert);
    }

    /**
     * Wird aufgerufen, wenn der Benutzer die Dialogfenster automatisch ausblenden will oder nicht. Deaktiviert bzw.
     * aktiviert entsprechend das Timer-Feld.
     * 
     * @param event Enthaelt das ausloesende Event
     */
    @FXML
    void chkFensterDialogeAutomatischAusblendenGeklickt(ActionEvent event) {
        // The whole countdown row, label and field, follows the auto-hide checkbox.
        hbDialogCountdown.setDisable(!chkDialogeAutomatischAusblenden.isSelected());
    }

    private void uebernehmeTFWebsites() {
        String url, bezeichnung;
        List<ClientEinstellungenWebsite> websites = new ArrayList<>();

        // Reads the six fixed pairs of fields. A pair is skipped if either text is null or both
        // are empty, so one empty half is kept; both halves are trimmed.
        for (int i = 1; i <= 6; i++) {
            url = null;
            bezeichnung = null;

            switch (i) {
            case 1:
                url = tfWebseitenURL1.getText();
                bezeichnung = tfWebseitenBezeichnung1.getText();
                break;
            case 2:
                url = tfWebseitenURL2.getText();
                bezeichnung = tfWebseitenBezeichnung2.getText();
                break;
            case 3:
                url = tfWebseitenURL3.getText();
                bezeichnung = tfWebseitenBezeichnung3.getText();
                break;
            case 4:
                url = tfWebseitenURL4.getText();
                bezeichnung = tfWebseitenBezeichnung4.getText();
                break;
            case 5:
                url = tfWebseitenURL5.getText();
                bezeichnung = tfWebseitenBezeichnung5.getText();
                break;
            case 6:
                url = tfWebseitenURL6.getText();
                bezeichnung = tfWebseitenBezeichnung6.getText();
                break;
            default:
                // Sollte nicht vorkommen. Wenn, dann sind die Variablen auf null und es wird ignoriert.
                break;
            }

            // Gaps collapse: filled pairs 1 and 3 give a two-element list, which fuelleTFWebsites
            // later puts into fields 1 and 2.
            if (url == null || bezeichnung == null || (url.isEmpty() && bezeichnung.isEmpty())) {
                continue;
            }

            ClientEinstellungenWebsite website = new ClientEinstellungenWebsite();
            website.setUrl(trim(url));
            website.setBezeichnung(trim(bezeichnung));
            website.setIcon(null);
            websites.add(website);
        }

        // Written through client.getEinstellungen(), which is clientEinstellungen at this point.
        client.getEinstellungen().setWebsites(websites);
    }

    /**
     * Speichert alle Optionen.
     */
    private boolean optionenSpeichern() {
        // Attached first so that the autostart and website lists, written through
        // client.getEinstellungen(), land in the edited settings. If a later step fails, only this
        // copy has changed.
        client.setEinstellungen(clientEinstellungen);

        // Validation runs before any control is copied, so a rejected fetch list leaves the
        // settings copy untouched.
        if (!validiereEingaben()) {
            return false;
        }

        try {
            uebernehmeEinstellungen();
        } catch (NumberFormatException e) {
            Dialog.zeigeMeldung(Dialog.FEHLER, "Fehlerhafte Zahleneingabe", LOG, screensController.getScene().getWindow());
            return false;
        }

        // The edited client is saved together with the original from onScreenSet, and the local
        // settings are saved as well.
        Datastore.getInstance().speichereClient(client, clientOriginal);
        Datastore.speichereEinstellungenLokal(clientEinstellungenLokal);

        // Tells the Datastore partner that options have changed.
        EinstellungenGeaendertNachricht n = new EinstellungenGeaendertNachricht();
        n.setOptionenGeaendert(true);
        n.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.DATASTORE, null));
        GuiNachrichtenEmpfaenger.sendeNachricht(n);

        return true;
    }

    @FXML
    void btnExportDateinamePatternHinzufuegenGeklickt(ActionEvent event) {
        DateinamenPatternAuswahl auswahl = cbExportDateinamePattern.getSelectionModel().getSelectedItem();
        if (null != auswahl) {
            // Inserts at the start of the current selection, which is the caret position when
            // nothing is selected; any selected text is kept, not replaced.
            tfErweitertExportDateiname.insertText(tfErweitertExportDateiname.getSelection().getStart(), auswahl.getPattern());
        }
    }

    @FXML
    void btnExportDateinamePatternHinzufuegenLaborPdfGeklickt(ActionEvent event) {
        DateinamenPatternAuswahl auswahl = cbExportLaborPdfDateinamePattern.getSelectionModel().getSelectedItem();
        if (null != auswahl) {
            tfErweitertExportLaborPdfDateiname.insertText(tfErweitertExportLaborPdfDateiname.getSelection().getStart(), auswahl.getPattern());
        }
    }

    @FXML
    void btnExportDateinameZuruecksetzenGeklickt(ActionEvent event) {
        // Resets to the default filename of a freshly built ClientEinstellungen and to the first
        // placeholder and date format.
        tfErweitertExportDateiname.setText(new ClientEinstellungen().getExportDateiname());
        cbExportDateinamePattern.getSelectionModel().select(0);
        cbExportDateinameDatumsformat.getSelectionModel().select(0);
    }

    @FXML
    void btnExportDateinameZuruecksetzenLaborPdfGeklickt(ActionEvent event) {
        // Uses the same default from getExportDateiname as the plain export reset, and also
        // selects the first placeholder and date format.
        tfErweitertExportLaborPdfDateiname.setText(new ClientEinstellungen().getExportDateiname());
        cbExportLaborPdfDateinamePattern.getSelectionModel().select(0);
        cbExportLaborPdfDateinameDatumsformat.getSelectionModel().select(0);
    }

    @Override
    public void onScreenLeft() {
        // Nichts zu tun
    }

    /**
     * Befuellt die Markierungen bzw. verbindet diese mit den GUI-Elementen.
     */
    private void fuelleMarkierungen() {
        // Entries are keyed by category, and the grid's row number is taken as the category. For
        // example, row 3 gets the circle color UITools returns for category 3 and the text stored
        // under key 3.
        for (ClientEinstellungenMarkierung cem : clientEinstellungen.getMarkierungen().values()) {
            hmMarkierungen.put(cem.getKategorie(), cem.getBezeichnung());
        }

        for (Node n : gpMarkierungen.getChildren()) {
            Integer rowIndex = GridPane.getRowIndex(n);
            if (rowIndex == null) {
                rowIndex = 0;
            }
            Integer columnIndex = GridPane.getColumnIndex(n);
            if (columnIndex == null) {
                columnIndex = 0;
            }
            // Rows below 1 are skipped, which keeps row 0 out; nodes without a row index count as
            // row 0 and are skipped too.
            if (rowIndex == null || rowIndex < 1 || columnIndex == null) {
                continue;
            }

            if (columnIndex == 0) { // Spalte mit der Farbe
                // Column 0 must hold Labels; each gets a circle of radius 6 in the category color,
                // or no graphic when no color is returned.
                Label lblFarbe = (Label) n;
                Paint paint = UITools.ermittleBefundfarbeVonKategorie(rowIndex);
                if (paint == null) {
                    lblFarbe.setGraphic(null); // Farbe entfernen
                    continue;
                }
                Circle circle = new Circle(6, paint);
                lblFarbe.setGraphic(circle);
            } else if (columnIndex == 1) { // Spalte mit der Bezeichnung
                // Column 1 must hold TextFields. Each edit is put into hmMarkierungen under the
                // field's current row, where uebernehmeMarkierungen picks it up on save.
                TextField tfBezeichnung = (TextField) n;
                tfBezeichnung.setText(hmMarkierungen.get(rowIndex));
                tfBezeichnung.textProperty().addListener(e -> hmMarkierungen.put((GridPane.getRowIndex(n) == null
                        ? 0
                        : GridPane.getRowIndex(n)), tfBezeichnung.getText()));
            }
        }
    }

    private void fuelleUpdateConfigliste() {
        // Items are the configs the Datastore offers for updates; they are shown by ermittleName,
        // and the current update config is selected if one exists.
        cbUpdatesConfig.getItems().clear();
        cbUpdatesConfig.getItems().addAll(Datastore.getInstance().ermittleConfigsFuerUpdate());
        cbUpdatesConfig.setConverter(new StringConverter<Config>() {

            @Override
            public String toString(Config config) {
                if (null == config) {
                    return "";
                }

                return config.ermittleName();
            }

            @Override
            public Config fromString(String string) {
                return null;
            }
        });

        Config configFuerUpdate = Datastore.getInstance().ermittleConfigFuerUpdate();
        if (null != configFuerUpdate) {
            cbUpdatesConfig.getSelectionModel().select(configFuerUpdate);
        }
    }

    @FXML
    void btnPraxisinformationenHinzufuegenGeklickt(ActionEvent event) {
        // The new entry goes right after the selected row, or at the end when nothing is selected;
        // with three items and index 1 selected, it is inserted at 2 and selected. If the dialog
        // returns null, nothing is added.
        ClientEinstellungenPraxisinformationen praxisinformationen = PraxisinformationenDialogController.zeigeDialog(null, screensController.getScene().getWindow());
        int ausgewaehlt = lvPraxisinformationen.getSelectionModel().getSelectedIndex();
        if (ausgewaehlt < 0) {
            ausgewaehlt = lvPraxisinformationen.getItems().size();
        } else {
            ausgewaehlt++;
        }
        if (praxisinformationen != null) {
            lvPraxisinformationen.getItems().add(ausgewaehlt, praxisinformationen);
            lvPraxisinformationen.getSelectionModel().select(ausgewaehlt);
            lvPraxisinformationen.scrollTo(ausgewaehlt);
        }
    }

    @FXML
    void btnPraxisinformationenEntfernenGeklickt(ActionEvent event) {
        // Removes the selected object; with nothing selected, remove(null) changes nothing.
        lvPraxisinformationen.getItems().remove(lvPraxisinformationen.getSelectionModel().getSelectedItem());
    }

    @FXML
    void btnPraxisinformationenBearbeitenGeklickt(ActionEvent event) {
        // The dialog gets the selected entry and returns the result or null. A result replaces the
        // entry at the same index and clears the selection; null leaves the list as it was.
        ClientEinstellungenPraxisinformationen praxisinformationen = lvPraxisinformationen.getSelectionModel().getSelectedItem();
        int ausgewaehlt = lvPraxisinformationen.getSelectionModel().getSelectedIndex();
        if (praxisinformationen != null) {

            praxisinformationen = PraxisinformationenDialogController.zeigeDialog(praxisinformationen, screensController.getScene().getWindow());
            if (praxisinformationen == null) {
                return;
            }

            lvPraxisinformationen.getItems().remove(ausgewaehlt);
            lvPraxisinformationen.getItems().add(ausgewaehlt, praxisinformationen);
            lvPraxisinformationen.getSelectionModel().clearSelection();
        }
        // Redraws the cells so the shown text matches the current items.
        lvPraxisinformationen.refresh();
    }

    @FXML
    void btnPraxisinformationenNachObenGeklickt(ActionEvent event) {
        // Swaps the selected entry with the one above; the first row, or no selection, does
        // nothing, and the selection moves with the entry.
        int ausgewaehlt = lvPraxisinformationen.getSelectionModel().getSelectedIndex();
        if (ausgewaehlt > 0) {
            ClientEinstellungenPraxisinformationen element = lvPraxisinformationen.getItems().remove(ausgewaehlt);
            lvPraxisinformationen.getItems().add((ausgewaehlt - 1), element);
            lvPraxisinformationen.getSelectionModel().select(ausgewaehlt - 1);
            lvPraxisinformationen.scrollTo(ausgewaehlt - 1);
        }
    }

    @FXML
    void btnPraxisinformationenNachUntenGeklickt(ActionEvent event) {
        int ausgewaehlt = lvPraxisinformationen.getSelectionModel().getSelectedIndex();
        // Moves the selected entry one row down when it is not already the last one, keeping it
        // selected and in view.
        if (ausgewaehlt < lvPraxisinformationen.getItems().size() - 1) {
            ClientEinstellungenPraxisinformationen element = lvPraxisinformationen.getItems().remove(ausgewaehlt);
            lvPraxisinformationen.getItems().add((ausgewaehlt + 1), element);
            lvPraxisinformationen.getSelectionModel().select(ausgewaehlt + 1);
            lvPraxisinformationen.scrollTo(ausgewaehlt + 1);
        }
    }

    /**
     * A filename placeholder choice: pattern is the literal text inserted into the filename, and
     * bezeichnung is the resource key of its label.
     */
    private class DateinamenPatternAuswahl {

        private final String pattern;
        private final String bezeichnung;

        public DateinamenPatternAuswahl(String pattern, String bezeichnung) {
            this.pattern = pattern;
            this.bezeichnung = bezeichnung;
        }

        public String getPattern() {
            return pattern;
        }

        public String getBezeichnung() {
            return bezeichnung;
        }
    }

    /**
     * A spinner choice for the fetch schedule: wert is 0 for fixed times or a number of minutes,
     * and name is a resource key whose {0} receives wert.
     */
    public class AbrufzeitenIntervallAuswahl {
        private final int wert;
        private final String name;

        public AbrufzeitenIntervallAuswahl(int wert, String name) {
            super();
            this.wert = wert;
            this.name = name;
        }

        public int getWert() {
            return wert;
        }

        public String getName() {
            return name;
        }
    }
}
