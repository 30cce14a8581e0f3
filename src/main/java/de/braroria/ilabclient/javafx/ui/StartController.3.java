package de.braroria.ilabclient.javafx.ui;
import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.customization.CustomizationHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.BefundeZeitfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.Befundfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.LayoutVariante;
import de.braroria.ilabclient.javafx.datenstrukturen.Suchparameter;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenAnsichtSpalte;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenLokalBefundlisteBenutzerfeld;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.StatusAnfrageNachricht;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabcommon.tools.CommonHelpers;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.SplitMenuButton;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.util.StringConverter;

/**
 * Controller of the start screen: the report list, search filters, toolbars, menus and background
 * threads. Nearly all setup runs in onScreenSet, not in the constructor, because the FXML fields
 * and the scene are only available once the screen is shown.
 */
public class StartController implements ControlledScreen {

	private StartControllerNachrichtenschnittstelle nachrichtenschnittstelle = null;

	private ClientEinstellungen client;

	/**
	 * Starts out true so that listeners fired while the controls are being filled do not react as
	 * if the user had made a change. It only becomes false in the runLater block at the end of
	 * onScreenSet, after the filters have been reset.
	 */
	private boolean listenerDeaktiviert = true;

	/**
	 * When true, onScreenSet starts no fetch, update or status threads and never clears
	 * listenerDeaktiviert, so the listeners guarded by it stay inactive.
	 */
	private boolean keineThreadsStarten = false;

	private boolean eingeschraenkteAnsichtAktiv = false;

	private Befundfilter befundfilterNormaleAnsicht = new Befundfilter();

	private Befundfilter befundfilterNormaleAnsichtVoreinstellung = new Befundfilter();

	private Befundfilter befundfilterEingeschraenkteAnsicht = new Befundfilter();

	private Befundfilter befundfilterEingeschraenkteAnsichtVoreinstellung = new Befundfilter();

	private Thread verzoegerteStatusAnfrageThread = null;

	private final Map<TextField, List<String>> textFieldAutoCompletionMap = new HashMap<>();

	private final BooleanProperty supportProperty = new SimpleBooleanProperty(Features.isSupport());

	private final Button btnLaborauftrag = new Button();

	private final Button btnLaborauftragDrucken = new Button();

	private final Button btnLaborauftragExport = new Button();

	@FXML
	private HBox hbToolbar;

	@FXML
	private ToolBar tbMitte;

	@FXML
	private BorderPane bpMain;

	@FXML
	private TreeTableView<Befund> tvBefundanzeige;

	@FXML
	private TreeTableColumn<Befund, String> tcGeburtsdatum;

	@FXML
	private TreeTableColumn<Befund, String> tcPap;

	@FXML
	private TreeTableColumn<Befund, String> tcBenutzerfeld;

	@FXML
	private ResourceBundle resources;

	@FXML
	private CheckBox chkNurEntfernteBefunde;

	@FXML
	private VBox vbBenutzerfeld;

	@FXML
	private Label lblBenutzerfeld;

	@FXML
	private ChoiceBox<Suchparameter.Befundtyp> cbBefundtyp;

	@FXML
	private ChoiceBox<Suchparameter.Befundart> cbBefundart;

	@FXML
	private TextField tfConfigName;

	@FXML
	private ChoiceBox<Integer> cbMarkierung;

	@FXML
	private Label lblSeitenzahl;

	@FXML
	private SplitMenuButton mbBefunddruck;

	@FXML
	private MenuItem miBefundSofortdruck;

	@FXML
	private SplitMenuButton mbLaborPdf;

	@FXML
	private Button btnDevImportieren;

	@FXML
	private Button btnDevArchivLeeren;

	@FXML
	private Button btnDevDemodatenGenerieren;

	@FXML
	private ChoiceBox<String> cbInhalt;

	@FXML
	private SeparatorMenuItem menueSeparatorSprache;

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
	private Menu menueSicherheit;

	@FXML
	private Button btnAbholen;

	@FXML
	private Label lblAbruf;

	@FXML
	private ChoiceBox<Config> cbAuswahl;

	@FXML
	private StackPane spSuche;

