package de.braroria.ilabclient.javafx.ui;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.BefundeZeitfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.LayoutVariante;
import de.braroria.ilabclient.javafx.datenstrukturen.Suchparameter;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenAnsichtSpalte;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.tools.Features;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.ScheduledService;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.SplitPane;
import javafx.scene.control.ToolBar;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Controller für die Anzeige der Übersicht über die empfangenen Befunde.
 */
public class StartController implements ControlledScreen {

    private static final Logger LOG = LogManager.getLogger();

    private ScreensController screensController;

    /**
     * Ist dies gesetzt, wird eine Selektion in der Befundanzeige nicht verarbeitet.
     */
    private boolean naechsteSelektionIgnorieren = false;

    /**
     * Executor für verzögerte Aktionen.
     */
    private ScheduledExecutorService executorService;

    private StartControllerNachrichtenschnittstelle nachrichtenschnittstelle = null;
	@FXML
	private BorderPane bpMain;
	@FXML
	private TreeTableView<Befund> tvBefundanzeige;
	@FXML
	private TreeTableColumn<Befund, String> tcPap;
	@FXML
	private TreeTableColumn<Befund,String> tcBenutzerfeld;

	@FXML
	private VBox vbBefundeSeit;

	@FXML
	private DatePicker dpBefundeSeit;

	@FXML
	private DatePicker dpBefundeBis;

	@FXML
	private CheckBox chkNurEntfernteBefunde;

	@FXML
	private WebView wvBefund;

	@FXML
	private BorderPane bpBefundContainer;

	@FXML
	private ToolBar tbUpdateVerfuegbar;

	@FXML
	private SplitPane spBefundanzeige;

	// value=Paar aus den Einstellungen und der Spalte
	private final Map<String, Map.Entry<ClientEinstellungenAnsichtSpalte, TreeTableColumn<Befund, ?>>> spaltenOriginalMap = new LinkedHashMap<>();

    private void onConfigChanged(ObservableValue observable, Config oldValue, Config newValue) {
        // Controls are disabled when the config becomes null, and a retrieval is only started for
        // a non-null config.
        aktiviereControlsFuerConfig(null != newValue);

        if (null != newValue) {
            abrufAusgewaehlt();
        }
    }

    private void rebuildColumns(ActionEvent e) {
        // Columns are rebuilt from spaltenOriginalMap in its insertion order, so the map's order
        // defines the column order shown in the table.
        tvBefundanzeige.getColumns().clear();

		for (Map.Entry<ClientEinstellungenAnsichtSpalte, TreeTableColumn<Befund, ?>> entry : spaltenOriginalMap.values()) {
            // Entries may be null; they and pairs with a missing setting or column are skipped
            // instead of failing the rebuild.
            if (null == entry) {
                continue;
            }

            ClientEinstellungenAnsichtSpalte spalte = entry.getKey();
			TreeTableColumn<Befund,?> ttc=entry.getValue();
            // The PAP column is only added when the feature is available, the user field column
            // only when pruefeObBenutzerfeldVerfuegbar returns true; every other column passes
            // these two checks unconditionally.
            if (null != spalte && null != ttc && (!tcPap.equals(ttc) || Features.isPapSpalteVerfuegbar())
                    && (!tcBenutzerfeld.equals(ttc) || pruefeObBenutzerfeldVerfuegbar())) {
                // Breite zunächst um 1 größer setzen, danach auf den eigentlichen Wert.
                ttc.setPrefWidth(spalte.getBreite() + 1);
                // Setting the width to breite + 1 first guarantees the property actually changes,
                // so the final value breite is applied even if it equals the current width.
                ttc.setPrefWidth(spalte.getBreite());
                ttc.setVisible(spalte.isSichtbar());
                tvBefundanzeige.getColumns().add(ttc);
            }
        }

        // Im optionalen Zytologiemodus die PAP-Spalte ausblenden.
        if (Features.isZytologiemodusOptionalAktiv()) {
            // Runs after the loop so it overrides the visibility taken from the settings for the
            // PAP column.
            tcPap.setVisible(false);
        }

        aktualisiereBreiteStatusspalte();
        // The divider is reset to the middle of the split pane after every rebuild.
        spBefundanzeige.setDividerPositions(new double[]{0.5d});
    }

