package de.braroria.ilabclient.javafx.ui;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.datenstrukturen.Abrufprotokoll;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.BefundeZeitfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.Befundfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.LayoutVariante;
import de.braroria.ilabclient.javafx.datenstrukturen.Suchparameter;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenAnsichtSpalte;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterLaborauftragErstellen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterLaborauftragExport;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterManager;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ScheduledExecutorService;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.concurrent.ScheduledService;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.SplitMenuButton;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToolBar;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.web.WebView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StartController implements ControlledScreen {
  /**
   * Upper bound on the number of Befund entries; the companion value below is exactly half of it.
   */
  public static final int ANZAHL_BEFUNDE_MAX = 2000;
  public static final int ANZAHL_BEFUNDE_VIELE = 1000;

  private static final Logger LOG = LogManager.getLogger();

  /**
   * Static, so these settings are shared by every StartController instance in the JVM rather than
   * held per screen.
   */
  private static boolean laeuftAlsDienst = false;
  private static String sprache = null;
  private static List<DateisystemBeobachterManager.DateisystemBeobachterTyp> dateisystemBeobachterTypenManuell = null;
  private static EinstellungenDateisystemBeobachterLaborauftragErstellen.WatchFolderSettingsLaborauftragErstellen einstellungenDateisystembeobachterLaborauftragPdfErstellen = null;
  private static EinstellungenDateisystemBeobachterLaborauftragExport.WatchFolderSettingsLaborauftragExport einstellungenDateisystembeobachterLaborauftragExport = null;
  /**
   * Base names of the bundled PDF documents, each opened from the folder named by
   * ORDNER_DOKUMENTATION.
   */
  private static final String PDF_ANLEITUNG = "anleitung";
  private static final String PDF_HANDBUCH = "handbuch";
  private static final String PDF_VERSCHWIEGENHEIT = "verschwiegenheit";
  private static final String PDF_FERNWARTUNG = "fernwartung";
  private static final String PDF_SICHERHEITSSTATEMENT = "sicherheitsstatement";
  private static final String PDF_DATENSCHUTZ = "datenschutz";
  private static final String ORDNER_DOKUMENTATION = "Dokumentation";
  /**
   * Glyph size and inner padding for the status column; widening the glyph without raising the
   * padding crowds the cell.
   */
  private static final double STATUSSPALTE_GLYPHFONT_SIZE = 14.0d;
  private static final double STATUSSPALTE_INNENABSTAND = 4.0d;
  /**
   * These paths are relative, so they resolve against the working directory of the started
   * process, not against this class.
   */
  private static final String MAC_PFAD_ICON = "../../Resources/client.icns";
  private static final String MAC_PFAD_ICON_MASTER = "../../Resources/master.icns";
  private ScreensController screensController;
  private StartControllerNachrichtenschnittstelle nachrichtenschnittstelle = null;
  private PDFAnzeigeController pdfAnzeigeController = null;
  private WebViewChangeListener webViewChangeListener = null;
  private ClientEinstellungen client;
  /**
   * Keyed by Befund GUID; a second Befund with the same GUID replaces the first.
   */
  private final Map<String, Befund> guidBefundMap = new HashMap<>();
  /**
   * Starts as true, so listeners are treated as switched off until this flag is cleared.
   */
  private boolean listenerDeaktiviert = true;
  private double logoBreite;
  private double logoHoehe;
  private IlabClient.Aktion naechsteAktion;
  private boolean keineThreadsStarten = false;
  private boolean naechsteSelektionIgnorieren = false;
  private boolean statusMarkierungVorhanden = false;
  private boolean statusNachforderungVorhanden = false;
  private boolean statusValidierungVorhanden = false;
  private ScheduledExecutorService executorService;
  private boolean eingeschraenkteAnsichtAktiv = false;
  private String configVorauswahlAutomatischGesetzt = "";
  private Befundfilter befundfilterNormaleAnsicht = new Befundfilter();
  private Befundfilter befundfilterNormaleAnsichtVoreinstellung = new Befundfilter();
  private Befundfilter befundfilterEingeschraenkteAnsicht = new Befundfilter();
  private Befundfilter befundfilterEingeschraenkteAnsichtVoreinstellung = new Befundfilter();
  private Thread verzoegerteStatusAnfrageThread = null;
  private final Map<TextField, List<String>> textFieldAutoCompletionMap = new HashMap<>();
  /**
   * LinkedHashMap keeps insertion order, so iterating restores the columns in the order they were
   * first registered.
   */
  private final Map<String, Map.Entry<ClientEinstellungenAnsichtSpalte, TreeTableColumn<Befund, ?>>> spaltenOriginalMap = new LinkedHashMap<>();
  private final BooleanProperty updateVerfuegbarProperty = new SimpleBooleanProperty(false);
  /**
   * Read from Features once when the controller is built; later changes there are not picked up
   * unless the property is set again.
   */
  private final BooleanProperty supportProperty = new SimpleBooleanProperty(Features.isSupport());
  private final BooleanProperty abholenDeaktivierenProperty = new SimpleBooleanProperty(false);
  /**
   * These buttons are built in code rather than injected from FXML, so they exist before
   * initialization and are never null.
   */
  private final Button btnLaborauftrag = new Button();
  private final Button btnLaborauftragDrucken = new Button();
  private final Button btnLaborauftragExport = new Button();
  /**
   * Die GUID des Befunds, welcher gerade in der Detailansicht fokussiert ist.
   */
  private String guidFokussiert = null;
  private final Map<String, Abrufprotokoll> abrufProtokolleMap = new HashMap<>();
  private AnsichtEinstellungenSpeichernService ansichtEinstellungenSpeichernService;
  /**
   * Shared layout manager obtained through getInstance, not owned by this controller.
   */
  private final IlabClientLayoutverwaltung layoutverwaltung = IlabClientLayoutverwaltung.getInstance();
  private static final Color FARBE_GLYPH_DEFAULT = Color.GRAY;
  private static final Color FARBE_GLYPH_HOVER = Color.BLACK;
  @FXML
  private HBox hbToolbar;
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
  @FXML
  private TreeTableColumn<Befund, String> tcGrenzwertindikator;
  @FXML
  private TreeTableColumn<Befund, String> tcPap;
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
   * FXMLLoader injects the bundle passed to the loader into a field named exactly "resources";
   * renaming it leaves it null.
   */
  @FXML
  private ResourceBundle resources;
  @FXML
  private VBox vbEingeschraenkteAnsicht;
  @FXML
  private Label lblEingeschraenkteAnsicht;
  @FXML
  private Button btnEingeschraenkteAnsichtEntfernen;
  @FXML
  private TextField tfVorname;
  @FXML
  private TextField tfNachname;
  @FXML
  private TextField tfGeburtsdatum;
  @FXML
  private ChoiceBox<BefundeZeitfilter> cbBefundeSeit;
  @FXML
  private VBox vbBefundeSeit;
  @FXML
  private DatePicker dpBefundeSeit;
  @FXML
  private DatePicker dpBefundeBis;
  @FXML
  private CheckBox chkAuffaellig;
  @FXML
  private CheckBox chkNeuesteVersion;
  @FXML
  private CheckBox chkNurEntfernteBefunde;
  @FXML
  private TitledPane tpErweitert;
  @FXML
  private VBox vbErweitert;
  @FXML
  private VBox vbBenutzerfeld;
  @FXML
  private Label lblBenutzerfeld;
  @FXML
  private TextField tfBenutzerfeld;
  @FXML
  private ChoiceBox<Suchparameter.Befundtyp> cbBefundtyp;
  @FXML
  private ChoiceBox<Suchparameter.Befundart> cbBefundart;
  @FXML
  private TextField tfConfigName;
  @FXML
  private ChoiceBox<Integer> cbMarkierung;
  @FXML
  private TextField tfAuftrag;
  @FXML
  private TextField tfAnforderungsID;
  @FXML
  private TextField tfEinsender;
  @FXML
  private TextField tfLanr;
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
  @FXML
  private ChoiceBox<String> cbInhalt;
  @FXML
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
  @FXML
  private BorderPane bpSucheAktiv;
  @FXML
  private StackPane spBefundanzeigeLogo;
  @FXML
  private WebView wvBefund;
  @FXML
  private HBox hbLogoBefundanzeige;
  @FXML
  private ImageView ivLogoBefundanzeige;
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
  @FXML
  private ToolBar tbUpdateVerfuegbar;
  @FXML
  private MenuItem miSupportmodus;
  @FXML
  private SplitPane spBefundanzeige;

  /**
   * Periodic background saver for view settings: every cycle checks a dirty flag and only writes
   * when something was changed since the last run.
   */
  private final class AnsichtEinstellungenSpeichernService extends ScheduledService<Void> {
    /**
     * Dirty flag set by callers and cleared after each successful save; while it stays false each
     * scheduled run does nothing.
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
      return new Task<Void>() {
        @Override
        protected Void call() {
          // Nur speichern, wenn seit dem letzten Lauf etwas geändert wurde
          if (eigenschaftenGeaendert) {
            ansichtEinstellungenSpeichern();
            // Reset only after saving, so a save that throws leaves the flag set and the next
            // cycle tries again.
            eigenschaftenGeaendert = false;
          }
          return null;
        }
      };
    }
  }

  /**
   * Per-row value shown in the status column, combining the numeric status with the follow-up
   * request and validation flags.
   */
  private final class EintragStatus {
    /**
     * Boxed Integer, so the status can be null when no value is set.
     */
    private Integer status;
    private boolean nachforderungenVorhanden;
    private boolean hatValidierung;
    private boolean istValidiert;
    private boolean istUnvalidiert;
  }
}
