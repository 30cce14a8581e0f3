package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.AutomatischesDatenupdate;
import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.Befundfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.Labordefinition;
import de.braroria.ilabclient.javafx.datenstrukturen.LayoutVariante;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterLaborauftragErstellen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterManager;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabclient.javafx.ui.dialoge.KennwortAendernDialog;
import de.braroria.ilabclient.javafx.ui.dialoge.KennwortAendernDialogRueckgabe;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.Layoutverwaltung;
import de.braroria.ilabcommon.tools.CommonHelpers;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.stream.Collectors;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Menu;
import javafx.scene.control.SplitMenuButton;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;

// Controller for the start screen
public class StartController implements ControlledScreen {

	@FXML
	private ToolBar tbMitte;

	@FXML
	private TreeTableView<Befund> tvBefundanzeige;

	// MEMBERS
	private ScreensController screensController;
	private StartControllerNachrichtenschnittstelle nachrichtenschnittstelle = null;
	private boolean listenerDeaktiviert = true;
	private double logoBreite;
	private double logoHoehe;
	private IlabClient.Aktion naechsteAktion;
	private boolean eingeschraenkteAnsichtAktiv = false;

	// Automatisch gesetzte Config-Vorauswahl im Feld tfConfigName
	private String configVorauswahlAutomatischGesetzt = "";

	private Befundfilter befundfilterNormaleAnsicht = new Befundfilter();
	private Befundfilter befundfilterNormaleAnsichtVoreinstellung = new Befundfilter();
	private Befundfilter befundfilterEingeschraenkteAnsicht = new Befundfilter();
	private Befundfilter befundfilterEingeschraenkteAnsichtVoreinstellung = new Befundfilter();

	private final Button btnLaborauftrag = new Button();
	private final Button btnLaborauftragDrucken = new Button();

	@FXML
	private ResourceBundle resources;

	@FXML
	private TextField tfConfigName;

	@FXML
	private SplitMenuButton mbBefunddruck;

	@FXML
	private SplitMenuButton mbLaborPdf;

	@FXML
	private Button btnFilterZeigen;

	@FXML
	private Menu menueSicherheit;

	@FXML
	private Button btnAbholen;

	@FXML
	private BorderPane bpSuche;

	@FXML
	private StackPane spLogoBefundliste;

	@FXML
	private Pane paneLogo;

	@FXML
	private ImageView ivLogo;

	private static String sprache = null;

	private static List<DateisystemBeobachterManager.DateisystemBeobachterTyp> dateisystemBeobachterTypenManuell = null;
	private static EinstellungenDateisystemBeobachterLaborauftragErstellen.WatchFolderSettingsLaborauftragErstellen einstellungenDateisystembeobachterLaborauftragPdfErstellen = null;

	private enum ConfigVorauswahlAktion {
		ABRUF_AUSGEWAEHLT, FILTER_ZURUECKGESETZT, EINGESCHRAENKTE_ANSICHT_AKTIVIERT, EINGESCHRAENKTE_ANSICHT_ENTFERNT;
	}

	@FXML
	void menueSpracheNiederlaendischGeklickt(ActionEvent event) {
		screensController.wechsleLocale(new Locale("nl"));
	}

	@FXML
	void menueKonfigurationGeklickt(ActionEvent event) {
		screensController.setScreen(IlabClientScreen.KONFIGURATION);
	}

	private void abrufAusgewaehlt() {
		Config config = cbAuswahl.getSelectionModel().getSelectedItem();
		// With no selection, the preselection and the lab menu are still refreshed below, but the
		// datastore choice and the logos stay unchanged.
		if (config != null) {

			// Waehlt die ausgewaehlte Config im Datastore aus
			Datastore.getInstance().waehleConfig(config.getConfigname());
			// The selection is cleared and both print menus are disabled, because a selected
			// report may belong to the previous config.
			tvBefundanzeige.getSelectionModel().clearSelection();
			mbBefunddruck.setDisable(true);
			mbLaborPdf.setDisable(true);
			zeigeLogos();
		}
		setzeConfigVorauswahl(ConfigVorauswahlAktion.ABRUF_AUSGEWAEHLT);
		fuelleMenuButtonLabor();
	}