    private void onBooleanSettingChanged(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        ansichtEinstellungenVerzoegertSpeichern();
    }

    private void onNumberSettingChanged(ObservableValue observable, Number oldValue, Number newValue) {
        ansichtEinstellungenVerzoegertSpeichern();
    }

    private void onSearchKeyPressed(KeyEvent e) {
        if (e.isControlDown() && e.getCode() == KeyCode.F) {
            BefundansichtController.zeigeSuche(wvBefund.getEngine(), bpBefundContainer);
        }
    }

    private void onLaborPdfClicked(ActionEvent e) {
        nachrichtenschnittstelle.rufeLaborPdfAb(this.ermittleSelektierteBefunde(), this.getWindow());
    }

    private void onPrintClicked(ActionEvent e) {
        this.starteBefunddruck(true, false);
    }

    private void onPrintPreviewClicked(ActionEvent e) {
        this.starteBefunddruck(false, true);
    }

    private void onEntfernteBefundeChanged(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        // A height of 0 for min, max and pref collapses the checkbox without removing it from the
        // layout; USE_COMPUTED_SIZE restores its natural height.
        double height = (newValue ? Region.USE_COMPUTED_SIZE : 0);
        chkNurEntfernteBefunde.setMinHeight(height);
        chkNurEntfernteBefunde.setMaxHeight(height);
        chkNurEntfernteBefunde.setPrefHeight(height);
    }

    private void onSceneChanged(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        // onScreenSet only runs once the main pane is attached to a scene.
        if (null != bpMain.getScene()) {
            onScreenSet();
        }
    }

    private void onUpdateVerfuegbarChanged(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        zeigeControl(tbUpdateVerfuegbar, newValue);
    }

    private void onTrefferlisteClicked(ActionEvent e) {
        screensController.setScreen(IlabClientScreen.TREFFERLISTE);
    }

    private static void onLdtViewerClicked(ActionEvent e) {
        starteLdtViewer(null);
    }

    private void onFilterTextChanged(ObservableValue observable, String oldValue, String newValue) {
        filterSetzen();
    }

    private void onFilterTriggered(ActionEvent e) {
        filterSetzen();
    }

    private void onFilterReset(ActionEvent e) {
        filterSetzen();
    }

