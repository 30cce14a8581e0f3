package de.braroria.ilabclient.javafx.ui;
import de.braroria.ilabclient.common.datenstrukturen.Betriebssystem;
import de.braroria.ilabclient.common.tools.BetriebssystemHelper;
import de.braroria.ilabclient.javafx.AutomatischesDatenupdate;
import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.Updater;
import de.braroria.ilabclient.javafx.customization.CustomizationHelper;
import de.braroria.ilabclient.javafx.customization.itech.CustomizationItech;
import de.braroria.ilabclient.javafx.datenstrukturen.Abrufprotokoll;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.BefundeZeitfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.Befundfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.ILabInfo;
import de.braroria.ilabclient.javafx.datenstrukturen.Labordefinition;
import de.braroria.ilabclient.javafx.datenstrukturen.LayoutVariante;
import de.braroria.ilabclient.javafx.datenstrukturen.Suchparameter;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Client;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenAnsicht;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenAnsichtSpalte;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenWebsite;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenCleaner;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterLaborauftragErstellen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterLaborauftragExport;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenLokalBefundliste;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenLokalBefundlisteBenutzerfeld;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;
import de.braroria.ilabclient.javafx.nachrichten.BefundeAktualisierenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.StatusAnfrageNachricht;
import de.braroria.ilabclient.javafx.tools.Cleaner;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterCallback;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterLaborauftragErstellen;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterLaborauftragExport;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterManager;
import de.braroria.ilabclient.javafx.tools.Demodaten;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabclient.javafx.tools.PDFErstellung;
import de.braroria.ilabclient.javafx.tools.UITools;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabclient.javafx.tools.helpers.DatumZeitHelper;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabclient.javafx.ui.dialoge.FehlermeldungDialog;
import de.braroria.ilabclient.javafx.ui.dialoge.Fortschrittsdialog;
import de.braroria.ilabclient.javafx.ui.dialoge.InfoDialog;
import de.braroria.ilabclient.javafx.ui.dialoge.KennwortAendernDialog;
import de.braroria.ilabclient.javafx.ui.dialoge.KennwortAendernDialogRueckgabe;
import de.braroria.ilabclient.javafx.ui.dialoge.LaborauftragDialog;
import de.braroria.ilabclient.javafx.ui.dialoge.SoftwareUpdateDialog;
import de.braroria.ilabclient.javafx.ui.dialoge.SupportAnmeldungDialogController;
import de.braroria.ilabclient.javafx.ui.dialoge.ValidierungDialog;
import de.braroria.ilabclient.javafx.ui.dialoge.ValidierungsstatusDialog;
import de.braroria.ilabcommon.befunddarstellung.BefunddarstellungFactory;
import de.braroria.ilabcommon.befunddarstellung.PdfDarstellung;
import de.braroria.ilabcommon.befunddarstellung.ausnahme.BefunddarstellungAusnahme;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.Layoutverwaltung;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungDaten;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientschnittstelle.nachforderung.ClientschnittstelleNachforderungInfo;
import de.braroria.ilabcommon.tools.clientschnittstelle.validierung.ClientschnittstelleValidierungDto;
import de.braroria.ilabcommon.tools.clientschnittstelle.validierung.ClientschnittstelleValidierungEintrag;
import de.braroria.ilabcommon.tools.clientschnittstelle.validierung.ClientschnittstelleValidierungStatus;
import de.braroria.ilabcommon.tools.clientupdateschnittstelle.ClientupdateAntwortJson;
import java.awt.Desktop;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.transformation.SortedList;
import javafx.concurrent.ScheduledService;
import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.SortEvent;
import javafx.scene.control.SplitMenuButton;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn.CellDataFeatures;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableRow;
import javafx.scene.control.TreeTableView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.web.WebView;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.util.Callback;
import javafx.util.Duration;
import javafx.util.StringConverter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.textfield.AutoCompletionBinding;
import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;
import de.braroria.ilabclient.common.konstanten.UpdateKonstanten;

// Controller for the start screen
/**
 * Start screen controller. Most of its work happens in initialize(), which wires the filter
 * fields, the result tree, the language menu, the logo resize handling and the watch-folder
 * buttons.
 *
 * Controller of the start screen: the report list, search filters, toolbars, menus and background
 * threads. Nearly all setup runs in onScreenSet, not in the constructor, because the FXML fields
 * and the scene are only available once the screen is shown.
 *
 * Screencontroller für den Startbildschirm (Startscreen) des ILabClient
 *
 * Controller für die Anzeige der Übersicht über die empfangenen Befunde.
 */
public class StartController implements ControlledScreen {
  /**
   * Upper bound on the rows the normal view loads. The normal-view preset and ladeBefundliste pass
   * it to the datastore, and befundlisteGeladen treats a result of exactly this count plus one as
   * the sign that more reports exist: it drops that extra row, shows the count in red and switches
   * sorting off.
   */
  public static final int ANZAHL_BEFUNDE_MAX = 2000;
  public static final int ANZAHL_BEFUNDE_VIELE = 1000;

  private static final Logger LOG = LogManager.getLogger();

  /**
   * Static flag set from outside through setLaeuftAlsDienst; this class only stores it and returns
   * it through isLaeuftAlsDienst.
   */
  private static boolean laeuftAlsDienst = false;
	/**
	 * Language code of the resource bundle, written in initialize. It is static so that the static
	 * findeXSLs and the HTML rendering and PDF export of any caller use the same language; it
	 * stays null until a StartController has been initialized.
	 */
	private static String sprache = null;
  /**
   * Watch-folder types that are started by hand, set statically through
   * setDateisystemBeobachterTypenManuell; zeigeButtonsLaborauftrag adds the lab order button only
   * when this list contains LABORAUFTRAG.
   */
  private static List<DateisystemBeobachterManager.DateisystemBeobachterTyp> dateisystemBeobachterTypenManuell = null;
  /**
   * Settings of the first watch folder of the order-creation watcher, filled by the watcher
   * callback in initialize. When its transfer settings ask for a print button,
   * zeigeButtonsLaborauftrag inserts btnLaborauftragDrucken into the middle toolbar.
   */
  private static EinstellungenDateisystemBeobachterLaborauftragErstellen.WatchFolderSettingsLaborauftragErstellen einstellungenDateisystembeobachterLaborauftragPdfErstellen = null;
  /**
   * Settings of the first watch folder of the order-export watcher, filled by the same callback;
   * when present with transfer settings, zeigeButtonsLaborauftragExport inserts
   * btnLaborauftragExport.
   */
  private static EinstellungenDateisystemBeobachterLaborauftragExport.WatchFolderSettingsLaborauftragExport einstellungenDateisystembeobachterLaborauftragExport = null;
  private static final String PDF_ANLEITUNG = "anleitung";
  private static final String PDF_HANDBUCH = "handbuch";
  private static final String PDF_VERSCHWIEGENHEIT = "verschwiegenheit";
  private static final String PDF_FERNWARTUNG = "fernwartung";
  private static final String PDF_SICHERHEITSSTATEMENT = "sicherheitsstatement";
  private static final String PDF_DATENSCHUTZ = "datenschutz";
  private static final String ORDNER_DOKUMENTATION = "Dokumentation";
  /**
   * Font size of every status glyph built by erstelleGlyphIcon, so all icons in the status column
   * have the same height.
   */
  private static final double STATUSSPALTE_GLYPHFONT_SIZE = 14.0d;
  /**
   * Gap between status glyphs inside one cell. aktualisiereBreiteStatusspalte counts it once per
   * gap between icons, so the computed column width matches the spacing the cell factory uses.
   */
  private static final double STATUSSPALTE_INNENABSTAND = 4.0d;
  private static final String MAC_PFAD_ICON = "../../Resources/client.icns";
  private static final String MAC_PFAD_ICON_MASTER = "../../Resources/master.icns";
	// MEMBERS
	private ScreensController screensController;
	/**
	 * Nachrichtenschnittstelle, über die u. a. Validierungen gesendet werden
	 */
	private StartControllerNachrichtenschnittstelle nachrichtenschnittstelle = null;
	/**
	 * Controller der PDF-Anzeige für die Befunddarstellung
	 */
	private PDFAnzeigeController pdfAnzeigeController = null;
	/**
	 * ChangeListener des WebViews der Befundanzeige
	 */
	private WebViewChangeListener webViewChangeListener = null;
  /**
   * Client settings read in onScreenSet, replaced by an empty ClientEinstellungen when the
   * datastore has none. The row style code and erstelleBefundfilterAusEingaben read it, so both
   * rely on onScreenSet having run first.
   */
  private ClientEinstellungen client;
  /**
   * Maps GUID to report for the rows currently in the tree; befundlisteGeladen clears and refills
   * it on every load, and other code reaches it through getGuidBefundMap.
   */
  private final Map<String, Befund> guidBefundMap = new HashMap<>();
	/**
	 * Gate checked by filterSetzen: while true, changes of filter controls do not reload the list.
	 * It starts true so the setup in initialize and onScreenSet cannot trigger loads, is cleared
	 * by the filter reset that onScreenSet schedules, and is raised again while
	 * setzeFilterControlsAufBefundfilter writes values into the controls.
	 */
	private boolean listenerDeaktiviert = true;
	// Bekannte Breite des Logos
	private double logoBreite;
	// Bekannte Hoehe des Logos
	private double logoHoehe;
  /**
   * Startup action requested by IlabClient, read in initialize and carried out by fuehreAktionAus
   * at the end of onScreenSet, which moves it on to BEENDEN or KEINE.
   */
  private IlabClient.Aktion naechsteAktion;
	/**
	 * Set in initialize when the startup action is ABHOLEN. onScreenSet then starts neither the
	 * automatic background threads nor the delayed status request, and skips the initial filter
	 * reset that would activate the filter listeners.
	 */
	private boolean keineThreadsStarten = false;
    /**
     * Ist dies gesetzt, wird eine Selektion in der Befundanzeige nicht verarbeitet.
     */
    private boolean naechsteSelektionIgnorieren = false;
	// Zeige Spalte fuer Status?
	private boolean statusMarkierungVorhanden = false;
  /**
   * Like statusMarkierungVorhanden, written by aktualisiereBreiteStatusspalte from the rows of the
   * last load. The status cell factory reads these three flags to insert transparent placeholder
   * glyphs, so an icon kind keeps the same horizontal slot in every row that has icons.
   */
  private boolean statusNachforderungVorhanden = false;
  private boolean statusValidierungVorhanden = false;
    /**
     * Executor für verzögerte Aktionen.
     */
    private ScheduledExecutorService executorService;
	/**
	 * Kennzeichnet ob die eingeschränkte Ansicht aktiv ist.
	 */
	private boolean eingeschraenkteAnsichtAktiv = false;
	// Automatisch gesetzte Config-Vorauswahl im Feld tfConfigName
	private String configVorauswahlAutomatischGesetzt = "";
	// Filter fuer normale Ansicht
	private Befundfilter befundfilterNormaleAnsicht = new Befundfilter();
  /**
   * Preset of the normal view, built from the client defaults in onScreenSet. The reset button
   * deep-copies it into befundfilterNormaleAnsicht; the controls write into that copy, so the
   * preset keeps the defaults for the next reset.
   */
  private Befundfilter befundfilterNormaleAnsichtVoreinstellung = new Befundfilter();
	/** Alle Attribute dieser Instanz führen zu einer Einschränkung des Befundfilters für die Befundliste */
	private Befundfilter befundfilterEingeschraenkteAnsicht = new Befundfilter();
    /**
     * Voreinstellung der eingeschränkten Ansicht
     */
    private Befundfilter befundfilterEingeschraenkteAnsichtVoreinstellung = new Befundfilter();
  /**
   * Daemon thread that sends one status request three seconds after onScreenSet. It is kept so
   * stoppeThreads can interrupt it and so a repeated onScreenSet does not start a second one while
   * it still waits.
   */
  private Thread verzoegerteStatusAnfrageThread = null;
  /**
   * Suggestion lists per text field for the autocompletion popups. tfConfigName gets the user's
   * config names in onScreenSet; the birth date, name, sender and LANR fields get lists that
   * befundlisteGeladen extends with values from each loaded result.
   */
  private final Map<TextField, List<String>> textFieldAutoCompletionMap = new HashMap<>();
	/**
	 * Column id to default settings and column object, captured in FXML order in onScreenSet
	 * before saved settings are applied. spaltenZuruecksetzenAktion rebuilds the table from it,
	 * and the LinkedHashMap keeps that original order.
	 */
	private final Map<String, Map.Entry<ClientEinstellungenAnsichtSpalte, TreeTableColumn<Befund, ?>>> spaltenOriginalMap = new LinkedHashMap<>();
  /**
   * When true the update toolbar is shown; the listener added in initialize passes each new value
   * to zeigeControl.
   */
  private final BooleanProperty updateVerfuegbarProperty = new SimpleBooleanProperty(false);
  /**
   * Mirrors the support feature of Features. Several menu items bind their visibility to it, and a
   * change while the scene exists runs onScreenSet again so the whole screen follows the new mode.
   */
  private final BooleanProperty supportProperty = new SimpleBooleanProperty(Features.isSupport());
  /**
   * True while an automatic fetch runs. Its listener from initialize calls
   * aktualisiereAbholenButtonStatus, which keeps the fetch and refresh buttons disabled while it
   * holds.
   */
  private final BooleanProperty abholenDeaktivierenProperty = new SimpleBooleanProperty(false);
  /**
   * Lab order buttons are created in code, not in FXML; they appear in the middle toolbar right
   * after btnAbholen only when the watch-folder settings ask for them.
   */
  private final Button btnLaborauftrag = new Button();
  private final Button btnLaborauftragDrucken = new Button();
  private final Button btnLaborauftragExport = new Button();
  /**
   * Die GUID des Befunds, welcher gerade in der Detailansicht fokussiert ist.
   */
  private String guidFokussiert = null;
	/** Map mit den Abruf-Protokollen, damit diese nicht mehrfach aus der Datenbank geholt werden müssen. */
	private final Map<String, Abrufprotokoll> abrufProtokolleMap = new HashMap<>();
    /**
     * Service zum Speichern der Ansichtseinstellungen
     */
    private AnsichtEinstellungenSpeichernService ansichtEinstellungenSpeichernService;
	/**
	 * Shared layout manager whose data is passed to the XSL lookup, the HTML rendering of LDT
	 * reports and the PDF export during drag and drop.
	 */
	private final IlabClientLayoutverwaltung layoutverwaltung = IlabClientLayoutverwaltung.getInstance();
  /**
   * Colors of the clickable status glyphs; their mouse handlers switch between the default and the
   * hover color.
   */
  private static final Color FARBE_GLYPH_DEFAULT = Color.GRAY;
  private static final Color FARBE_GLYPH_HOVER = Color.BLACK;
  /**
   * Toolbar container, hidden in onScreenSet when the tablet feature is active.
   */
  @FXML
  private HBox hbToolbar;
//
// Verlinkung zu den Steuerelementen aus der FXML-Datei
//

    @FXML
    private ToolBar tbMitte;
  @FXML
  private ToolBar tbRechts;
  @FXML
  private ScrollPane scrollPaneMain;
  @FXML
  private BorderPane bpMain;
  @FXML
  private TreeTableView<Befund> tvBefundanzeige;
  /**
   * Status column whose cells show glyphs built from an EintragStatus value instead of text;
   * aktualisiereBreiteStatusspalte fixes its width after each load.
   */
  @FXML
  private TreeTableColumn<Befund, EintragStatus> tcStatus;
  @FXML
  private TreeTableColumn<Befund, String> tcNachname;
  @FXML
  private TreeTableColumn<Befund, String> tcVorname;
  @FXML
  private TreeTableColumn<Befund, String> tcGeburtsdatum;
  @FXML
  private TreeTableColumn<Befund, String> tcAbrufzeitpunkt;
  @FXML
  private TreeTableColumn<Befund, String> tcAbnahmedatum;
  @FXML
  private TreeTableColumn<Befund, String> tcEingangsdatumLabor;
  @FXML
  private TreeTableColumn<Befund, String> tcBerichtsdatum;
  /**
   * Anchor column: fuegeSpalteHinterGrenzwertindikatorHinzu inserts the PAP and custom-field
   * columns directly after it.
   */
  @FXML
  private TreeTableColumn<Befund, String> tcGrenzwertindikator;
  /**
   * Removed from the table when the PAP column is not available, and hidden by default in optional
   * cytology mode.
   */
  @FXML
  private TreeTableColumn<Befund, String> tcPap;
  /**
   * Kept only when the local report list settings define a custom field; its header then takes the
   * configured title.
   */
  @FXML
  private TreeTableColumn<Befund, String> tcBenutzerfeld;
  @FXML
  private TreeTableColumn<Befund, String> tcAnforderungsID;
  @FXML
  private TreeTableColumn<Befund, String> tcAuftragsnummerLabor;
  @FXML
  private TreeTableColumn<Befund, String> tcEinsender;
  @FXML
  private TreeTableColumn<Befund, String> tcLanr;
  @FXML
  private TreeTableColumn<Befund, String> tcBerichtart;
  @FXML
  private TreeTableColumn<Befund, String> tcBefundart;
  @FXML
  private TreeTableColumn<Befund, String> tcConfigName;
  @FXML
  private TreeTableColumn<Befund, String> tcBenutzer;
  /**
   * Bundle injected by FXMLLoader. Its locale decides the selected language menu item, the static
   * sprache and the order in which documentation languages are tried.
   */
  @FXML
  private ResourceBundle resources;
    @FXML // fx:id="vbEingeschraenkteAnsicht"
    private VBox vbEingeschraenkteAnsicht;
    @FXML // fx:id="lblEingeschraenkteAnsicht"
    private Label lblEingeschraenkteAnsicht;
  @FXML
  private Button btnEingeschraenkteAnsichtEntfernen;
    @FXML // fx:id="tfVorname"
    private TextField tfVorname;
    @FXML // fx:id="tfNachname"
    private TextField tfNachname;
    @FXML // fx:id="tfGeburtsdatum"
    private TextField tfGeburtsdatum;
    /**
     * Time filter for reports; which of the two DatePickers is in vbBefundeSeit depends on the
     * selected filter type.
     */
    @FXML // fx:id="cbBefundeSeit"
    private ChoiceBox<BefundeZeitfilter> cbBefundeSeit;
  @FXML
  private VBox vbBefundeSeit;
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
  @FXML
  private TitledPane tpErweitert;
  @FXML
  private VBox vbErweitert;
  @FXML
  private VBox vbBenutzerfeld;
  @FXML
  private Label lblBenutzerfeld;
    @FXML // fx:id="tfBenutzerfeld"
    private TextField tfBenutzerfeld;
    @FXML // fx:id="cbBefundtyp"
    private ChoiceBox<Suchparameter.Befundtyp> cbBefundtyp;
    @FXML // fx:id="cbBefundart"
    private ChoiceBox<Suchparameter.Befundart> cbBefundart;
  @FXML
  private TextField tfConfigName;
    /**
     * Holds the integers -1 to 8: the converter shows -1 as the all label, 0 as the none label and
     * 1 to 8 as category names.
     */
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
  /**
   * Shows the number of loaded reports; red text with the more-reports message when the list was
   * cut at the maximum.
   */
  @FXML
  private Label lblSeitenzahl;
  @FXML
  private Button btnArbeitsliste;
  @FXML
  private SplitMenuButton mbBefunddruck;
  @FXML
  private Label lblBefunddruck;
  @FXML
  private MenuItem miBefundSofortdruck;
  @FXML
  private SplitMenuButton mbLaborPdf;
  @FXML
  private Button btnListeDrucken;
  @FXML
  private Button btnDevImportieren;
  @FXML
  private Button btnDevArchivLeeren;
  @FXML
  private Button btnDevDemodatenGenerieren;
  @FXML
  private Button btnFilterZeigen;
  @FXML
  private Button btnFilterAusblenden;
  @FXML
  private Button btnAktualisieren;
    /**
     * Items are resource keys, not texts; the converter translates them for display and the key
     * itself goes into the filter as InhaltArt.
     */
    @FXML // fx:id="cbInhalt"
    private ChoiceBox<String> cbInhalt;
    @FXML // fx:id="tfInhalt"
    private TextField tfInhalt;
  @FXML
  private MenuButton mbLabor1;
  @FXML
  private MenuButton mbPraxis;
  @FXML
  private MenuButton mbWebsites;
  @FXML
  private SeparatorMenuItem menueSeparatorSprache;
  @FXML
  private RadioMenuItem menueSpracheEnglisch;
  @FXML
  private RadioMenuItem menueSpracheDeutsch;
  @FXML
  private RadioMenuItem menueSpracheNiederlaendisch;
  @FXML
  private SeparatorMenuItem menueSeparatorBenutzer;
  @FXML
  private Menu menueBenutzer;
  @FXML
  private MenuItem menueBenutzerPasswortAendern;
  @FXML
  private MenuItem menueKonfiguration;
  @FXML
  private MenuItem menueAbrufprotokoll;
  @FXML
  private MenuItem menueDatenupdates;
  @FXML
  private MenuItem menueBenutzerVerwalten;
  @FXML
  private MenuItem menueOptionen;
  @FXML
  private MenuItem menueSchluesselUebertragen;
  @FXML
  private MenuItem menueDemoschluesselUebertragen;
  @FXML
  private MenuItem menueLaborkennwortAendern;
  @FXML
  private MenuItem menueInfo;
  @FXML
  private MenuItem menueAnleitung;
  @FXML
  private MenuItem menueHandbuch;
  @FXML
  private MenuItem menueVerschwiegenheit;
  @FXML
  private MenuItem menueFernwartung;
  @FXML
  private MenuItem menueSicherheitsstatement;
  @FXML
  private MenuItem menueDatenschutz;
  @FXML
  private Menu menueSicherheit;
  @FXML
  private Button btnAbholen;
  @FXML
  private Label lblAbruf;
  /**
   * Selected fetch configuration. Its value enables fetching and drives the config preselection in
   * tfConfigName and the lab website menu.
   */
  @FXML
  private ChoiceBox<Config> cbAuswahl;
  @FXML
  private ToolBar tbBefundliste;
  @FXML
  private BorderPane bpSuche;
  @FXML
  private StackPane spLogoBefundliste;
  @FXML
  private BorderPane bpBefundliste;
  @FXML
  private Pane paneLogo;
  @FXML
  private ImageView ivLogo;
  @FXML
  private ImageView ivLogoSmall;
  @FXML
  private StackPane spSuche;
  @FXML
  private ProgressIndicator piSucheAktiv;
  /**
   * Busy overlay, added to spSuche by the helper thread when a load runs longer than half a second
   * and removed again by onScreenSet and befundlisteGeladen.
   */
  @FXML
  private BorderPane bpSucheAktiv;
  @FXML
  private StackPane spBefundanzeigeLogo;
  /**
   * Shows LDT reports rendered as HTML; zeigeBefundPdf replaces it in the container by an embedded
   * PDF viewer and zeigeBefundHtml puts it back.
   */
  @FXML
  private WebView wvBefund;
  @FXML
  private HBox hbLogoBefundanzeige;
  @FXML
  private ImageView ivLogoBefundanzeige;
  /**
   * Layout variants for rendering LDT reports. Ids beginning with ident: are treated like the
   * default variant when printing and exporting, and are left out of the row context menu.
   */
  @FXML
  private ChoiceBox<LayoutVariante> cbXSL;
  @FXML
  private Label lblVorschau;
  @FXML
  private Label lblAutomatischerAbruf;
  @FXML
  private BorderPane bpBefundanzeige;
  @FXML
  private BorderPane bpBefundContainer;
  @FXML
  private MenuButton mbErweitertesMenue;
  /**
   * Toolbar announcing an available update, shown through updateVerfuegbarProperty.
   */
  @FXML
  private ToolBar tbUpdateVerfuegbar;
  @FXML
  private MenuItem miSupportmodus;
  /**
   * Split between report list and report view; only the first divider position is restored and
   * saved in the view settings.
   */
  @FXML
  private SplitPane spBefundanzeige;

  /**
   * Periodic service, started with a five second period by
   * ansichtEinstellungenVerzoegertSpeichern. Each period it creates a task that saves the view
   * settings only if a change was flagged since the last run, so many resize or move events within
   * one period lead to a single save.
   */
  private final class AnsichtEinstellungenSpeichernService extends ScheduledService<Void> {
    /**
     * Raised by eigenschaftenWurdenGeaendert and cleared by the task right after a save.
     */
    boolean eigenschaftenGeaendert = false;

    /**
     * Muss von außen aufgerufen werden, damit die Einstellungen gespeichert werden.
     */
    public void eigenschaftenWurdenGeaendert() {
      eigenschaftenGeaendert = true;
    }

    @Override
    protected Task<Void> createTask() {
      // A new task per period; when nothing changed the task returns without touching the
      // settings.
      return new Task<Void>() {
        @Override
        protected Void call() {
          // Nur speichern, wenn seit dem letzten Lauf etwas geändert wurde
          if (eigenschaftenGeaendert) {
            ansichtEinstellungenSpeichern();
            eigenschaftenGeaendert = false;
          }
          return null;
        }
      };
    }
  }

  /**
   * Value of the status column per row, built by statusZellwert: the status bits that decide the
   * marker color, plus the follow-up and validation flags that decide which further glyphs the
   * cell draws.
   */
  private final class EintragStatus {
    private Integer status;
    private boolean nachforderungenVorhanden;
    private boolean hatValidierung;
    private boolean istValidiert;
    private boolean istUnvalidiert;
  }