	@FXML
	private ChoiceBox<Config> cbAuswahl;

	@FXML
	void btnListeDruckenGeklickt(ActionEvent event) {
		String titel = resources.getString("befundliste.pdf.titel.befundliste");

		ObservableList<Befund> befunde = FXCollections.observableArrayList();
		// Only direct children of the root are printed. Entries whose temporary flag is null are
		// skipped as well as those flagged true.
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
				// Strips only a leading "tc" prefix and lowercases the first character with a
				// fixed locale, e.g. "tcPid" becomes "pid". An id that is exactly "tc" would leave
				// an empty string and make substring(0, 1) throw.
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
		tvBefundanzeige.getSortOrder().clear();

		if (eingeschraenkteAnsichtAktiv) {
			// The GUID of the current retrieval survives the reset: the preset copy does not carry
			// it, so it is read before the copy replaces the filter and written back afterwards.
			String guidAbruf = befundfilterEingeschraenkteAnsicht.getGuidAbruf();
			// The preset is copied rather than assigned, so later changes to the active filter
			// never alter the stored preset.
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

		// In the restricted view the field was already set above for reset or activation; the
		// rules below apply to the normal view only.
		if (eingeschraenkteAnsichtAktiv) {
			// Voreinstellung wird von der eingeschraenkten Ansicht gesetzt
			return;
		}

		// When the setting is off, an earlier automatic preselection is withdrawn instead of a new
		// one being written. Below this block, the field is always overwritten with the selected
		// config's names.
		if (!Datastore.getInstance().getClient().getEinstellungen()
				.getAnsichtVoreinstellungNurBerichteAusAusgewaehlterAbrufkonfigurationZeigen()) {
			if (ConfigVorauswahlAktion.EINGESCHRAENKTE_ANSICHT_ENTFERNT == aktion) {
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
			if (!CommonHelpers.istNullOderLeer(config.getGruppe())) {
				// For a group, every comma-separated member is used; a leading '!' is removed,
				// e.g. "A, !B" gives "A,B".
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
		// The archive and the retrieval logs are cleared only after the user confirms.
		if (!Dialog.frageSync(5, "Befundarchiv wirklich leeren?", null, getWindow()))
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
		// Layout variants are looked up for the static language field, which is shared by every
		// instance.
		List<LayoutVariante> auswahlliste = Datastore.getInstance()
				.findeXSLs(sprache, fuerPdf, layoutverwaltung.ermittleLayoutverwaltungDaten()).stream()
				.map(varianteId -> LayoutVariante.fuerId(varianteId)).collect(Collectors.toList());

		return FXCollections.observableArrayList(auswahlliste);
	}

	private void zeigeSuche(boolean sichtbar) {
		zeigeControl(bpSuche, sichtbar);
		zeigeControl(btnFilterZeigen, !sichtbar);
	}

	/**
	 * Aktiviert die Features, die von mindestens einem Labor bzw. einer Config
	 * unterstuetzt werden.
	 */
	private void initialisiereFeatures() {
		boolean zytologiemodusAktiv = false;
		boolean zytologiemodusOptionalAktiv = false;
		boolean kumulativansichtAktiv = false;
		boolean befundSchriftgroesseEinstellbar = false;
		boolean nachforderungenAktiv = false;

		List<Config> configs = Datastore.getInstance().getAllConfigs();
		// Each distinct laboratory is checked once. A feature is switched on if at least one
		// laboratory supports it; otherwise it is explicitly set back to false below.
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

		// Follow-up requests only need one config that supports them, so the loop stops at the
		// first match.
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

	public void zeigeButtonsLaborauftrag() {

		// If there are manual file system watcher types, zeige button for labor orders
		if (dateisystemBeobachterTypenManuell != null) {
			for (DateisystemBeobachterManager.DateisystemBeobachterTyp dateisystemBeobachterManuell : dateisystemBeobachterTypenManuell) {
				if (DateisystemBeobachterManager.DateisystemBeobachterTyp.LABORAUFTRAG.equals(dateisystemBeobachterManuell)
						&& !tbMitte.getItems().contains(btnLaborauftrag)) {
					tbMitte.getItems().add(tbMitte.getItems().indexOf(btnAbholen) + 1, btnLaborauftrag);
					btnLaborauftrag.getStyleClass().add("menubar");
					btnLaborauftrag.getStyleClass().add("textfarbe-hervorgehoben");
					btnLaborauftrag.setStyle("-fx-font-weight: bold;");
					btnLaborauftrag.setOnAction(e -> _lambda$zeigeButtonsLaborauftrag$42(e));
				}
			}
		}

		// If there is pdf printing with transfer settings zeige button
		if (einstellungenDateisystembeobachterLaborauftragPdfErstellen != null
				&& einstellungenDateisystembeobachterLaborauftragPdfErstellen.transferSettings.showPrintButton
				&& !tbMitte.getItems().contains(btnLaborauftragDrucken)) {
			// indexOf returns -1 if btnAbholen is not in the toolbar, so the button then goes to
			// index 0.
			tbMitte.getItems().add(tbMitte.getItems().indexOf(btnAbholen) + 1, btnLaborauftragDrucken);
			btnLaborauftragDrucken.getStyleClass().add("menubar");
			btnLaborauftragDrucken.getStyleClass().add("textfarbe-hervorgehoben");
			btnLaborauftragDrucken.setStyle("-fx-font-weight: bold;");
			btnLaborauftragDrucken.setOnAction(e -> _lambda$zeigeButtonsLaborauftrag$43(e));
		}
	}

	private boolean pruefeObDruckenMoeglichMitDialog(List<Befund> lBefunde) {
		for (Befund befund : lBefunde) {
			if (!befund.pruefeObDruckbar()) {
				Dialog.zeigeMeldung(2, resources.getString("dialog.fehler.auswahl.nicht.druckbar"), null,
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
		// Each case first resets naechsteAktion before acting, so a repeated call cannot run the
		// same action twice.
		switch (naechsteAktion) {
		case ABHOLEN:
			if (AutomatischesDatenupdate.pruefeObDatenupdateErforderlich()) {
				nachrichtenschnittstelle.setErstAutomatischeDatenupdatesPruefen(true);
			}
			// Set to BEENDEN before fetching, so the next call after the fetch quits the
			// application. Without the fetch right the application ends at once.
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
		Main.getInstance().benutzeranmeldung("", false, false);
		onScreenSet();
	}

	@FXML
	void menueBenutzerPasswortAendernGeklickt(ActionEvent event) {
		KennwortAendernDialog dialog = new KennwortAendernDialog(
				resources.getString("menue.benutzer.passwort.aendern"),
				Datastore.getInstance().getClient().getEinstellungen().getKennwortKomplex(),
				Datastore.getInstance().getClient().getEinstellungen().getKennwortObligatorisch(), true, getWindow());

		KennwortAendernDialogRueckgabe rueckgabe = (KennwortAendernDialogRueckgabe) dialog.getResult();
		if (null != rueckgabe) {
			try {
				// The finally block clears the password arrays even when the change throws.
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

		// The administration screen is opened only after the current user signs in again with
		// their own user name.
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

	private void zeigeLogoGanzeSeite() {
		// The pane is replaced by the logo pane alone, so any previous content of the list area is
		// removed.
		spLogoBefundliste.getChildren().clear();
		spLogoBefundliste.getChildren().add(paneLogo);

		// Auf der ganzen Seite wird das grosse Logo verwendet
		final boolean kleinesLogoVerwenden = false;

		byte[] logoBytes = ermittleLaborlogo(kleinesLogoVerwenden);
		// Without a logo the image view is hidden, not left showing the previous image.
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
}