    private void onZeitfilterChanged(ObservableValue observable, BefundeZeitfilter oldValue, BefundeZeitfilter newValue) {
        // Zuerst die DatePicker abhängig vom Zeitfilter ein- oder ausblenden
        BefundzeitfilterSichtbareControls sichtbareControls = BefundzeitfilterSichtbareControls.erstelleVonBefundezeitfilter(newValue);
        // A date picker is only added if absent, so repeated changes never insert it twice; its
        // value is cleared on insertion so an old date does not carry over.
        if (sichtbareControls.befundeSeit && !vbBefundeSeit.getChildren().contains(dpBefundeSeit)) {
            dpBefundeSeit.setValue(null);
            vbBefundeSeit.getChildren().add(dpBefundeSeit);
        }
        if (sichtbareControls.befundeBis && !vbBefundeSeit.getChildren().contains(dpBefundeBis)) {
            dpBefundeBis.setValue(null);
            vbBefundeSeit.getChildren().add(dpBefundeBis);
        }
        // Removal checks mirror the insertion checks, keeping each picker in vbBefundeSeit at most
        // once.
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

    private void onIntegerChanged(ObservableValue observable, Integer oldValue, Integer newValue) {
        filterSetzen();
    }

    private void onBefundartChanged(ObservableValue observable, Suchparameter.Befundart oldValue, Suchparameter.Befundart newValue) {
        filterSetzen();
    }

    private void onBefundtypChanged(ObservableValue observable, Suchparameter.Befundtyp oldValue, Suchparameter.Befundtyp newValue) {
        filterSetzen();
    }

    private void onSuchtextChanged(Callable filterSetzen, ObservableValue observable, String oldValue, String newValue) {
        if (Features.isDevelop()) {
            LOG.info("text changed");
        }

        if (null != executorService) {
            // Cancels the previously scheduled filter run so only the last keystroke within one
            // second triggers filtering; shutdownNow discards the pending task of the old
            // executor, and a fresh single-thread executor is created for each change.
            executorService.shutdownNow();
        }

        executorService = Executors.newSingleThreadScheduledExecutor();
        // Debounce of 1000 ms: typing "abc" quickly schedules filterSetzen once, one second after
        // the "c"; the callable runs on the executor thread, not on the FX thread.
        executorService.schedule(filterSetzen, 1000, TimeUnit.MILLISECONDS);
    }

    private void onFilterApply(ActionEvent e) {
        filterSetzen();
    }

    private void onBefundSelected(ObservableValue observable, TreeItem oldValue, TreeItem newValue) {
        // While naechsteSelektionIgnorieren is set, selection changes are dropped entirely,
        // including programmatic ones.
        if (naechsteSelektionIgnorieren) {
            return;
        }

        // Selecting a tree item without a Befund, or clearing the selection, changes nothing.
        if (newValue != null && newValue.getValue() != null) {
            waehleBefund((Befund)newValue.getValue(), null);
        }
    }

    private void onBefundanzeigeWidthChanged(ObservableValue observable, Number oldValue, Number newValue) {
        logoBefundanzeigeGroesseAnpassen();
    }

    private void onLogoWidthChanged(ObservableValue observable, Number oldValue, Number newValue) {
        logoGroesseAnpassen();
    }

    private void onLayoutChanged(ObservableValue observable, LayoutVariante oldValue, LayoutVariante newValue) {

		// Aktuell ausgewählten LDT-Befund neu anzeigen
		List<Befund> befundeSelektiert = ermittleSelektierteBefunde();

		// Only the first selected report is considered, and only when its format is LDT,
		// case-insensitively; other formats are not redisplayed on a layout change.
		if (befundeSelektiert.isEmpty()) {
			return;
		}
		Befund befund = befundeSelektiert.get(0);
		if (null != befund && "LDT".equalsIgnoreCase(befund.getFormat())) {
			waehleBefund(befund, null);
		}
	}

    private void onAbholenStatusChanged(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        aktualisiereAbholenButtonStatus();
    }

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

		/**
		 * SEIT_DATUM and DATUM_FEST show only the start picker, DATUM_VON_BIS shows both; a null
		 * or any other type hides both.
		 */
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

	/**
	 * Holds the status flags of a tree entry; the fields have no defaults beyond Java's, so status
	 * starts as null.
	 */
	private final class EintragStatus {

        private Integer status;
        private boolean nachforderungenVorhanden;
        private boolean hatValidierung;
        private boolean istValidiert;
        private boolean istUnvalidiert;

    }

    private enum ConfigVorauswahlAktion {

        ABRUF_AUSGEWAEHLT,
        FILTER_ZURUECKGESETZT,
        EINGESCHRAENKTE_ANSICHT_AKTIVIERT,
        EINGESCHRAENKTE_ANSICHT_ENTFERNT

    }

	/**
	 * Saves view settings periodically and only when a change was flagged since the last run, so
	 * repeated changes between runs cause a single save.
	 */
	private final class AnsichtEinstellungenSpeichernService extends ScheduledService<Void> {

        boolean eigenschaftenGeaendert = false;

        public void eigenschaftenWurdenGeaendert() {
            eigenschaftenGeaendert = true;
        }

        @Override
        protected Task<Void> createTask() {
            return new Task<Void>() {

                @Override
                protected Void call() {
                    // The flag is read and cleared on the service's worker thread while
                    // eigenschaftenWurdenGeaendert sets it from the caller's thread; a change made
                    // between the save and the reset is only persisted by a later change.
                    if (eigenschaftenGeaendert) {
                        ansichtEinstellungenSpeichern();
                        eigenschaftenGeaendert = false;
                    }

                    return null;
                }
            };
        }

    }

}