	@FXML
	private BorderPane bpSucheAktiv;

	@FXML
	private ChoiceBox<LayoutVariante> cbXSL;

	@FXML
	private ToolBar tbUpdateVerfuegbar;

	@FXML
	private SplitPane spBefundanzeige;

	/**
	 * Maps each column id to its default settings and its column object, in the order of the FXML
	 * layout. Saved column settings are resolved by id through this map, so an id that is not in
	 * it is simply dropped.
	 */
	private final Map<String, Map.Entry<ClientEinstellungenAnsichtSpalte, TreeTableColumn<Befund, ?>>> spaltenOriginalMap = new LinkedHashMap<>();

	private final BooleanProperty updateVerfuegbarProperty = new SimpleBooleanProperty(false);

	@Override
	public void onScreenSet() {
		initialisiereFeatures();

		aktualisiereAbholenButtonStatus();

		Main.getInstance().aktualisiereTitel();

		btnLaborauftrag.setText(resources.getString("button.laborauftrag"));
		btnLaborauftragDrucken.setText("Laborauftrag drucken");
		btnLaborauftragExport.setText(resources.getString("button.laborauftragExport"));

		nachrichtenschnittstelle.ermittleDateisystemBeobachterTypenManuell();

		lblSeitenzahl.setText("");

		// The listener is added before the bind so that the change caused by the bind already
		// reaches it.
		chkNurEntfernteBefunde.visibleProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> nurEntfernteSichtbarkeitGeaendert(observable,
				oldValue, newValue));
		chkNurEntfernteBefunde.visibleProperty().bind(supportProperty);

		List<String> confignamen = new ArrayList<>();

		// Collects each config name only once for the autocompletion of tfConfigName. Configs
		// without a name are skipped.
		for (Config config : Datastore.getInstance().getAllConfigs(Datastore.getInstance().getUser())) {
			if (config.getConfigname() != null && !confignamen.contains(config.getConfigname())) {
				confignamen.add(config.getConfigname());
			}
		}

		textFieldAutoCompletionMap.put(tfConfigName, confignamen);

		mbBefunddruck.setOnAction(event -> mbBefunddruckAktion((ActionEvent) event));
		miBefundSofortdruck.setOnAction(event -> miBefundSofortdruckAktion((ActionEvent) event));
		miBefundSofortdruck.setText(PDFAnzeigeController.erstelleLabelSofortdruck());
		mbLaborPdf.setOnAction(event -> mbLaborPdfAktion((ActionEvent) event));
		aktualisiereMenuButtonPfeil(mbLaborPdf);

		zeigeControl(mbLaborPdf, pruefeObAbrufLaborPdfVerfuegbar());
		zeigeControl(hbToolbar, !Features.isTablet());

		if (Features.isTablet()) {
			zeigeSuche(false);

			if (!spBefundanzeige.getStyleClass().contains("tablet")) {
				spBefundanzeige.getStyleClass().add("tablet");
			}
		} else {
			zeigeSuche(!Datastore.getInstance().getClient().getEinstellungen().getSucheAusblenden());
		}

		// The minimum width of the birth date column is measured on a sample date in the default
		// font plus 10 pixels of padding, so a full date never gets cut off.
		Text textGeb = new Text("01.01.0001");
		tcGeburtsdatum.setMinWidth(textGeb.getLayoutBounds().getWidth() + 10);

		// Turned off again here because onScreenSet can run more than once, and the changes made
		// below must not count as user actions.
		listenerDeaktiviert = true;
		spSuche.getChildren().remove(bpSucheAktiv);
		zeigeControl(tbUpdateVerfuegbar, updateVerfuegbarProperty.get());

		eingeschraenkteAnsichtAktiv = false;
		aktualisiereAnzeigeEingeschraenkteAnsicht();

		bpMain.getScene().setOnKeyReleased(event -> bpMainTasteLosgelassen((KeyEvent) event));