	@FXML
	void initialize() {
		// Created once and reused if initialize runs again on the same controller.
		if (null == nachrichtenschnittstelle) {
			nachrichtenschnittstelle = new StartControllerNachrichtenschnittstelle(this);
		}

		// An empty report serves as the hidden root; loaded reports become its direct children, so
		// the tree is used as a flat table.
		Befund befundRoot = new Befund();
		TreeItem<Befund> tiRoot = new TreeItem<>(befundRoot);
		tiRoot.setExpanded(true);
		tvBefundanzeige.setRoot(tiRoot);
		tvBefundanzeige.setShowRoot(false);
		// Unconstrained resizing keeps each column at its own width, so the widths saved in the
		// view settings can be restored as they were.
		tvBefundanzeige.setColumnResizePolicy(TreeTableView.UNCONSTRAINED_RESIZE_POLICY);

		btnAbholen.setGraphic(erstelleImageViewFuerIcon("download"));
		mbErweitertesMenue.setGraphic(erstelleImageViewFuerIcon("einstellungen"));
		
		// The client name is inserted into the info menu text through MessageFormat.
		menueInfo.setText(MessageFormat.format(resources.getString("menue.hilfe.info"), IlabClient.getClientName()));
		// Each documentation entry is hidden when no PDF exists for it in any tried language, see
		// setzeDokumentationMenueeintrag.
		setzeDokumentationMenueeintrag(menueAnleitung, "anleitung", resources.getString("menue.hilfe.anleitung"));
		setzeDokumentationMenueeintrag(menueHandbuch, "handbuch", resources.getString("menue.hilfe.handbuch"));
		setzeDokumentationMenueeintrag(menueVerschwiegenheit, "verschwiegenheit", resources.getString("menue.hilfe.verschwiegenheit"));
		setzeDokumentationMenueeintrag(menueFernwartung, "fernwartung", resources.getString("menue.hilfe.fernwartung"));
		setzeDokumentationMenueeintrag(menueSicherheitsstatement, "sicherheitsstatement", resources.getString("menue.hilfe.sicherheitsstatement"));
		setzeDokumentationMenueeintrag(menueDatenschutz, "datenschutz", resources.getString("menue.hilfe.datenschutz"));
		
		// Recomputes the fetch and refresh buttons whenever an automatic fetch starts or ends.
		abholenDeaktivierenProperty.addListener((observable, oldValue, newValue) -> {
			aktualisiereAbholenDeaktiviert(observable, oldValue, newValue);	
		});
			
		// In fetch-and-exit mode no background threads are started, since the application ends
		// after this fetch.
		naechsteAktion = IlabClient.getInstance().getNaechsteAktion();
		if (naechsteAktion == IlabClient.Aktion.ABHOLEN) {
			// Bei der Aktion Abholen werden keine Threads gestartet.
			keineThreadsStarten = true;
		}

		// Marks the language menu item matching the bundle's locale; any other language leaves all
		// three items unselected.
		Locale locale = resources.getLocale();
		if (locale.getLanguage().equals(new Locale("de").getLanguage())) {
			menueSpracheDeutsch.setSelected(true);			
		} else if (locale.getLanguage().equals(new Locale("en").getLanguage())) {
			menueSpracheEnglisch.setSelected(true);			
		} else if (locale.getLanguage().equals(new Locale("nl").getLanguage())) {
			menueSpracheNiederlaendisch.setSelected(true);						
		}
		sprache = resources.getLocale().getLanguage();
		
		// Changing the layout variant re-renders the selected LDT report through
		// reagiereAufLayoutVariante.
		cbXSL.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
			reagiereAufLayoutVariante(observable, oldValue, newValue);
		});

		// Defaults to the last entry of the time filter list; the DatePickers that its type does
		// not need are removed from the VBox below.
		cbBefundeSeit.setItems(FXCollections.observableArrayList(BefundeZeitfilter.erstelleListe()));
		cbBefundeSeit.getSelectionModel().selectLast();

		BefundeZeitfilter befundeZeitfilter = cbBefundeSeit.getSelectionModel().getSelectedItem();
		if (null != befundeZeitfilter) {
			BefundeZeitfilter.Typ befundeZeitfilterTyp = befundeZeitfilter.getTyp();
			BefundzeitfilterSichtbareControls sichtbareControls = BefundzeitfilterSichtbareControls.erstelleVonBefundezeitfilterTyp(befundeZeitfilterTyp);
			// Removing the picker instead of hiding it lets the VBox shrink;
			// reagiereAufBefundeZeitfilterAenderung adds it back when a type needs it.
			if ((false == sichtbareControls.befundeSeit) && (vbBefundeSeit.getChildren().contains(dpBefundeSeit))) {
				vbBefundeSeit.getChildren().remove(dpBefundeSeit);
			}
			if ((false == sichtbareControls.befundeBis) && (vbBefundeSeit.getChildren().contains(dpBefundeBis))) {
				vbBefundeSeit.getChildren().remove(dpBefundeBis);
			}
			setzeBefundeZeitfilterPrompt(befundeZeitfilterTyp);
		}
		
		// The converters here and in onScreenSet are one-way: the boxes are not edited as text, so
		// fromString returns null.
		cbBefundeSeit.setConverter(new StringConverter<BefundeZeitfilter>() {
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
		cbAuswahl.setConverter(new StringConverter<Config>() {
			@Override
			public String toString(Config config) {
				if (null == config) {
					return "";
				}
				return config.ermittleName();
			}
			@Override
			public Config fromString(String configName) {
				return null;
			}
		});
		
		// Logo scaling is recomputed on every width or height change of either logo pane.
		ChangeListener<Number> resizeListener = (observable, oldValue, newValue) -> {
			passtLogoGroesseAn(observable, oldValue, newValue);
		};
		ChangeListener<Number> resizeListenerLogoBefundanzeige = (observable, oldValue, newValue) -> {
			passtBefundanzeigeLogoGroesseAn(observable, oldValue, newValue);
		};
		paneLogo.setBackground(new Background(new BackgroundFill(Color.WHITE, null, null)));
		hbLogoBefundanzeige.setBackground(new Background(new BackgroundFill(Color.WHITE, null, null)));
		paneLogo.widthProperty().addListener(resizeListener);
		paneLogo.heightProperty().addListener(resizeListener);
		hbLogoBefundanzeige.widthProperty().addListener(resizeListenerLogoBefundanzeige);
		hbLogoBefundanzeige.heightProperty().addListener(resizeListenerLogoBefundanzeige);

		// Focus, not selection, drives the report view: each focus change shows the focused report
		// unless naechsteSelektionIgnorieren is set.
		tvBefundanzeige.getFocusModel()
				.focusedItemProperty()
				.addListener((observable, oldValue, newValue) -> {
					reagiereAufFokussiertesBefundElement(observable, oldValue, newValue);
				});
		// Removes a listener left by an earlier call before attaching a new one, so the WebView's
		// load worker has one listener from this controller.
		if (webViewChangeListener != null) {
			wvBefund.getEngine().getLoadWorker().stateProperty().removeListener(webViewChangeListener);
		}
		webViewChangeListener = new WebViewChangeListener(wvBefund);
		wvBefund.getEngine().getLoadWorker().stateProperty().addListener(webViewChangeListener);

		// Shared by all text fields: interrupts a list load that is still running in the datastore
		// before applying the new filter.
		Callable<Void> filterSetzen = () -> {
			// Laufendes Laden der Befundliste unterbrechen
			Datastore.getInstance().unterbrecheLadeBefundliste();

			filterSetzen();
			return null;
		};
		EventHandler<ActionEvent> eventHandlerFilterSetzen = e -> reagiereAufEnterFilter(e);
		// Typing goes through the one-second debounce in reagiereAufTextfeldAenderung, while Enter
		// in a field and checkbox actions call filterSetzen at once.
		ChangeListener<String> textChangeListener = (observable, oldValue, newValue) -> {
			reagiereAufTextfeldAenderung(filterSetzen, observable, oldValue, newValue);
		};
		
		tfNachname.textProperty().addListener(textChangeListener);
		tfVorname.textProperty().addListener(textChangeListener);
		tfGeburtsdatum.textProperty().addListener(textChangeListener);
		tfAnforderungsID.textProperty().addListener(textChangeListener);
		tfEinsender.textProperty().addListener(textChangeListener);
		tfLanr.textProperty().addListener(textChangeListener);
		tfAuftrag.textProperty().addListener(textChangeListener);
		tfInhalt.textProperty().addListener(textChangeListener);
		tfConfigName.textProperty().addListener(textChangeListener);
		tfBenutzerfeld.textProperty().addListener(textChangeListener);
		
		tfNachname.setOnAction(eventHandlerFilterSetzen);
		tfVorname.setOnAction(eventHandlerFilterSetzen);
		tfGeburtsdatum.setOnAction(eventHandlerFilterSetzen);
		tfAnforderungsID.setOnAction(eventHandlerFilterSetzen);
		tfEinsender.setOnAction(eventHandlerFilterSetzen);
		tfLanr.setOnAction(eventHandlerFilterSetzen);
		tfAuftrag.setOnAction(eventHandlerFilterSetzen);
		tfInhalt.setOnAction(eventHandlerFilterSetzen);
		tfConfigName.setOnAction(eventHandlerFilterSetzen);
		tfBenutzerfeld.setOnAction(eventHandlerFilterSetzen);

		chkAuffaellig.setOnAction(eventHandlerFilterSetzen);
		chkNeuesteVersion.setOnAction(eventHandlerFilterSetzen);
		chkNurEntfernteBefunde.setOnAction(eventHandlerFilterSetzen);
		cbBefundtyp.getSelectionModel()
				.selectedItemProperty()
				.addListener((observable, oldValue, newValue) -> {
					reagiereAufBefundtypAenderung(observable, oldValue, newValue);
				});
		cbBefundart.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
			reagiereAufBefundartAenderung(observable, oldValue, newValue);
		});
		cbMarkierung.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
			reagiereAufMarkierungAenderung(observable, oldValue, newValue);
		});
		cbBefundeSeit.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
			reagiereAufBefundeZeitfilterAenderung(observable, oldValue, newValue);
		});
		dpBefundeSeit.setOnAction(e -> reagiereAufDatumBefundeSeit(e));
		dpBefundeBis.setOnAction(e -> reagiereAufDatumBefundeBis(e));

		cbInhalt.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
			reagiereAufInhaltAenderung(observable, oldValue, newValue);
		});
		tfInhalt.setOnAction(eventHandlerFilterSetzen);

		// Autocompletion is bound for six fields; befundlisteGeladen supplies suggestions for five
		// of them and onScreenSet for tfConfigName.
		erstelleAutoCompletionBinding(tfNachname);
		erstelleAutoCompletionBinding(tfVorname);
		erstelleAutoCompletionBinding(tfGeburtsdatum);
		erstelleAutoCompletionBinding(tfConfigName);
		erstelleAutoCompletionBinding(tfEinsender);
		erstelleAutoCompletionBinding(tfLanr);

		// Puts the scrollable main content into the center of the main pane.
		bpMain.setCenter(scrollPaneMain);

		// Develop builds get an extra submenu with the LDT viewer and the search on the lab
		// server.
		if (Features.isDevelop()) {
			Menu entwicklermenue = new Menu("Entwicklermenü");
			
			{
				MenuItem miLdtViewer = new MenuItem("LDT-Viewer");
				miLdtViewer.setOnAction(e -> oeffneLdtViewer(e));
				entwicklermenue.getItems().add(miLdtViewer);

				// The submenu is attached to the advanced menu in the first block; the second
				// block adds its item to the same menu object afterwards, which still shows up in
				// the menu.
				mbErweitertesMenue.getItems().add(entwicklermenue);
			}

			{
				MenuItem miSucheAufServer = new MenuItem("Suche auf Laborserver");
				miSucheAufServer.setOnAction(e -> sucheAufLaborserver(e));
				entwicklermenue.getItems().add(miSucheAufServer);
			}
		}

		updateVerfuegbarProperty.addListener((observable, oldValue, newValue) -> {
			reagiereAufUpdateVerfuegbar(observable, oldValue, newValue);
		});
		supportProperty.addListener((observable, oldValue, newValue) -> {
			reagiereAufSupportAenderung(observable, oldValue, newValue);
		});
		// Sets the current support value after the listener exists; the listener only fires if the
		// value differs from the one given at construction.
		supportProperty.set(Features.isSupport());
		
		// Keeps supportProperty in step with later changes of the support feature, e.g. after a
		// support login.
		Features.support()
			.replaceListener(e -> {
				supportProperty.set((Boolean)e.getNewValue());
			});

		// Dateisystembeobachter nur ohne Master-Slave-Betrieb oder auf dem Master auswerten.
		if (Datastore.isMasterSlaveAktiv() == false || Datastore.isMaster() == true) {
			// Waits up to 30000 ms for the watch-folder manager. On success it records the first
			// watch folder of the create and export watchers and adds the matching toolbar
			// buttons; on timeout it only logs.
			DateisystemBeobachterManager.ermittleDateisystembeobachterWennInitialisiert(new DateisystemBeobachterCallback() {
				@Override
				public void timeoutErreicht() {
					LOG.error("Timeout beim Ermitteln der Dateisystembeobachter erreicht");
				}

				@Override
				public void dateisystemBeobachterTypenErmittelt(List<DateisystemBeobachterManager.PfadBeobachter> lPfadBeobachter) {
					for (DateisystemBeobachterManager.PfadBeobachter pfadBeobachter : lPfadBeobachter) {
						if (pfadBeobachter.getDateisystemBeobachter() instanceof DateisystemBeobachterLaborauftragErstellen) {
							DateisystemBeobachterLaborauftragErstellen dateisystemBeobachter = (DateisystemBeobachterLaborauftragErstellen) pfadBeobachter.getDateisystemBeobachter();
							// Only the first configured watch folder of a watcher is kept; when
							// the list holds several watchers of one kind, the last one in the
							// list wins.
							einstellungenDateisystembeobachterLaborauftragPdfErstellen = dateisystemBeobachter.getEinstellungenLaborauftragErstellen().watchFolders.get(0);
						}

						if (pfadBeobachter.getDateisystemBeobachter() instanceof DateisystemBeobachterLaborauftragExport) {
							DateisystemBeobachterLaborauftragExport dateisystemBeobachter = (DateisystemBeobachterLaborauftragExport) pfadBeobachter.getDateisystemBeobachter();
							einstellungenDateisystembeobachterLaborauftragExport = dateisystemBeobachter.getEinstellungenLaborauftragExport().watchFolders.get(0);
						}
					}

					// The callback may arrive after onScreenSet; both methods skip buttons already
					// in the toolbar.
					StartController.this.zeigeButtonsLaborauftrag();
					StartController.this.zeigeButtonsLaborauftragExport();
				}
			}, 30000L);
		}

		// Starts the cleanup thread only when the local settings contain a cleanup section.
		EinstellungenCleaner cleanerEinstellungen = Datastore.getEinstellungenLokal().getCleanup();
		if (null != cleanerEinstellungen) {
			Cleaner cleaner = new Cleaner(cleanerEinstellungen);
			cleaner.starteThread();
		}
		
	}

	/**
	 * Runs each time the screen is shown, and again after a user login from the menu and after a
	 * support mode change. It derives features, filters, column layout, menus and rights from the
	 * current user and configs, then runs the pending startup action.
	 */
	@Override
	public void onScreenSet() {
		// Features must be set before the PAP column and follow-up checks further down read them.
		initialisiereFeatures();

		aktualisiereAbholenButtonStatus();

		Main.getInstance().aktualisiereTitel();

		// The print button text is fixed, the other two come from the bundle.
		btnLaborauftrag.setText(resources.getString("button.laborauftrag"));
		btnLaborauftragDrucken.setText("Laborauftrag drucken");
		btnLaborauftragExport.setText(resources.getString("button.laborauftragExport"));

		// Asks the message interface for the manually started watcher types, which
		// zeigeButtonsLaborauftrag reads.
		nachrichtenschnittstelle.ermittleDateisystemBeobachterTypenManuell();

		lblSeitenzahl.setText("");

		// Collapses the checkbox height when it is hidden, so it takes no space outside support
		// mode.
		chkNurEntfernteBefunde.visibleProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> nurEntfernteSichtbarkeitGeaendert(observable,
				oldValue, newValue));
		chkNurEntfernteBefunde.visibleProperty().bind(supportProperty);

		// Distinct config names of the user, used as suggestions for tfConfigName.
		List<String> confignamen = new ArrayList<>();

		for (Config config : Datastore.getInstance().getAllConfigs(Datastore.getInstance().getUser())) {
			if (config.getConfigname() != null && !confignamen.contains(config.getConfigname())) {
				confignamen.add(config.getConfigname());
			}
		}

		textFieldAutoCompletionMap.put(tfConfigName, confignamen);

		mbBefunddruck.setOnAction(event -> mbBefunddruckAktion(event));
		miBefundSofortdruck.setOnAction(event -> miBefundSofortdruckAktion(event));
		// Label of the instant print item comes from the PDF viewer controller.
		miBefundSofortdruck.setText(PDFAnzeigeController.erstelleLabelSofortdruck());
		mbLaborPdf.setOnAction(event -> mbLaborPdfAktion(event));
		aktualisiereMenuButtonPfeil(mbLaborPdf);

		// The lab PDF button is shown only when at least one lab has lab PDF enabled.
		zeigeControl(mbLaborPdf, pruefeObAbrufLaborPdfVerfuegbar());
		zeigeControl(hbToolbar, !Features.isTablet());

		// On tablets the search is hidden and the split pane gets the tablet style class;
		// elsewhere the client setting decides whether the search starts hidden.
		if (Features.isTablet()) {
			zeigeSuche(false);

			if (!spBefundanzeige.getStyleClass().contains("tablet")) {
				spBefundanzeige.getStyleClass().add("tablet");
			}
		} else {
			zeigeSuche(!Datastore.getInstance().getClient().getEinstellungen().getSucheAusblenden());
		}

		// Minimum width of the birth date column is the pixel width of a sample date plus 10, so
		// dates are not cut.
		Text textGeb = new Text("01.01.0001");
		tcGeburtsdatum.setMinWidth(textGeb.getLayoutBounds().getWidth() + 10);

		// Filter listeners stay off until the reset scheduled at the end of this method.
		listenerDeaktiviert = true;
		spSuche.getChildren().remove(bpSucheAktiv);
		zeigeControl(tbUpdateVerfuegbar, updateVerfuegbarProperty.get());

		eingeschraenkteAnsichtAktiv = false;
		aktualisiereAnzeigeEingeschraenkteAnsicht();

		bpMain.getScene().setOnKeyReleased(event -> bpMainTasteLosgelassen(event));

		// Starts with no next-fetch label in the toolbar; zeigeNaechstenAutomatischenAbruf fills
		// it later.
		setzeTextAutomatischerAbruf(null);
		// The automatic fetch, preview, data update and update search threads start here, after
		// the controls exist, unless fetch-and-exit mode is active.
		if (!keineThreadsStarten) {
			IlabClient.getInstance().starteAutomatischenAbrufThread();
			IlabClient.getInstance().starteAutomatischenVorschauAbrufThread();
			IlabClient.getInstance().starteAutomatischenDatenupdateThread();
			IlabClient.getInstance().starteAutomatischenUpdatesucheThread();
		}

		// Layout variants for display; the first is selected, and the choice box is hidden when
		// there are none.
		ObservableList<LayoutVariante> xsls = findeXSLs(false, layoutverwaltung);
		cbXSL.setItems(xsls);

		if (!xsls.isEmpty()) {
			cbXSL.getSelectionModel().select(0);
		}

		zeigeControl(cbXSL, !xsls.isEmpty());

		User user = Datastore.getInstance().getUser();

		// Stored in the field so row styles and filter building can read the client settings
		// later.
		client = Datastore.getInstance().getClient().getEinstellungen();
		if (client == null) {
			client = new ClientEinstellungen();
		}

		// The restricted-view preset uses the same client defaults as the normal one, but excludes
		// temporary reports, sets no result limit and finally forces the newest-version flag to
		// false.
		befundfilterEingeschraenkteAnsichtVoreinstellung = new Befundfilter();
		befundfilterEingeschraenkteAnsichtVoreinstellung.setNurAuffaelligeBefunde(client.getAnsichtVoreinstellungNurAuffaelligeBefunde());
		befundfilterEingeschraenkteAnsichtVoreinstellung.setNurAktuelleVersion(client.getAnsichtVoreinstellungNurNeuesteVersion());
		befundfilterEingeschraenkteAnsichtVoreinstellung.setEndbefundeUndNachforderungenImmerAnzeigen(client.getAnsichtVoreinstellungEndbefundeUndNachforderungenImmerZeigen());
		befundfilterEingeschraenkteAnsichtVoreinstellung
				.setBefundart(Suchparameter.holeBefundartUeberNameKurz(client.getAnsichtVoreinstellungBefundart()));
		befundfilterEingeschraenkteAnsichtVoreinstellung
				.setBefundtyp(Suchparameter.holeBefundtypUeberNameKurz(client.getAnsichtVoreinstellungBerichtart()));
		befundfilterEingeschraenkteAnsichtVoreinstellung.setZeitfilter(BefundeZeitfilter.vonBezeichner(client.getAnsichtVoreinstellungBefundeSeit()));
		
		// Filter fuer Einsendernummer vom Kommandozeilenparameter setzen
		befundfilterEingeschraenkteAnsichtVoreinstellung.setEinsender(Datastore.holeArgumentAlsString("einsender", ""));
		befundfilterEingeschraenkteAnsichtVoreinstellung.setLanr(Datastore.holeArgumentAlsString("lanr", ""));
		
		befundfilterEingeschraenkteAnsichtVoreinstellung.setAuchTemporaereBefunde(false);
		// Overrides the value set from the client default a few lines above.
		befundfilterEingeschraenkteAnsichtVoreinstellung.setNurAktuelleVersion(false);
		
		// Both presets restrict reports to the user's configs; in demo mode the config filter is
		// switched off.
		befundfilterEingeschraenkteAnsichtVoreinstellung.setConfigs(Datastore.getInstance().getAllConfigs(Datastore.getInstance().getUser()));
		// Die Demodaten gehören zu keiner Konfiguration
		befundfilterEingeschraenkteAnsichtVoreinstellung.setOhneConfigFilter(Features.isDemo());
		
		// Deep copy, so edits to the working filter leave the preset intact for later resets.
		befundfilterEingeschraenkteAnsicht = (Befundfilter) CommonHelpers.kopiereObjekt(befundfilterEingeschraenkteAnsichtVoreinstellung);
		
		befundfilterNormaleAnsichtVoreinstellung = new Befundfilter();
		befundfilterNormaleAnsichtVoreinstellung.setNurAuffaelligeBefunde(client.getAnsichtVoreinstellungNurAuffaelligeBefunde());
		befundfilterNormaleAnsichtVoreinstellung.setNurAktuelleVersion(client.getAnsichtVoreinstellungNurNeuesteVersion());
		befundfilterNormaleAnsichtVoreinstellung.setEndbefundeUndNachforderungenImmerAnzeigen(client.getAnsichtVoreinstellungEndbefundeUndNachforderungenImmerZeigen());
		befundfilterNormaleAnsichtVoreinstellung.setBefundart(Suchparameter.holeBefundartUeberNameKurz(client.getAnsichtVoreinstellungBefundart()));
		befundfilterNormaleAnsichtVoreinstellung.setBefundtyp(Suchparameter.holeBefundtypUeberNameKurz(client.getAnsichtVoreinstellungBerichtart()));
		befundfilterNormaleAnsichtVoreinstellung.setZeitfilter(BefundeZeitfilter.vonBezeichner(client.getAnsichtVoreinstellungBefundeSeit()));
		befundfilterNormaleAnsichtVoreinstellung.setEinsender(Datastore.holeArgumentAlsString("einsender", ""));
		befundfilterNormaleAnsichtVoreinstellung.setLanr(Datastore.holeArgumentAlsString("lanr", ""));

		// Temporaere Befunde (also nicht in einer Datei abgelegte) auch dann
		// anzeigen, wenn die Optionen sie an sich ausblenden
		befundfilterNormaleAnsichtVoreinstellung.setAuchTemporaereBefunde(true);
		
		// Maximal 2000 Ergebnisse laden
		befundfilterNormaleAnsichtVoreinstellung.setAnzahlErgebnisseMaximal(ANZAHL_BEFUNDE_MAX);

		befundfilterNormaleAnsichtVoreinstellung.setConfigs(Datastore.getInstance().getAllConfigs(Datastore.getInstance().getUser()));
		befundfilterNormaleAnsichtVoreinstellung.setOhneConfigFilter(Features.isDemo());
		befundfilterNormaleAnsicht = (Befundfilter) CommonHelpers.kopiereObjekt(befundfilterNormaleAnsichtVoreinstellung);

		// Records every FXML column with its preferred width and visibility, treating columns the
		// customization hides by default as invisible; this snapshot is what the header reset
		// restores.
		for (TreeTableColumn<Befund, ?> ttc : tvBefundanzeige.getColumns()) {
			ClientEinstellungenAnsichtSpalte spalte = new ClientEinstellungenAnsichtSpalte();
			spalte.setId(ttc.getId());
			spalte.setBreite(ttc.getPrefWidth());
			spalte
					.setSichtbar(
							ttc.isVisible()
									&& !CustomizationHelper.getCustomization().getSpaltenAusgeblendetVorgabe().contains(ttc.getId()));
			Map.Entry<ClientEinstellungenAnsichtSpalte, TreeTableColumn<Befund, ?>> entry = new AbstractMap.SimpleEntry<>(spalte, ttc);
			spaltenOriginalMap.put(ttc.getId(), entry);
		}

		List<ClientEinstellungenAnsichtSpalte> spaltenGespeichert = Datastore
				.getInstance()
				.getClient()
				.getEinstellungen()
				.getAnsicht()
				.getSpalten();

		// With saved settings, columns are ordered as saved and take saved width and visibility.
		// Saved ids that no longer exist, and the PAP or custom-field column when their feature is
		// off, are dropped.
		if (!spaltenGespeichert.isEmpty()) {
			ObservableList<TreeTableColumn<Befund, ?>> spaltenNeu = FXCollections.observableArrayList();

			for (ClientEinstellungenAnsichtSpalte spalte : spaltenGespeichert) {
				Map.Entry<ClientEinstellungenAnsichtSpalte, TreeTableColumn<Befund, ?>> entry = spaltenOriginalMap.get(spalte.getId());
				// Gespeicherte Spalten, die es nicht mehr gibt, werden uebergangen
				TreeTableColumn<Befund, ?> ttcSpalte = entry != null ? entry.getValue() : null;

				if (ttcSpalte != null
						&& (!ttcSpalte.equals(tcPap) || Features.isPapSpalteVerfuegbar())
						&& (!ttcSpalte.equals(tcBenutzerfeld) || pruefeObBenutzerfeldVerfuegbar())) {
					spaltenNeu.add(ttcSpalte);

					ttcSpalte.setVisible(spalte.isSichtbar());
					ttcSpalte.setPrefWidth(spalte.getBreite());
				}
			}

			// Falls in der gespeicherten Konfiguration keine Information dazu steht, wo die Spalte nun anzuzeigen ist:
			// Vorerst an das Ende.
			for (TreeTableColumn<Befund, ?> ttc : tvBefundanzeige.getColumns()) {
				// Columns missing from the saved list are appended at the end; PAP and the custom
				// field are left out here so the code below can place them after the limit column.
				if (ttc != null && !spaltenNeu.contains(ttc) && !ttc.equals(tcPap) && !ttc.equals(tcBenutzerfeld)) {
					spaltenNeu.add(ttc);
				}
			}

			// A custom field enabled after the settings were saved is placed right after the limit
			// column.
			if (pruefeObBenutzerfeldVerfuegbar() && !spaltenNeu.contains(tcBenutzerfeld)) {
				fuegeSpalteHinterGrenzwertindikatorHinzu(spaltenNeu, tcBenutzerfeld);
			}

			if (Features.isPapSpalteVerfuegbar()) {
				if (!spaltenNeu.contains(tcPap)) {
					fuegeSpalteHinterGrenzwertindikatorHinzu(spaltenNeu, tcPap);

					if (Features.isZytologiemodusOptionalAktiv()) {
						// Spalte ausblenden, falls Zytologiemodus vorgabemaessig nicht aktiv sein soll
						tcPap.setVisible(false);
					}
				}
			}
			// Applies the new order in one step, so the column list listener fires once.
			tvBefundanzeige.getColumns().setAll(spaltenNeu);
		} else {
			// Keine Spalten gespeichert, nur schon bei defaultmaessig ausgeblendete Spalten anpassen
			for (TreeTableColumn<Befund, ?> ttc : tvBefundanzeige.getColumns()) {
				if (CustomizationHelper.getCustomization().getSpaltenAusgeblendetVorgabe().contains(ttc.getId())) {
					ttc.setVisible(false);
				}
			}

			// Without PAP support or a custom field the columns are removed from the table, not
			// just hidden, so they are also absent from saved view settings.
			if (!Features.isPapSpalteVerfuegbar()) {
				tvBefundanzeige.getColumns().remove(tcPap);
			} else if (Features.isZytologiemodusOptionalAktiv()) {
				// Spalte ausblenden, falls Zytologiemodus vorgabemaessig nicht aktiv sein soll
				tcPap.setVisible(false);
			}
			if (!pruefeObBenutzerfeldVerfuegbar()) {
				tvBefundanzeige.getColumns().remove(tcBenutzerfeld);
			}
		}

		// Restores the saved split between list and report view.
		double aufteilung = Datastore.getInstance().getClient().getEinstellungen().getAnsicht().getAufteilungBefundlisteBefund();

		spBefundanzeige.setDividerPositions(aufteilung);

		// Divider moves, width changes and visibility changes all lead into the delayed save.
		ChangeListener<Number> clAnsichtEinstellungenSpeichernNumber = (observable, oldValue, newValue) -> ansichtTrennerOderBreiteGeaendert(
				observable,
				oldValue,
				newValue);

		ChangeListener<Boolean> clAnsichtEinstellungenSpeichernBoolean = (observable, oldValue, newValue) -> ansichtSichtbarkeitGeaendert(
				observable,
				oldValue,
				newValue);

		spBefundanzeige.getDividers().get(0).positionProperty().addListener(clAnsichtEinstellungenSpeichernNumber);

		// Listeners go to the columns in the table at this point.
		for (TreeTableColumn<Befund, ?> ttc : tvBefundanzeige.getColumns()) {
			ttc.widthProperty().addListener(clAnsichtEinstellungenSpeichernNumber);
			ttc.visibleProperty().addListener(clAnsichtEinstellungenSpeichernBoolean);
		}

		// Reordering or removing columns also marks the view settings as changed.
		tvBefundanzeige.getColumns().addListener((ListChangeListener<TreeTableColumn<Befund, ?>>) c -> ansichtEinstellungenVerzoegertSpeichern());

		// One shared header context menu offers resetting the columns to the snapshot in
		// spaltenOriginalMap.
		ContextMenu cmHeader = new ContextMenu();
		MenuItem miZuruecksetzen = new MenuItem(resources.getString("befundanzeige.tabelle.spalten.zuruecksetzen"));
		miZuruecksetzen.setOnAction(event -> spaltenZuruecksetzenAktion(event));

		cmHeader.getItems().add(miZuruecksetzen);

		for (TreeTableColumn<Befund, ?> ttc : tvBefundanzeige.getColumns()) {
			ttc.setContextMenu(cmHeader);
		}

		aktiviereControlsFuerConfig(Datastore.getInstance().getSelectedConfig() != null);

		// Refills the config box. When the datastore's selected config is not in the list as an
		// equal object, a config with the same user and name is chosen instead; without a match
		// nothing is selected.
		cbAuswahl.getItems().clear();
		cbAuswahl.getItems().addAll(Datastore.getInstance().getAllConfigs(user));
		if (!cbAuswahl.getItems().isEmpty()) {
			Config configAusgewaehlt = Datastore.getInstance().getSelectedConfig();

			if (!cbAuswahl.getItems().contains(configAusgewaehlt)) {
				// Anhand von Benutzer und Config-Name prüfen, ob Config vorhanden
				for (Config config : cbAuswahl.getItems()) {
					if (configAusgewaehlt != null && config.getBenutzer().equals(configAusgewaehlt.getBenutzer()) && config.getConfigname().equals(configAusgewaehlt.getConfigname())) {
						cbAuswahl.setValue(config);
						break;
					}
				}
			} else {
				cbAuswahl.setValue(Datastore.getInstance().getSelectedConfig());
			}
		}
		// Added after the initial value is set, so the preselection above does not run
		// abrufAusgewaehlt.
		cbAuswahl.getSelectionModel().selectedItemProperty().addListener(
				(ChangeListener<? super Config>) (observable, oldValue, newValue) -> configAuswahlGeaendert(observable, oldValue, newValue));

		// Configuration, security, options, user and language entries are visible without
		// master-slave operation, on the master, or in support mode.
		menueKonfiguration.visibleProperty().bind(erstelleBindingMasterOderSupport());
		menueSicherheit.visibleProperty().bind(erstelleBindingMasterOderSupport());
		menueOptionen.visibleProperty().bind(erstelleBindingMasterOderSupport());
		
		menueSeparatorBenutzer.visibleProperty().bind(erstelleBindingMasterOderSupport());
		menueBenutzer.visibleProperty().bind(erstelleBindingMasterOderSupport());
		
		menueSeparatorSprache.visibleProperty().bind(erstelleBindingMasterOderSupport());

		// Menu items are disabled, not hidden, when the user lacks the matching right.
		menueBenutzerPasswortAendern.setDisable(!BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.EIGENES_KENNWORT_AENDERN));
		menueKonfiguration.setDisable(!BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.LABORANMELDUNGEN_ANSEHEN));
		menueLaborkennwortAendern.setDisable(!BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.VERWALTUNG));
		menueSchluesselUebertragen.setDisable(!BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.VERWALTUNG));

		// Recomputed now that the config box holds its selection, since the fetch button depends
		// on it.
		aktualisiereAbholenButtonStatus();

		// The config box stays usable while fetching is disabled as long as the user may search.
		cbAuswahl.setDisable(btnAbholen.isDisable() && !BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.BEFUNDE_SUCHEN));
		lblAbruf.setDisable(cbAuswahl.isDisable());
		menueAbrufprotokoll.setDisable(!BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.PROTOKOLL_ANSEHEN));
		menueDatenupdates.setDisable(!BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.PROTOKOLL_ANSEHEN));
		menueBenutzerVerwalten.setDisable(!BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.VERWALTUNG));
		menueOptionen.setDisable(!BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.OPTIONEN_ANSEHEN));

		// The demo key entry is visible in support mode or in develop builds.
		menueDemoschluesselUebertragen.visibleProperty().bind(Bindings.or(supportProperty, new SimpleBooleanProperty(Features.isDevelop())));

		// The lab order button cannot be used in search-only mode or without a selected config.
		if (Features.isNurSuchen() || cbAuswahl.getSelectionModel().getSelectedItem() == null) {
			btnLaborauftrag.setDisable(true);
		}
		btnAbholen.setVisible(pruefeObAbholenButtonSichtbarSeinSoll());

		if (!Features.isDevelop()) {
			zeigeControl(btnDevArchivLeeren, false);
			zeigeControl(btnDevDemodatenGenerieren, false);
		}

		// The dev import button has red text outside support mode and black text in support mode;
		// it is shown in develop or support mode.
		btnDevImportieren.setTextFill(Features.isSupport() ? Color.BLACK : Color.RED);
		zeigeControl(btnDevImportieren, Features.isDevelop() || Features.isSupport());
		zeigeControl(vbBenutzerfeld, pruefeObBenutzerfeldVerfuegbar());

		// Label und Spaltenueberschrift fuer Benutzerfeld setzen (oder auch nicht)
		final EinstellungenLokalBefundlisteBenutzerfeld einstellungenBenutzerfeld = ermittleEinstellungenBenutzerfeld();
		// A missing or empty title keeps the label and header text from the FXML.
		if (((null != einstellungenBenutzerfeld) && (null != einstellungenBenutzerfeld.getTitle()))) {
			String titel = einstellungenBenutzerfeld.getTitle();
			if (!CommonHelpers.istNullOderLeer(titel)) {
				lblBenutzerfeld.setText(titel);
				tcBenutzerfeld.setText(titel);
			}
		}

		ObservableList<Suchparameter.Befundtyp> befundtypen = FXCollections.observableArrayList(Suchparameter.holeBefundtypen());
		cbBefundtyp.setItems(befundtypen);
		// Preselected from the client's default report kind setting.
		cbBefundtyp.setValue(Suchparameter.holeBefundtypUeberNameKurz(client.getVoreinstellungBefundart()));
		cbBefundtyp.setConverter(new StringConverter<Suchparameter.Befundtyp>() {
			@Override
			public String toString(Suchparameter.Befundtyp befundtyp) {
				if (null == befundtyp) return "";
				return resources.getString(befundtyp.getName());
			}

			@Override
			public Suchparameter.Befundtyp fromString(String string) {
				return null;
			}
		});

		ObservableList<Suchparameter.Befundart> befundarten = FXCollections.observableArrayList(Suchparameter.holeBefundarten());
		cbBefundart.setItems(befundarten);
		cbBefundart.setValue(Suchparameter.holeBefundartUeberNameKurz(""));
		cbBefundart.setConverter(new StringConverter<Suchparameter.Befundart>() {
			@Override
			public String toString(Suchparameter.Befundart befundart) {
				if (null == befundart) return "";
				return resources.getString(befundart.getName());
			}

			@Override
			public Suchparameter.Befundart fromString(String string) {
				return null;
			}
		});

		// Cleared first because onScreenSet can run several times.
		cbMarkierung.getItems().clear();
		for (int i = -1; i <= 8; i++) {
			cbMarkierung.getItems().add(i);
		}
		cbMarkierung.setConverter(new StringConverter<Integer>() {
			@Override
			public String toString(Integer i) {
				if (null == i) return "";
				if (i == -1) return resources.getString("markieren.alle");
				if (i == 0) return resources.getString("markieren.keine");
				if (((i >= 1) && (i <= 8))) return Befund.ermittleBezeichnungVonKategorie(i);
				return null;
			}

			@Override
			public Integer fromString(String string) {
				return null;
			}
		});
		// Print and lab PDF stay disabled until waehleBefund shows a report and enables them as
		// allowed.
		mbBefunddruck.setDisable(true);
		mbLaborPdf.setDisable(true);

		// Entries are resource keys translated by the converter below; the first, free text, is
		// the default.
		ObservableList<String> sucheInhaltListe = FXCollections.observableArrayList();
		sucheInhaltListe.add("befundanzeige.choicebox.freitext");
		sucheInhaltListe.add("befundanzeige.choicebox.testident");
		sucheInhaltListe.add("befundanzeige.choicebox.testbezeichnung");
		sucheInhaltListe.add("befundanzeige.choicebox.anforderung");
		sucheInhaltListe.add("befundanzeige.choicebox.gnr");
		sucheInhaltListe.add("befundanzeige.choicebox.materialident");
		sucheInhaltListe.add("befundanzeige.choicebox.materialbezeichnung");
		sucheInhaltListe.add("befundanzeige.choicebox.materialspezifikation");
		sucheInhaltListe.add("befundanzeige.choicebox.ergebnistext");
		sucheInhaltListe.add("befundanzeige.choicebox.testbezogenehinweise");
		sucheInhaltListe.add("befundanzeige.choicebox.normalwerttext");
		sucheInhaltListe.add("befundanzeige.choicebox.auftragsbezogenehinweise");
		cbInhalt.setItems(sucheInhaltListe);
		cbInhalt.setValue(sucheInhaltListe.get(0));
		cbInhalt.setConverter(new StringConverter<String>() {
			@Override
			public String toString(String string) {
				if (null == string) return "";
				return resources.getString(string);
			}

			@Override
			public String fromString(String string) {
				return null;
			}
		});

		// Website menus depend on the selected config and the client settings.
		fuelleMenuButtonLabor();
		fuelleMenuButtonPraxis();

		zeigeLogos();

		// Started once per screen show, unless a thread from an earlier call is still waiting.
		if (!keineThreadsStarten && (verzoegerteStatusAnfrageThread == null || !verzoegerteStatusAnfrageThread.isAlive())) {
			verzoegerteStatusAnfrageThread = new Thread(() -> {
				try {
					// An interrupt during the three second wait, for example from stoppeThreads,
					// ends the thread without sending.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					return;
				}

				// Asks the data transfer side for its status through the GUI message dispatcher.
				StatusAnfrageNachricht n = new StatusAnfrageNachricht();
				n.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
				GuiNachrichtenEmpfaenger.sendeNachricht(n);
			}, "VerzoegerteStatusAnfrage");
			verzoegerteStatusAnfrageThread.setDaemon(true);
			verzoegerteStatusAnfrageThread.start();
		}

		// Runs the startup action only after buttons, rights and configs are in place, since it
		// may click fetch, switch screens or close the application.
		fuehreAktionAus();

		// Im Demomodus wird ein leeres Befundarchiv mit Demodaten gefüllt
		if (Features.isDemo()) {
			// A filter without config restriction and a limit of one row checks whether any report
			// exists; only an empty archive is filled with demo data.
			Befundfilter demofilter = new Befundfilter();
			demofilter.setOhneConfigFilter(true);
			try {
				if (Datastore.getInstance().ladeBefundliste(demofilter, 1).isEmpty()) {
					new Demodaten().generiereDemodaten(2, 100);
				}
			} catch (SQLException e) {
				LOG.error(e);
			}
		}

		// The first list load happens through a filter reset on a later FX pulse, after which
		// filter listeners become active; in fetch-and-exit mode neither happens.
		if (!keineThreadsStarten) {
			Platform.runLater(() -> {
				btnFilterZuruecksetzenGeklickt(null);
				listenerDeaktiviert = false;
			});
		}

		tbMitte.requestLayout();

		// Requested after the current pulse so the focus starts on the main pane.
		Platform.runLater(() -> bpMain.requestFocus());
	}

    /**
     * Ermittelt, ob ein Benutzerfeld verfuegbar ist
     *
     * @return true, wenn ein Benutzerfeld verfuegbar ist; false sonst
     */
    public static boolean pruefeObBenutzerfeldVerfuegbar() {
        return null != ermittleEinstellungenBenutzerfeld();
    }

    /**
     * Ermittelt die Einstellungen zum Benutzerfeld. Wenn null zurückgegeben wird, ist kein Benutzerfeld verfügbar.
     *
     * @return die Einstellungen zum Benutzerfeld oder null, wenn kein Benutzerfeld verfügbar ist.
     */
    public static EinstellungenLokalBefundlisteBenutzerfeld ermittleEinstellungenBenutzerfeld() {
        // A report list section without a customfield entry also yields null.
        EinstellungenLokalBefundliste einstellungen = Datastore.getEinstellungenLokal().getReportlist();
        if (null != einstellungen) {
            return einstellungen.getCustomfield();
        }
        return null;
    }

    /**
     * Counts the columns before tcGrenzwertindikator and inserts tc right after it; for example
     * with Status, Name, Grenzwertindikator the count stops at 2 and tc goes to index 3.
     */
    private void fuegeSpalteHinterGrenzwertindikatorHinzu(final ObservableList<TreeTableColumn<Befund, ?>> spaltenNeu, final TreeTableColumn<Befund, ?> tc) {
        int indexGefunden = 0;
        for (TreeTableColumn<Befund, ?> ttcSucheGrenzwertindikator : spaltenNeu)
            if (ttcSucheGrenzwertindikator.equals(tcGrenzwertindikator))
                break;
            else
                indexGefunden++;

        if (indexGefunden > tvBefundanzeige.getColumns().size())
            indexGefunden = tvBefundanzeige.getColumns().size() - 1;

        spaltenNeu.add(indexGefunden + 1, tc);
    }

    /**
     * @return Binding, das true ist, wenn Master-Slave nicht aktiv ist oder dieser Client Master ist, oder wenn Support aktiv ist
     */
    private ObservableValue<? extends Boolean> erstelleBindingMasterOderSupport() {
        // The master part is evaluated once when the binding is built; afterwards only
        // supportProperty can change the result.
        return Bindings.or(new SimpleBooleanProperty(!Datastore.isMasterSlaveAktiv() || Datastore.isMaster()),
                supportProperty);
    }

    /**
     * Erstellt ein ImageView fuer das Icon der angegebenen Variante in Groesse 24
     *
     * @param variante Variante des Icons, an die die Gr&ouml;&szlig;e 24 angeh&auml;ngt wird
     *
     * @return das zum Icon mit der angegebenen Variante korrespondierende ImageView; oder ein leeres ImageView, wenn bei Erstellung ein Fehler aufgetreten ist
     */
    private ImageView erstelleImageViewFuerIcon(final String variante) {
        // The icon path comes from the customization pattern with %VARIANTEGROESSE% replaced by
        // the variant plus 24, so download becomes download24.
        final String iconPfad = CustomizationHelper.getCustomization().getIconPattern().replace("%VARIANTEGROESSE%", variante + "24");
        // Loaded through the context class loader; an IOException from the stream is logged and an
        // empty ImageView returned.
        try (InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(iconPfad)) {
            return new ImageView(new Image(inputStream));
        } catch (final IOException ioException) {
            LOG.error(ioException);
        }

        return new ImageView();
    }

    /**
     * Hides the entry when no language version of the document exists. When the version found is
     * not in the UI language, the translated language name is appended in parentheses to the menu
     * text.
     */
    private void setzeDokumentationMenueeintrag(MenuItem mi, String dokumentId, String text) {
        String sprache = ermittleSpracheFuerDokument(dokumentId);

        if (null == sprache)
            mi.setVisible(false);
        else {
            mi.setVisible(true);

            String zusatz = "";

            if (!sprache.equals(resources.getLocale().getLanguage())) {
                switch (sprache) {
                    case "de":
                        zusatz = " (" + resources.getString("menue.sprache.deutsch") + ")";
                        break;
                    case "en":
                        zusatz = " (" + resources.getString("menue.sprache.englisch") + ")";
                        break;
                    case "nl":
                        zusatz = " (" + resources.getString("menue.sprache.niederlaendisch") + ")";
                        break;
                }
            }

            mi.setText(text + zusatz);
        }
    }

    /**
     * Opens the document with the system's default application; nothing happens when no version
     * exists.
     */
    private void oeffneDokument(String dokumentId) {
        Path dokument = ermittleDokumentFuerAktuelleSprache(dokumentId);

        if (null != dokument) {
            Helpers.oeffneDurchSystem(dokument.toFile());
        }
    }

    private Path ermittleDokumentFuerAktuelleSprache(String dokumentId) {
        String sprache = ermittleSpracheFuerDokument(dokumentId);

        return erstelleDokumentPfad(dokumentId, sprache);
    }

    /**
     * Tries the UI language first, then en, de and nl, returning the first one whose PDF exists;
     * with a German UI the order is de, en, de, nl, so de is simply checked twice.
     */
    private String ermittleSpracheFuerDokument(String dokumentId) {
        for (String sprache : Arrays.asList(resources.getLocale().getLanguage(), "en", "de", "nl")) {
            Path pDokument = erstelleDokumentPfad(dokumentId, sprache);

            if (Files.exists(pDokument))
                return sprache;
        }

        return null;
    }

    /**
     * Builds Dokumentation/<id>_<language>.pdf, e.g. Dokumentation/handbuch_de.pdf, and returns
     * null for a null language.
     */
    private Path erstelleDokumentPfad(String dokumentId, String sprache) {
        if (null == sprache)
            return null;

        Path dokumentationPfad = Paths.get("Dokumentation");

        // Für customizierte Versionen erst mal im Customization Verzeichnis nachschauen

        if (Features.isDevCustomizationAktiv() && Features.isDevelop() && !CustomizationItech.class.equals(CustomizationHelper.getCustomization().getClass())) {
            // In develop builds with a customization other than the default one, the last segment
            // of the customization's package names its folder under resources/customization.
            String name = CustomizationHelper.getCustomization().getClass().getPackage().getName();
            name = name.substring(name.lastIndexOf('.') + 1);
            final Path dokumentationCustomizationPfad = Paths.get("resources/customization/" + name + "/allgemein/Dokumentation");

            if (Files.isDirectory(dokumentationCustomizationPfad)) {

                // The glob matches any language, so a customization folder with only one language
                // version still replaces the default folder for all languages of that document.
                try (DirectoryStream<Path> stream = Files.newDirectoryStream(dokumentationCustomizationPfad, dokumentId + "_*.pdf")) {
                    Iterator<Path> streamIter = stream.iterator();

                    if (streamIter.hasNext())
                        dokumentationPfad = dokumentationCustomizationPfad;

                } catch (IOException ioException) {
                    LOG.error(ioException, ioException);
                }
            }
        }

        return dokumentationPfad.resolve(dokumentId + "_" + sprache + ".pdf");
    }

    /**
     * Prints or previews the selected reports; a single report that cannot be printed cancels
     * everything with an error dialog. The variant is passed only when set and not an ident: id,
     * so those print with the default layout.
     */
    private void starteBefunddruck(final boolean sofortdruck, final boolean druckvorschau) {
        final List<Befund> befunde = ermittleSelektierteBefunde();
        if (!pruefeObDruckenMoeglichMitDialog(befunde))
            return;

        final PDFErstellung pdfErstellung = new PDFErstellung(PDFErstellung.Modus.BEFUND);
        pdfErstellung.setBefunde(befunde);

        final String variante = ermittleVarianteIdOderNull(cbXSL.getSelectionModel().getSelectedItem());
        if (!CommonHelpers.istNullOderLeer(variante) && !variante.startsWith("ident:"))
            pdfErstellung.setVariante(variante);

        try {
            PDFAnzeigeController.druckePDF(pdfErstellung, sofortdruck, druckvorschau, getWindow());
        } catch (final PDFErstellung.PDFErstellungException ex) {
            Dialog.zeigeMeldung(Dialog.FEHLER, I18n.getMeldung(ex.getMessage()), LOG, getWindow());
        }
    }

    /**
     * Takes PDF bytes keyed by report GUID, loads the matching reports without their LDT content
     * and previews them. GUIDs without a report in the database are dropped, and a database error
     * shows a dialog instead.
     */
    public void starteBefunddruckLaborPdf(final Map<String, byte[]> befundGuidPdfBytesMap) {
        List<String> befundGuids = new ArrayList<>();
        befundGuidPdfBytesMap.keySet().forEach(befundGuid -> {
            if (null != befundGuid) {
                befundGuids.add(befundGuid);
            }
        });

        List<Befund> berichte = null;
        try {
            berichte = ladeBefundeOhneInhalt(befundGuids);
        } catch (final SQLException e) {
            if (Features.isDebug())
                LOG.error(e, e);
            else
                LOG.error(e);

            Dialog.zeigeMeldung(Dialog.FEHLER, resources.getString("dialog.fehler.befundliste.laden"), null, getWindow());
            return;
        }

        final Map<String, Befund> befundGuidBefund = new HashMap<>();
        berichte.forEach(b -> {
            final Befund befund = befundGuidBefund.put(b.getGuid(), b);
        });

        // LinkedHashMap keeps the order of the incoming map for the preview.
        final Map<Befund, byte[]> befundPdfBytesMap = new LinkedHashMap<>();
        befundGuidPdfBytesMap.forEach((befundGuid, pdfBytes) -> {
            final Befund befund = befundGuidBefund.get(befundGuid);
            if (null != befund) {
                befundPdfBytesMap.put(befund, pdfBytes);
            }
        });

        final boolean sofortdruck = false;
        final boolean druckvorschau = true;
        final PDFErstellung pdfErstellung = new PDFErstellung(PDFErstellung.Modus.BYTES_DIREKT);
        // Preselects the configured lab PDF export folder when saving from the preview.
        pdfErstellung.setVorgabeVerzeichnis(Datastore.getInstance().getClient().getEinstellungen().getAutomatischerExportLaborPdfPfad());
        try {
            PDFAnzeigeController.druckePDF(pdfErstellung, sofortdruck, druckvorschau, befundPdfBytesMap, getWindow());
        } catch (final PDFErstellung.PDFErstellungException ex) {
            Dialog.zeigeMeldung(Dialog.FEHLER, I18n.getMeldung(ex.getMessage()), LOG, getWindow());
        }
    }

    /**
     * Looks reports up by GUID across all configs and does not read their LDT content.
     */
    private List<Befund> ladeBefundeOhneInhalt(final List<String> befundGuids) throws SQLException {
        final Befundfilter befundfilter = new Befundfilter();
        befundfilter.setBefundGuids(befundGuids);
        befundfilter.setOhneConfigFilter(true);
        befundfilter.setLdtInhaltModus(Befund.LdtInhaltModus.NIE_AUSLESEN);

        return Datastore.getInstance().ladeBefundliste(befundfilter, -1);
    }

    /**
     * @param befund Befund, für welchen der Vorgabe-Dateiname erstellt werden soll
     *
     * @return der Vorgabe-Dateiname aus den Einstellungen resultierend
     */
    public static String erstelleVorgabeDateiname(final Befund befund) {
        final String exportPatternDatumsformat = Datastore.getInstance().getClient().getEinstellungen().getExportLaborPdfDatumsformat();
        final String exportPatternDateiname = Datastore.getInstance().getClient().getEinstellungen().getExportLaborPdfDateiname();
        return Helpers.erstelleDateinameAusBefundMitPattern(befund, exportPatternDatumsformat, exportPatternDateiname);
    }

    @FXML
    void btnAbholenGeklickt(final ActionEvent event) {
        nachrichtenschnittstelle.holeAb();
    }

    private void btnLaborauftragGeklickt(final ActionEvent event) {
        nachrichtenschnittstelle.sendeDateiverarbeitungStartenNachricht(DateisystemBeobachterManager.DateisystemBeobachterTyp.LABORAUFTRAG);
    }

    private void btnLaborauftragDruckenGeklickt(final ActionEvent event) {
        // Opens the lab order dialog for the newest watcher instance returned for automatic
        // printing.
        final DateisystemBeobachterLaborauftragErstellen instanz = DateisystemBeobachterLaborauftragErstellen.getNeuesteInstanzFuerAutomatischenDruck();
        new LaborauftragDialog(instanz, getWindow()).zeigeDialog();
    }

    private void btnLaborauftragExportGeklickt(final ActionEvent event) {
        final DateisystemBeobachterLaborauftragExport instanz = DateisystemBeobachterLaborauftragExport.getNeuesteInstanzFuerFehlerspeicher();
        new LaborauftragDialog(instanz, getWindow()).zeigeDialog();
    }

    /**
     * After a complete fetch the work list is printed automatically when the client setting asks
     * for it.
     */
    public void abrufVollstaendigBeendet(final List<DatenuebertragungErgebnis> dueErgebnisse) {
        if (Datastore.getInstance().getClient().getEinstellungen().getArbeitslisteAutomatischDrucken())
            ArbeitslisteController.druckeArbeitslisteAutomatisch(dueErgebnisse, this);
    }

    /**
     * Wenn die Layout-Variante gesetzt und ID nicht leer ist, wird die ID zurückgegeben, ansonsten null.
     *
     * @param layoutVariante die gewählte Layout-Variante
     *
     * @return die ID oder null
     */
    public static String ermittleVarianteIdOderNull(final LayoutVariante layoutVariante) {
        if (null != layoutVariante && !CommonHelpers.istNullOderLeer(layoutVariante.getId())) {
            return layoutVariante.getId();
        }
        return null;
    }

    /**
     * Shows the not-allowed dialog itself before returning false, so callers only need to stop.
     */
    private boolean pruefeObErlaubt(final BenutzerverwaltungController.Recht recht) {
        if (!BenutzerverwaltungController.istErlaubt(Datastore.getInstance().getUser(), recht)) {
            Dialog.zeigeMeldung(Dialog.FEHLER, resources.getString("dialog.fehler.benutzer.funktion.nicht.erlaubt"), LOG, getWindow());
            return false;
        }

        return true;
    }

    private List<Befund> ermittleSelektierteBefunde() {
        final List<Befund> befunde = new ArrayList<>();
        // An empty table returns an empty list before touching the selection.
        if (tvBefundanzeige.getRoot().getChildren().size() < 1)
            return befunde;

        // Selektion der ersten Zeile kurz umschalten und wiederherstellen; die dabei ausgeloeste Selektion wird ignoriert
        final int focusedIndex = tvBefundanzeige.getFocusModel().getFocusedIndex();

        // Makes the focus listener ignore the focus changes caused by the toggle; it is cleared on
        // a later FX pulse, after those events were handled.
        naechsteSelektionIgnorieren = true;
        // Either branch leaves row 0 in its original state: a selected row ends selected, an
        // unselected row ends unselected.
        if (tvBefundanzeige.getSelectionModel().isSelected(0)) {
            tvBefundanzeige.getSelectionModel().clearSelection(0);
            tvBefundanzeige.getSelectionModel().select(0);
        } else {
            tvBefundanzeige.getSelectionModel().select(0);
            tvBefundanzeige.getSelectionModel().clearSelection(0);
        }
        // Restores the focus that the toggle may have moved to row 0.
        tvBefundanzeige.getFocusModel().focus(focusedIndex);
        Platform.runLater(() -> naechsteSelektionIgnorieren = false);

        // Null tree items or rows without a report are logged and skipped.
        for (final TreeItem<Befund> tiBefund : tvBefundanzeige.getSelectionModel().getSelectedItems()) {
            if (null != tiBefund && null != tiBefund.getValue())
                befunde.add(tiBefund.getValue());
            else
                LOG.info("Fehler beim Ermitteln selektierter Befunde aufgetreten, ignoriert.");
        }

        return befunde;
    }

    /**
     * Prompt texts: one date for since-date and fixed-date filters, from and to for a range, none
     * for other types; null prompts clear the DatePickers' hints.
     */
    private void setzeBefundeZeitfilterPrompt(final BefundeZeitfilter.Typ befundeZeitfilterTyp) {
        String promptTextSeit = null;
        String promptTextBis = null;

        if (null != befundeZeitfilterTyp) {
            switch (befundeZeitfilterTyp) {
                case SEIT_DATUM:
                case DATUM_FEST:
                    promptTextSeit = "befundanzeige.zeitraum.prompt.datum";
                    break;
                case DATUM_VON_BIS:
                    promptTextSeit = "befundanzeige.zeitraum.prompt.datum.von";
                    promptTextBis = "befundanzeige.zeitraum.prompt.datum.bis";
            }
        }

        if (null != promptTextSeit) {
            promptTextSeit = resources.getString(promptTextSeit);
        }
        if (null != promptTextBis) {
            promptTextBis = resources.getString(promptTextBis);
        }

        dpBefundeSeit.setPromptText(promptTextSeit);
        dpBefundeBis.setPromptText(promptTextBis);
    }

    /**
     * While an automatic fetch runs both buttons are disabled. Otherwise fetching needs a selected
     * config, the fetch right and no search-only mode. Refresh on tablets fetches, so it needs the
     * same plus a visible fetch button; on desktops it needs only the search right and a config.
     */
    private void aktualisiereAbholenButtonStatus() {
        if (abholenDeaktivierenProperty.get()) {
            btnAbholen.setDisable(true);
            btnAktualisieren.setDisable(true);
        } else {
            final boolean darfAbholen = BenutzerverwaltungController.istErlaubt(Datastore.getInstance().getUser(), BenutzerverwaltungController.Recht.BEFUNDE_ABHOLEN);
            final boolean darfSuchen = BenutzerverwaltungController.istErlaubt(Datastore.getInstance().getUser(), BenutzerverwaltungController.Recht.BEFUNDE_SUCHEN);

            btnAbholen.setDisable(Features.isNurSuchen() || !darfAbholen || cbAuswahl.getSelectionModel().getSelectedItem() == null);

            final boolean abholenSichtbar = pruefeObAbholenButtonSichtbarSeinSoll();
            btnAktualisieren.setDisable((Features.isTablet() && (Features.isNurSuchen() || !darfAbholen || !abholenSichtbar)) || (!Features.isTablet() && !darfSuchen) || cbAuswahl.getSelectionModel().getSelectedItem() == null);

            // On tablets the refresh button is also taken out of layout when fetching is not
            // shown.
            if (Features.isTablet())
                zeigeControlManaged(btnAktualisieren, abholenSichtbar);
        }
    }

    /**
     * The fetch button shows when the client setting asks for it or when this client is the master
     * in master-slave mode.
     */
    private boolean pruefeObAbholenButtonSichtbarSeinSoll() {
        ClientEinstellungen client = Datastore.getInstance().getClient().getEinstellungen();
        if (null == client) {
            client = new ClientEinstellungen();
        }

        return client.getShowAbholenButton() || (Datastore.isMasterSlaveAktiv() && Datastore.isMaster());
    }

    /**
     * Binds a suggestion popup whose candidates are read from textFieldAutoCompletionMap at
     * request time, so values added by later list loads are offered without binding again; empty
     * input yields no suggestions.
     */
    private void erstelleAutoCompletionBinding(final TextField textField) {

        final Comparator<String> stringComparator = (o1, o2) -> o1.compareTo(o2);

        TextFields.bindAutoCompletion(textField, new Callback<AutoCompletionBinding.ISuggestionRequest, Collection<String>>() {
            @Override
            public Collection<String> call(final AutoCompletionBinding.ISuggestionRequest suggestionRequest) {
                final String suggestionRequestString = suggestionRequest.getUserText();
                if (!CommonHelpers.istNullOderLeer(suggestionRequestString)) {
                    return holeListe(textField, suggestionRequestString);
                }
                return new ArrayList<>();
            }

            // Case-insensitive prefix match in the default locale. For the birth date field the
            // input first gets separators and also matches with a leading zero: with format.datum
            // dd.MM.yyyy, input 0103 becomes 01.03, and input 1 also matches 01.03.1980 through
            // the added zero.
            private Collection<String> holeListe(final TextField textField, final String eingabe) {
                String eingabeDatumMitTrennzeichen = null;
                if (tfGeburtsdatum.equals(textField))
                    eingabeDatumMitTrennzeichen = fuegeTrennzeichenEin(eingabe);

                final ObservableList<String> werte = FXCollections.observableArrayList();
                final List<String> auswahlListe = textFieldAutoCompletionMap.get(textField);
                if (auswahlListe != null) {

                    for (String wert : auswahlListe) {

                        if (eingabeDatumMitTrennzeichen != null) {
                            if (wert.startsWith(eingabeDatumMitTrennzeichen) || wert.startsWith("0" + eingabeDatumMitTrennzeichen)) {
                                werte.add(wert);
                            }
                        } else if (wert.toUpperCase(Locale.getDefault()).startsWith(eingabe.toUpperCase(Locale.getDefault()))) {
                            werte.add(wert);
                        }
                    }
                }
                // Suggestions are returned in natural String order.
                return new SortedList<>(werte, stringComparator);
            }
        });
    }

	/**
	 * Einfügen von Trennzeichen laut Maske in Datumseingabe, damit Datum eingegeben
	 * werden kann ohne dass Trennzeichen eingegeben werden müssen
	 *
	 * @param eingabeDatum
	 *            Gibt an, welcher String durch ein Muster als Datum interpretiert
	 *            und mit Trennzeichen gefüllt werden soll.
	 * @return Ausgabedatum als String wenn Eingabe Integer ist, ansonsten
	 *         Eingabedatum ohne ergänzte Trennzeichen
	 */
	private String fuegeTrennzeichenEin(final String eingabeDatum) {
		StringBuilder ausgabe = new StringBuilder();
		int musterIndex = 0;
		int eingabeIndex = 0;

		// Falls die Eingabe kein Integer ist, wird der String ohne
		// Veränderungen an Ausgabe weitergereicht
		if (!Helpers.istInteger(eingabeDatum)) {
			return eingabeDatum;
		}

		// The mask is the date 0001-01-01 in the UI date pattern, so digit positions and
		// separators follow that pattern; a pattern dd.MM.yyyy gives the mask 01.01.0001.
		DateTimeFormatter geburtsdatumFormatter = DateTimeFormatter.ofPattern(resources.getString("format.datum"));
		String musterDatum = geburtsdatumFormatter.format(LocalDate.of(1, 1, 1));

		// Walks input and mask together: a digit in both copies the input digit; a separator in
		// the mask is copied while the input position stays. With mask 01.01.0001, 0103 becomes
		// 01.03 and 01031980 becomes 01.03.1980; input beyond the mask's length is cut off.
		while (eingabeIndex < eingabeDatum.length() && musterIndex < musterDatum.length()) {
			String eingabeZeichen = eingabeDatum.substring(eingabeIndex, eingabeIndex + 1);
			String musterZeichen = musterDatum.substring(musterIndex, musterIndex + 1);
			String zeichenHinzufuegen = "";
			if (Helpers.istInteger(musterZeichen) && Helpers.istInteger(eingabeZeichen)) {
				zeichenHinzufuegen = eingabeZeichen;
				musterIndex++;
				eingabeIndex++;
			} else if (!Helpers.istInteger(musterZeichen) && Helpers.istInteger(eingabeZeichen)) {
				zeichenHinzufuegen = musterZeichen;
				musterIndex++;

			}
			ausgabe.append(zeichenHinzufuegen);
		}
		return ausgabe.toString();
	}

	/**
	 * Zeigt einen LDT3.0-Viewer für den übergebenen Befund.
	 *
	 * @param befund Zu zeigender Befund
	 * @return Neu erstellte Stage
	 */
	public static Stage starteLdtViewer(final Befund befund) {
		return StageBuilder.fuerBefund(IlabClientScreen.LDT30ANZEIGE, befund).zeigeStage();
	}

	/**
	 * Startet einen Dialog, über den eine neue / folgende Nachforderung zu einem
	 * Befund gestartet werden kann.
	 *
	 * @param befund Befund, auf den sich die Nachforderung beziehen soll.
	 */
	public void starteNachforderung(final Befund befund) {
		// When the report already has follow-ups their list is shown, otherwise a new follow-up is
		// started.
		if (befund.isNachforderungenVorhanden()) {
			NachforderungenController.zeigeNachforderungen(befund, getWindow());
		} else {
			NachforderungenController.starteNeueNachforderung(befund, getWindow());
		}
	}

	/**
	 * Zeigt den Dialog für den Validierungsstatus eines Berichts an.
	 *
	 * @param befund Befund, der angezeigt werden soll.
	 */
	public void zeigeValidierungsstatus(final Befund befund) {

		User user = Datastore.getInstance().getUser();

		if (!ValidierungsstatusDialog.pruefeObValidierungAnsehenErlaubt(user)) {
			// Abbruch, wenn Benutzer nicht validierungsberechtigt ist
			return;
		}

		// The status dialog's result decides whether the validation flow for this report starts.
		Boolean validieren = new ValidierungsstatusDialog(befund, this.getWindow()).getResult();
		if (validieren) {
			starteValidierung(befund);
		}
	}

	/**
	 * Sendet eine Validierung für einen Bericht.
	 *
	 * Wertet den Rückgabewert des {@link ValidierungDialog} aus und ruft die
	 * Methode
	 * {@link StartControllerNachrichtenschnittstelle#sendeValidierung(Config, ClientschnittstelleValidierungDto, String, Window)}
	 * der {@link StartControllerNachrichtenschnittstelle} auf.
	 *
	 * @param befund Zu validierender Befund
	 */
	public void starteValidierung(final Befund befund) {
		starteValidierung(Arrays.asList(befund));
	}

	/**
	 * Sendet eine Validierung für mehrere Berichte.
	 *
	 * Wertet den Rückgabewert des {@link ValidierungDialog} aus und ruft die
	 * Methode
	 * {@link StartControllerNachrichtenschnittstelle#sendeValidierung(Config, ClientschnittstelleValidierungDto, String, Window)}
	 * der {@link StartControllerNachrichtenschnittstelle} auf.
	 *
	 * @param befunde Zu validierende Befunde
	 */
	public void starteValidierung(final List<Befund> befunde) {
		// Checks the right, a non-empty list, one common config name, and that each report is
		// temporary, validation-active, unvalidated and has a report id. Any failure shows one
		// error dialog and stops before the confirmation dialog.
		User user = Datastore.getInstance().getUser();
		if (!ValidierungDialog.pruefeObValidierungSendenErlaubt(user)) {
			// Abbruch, wenn Benutzer nicht validierungsberechtigt ist
			return;
		}

		Window owner = this.getWindow();

		if (CommonHelpers.istNullOderLeer(befunde)) {
			Dialog.zeigeMeldung(Dialog.FEHLER, I18nKey.VALIDIERUNG_FEHLER_KEINE_BERICHTE_AUSGEWAEHLT.getMeldung(), null, owner);
			return;
		}

		// Verwendeter Config-Name muss für alle Berichte gleich sein
		String configname = null;

		// The first report's config name is the reference; a later report with a different name
		// stops the whole request.
		for (Befund befund : befunde) {
			ILabInfo ilabInfo = befund.getILabInfo();

			if (null == configname) {
				configname = befund.getConfigname();
			} else if (!configname.equals(befund.getConfigname())) {
				Dialog.zeigeMeldung(Dialog.FEHLER, I18nKey.VALIDIERUNG_FEHLER_BERICHTE_AUS_UNTERSCHIEDLICHEN_ABRUFKONFIGURATIONEN.getMeldung(), null, owner);
				return;
			}

			if (null == befund.getTemporaer() || !befund.getTemporaer() || null == ilabInfo || !ilabInfo.isValidierungAktiv() || !ilabInfo.isUnvalidiert() || CommonHelpers.istNullOderLeer(ilabInfo.getBerichtId())) {
				Dialog.zeigeMeldung(Dialog.FEHLER, I18nKey.VALIDIERUNG_FEHLER_BERICHTE_DIE_NICHT_VALIDIERT_WERDEN_KOENNEN.getMeldung(), null, owner);
				return;
			}
		}

		// Übergebener Konfigurationsname darf nicht null sein
		if (CommonHelpers.istNullOderLeer(configname)) {
			Dialog.zeigeMeldung(Dialog.FEHLER, I18nKey.VALIDIERUNG_FEHLER_KEINE_KONFIGURATION_ZUGEORDNET.getMeldung(), null, owner);
			return;
		}

		// The config name must resolve to one of the user's configs; otherwise the error names it.
		Config config = Datastore.getInstance().getUserConfigByName(configname);

		if (null == config) {
			String meldung = I18nKey.VALIDIERUNG_FEHLER_KONFIGURATION_NICHT_VERFUEGBAR.getMeldung(configname);
			Dialog.zeigeMeldung(Dialog.FEHLER, meldung, null, owner);
			return;
		}

		Boolean validieren = new ValidierungDialog(befunde, this.getWindow()).getResult();
		if (validieren) {
			// DTO für die Validierungsnachricht erstellen und mit Einträgen befüllen
			ClientschnittstelleValidierungDto validierung = new ClientschnittstelleValidierungDto();

			List<ClientschnittstelleValidierungEintrag> eintraege = new ArrayList<>();
			List<String> protokollInfoListe = new ArrayList<>();

			for (Befund befund : befunde) {
				ClientschnittstelleValidierungEintrag eintrag = new ClientschnittstelleValidierungEintrag();
				eintrag.setNachrichtId(befund.getILabInfo().getBerichtId());
				eintrag.setStatus(ClientschnittstelleValidierungStatus.VALIDIERT);

				eintraege.add(eintrag);

				// Log text per report: request id and lab order number joined by a slash, or
				// whichever exists, e.g. A123/4711; all entries are then joined as validiert:
				// A123/4711, B9.
				String protokollInfoEintrag = "";
				if (!CommonHelpers.istNullOderLeer(befund.getAnforderungsID())) {
					protokollInfoEintrag = befund.getAnforderungsID();
				}
				if (!CommonHelpers.istNullOderLeer(befund.getAuftragsnummerLabor())) {
					String separator = "";
					if (!protokollInfoEintrag.isEmpty()) {
						separator = "/";
					}
					protokollInfoEintrag += separator + befund.getAuftragsnummerLabor();
				}
				protokollInfoListe.add(protokollInfoEintrag);
			}

			validierung.setEintraege(eintraege);

			String protokollInfo = null;
			if (!protokollInfoListe.isEmpty()) {
				protokollInfo = "validiert: " + String.join(", ", protokollInfoListe);
			}

			// One message carries a VALIDIERT entry per report id, sent with the shared config.
			nachrichtenschnittstelle.sendeValidierung(config, validierung, protokollInfo, this.getWindow());
		}
	}

	/**
	 * Zeigt den Nachforderungsdialog zu dem Bericht mit der übergebenen GUID.
	 *
	 * @param befundGuid Identifikator des Berichts, auf den sich die Nachforderung bezieht.
	 * @param nachforderungInfo Informationen zur Nachforderung
	 */
	public void zeigeNachforderungDialog(final String befundGuid, final ClientschnittstelleNachforderungInfo nachforderungInfo) {
		// Loads the report by GUID without content; a database error or an unknown GUID shows an
		// error dialog instead of the follow-up dialog.
		List<Befund> berichte;
		try {
			berichte = ladeBefundeOhneInhalt(Arrays.asList(befundGuid));
		} catch (SQLException e) {
			if (Features.isDebug()) {
				LOG.error(e, e);
			} else {
				LOG.error(e);
			}
			Dialog.zeigeMeldung(Dialog.FEHLER, resources.getString("dialog.fehler.befundliste.laden"), null, this.getWindow());
			return;
		}

		if (berichte.isEmpty()) {
			Dialog.zeigeMeldung(Dialog.FEHLER, I18nKey.NACHFORDERUNG_FEHLER_ZUGEHOERIGER_BERICHT_NICHT_GEFUNDEN.getMeldung(), null, this.getWindow());
			return;
		}

		NachforderungenController.zeigeNachforderungDialog(berichte.get(0), nachforderungInfo);
	}

	/**
	 * Zeigt die 10a-Nachforderung für den aktuell ausgewählten Berichte.
	 *
	 * @param befund Ausgewählter Bericht, für den die 10a-Nachforderung gezeigt werden soll.
	 * @return Neu erstellte Stage
	 */
	public static Stage starteNachforderung10a(final Befund befund) {
		return StageBuilder.fuerBefund(IlabClientScreen.NACHFORDERUNG_10A, befund).mitFormularVomDateisystemVerwenden(true).zeigeStage();
	}

	/**
	 * Zeigt den Bestellschein für den aktuell ausgewählten Berichte.
	 *
	 * @param befund Ausgewählter Bericht, für den der Bestellschein gezeigt werden soll.
	 * @return Neu erstellte Stage
	 */
	public static Stage starteBestellschein(final Befund befund) {
		return StageBuilder.fuerBefund(IlabClientScreen.BESTELLSCHEIN, befund).mitFormularVomDateisystemVerwenden(true).zeigeStage();
	}

	/**
	 * Zeigt den im Tree View fokussierten Befund an.
	 */
	private void zeigeFokussiertenBefund() {
		// Shows nothing when no row, or a row without report, has the focus.
		TreeItem<Befund> tiBefundFokussiert = this.tvBefundanzeige.getFocusModel().getFocusedItem();

		// Ausführung nur notwendig, wenn eine Zeile fokussiert ist
		if (tiBefundFokussiert != null && tiBefundFokussiert.getValue() != null) {
			waehleBefund(tiBefundFokussiert.getValue(), null);
		}
	}

	/**
	 * Ruft die Methode für die Auswahl des Befundes auf
	 *
	 * @param befund     Befund, der angezeigt werden soll
	 * @param htmlParam HTML-Code des Befundes, falls zuvor extern bereits berechnet.
	 */
	private void waehleBefund(final Befund befund, final String htmlParam) {

		// Formate, die von der Befundanzeige verarbeitet werden können
		List<String> lsFormateErlaubt = Arrays.asList("LDT".toLowerCase(Locale.ENGLISH), "PDF".toLowerCase(Locale.ENGLISH));

		// Only LDT and PDF reports are rendered, compared case-insensitively; any other format, or
		// null, shows the lab logo instead.
		if (befund != null && befund.getFormat() != null && lsFormateErlaubt.contains(befund.getFormat().toLowerCase(Locale.ENGLISH))) {
			String html = htmlParam;

			// The preview label takes its computed height for temporary reports and collapses to
			// zero height for stored ones.
			if (befund.getTemporaer() != null && befund.getTemporaer()) {
				this.lblVorschau.setMinHeight(-1);
				this.lblVorschau.setMaxHeight(-1);
			} else {
				this.lblVorschau.setMinHeight(0);
				this.lblVorschau.setMaxHeight(0);
			}

			// Closes the embedded PDF viewer of the previous report before a new view replaces it.
			if (pdfAnzeigeController != null) {
				pdfAnzeigeController.close();
			}

			// LDT-Befund
			if ("LDT".equalsIgnoreCase(befund.getFormat())) {
				boolean alsPdfGezeigt = false;
				// HTML passed in by the caller is shown as is; otherwise it is rendered from the
				// LDT with the selected variant, the static language and the monochrome setting.
				if (null == html) {
					try {
						String variante = ermittleVarianteIdOderNull(this.cbXSL.getSelectionModel().getSelectedItem());
						html = Helpers.wandleBefundInHtml(befund, sprache, variante, Datastore.getInstance().getClient().getEinstellungen().getDruckenMonochrom(),
								layoutverwaltung.ermittleLayoutverwaltungDaten());
					} catch (BefunddarstellungAusnahme e) {

						// Fallback auf eingebettete PDF-Datei prüfen
						byte[] pdfBytes = PdfDarstellung.ermittleEingebettetePdf(befund.getLdt()).orElse(null);
						// When rendering fails and the LDT carries an embedded PDF, that PDF is
						// shown instead; without one an empty page is shown and the error is
						// logged unless it was only a missing layout.
						if (null == pdfBytes) {
							html = "";
							if (!e.isKeinLayoutVorhanden()) {
								if (Features.isDebug()) {
									LOG.error(e, e);
								} else {
									LOG.error(e);
								}
							}
						} else {
							if (Features.isDebug()) {
								LOG.debug("Fallback auf eingebettete PDF: " + e.toString());
							}

							zeigeBefundPdf(pdfBytes);
							alsPdfGezeigt = true;

						}
					}
				}

				// The HTML path also runs with empty HTML after a failed render without embedded
				// PDF.
				if (!alsPdfGezeigt) {
					zeigeBefundHtml(html, Datastore.getInstance().getLabordefinitionOderDefault(befund.getLaborID()));
				}
			} //  PDF-Befund
			else if ("PDF".equalsIgnoreCase(befund.getFormat())) {
				// PDF reports are read from the archive file derived from the report; an
				// unreadable file shows an error and the logo.
				File pdfDatei = new File(Helpers.erstelleDateipfadAusBinBefund(befund));
				if (!pdfDatei.canRead()) {
					Dialog.zeigeMeldung(Dialog.FEHLER, resources.getString("dialog.fehler.pdfbefund.nicht.im.archiv"), LOG, this.getWindow());
					zeigeLogoBefundanzeige();
					return;
				}

				try {
					zeigeBefundPdf(Helpers.ladePdfAusBackup(pdfDatei));
				} catch (Exception e) {
					Throwable exceptionLoggen = null;
					if (Features.isDebug()) {
						exceptionLoggen = e;
					}

					Dialog.zeigeMeldung(Dialog.FEHLER, MessageFormat.format(resources.getString("dialog.fehler.pdfbefund.oeffnen"), e.getMessage()), exceptionLoggen, LOG, this.getWindow());
					zeigeLogoBefundanzeige();
					return;
				}
			}

			// Print and lab PDF buttons follow the report just shown; the early returns above
			// leave them unchanged.
			this.mbBefunddruck.setDisable(!befund.pruefeObDruckbar());
			this.mbLaborPdf.setDisable(!pruefeObAbrufLaborPdfMoeglich(befund));
		} else {
			zeigeLogoBefundanzeige();
		}
	}

	/**
	 * Zeigt den HTML-Befund
	 *
	 * @param html HTML-Inhalt, der angezeigt werden soll
	 * @param lab Labor, zu dem der Befund gehört
	 */
	private void zeigeBefundHtml(final String html, final Labordefinition lab) {
		// Swaps the logo for the report frame, puts the WebView back into the container where a
		// PDF view may have replaced it, and enables copying only when the lab allows HTML
		// copying.
		this.spBefundanzeigeLogo.getChildren().clear();
		this.bpBefundContainer.setCenter(this.wvBefund);
		this.spBefundanzeigeLogo.getChildren().add(this.bpBefundanzeige);
		this.bpBefundContainer.setTop(null);
		this.webViewChangeListener.setKopierenAktiv(lab.isHtmlKopierenAktiv());
		this.wvBefund.getEngine().loadContent(html);
	}

	/**
	 * Zeigt die PDF eines Befundes.
	 *
	 * @param pdfBytes Bytes der PDF-Datei, die angezeigt werden soll
	 */
	private void zeigeBefundPdf(final byte[] pdfBytes) {
		this.spBefundanzeigeLogo.getChildren().clear(); // Logo entfernen
		this.spBefundanzeigeLogo.getChildren().add(this.bpBefundanzeige); // Rand einfügen
		// Each PDF gets a freshly loaded viewer from FXML, embedded in the container, fed the
		// bytes directly and given its mode and stage before its onScreenSet runs.
		try {
			// Befund-PDF-Daten in Controller der PDF-Anzeige laden
			FXMLLoader myLoader = new FXMLLoader(getClass().getResource(IlabClientScreen.PDFANZEIGE.getFxmlDateiname()), resources);
			this.bpBefundContainer.getChildren().clear(); // Befund-Anzeige entfernen
			this.bpBefundContainer.setCenter((Node) myLoader.load());
			this.pdfAnzeigeController = (PDFAnzeigeController) myLoader.getController();
			PDFErstellung pdfErstellung = new PDFErstellung(PDFErstellung.Modus.BYTES_DIREKT);
			pdfErstellung.setBytesDirekt(pdfBytes);
			this.pdfAnzeigeController.setPDFErstellung(pdfErstellung);
			this.pdfAnzeigeController.setModus(PDFAnzeigeController.Modus.PDF_ANZEIGE_EINGEBETTET);
			this.pdfAnzeigeController.setStage((Stage) this.getWindow());
			this.pdfAnzeigeController.onScreenSet();
		} catch (Exception e) {
			Throwable exceptionLoggen = null;
			if (Features.isDebug()) {
				exceptionLoggen = e;
			}
			Dialog.zeigeMeldung(Dialog.FEHLER, MessageFormat.format(resources.getString("dialog.fehler.pdfbefund.oeffnen"), e.getMessage()), exceptionLoggen, LOG, this.getWindow());
			zeigeLogoBefundanzeige(); // Logo (wieder) anzeigen
		}
	}

	/**
	 * Baut die Laborleiste mit dem entsprechenden Menü-Einträgen.
	 */
	private void fuelleMenuButtonLabor() {
		// Lab websites come from the lab definition of the selected config; with no config or lab
		// the lab button is emptied and hidden.
		Labordefinition lab = null;
		Config config = this.cbAuswahl.getSelectionModel().getSelectedItem();
		if (config != null) {
			lab = Datastore.getInstance().ermittleLabordefinition(config);
		}

		List<ClientEinstellungenWebsite> websites = new ArrayList<>();
		if (null != lab) {
			websites.addAll(lab.getWebsites());
		}

		fuelleMenuButton(this.mbLabor1, websites);
	}

	/**
	 * Baut die Praxisleiste mit dem entsprechenden Menü-Einträgen.
	 */
	private void fuelleMenuButtonPraxis() {
		// Without client settings or websites the practice button keeps its current content.
		ClientEinstellungen client = Datastore.getInstance().getClient().getEinstellungen();
		if ((null != client) && (null != client.getWebsites())) {
			fuelleMenuButton(this.mbPraxis, client.getWebsites());
		}
	}

	/**
	 * Baut eine Webseitenleiste mit dem entsprechenden Menü-Einträgen.
	 *
	 * @param mb       MenuButton, der gefüllt werden soll.
	 * @param websites Liste der Webseiteneinträge, die den MenuButton füllen sollen
	 */
	private void fuelleMenuButton(final MenuButton mb, final List<ClientEinstellungenWebsite> websites) {
		// The first website with a URL becomes the button's own hyperlink graphic and later ones
		// become menu items; entries without URL are skipped. Three sites with URLs give one
		// graphic and two items.
		mb.getItems().clear();
		mb.setGraphic(null);

		if (null != websites) {
			for (ClientEinstellungenWebsite websiteEinstellungen : websites) {
				String url = websiteEinstellungen.getUrl();
				String bezeichnung = websiteEinstellungen.getBezeichnung();

				// Wenn noch keine Grafik gesetzt ist, könnte es dafür noch einen passenden
				// Hyperlink geben
				if (mb.getGraphic() == null) {
					Hyperlink hyperlink = erstelleHyperlinkFuerWebsite(url, bezeichnung);
					if (hyperlink != null) {
						mb.setGraphic(hyperlink);
					}
					// Also skips an entry whose URL was blank, so the next entry still gets the
					// chance to become the graphic.
					continue;
				}

				MenuItem menuItem = erstelleMenuItemFuerWebsite(url, bezeichnung);
				if (menuItem != null) {
					mb.getItems().add(menuItem);
				}
			}
		}

		// The arrow style is updated before visibility, so a button with only its graphic shows no
		// dropdown arrow.
		aktualisiereMenuButtonPfeil(mb);
		// zeige Control nur, wenn eine Grafik gesetzt ist
		zeigeControl(mb, mb.getGraphic() != null);
	}

	/**
	 * Passt die Darstellung des MenuButton an, je nachdem, ob tatsächlich ein Menü
	 * angezeigt werden soll.
	 *
	 * @param mb Zu aktualisierender MenuButton
	 */
	private static void aktualisiereMenuButtonPfeil(final MenuButton mb) {
		if (mb.getItems().isEmpty()) {
			if (!mb.getStyleClass().contains("ohne-pfeil")) {
				mb.getStyleClass().add("ohne-pfeil");
			}
		} else {
			mb.getStyleClass().remove("ohne-pfeil");
		}
	}

	/**
	 * Erstellt ein MenuItem für einen Link zu einer Webseite.
	 *
	 * @param websiteUrl               URL der Webseite
	 * @param websiteBeschreibungParam Beschreibung der Webseite, die im MenuItem
	 *                                 angezeigt werden soll; wenn leer, wird die URL als Alias verwendet
	 *
	 * @return Erstelltes MenuItem
	 */
	private MenuItem erstelleMenuItemFuerWebsite(final String websiteUrl, final String websiteBeschreibungParam) {
		// A blank description falls back to the URL; a blank URL gives null and no item.
		String websiteBeschreibung = websiteBeschreibungParam;
		MenuItem menuItem = null;
		if (!CommonHelpers.istNullOderWhitespace(websiteUrl)) { // nur, wenn überhaupt eine URL angegeben ist
			if (CommonHelpers.istNullOderWhitespace(websiteBeschreibung)) {
				websiteBeschreibung = websiteUrl;
			}
			Hyperlink hyperlink = erstelleHyperlinkFuerWebsite(websiteUrl, websiteBeschreibung);
			menuItem = new MenuItem("", hyperlink);
		}
		return menuItem;
	}

	/**
	 * Erstellt einen Hyperlink für einen Link zu einer Webseite.
	 *
	 * @param websiteUrl          URL der Webseite
	 * @param websiteBeschreibung Beschreibung der Webseite, die als Text des
	 *                            Hyperlinks angezeigt werden soll
	 *
	 * @return Erstellter Hyperlink
	 */
	private Hyperlink erstelleHyperlinkFuerWebsite(final String websiteUrl, final String websiteBeschreibung) {
		if (!CommonHelpers.istNullOderWhitespace(websiteUrl)) { // nur, wenn überhaupt eine URL angegeben ist
			ImageView imageView = new ImageView();
			imageView.setFitWidth(0);
			imageView.setFitHeight(16);
			// The Hyperlink starts with the URL as text, which is then replaced by the
			// description; a click opens the URL through oeffneWebsiteAusLink.
			Hyperlink hyperlink = new Hyperlink(websiteUrl, imageView);
			hyperlink.setText(websiteBeschreibung);
			hyperlink.setOnAction(event -> oeffneWebsiteAusLink(websiteUrl, event));
			return hyperlink;
		}
		return null;
	}

	@FXML
	void menueSpracheDeutschGeklickt(final ActionEvent event) {
		this.screensController.wechsleLocale(Locale.GERMAN);
	}

	@FXML
	void menueSpracheEnglischGeklickt(final ActionEvent event) {
		this.screensController.wechsleLocale(Locale.ENGLISH);
	}

    /**
     * Cause of an update of the config filter field; setzeConfigVorauswahl treats each cause
     * differently.
     */
    private enum ConfigVorauswahlAktion
    {
        ABRUF_AUSGEWAEHLT,
        FILTER_ZURUECKGESETZT,
        EINGESCHRAENKTE_ANSICHT_AKTIVIERT,
        EINGESCHRAENKTE_ANSICHT_ENTFERNT
    }

	@FXML
	void menueSpracheNiederlaendischGeklickt(ActionEvent event) {
		screensController.wechsleLocale(new Locale("nl"));
	}

	@FXML
	void menueKonfigurationGeklickt(ActionEvent event) {
		screensController.setScreen(IlabClientScreen.KONFIGURATION);
	}

	/**
	 * Runs when a config is picked: selects it in the datastore, clears the list selection,
	 * disables the print buttons and shows that lab's logos, then updates the config filter and
	 * the lab websites.
	 */
	private void abrufAusgewaehlt() {
		Config config = cbAuswahl.getSelectionModel().getSelectedItem();
		if (config != null) {

			// Waehlt die ausgewaehlte Config im Datastore aus
			Datastore.getInstance().waehleConfig(config.getConfigname());
			tvBefundanzeige.getSelectionModel().clearSelection();
			mbBefunddruck.setDisable(true);
			mbLaborPdf.setDisable(true);
			zeigeLogos();
		}
		setzeConfigVorauswahl(ConfigVorauswahlAktion.ABRUF_AUSGEWAEHLT);
		fuelleMenuButtonLabor();
	}

	@FXML
	void btnListeDruckenGeklickt(ActionEvent event) {
		// Prints the current rows as a work list, leaving out temporary reports and rows whose
		// temporary flag is null.
		String titel = resources.getString("befundliste.pdf.titel.befundliste");

		ObservableList<Befund> befunde = FXCollections.observableArrayList();
		for (TreeItem<Befund> tiBefund : tvBefundanzeige.getRoot().getChildren()) {
			// Temporaere Befunde nicht als befunde uebernehmen
			if (tiBefund.getValue().getTemporaer() != null && !tiBefund.getValue().getTemporaer())
				befunde.add(tiBefund.getValue());
		}

		// Die sichtbaren Spalten-IDs in Namen umwandeln, z.B. tcPid -> pid
		List<String> spaltenDrucken = new ArrayList<>();
		for (TreeTableColumn<?, ?> tc : tvBefundanzeige.getColumns()) {
			String id = tc.getId();
			if (tc.isVisible() && !CommonHelpers.istNullOderLeer(id)) {
				// For example tcAbnahmedatum becomes abnahmedatum; hidden columns and columns
				// without id are left out.
				String xmlName = id.replaceFirst("^tc", "");
				xmlName = xmlName.substring(0, 1).toLowerCase(Locale.GERMAN) + xmlName.substring(1);
				spaltenDrucken.add(xmlName);
			}
		}

		ArbeitslisteController.erstelleArbeitslisteVonBefundliste(titel, befunde, spaltenDrucken, this);
	}

	/**
	 * Laedt die Befundliste neu, sofern die Listener nicht deaktiviert sind.
	 */
	public void filterSetzen() {
		if (!listenerDeaktiviert) {
			befundlisteLaden();
		}
	}

	@FXML
	void btnFilterZuruecksetzenGeklickt(ActionEvent event) {
		// Clears sorting, then replaces the active view's working filter with a fresh copy of its
		// preset and writes it into the controls; the restricted view keeps its fetch GUID, so it
		// still shows the same fetch.
		tvBefundanzeige.getSortOrder().clear();

		if (eingeschraenkteAnsichtAktiv) {
			String guidAbruf = befundfilterEingeschraenkteAnsicht.getGuidAbruf();
			befundfilterEingeschraenkteAnsicht = (Befundfilter) CommonHelpers
					.kopiereObjekt(befundfilterEingeschraenkteAnsichtVoreinstellung);
			befundfilterEingeschraenkteAnsicht.setGuidAbruf(guidAbruf);
			setzeFilterControlsAufBefundfilter(befundfilterEingeschraenkteAnsicht,
					ConfigVorauswahlAktion.FILTER_ZURUECKGESETZT);
		} else {
			befundfilterNormaleAnsicht = (Befundfilter) CommonHelpers
					.kopiereObjekt(befundfilterNormaleAnsichtVoreinstellung);
			setzeFilterControlsAufBefundfilter(befundfilterNormaleAnsicht, ConfigVorauswahlAktion.FILTER_ZURUECKGESETZT);
		}
		// Collapses the advanced section without animation.
		setzeTpErweitertExpanded(false);

		// Laedt Befundliste neu
		befundlisteLaden();
	}

	/**
	 * Setzt die Vorauswahl der Konfigurationsnamen im Suchfeld
	 * 
	 * @param aktion Gibt die Aktion an, die zu Änderungen an dem Abruffilter
	 *               geführt hat
	 */
	private void setzeConfigVorauswahl(ConfigVorauswahlAktion aktion) {
		// On reset the field gets the preset's config names, and entering the restricted view
		// empties it; in the restricted view nothing further happens.
		if (ConfigVorauswahlAktion.FILTER_ZURUECKGESETZT == aktion) {
			Befundfilter befundfilterVoreinstellung;
			if (eingeschraenkteAnsichtAktiv)
				befundfilterVoreinstellung = befundfilterEingeschraenkteAnsichtVoreinstellung;
			else
				befundfilterVoreinstellung = befundfilterNormaleAnsichtVoreinstellung;

			configVorauswahlAutomatischGesetzt = String.join(",", befundfilterVoreinstellung.getConfigNamen());
			tfConfigName.setText(configVorauswahlAutomatischGesetzt);
		} else if (ConfigVorauswahlAktion.EINGESCHRAENKTE_ANSICHT_AKTIVIERT == aktion) {
			configVorauswahlAutomatischGesetzt = "";
			tfConfigName.setText(configVorauswahlAutomatischGesetzt);
		}

		if (eingeschraenkteAnsichtAktiv) {
			// Voreinstellung wird von der eingeschraenkten Ansicht gesetzt
			return;
		}

		// Without the only-selected-config option the automatic preselection is taken out again,
		// keeping names the user or a saved filter put there; with the option the field is set to
		// the selected config or its group.
		if (!Datastore.getInstance().getClient().getEinstellungen()
				.getAnsichtVoreinstellungNurBerichteAusAusgewaehlterAbrufkonfigurationZeigen()) {
			if (ConfigVorauswahlAktion.EINGESCHRAENKTE_ANSICHT_ENTFERNT == aktion) {
				// Leaving the restricted view first restores the normal filter's config names.
				tfConfigName.setText(String.join(",", befundfilterNormaleAnsicht.getConfigNamen()));
			}

			if (CommonHelpers.istNullOderLeer(configVorauswahlAutomatischGesetzt)) {
				return;
			}

			// Vorauswahl wieder aufheben, aber nicht evtl. gespeicherte Filter
			tfConfigName.setText(tfConfigName.getText().replace(configVorauswahlAutomatischGesetzt, ""));
			configVorauswahlAutomatischGesetzt = "";
			return;
		}

		List<String> confignamen = new ArrayList<>();
		Config config = cbAuswahl.getSelectionModel().getSelectedItem();
		if (null != config) {
			// A group is a comma list of config names with a leading ! dropped from each, so the
			// group Lab1, !Lab2 fills the field with Lab1,Lab2.
			if (!CommonHelpers.istNullOderLeer(config.getGruppe())) {
				for (String configname : config.getGruppe().split(",")) {
					configname = configname.trim();
					if (CommonHelpers.beginntMit('!', configname)) {
						configname = configname.substring(1);
					}
					confignamen.add(configname);
				}
			} else {
				String configname = config.getConfigname();
				if (null != configname) {
					configname = configname.trim();
					if (CommonHelpers.beginntMit('!', configname)) {
						configname = configname.substring(1);
					}
					confignamen.add(configname);
				}
			}
		}
		configVorauswahlAutomatischGesetzt = String.join(",", confignamen);
		tfConfigName.setText(configVorauswahlAutomatischGesetzt);
	}

	@FXML
	void btnDevImportierenGeklickt(ActionEvent event) {
		nachrichtenschnittstelle.importiereBefunde();
	}

	@FXML
	void btnDevArchivLeerenGeklickt(ActionEvent event) {
		// Develop button: after a yes/no question that defaults to no, empties the report archive
		// and the fetch logs and reloads.
		if (!Dialog.frageSync(Dialog.JA_NEIN_DEFAULT_NEIN, "Befundarchiv wirklich leeren?", null, getWindow()))
			return;

		Datastore.getInstance().befundarchivLeeren();
		Datastore.getInstance().entferneAbrufprotokolle();
		befundlisteLaden();
	}

	@Override
	public void setScreensController(ScreensController screenParent) {
		this.screensController = screenParent;
	}

	/**
	 * Findet die Layoutvarianten der aktuellen Sprache.
	 * 
	 * @param fuerPdf                Gibt an, ob die Layoutvariante fürs PDF gesucht
	 *                               wird, andernfalls fürs Anzeigen.
	 * @param layoutverwaltung
	 * @return Die Liste aller gefundenen Layoutvarianten der aktuellen Sprache.
	 */
	@SuppressWarnings("static-access")
	public static ObservableList<LayoutVariante> findeXSLs(boolean fuerPdf, Layoutverwaltung layoutverwaltung) {
		// Static so other screens can list variants; it uses the language stored by initialize,
		// which is null until a StartController has been initialized.
		List<LayoutVariante> auswahlliste = Datastore.getInstance()
				.findeXSLs(sprache, fuerPdf, layoutverwaltung.ermittleLayoutverwaltungDaten()).stream()
				.map(varianteId -> LayoutVariante.fuerId(varianteId)).collect(Collectors.toList());

		return FXCollections.observableArrayList(auswahlliste);
	}

	/**
	 * The show-filter button appears exactly when the search pane is hidden.
	 */
	private void zeigeSuche(boolean sichtbar) {
		zeigeControl(bpSuche, sichtbar);
		zeigeControl(btnFilterZeigen, !sichtbar);
	}

	/**
	 * Aktiviert die Features, die von mindestens einem Labor bzw. einer Config
	 * unterstuetzt werden.
	 */
	private void initialisiereFeatures() {
		// A lab feature is enabled when at least one lab used by any config enables it, with lab
		// ids deduplicated first; follow-up requests are enabled when any config supports them.
		boolean zytologiemodusAktiv = false;
		boolean zytologiemodusOptionalAktiv = false;
		boolean kumulativansichtAktiv = false;
		boolean befundSchriftgroesseEinstellbar = false;
		boolean nachforderungenAktiv = false;

		List<Config> configs = Datastore.getInstance().getAllConfigs();
		List<Labordefinition> labs = configs.stream().map(c -> c.getEinstellungen().getAnmeldung().getLabor())
				.distinct().map(labId -> Datastore.getInstance().getLabordefinitionOderDefault(labId))
				.collect(Collectors.toList());
		for (Labordefinition lab : labs) {
			if (lab.isZytologiemodusAktiv()) {
				zytologiemodusAktiv = true;
			}

			if (lab.isZytologiemodusOptionalAktiv()) {
				zytologiemodusOptionalAktiv = true;
			}

			if (lab.isKumulativansichtAktiv()) {
				kumulativansichtAktiv = true;
			}

			if (lab.isBefundSchriftgroesseEinstellbar()) {
				befundSchriftgroesseEinstellbar = true;
			}

		}

		for (Config config : configs) {
			if (config.unterstuetztNachforderungen()) {
				nachforderungenAktiv = true;
				break;
			}
		}

		Features.setZytologiemodusAktiv(zytologiemodusAktiv);
		Features.setZytologiemodusOptionalAktiv(zytologiemodusOptionalAktiv);
		Features.setKumulativansichtAktiv(kumulativansichtAktiv);
		Features.setBefundSchriftgroesseEinstellbar(befundSchriftgroesseEinstellbar);
		Features.setNachforderungenAktiv(nachforderungenAktiv);
	}

	/**
	 * Called from onScreenSet's watcher callback; buttons go right after btnAbholen, and a button
	 * already in the toolbar is not added again.
	 */
	public void zeigeButtonsLaborauftrag() {

		// If there are manual file system watcher types, zeige button for labor orders
		if (dateisystemBeobachterTypenManuell != null) {
			for (DateisystemBeobachterManager.DateisystemBeobachterTyp dateisystemBeobachterManuell : dateisystemBeobachterTypenManuell) {
				if (DateisystemBeobachterManager.DateisystemBeobachterTyp.LABORAUFTRAG.equals(dateisystemBeobachterManuell)
						&& !tbMitte.getItems().contains(btnLaborauftrag)) {
					// indexOf plus one places it directly behind the fetch button; a button added
					// later at the same spot pushes it one position to the right.
					tbMitte.getItems().add(tbMitte.getItems().indexOf(btnAbholen) + 1, btnLaborauftrag);
					btnLaborauftrag.getStyleClass().add("menubar");
					btnLaborauftrag.getStyleClass().add("textfarbe-hervorgehoben");
					btnLaborauftrag.setStyle("-fx-font-weight: bold;");
					btnLaborauftrag.setOnAction(e -> laborauftragAktion(e));
				}
			}
		}

		// If there is pdf printing with transfer settings zeige button
		if (einstellungenDateisystembeobachterLaborauftragPdfErstellen != null
				&& einstellungenDateisystembeobachterLaborauftragPdfErstellen.transferSettings.showPrintButton
				&& !tbMitte.getItems().contains(btnLaborauftragDrucken)) {
			tbMitte.getItems().add(tbMitte.getItems().indexOf(btnAbholen) + 1, btnLaborauftragDrucken);
			btnLaborauftragDrucken.getStyleClass().add("menubar");
			btnLaborauftragDrucken.getStyleClass().add("textfarbe-hervorgehoben");
			btnLaborauftragDrucken.setStyle("-fx-font-weight: bold;");
			btnLaborauftragDrucken.setOnAction(e -> laborauftragDruckenAktion(e));
		}
	}

	private boolean pruefeObDruckenMoeglichMitDialog(List<Befund> lBefunde) {
		for (Befund befund : lBefunde) {
			if (!befund.pruefeObDruckbar()) {
				Dialog.zeigeMeldung(Dialog.FEHLER, resources.getString("dialog.fehler.auswahl.nicht.druckbar"), null,
						getWindow());
				return false;
			}
		}
		return true;
	}

	private void aktiviereControlsFuerConfig(boolean bAktiv) {
		menueSicherheit.setDisable(!bAktiv);
	}

	// Fuehrt die naechste angeforderte Aktion aus
	private void fuehreAktionAus() {
		// ABHOLEN queues BEENDEN, then fetches or exits when fetching is not allowed; SUCHEN opens
		// the hit list with a changed back button or exits; BEENDEN exits only once no config
		// waits for data transfer and only with the exit right, otherwise the action stays
		// pending.
		switch (naechsteAktion) {
		case ABHOLEN:
			if (AutomatischesDatenupdate.pruefeObDatenupdateErforderlich()) {
				nachrichtenschnittstelle.setErstAutomatischeDatenupdatesPruefen(true);
			}
			// Set before the fetch click, so BEENDEN is pending while the fetch runs.
			naechsteAktion = IlabClient.Aktion.BEENDEN;
			if (pruefeObErlaubt(BenutzerverwaltungController.Recht.BEFUNDE_ABHOLEN)) {
				btnAbholenGeklickt(null);
			} else {
				screensController.beendeAnwendung();
			}
			break;

		case SUCHEN:
			naechsteAktion = IlabClient.Aktion.KEINE;
			if (pruefeObErlaubt(BenutzerverwaltungController.Recht.BEFUNDE_SUCHEN)) {
				screensController.setScreen(IlabClientScreen.TREFFERLISTE);
				TrefferlisteController tlController = (TrefferlisteController) screensController
						.getScreen(IlabClientScreen.TREFFERLISTE);
				tlController.modifiziereZurueckButton(true);
			} else {
				screensController.beendeAnwendung();
			}
			break;

		case BEENDEN:
			// Bevor Anwendung beendet werden kann, müssen offene
			// Datenuebertragungen noch erledigt werden
			if (nachrichtenschnittstelle.getConfigsFuerDatenuebertragung().isEmpty()) {
				naechsteAktion = IlabClient.Aktion.KEINE;
				if (pruefeObErlaubt(BenutzerverwaltungController.Recht.PROGRAMM_BEENDEN)) {
					screensController.beendeAnwendung();
				}
			}
			break;

		default:
			naechsteAktion = IlabClient.Aktion.KEINE;
		}
	}

	@FXML
	void menueDemoschluesselUebertragenGeklickt(ActionEvent event) {
		nachrichtenschnittstelle.uebertrageDemoschluessel();
	}

	@FXML
	void menueSchluesselUebertragenGeklickt(ActionEvent event) {
		nachrichtenschnittstelle.uebertrageEinsenderschluessel();
	}

	@FXML
	void menueLaborkennwortAendernGeklickt(ActionEvent event) {
		nachrichtenschnittstelle.aendereLaborkennwort();
	}

	@FXML
	void menueBenutzerAnmeldenGeklickt(ActionEvent event) {
		// Asks for a new login, then rebuilds the screen for that user.
		Main.getInstance().benutzeranmeldung("", false, false);
		onScreenSet();
	}

	@FXML
	void menueBenutzerPasswortAendernGeklickt(ActionEvent event) {
		// The dialog enforces the client's complexity and mandatory password settings.
		KennwortAendernDialog dialog = new KennwortAendernDialog(
				resources.getString("menue.benutzer.passwort.aendern"),
				Datastore.getInstance().getClient().getEinstellungen().getKennwortKomplex(),
				Datastore.getInstance().getClient().getEinstellungen().getKennwortObligatorisch(), true, getWindow());

		KennwortAendernDialogRueckgabe rueckgabe = dialog.getResult();
		if (null != rueckgabe) {
			try {
				char[] neuesKennwort = rueckgabe.getNeuesKennwort();
				IlabClient.getInstance().benutzerKennwortAendern(neuesKennwort);
			} finally {
				rueckgabe.entferneKennwoerter();
			}
		}
	}

	@FXML
	void menueBenutzerVerwaltenGeklickt(ActionEvent event) {
		User user = Datastore.getInstance().getUser();
		if (!BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.VERWALTUNG)) {
			return;
		}

		// User management needs the right and a fresh login of the same user; the screen opens
		// only on success.
		Main.BenutzeranmeldungErgebnis anmeldungErgebnis = Main.getInstance().benutzeranmeldung(user.getBenutzer(),
				false, true);

		if (Main.BenutzeranmeldungErgebnis.ERFOLGREICH == anmeldungErgebnis) {
			screensController.setScreen(IlabClientScreen.BENUTZERVERWALTUNG);
		}
	}

	@FXML
	void menueOptionenGeklickt(ActionEvent event) {
		screensController.setScreen(IlabClientScreen.OPTIONEN);
	}

	@FXML
	void menueAbrufprotokollGeklickt(ActionEvent event) {
		abrufprotokollfensterOeffnen();
	}

	@FXML
	void menueDatenupdatesGeklickt(ActionEvent event) {
		screensController.setScreen(IlabClientScreen.DATENUPDATES);
	}

	@FXML
	void menueUpdateSuchenGeklickt(ActionEvent event) {
		nachrichtenschnittstelle.sucheNachUpdate(false, false);
	}

	private void zeigeLogos() {
		zeigeLogo();
		zeigeLogoBefundanzeige();
	}

	/**
	 * Replaces the list area with the large lab logo; used when the user may not view reports.
	 */
	private void zeigeLogoGanzeSeite() {
		spLogoBefundliste.getChildren().clear();
		spLogoBefundliste.getChildren().add(paneLogo);

		// Auf der ganzen Seite wird das grosse Logo verwendet
		final boolean kleinesLogoVerwenden = false;

		byte[] logoBytes = ermittleLaborlogo(kleinesLogoVerwenden);
		if (logoBytes == null) {
			ivLogo.setVisible(false);
		} else {
			Image logoImage = new Image(new ByteArrayInputStream(logoBytes));

			// Originalgroesse des Logos fuer logoGroesseAnpassen merken
			logoBreite = logoImage.getWidth();
			logoHoehe = logoImage.getHeight();

			ivLogo.setImage(logoImage);
			logoGroesseAnpassen();
			ivLogo.setVisible(true);
		}
	}

	/**
	 * Puts the logo pane into the report area and scales the large logo. Both logo methods store
	 * the image size in the shared logoBreite and logoHoehe fields, which each resize listener
	 * reads.
	 */
	private void zeigeLogoBefundanzeige() {

		spBefundanzeigeLogo.getChildren().clear();
		spBefundanzeigeLogo.getChildren().add(hbLogoBefundanzeige);

		final byte[] logoBytes = ermittleLaborlogo(false);

		if (logoBytes == null) {
			ivLogoBefundanzeige.setVisible(false);

		} else {

			final Image logoImage = new Image(new ByteArrayInputStream(logoBytes));

			logoBreite = logoImage.getWidth();
			logoHoehe = logoImage.getHeight();

			ivLogoBefundanzeige.setImage(logoImage);

			logoBefundanzeigeGroesseAnpassen();

			ivLogoBefundanzeige.setVisible(true);
		}
	}

	/**
	 * Without the view right, search and list are replaced by the full-page logo; otherwise the
	 * list is shown with the small logo.
	 */
	private void zeigeLogo() {

		if (!BenutzerverwaltungController.istErlaubt(Datastore.getInstance().getUser(),
				BenutzerverwaltungController.Recht.BEFUNDE_ANZEIGEN)) {
			zeigeSuche(false);
			zeigeLogoGanzeSeite();
		} else {

			spLogoBefundliste.getChildren().clear();
			spLogoBefundliste.getChildren().add(bpBefundliste);

			final byte[] logoBytes = ermittleLaborlogo(true);

			if (logoBytes == null) {
				ivLogoSmall.setVisible(false);
			} else {

				final Image logoImage = new Image(new ByteArrayInputStream(logoBytes));

				ivLogoSmall.setImage(logoImage);

				ivLogoSmall.setVisible(true);
			}
		}
	}

	/**
	 * Uses the lab of the selected config, or the only restricted lab of the customization when
	 * there is none; the result passes through nullWennLeer, and callers hide the image on null.
	 */
	private byte[] ermittleLaborlogo(final boolean kleinesLogoVerwenden) {

		byte[] logo = null;

		// Passende Labordefinition ermitteln
		Labordefinition lab = Datastore.getInstance()
				.ermittleLabordefinition(Datastore.getInstance().getSelectedConfig());

		if (null == lab && CustomizationHelper.getCustomization().getLabIDsEingeschraenkt().size() == 1) {
			// Sofern eingeschraenkte Ansicht nur fuer ein Labor vorhanden, dann ist dessen Logo zu verwenden
			lab = Datastore.getInstance().getLabordefinition(CustomizationHelper.getCustomization().getLabIDsEingeschraenkt().get(0));
		}

		if (null != lab) {
			if (kleinesLogoVerwenden) {
				logo = lab.getLogoKlein();
			} else {
				logo = lab.getLogoGross();
			}
		}

		return CommonHelpers.nullWennLeer(logo);
	}

	// Passt Groesse und Position des Logos im ivLogo Control an
	private void logoGroesseAnpassen() {

		// Fits the original logo size into the pane minus 50 pixels. Example: pane 550 x 350 and
		// logo 1000 x 400 give limits 500 x 300, ratio 2.5, size 500 x 200, position x 25 and y
		// 75.
		double maxWidth = paneLogo.getWidth() - 50;
		double maxHeight = paneLogo.getHeight() - 50;

		double newWidth = logoBreite;
		double newHeight = logoHoehe;

		// Width is capped first, then height, each keeping the ratio, so the result fits both
		// limits.
		final double ratio = logoBreite / logoHoehe;

		if (newWidth > maxWidth) {
			newWidth = maxWidth;
			newHeight = newWidth / ratio;
		}
		if (newHeight > maxHeight) {
			newHeight = maxHeight;
			newWidth = newHeight * ratio;
		}

		// Centers the scaled image in the pane, rounded to whole pixels.
		final double x = Math.round(paneLogo.getWidth() / 2 - newWidth / 2);
		final double y = Math.round(paneLogo.getHeight() / 2 - newHeight / 2);

		ivLogo.setFitWidth(newWidth);
		ivLogo.setFitHeight(newHeight);
		ivLogo.setX(x);
		ivLogo.setY(y);
	}

	// Passt Groesse und Position des Logos im ivLogoBefundanzeige Control an
	private void logoBefundanzeigeGroesseAnpassen() {

		// Limit is 95 percent of the pane minus 7, so a 400 pixel wide pane allows 373.
		double maxWidth = (hbLogoBefundanzeige.getWidth() * 0.95d) - 7;
		double maxHeight = (hbLogoBefundanzeige.getHeight() * 0.95d) - 7;

		double newWidth = logoBreite;
		double newHeight = logoHoehe;

		final double ratio = logoBreite / logoHoehe;

		if (newWidth > maxWidth) {
			newWidth = maxWidth;
			newHeight = newWidth / ratio;
		}
		if (newHeight > maxHeight) {
			newHeight = maxHeight;
			newWidth = newHeight * ratio;
		}

		final double x = Math.round(hbLogoBefundanzeige.getWidth() / 2 - newWidth / 2);
		final double y = Math.round(hbLogoBefundanzeige.getHeight() / 2 - newHeight / 2);

		ivLogoBefundanzeige.setFitWidth(newWidth);
		ivLogoBefundanzeige.setFitHeight(newHeight);
		// Hides the logo when the computed size is not positive, for example before the pane has
		// been laid out.
		if (newWidth <= 0 || newHeight <= 0) {
			ivLogoBefundanzeige.setVisible(false);
		} else {
			ivLogoBefundanzeige.setVisible(true);
		}
		ivLogoBefundanzeige.setX(x);
		ivLogoBefundanzeige.setY(y);
	}

	/**
	 * Loads under a class-wide lock, so overlapping loads from several threads run one after
	 * another. With unvalidiertVorne, temporary validation-active unvalidated reports move to the
	 * front. A database error shows a dialog and returns an empty list.
	 */
	public ObservableList<Befund> ladeBefundliste(final Befundfilter befundfilter, final boolean unvalidiertVorne) {

		// Nur ein Thread darf die Befunde laden
		synchronized (StartController.class) {

			try {
				// The list is limited to 2000 entries by this call, plus the probe row that tells of more.
				final List<Befund> befunde = Datastore.getInstance().ladeBefundliste(befundfilter, ANZAHL_BEFUNDE_MAX);

				if (unvalidiertVorne) {

					final List<Befund> unvalidierteBefunde = new ArrayList<>();
					final List<Befund> uebrigeBefunde = new ArrayList<>();

					// Keeps the relative order within both groups: A, B, C with B unvalidated
					// becomes B, A, C.
					for (final Befund befund : befunde) {
						if (Boolean.TRUE.equals(befund.getTemporaer()) && null != befund.getILabInfo()
								&& befund.getILabInfo().isValidierungAktiv()
								&& befund.getILabInfo().isUnvalidiert()) {
							unvalidierteBefunde.add(befund);
						} else {
							uebrigeBefunde.add(befund);
						}
					}

					befunde.clear();
					befunde.addAll(unvalidierteBefunde);
					befunde.addAll(uebrigeBefunde);
				}

				return FXCollections.observableArrayList(befunde);

			} catch (final SQLException e) {
				if (Features.isDebug()) {
					LOG.error(e, e);
				} else {
					LOG.error(e);
				}
				Dialog.zeigeMeldung(Dialog.FEHLER, resources.getString("dialog.fehler.befundliste.laden"), null, getWindow());
				return FXCollections.observableArrayList();
			}
		}
	}

	/*
	 * Laedt die Befundliste im Hintergrund neu.
	 */
	public void befundlisteLaden() {

		// Captures the selected and focused GUIDs, clears the fetch-log cache, cancels a pending
		// debounced filter run and loads on a new thread; befundlisteGeladen then rebuilds the
		// rows and restores selection and focus.
		final List<String> befundeAusgewaehltVorher = new ArrayList<>();

		// Ausgewaehlte Befunde vor dem Neuladen merken
		befundeAusgewaehltVorher.clear();
		for (final Befund befundAusgewaehlt : ermittleSelektierteBefunde()) {
			befundeAusgewaehltVorher.add(befundAusgewaehlt.getGuid());
		}

		// Fokussierten Befund vorher merken
		final TreeItem<Befund> tiBefundFokussiert = tvBefundanzeige.getFocusModel().getFocusedItem();
		if (tiBefundFokussiert != null && tiBefundFokussiert.getValue() != null) {
			guidFokussiert = tiBefundFokussiert.getValue().getGuid();
		}

		// Fetch logs are cached per load; clearing forces fresh lookups for the tooltips of the
		// new rows.
		abrufProtokolleMap.clear();

		// Stops the pending debounced text filter run, since this load already uses the current
		// text.
		if (executorService != null) {
			executorService.shutdownNow();
		}

		// Built here on the FX thread, not inside the task, because it reads the controls.
		final Befundfilter befundFilter = erstelleBefundfilterAusEingaben();

		final Task<ObservableList<Befund>> t = new Task<ObservableList<Befund>>() {
			@Override
			protected ObservableList<Befund> call() throws Exception {
				return ladeBefundliste(befundFilter, true);

			}
		};

		t.setOnSucceeded(event -> befundlisteGeladen(befundFilter, befundeAusgewaehltVorher, event));

		// When the task starts running, a helper greys the list out if loading takes longer than
		// half a second.
		t.setOnRunning(event -> befundlisteLadenAnzeige(t, event));

		new Thread(t, "BefundlisteLaden").start();
	}

	// Passt die Breite der Statusspalte an die vorhandenen Status-Icons an
	private void aktualisiereBreiteStatusspalte() {

		// Sizes the status column for the icon kinds present in any row, so all rows share one
		// slot layout.
		TreeItem<Befund> tiRoot = tvBefundanzeige.getRoot();

		double breiteKreis = 12.25d;
		double breiteSprechblase = 14d;
		double breiteValidierungsstatus = 14d;
		double aussenabstand = 6d;

		boolean statusMarkierungVorhanden = false;
		boolean statusNachforderungVorhanden = false;
		boolean statusValidierungVorhanden = false;

		double breiteMaximal = 0;

		// Alle Zeilen durchsuchen -> ob es markierte/nachgeforderte/validierbare Befunde gibt?
		for (TreeItem<Befund> ti : tiRoot.getChildren()) {

			final Befund befund = ti.getValue();

			// A row counts as marked when its status maps to a color.
			if (null != UITools.ermittleBefundfarbeVonStatus(befund.getStatus())) {
				statusMarkierungVorhanden = true;
			}
			if (befund.isNachforderungenVorhanden()) {
				statusNachforderungVorhanden = true;
			}

			final ILabInfo ilabInfo = befund.getILabInfo();

			if (null != ilabInfo
					&& ilabInfo.isValidierungAktiv()
					&& (ilabInfo.isValidiert() || ilabInfo.isUnvalidiert())) {

				statusValidierungVorhanden = true;
			}

		}

		// Example: marker and validation icons present give 12.25 + 14 + one gap of 4 + buffer 12
		// = 42.25; with all three icons 60.25; with none 12, raised to the minimum 24.25.
		int anzahlIcons = 0;

		if (statusMarkierungVorhanden) {
			anzahlIcons++;
			breiteMaximal += breiteKreis;
		}
		if (statusNachforderungVorhanden) {
			anzahlIcons++;
			breiteMaximal += breiteSprechblase;
		}
		if (statusValidierungVorhanden) {
			anzahlIcons++;
			breiteMaximal += breiteValidierungsstatus;
		}

		// Abstand zwischen den Icons
		if (anzahlIcons > 1) {
			breiteMaximal += (anzahlIcons - 1) * STATUSSPALTE_INNENABSTAND;
		}

		breiteMaximal += 12d; // BufferBreite

		double breiteMinimal = (12.25d + 12);
		if (breiteMaximal < breiteMinimal) {
			breiteMaximal = breiteMinimal;
		}

		// Hinterlegen
		this.statusMarkierungVorhanden = statusMarkierungVorhanden;
		this.statusNachforderungVorhanden = statusNachforderungVorhanden;
		this.statusValidierungVorhanden = statusValidierungVorhanden;

		tcStatus.setMinWidth(breiteMaximal);
		tcStatus.setPrefWidth(breiteMaximal);
		// Not resizable, since the width is computed from the content.
		tcStatus.setResizable(false);
	}

	private Glyph erstelleGlyphIcon(final FontAwesome.Glyph glyph, final Color color) {

		final Glyph glyphControl;

		glyphControl = new Glyph("FontAwesome", glyph);
		glyphControl.setFontSize(STATUSSPALTE_GLYPHFONT_SIZE);
		glyphControl.setColor(color);
		glyphControl.setCursor(Cursor.DEFAULT);
		glyphControl.setPadding(new Insets(0, 0, 0, 0));

		return glyphControl;
	}

	/**
	 * Adds a non-empty value once; the field's list must already exist in
	 * textFieldAutoCompletionMap, which befundlisteGeladen ensures before calling this.
	 */
	private void fuelleAutoCompletionFeld(final TextField textField, final String wert) {
		if (wert != null && !wert.isEmpty() && !textFieldAutoCompletionMap.get(textField).contains(wert)) {
			textFieldAutoCompletionMap.get(textField).add(wert);
		}
	}

	/**
	 * Writes the control values into the active view's working filter and returns that same
	 * object, not a copy.
	 */
	private Befundfilter erstelleBefundfilterAusEingaben() {

		// Filter aus Eingabefeldern
		Befundfilter befundfilter;

		if (eingeschraenkteAnsichtAktiv) {
			befundfilter = befundfilterEingeschraenkteAnsicht;
		} else {
			befundfilter = befundfilterNormaleAnsicht;
		}

		befundfilter.setNachname(tfNachname.getText().trim());
		befundfilter.setVorname(tfVorname.getText().trim());

		// Trennzeichen einfuegen
		final String geburtsdatumEingabe = fuegeTrennzeichenEin(tfGeburtsdatum.getText().trim());

		Date geburtsdatum = null;

		// A birth date that does not parse is dropped from the filter, not reported; partial input
		// such as 01.03 does not parse as a full date, so no birth date restriction applies while
		// typing.
		if (!geburtsdatumEingabe.isEmpty()) {

			// Eingabe konvertieren
			final DateTimeFormatter dtfGeburtsdatum = DateTimeFormatter.ofPattern(resources.getString("format.datum"));

			try {
				final LocalDate ld = LocalDate.from(dtfGeburtsdatum.parse(geburtsdatumEingabe));
				// Midnight of that date in the system time zone.
				geburtsdatum = Date.from(ld.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
			} catch (final DateTimeParseException e) {
				if (Features.isDevelop()) {
					LOG.info(e, e);
				}
				geburtsdatum = null;
			}
		}

		befundfilter.setGeburtsdatum(geburtsdatum);

		// Auffallige
		befundfilter.setNurAuffaelligeBefunde(chkAuffaellig.isSelected());

		befundfilter.setNurAktuelleVersion(chkNeuesteVersion.isSelected());

		// Taken from the client settings, not from a control.
		befundfilter.setEndbefundeUndNachforderungenImmerAnzeigen(client.getAnsichtVoreinstellungEndbefundeUndNachforderungenImmerZeigen());

		// ChoiceBox Seit
		befundfilter.setZeitfilter(cbBefundeSeit.getSelectionModel().getSelectedItem());

		// The from-date comes from the picker for since-date, range and fixed-date filters; other
		// types keep their own dates.
		if (befundfilter.getZeitfilter().getTyp() == BefundeZeitfilter.Typ.SEIT_DATUM
				|| befundfilter.getZeitfilter().getTyp() == BefundeZeitfilter.Typ.DATUM_VON_BIS
				|| befundfilter.getZeitfilter().getTyp() == BefundeZeitfilter.Typ.DATUM_FEST) {
			befundfilter.getZeitfilter().setDatumVon(DatumZeitHelper.konvertiereLocalDateZuDate(dpBefundeSeit.getValue()));
		}

		if (befundfilter.getZeitfilter().getTyp() == BefundeZeitfilter.Typ.DATUM_VON_BIS
				&& null != dpBefundeBis.getValue()) {
			// The upper bound is the date after the picked one, so picking the 10th stores the
			// 11th; it is cleared for other types or an empty picker.
			befundfilter.getZeitfilter().setDatumBis(DatumZeitHelper.konvertiereLocalDateZuDate(dpBefundeBis.getValue().plusDays(1)));
		} else {
			befundfilter.getZeitfilter().setDatumBis(null);
		}

		befundfilter.setAuftrag(tfAuftrag.getText().trim());
		befundfilter.setAnforderungsID(tfAnforderungsID.getText().trim());
		befundfilter.setEinsender(tfEinsender.getText().trim());
		befundfilter.setLanr(tfLanr.getText().trim());
		befundfilter.setInhaltArt(cbInhalt.getSelectionModel().getSelectedItem());
		befundfilter.setInhaltWert(tfInhalt.getText().trim());

		befundfilter.setBefundtyp(cbBefundtyp.getSelectionModel().getSelectedItem());
		befundfilter.setBefundart(cbBefundart.getSelectionModel().getSelectedItem());

		Integer markierung = cbMarkierung.getSelectionModel().getSelectedItem();

		// A missing marker selection keeps the filter's previous value.
		if (null != markierung) {
			befundfilter.setMarkierung(markierung);
		}

		// Mehrere Configs, durch Komma getrennt
		List<String> confignamen = new ArrayList<>();
		// Comma list, trimmed, empties dropped: A, ,B gives [A, B].
		for (String configname : tfConfigName.getText().split(",")) {
			configname = configname.trim();
			if (!configname.isEmpty()) {
				confignamen.add(configname);
			}
		}
		befundfilter.setConfigNamen(confignamen);

		// Freifeld
		befundfilter.setBenutzerfeld(tfBenutzerfeld.getText().trim());

		// Nur entfernte Befunde (nur im Support-Modus)
		if (Features.isSupport()) {
			befundfilter.setNurEntfernteBefunde(chkNurEntfernteBefunde.isSelected());
		}
		// LDT-Inhalte immer nachladen
		befundfilter.setLdtInhaltModus(Befund.LdtInhaltModus.IMMER_NACHLADEN);

		return befundfilter;
	}

	public void aktualisiereBefundliste() {

		// Spalte aus- und wieder einblenden, damit die Tabelle neu gezeichnet wird
		tvBefundanzeige.getColumns().get(0).setVisible(false);
		tvBefundanzeige.getColumns().get(0).setVisible(true);
	}

	/**
	 * Erzeugt ein Kontextmenü für eine Befundzeile.
	 * 
	 * @param currentRow Zeile, für welche das Kontextmenü erstellt werden soll.
	 * @return Kontextmenü. Ist {@code null} falls die übergebene Zeile nicht verwendet wird.
	 */
	private ContextMenu erstelleKontextmenue(final TreeTableRow<Befund> currentRow) {
		// Built per row whenever its report changes, so read state, marker, disabled items and
		// tooltip reflect the report at that time.
		if (currentRow == null || currentRow.getItem() == null) {
			return null;
		}

		final Befund befund = currentRow.getItem();

		final ContextMenu cm = new ContextMenu();

		// gelesen
		CheckMenuItem miGelesen = new CheckMenuItem(resources.getString("befundstatus.gelesen.menueeintrag"));
		miGelesen.setSelected(befund.istStatusBitGesetzt(Befund.STATUS_GELESEN));
		miGelesen.setOnAction(event -> gelesenUmschaltenAktion(befund, event));
		cm.getItems().add(miGelesen);

		// markieren
		Menu mKategorie = new Menu(resources.getString("markieren.menueeintrag"));
		ToggleGroup tgKategorie = new ToggleGroup();

		// The report's current category selects one radio item; 0 selects the none item.
		final int kategorieBefund = befund.ermittleKategorie();
		for (int i = 0; i <= 8; i++) {
			String label;
			if ((i >= 1) && (i <= 8)) {
				// Kategoriezahl i -> Bezeichnung des Laborbefundes mit der Kategorienummer
				label = Befund.ermittleBezeichnungVonKategorie(i);
			} else {
				label = resources.getString("markieren.keine");
			}

			final RadioMenuItem miKategorie = new RadioMenuItem();
			final Color color = UITools.ermittleBefundfarbeVonKategorie(i);
			if (color != null) {
				// Tabellenfarbe, JavaFX-Farbe in Stilanweisung umwandeln
				String colorString = String.format("#%02X%02X%02X", (int) (color.getRed() * 255d), (int) (color.getGreen() * 255d), (int) (color.getBlue() * 255d));
				// The category color becomes the text fill, e.g. pure red is written as #FF0000.
				miKategorie.setStyle(String.format("-fx-text-fill: %s;", colorString));
			}

			miKategorie.setText(label);
			miKategorie.setUserData(i);
			miKategorie.setToggleGroup(tgKategorie);
			miKategorie.setSelected(i == kategorieBefund);
			// The handler gets the clicked row's category, so choosing the current category again
			// clears it.
			miKategorie.setOnAction(event -> kategorieUmschaltenAktion(miKategorie, kategorieBefund, event));

			mKategorie.getItems().add(miKategorie);
		}

		cm.getItems().add(mKategorie);

		// Entfernen / Wiederherstellen
		MenuItem miEntfernenWiederherstellen = new MenuItem();
		// nur in der Support-Version sichtbar
		miEntfernenWiederherstellen.visibleProperty().bind(supportProperty);
		// The same item removes or restores, depending on the removed bit of this row's report.
		boolean wiederherstellen = befund.istStatusBitGesetzt(Befund.STATUS_ENTFERNT);
		miEntfernenWiederherstellen.setText(wiederherstellen ? resources.getString("befunde.wiederherstellen.menueeintrag") : resources.getString("befunde.entfernen.menueeintrag"));
		miEntfernenWiederherstellen.setOnAction(event -> entferneAktion(wiederherstellen, event));
		cm.getItems().add(miEntfernenWiederherstellen);

		if (!Features.isTablet()) {
			// abholen
			MenuItem miErneutAbholen = new MenuItem(resources.getString("erneut.abholen.menueeintrag"));
			miErneutAbholen.setOnAction(event -> holeErneutAbAktion(event));
			final boolean erneutAbholenErlaubt = BenutzerverwaltungController.istErlaubt(Datastore.getInstance().getUser(), BenutzerverwaltungController.Recht.BEFUNDE_ABHOLEN);
			// Fetching again needs both the fetch right and a stored report with a report id.
			final boolean erneutAbholenMoeglich = pruefeObErneutAbholenMoeglich(befund);
			cm.getItems().add(miErneutAbholen);
			miErneutAbholen.setDisable(!erneutAbholenErlaubt || !erneutAbholenMoeglich);
		}

		// Befunddruck
		MenuItem miBefunddruck = new MenuItem(resources.getString("befundanzeige.button.befunddruck"));
		miBefunddruck.setOnAction(event -> druckvorschauAktion(event));
		miBefunddruck.setDisable(!befund.pruefeObDruckbar());
		cm.getItems().add(miBefunddruck);

		// Laborbericht abrufen (PDF)
		if (pruefeObAbrufLaborPdfVerfuegbar()) {
			MenuItem miLaborPdf = new MenuItem(I18nKey.LABORPDF_ABRUFEN_MENUEEINTRAG.getMeldung());
			miLaborPdf.setOnAction(event -> rufeLaborPdfAbAktion(event));
			cm.getItems().add(miLaborPdf);
			if (!miLaborPdf.disableProperty().isBound()) {
				miLaborPdf.disableProperty().bind(new SimpleBooleanProperty(!pruefeObAbrufLaborPdfMoeglich(befund)));
			}
		}

		// Ansicht
		Menu mAnsicht = new Menu(resources.getString("ansicht.menueeintrag"));
		ToggleGroup tgAnsicht = new ToggleGroup();

		// One radio item per layout variant except ident: ones; the item of the selected variant
		// is checked.
		for (LayoutVariante layoutVariante : cbXSL.getItems()) {
			final String varianteId = StartController.ermittleVarianteIdOderNull(layoutVariante);
			if (varianteId != null && varianteId.startsWith("ident:")) {
				continue;
			}

			RadioMenuItem miAnsicht = new RadioMenuItem(layoutVariante.getBezeichnung());
			miAnsicht.setUserData(layoutVariante);
			miAnsicht.setToggleGroup(tgAnsicht);
			miAnsicht.setSelected(layoutVariante.equals(cbXSL.getSelectionModel().getSelectedItem()));

			// The cumulative view is enabled only with last name, first name and birth date
			// present and with the lab of the report's config enabling it.
			if ("Kumulativansicht".equals(varianteId)) {
				// Die Kumulativansicht wird nur aktiviert falls Nachname, Vorname und Geburtsdatum gesetzt sind, und wenn sie für die Labor-ID aktiv ist
				boolean kumulativansichtFuerLabIdAktiv = false;
				Config config = Datastore.getInstance().getUserConfigByName(befund.getConfigname());
				if (null != config) {
					kumulativansichtFuerLabIdAktiv = Datastore.getInstance().getLabordefinitionOderDefault(config.getEinstellungen().getAnmeldung().getLabor()).isKumulativansichtAktiv();
				}

				miAnsicht.setDisable(CommonHelpers.istNullOderWhitespace(befund.getNachname()) || CommonHelpers.istNullOderWhitespace(befund.getVorname()) || DatumZeitHelper.istNullOderLeer(befund.getGeburtsdatum()) || !kumulativansichtFuerLabIdAktiv);
			}

			miAnsicht.setOnAction(event -> waehleLayoutVarianteAktion(layoutVariante, event));
			mAnsicht.getItems().add(miAnsicht);
		}

		// The view submenu appears only with more than one choice; when shown it re-syncs its
		// checks with the choice box, which may have changed since the menu was built.
		if (mAnsicht.getItems().size() > 1) {
			cm.getItems().add(mAnsicht);
			mAnsicht.setOnShowing(e -> {
				final LayoutVariante varianteAusgewaehlt = cbXSL.getSelectionModel().getSelectedItem();
				for (final MenuItem mi : mAnsicht.getItems()) {
					if (mi instanceof RadioMenuItem) {
						final RadioMenuItem rmi = (RadioMenuItem) mi;
						rmi.setSelected((null != varianteAusgewaehlt) && varianteAusgewaehlt.equals(mi.getUserData()));
					}
				}
			});
		}

		// Anforderung anzeigen
		MenuItem miAnforderung = new MenuItem(resources.getString("anforderung.menueeintrag"));
		miAnforderung.setOnAction(event -> zeigeAnforderungAktion(befund, event));
		boolean anforderungVorhanden = Datastore.getInstance().pruefeObAnforderungVorhanden(befund);
		cm.getItems().add(miAnforderung);
		miAnforderung.setDisable(!anforderungVorhanden);

		// Nachforderungsformular
		if (Features.isNachforderungenAktiv()) {
			final MenuItem miNachforderung = new MenuItem(resources.getString("nachforderung.menueeintrag"));
			miNachforderung.setOnAction(event -> starteNachforderungAktion(befund, event));
			cm.getItems().add(miNachforderung);
			miNachforderung.setDisable(!NachforderungenController.pruefeObNachforderungsdialogErlaubtUndMoeglich(befund));
		}

		// Nachforderung10A
		if (Features.isDemo()) {
			// Demo mode only, like the order form item below.
			final MenuItem miNachforderung = new MenuItem(resources.getString("nachforderung10a.menueeintrag"));
			miNachforderung.setOnAction(event -> starteNachforderung10aAktion(befund, event));

			cm.getItems().add(miNachforderung);
		}

		// Bestellscheinformular Demo
		if (Features.isDemo()) {
			MenuItem miBestellschein = new MenuItem(resources.getString("bestellschein.menueeintrag"));
			miBestellschein.setOnAction(event -> starteBestellscheinAktion(befund, event));
			cm.getItems().add(miBestellschein);
		}

		// LDT in Viewer anzeigen
		MenuItem miLdtViewer = new MenuItem(resources.getString("ldtviewer.menueeintrag"));
		miLdtViewer.setOnAction(event -> starteLdtViewerAktion(befund, event));
		// Outside develop builds the LDT viewer item is visible only in support mode.
		if (!Features.isDevelop()) {
			miLdtViewer.visibleProperty().bind(supportProperty);
		}
		cm.getItems().add(miLdtViewer);

		// Tooltips
		final List<String> tooltipZeilen = new ArrayList<>();
		// Tooltip lines: the marker category if any, and the fetch time and config name from the
		// fetch log.
		final String kategorieBezeichnung = Befund.ermittleBezeichnungVonKategorie(befund.ermittleKategorie());
		if (kategorieBezeichnung != null) {
			tooltipZeilen.add(MessageFormat.format(resources.getString("markieren.tooltip"), kategorieBezeichnung));
		}
		if (befund.getAbrufGUID() != null) {
			// Fetch logs come from the per-load cache, so rows of the same fetch share one
			// database lookup.
			Abrufprotokoll abrufProtokoll = holeAbrufprotokoll(befund.getAbrufGUID());
			if (abrufProtokoll != null) {
				// Konfigurationsname aus Protokoll-Eintrag holen, für neue Protokolle den schicken
				// Namen verwenden
				String configname = abrufProtokoll.getConfigname();
				// The log stores the plain config name; if the user still has that config, its
				// display name is used.
				Config config = Datastore.getInstance().getUserConfigByName(configname);
				if (config != null) {
					configname = config.ermittleName();
				}
				final String abruf = MessageFormat.format(resources.getString("ansicht.abruf.tooltip"), DateTimeFormatter.ofPattern(resources.getString("format.datum.zeit")).format(DatumZeitHelper.konvertiereDateZuLocalDateTime(abrufProtokoll.getZeitpunkt())),
						configname);
				tooltipZeilen.add(abruf);

				// Menüpunkt Nur Befunde aus diesem Abruf
				// nicht für TabletApp und wenn nur die eingeschränkte Ansicht aktiv ist
				if (!eingeschraenkteAnsichtAktiv && !Features.isTablet()) {
					cm.getItems().add(new SeparatorMenuItem());
					final String menueNurBefundeAusAbruf = resources.getString("ansicht.abruf.menueeintrag");
					final MenuItem mi = new MenuItem(menueNurBefundeAusAbruf);
					mi.setOnAction(event -> zeigeAbrufGefiltert(currentRow, event));
					cm.getItems().add(mi);
				}
			}
		}
		final String tooltip = String.join("\n", tooltipZeilen);
		if (!tooltip.isEmpty()) {
			currentRow.setTooltip(new Tooltip(tooltip));
		}
		return cm;
	}

	/**
	 * Erzeugt ein Kontextmenü für eine Befundzeile wenn das Befundvalidierungs-Modul verwendet wird.
	 *
	 * @param currentRow Zeile, für welche das Kontextmenü erstellt werden soll.
	 * @return Kontextmenü. Ist {@code null} falls die übergebene Zeile nicht verwendet wird.
	 */
	private ContextMenu erstelleKontextmenueValidieren(final TreeTableRow<Befund> currentRow) {
		if (currentRow == null || currentRow.getItem() == null) {
			return null;
		}

		final ContextMenu cm = new ContextMenu();

		MenuItem miValidieren = new MenuItem(I18nKey.VALIDIEREN_MENUEEINTRAG.getMeldung());
		// Validates all selected reports, not only this row.
		miValidieren.setOnAction(event -> validiereSelektierteBefunde(event));
		final User user = Datastore.getInstance().getUser();
		miValidieren.setDisable(!ValidierungDialog.pruefeObValidierungSendenErlaubt(user));
		cm.getItems().add(miValidieren);

		return cm;
	}

	/**
	 * Überprüft ob der Befund erneut abgeholt werden darf. Es muss die Berichts-ID vorhanden sein, außerdem darf der Befund nicht temporär sein.
	 * 
	 * @param befund Befund für welchen geprüft werden soll ob ein erneutes Abholen erlaubt ist.
	 * @return {@code true} falls der Befund erneut abgeholt werden darf.
	 */
	public static boolean pruefeObErneutAbholenMoeglich(final Befund befund) {
		return (null != befund) && (null != befund.getILabInfo()) && (!CommonHelpers.istNullOderLeer(befund.getILabInfo().getBerichtId())) && (!Boolean.TRUE.equals(befund.getTemporaer()));
	}

	/**
	 * Überprüft ob für den übergebenen Befund ein Abruf des Laborbefundes (PDF) möglich ist.
	 * <ul>
	 * <li>Wenn laborPdf in der Labordefinition aktiv ist
	 * <li>Der übergebene Befund muss eine Berichts-ID besitzen
	 * <li>Der Befund darf nicht temporär sein
	 * <li>Die Konfiguration darf nicht gelöscht worden sein.
	 * </ul>
	 * 
	 * @param befund Der zu untersuchende Befund.
	 * @return {@code true} falls das Labor-PDF für den Befund abgerufen werden kann.
	 */
	public static boolean pruefeObAbrufLaborPdfMoeglich(final Befund befund) {
		if ((null == befund) || (null == befund.getConfigname())) {
			return false;
		}

		Config config = Datastore.getInstance().getUserConfigByName(befund.getConfigname());
		if (null == config) {
			return false;
		}
		final String labId = config.getEinstellungen().getAnmeldung().getLabor();

		return (null != befund.getILabInfo())
			&& (!CommonHelpers.istNullOderLeer(befund.getILabInfo().getBerichtId()))
			&& (!Boolean.TRUE.equals(befund.getTemporaer())) && (null != labId)
			&& Datastore.getInstance().getLabordefinitionOderDefault(labId).isLaborPdfAktiv();
	}

	/**
	 * Überprüft ob für mindestens eine der verwendeten Labor-IDs das Labor-PDF aktiv ist. Gibt es keine Konfigurationen
	 * und genau eine eingeschränkte Labor-ID in der Customization, wird diese verwendet.
	 * 
	 * @return {@code true} falls der Abruf des Labor-PDFs verfügbar ist.
	 */
	public static boolean pruefeObAbrufLaborPdfVerfuegbar() {
		// Collects the distinct lab ids of all configs; with no configs and exactly one restricted
		// lab in the customization, that lab is checked.
		final List<String> labIds = new ArrayList<>();
		for (Config config : Datastore.getInstance().getAllConfigs()) {
			final String labId = config.getEinstellungen().getAnmeldung().getLabor();
			if (!labIds.contains(labId)) {
				labIds.add(labId);
			}
		}

		if (labIds.isEmpty() && (1 == CustomizationHelper.getCustomization().getLabIDsEingeschraenkt().size())) {
			labIds.add(CustomizationHelper.getCustomization().getLabIDsEingeschraenkt().get(0));
		}

		for (String labId : labIds) {
			final Labordefinition lab = Datastore.getInstance().getLabordefinitionOderDefault(labId);
			if (lab.isLaborPdfAktiv()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Entfernt eine Liste von Befunden aus der Ansicht bzw. stellt diese wieder her.
	 * 
	 * @param selektierteBefunde Liste von Befunden die entfernt bzw. wiederhergestellt werden sollen.
	 * @param wiederherstellen Kennzeichnet ob die ausgewählten Befunde wiederhergestellt werden sollen.
	 */
	private void entferneBefunde(final List<Befund> selektierteBefunde, final boolean wiederherstellen) {
		// Lists the display names one per line in a yes/no dialog that defaults to no; on yes sets
		// or clears the removed bit on each report and saves, telling the datastore that the list
		// changed.
		StringBuilder befundeBuilder = new StringBuilder();
		for (Befund befund : selektierteBefunde) {
			if (befundeBuilder.length() > 0) {
				befundeBuilder.append('\n');
			}

			befundeBuilder.append(Helpers.erstelleAnzeigenameFuerBefund(befund));
		}

		final String titel = wiederherstellen ? resources.getString("befunde.wiederherstellen.dialog.titel") : resources.getString("befunde.entfernen.dialog.titel");
		final String text = wiederherstellen ? resources.getString("befunde.wiederherstellen.dialog.text") : resources.getString("befunde.entfernen.dialog.text");
		boolean ok = Dialog.zeigeMeldung(Dialog.JA_NEIN_DEFAULT_NEIN, titel, text, befundeBuilder.toString(), null, getWindow());
		if (!ok) {
			return;
		}

		for (Befund befund : selektierteBefunde) {
			if (wiederherstellen) {
				befund.entferneStatusBit(Befund.STATUS_ENTFERNT);
			} else {
				befund.setzeStatusBit(Befund.STATUS_ENTFERNT);
			}
		}

		speichereBefundstatusInDB(selektierteBefunde, true);
	}

	/**
	 * Bezieht das Abrufprotokoll für die angegebene Abruf ID. Existiert das gewünschte Protokoll nicht, wird versucht es aus der Datenbank zu holen.
	 * 
	 * @param abrufGuid ID des gewünschten Abrufs.
	 * @return Angeforderter Eintrag. Ist {@code null} falls kein Eintrag für die angegebene ID vorhanden ist.
	 */
	private Abrufprotokoll holeAbrufprotokoll(final String abrufGuid) {
		// Abrufprotokoll Map befüllen
		Abrufprotokoll abrufProtokoll = abrufProtokolleMap.get(abrufGuid);
		// A miss is looked up once and stored even as null or after an SQL error, so the same GUID
		// is not queried again until the next load clears the cache.
		if (abrufProtokoll == null) {
			try {
				abrufProtokoll = Datastore.getInstance().holeAbruf(abrufGuid);
			} catch (final SQLException e) {
				LOG.error(e);
			}
			abrufProtokolleMap.put(abrufGuid, abrufProtokoll);
		}
		return abrufProtokoll;
	}

	/**
	 * Öffnet das Befundfenster für die ausgewählte Zeile.
	 */
	private void befundfensterOeffnen() {
		// Uses the focused cell, so a double click opens the row that received focus with the
		// click.
		final TreeItem<Befund> tiBefund = tvBefundanzeige.getFocusModel().getFocusedCell().getTreeItem();
		if (null == tiBefund) {
			return;
		}

		StageBuilder.fuerBefund(IlabClientScreen.BEFUNDANSICHT, tiBefund).zeigeStage();
	}

	/**
	 * Öffnet das Abrufprotokoll Fenster.
	 */
	private void abrufprotokollfensterOeffnen() {
		StageBuilder.fuerScreen(IlabClientScreen.ABRUFPROTOKOLL).mitTitel(resources.getString("abrufprotokoll.titel")).zeigeStage();// Fenster erzeugen und anzeigen
	}

	@FXML
	/**
	 * Beim Klick auf "Arbeitsliste" Button wird das Fenster der Arbeitsliste geöffnet.
	 * 
	 * @param event
	 */
	void btnArbeitslisteGeklickt(ActionEvent event) {
		StageBuilder.fuerScreen(IlabClientScreen.ARBEITSLISTE).mitTitel(resources.getString("befundliste.pdf.auswahl.titel.arbeitsliste")).mitModality(Modality.WINDOW_MODAL).mitOwner(getWindow()).zeigeStage();
	}

	// Menü

	@FXML
	void menueInfoGeklickt(ActionEvent event) {
		new InfoDialog(getWindow());
	}

	@FXML
	/**
	 * Beim Klick auf "Aktualisieren" werden in der Tablet-Version die Befunde abgeholt, sonst wird auf neue Befunde geprüft.
	 * 
	 * @param event
	 */
	void btnAktualisierenGeklickt(final ActionEvent event) {
		if (Features.isTablet()) {
			btnAbholenGeklickt(event);
		} else {
			nachrichtenschnittstelle.pruefeAufNeueBefunde();
		}
	}

	@FXML
	/**
	 * Beim Klick auf "Filter anzeigen" Button wird die Suche eingeblendet.
	 * 
	 * @param event
	 */
	void btnFilterZeigenGeklickt(ActionEvent event) {
		zeigeSuche(true);
	}

	@FXML
	/**
	 * Beim Klick auf Button Suche ausblenden wird die Suche ausgeblendet.
	 * 
	 * @param event
	 */
	void btnFilterAusblendenGeklickt(ActionEvent event) {
		zeigeSuche(false);
	}

	@Override
	public void onScreenLeft() {
		// Saves the view right away when leaving the screen, without waiting for the periodic
		// service.
		ansichtEinstellungenSpeichern();
	}

	@FXML
	/**
	 * Beim Klick auf "Anleitung" wird das Dokument "anleitung" geöffnet.
	 */
	void menueAnleitungGeklickt(ActionEvent event) {
		oeffneDokument("anleitung");
	}

	@FXML
	/**
	 * Beim Klick auf "Handbuch" wird das Dokument "handbuch" geöffnet.
	 * 
	 * @param event
	 */
	void menueHandbuchGeklickt(ActionEvent event) {
		oeffneDokument("handbuch");
	}

	@FXML
	/**
	 * Beim Klick auf "Verschwiegenheit" wird das Dokument "verschwiegenheit" geöffnet.
	 * 
	 * @param event
	 */
	void menueVerschwiegenheitGeklickt(ActionEvent event) {
		oeffneDokument("verschwiegenheit");
	}

	@FXML
	/**
	 * Beim Klick auf "Fernwartung" wird das Dokument "fernwartung" geöffnet.
	 * 
	 * @param event
	 */
	void menueFernwartungGeklickt(ActionEvent event) {
		oeffneDokument("fernwartung");
	}

	@FXML
	/**
	 * Beim Klick auf "Sicherheitsstatement" wird das Dokument "sicherheitsstatement" geöffnet.
	 * 
	 * @param event
	 */
	void menueSicherheitsstatementGeklickt(ActionEvent event) {
		oeffneDokument("sicherheitsstatement");
	}

	@FXML
	/**
	 * Beim Klick auf "Datenschutz" wird das Dokument "datenschutz" geöffnet.
	 * 
	 * @param event
	 */
	void menueDatenschutzGeklickt(ActionEvent event) {
		oeffneDokument("datenschutz");
	}

//
//    EVENTHANDLER
//


    @FXML
    void menueTeamViewerQuickSupportGeklickt(ActionEvent event)
    {
        // Starts the bundled support helper for the current system: on Mac it opens the app or its
        // zip when the app is missing, on Windows it runs the exe, and on Linux it unpacks the
        // archive in the background on first use and starts it afterwards.
        if (BetriebssystemHelper.ermittleBetriebssystem() == Betriebssystem.MAC)
        {
            String teamviewerMac = "Teamviewer/TeamViewerQS.app";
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
                // The progress dialog is shown before the task's thread starts, so it covers the
                // whole unpacking.
                Fortschrittsdialog.zeigeFortschritt(resources.getString("allgemein.entpacken.fortschritt"), teamviewerEntpackenTask, getWindow());

                // The helper is started in the success handler, which checks tar's exit code.
                teamviewerEntpackenTask.setOnSucceeded(ereignis -> onTeamViewerEntpackt(teamviewerEntpackenTask, teamviewerLinux, ereignis));

                final Thread thread = new Thread(teamviewerEntpackenTask, "TeamviewerEntpacken");
                thread.start();

            } else
            {
                starteAnwendung(teamviewerLinux);
            }
        }
    }

    private void starteAnwendung(String... aufruf)
    {
        // Starts the process without waiting for it; a start failure is only logged.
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
        // Blocks until the process ends and returns its exit code; IO errors and interrupts give
        // -1.
        final ProcessBuilder pb = new ProcessBuilder(aufruf);
        try
        {
            return pb.start().waitFor();
        } catch (IOException | InterruptedException e)
        {
            LOG.error(e);
            return -1;

        }

    }

//
//    EVENT-HANDLER FÜR "EINGESCHRÄNKTE ANSICHT"
//

    @FXML
    void btnEingeschraenkteAnsichtEntfernenGeklickt(ActionEvent event)
    {
        // Leaves the restricted view: hides its banner, writes the normal filter back into the
        // controls, discards changes to the restricted filter by copying its preset, and reloads.
        eingeschraenkteAnsichtAktiv = false;

        aktualisiereAnzeigeEingeschraenkteAnsicht();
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
        // Collapsing min and max height to 0 takes the banner out of the layout without removing
        // the node.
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
        // Controls are set from the preset; callers such as zeigeAbrufGefiltert set the fetch GUID
        // on the working filter, which erstelleBefundfilterAusEingaben then fills from these
        // controls.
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
        // Raised so the programmatic changes below do not each trigger a load; it is cleared at
        // the end and callers start the load themselves.
        listenerDeaktiviert = true;

        tfNachname.setText(befundfilter.getNachname() == null ? "" : befundfilter.getNachname());
        tfVorname.setText(befundfilter.getVorname() == null ? "" : befundfilter.getVorname());

        LocalDate geburtsdatum = null;
        if (befundfilter.getGeburtsdatum() != null)
        {
            // The date is formatted as yyyy-MM-dd in the default time zone, parsed as a LocalDate
            // and then shown in the UI date pattern.
            SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN);
            geburtsdatum = LocalDate.parse(ymdFormat.format(befundfilter.getGeburtsdatum()));
        }
        DateTimeFormatter geburtsdatumFormatter = DateTimeFormatter.ofPattern(resources.getString("format.datum"));
        String geburtsdatumString = geburtsdatum == null ? "" : geburtsdatumFormatter.format(geburtsdatum);
        tfGeburtsdatum.setText(geburtsdatumString);

        chkAuffaellig.setSelected(befundfilter.isNurAuffaelligeBefunde());
        chkNeuesteVersion.setSelected(befundfilter.isNurAktuelleVersion());
        tfAuftrag.setText(befundfilter.getAuftrag() == null ? "" : befundfilter.getAuftrag());
        tfAnforderungsID.setText(befundfilter.getAnforderungsID() == null ? "" : befundfilter.getAnforderungsID());
        tfEinsender.setText(befundfilter.getEinsender() == null ? "" : befundfilter.getEinsender());
        tfLanr.setText(befundfilter.getLanr() == null ? "" : befundfilter.getLanr());
        cbMarkierung.getSelectionModel().select(Integer.valueOf(befundfilter.getMarkierung()));

        setzeConfigVorauswahl(aktion);

        // Null values select the first entry of the choice boxes, or the last time filter.
        if (befundfilter.getBefundtyp() == null)
            cbBefundtyp.getSelectionModel().selectFirst();
        else
            cbBefundtyp.getSelectionModel().select(befundfilter.getBefundtyp());

        if (befundfilter.getBefundart() == null)
            cbBefundart.getSelectionModel().selectFirst();
        else
            cbBefundart.getSelectionModel().select(befundfilter.getBefundart());

        if (befundfilter.getZeitfilter() == null)
        {
            cbBefundeSeit.getSelectionModel().selectLast();
        } else
        {
            cbBefundeSeit.getSelectionModel().select(befundfilter.getZeitfilter());
            // Date pickers are filled only for filter types that show them.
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

        listenerDeaktiviert = false;
    }

    @FXML
    void btnDevDemodatenGenerierenGeklickt(ActionEvent event)
    {
        if (!Dialog.frageSync(Dialog.JA_NEIN_DEFAULT_NEIN, "Demodaten wirklich generieren?", null, getWindow()))
            return;

        new Demodaten().generiereDemodaten(2, 100);

        befundlisteLaden();
    }

    public void automatischerAbrufGestartet()
    {
        // Thread-Sicherheit gewährleisten
        Platform.runLater(() -> abholenDeaktivierenProperty.set(true));
    }

    /**
     * Re-enables fetching and reloads the list; for non-preview fetches it builds a notification
     * from the error message or the status plus listed errors, shows it if enabled, and may print
     * the work list.
     */
    public void automatischerAbrufBeendet(DatenuebertragungErgebnis dueErgebnis, I18nMeldung fehlermeldung, boolean vorschauabruf)
    {
        Platform.runLater(() ->
        {
            abholenDeaktivierenProperty.set(false);

            befundlisteLaden();

            if (!vorschauabruf)
            {
                SimpleDateFormat sdf = new SimpleDateFormat(resources.getString("format.zeit"), resources.getLocale());

                // Meldungsstring erstellen
                String meldung;
                if (fehlermeldung != null)
                {
                    meldung = fehlermeldung.erstelleString();
                } else
                {
                    meldung = dueErgebnis.getStatusmeldung().erstelleString(true);

                    // Example: errors with codes 500 and 1203 for config A show only A: plus the
                    // text of 1203; an error without code is also shown.
                    StringBuilder fehlermeldungBuilder = new StringBuilder();
                    for (Fehler fehler : dueErgebnis.getFehlerliste())
                    {
                        // Fehlercodes unter 1000 werden nicht angezeigt
                        if (fehler.getFehlercode() != null && fehler.getFehlercode() < 1000)
                            continue;

                        if (fehlermeldungBuilder.length() > 0)
                            fehlermeldungBuilder.append('\n');
                        if (fehler.getConfigname() != null)
                            fehlermeldungBuilder.append(fehler.getConfigname()).append(": ");

                        fehlermeldungBuilder.append(fehler.getMeldung().erstelleString());
                    }

                    if (fehlermeldungBuilder.length() > 0)
                        meldung += '\n' + fehlermeldungBuilder.toString();

                }

                // The notification title carries the current time in the bundle's time format.
                if (Datastore.getInstance().getClient().getEinstellungen().getAutostartNotificationActive())
                    Main.zeigeBenachrichtigung("AutomatischerAbruf",
                            MessageFormat.format(resources.getString("automatischer.abruf.benachrichtigung.titel"), sdf.format(new Date())),
                            meldung);

                List<DatenuebertragungErgebnis> datenuebertragungErgebnisse = new ArrayList<>();
                datenuebertragungErgebnisse.add(dueErgebnis);
                abrufVollstaendigBeendet(datenuebertragungErgebnisse);
            }
        });
    }

    public void zeigeNaechstenAutomatischenAbruf(Date naechsterAbruf)
    {
        // A null date hides the label. Otherwise the text shows weekday and time, with the today
        // or tomorrow text in place of the weekday when the date matches.
        if (naechsterAbruf == null)
        {
            setzeTextAutomatischerAbruf(null);
        } else
        {
            SimpleDateFormat datumFormat = new SimpleDateFormat("EEEE", resources.getLocale());
            SimpleDateFormat zeitFormat = new SimpleDateFormat(resources.getString("format.zeit"), resources.getLocale());

            String datum = datumFormat.format(naechsterAbruf);
            String zeit = zeitFormat.format(naechsterAbruf);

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
        // May run before FXML injection, hence the null check; the label is in the middle toolbar
        // only while it has text.
        if (lblAutomatischerAbruf == null)
            return;

        lblAutomatischerAbruf.setText(text);

        // Label nur in der ToolBar anzeigen, wenn ein Text gesetzt ist
        if (text == null)
        {
            if (tbMitte.getItems().contains(lblAutomatischerAbruf))
                tbMitte.getItems().remove(lblAutomatischerAbruf);
        } else if (!tbMitte.getItems().contains(lblAutomatischerAbruf))
        {
            tbMitte.getItems().add(lblAutomatischerAbruf);
        }
    }

    /**
     * Runs on the FX thread: reads the stored update answer, picks the update for this platform
     * and asks the user. Download goes to the message interface; install stops slaves in
     * master-slave mode, waits five seconds, then exits and starts the update file.
     */
    public void zeigeSoftwareUpdateDialog()
    {
        // Thread-Sicherheit gewährleisten
        Platform.runLater(() ->
        {
            ClientupdateAntwortJson updateAntwort = Updater.ladeUpdateAntwortAusDb();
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
                        t.setDaemon(true);
                        t.start();
                        // The progress dialog covers the five second wait before the update
                        // starts.
                        Fortschrittsdialog.zeigeFortschrittUndWarte("Slaves werden beendet", task, getWindow());
                    }

                    // The update file is found by the platform update's file name in the update
                    // folder of the working directory.
                    Path updateExe = Datastore.ermittleArbeitsverzeichnis(UpdateKonstanten.UPDATE_PFAD).resolve(update.getDateiname());

                    LOG.info("Client wird beendet und Update wird gestartet");
                    List<String> aufrufparameter = new ArrayList<>();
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
     * Expands {installationsverzeichnis} to user.dir and {programmargumente} to the start
     * parameters joined by spaces; with user.dir /opt/app, {installationsverzeichnis}/x becomes
     * /opt/app/x.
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
        // One change entry per report with GUID and new status; the datastore receives them as one
        // message, not as a direct call.
        nachrichtDatastore.setBefundlisteVeraendert(bBefundlisteVeraendert);

        for (Befund befund : lBefunde)
        {
            BefundeAktualisierenNachricht.Befundaenderung aenderung = nachrichtDatastore.new Befundaenderung();
            nachrichtDatastore.getBefundaenderungen().add(aenderung);
            aenderung.setGuidBefund(befund.getGuid());
            aenderung.setStatusNeu(befund.getStatus());
        }

        nachrichtDatastore.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.DATASTORE, null));

        // Handed to the GUI message dispatcher addressed to the datastore.
        GuiNachrichtenEmpfaenger.sendeNachricht(nachrichtDatastore);
    }

    public void stoppeAnsichtEinstellungenSpeichernService()
    {
        if(ansichtEinstellungenSpeichernService!=null)
            ansichtEinstellungenSpeichernService.cancel();
    }

	/**
	 * Slaves in master-slave mode do not save view settings. The first change starts the periodic
	 * save service; later changes only raise its flag, so a drag that fires hundreds of width
	 * events leads to at most one save per period.
	 */
	private void ansichtEinstellungenVerzoegertSpeichern() {

		if ((Datastore.isMasterSlaveAktiv()) && (Datastore.isSlave())) {
			return;
		}

		if (ansichtEinstellungenSpeichernService == null) {

			ansichtEinstellungenSpeichernService = new AnsichtEinstellungenSpeichernService();
			ansichtEinstellungenSpeichernService.setPeriod(Duration.seconds(5));
			ansichtEinstellungenSpeichernService.start();
		}

		ansichtEinstellungenSpeichernService.eigenschaftenWurdenGeaendert();
	}

	/**
	 * Speichert die geaenderten Eigenschaften der Ansicht bei den Client-Einstellungen.<br>
	 */
	public void ansichtEinstellungenSpeichern() {

		// Works on a deep copy of the client: writes the first divider position and each column's
		// id, width and visibility in current order, and saves only when the view part differs
		// from the original by JSON comparison.
		if ((Datastore.isMasterSlaveAktiv()) && (Datastore.isSlave())) {
			return;
		}

		Client cOriginal = Datastore.getInstance().getClient();
		Client cGeaendert = (Client)CommonHelpers.kopiereObjekt(cOriginal);

		ClientEinstellungenAnsicht einstellungenAnsichtOriginal = cOriginal.getEinstellungen().getAnsicht();
		ClientEinstellungenAnsicht einstellungenAnsichtGeaendert = cGeaendert.getEinstellungen().getAnsicht();

		// Aufteilung zwischen Befundliste und Befunddarstellung
		// Es wird nur die erste Position gespeichert.
		double[] daDividerPositions = spBefundanzeige.getDividerPositions();
		if ((daDividerPositions != null) && (daDividerPositions.length > 0)) {
			einstellungenAnsichtGeaendert.setAufteilungBefundlisteBefund(daDividerPositions[0]);
		}

		// Breite der Spalten
		einstellungenAnsichtGeaendert.getSpalten().clear();
		for (TreeTableColumn<Befund, ?> tc : tvBefundanzeige.getColumns()) {

			ClientEinstellungenAnsichtSpalte einstellung = new ClientEinstellungenAnsichtSpalte();
			einstellung.setId(tc.getId());
			einstellung.setBreite(tc.getWidth());
			einstellung.setSichtbar(tc.isVisible());
			einstellungenAnsichtGeaendert.getSpalten().add(einstellung);
		}

		// Es gab eine Änderung
		if (!Helpers.vergleicheObjektJson(einstellungenAnsichtOriginal, einstellungenAnsichtGeaendert)) {
			Datastore.getInstance().speichereClient(cGeaendert, cOriginal);
		}
	}

	@FXML
	void btnUpdateVerfuegbarGeklickt(ActionEvent event) {

		if (SoftwareUpdateDialog.pruefeObDownloadUndInstallationVerfuegbar()) {
			nachrichtenschnittstelle.sucheNachUpdate(true, false);
		} else {
			zeigeSoftwareUpdateDialog();
		}
	}

	public static String getSprache() {
		return sprache;
	}

	@FXML
	void menueSupportModusGeklickt(ActionEvent event) {
		SupportAnmeldungDialogController.zeigeDialog(getWindow());
	}

	/**
	 * Setzt Sichtbarkeit und "Managed" des Controls.<br>
	 *
	 * @param control
	 * @param bSichtbar
	 */
	public static void zeigeControlManaged(Region control, boolean bSichtbar) {

		// Invisible and unmanaged, so the parent lays out as if the control were absent.
		control.setVisible(bSichtbar);
		control.setManaged(bSichtbar);
	}

	/**
	 * Zeigt bzw. versteckt Controls auf dem StartScreen.<br>
	 * Bei den Menü-Buttons wird nur die Sichtbarkeit und Breite gesetzt, bei allen anderen Controls zusätzlich
	 * "VisibleAndManagedProperty".<br>
	 *
	 * @param control
	 * @param bSichtbar
	 */
	public void zeigeControl(Region control, boolean bSichtbar) {

		// The four menu buttons are hidden by shrinking their width to zero while staying managed;
		// the dev buttons and cbXSL get that too and are then also unmanaged; all other controls
		// switch visible and managed.
		if (null == control) {
			return;
		}

		// Controls, welche nur über Sichtbarkeit und Breite verwaltet werden
		if ((control.equals(mbErweitertesMenue)) || (control.equals(mbWebsites)) || (control.equals(mbPraxis)) || (control.equals(mbLabor1))) {
			this.zeigeControlOhneManaged(control, bSichtbar);
		} else {

			// Controls, welche die Alte Logik zum anzeigen/verstecken erhalten
			if ((control.equals(btnDevImportieren)) || (control.equals(btnDevDemodatenGenerieren)) || (control.equals(btnDevArchivLeeren)) || (control.equals(cbXSL))) {
				this.zeigeControlOhneManaged(control, bSichtbar);
			}
			zeigeControlManaged(control, bSichtbar);
		}
	}

	/**
	 * Setzt die Eigenschaft VisibileProperty(); Verzichtet auf ManagedProperty();
	 *
	 * @param control
	 * @param sichtbar
	 */
	private void zeigeControlOhneManaged(Region control, boolean sichtbar) {

		if (!sichtbar) {
			control.setVisible(false);
			control.setPrefWidth(0.0);
			control.setMinWidth(0.0);
			control.setMaxWidth(0.0);
		} else {
			control.setVisible(true);
			// Computed sizes again when shown.
			control.setPrefWidth(Region.USE_COMPUTED_SIZE);
			control.setMinWidth(Region.USE_COMPUTED_SIZE);
			control.setMaxWidth(Region.USE_COMPUTED_SIZE);

		}
	}

	/**
	 * Führt notwendige Schritte aus, um TreeItem zu befüllen und zur Anzeige auszuwählen.
	 *
	 * @param tiBefund
	 *            Auszuwählendes Befund-TreeItem.
	 */
	public void waehleBefund(TreeItem<Befund> tiBefund, String html) {

		if (tiBefund == null) {
			return;
		}
		// Clears the selection first so only this row ends up selected.
		tvBefundanzeige.getSelectionModel().clearSelection();
		// Da der nun aufgerufene Listener eine Neuauswahl der
		// TreeTableView sonst nochmals aufrufen würde
		naechsteSelektionIgnorieren = true;
		tvBefundanzeige.getSelectionModel().select(tiBefund);
		waehleBefund(tiBefund.getValue(), html);
		Platform.runLater(() -> naechsteSelektionIgnorieren = false);

	}

	public ChoiceBox<LayoutVariante> getCbXSL() {
		return cbXSL;
	}

	public Window getWindow() {
		// Window of the screens controller's scene, used as owner of the dialogs.
		return screensController.getScene().getWindow();
	}

	public void stoppeThreads() {

		// Only the delayed status request thread is stopped here; the interrupt ends its sleep and
		// it returns without sending.
		if ((verzoegerteStatusAnfrageThread != null) && (verzoegerteStatusAnfrageThread.isAlive())) {
			verzoegerteStatusAnfrageThread.interrupt();
		}
	}

	/**
	 * Klappt die TitledPane "Erweitert" ohne Animation ein bzw. aus und schaltet die Animation danach wieder ein.
	 *
	 * @param expanded
	 *            (ein|aus|klappen)
	 */
	private void setzeTpErweitertExpanded(boolean expanded) {

		tpErweitert.setAnimated(false);
		tpErweitert.setExpanded(expanded);
		tpErweitert.setAnimated(true);
	}

	private void zeigeAnforderung(Befund befund) {

		// Loads the request belonging to the report, with LDT content read at once, and shows it
		// in the report view without changing the list selection.
		final Befund befundAnforderung = Datastore.getInstance().holeAnforderung(befund, Befund.LdtInhaltModus.SOFORT_AUSLESEN);
		waehleBefund(befundAnforderung, null);
	}

	private void zeigeButtonsLaborauftragExport() {

		if ((null != einstellungenDateisystembeobachterLaborauftragExport) && (null != einstellungenDateisystembeobachterLaborauftragExport.transferSettings)
				&& (!tbMitte.getItems().contains(btnLaborauftragExport))) {
			tbMitte.getItems().add(tbMitte.getItems().indexOf(btnAbholen) + 1, btnLaborauftragExport);
			btnLaborauftragExport.getStyleClass().add("menubar");
			btnLaborauftragExport.getStyleClass().add("textfarbe-hervorgehoben");
			btnLaborauftragExport.setStyle("-fx-font-weight: bold;");

			btnLaborauftragExport.setOnAction(event -> btnLaborauftragExportGeklickt(event));
		}
	}

	public static boolean isLaeuftAlsDienst() {
		return laeuftAlsDienst;
	}

	public static void setLaeuftAlsDienst(boolean laeuftAlsDienst) {
		StartController.laeuftAlsDienst = laeuftAlsDienst;
	}

	public ResourceBundle getResources() {
		return resources;
	}

	public BooleanProperty getUpdateVerfuegbarProperty() {
		return updateVerfuegbarProperty;
	}

	public BooleanProperty getAbholenDeaktivierenProperty() {
		return abholenDeaktivierenProperty;
	}

	public Map<String, Befund> getGuidBefundMap() {
		return guidBefundMap;
	}

	public IlabClient.Aktion getNaechsteAktion() {
		return naechsteAktion;
	}

	public static void setDateisystemBeobachterTypenManuell(List<DateisystemBeobachterManager.DateisystemBeobachterTyp> dateisystemBeobachterTypenManuell) {
		StartController.dateisystemBeobachterTypenManuell = dateisystemBeobachterTypenManuell;
	}

	public static List<DateisystemBeobachterManager.DateisystemBeobachterTyp> getDateisystemBeobachterTypenManuell() {
		return dateisystemBeobachterTypenManuell;
	}

	public StartControllerNachrichtenschnittstelle getNachrichtenschnittstelle() {
		return nachrichtenschnittstelle;
	}

	public IlabClientLayoutverwaltung getLayoutverwaltung() {
		return layoutverwaltung;
	}

	@Override
	public void setStage(Stage stage) {

	}

	private void onTeamViewerEntpackt(Task teamviewerEntpackenTask, String teamviewerLinux, WorkerStateEvent evt) {

		// Statuscode 0 bedeutet erfolgreiches Entpacken
		if (0 == (int)teamviewerEntpackenTask.getValue()) {
			starteAnwendung(teamviewerLinux);
		} else {
			LOG.error("Fehler beim Entpacken von TeamViewer");
		}
	}

	private void validiereSelektierteBefunde(ActionEvent e) {
		starteValidierung(ermittleSelektierteBefunde());
	}

	/**
	 * Restricts the list to the fetch of the clicked row: temporary reports are refused, the
	 * restricted filter is reset from its preset with this fetch GUID, the banner names date and
	 * config when the log exists, and the list reloads.
	 */
	private void zeigeAbrufGefiltert(TreeTableRow currentRow, ActionEvent event) {

		Befund b = (Befund) currentRow.getTreeItem().getValue();
		if (Boolean.TRUE.equals(b.getTemporaer())) {
			Dialog.zeigeMeldung(Dialog.FEHLER, resources.getString("ansicht.abruf.fehler.nicht.abgeholt"), null, getWindow());
			return;
		}
		String abrufGuid = b.getAbrufGUID();

		this.befundfilterEingeschraenkteAnsicht = (Befundfilter)CommonHelpers.kopiereObjekt(this.befundfilterEingeschraenkteAnsichtVoreinstellung);
		this.befundfilterEingeschraenkteAnsicht.setGuidAbruf(abrufGuid);

		String text = "";
		try {
			Abrufprotokoll abrufprotokoll = Datastore.getInstance().holeAbruf(abrufGuid);
			if (abrufprotokoll != null) {
				DateTimeFormatter dtfAbrufZeitpunkt = DateTimeFormatter.ofPattern(resources.getString("format.datum"));
				text = resources.getString("ansicht.abruf.text.spezifisch") + "\n" + MessageFormat.format("{0} {1}",
						dtfAbrufZeitpunkt.format(DatumZeitHelper.konvertiereDateZuLocalDateTime(abrufprotokoll.getZeitpunkt())), abrufprotokoll.getConfigname());
			} else {
				text = resources.getString("ansicht.abruf.text.unspezifisch");
			}
		} catch (SQLException e) {
			// A database error leaves the banner text empty but still enters the restricted view.
			LOG.error(e);
		}

		eingeschraenkteAnsichtAktivieren(text);

		befundlisteLaden();
	}

	/**
	 * Menu action adapters ignore the event and forward the report to the matching stage opener.
	 */
	private static void starteLdtViewerAktion(Befund befund, ActionEvent e) {
		starteLdtViewer(befund);
	}

	private static void starteBestellscheinAktion(Befund befund, ActionEvent e) {
		starteBestellschein(befund);
	}

	private static void starteNachforderung10aAktion(Befund befund, ActionEvent e) {
		starteNachforderung10a(befund);
	}

	private void starteNachforderungAktion(Befund befund, ActionEvent e) {
		starteNachforderung(befund);
	}

	private void zeigeAnforderungAktion(Befund befund, ActionEvent e) {
		zeigeAnforderung(befund);
	}

	private void waehleLayoutVarianteAktion(LayoutVariante layoutVariante, ActionEvent e) {
		cbXSL.getSelectionModel().select(layoutVariante);
	}

	private void rufeLaborPdfAbAktion(ActionEvent e) {
		nachrichtenschnittstelle.rufeLaborPdfAb(ermittleSelektierteBefunde(), getWindow());
	}

	private void druckvorschauAktion(ActionEvent e) {
		starteBefunddruck(false, true);
	}

	private void holeErneutAbAktion(ActionEvent e) {
		nachrichtenschnittstelle.holeErneutAb(ermittleSelektierteBefunde(), getWindow());
	}

	private void entferneAktion(boolean wiederherstellen, ActionEvent e) {
		entferneBefunde(ermittleSelektierteBefunde(), wiederherstellen);
	}

	private void kategorieUmschaltenAktion(RadioMenuItem miKategorie, int kategorieBefund, ActionEvent event) {

		// Applies the chosen category to each selected report; choosing none, or the category the
		// clicked row already has, clears categories instead. Clicked row with 3: choosing 3
		// clears all selected, choosing 5 sets 5 on all.
		List<Befund> befundeGeaendert = new ArrayList<>();

		for (Befund b : ermittleSelektierteBefunde()) {
			befundeGeaendert.add(b);

			int kategorie = (Integer) miKategorie.getUserData();

			if ((kategorie == 0) || (kategorie == kategorieBefund)) {
				b.entferneKategorien();
			} else {
				b.setzeKategorie(kategorie);
			}
		}

		// Liste aktualisieren
		aktualisiereBefundliste();
		// Recomputed because a category change can add or remove the marker slot in the status
		// column.
		aktualisiereBreiteStatusspalte();

		// Statusänderung in der Datenbank speichern
		speichereBefundstatusInDB(befundeGeaendert, false);
	}

	/**
	 * The new state is the opposite of the clicked row's read bit and is applied to all selected
	 * reports alike, so clicking an unread row marks every selected report read.
	 */
	private void gelesenUmschaltenAktion(Befund befund, ActionEvent event) {

		// Statusbit 32: gelesen
		boolean gelesen = befund.istStatusBitGesetzt(Befund.STATUS_GELESEN);

		List<Befund> befundeGeaendert = new ArrayList<>();

		for (Befund b : ermittleSelektierteBefunde()) {

			befundeGeaendert.add(b);

			if (gelesen) {
				b.entferneStatusBit(Befund.STATUS_GELESEN);
			} else {
				b.setzeStatusBit(Befund.STATUS_GELESEN);
			}
		}

		// Liste aktualisieren
		aktualisiereBefundliste();

		// Statusänderung in der Datenbank speichern
		speichereBefundstatusInDB(befundeGeaendert, false);
	}

	/**
	 * A helper thread waits 500 ms and, if the task is still running, disables the table and shows
	 * the busy overlay on the FX thread; loads that finish sooner are not greyed out.
	 */
	private void befundlisteLadenAnzeige(Task t, WorkerStateEvent event) {

		// Helfer-Thread erstellen, welcher bei Bedarf die Ausgrauung durchführt
		Runnable r = () -> {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				LOG.error(e);
			}

			Platform.runLater(
					() -> {
						if (t.isRunning()) {
							tvBefundanzeige.setDisable(true);
							lblSeitenzahl.setDisable(true);
							if (!spSuche.getChildren().contains(bpSucheAktiv)) {
								spSuche.getChildren().add(bpSucheAktiv);
							}
						}
					});
		};
		Thread thread = new Thread(r, "BefundlisteLadenHelper");
		thread.start();
	}

    /**
     * Runs on the FX thread after the load task succeeds: trims the probe row and sets the count
     * label, rebuilds the rows and the GUID map, reselects earlier GUIDs, refocuses the old
     * focused row or the first reselected one, and reinstalls the factories.
     */
    private void befundlisteGeladen(Befundfilter befundFilter, List befundeAusgewaehltVorher, WorkerStateEvent event) {
        // Befundliste aktualisieren
        ObservableList<Befund> resultList = (ObservableList<Befund>) event.getSource().getValue();

        if (resultList == null) {
            return;
        }

        // With limit 2000 and 2001 results, row index 2000 is removed, the label shows 2000 in red
        // and sorting is switched off for all columns.
        if ((befundFilter.getAnzahlErgebnisseMaximal() > 0)
                && (resultList.size() == befundFilter.getAnzahlErgebnisseMaximal() + 1)) {
            // Mehr Befunde vorhanden: Letzten Befund aus Liste entfernen
            // und Infohinweis anzeigen
            resultList.remove(befundFilter.getAnzahlErgebnisseMaximal());
            lblSeitenzahl.setText(
                    MessageFormat.format(resources.getString("befundanzeige.label.anzahl.mehr"), resultList.size()));
            lblSeitenzahl.setStyle("-fx-text-fill: red;");
            // Keine Sortierung zulassen
            for (TreeTableColumn<?, ?> tc : tvBefundanzeige.getColumns()) {
                tc.setSortable(false);
            }
        } else {
            // Alle Befunde anzeigen
            lblSeitenzahl.setStyle(null);
            lblSeitenzahl
                    .setText(MessageFormat.format(resources.getString("befundanzeige.label.anzahl"), resultList.size()));
            // Sortierung zulassen
            for (TreeTableColumn<?, ?> tc : tvBefundanzeige.getColumns()) {
                tc.setSortable(true);
            }
        }

        // Multiple selection lets the context menu actions work on several reports.
        tvBefundanzeige.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        // Zunächst soll die Anzeige geleert werden.
        tvBefundanzeige.getRoot().getChildren().clear();
        // GUID-Map leeren
        guidBefundMap.clear();

        // The handler restores the loaded order when the user clears sorting; it keeps this result
        // list.
        tvBefundanzeige.setOnSort(e -> sortierungAngewendet(resultList, e));

        tvBefundanzeige.getSelectionModel().clearSelection();
        Integer zeileTiBefundFokussiert = null;
        Integer zeileTiErsterBefundSelektiert = null;
        // Zeilen erzeugen
        for (Befund befund : resultList) {
            TreeItem<Befund> tiBefund = new TreeItem<>(befund);
            tvBefundanzeige.getRoot().getChildren().add(tiBefund);
            // Guid und Befund in Map eintragen
            guidBefundMap.put(befund.getGuid(), befund);
            // The ignore flag stops reselection from showing each report; it is cleared on a later
            // pulse.
            if (befundeAusgewaehltVorher.contains(befund.getGuid())) {
                if (zeileTiErsterBefundSelektiert == null) {
                    zeileTiErsterBefundSelektiert = tvBefundanzeige.getRow(tiBefund);
                }
                naechsteSelektionIgnorieren = true;
                tvBefundanzeige.getSelectionModel().select(tiBefund);
            }
            if (guidFokussiert != null && guidFokussiert.equals(befund.getGuid())) {
                zeileTiBefundFokussiert = tvBefundanzeige.getRow(tiBefund);
            }
        }

        // Runs before cells render, so the placeholder flags fit the new rows.
        aktualisiereBreiteStatusspalte();

        // Zeige selektierten bzw. fokussierten Befund
        if (zeileTiBefundFokussiert != null) {
            // The previously focused report wins over the first reselected one.
            tvBefundanzeige.getFocusModel().focus(zeileTiBefundFokussiert);
            zeigeFokussiertenBefund();
        } else if (zeileTiErsterBefundSelektiert != null) {
            tvBefundanzeige.getFocusModel().focus(zeileTiErsterBefundSelektiert);
            zeigeFokussiertenBefund();
        } else {
            // With nothing to refocus, both logo areas are shown.
            zeigeLogos();
        }

        Platform.runLater(() -> naechsteSelektionIgnorieren = false);

        // After a drag, the selected reports are marked as exported.
        tvBefundanzeige.setOnDragDone(e -> zeileDragDropped(e));

        // Setze RowFactory
        tvBefundanzeige.setRowFactory(param -> erstelleZeile(param));

        // The status cell value is an EintragStatus, not text.
        tcStatus.setCellValueFactory(befundFeatures -> statusZellwert(befundFeatures));

        tcVorname.setCellValueFactory(befund -> vornameZellwert(befund));

        tcNachname.setCellValueFactory(befund -> nachnameZellwert(befund));

        // Um das Glyph-Symbol anzuzeigen
        tcStatus.setCellFactory(new Callback<TreeTableColumn<Befund, EintragStatus>, TreeTableCell<Befund, EintragStatus>>() {
            // Draws up to three glyphs: marker circle, follow-up comments, validation state. A
            // kind missing in this row but present in another gets a transparent placeholder, so
            // icons of one kind line up.
            @Override
            public TreeTableCell<Befund, EintragStatus> call(TreeTableColumn<Befund, EintragStatus> param) {
                return new TreeTableCell<Befund, EintragStatus>() {
                    @Override
                    protected void updateItem(final EintragStatus item, boolean empty) {
                        if (item == null) {
                            setGraphic(null);
                            return;
                        }

                        Color color = UITools.ermittleBefundfarbeVonStatus(item.status);
                        // The report is taken from the tree item at the cell index for the click
                        // handlers.
                        final Befund befund = tvBefundanzeige.getTreeItem(getIndex()).getValue();

                        // With no color, no follow-ups and no validation the cell stays empty,
                        // even when other rows have icons.
                        if (null == color 
                                && !item.nachforderungenVorhanden 
                                && !item.hatValidierung) {
                            setGraphic(null);
                        } else {
                            HBox hbStatus = new HBox();
                            hbStatus.setAlignment(Pos.CENTER_LEFT);
                            hbStatus.setSpacing(STATUSSPALTE_INNENABSTAND);
                            hbStatus.setPadding(new Insets(0, 0, 0, 3));
                            if (null != color) {
                                Glyph markierung = erstelleGlyphIcon(FontAwesome.Glyph.CIRCLE, color);
                                hbStatus.getChildren().add(markierung);
                            } else {
                                if (statusMarkierungVorhanden) {
                                    hbStatus.getChildren()
                                            .add(erstelleGlyphIcon(FontAwesome.Glyph.CIRCLE, Color.TRANSPARENT));
                                }
                            }

                            if (item.nachforderungenVorhanden) {
                                Glyph nachforderungen = erstelleGlyphIcon(FontAwesome.Glyph.COMMENTS, FARBE_GLYPH_DEFAULT);
                                Tooltip tooltip = new Tooltip(resources.getString("nachforderung.menueeintrag"));
                                nachforderungen.setTooltip(tooltip);

                                // A click opens follow-ups only when the dialog is allowed and
                                // possible; otherwise the glyph only shows.
                                if (NachforderungenController.pruefeObNachforderungsdialogErlaubtUndMoeglich(befund)) {
                                    setzeEventHandlerGlyphNachforderungen(nachforderungen, befund);
                                }

                                hbStatus.getChildren().add(nachforderungen);
                            } else if (statusNachforderungVorhanden) {
                                hbStatus.getChildren()
                                        .add(erstelleGlyphIcon(FontAwesome.Glyph.COMMENTS, Color.TRANSPARENT));
                            }

                            if (item.hatValidierung) {
                                User user = Datastore.getInstance().getUser();
                                boolean validierungAnsehenErlaubt = ValidierungsstatusDialog
                                        .pruefeObValidierungAnsehenErlaubt(user);

                                // Unvalidated shows a question circle, validated a check circle;
                                // clicks open the status dialog when the user may view validation.
                                if (item.istUnvalidiert) {
                                    Glyph unvalidiert = erstelleGlyphIcon(FontAwesome.Glyph.QUESTION_CIRCLE,
                                            FARBE_GLYPH_DEFAULT);
                                    Tooltip tooltip = new Tooltip(I18nKey.VALIDIERUNGSSTATUS_DIALOG_TITEL.getMeldung());
                                    unvalidiert.setTooltip(tooltip);
                                    if (validierungAnsehenErlaubt) {
                                        setzeEventHandlerGlyphValidierung(unvalidiert, befund);
                                    }
                                    hbStatus.getChildren().add(unvalidiert);
                                } else if (item.istValidiert) {
                                    Glyph validiert = erstelleGlyphIcon(FontAwesome.Glyph.CHECK_CIRCLE_ALT, FARBE_GLYPH_DEFAULT);
                                    Tooltip tooltip = new Tooltip(I18nKey.VALIDIERUNGSSTATUS_DIALOG_TITEL.getMeldung());
                                    validiert.setTooltip(tooltip);
                                    if (validierungAnsehenErlaubt) {
                                        setzeEventHandlerGlyphValidierung(validiert, befund);
                                    }
                                    hbStatus.getChildren().add(validiert);
                                } else if (statusValidierungVorhanden) {
                                    hbStatus.getChildren().add(
                                                    erstelleGlyphIcon(FontAwesome.Glyph.QUESTION_CIRCLE, Color.TRANSPARENT));
                                }
                            } else if (statusValidierungVorhanden) {
                                hbStatus.getChildren()
                                        .add(erstelleGlyphIcon(FontAwesome.Glyph.QUESTION_CIRCLE, Color.TRANSPARENT));
                            }

                            setGraphic(hbStatus);
                        }
                    }
                    
                    // Hover switches color; a primary click is consumed so the row does not handle
                    // it too, then opens follow-ups.
                    private void setzeEventHandlerGlyphNachforderungen(Glyph glyph, Befund befund) {
                        glyph.setOnMouseEntered(e -> {
                            glyph.setColor(FARBE_GLYPH_HOVER);
                        });

                        glyph.setOnMouseExited(e -> {
                            glyph.setColor(FARBE_GLYPH_DEFAULT);
                        });

                        glyph.setOnMouseClicked(e -> {
                            if (MouseButton.PRIMARY == e.getButton()) {
                                e.consume();
                                starteNachforderung(befund);
                            }
                        });
                    }
                    
                    private void setzeEventHandlerGlyphValidierung(Glyph glyph, Befund befund) {
                        glyph.setOnMouseEntered(e -> {
                            glyph.setColor(FARBE_GLYPH_HOVER);
                        });

                        glyph.setOnMouseExited(e -> {
                            glyph.setColor(FARBE_GLYPH_DEFAULT);
                        });

                        glyph.setOnMouseClicked(e -> {
                            if (MouseButton.PRIMARY == e.getButton()) {
                                e.consume();
                                zeigeValidierungsstatus(befund);
                            }
                        });
                    }                    
                };
            }
        });

        // Date columns display formatted text and sort with comparators built from the same
        // patterns; the fetch time adds the time pattern.
        DateTimeFormatter datumFormatter = DateTimeFormatter.ofPattern(resources.getString("format.datum"));
        DateTimeFormatter eingangszeitpunktFormatter = DateTimeFormatter
                .ofPattern(resources.getString("format.datum") + " " + resources.getString("format.zeit"));
        Comparator<String> datumComparator = DatumZeitHelper.erstelleDateStringComparator(datumFormatter, false);
        Comparator<String> eingangszeitpunktComparator = DatumZeitHelper
                .erstelleDateStringComparator(eingangszeitpunktFormatter, true);

        tcGeburtsdatum.setCellValueFactory(befund -> geburtsdatumZellwert(datumFormatter, befund));

        tcGeburtsdatum.setComparator(datumComparator);

        tcAbnahmedatum.setCellValueFactory(befund -> abnahmedatumZellwert(datumFormatter, befund));
        
        tcAbnahmedatum.setComparator(datumComparator);

        tcEingangsdatumLabor.setCellValueFactory(befund -> eingangsdatumLaborZellwert(datumFormatter, befund));

        tcEingangsdatumLabor.setComparator(datumComparator);

        tcBerichtsdatum.setCellValueFactory(befund -> berichtsdatumZellwert(datumFormatter, befund));

        tcBerichtsdatum.setComparator(datumComparator);
        
        tcAbrufzeitpunkt.setCellValueFactory(befund -> eingangszeitpunktZellwert(eingangszeitpunktFormatter, befund));

        tcAbrufzeitpunkt.setComparator(eingangszeitpunktComparator);

        // A double click with the primary button opens the report in its own window.
        tvBefundanzeige.setOnMousePressed(ev -> befundDoppelklick(ev));

        tcGrenzwertindikator.setCellValueFactory(befund -> grenzwertindikatorZellwert(befund));

        tcPap.setCellValueFactory(befund -> papZellwert(befund));

        tcBenutzerfeld.setCellValueFactory(befund -> benutzerfeldZellwert(befund));

        tcAnforderungsID.setCellValueFactory(befund -> anforderungsIdZellwert(befund));

        tcAuftragsnummerLabor.setCellValueFactory(befund -> auftragsnummerLaborZellwert(befund));

        tcBerichtart.setCellValueFactory(befund -> berichtartZellwert(befund));

        tcBefundart.setCellValueFactory(befund -> befundartZellwert(befund));

        tcEinsender.setCellValueFactory(befund -> einsenderZellwert(befund));

        tcLanr.setCellValueFactory(befund -> lanrZellwert(befund));

        tcConfigName.setCellValueFactory(befund -> confignameZellwert(befund));

        tcBenutzer.setCellValueFactory(befund -> benutzerZellwert(befund));

        // Undoes the greying from befundlisteLadenAnzeige; the overlay is removed even if it was
        // never added.
        tvBefundanzeige.setDisable(false);
        lblSeitenzahl.setDisable(false);

        spSuche.getChildren().remove(bpSucheAktiv);

        // Auto-Completion fuer Suchfelder
        Stream.of(tfGeburtsdatum, tfNachname, tfVorname, tfEinsender, tfLanr).forEach(tf -> {
            // Creates an empty suggestion list once per field so fuelleAutoCompletionFeld can add
            // to it.
            if (!textFieldAutoCompletionMap.containsKey(tf)) {
                textFieldAutoCompletionMap.put(tf, new ArrayList<>());
            }
        });

        // Auto-Completion
        for (Befund b : resultList) {

            // Birth dates are added in display format so they match typed input.
            if (b.getGeburtsdatum() != null) {
                String geburtsdatumText = datumFormatter
                        .format(DatumZeitHelper.konvertiereDateZuLocalDate(b.getGeburtsdatum()));
                fuelleAutoCompletionFeld(tfGeburtsdatum, geburtsdatumText);
            }
            fuelleAutoCompletionFeld(tfNachname, b.getNachname());
            fuelleAutoCompletionFeld(tfVorname, b.getVorname());
            fuelleAutoCompletionFeld(tfEinsender, b.getEinsender());
            fuelleAutoCompletionFeld(tfLanr, b.getLanr());
        }

    }

    /**
     * Cell value factories wrap a report field in a new property each time a cell is filled.
     */
    private static ObservableValue benutzerZellwert(TreeTableColumn.CellDataFeatures befund) {
        SimpleStringProperty property = new SimpleStringProperty();
        property.setValue(((Befund) befund.getValue().getValue()).getBenutzer());
        return property;
    }

    private static ObservableValue confignameZellwert(TreeTableColumn.CellDataFeatures befund) {
        SimpleStringProperty property = new SimpleStringProperty();
        property.setValue(((Befund) befund.getValue().getValue()).getConfigname());
        return property;
    }

    private static ObservableValue lanrZellwert(TreeTableColumn.CellDataFeatures befund) {
        SimpleStringProperty property = new SimpleStringProperty();
        property.setValue(((Befund) befund.getValue().getValue()).getLanr());
        return property;
    }

    private static ObservableValue einsenderZellwert(TreeTableColumn.CellDataFeatures befund) {
        SimpleStringProperty property = new SimpleStringProperty();
        property.setValue(((Befund) befund.getValue().getValue()).getEinsender());
        return property;
    }

	/**
	 * Zellwert der Befundart, übersetzt über die Ressourcen, sofern ein Eintrag dafür vorhanden ist.
	 */
	private ObservableValue befundartZellwert(CellDataFeatures<Befund, String> befund) {
		// Translates through the key name.befundart plus the lowercase value; a missing key throws
		// and the raw value is shown, so XY without name.befundart.xy stays XY.
		SimpleStringProperty property = new SimpleStringProperty();
		String befundart = befund.getValue().getValue().getBefundart();
		if (!CommonHelpers.istNullOderLeer(befundart)) {
			try {
				befundart = resources.getString("name.befundart." + befundart.toLowerCase(Locale.GERMAN));
			} catch (Exception e) { // kein Übersetzungseintrag: Befundart unverändert anzeigen
				if (Features.isDevelop() && Features.isDebug()) {
					LOG.debug(e, e);
				}
			}
		}
		property.setValue(befundart);
		return property;

	}

	/**
	 * Zellwert der Berichtart, übersetzt über den zugehörigen Befundtyp, sonst der Text-Wert selbst.
	 */
	private ObservableValue berichtartZellwert(CellDataFeatures<Befund, String> befund) {
		// Short names known as report types are translated; other values are shown as they are.
		SimpleStringProperty property = new SimpleStringProperty();
		String berichtartString = befund.getValue().getValue().getBerichtart();
		Suchparameter.Befundtyp berichtart = Suchparameter.holeBefundtypUeberNameKurz(berichtartString);
		if (berichtart != null) {
			property.setValue(resources.getString(berichtart.getName()));
		} else {
			property.setValue(berichtartString);
		}
		return property;

	}

	private static ObservableValue auftragsnummerLaborZellwert(
			CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		property.setValue(befund.getValue().getValue().getAuftragsnummerLabor());
		return property;
	}

	private static ObservableValue anforderungsIdZellwert(
			CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		property.setValue(befund.getValue().getValue().getAnforderungsID());
		return property;
	}

	private static ObservableValue benutzerfeldZellwert(
			CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		property.setValue(befund.getValue().getValue().getBenutzerfeld());
		return property;
	}

	private static ObservableValue papZellwert(
			CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		property.setValue(befund.getValue().getValue().getPap());
		return property;
	}

	private static ObservableValue grenzwertindikatorZellwert(
			CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		property.setValue(befund.getValue().getValue().getGrenzwertindikator());
		return property;
	}

	private void befundDoppelklick(MouseEvent ev) {
		if (ev.isPrimaryButtonDown() && ev.getClickCount() == 2) {
			befundfensterOeffnen();
		}
	}

	private static ObservableValue eingangszeitpunktZellwert(DateTimeFormatter eingangszeitpunktFormatter,
			CellDataFeatures<Befund, String> befund) {
		// Fetch time appears only for stored reports; temporary ones and missing times give null,
		// which leaves the cell empty.
		if ((befund.getValue().getValue().getEingangszeitpunkt() != null)
				&& (befund.getValue().getValue().getTemporaer() == null || !befund.getValue().getValue().getTemporaer())) {
			SimpleStringProperty property = new SimpleStringProperty();
			property.setValue(eingangszeitpunktFormatter.format(DatumZeitHelper
					.konvertiereDateZuLocalDateTime(befund.getValue().getValue().getEingangszeitpunkt())));
			return property;
		}

		return null;
	}

	private static ObservableValue berichtsdatumZellwert(DateTimeFormatter datumFormatter,
			CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		Date datum = befund.getValue().getValue().getBerichtsdatum();
		// DATE_LEER is shown empty like a missing date.
		if (datum != null && !datum.equals(DatumZeitHelper.DATE_LEER)) {
			property.setValue(datumFormatter.format(DatumZeitHelper.konvertiereDateZuLocalDate(datum)));
			return property;
		}

		return null;
	}

	private static ObservableValue eingangsdatumLaborZellwert(DateTimeFormatter datumFormatter,
			CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		Date datum = befund.getValue().getValue().getEingangsdatumlabor();
		if (datum != null && !datum.equals(DatumZeitHelper.DATE_LEER)) {
			property.setValue(datumFormatter.format(DatumZeitHelper.konvertiereDateZuLocalDate(datum)));
			return property;
		}

		return null;
	}

	private static ObservableValue abnahmedatumZellwert(DateTimeFormatter datumFormatter,
			CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		Date datum = befund.getValue().getValue().getAbnahmedatum();
		if (datum != null && !datum.equals(DatumZeitHelper.DATE_LEER)) {
			property.setValue(datumFormatter.format(DatumZeitHelper.konvertiereDateZuLocalDate(datum)));
			return property;
		}

		return null;
	}

	private static ObservableValue geburtsdatumZellwert(DateTimeFormatter datumFormatter,
			CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		if (befund.getValue().getValue().getGeburtsdatum() != null) {
			property.setValue(datumFormatter
					.format(DatumZeitHelper.konvertiereDateZuLocalDate(befund.getValue().getValue().getGeburtsdatum())));
			return property;
		}

		return null;
	}

	private static ObservableValue nachnameZellwert(
			CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		property.setValue(befund.getValue().getValue().getNachname());
		return property;
	}

	private static ObservableValue vornameZellwert(
			CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		property.setValue(befund.getValue().getValue().getVorname());
		return property;
	}

	/**
	 * Without ILabInfo all validation flags stay false.
	 */
	private ObservableValue statusZellwert(CellDataFeatures<Befund, EintragStatus> befundFeatures) {
		Befund befund = befundFeatures.getValue().getValue();
		EintragStatus status = new EintragStatus();
		status.status = befund.getStatus();
		status.nachforderungenVorhanden = befund.isNachforderungenVorhanden();
		ILabInfo ilabInfo = befund.getILabInfo();
		if (null != ilabInfo) {
			status.hatValidierung = ilabInfo.isValidierungAktiv();
			status.istValidiert = ilabInfo.isValidiert();
			status.istUnvalidiert = ilabInfo.isUnvalidiert();
		}
		return new SimpleObjectProperty<StartController.EintragStatus>(status);
	}

	/**
	 * Erstelle eine Tabellen-Zeile im Befundabruf
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private TreeTableRow erstelleZeile(TreeTableView tableView) {
		// Each row can start a drag of the selection and restyles itself whenever the report it
		// shows changes, since rows are reused for different reports while scrolling.
		TreeTableRow<Befund> row = new TreeTableRow();

		row.setOnDragDetected(ev -> befundeZiehen(ev));

		// Style-Definitionen nur bei Änderungen des Items (nicht bei jeder Aktion / Rendering) setzen
		row.itemProperty().addListener(new ChangeListener<Befund>() {

			@Override
			public void changed(ObservableValue<? extends Befund> observable, Befund oldValue, Befund newValue) {
				if (newValue != null) {
					updateRowStyle();
				}
			}

			// Removes all custom classes first, because a reused row may carry classes from its
			// previous report.
			private void updateRowStyle() {
				// Reset
				removeCustomStyle("temporaer");
				removeCustomStyle("temporaerLoeschen");
				removeCustomStyle("exportiert");
				removeCustomStyle("neu");
				removeCustomStyle("abruftrennung-oben");
				removeCustomStyle("abruftrennung-unten");
				removeCustomStyle("abruftrennung-beide");
				removeCustomStyle("abrufheader");
				removeCustomStyle("ungelesen");

				Befund befund = row.getItem();
				if (befund != null) {
					// Temporary reports get the preview tooltip and only the validate menu when
					// unvalidated; stored reports get the full context menu.
					if (befund.getTemporaer() != null && (befund.getTemporaer())) {
						Tooltip t = new Tooltip(resources.getString("befundanzeige.label.vorschau"));
						row.setTooltip(t);
						ILabInfo ilabInfo = befund.getILabInfo();
						if (null != ilabInfo && ilabInfo.isValidierungAktiv() && ilabInfo.isUnvalidiert()) {
							row.setContextMenu(erstelleKontextmenueValidieren(row));
						} else {
							row.setContextMenu(null);
						}
					} else {
						row.setContextMenu(erstelleKontextmenue(row));
					}
					TreeItem ti = row.getTreeItem();

					if (befund.getTemporaer() != null && (befund.getTemporaer())) {
						setCustomStyle("temporaer");
					}
					if (befund.istStatusBitGesetzt(Befund.STATUS_EXPORTIERT)) {
						setCustomStyle("exportiert");
					}
					if (befund.isLoeschen()) {
						setCustomStyle("temporaerLoeschen");
					}

					// Unread highlighting needs the client option, no read or exported bit, and a
					// stored report.
					if (client.getUngeleseneBefundeHervorheben()
							&& !befund.istStatusBitGesetzt(Befund.STATUS_GELESEN)
							&& !befund.istStatusBitGesetzt(Befund.STATUS_EXPORTIERT) && (befund.getTemporaer() == null || !befund.getTemporaer())) {
						setCustomStyle("ungelesen");
					}

					// Trennung Anzeige Abrufe: nur ohne Sortierung oder bei Sortierung nach Abrufzeitpunkt
					if (tvBefundanzeige.getSortOrder().isEmpty()
							|| (tvBefundanzeige.getSortOrder().size() == 1 && tcAbrufzeitpunkt.equals(tvBefundanzeige.getSortOrder().get(0)))) {
						// Bottom of a fetch group when the next row has another or no fetch GUID,
						// top when the previous row does; a single-row group gets both. GUIDs X,
						// X, Y give X top, X bottom, Y both.
						boolean unten = false;
						// Letzter Eintrag eines Abrufs?
						if (ti.nextSibling() == null // letzter Eintrag
								|| ((Befund) ti.nextSibling().getValue()).getAbrufGUID() == null // kein Abruf beim nächsten Eintrag
								|| ((Befund) ti.getValue()).getAbrufGUID() == null // kein Abruf beim aktuellen Eintrag
								|| !((Befund) ti.getValue()).getAbrufGUID().equals(((Befund) ti.nextSibling().getValue()).getAbrufGUID()) // andere Abruf-Guids
						) {
							setCustomStyle("abruftrennung-unten");
							unten = true;
						}

						// Erster Eintrag eines Abrufs?
						if (ti.previousSibling() == null // erster Eintrag
								|| ((Befund) ti.previousSibling().getValue()).getAbrufGUID() == null // kein Abruf beim vorherigen Eintrag
								|| ((Befund) ti.getValue()).getAbrufGUID() == null // kein Abruf beim aktuellen Eintrag
								|| !((Befund) ti.getValue()).getAbrufGUID().equals(((Befund) ti.previousSibling().getValue()).getAbrufGUID()) // andere Abruf-Guids
						) {
							if (unten) {
								// Abruf mit nur einem Eintrag: Markierung oben und unten
								setCustomStyle("abruftrennung-beide");
							} else {
								setCustomStyle("abruftrennung-oben");
							}
						}
					}

					// Neu-Markierung
					if (!befund.istStatusBitGesetzt(Befund.STATUS_EXPORTIERT)
							&& (befund.getTemporaer() == null || !(befund.getTemporaer()))
							&& (befund.getStatus() == null
									|| befund.getStatus().intValue() != 0)) {
						// New marking: stored, not exported, and status null or non-zero.
						setCustomStyle("neu");
					}
				} else {
					row.setTooltip(null);
				}
			}

			private void setCustomStyle(String sStyle) {
				row.getStyleClass().add(sStyle);
			}

			// The contains check leaves the list untouched when the class is absent.
			private void removeCustomStyle(String sStyle) {
				if (row.getStyleClass().contains(sStyle)) {
					try {
						row.getStyleClass().remove(sStyle);
					} catch (Exception e) {
						// Fehler beim Entfernen ignorieren
						if (Features.isDevelop() && Features.isDebug()) {
							LOG.debug(e, e);
						}
					}
				}
			}

		});

		return row;
	}

	/**
	 * Exportiert die selektierten Befunde als PDF-Dateien in ein Drag-and-Drop-Dragboard.
	 */
	private void befundeZiehen(MouseEvent ev) {
		// Wenn ausgewählte Befunde nicht exportierbar sind, soll
		// auch nicht herausexportiert werden
		for (Befund befund : ermittleSelektierteBefunde()) {
			// A single non-exportable report cancels the drag.
			if (!befund.pruefeObExportierbar()) {
				return;
			}
		}

		// Each selected report is exported as a PDF with the export monochrome and font size
		// settings, and the files are put on the dragboard for copying.
		Dragboard dragboard = tvBefundanzeige.startDragAndDrop(TransferMode.COPY);
		List<File> dateien = new ArrayList<>();
		ClipboardContent dateienKopierenClipboard = new ClipboardContent();

		Integer schriftgroesseExport = null;
		if (Datastore.getInstance().getClient().getEinstellungen().getSchriftgroesseFuerExportAktiv()) {
			schriftgroesseExport = Datastore.getInstance().getClient().getEinstellungen().getSchriftgroesseFuerExport();
		}
		LayoutverwaltungDaten layoutverwaltungDaten = layoutverwaltung.ermittleLayoutverwaltungDaten();
		for (Befund befund : ermittleSelektierteBefunde()) {
			String variante = StartController.ermittleVarianteIdOderNull(cbXSL.getSelectionModel().getSelectedItem());
			if (null != variante && variante.startsWith("ident:")) {
				variante = null; // ident: wird verarbeitet wie Default
			}
			File f = Helpers.exportiereBefund(befund, sprache, variante,
					Datastore.getInstance().getClient().getEinstellungen().getExportMonochrom(), schriftgroesseExport, true, null, BefunddarstellungFactory.Ausgabeformat.PDF, layoutverwaltungDaten);

			// Reports whose export returns no file are left out.
			if (f != null) {
				dateien.add(f);
			}
		}

		dateienKopierenClipboard.putFiles(dateien);
		dragboard.setContent(dateienKopierenClipboard);
		ev.consume();
	}

	private void zeileDragDropped(DragEvent ev) {
		// On a completed drag, reports not yet exported lose the new bit, gain the exported bit
		// and are saved one by one.
		if (ev.getTransferMode() != null) {
			for (Befund befund : ermittleSelektierteBefunde()) {
				if (!(befund.istStatusBitGesetzt(Befund.STATUS_EXPORTIERT))) {
					befund.entferneStatusBit(Befund.STATUS_NEU);
					befund.setzeStatusBit(Befund.STATUS_EXPORTIERT);
					Datastore.getInstance().speichereBefundstatus(befund.getGuid(), befund.getStatus());
					aktualisiereBefundliste();
				}
			}
		}
	}

	@SuppressWarnings("unused")
	private void sortierungAngewendet(ObservableList resultList, SortEvent ev) {
		// Tabellen-Sortierung wieder aufheben
		if (tvBefundanzeige.getSortOrder().isEmpty()) {
			// ursprüngliche Reihenfolge aus 'resultList' wieder einsetzen
			tvBefundanzeige.getRoot().getChildren().clear();
			for (Befund befund : (ObservableList<Befund>) resultList) {
				tvBefundanzeige.getRoot().getChildren().add(new TreeItem<>(befund));
			}
		}
	}

	/**
	 * Leitet das Ereignis an {@link #btnLaborauftragDruckenGeklickt(ActionEvent)} weiter.
	 */
	private void laborauftragDruckenAktion(ActionEvent event) {
		btnLaborauftragDruckenGeklickt(event);
	}

	/**
	 * Leitet das Ereignis an {@link #btnLaborauftragGeklickt(ActionEvent)} weiter.
	 */
	private void laborauftragAktion(ActionEvent event) {
		btnLaborauftragGeklickt(event);
	}

	/**
	 * Consumes clicks on hyperlinks inside a menu button, so the button itself does not react.
	 */
	private void oeffneWebsiteAusLink(String websiteUrl, ActionEvent event) {
		Node n = (Node) event.getSource();
		if (n.getParent().getParent() instanceof MenuButton) {
			// Klicks innerhalb eines MenuButtons nicht weiterreichen
			event.consume();
		}

		// Unless set to open sites in the client, URLs go to the system: open on Mac, the Desktop
		// browser elsewhere, with an error dialog on failure.
		if (CommonHelpers.istNullOderFalse(Datastore.getInstance().getClient().getEinstellungen().getWebsitesMitClientOeffnen())) {
			if (Betriebssystem.MAC == BetriebssystemHelper.ermittleBetriebssystem()) {
				starteAnwendung("open", websiteUrl);
			} else {
				try {
					Desktop.getDesktop().browse(URI.create(websiteUrl));
				} catch (IOException | IllegalArgumentException | UnsupportedOperationException e) {
					FehlermeldungDialog.zeigeDialog(
							resources.getString("dialog.fehler"),
							null,
							Arrays.asList(new Fehler(
									new I18nMeldung(
											I18nKey.DIALOG_FEHLER_WEBSEITE_OEFFNEN),
									e)),
							null,
							true,
							getWindow());
				}
			}
			return;
		}

		// Webseiten mit Client öffnen

		String javaHome = System.getProperty("java.home");
		// Otherwise a new JVM with the same java binary and class path runs the client class with
		// -webview and the quoted URL.
		String javaBin = javaHome +
				File.separator + "bin" +
				File.separator + "java";
		String classpath = System.getProperty("java.class.path");
		String className = IlabClient.class.getCanonicalName();

		List<String> proxyOptionen = new ArrayList<>();
		Map<String, String> proxyUmgebung = new HashMap<>();

		try {
			// The first proxy the selector picks for this URL becomes the http and https proxy
			// properties of the child process.
			ProxySelector proxySelector = Datastore.getInstance().getProxySelector();
			if (proxySelector != null) {
				List<Proxy> proxies = proxySelector.select(new URI(websiteUrl));
				if (!proxies.isEmpty()) {
					Proxy proxy = proxies.get(0);
					// A direct connection has no address, so no proxy options are added.
					InetSocketAddress addr = (InetSocketAddress) proxy.address();
					if (addr != null) {
						proxyOptionen.add("-Dhttp.proxyHost=" + addr.getHostString());
						proxyOptionen.add("-Dhttp.proxyPort=" + addr.getPort());
						proxyOptionen.add("-Dhttps.proxyHost=" + addr.getHostString());
						proxyOptionen.add("-Dhttps.proxyPort=" + addr.getPort());
						String proxyUser = Datastore.getInstance().ermittleProxyUser();
						String proxyPassword = Datastore.getInstance().ermittleProxyPassword();
						// Credentials are passed only if both user and password are non-empty.
						// They go into the child's environment, not its command line, which other
						// local users and processes can read.
						if (!CommonHelpers.istNullOderLeer(proxyUser) && !CommonHelpers.istNullOderLeer(proxyPassword)) {
							proxyUmgebung.put(WebviewMain.UMGEBUNG_PROXY_USER, proxyUser);
							proxyUmgebung.put(WebviewMain.UMGEBUNG_PROXY_PASSWORD, proxyPassword);
						}
					}
				}
			}
		} catch (URISyntaxException e) {
			LOG.error(e);
		}

		List<String> aufruf = new ArrayList<>();
		aufruf.add(javaBin);
		// On Mac the dock icon is the master or the client icon, depending on the master-slave
		// role.
		if (Betriebssystem.MAC == BetriebssystemHelper.ermittleBetriebssystem()) {
			final String dockIconParameter = "-Xdock:icon=";
			if (Datastore.isMasterSlaveAktiv() && Datastore.isMaster()) {
				aufruf.add(dockIconParameter + "../../Resources/master.icns");
			} else {
				aufruf.add(dockIconParameter + "../../Resources/client.icns");
			}
		}
		aufruf.addAll(proxyOptionen);
		aufruf.addAll(Arrays.asList("-cp", classpath, className, "-webview", "\"" + websiteUrl + "\""));
		ProcessBuilder pb = new ProcessBuilder(aufruf);
		// The proxy credentials, if any, go into the child's environment.
		pb.environment().putAll(proxyUmgebung);

		try {
			pb.start();
		} catch (IOException e) {
			LOG.error(e);
		}
	}

    private void configAuswahlGeaendert(ObservableValue observable, Config oldValue, Config newValue) {
        aktiviereControlsFuerConfig(null != newValue);

        if (null != newValue) {
            abrufAusgewaehlt();
        }
    }

    /**
     * Rebuilds columns from the snapshot taken in onScreenSet with default widths and visibility,
     * skipping PAP and custom field when their feature is off; hides PAP in optional cytology
     * mode, recomputes the status width and centers the divider.
     */
    private void spaltenZuruecksetzenAktion(ActionEvent e) {
        tvBefundanzeige.getColumns().clear();

		for (Map.Entry<ClientEinstellungenAnsichtSpalte, TreeTableColumn<Befund, ?>> entry : spaltenOriginalMap.values()) {
            if (null == entry) {
                continue;
            }

            ClientEinstellungenAnsichtSpalte spalte = entry.getKey();
			TreeTableColumn<Befund,?> ttc=entry.getValue();
            if (null != spalte && null != ttc && (!tcPap.equals(ttc) || Features.isPapSpalteVerfuegbar())
                    && (!tcBenutzerfeld.equals(ttc) || pruefeObBenutzerfeldVerfuegbar())) {
                // Breite zunächst um 1 größer setzen, danach auf den eigentlichen Wert.
                ttc.setPrefWidth(spalte.getBreite() + 1);
                ttc.setPrefWidth(spalte.getBreite());
                ttc.setVisible(spalte.isSichtbar());
                tvBefundanzeige.getColumns().add(ttc);
            }
        }

        // Im optionalen Zytologiemodus die PAP-Spalte ausblenden.
        if (Features.isZytologiemodusOptionalAktiv()) {
            tcPap.setVisible(false);
        }

        aktualisiereBreiteStatusspalte();
        spBefundanzeige.setDividerPositions(new double[]{0.5d});
    }

    private void ansichtSichtbarkeitGeaendert(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        ansichtEinstellungenVerzoegertSpeichern();
    }

    private void ansichtTrennerOderBreiteGeaendert(ObservableValue observable, Number oldValue, Number newValue) {
        ansichtEinstellungenVerzoegertSpeichern();
    }

    private void bpMainTasteLosgelassen(KeyEvent e) {
        if (e.isControlDown() && e.getCode() == KeyCode.F) {
            BefundansichtController.zeigeSuche(wvBefund.getEngine(), bpBefundContainer);
        }
    }

    private void mbLaborPdfAktion(ActionEvent e) {
        nachrichtenschnittstelle.rufeLaborPdfAb(this.ermittleSelektierteBefunde(), this.getWindow());
    }

    private void miBefundSofortdruckAktion(ActionEvent e) {
        this.starteBefunddruck(true, false);
    }

    private void mbBefunddruckAktion(ActionEvent e) {
        this.starteBefunddruck(false, true);
    }

    private void nurEntfernteSichtbarkeitGeaendert(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        // Computed height when shown, zero when hidden.
        double height = (newValue ? Region.USE_COMPUTED_SIZE : 0);
        chkNurEntfernteBefunde.setMinHeight(height);
        chkNurEntfernteBefunde.setMaxHeight(height);
        chkNurEntfernteBefunde.setPrefHeight(height);
    }

    /**
     * A support mode change while shown rebuilds the whole screen; before the scene exists nothing
     * happens.
     */
    private void reagiereAufSupportAenderung(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        if (null != bpMain.getScene()) {
            onScreenSet();
        }
    }

    private void reagiereAufUpdateVerfuegbar(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        zeigeControl(tbUpdateVerfuegbar, newValue);
    }

    private void sucheAufLaborserver(ActionEvent e) {
        screensController.setScreen(IlabClientScreen.TREFFERLISTE);
    }

    private static void oeffneLdtViewer(ActionEvent e) {
        starteLdtViewer(null);
    }

    private void reagiereAufInhaltAenderung(ObservableValue observable, String oldValue, String newValue) {
        filterSetzen();
    }

    private void reagiereAufDatumBefundeBis(ActionEvent e) {
        filterSetzen();
    }

    private void reagiereAufDatumBefundeSeit(ActionEvent e) {
        filterSetzen();
    }

    private void reagiereAufBefundeZeitfilterAenderung(ObservableValue observable, BefundeZeitfilter oldValue, BefundeZeitfilter newValue) {
        // Zuerst die DatePicker abhängig vom Zeitfilter ein- oder ausblenden
        BefundzeitfilterSichtbareControls sichtbareControls = BefundzeitfilterSichtbareControls.erstelleVonBefundezeitfilter(newValue);
        if (sichtbareControls.befundeSeit && !vbBefundeSeit.getChildren().contains(dpBefundeSeit)) {
            dpBefundeSeit.setValue(null);
            vbBefundeSeit.getChildren().add(dpBefundeSeit);
        }
        if (sichtbareControls.befundeBis && !vbBefundeSeit.getChildren().contains(dpBefundeBis)) {
            dpBefundeBis.setValue(null);
            vbBefundeSeit.getChildren().add(dpBefundeBis);
        }
        if (!sichtbareControls.befundeSeit && vbBefundeSeit.getChildren().contains(dpBefundeSeit)) {
            vbBefundeSeit.getChildren().remove(dpBefundeSeit);
        }
        if (!sichtbareControls.befundeBis && vbBefundeSeit.getChildren().contains(dpBefundeBis)) {
            vbBefundeSeit.getChildren().remove(dpBefundeBis);
        }

        if (null != newValue) {
            setzeBefundeZeitfilterPrompt(newValue.getTyp());
        }

        // Den Filter selbst setzen
        filterSetzen();
    }

    private void reagiereAufMarkierungAenderung(ObservableValue observable, Integer oldValue, Integer newValue) {
        filterSetzen();
    }

    private void reagiereAufBefundartAenderung(ObservableValue observable, Suchparameter.Befundart oldValue, Suchparameter.Befundart newValue) {
        filterSetzen();
    }

    private void reagiereAufBefundtypAenderung(ObservableValue observable, Suchparameter.Befundtyp oldValue, Suchparameter.Befundtyp newValue) {
        filterSetzen();
    }

    private void reagiereAufTextfeldAenderung(Callable filterSetzen, ObservableValue observable, String oldValue, String newValue) {
        if (Features.isDevelop()) {
            LOG.info("text changed");
        }

        // Dropping the previous executor cancels the run scheduled by the last keystroke, so only
        // the final text triggers a load.
        if (null != executorService) {
            executorService.shutdownNow();
        }

        // A fresh single-thread executor for each text change.
        executorService = Executors.newSingleThreadScheduledExecutor();
        // Debounce of 1000 ms: typing "abc" quickly schedules filterSetzen once, one second after
        // the "c"; the executor thread only hands the callable over to the FX thread.
        executorService.schedule(() -> Platform.runLater(() -> {
            try {
                filterSetzen.call();
            } catch (Exception e) {
                LOG.error(e);
            }
        }), 1000, TimeUnit.MILLISECONDS);
    }

    private void reagiereAufEnterFilter(ActionEvent e) {
        filterSetzen();
    }

    /**
     * Ignored while a programmatic selection or focus change is under way.
     */
    private void reagiereAufFokussiertesBefundElement(ObservableValue observable, TreeItem oldValue, TreeItem newValue) {
        if (naechsteSelektionIgnorieren) {
            return;
        }

        if (newValue != null && newValue.getValue() != null) {
            waehleBefund((Befund)newValue.getValue(), null);
        }
    }

    private void passtBefundanzeigeLogoGroesseAn(ObservableValue observable, Number oldValue, Number newValue) {
        logoBefundanzeigeGroesseAnpassen();
    }

    private void passtLogoGroesseAn(ObservableValue observable, Number oldValue, Number newValue) {
        logoGroesseAnpassen();
    }

    /**
     * Only the first selected report is rendered again, and only when it is LDT, since the variant
     * applies to LDT rendering.
     */
    private void reagiereAufLayoutVariante(ObservableValue observable, LayoutVariante oldValue, LayoutVariante newValue) {

		// Aktuell ausgewählten LDT-Befund neu anzeigen
		List<Befund> befundeSelektiert = ermittleSelektierteBefunde();

		if (befundeSelektiert.isEmpty()) {
			return;
		}
		Befund befund = befundeSelektiert.get(0);
		if (null != befund && "LDT".equalsIgnoreCase(befund.getFormat())) {
			waehleBefund(befund, null);
		}
	}

    private void aktualisiereAbholenDeaktiviert(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        aktualisiereAbholenButtonStatus();
    }

	/**
	 * Which date pickers a time filter type needs: since-date and fixed-date need the from picker,
	 * a range needs both, other types and null need none.
	 */
	private static class BefundzeitfilterSichtbareControls {

		private final boolean befundeSeit;
		private final boolean befundeBis;

		public BefundzeitfilterSichtbareControls(boolean befundeSeit, boolean befundeBis) {
			this.befundeSeit = befundeSeit;
			this.befundeBis = befundeBis;
		}

		public static BefundzeitfilterSichtbareControls erstelleVonBefundezeitfilter(BefundeZeitfilter befundeZeitfilter) {
			if (null != befundeZeitfilter) {
				return erstelleVonBefundezeitfilterTyp(befundeZeitfilter.getTyp());
			}
			return erstelleVonBefundezeitfilterTyp(null);
		}

		public static BefundzeitfilterSichtbareControls erstelleVonBefundezeitfilterTyp(BefundeZeitfilter.Typ typ) {
			if (null != typ) {
				switch (typ) {
					case SEIT_DATUM:
					case DATUM_FEST:
						return new BefundzeitfilterSichtbareControls(true, false);
					case DATUM_VON_BIS:
						return new BefundzeitfilterSichtbareControls(true, true);
				}
			}

			return new BefundzeitfilterSichtbareControls(false, false);
		}
	}
}
