package de.braroria.ilabclient.javafx.ui;
import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.BefundeZeitfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.LayoutVariante;
import de.braroria.ilabclient.javafx.datenstrukturen.Suchparameter;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenCleaner;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterLaborauftragErstellen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterLaborauftragExport;
import de.braroria.ilabclient.javafx.tools.Cleaner;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterCallback;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterLaborauftragErstellen;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterLaborauftragExport;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterManager;
import de.braroria.ilabclient.javafx.tools.Features;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.web.WebView;
import javafx.util.StringConverter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Start screen controller. Most of its work happens in initialize(), which wires the filter
 * fields, the result tree, the language menu, the logo resize handling and the watch-folder
 * buttons.
 */
public class StartController implements ControlledScreen {
	private final static Logger LOG = LogManager.getLogger();
	
	/**
	 * These fields are static, so their values are shared by every instance and outlive a reload
	 * of the screen. The watch-folder settings are filled in later by the asynchronous callback
	 * and stay null until that callback runs.
	 */
	private static String sprache = null;
	private static EinstellungenDateisystemBeobachterLaborauftragErstellen.WatchFolderSettingsLaborauftragErstellen einstellungenDateisystembeobachterLaborauftragPdfErstellen = null;
	private static EinstellungenDateisystemBeobachterLaborauftragExport.WatchFolderSettingsLaborauftragExport einstellungenDateisystembeobachterLaborauftragExport = null;

	private StartControllerNachrichtenschnittstelle nachrichtenschnittstelle = null;
	private WebViewChangeListener webViewChangeListener = null;
	private IlabClient.Aktion naechsteAktion;
	private boolean keineThreadsStarten = false;
	private final BooleanProperty updateVerfuegbarProperty = new SimpleBooleanProperty(false);
	private final BooleanProperty supportProperty = new SimpleBooleanProperty(Features.isSupport());
	private final BooleanProperty abholenDeaktivierenProperty = new SimpleBooleanProperty(false);
	
	@FXML private ScrollPane scrollPaneMain;
	@FXML private BorderPane bpMain;
	@FXML private TreeTableView<Befund> tvBefundanzeige;
	
	@FXML private ResourceBundle resources;
	@FXML private TextField tfVorname;
	@FXML private TextField tfNachname;
	@FXML private TextField tfGeburtsdatum;
	@FXML private ChoiceBox<BefundeZeitfilter> cbBefundeSeit;
	@FXML private VBox vbBefundeSeit;
	@FXML private DatePicker dpBefundeSeit;
	@FXML private DatePicker dpBefundeBis;
	@FXML private CheckBox chkAuffaellig;
	@FXML private CheckBox chkNeuesteVersion;
	@FXML private CheckBox chkNurEntfernteBefunde;
	@FXML private TextField tfBenutzerfeld;
	@FXML private ChoiceBox<Suchparameter.Befundtyp> cbBefundtyp;
	@FXML private ChoiceBox<Suchparameter.Befundart> cbBefundart;
	@FXML private TextField tfConfigName;
	@FXML private ChoiceBox<Integer> cbMarkierung;
	@FXML private TextField tfAuftrag;
	@FXML private TextField tfAnforderungsID;
	@FXML private TextField tfEinsender;
	@FXML private TextField tfLanr;
	@FXML private ChoiceBox<String> cbInhalt;
	@FXML private TextField tfInhalt;
	@FXML private RadioMenuItem menueSpracheEnglisch;
	@FXML private RadioMenuItem menueSpracheDeutsch;
	@FXML private RadioMenuItem menueSpracheNiederlaendisch;
	@FXML private MenuItem menueInfo;
	@FXML private MenuItem menueAnleitung;
	@FXML private MenuItem menueHandbuch;
	@FXML private MenuItem menueVerschwiegenheit;
	@FXML private MenuItem menueFernwartung;
	@FXML private MenuItem menueSicherheitsstatement;
	@FXML private MenuItem menueDatenschutz;
	@FXML private Button btnAbholen;
	@FXML private ChoiceBox<Config> cbAuswahl;
	
	@FXML private Pane paneLogo;
	@FXML private WebView wvBefund;
	@FXML private HBox hbLogoBefundanzeige;

	@FXML private ChoiceBox<LayoutVariante> cbXSL;

	@FXML private MenuButton mbErweitertesMenue;
	