		setzeTextAutomatischerAbruf(null);
		// Started only once per call. Whether a second call starts the threads again is left to
		// IlabClient.
		if (!keineThreadsStarten) {
			IlabClient.getInstance().starteAutomatischenAbrufThread();
			IlabClient.getInstance().starteAutomatischenVorschauAbrufThread();
			IlabClient.getInstance().starteAutomatischenDatenupdateThread();
			IlabClient.getInstance().starteAutomatischenUpdatesucheThread();
		}

		ObservableList<LayoutVariante> xsls = findeXSLs(false, layoutverwaltung);
		cbXSL.setItems(xsls);

		if (!xsls.isEmpty()) {
			cbXSL.getSelectionModel().select(0);
		}

		zeigeControl(cbXSL, !xsls.isEmpty());

		User user = Datastore.getInstance().getUser();

		// Falls back to default settings when none are stored, so the client.get... calls below
		// never see null.
		client = Datastore.getInstance().getClient().getEinstellungen();
		if (client == null) {
			client = new ClientEinstellungen();
		}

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
		befundfilterEingeschraenkteAnsichtVoreinstellung.setNurAktuelleVersion(false);
		
		befundfilterEingeschraenkteAnsichtVoreinstellung.setConfigs(Datastore.getInstance().getAllConfigs(Datastore.getInstance().getUser()));
		
		// A deep copy, so that changes to the active filter leave the preset untouched; resetting
		// the filters goes back to the preset.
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
		befundfilterNormaleAnsichtVoreinstellung.setAnzahlErgebnisseMaximal(2000);

		befundfilterNormaleAnsichtVoreinstellung.setConfigs(Datastore.getInstance().getAllConfigs(Datastore.getInstance().getUser()));
		befundfilterNormaleAnsicht = (Befundfilter) CommonHelpers.kopiereObjekt(befundfilterNormaleAnsichtVoreinstellung);

		// Records the layout defaults before any saved settings are applied.
		// spaltenZuruecksetzenAktion relies on this snapshot, so this loop must stay ahead of the
		// code that reorders the columns.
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

