package de.braroria.ilabclient.javafx.ui;
import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.datenstrukturen.Abrufprotokoll;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.Befundfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.LayoutVariante;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Client;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenAnsicht;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenAnsichtSpalte;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterLaborauftragExport;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterManager;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabclient.javafx.tools.helpers.DatumZeitHelper;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabclient.javafx.ui.dialoge.SoftwareUpdateDialog;
import de.braroria.ilabclient.javafx.ui.dialoge.SupportAnmeldungDialogController;
import de.braroria.ilabcommon.tools.CommonHelpers;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.concurrent.ScheduledService;
import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.MenuButton;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToolBar;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableRow;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.util.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StartController implements ControlledScreen {

	private static final Logger LOG = LogManager.getLogger();

	private static boolean laeuftAlsDienst = false;

	private static String sprache = null;


	private static List<DateisystemBeobachterManager.DateisystemBeobachterTyp> dateisystemBeobachterTypenManuell = null;

	private static EinstellungenDateisystemBeobachterLaborauftragExport.WatchFolderSettingsLaborauftragExport einstellungenDateisystembeobachterLaborauftragExport = null;

	private ScreensController screensController;

	private StartControllerNachrichtenschnittstelle nachrichtenschnittstelle = null;

	private final Map<String, Befund> guidBefundMap = new HashMap<>();

	private IlabClient.Aktion naechsteAktion;

	/** Wenn tvBefundanzeige.selectionProperty() gerade gezielt verändert wird, sollen damit Listener nicht aktiviert werden. */
	private boolean naechsteSelektionIgnorieren = false;

	/** Alle Attribute dieser Instanz führen zu einer Einschränkung des Befundfilters für die Befundliste */
	private Befundfilter befundfilterEingeschraenkteAnsicht = new Befundfilter();

	private Befundfilter befundfilterEingeschraenkteAnsichtVoreinstellung = new Befundfilter();

	private Thread verzoegerteStatusAnfrageThread = null;

	private final BooleanProperty updateVerfuegbarProperty = new SimpleBooleanProperty(false);

	private final BooleanProperty abholenDeaktivierenProperty = new SimpleBooleanProperty(false);

	private final Button btnLaborauftragExport = new Button();

	private AnsichtEinstellungenSpeichernService ansichtEinstellungenSpeichernService;

	private final IlabClientLayoutverwaltung layoutverwaltung = IlabClientLayoutverwaltung.getInstance();

	@FXML
	private ToolBar tbMitte;

	@FXML
	private TreeTableView<Befund> tvBefundanzeige;

	@FXML
	private ResourceBundle resources;

	@FXML
	private TitledPane tpErweitert;

	@FXML
	private Label lblSeitenzahl;

	@FXML
	private Button btnDevImportieren;

	@FXML
	private Button btnDevArchivLeeren;

	@FXML
	private Button btnDevDemodatenGenerieren;

	@FXML
	private MenuButton mbLabor1;

	@FXML
	private MenuButton mbPraxis;

	@FXML
	private MenuButton mbWebsites;

	@FXML
	private Button btnAbholen;

	@FXML
	private StackPane spSuche;

	@FXML
	private BorderPane bpSucheAktiv;

	@FXML
	private ChoiceBox<LayoutVariante> cbXSL;

	@FXML
	private MenuButton mbErweitertesMenue;

	@FXML
	private SplitPane spBefundanzeige;

	private final class AnsichtEinstellungenSpeichernService extends ScheduledService<Void> {

		boolean eigenschaftenGeaendert = false;

		public void eigenschaftenWurdenGeaendert() {
			this.eigenschaftenGeaendert = true;
		}

		@Override
		protected Task<Void> createTask() {

			return new Task<Void>() {

				@Override
				protected Void call() {

					// Runs every period on a background thread but only writes when a change was
					// flagged since the last run, so idle periods cost nothing.
					if (AnsichtEinstellungenSpeichernService.this.eigenschaftenGeaendert) {

						ansichtEinstellungenSpeichern();

						// Cleared after saving; a change flagged while the save runs can be lost
						// by this reset until the next flag.
						AnsichtEinstellungenSpeichernService.this.eigenschaftenGeaendert = false;
					}

					return null;
				}
			};
		}
	}

	private void ansichtEinstellungenVerzoegertSpeichern() {

		// A slave in master-slave mode never persists view settings, neither delayed nor directly.
		if ((Datastore.isMasterSlaveAktiv()) && (Datastore.isSlave())) {
			return;
		}

		// The service is created and started once, on the first change; later calls only set the
		// flag, so many changes within 5 seconds end in at most one save per period.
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

		if ((Datastore.isMasterSlaveAktiv()) && (Datastore.isSlave())) {
			return;
		}

		Client cOriginal = Datastore.getInstance().getClient();
		// A copy is edited so the original stays untouched for the JSON comparison and is passed
		// to speichereClient alongside the changed version.
		Client cGeaendert = (Client)CommonHelpers.kopiereObjekt(cOriginal);

		ClientEinstellungenAnsicht einstellungenAnsichtOriginal = cOriginal.getEinstellungen().getAnsicht();
		ClientEinstellungenAnsicht einstellungenAnsichtGeaendert = cGeaendert.getEinstellungen().getAnsicht();

		// Aufteilung zwischen Befundliste und Befunddarstellung
		// Es wird nur die erste Position gespeichert.
		double[] daDividerPositions = spBefundanzeige.getDividerPositions();
		// With no divider, the stored split value is kept as it was.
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

		// If download and installation are possible, the update search starts directly; otherwise
		// the update dialog is shown.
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

		// Visible and managed are set together so a hidden control also frees its layout space.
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
			// All controls not in the menu-button group end up with visible and managed set
			// together.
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

		// Pref, min and max are all set to 0 so the control takes no space while still managed;
		// showing restores USE_COMPUTED_SIZE for all three.
		if (!sichtbar) {
			control.setVisible(false);
			control.setPrefWidth(0.0);
			control.setMinWidth(0.0);
			control.setMaxWidth(0.0);
		} else {
			control.setVisible(true);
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
		// Clearing first makes the following select a real change, so listeners fire even when the
		// same item was already selected.
		tvBefundanzeige.getSelectionModel().clearSelection();
		// Da der nun aufgerufene Listener eine Neuauswahl der
		// TreeTableView sonst nochmals aufrufen würde
		naechsteSelektionIgnorieren = true;
		tvBefundanzeige.getSelectionModel().select(tiBefund);
		waehleBefund(tiBefund.getValue(), html);
		// Reset is deferred to the FX queue so that selection listeners fired by the select call
		// above and by the nested waehleBefund still see the flag; resetting it directly would let
		// a queued listener re-run the selection.
		Platform.runLater(() -> naechsteSelektionIgnorieren = false);

	}

	public ChoiceBox<LayoutVariante> getCbXSL() {
		return cbXSL;
	}

	public Window getWindow() {
		// Requires the screens controller to be set and its scene attached to a window.
		return screensController.getScene().getWindow();
	}

	public void stoppeThreads() {

		// Only a live thread is interrupted; a thread that never started or already ended is left
		// alone.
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

		// Animation is switched off only for this change so the pane jumps straight to the new
		// state, then switched back on for user clicks.
		tpErweitert.setAnimated(false);
		tpErweitert.setExpanded(expanded);
		tpErweitert.setAnimated(true);
	}

	private void zeigeAnforderung(Befund befund) {

		final Befund befundAnforderung = Datastore.getInstance().holeAnforderung(befund, Befund.LdtInhaltModus.SOFORT_AUSLESEN);
		waehleBefund(befundAnforderung, null);
	}

	private void zeigeButtonsLaborauftragExport() {

		// Added only when export transfer settings exist and only once, since the contains check
		// prevents a second insertion.
		if ((null != einstellungenDateisystembeobachterLaborauftragExport) && (null != einstellungenDateisystembeobachterLaborauftragExport.transferSettings)
				&& (!tbMitte.getItems().contains(btnLaborauftragExport))) {
			// Inserted right after btnAbholen; if btnAbholen is not in the toolbar, indexOf gives
			// -1 and the button lands at position 0.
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

	private void zeigeAbrufGefiltert(TreeTableRow currentRow, ActionEvent event) {

		Befund b = (Befund) currentRow.getTreeItem().getValue();
		// Temporary findings were not fetched and have no retrieval to filter by, so a message is
		// shown instead.
		if (b.getTemporaer()) {
			Dialog.zeigeMeldung(2, resources.getString("ansicht.abruf.fehler.nicht.abgeholt"), null, getWindow());
			return;
		}
		String abrufGuid = b.getAbrufGUID();

		// Each restricted view starts from a fresh copy of the preset filter, so restrictions from
		// a previous view do not carry over.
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
			LOG.error(e);
		}

		eingeschraenkteAnsichtAktivieren(text);

		befundlisteLaden();
	}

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

		List<Befund> befundeGeaendert = new ArrayList<>();

		for (Befund b : ermittleSelektierteBefunde()) {
			befundeGeaendert.add(b);

			// The same menu item applies to every selected finding; user data 0 means "no
			// category".
			int kategorie = (Integer) miKategorie.getUserData();

			// Choosing 0, or the category the clicked finding already has, clears categories; so
			// selecting the current category again toggles it off for all selected findings.
			if ((kategorie == 0) || (kategorie == kategorieBefund)) {
				b.entferneKategorien();
			} else {
				b.setzeKategorie(kategorie);
			}
		}

		// Liste aktualisieren
		aktualisiereBefundliste();
		// A category change can alter the status column's content, so its width is recomputed
		// after the list refresh.
		aktualisiereBreiteStatusspalte();

		// Statusänderung in der Datenbank speichern
		speichereBefundstatusInDB(befundeGeaendert, false);
	}

	private void gelesenUmschaltenAktion(Befund befund, ActionEvent event) {

		// Statusbit 32: gelesen
		boolean gelesen = befund.istStatusBitGesetzt(32);

		List<Befund> befundeGeaendert = new ArrayList<>();

		for (Befund b : ermittleSelektierteBefunde()) {

			befundeGeaendert.add(b);

			if (gelesen) {
				b.entferneStatusBit(32);
			} else {
				b.setzeStatusBit(32);
			}
		}

		// Liste aktualisieren
		aktualisiereBefundliste();

		// Statusänderung in der Datenbank speichern
		speichereBefundstatusInDB(befundeGeaendert, false);
	}

	private void befundlisteLadenAnzeige(Task t, WorkerStateEvent event) {

		// Helfer-Thread erstellen, welcher bei Bedarf die Ausgrauung durchführt
		Runnable r = () -> {
			try {
				// A 500 ms delay before greying out the list, so short loads finish without the
				// table flickering disabled and enabled.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				LOG.error(e);
			}

			// Node changes must run on the FX application thread; this helper thread only waits.
			Platform.runLater(
					() -> {
						// Only grey out if the load task is still running after the delay; a
						// finished task leaves the list enabled.
						if (t.isRunning()) {
							tvBefundanzeige.setDisable(true);
							lblSeitenzahl.setDisable(true);
							// Guarded so repeated slow loads never add bpSucheAktiv to spSuche
							// twice, which a JavaFX parent rejects.
							if (!spSuche.getChildren().contains(bpSucheAktiv)) {
								spSuche.getChildren().add(bpSucheAktiv);
							}
						}
					});
		};
		Thread thread = new Thread(r, "BefundlisteLadenHelper");
		thread.start();
	}
}