	@FXML
	void initialize() {
		// The message interface is created only once per controller instance. If initialize() runs
		// a second time, the existing one is kept.
		if (null == nachrichtenschnittstelle) {
			nachrichtenschnittstelle = new StartControllerNachrichtenschnittstelle(this);
		}

		// An invisible placeholder root holds the results. Because setShowRoot(false) is used,
		// every real result has to be added as a child of this item, never set as the root.
		Befund befundRoot = new Befund();
		TreeItem<Befund> tiRoot = new TreeItem<>(befundRoot);
		tiRoot.setExpanded(true);
		tvBefundanzeige.setRoot(tiRoot);
		tvBefundanzeige.setShowRoot(false);
		tvBefundanzeige.setColumnResizePolicy(TreeTableView.UNCONSTRAINED_RESIZE_POLICY);

		btnAbholen.setGraphic(erstelleImageViewFuerIcon("download"));
		mbErweitertesMenue.setGraphic(erstelleImageViewFuerIcon("einstellungen"));
		
		menueInfo.setText(MessageFormat.format(resources.getString("menue.hilfe.info"), IlabClient.getClientName()));
		setzeDokumentationMenueeintrag(menueAnleitung, "anleitung", resources.getString("menue.hilfe.anleitung"));
		setzeDokumentationMenueeintrag(menueHandbuch, "handbuch", resources.getString("menue.hilfe.handbuch"));
		setzeDokumentationMenueeintrag(menueVerschwiegenheit, "verschwiegenheit", resources.getString("menue.hilfe.verschwiegenheit"));
		setzeDokumentationMenueeintrag(menueFernwartung, "fernwartung", resources.getString("menue.hilfe.fernwartung"));
		setzeDokumentationMenueeintrag(menueSicherheitsstatement, "sicherheitsstatement", resources.getString("menue.hilfe.sicherheitsstatement"));
		setzeDokumentationMenueeintrag(menueDatenschutz, "datenschutz", resources.getString("menue.hilfe.datenschutz"));
		
		abholenDeaktivierenProperty.addListener((observable, oldValue, newValue) -> {
			aktualisiereAbholenDeaktiviert(observable, oldValue, newValue);	
		});
			
		// The pending action is read once at startup. For ABHOLEN, the flag below stops background
		// threads from being started elsewhere.
		naechsteAktion = IlabClient.getInstance().getNaechsteAktion();
		if (naechsteAktion == IlabClient.Aktion.ABHOLEN) {
			// Bei der Aktion Abholen werden keine Threads gestartet.
			keineThreadsStarten = true;
		}

		// Only de, en and nl select a language menu item. With any other locale, no radio item is
		// selected, but the language code is still stored in sprache.
		Locale locale = resources.getLocale();
		if (locale.getLanguage().equals(new Locale("de").getLanguage())) {
			menueSpracheDeutsch.setSelected(true);			
		} else if (locale.getLanguage().equals(new Locale("en").getLanguage())) {
			menueSpracheEnglisch.setSelected(true);			
		} else if (locale.getLanguage().equals(new Locale("nl").getLanguage())) {
			menueSpracheNiederlaendisch.setSelected(true);						
		}
		sprache = resources.getLocale().getLanguage();
		
		cbXSL.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
			reagiereAufLayoutVariante(observable, oldValue, newValue);
		});

		cbBefundeSeit.setItems(FXCollections.observableArrayList(BefundeZeitfilter.erstelleListe()));
		// The last entry of the time-filter list is the initial default. The date pickers are
		// removed right away when that filter does not use them, so the first layout already
		// matches the selection. The listener that handles later changes is added further down, so
		// this initial selection does not trigger a filter run.
		cbBefundeSeit.getSelectionModel().selectLast();

		BefundeZeitfilter befundeZeitfilter = cbBefundeSeit.getSelectionModel().getSelectedItem();
		if (null != befundeZeitfilter) {
			BefundeZeitfilter.Typ befundeZeitfilterTyp = befundeZeitfilter.getTyp();
			BefundzeitfilterSichtbareControls sichtbareControls = BefundzeitfilterSichtbareControls.erstelleVonBefundezeitfilterTyp(befundeZeitfilterTyp);
			// The contains() check makes the removal safe to repeat. It does nothing if the picker
			// is already gone.
			if ((false == sichtbareControls.befundeSeit) && (vbBefundeSeit.getChildren().contains(dpBefundeSeit))) {
				vbBefundeSeit.getChildren().remove(dpBefundeSeit);
			}
			if ((false == sichtbareControls.befundeBis) && (vbBefundeSeit.getChildren().contains(dpBefundeBis))) {
				vbBefundeSeit.getChildren().remove(dpBefundeBis);
			}
			setzeBefundeZeitfilterPrompt(befundeZeitfilterTyp);
		}
		
		// Both converters only display items. fromString returns null because these choice boxes
		// are never edited as text.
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
		
		ChangeListener<Number> resizeListener = (observable, oldValue, newValue) -> {
			passtLogoGroesseAn(observable, oldValue, newValue);
		};
		ChangeListener<Number> resizeListenerLogoBefundanzeige = (observable, oldValue, newValue) -> {
			passtBefundanzeigeLogoGroesseAn(observable, oldValue, newValue);
		};
		// Each resize listener is registered on both width and height. Either dimension changing
		// rescales the logo.
		paneLogo.setBackground(new Background(new BackgroundFill(Color.WHITE, null, null)));
		hbLogoBefundanzeige.setBackground(new Background(new BackgroundFill(Color.WHITE, null, null)));
		paneLogo.widthProperty().addListener(resizeListener);
		paneLogo.heightProperty().addListener(resizeListener);
		hbLogoBefundanzeige.widthProperty().addListener(resizeListenerLogoBefundanzeige);
		hbLogoBefundanzeige.heightProperty().addListener(resizeListenerLogoBefundanzeige);

		tvBefundanzeige.getFocusModel()
				.focusedItemProperty()
				.addListener((observable, oldValue, newValue) -> {
					reagiereAufFokussiertesBefundElement(observable, oldValue, newValue);
				});
		// Any previous load-state listener is detached before a new one is attached. This keeps
		// repeated initialization from stacking several listeners on the same WebView engine.
		if (webViewChangeListener != null) {
			wvBefund.getEngine().getLoadWorker().stateProperty().removeListener(webViewChangeListener);
		}
		webViewChangeListener = new WebViewChangeListener(wvBefund);
		wvBefund.getEngine().getLoadWorker().stateProperty().addListener(webViewChangeListener);

		// Any Befundliste load still running is interrupted before new filters are applied.
		// Otherwise an outdated result list could finish loading after the newer one.
		Callable<Void> filterSetzen = () -> {
			// Laufendes Laden der Befundliste unterbrechen
			Datastore.getInstance().unterbrecheLadeBefundliste();

			filterSetzen();
			return null;
		};
		EventHandler<ActionEvent> eventHandlerFilterSetzen = e -> reagiereAufEnterFilter(e);
		// All text fields share one change listener and one Enter handler. A new filter field must
		// be registered in both lists below, or it will not trigger filtering.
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
		// tfInhalt already got this handler above. setOnAction replaces the previous handler
		// rather than adding another, so this second call has no extra effect.
		tfInhalt.setOnAction(eventHandlerFilterSetzen);

		erstelleAutoCompletionBinding(tfNachname);
		erstelleAutoCompletionBinding(tfVorname);
		erstelleAutoCompletionBinding(tfGeburtsdatum);
		erstelleAutoCompletionBinding(tfConfigName);
		erstelleAutoCompletionBinding(tfEinsender);
		erstelleAutoCompletionBinding(tfLanr);

		bpMain.setCenter(scrollPaneMain);

		// The developer menu is built only when the develop feature is on. It is attached to the
		// extended menu once, inside the first block, and the second block only adds an item to
		// it.
		if (Features.isDevelop()) {
			Menu entwicklermenue = new Menu("Entwicklermenü");
			
			{
				MenuItem miLdtViewer = new MenuItem("LDT-Viewer");
				miLdtViewer.setOnAction(e -> oeffneLdtViewer(e));
				entwicklermenue.getItems().add(miLdtViewer);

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
		// The listener is registered before the explicit set. This runs the handler if the value
		// changed since the property was constructed; if the value is unchanged, no change event
		// fires.
		supportProperty.addListener((observable, oldValue, newValue) -> {
			reagiereAufSupportAenderung(observable, oldValue, newValue);
		});
		supportProperty.set(Features.isSupport());
		
		// replaceListener is used here instead of an additive call. This avoids registering
		// another support listener each time the screen is initialized.
		Features.support()
			.replaceListener(e -> {
				supportProperty.set((Boolean)e.getNewValue());
			});

		// Dateisystembeobachter nur ohne Master-Slave-Betrieb oder auf dem Master auswerten.
		if (Datastore.isMasterSlaveAktiv() == false || Datastore.isMaster() == true) {
			// The callback fires once the watchers are known, or reports a timeout after 30000 ms,
			// which is 30 seconds. On timeout, only an error is logged and the static settings
			// stay unchanged.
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
							// Only the first configured watch folder is used, through get(0). An
							// empty watchFolders list would throw IndexOutOfBoundsException inside
							// the callback.
							einstellungenDateisystembeobachterLaborauftragPdfErstellen = dateisystemBeobachter.getEinstellungenLaborauftragErstellen().watchFolders.get(0);
						}

						if (pfadBeobachter.getDateisystemBeobachter() instanceof DateisystemBeobachterLaborauftragExport) {
							DateisystemBeobachterLaborauftragExport dateisystemBeobachter = (DateisystemBeobachterLaborauftragExport) pfadBeobachter.getDateisystemBeobachter();
							einstellungenDateisystembeobachterLaborauftragExport = dateisystemBeobachter.getEinstellungenLaborauftragExport().watchFolders.get(0);
						}
					}

					// The buttons are refreshed after the loop, so they reflect every watcher type
					// that was found, including when neither type was present.
					StartController.this.zeigeButtonsLaborauftrag();
					StartController.this.zeigeButtonsLaborauftragExport();
				}
			}, 30000L);
		}

		// The cleanup thread starts only when cleanup settings exist. It is started on every
		// initialize() call, regardless of keineThreadsStarten.
		EinstellungenCleaner cleanerEinstellungen = Datastore.getEinstellungenLokal().getCleanup();
		if (null != cleanerEinstellungen) {
			Cleaner cleaner = new Cleaner(cleanerEinstellungen);
			cleaner.starteThread();
		}
		
	}

}