		// An empty saved list means the layout has never been stored, so the else branch keeps the
		// FXML order. Otherwise the saved order, visibility and width are used.
		if (!spaltenGespeichert.isEmpty()) {
			ObservableList<TreeTableColumn<Befund, ?>> spaltenNeu = FXCollections.observableArrayList();

			for (ClientEinstellungenAnsichtSpalte spalte : spaltenGespeichert) {
				Map.Entry<ClientEinstellungenAnsichtSpalte, TreeTableColumn<Befund, ?>> entry = spaltenOriginalMap.get(spalte.getId());
				// Gespeicherte Spalten, die es nicht mehr gibt, werden uebergangen
				TreeTableColumn<Befund, ?> ttcSpalte = entry != null ? entry.getValue() : null;

				// The PAP and user field columns are restored only when their feature is available
				// at the moment. If it is not, the column is left out of the new list completely.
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
				// Columns added after the settings were saved are placed at the end. PAP and the
				// user field are left out here because the next steps insert them at a fixed
				// position behind the limit indicator.
				if (ttc != null && !spaltenNeu.contains(ttc) && !ttc.equals(tcPap) && !ttc.equals(tcBenutzerfeld)) {
					spaltenNeu.add(ttc);
				}
			}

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
			// The column list is replaced in one step. The listener on the column list is added
			// only afterwards, so this reordering does not trigger a save.
			tvBefundanzeige.getColumns().setAll(spaltenNeu);
		} else {
			// Keine Spalten gespeichert, nur schon bei defaultmaessig ausgeblendete Spalten anpassen
			for (TreeTableColumn<Befund, ?> ttc : tvBefundanzeige.getColumns()) {
				if (CustomizationHelper.getCustomization().getSpaltenAusgeblendetVorgabe().contains(ttc.getId())) {
					ttc.setVisible(false);
				}
			}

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

		double aufteilung = Datastore.getInstance().getClient().getEinstellungen().getAnsicht().getAufteilungBefundlisteBefund();

		// The saved value is a divider position for setDividerPositions; 0.3, for example, gives
		// the report list 30 percent of the width.
		spBefundanzeige.setDividerPositions(aufteilung);

		ChangeListener<Number> clAnsichtEinstellungenSpeichernNumber = (observable, oldValue, newValue) -> ansichtTrennerOderBreiteGeaendert(
				observable,
				oldValue,
				newValue);

		ChangeListener<Boolean> clAnsichtEinstellungenSpeichernBoolean = (observable, oldValue, newValue) -> ansichtSichtbarkeitGeaendert(
				observable,
				oldValue,
				newValue);

		// These listeners are attached only after the saved layout has been applied, so restoring
		// widths and visibility does not write the settings back at once.
		spBefundanzeige.getDividers().get(0).positionProperty().addListener(clAnsichtEinstellungenSpeichernNumber);

		// Only the columns present at this point get the listeners. A column removed above, such
		// as PAP, is not watched.
		for (TreeTableColumn<Befund, ?> ttc : tvBefundanzeige.getColumns()) {
			ttc.widthProperty().addListener(clAnsichtEinstellungenSpeichernNumber);
			ttc.visibleProperty().addListener(clAnsichtEinstellungenSpeichernBoolean);
		}

		tvBefundanzeige.getColumns().addListener((ListChangeListener<TreeTableColumn<Befund, ?>>) c -> ansichtEinstellungenVerzoegertSpeichern());

		// A single shared context menu on every header, used to go back to the snapshot in
		// spaltenOriginalMap.
		ContextMenu cmHeader = new ContextMenu();
		MenuItem miZuruecksetzen = new MenuItem(resources.getString("befundanzeige.tabelle.spalten.zuruecksetzen"));
		miZuruecksetzen.setOnAction(event -> spaltenZuruecksetzenAktion((ActionEvent) event));

		cmHeader.getItems().add(miZuruecksetzen);

		for (TreeTableColumn<Befund, ?> ttc : tvBefundanzeige.getColumns()) {
			ttc.setContextMenu(cmHeader);
		}

		aktiviereControlsFuerConfig(Datastore.getInstance().getSelectedConfig() != null);

		cbAuswahl.getItems().clear();
		cbAuswahl.getItems().addAll(Datastore.getInstance().getAllConfigs(user));
		if (!cbAuswahl.getItems().isEmpty()) {
			Config configAusgewaehlt = Datastore.getInstance().getSelectedConfig();

			// The stored selection may be a different instance than the ones in the list. In that
			// case a config with the same user and config name is selected instead. If nothing
			// matches, nothing is selected.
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
		// The selection listener is added after the initial value has been set, so the
		// preselection does not count as a user change of the config.
		cbAuswahl.getSelectionModel().selectedItemProperty().addListener(
				(ChangeListener<? super Config>) (observable, oldValue, newValue) -> configAuswahlGeaendert(observable, oldValue, newValue));

		menueKonfiguration.visibleProperty().bind(erstelleBindingMasterOderSupport());
		menueSicherheit.visibleProperty().bind(erstelleBindingMasterOderSupport());
		menueOptionen.visibleProperty().bind(erstelleBindingMasterOderSupport());
		
		menueSeparatorBenutzer.visibleProperty().bind(erstelleBindingMasterOderSupport());
		menueBenutzer.visibleProperty().bind(erstelleBindingMasterOderSupport());
		
		menueSeparatorSprache.visibleProperty().bind(erstelleBindingMasterOderSupport());

		menueBenutzerPasswortAendern.setDisable(!BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.EIGENES_KENNWORT_AENDERN));
		menueKonfiguration.setDisable(!BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.LABORANMELDUNGEN_ANSEHEN));
		menueLaborkennwortAendern.setDisable(!BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.VERWALTUNG));
		menueSchluesselUebertragen.setDisable(!BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.VERWALTUNG));

		aktualisiereAbholenButtonStatus();

		// The config choice stays enabled if either fetching is possible or the user may search
		// reports. lblAbruf follows its state.
		cbAuswahl.setDisable(btnAbholen.isDisable() && !BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.BEFUNDE_SUCHEN));
		lblAbruf.setDisable(cbAuswahl.isDisable());
		menueAbrufprotokoll.setDisable(!BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.PROTOKOLL_ANSEHEN));
		menueDatenupdates.setDisable(!BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.PROTOKOLL_ANSEHEN));
		menueBenutzerVerwalten.setDisable(!BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.VERWALTUNG));
		menueOptionen.setDisable(!BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.OPTIONEN_ANSEHEN));

		menueDemoschluesselUebertragen.visibleProperty().bind(Bindings.or(supportProperty, new SimpleBooleanProperty(Features.isDevelop())));

		// The lab order can only be created when a config is selected and the client is not in
		// search-only mode.
		if (Features.isNurSuchen() || cbAuswahl.getSelectionModel().getSelectedItem() == null) {
			btnLaborauftrag.setDisable(true);
		}
		btnAbholen.setVisible(pruefeObAbholenButtonSichtbarSeinSoll());

		if (!Features.isDevelop()) {
			zeigeControl(btnDevArchivLeeren, false);
			zeigeControl(btnDevDemodatenGenerieren, false);
		}

		btnDevImportieren.setTextFill(Features.isSupport() ? Color.BLACK : Color.RED);
		zeigeControl(btnDevImportieren, Features.isDevelop() || Features.isSupport());
		zeigeControl(vbBenutzerfeld, pruefeObBenutzerfeldVerfuegbar());

		// Label und Spaltenueberschrift fuer Benutzerfeld setzen (oder auch nicht)
		final EinstellungenLokalBefundlisteBenutzerfeld einstellungenBenutzerfeld = ermittleEinstellungenBenutzerfeld();
		if (((null != einstellungenBenutzerfeld) && (null != einstellungenBenutzerfeld.getTitle()))) {
			String titel = einstellungenBenutzerfeld.getTitle();
			if (!CommonHelpers.istNullOderLeer(titel)) {
				lblBenutzerfeld.setText(titel);
				tcBenutzerfeld.setText(titel);
			}
		}

		ObservableList<Suchparameter.Befundtyp> befundtypen = FXCollections.observableArrayList(Suchparameter.holeBefundtypen());
		cbBefundtyp.setItems(befundtypen);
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

		cbMarkierung.getItems().clear();
		// -1 stands for all markings, 0 for none, and 1 to 8 for the marking categories. Values
		// outside this range have no label.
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
		mbBefunddruck.setDisable(true);
		mbLaborPdf.setDisable(true);

		ObservableList<String> sucheInhaltListe = FXCollections.observableArrayList();
		// These entries are resource keys. The converter turns them into display text, and the
		// first entry, free text, is the default.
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

		fuelleMenuButtonLabor();
		fuelleMenuButtonPraxis();

		zeigeLogos();

		// Only one delayed status request runs at a time. A thread that is still sleeping from an
		// earlier call is not started a second time.
		if (!keineThreadsStarten && (verzoegerteStatusAnfrageThread == null || !verzoegerteStatusAnfrageThread.isAlive())) {
			verzoegerteStatusAnfrageThread = new Thread(() -> {
				try {
					// Waits three seconds before asking the transfer side for its status, so the
					// rest of the start has time to finish. An interrupt cancels the request.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					return;
				}

				StatusAnfrageNachricht n = new StatusAnfrageNachricht();
				n.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
				GuiNachrichtenEmpfaenger.sendeNachricht(n);
			}, "VerzoegerteStatusAnfrage");
			// A daemon thread, so it does not keep the JVM running on exit.
			verzoegerteStatusAnfrageThread.setDaemon(true);
			verzoegerteStatusAnfrageThread.start();
		}

		fuehreAktionAus();

		if (!keineThreadsStarten) {
			// Queued after the current layout pass. The filter is reset first and the listeners
			// are enabled only afterwards, so the reset itself does not count as a user change.
			Platform.runLater(() -> {
				btnFilterZuruecksetzenGeklickt(null);
				listenerDeaktiviert = false;
			});
		}

		tbMitte.requestLayout();

		// Deferred so the focus request happens after the scene has been laid out.
		Platform.runLater(() -> bpMain.requestFocus());
	}

	/**
	 * Used at the start of onScreenSet through findeXSLs. This works because field initializers
	 * run before any instance method can be called.
	 */
	private final IlabClientLayoutverwaltung layoutverwaltung = IlabClientLayoutverwaltung.getInstance();
}
