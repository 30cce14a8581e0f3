/*
 * Runs the screen where login configurations (Config objects) are shown in a TableView, edited,
 * checked and written back to the Datastore. onScreenSet fills the table with copies made by
 * kopiereObjekt and records each copy's stored original in configGeaendertOriginalMap, so edits
 * touch only the copies until OK is pressed; removed rows are collected in configsGeloescht. The
 * table starts read-only, the edit button unlocks it, and btnOKGeklickt trims fields, fills lab
 * IDs, validates, hands (changed, original) pairs to the Datastore, messages the Datastore and
 * triggers data updates for new rows or rows whose lab or login name changed. The inner
 * EditingCell builds an editor per column type when a cell starts editing and stores the edited
 * row in zeileBearbeitet, which every column's commit handler uses to find the Config it changes.
 * When isSupport() holds, encrypted file load/save buttons and a JSON import/export context menu
 * are offered as well.
 */
package de.braroria.ilabclient.javafx.ui;

import static de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner.Typ.DATASTORE;
import static de.braroria.ilabclient.javafx.tools.Features.isSupport;
import static de.braroria.ilabcommon.tools.CommonHelpers.defaultwertWennNullOderLeer;
import static de.braroria.ilabcommon.tools.CommonHelpers.istNullOderFalse;
import static de.braroria.ilabcommon.tools.CommonHelpers.istNullOderLeer;
import static de.braroria.ilabcommon.tools.CommonHelpers.kopiereObjekt;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.customization.CustomizationHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.Labordefinition;
import de.braroria.ilabclient.javafx.datenstrukturen.auswahlliste.Auswahlliste;
import de.braroria.ilabclient.javafx.datenstrukturen.auswahlliste.Dateibehandlung;
import de.braroria.ilabclient.javafx.datenstrukturen.auswahlliste.PdfBehandlung;
import de.braroria.ilabclient.javafx.datenstrukturen.datenupdate.IlabClientLabordefinitionAuthentifizierung;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ConfigEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ConfigEinstellungenAblage;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ConfigEinstellungenAnmeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ConfigEinstellungenAnmeldungZertifikat;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ExportEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;
import de.braroria.ilabclient.javafx.nachrichten.EinstellungenGeaendertNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.tools.helpers.VerschluesselungHelper;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabclient.javafx.ui.dialoge.FehlermeldungDialog;
import de.braroria.ilabclient.javafx.ui.dialoge.KennwortEingabeDialog;
import de.braroria.ilabclient.javafx.ui.dialoge.ZertifikatDialogController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Control;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.PasswordField;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.Skin;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.Tooltip;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.util.Callback;
import javafx.util.StringConverter;

/**
 * Controller der Seite, um die Laborzugänge zu konfigurieren.
 *
 */
public class KonfigurationController implements ControlledScreen {

	/**
	 * Rows taken out of the table since the screen was shown, either by the delete button or
	 * because a file load replaced them. At OK only those that still have an entry in
	 * configGeaendertOriginalMap are reported as deletions; rows that were created and removed
	 * within the same session have no original and are dropped.
	 */
	private final List<Config> configsGeloescht = new ArrayList<>();
	/**
	 * Maps each table copy to the stored Config it was copied from; it is rebuilt in onScreenSet
	 * and its insertion order gives the initial table order. A row with no entry here (new,
	 * duplicated or loaded from a file) is treated as new at OK and always gets a data update.
	 */
	private final Map<Config, Config> configGeaendertOriginalMap = new LinkedHashMap<>();
	/**
	 * Selection list for the file handling ChoiceBox column; its entries pair an integer ID with a
	 * localisation key.
	 */
	private final Dateibehandlung dateibehandlung = new Dateibehandlung();
	/**
	 * Full PDF handling list; ermittleObservableList offers it when the row's lab has the lab PDF
	 * active and also uses it for every ID-to-text lookup.
	 */
	private final PdfBehandlung pdfBehandlungMitLaborPdf = new PdfBehandlung();
	/**
	 * Reduced PDF handling list without the lab PDF entry, offered as choices when the row's lab
	 * has no lab PDF active or no lab is set.
	 */
	private final PdfBehandlung pdfBehandlungOhneLaborPdf = new PdfBehandlung().entferneLaborPdf();

	/**
	 * Set through setScreensController; needed to switch back to the main screen after OK or
	 * cancel.
	 */
	private ScreensController screensController;
	/**
	 * Window of the screen's scene, used as owner for every file, password, error and certificate
	 * dialog opened here.
	 */
	private Window owner;

	/**
	 * Index of the row whose cell last started editing, or -1 before any edit. Every column's
	 * edit-commit handler reads it to pick the Config to change, so it must point at the
	 * committing cell's row when the commit event fires; commitEdit sets it temporarily for that
	 * reason.
	 */
	private int zeileBearbeitet = -1;

	@FXML
	private ResourceBundle resources;

	@FXML
	private URL location;

	@FXML
	private Label lblAnzahl;

	@FXML
	private Button btnNeu;

	@FXML
	private Button btnDuplizieren;

	@FXML
	private Button btnLoeschen;

	@FXML
	private Button btnBearbeiten;

	@FXML
	private Button btnLaden;

	@FXML
	private Button btnSpeichern;

	@FXML
	private TableView<Config> tvKonfiguration;

	@FXML
	private TableColumn<Config, String> tcBenutzer;

	@FXML
	private TableColumn<Config, String> tcConfigname;

	@FXML
	private TableColumn<Config, String> tcAnzeigename;

	@FXML
	private TableColumn<Config, String> tcGruppe;

	@FXML
	private TableColumn<Config, String> tcLoginname;

	@FXML
	private TableColumn<Config, String> tcPasswort;

	@FXML
	private TableColumn<Config, String> tcZielpfad;

	@FXML
	private TableColumn<Config, String> tcDateiname;

	@FXML
	private TableColumn<Config, String> tcBatch;

	@FXML
	private TableColumn<Config, Integer> tcDateibehandlung;

	@FXML
	private TableColumn<Config, Integer> tcPdfBehandlung;

	@FXML
	private TableColumn<Config, String> tcExportpfad;

	@FXML
	private TableColumn<Config, String> tcLabor;

	@FXML
	private TableColumn<Config, String> tcCertificate;

	/**
	 * Leaves without saving: nothing is passed to the Datastore, and the edited copies are simply
	 * replaced the next time onScreenSet builds the table.
	 */
	@FXML
	void btnAbbrechenGeklickt(ActionEvent event) {
		// Switching first and locking the table afterwards leaves the table read-only for the next
		// visit even before onScreenSet resets it.
		screensController.setScreen(IlabClientScreen.MAIN_SCREEN);
		tvKonfiguration.setEditable(false);
		refresh();
	}

	/**
	 * Switches from read-only into edit mode by unlocking the table, the file buttons, new, delete
	 * and the context menu items. Duplicate is enabled only with a selected row; afterwards the
	 * selection listener from initialize keeps it in step.
	 */
	@FXML
	void btnBearbeitenGeklickt(ActionEvent event) {
		btnBearbeiten.setDisable(true);
		btnLaden.setDisable(false);
		btnSpeichern.setDisable(false);
		tvKonfiguration.setEditable(true);

		btnNeu.setDisable(false);
		// Without a selected row duplicate stays disabled, because btnDuplizierenGeklickt needs a
		// selected Config to copy.
		if (tvKonfiguration.getSelectionModel().getSelectedItem() != null) {
			btnDuplizieren.setDisable(false);
		}
		btnLoeschen.setDisable(false);
		// The context menu exists only when isSupport() held in onScreenSet; its import/export
		// item starts disabled there and is enabled here.
		if (tvKonfiguration.getContextMenu() != null) {
			for (MenuItem mi : tvKonfiguration.getContextMenu().getItems()) {
				mi.setDisable(false);
			}
		}
		refresh();
	}

	/**
	 * Loads configurations from an encrypted file in four steps: choose file, enter password,
	 * decrypt, parse JSON. Cancelling the file or password dialog returns without changes. On
	 * success the loaded configs replace all table rows, but nothing is stored until OK.
	 */
	@FXML
	void btnLadenGeklickt(ActionEvent event) {
		FileChooser fc = new FileChooser();
		fc.getExtensionFilters().add(new FileChooser.ExtensionFilter("Abrufkonfigurationen", "ilabclient-configs-*.json"));
		fc.setTitle("Abrufkonfiguration laden");
		// A null result means the user cancelled the file dialog.
		File datei = fc.showOpenDialog(owner);
		if (datei == null) {
			return;
		}
		KennwortEingabeDialog kennwortEingabeDialog = new KennwortEingabeDialog("Konfigurationen laden",
			"Bitte geben Sie ein Kennwort ein, mit dem die\ngespeicherte Datei entschlüsselt werden soll.", owner);
		Optional<String> result = kennwortEingabeDialog.showAndWait();
		// An empty Optional means the password dialog was cancelled.
		if (!result.isPresent()) {
			return;
		}
		String kennwort = result.get();
		String json;
		// Reads the whole file and decrypts it with the password; any IOException from opening,
		// reading or decrypting ends with the same error message, which suggests a wrong password.
		try (final InputStream is = Files.newInputStream(datei.toPath())) {
			try (final ByteArrayOutputStream baos = VerschluesselungHelper.entschluesseleBytes(is, kennwort)) {
				// The decrypted bytes are taken as UTF-8, the same charset used when saving via
				// verschluesseleString of the JSON text.
				json = baos.toString(StandardCharsets.UTF_8.name());
			}
		} catch (IOException e) {
			Dialog.zeigeMeldung(Dialog.FEHLER, "Die Datei kann nicht importiert werden. Evtl. falsches Kennwort?", null, owner);
			return;
		}
		try {
			// JSON parse failures throw and land in the catch below with the same message as a
			// decryption error.
			ExportEinstellungen exportEinstellungen = ExportEinstellungen.vonJson(json);
			// A file with a null or empty list leaves the table untouched, so a stray file cannot
			// wipe all rows.
			if (exportEinstellungen.getEinstellungenConfigs() == null || exportEinstellungen.getEinstellungenConfigs().isEmpty()) {
				Dialog.zeigeMeldung(Dialog.FEHLER, "Die angegebene Datei enthält keine Abrufkonfigurationen.", null, owner);
			} else {
				// Every current row is marked deleted and every loaded Config has no original, so
				// at OK all stored configs are reported as deleted and all loaded ones are saved
				// as new and queued for data updates.
				configsGeloescht.addAll(tvKonfiguration.getItems());
				tvKonfiguration.getItems().clear();
				for (Config config : exportEinstellungen.getEinstellungenConfigs()) {
					tvKonfiguration.getItems().add(config);
				}
			}
		} catch (Exception e) {
			// Catches any exception from parsing or from adding the items, including runtime
			// exceptions, and shows the same message as for a failed decryption.
			Dialog.zeigeMeldung(Dialog.FEHLER, "Die Datei kann nicht importiert werden. Evtl. falsches Kennwort?", null, owner);
		}
	}

	/**
	 * Saves the current table rows, including edits not yet confirmed with OK, as an encrypted
	 * JSON file. The password is asked first, with confirmation, then the target file.
	 */
	@FXML
	void btnSpeichernGeklickt(ActionEvent event) {
		KennwortEingabeDialog kennwortEingabeDialog = new KennwortEingabeDialog("Konfigurationen speichern",
			"Bitte geben Sie ein Kennwort ein, mit dem die\ngespeicherte Datei verschlüsselt werden soll.", owner);
		// The password must be typed twice, since a mistyped one would make the saved file
		// unreadable for btnLadenGeklickt.
		kennwortEingabeDialog.erfordereBestaetigung();
		Optional<String> result = kennwortEingabeDialog.showAndWait();
		if (!result.isPresent()) {
			return;
		}
		String kennwort = result.get();
		FileChooser fc = new FileChooser();
		fc.getExtensionFilters().add(new FileChooser.ExtensionFilter("Abrufkonfigurationen", "ilabclient-configs-*.json"));
		fc.setTitle("Abrufkonfiguration speichern");
		// Locale.ENGLISH keeps the digits of the date stamp independent of the user locale.
		SimpleDateFormat sdfYMD = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		// The suggested name matches the "ilabclient-configs-*.json" filter used when loading,
		// with today's date in yyyy-MM-dd form in place of the star.
		fc.setInitialFileName(String.format("ilabclient-configs-%s.json", sdfYMD.format(new Date())));
		boolean fertig = false;
		// The loop ends after one successful write or when the save dialog is cancelled; it never
		// repeats with the current code paths.
		while (!fertig) {
			File datei = fc.showSaveDialog(owner);
			if (datei == null) {
				break;
			}
			// The JSON comes from the table, not from the Datastore, and is encrypted with the
			// chosen password before being written to the absolute path.
			Helpers.fileWriteAllBytes(datei.getAbsolutePath(), VerschluesselungHelper.verschluesseleString(exportiereConfigs(), kennwort));
			fertig = true;
		}
	}

	/**
	 * Wraps all current table rows in a fresh ExportEinstellungen and serialises it to JSON;
	 * shared by the encrypted file save and the JSON dialog.
	 */
	private String exportiereConfigs() {
		ExportEinstellungen exportEinstellungen = new ExportEinstellungen();
		exportEinstellungen.setEinstellungenConfigs(new ArrayList<>());
		exportEinstellungen.getEinstellungenConfigs().addAll(tvKonfiguration.getItems());
		return exportEinstellungen.zuJson();
	}

	private void refresh() {
		tvKonfiguration.refresh();
	}

	/**
	 * Removes the selected row, records it as deleted, then removes its name from the group lists
	 * of all remaining rows and updates the count label. Without a selection only the group
	 * cleanup runs.
	 */
	@FXML
	void btnLoeschenGeklickt(ActionEvent event) {
		int selectedIndex = tvKonfiguration.getSelectionModel().getSelectedIndex();
		if (selectedIndex >= 0) {
			// The removed Config is kept so that btnOKGeklickt can report its stored original as a
			// deletion.
			configsGeloescht.add(tvKonfiguration.getItems().remove(selectedIndex));
		}
		// Names are collected over all remaining rows of all users, so a name still used by
		// another row stays in group lists.
		List<String> confignamenVerblieben = tvKonfiguration.getItems().stream()
			.map(c -> c.getConfigname()).collect(Collectors.toList());
		// Only rows with a non-empty group are rewritten.
		tvKonfiguration.getItems().stream()
			.filter(c -> !istNullOderLeer(c.getGruppe()))
			.forEach(c -> bereinigeGruppeneintraege(c, confignamenVerblieben));
		// Focus returns to the table so keyboard navigation can go on after the button click.
		aktualisiereAnzahl();
		tvKonfiguration.requestFocus();
	}

	/**
	 * Keeps only the group entries that still name a remaining configuration and writes the list
	 * back comma-joined. Example: group "a,b,c" with remaining names a and c becomes "a,c"; if no
	 * entry remains the group becomes an empty string.
	 */
	private void bereinigeGruppeneintraege(Config c, List<String> confignamenVerblieben) {
		if (null == c.getGruppe()) {
			return;
		}
		List<String> confignamenBehalten = new ArrayList<>();
		// Entries are compared exactly, without trimming, so " b" does not match "b".
		for (String configname : c.getGruppe().split(",")) {
			if (confignamenVerblieben.contains(configname)) {
				confignamenBehalten.add(configname);
			}
		}
		c.setGruppe(String.join(",", confignamenBehalten));
	}

	/**
	 * Appends an empty Config, lets setzeLabIdAutomatisch preset its lab when exactly one lab ID
	 * is allowed, then selects and scrolls to the new last row.
	 */
	@FXML
	void btnNeuGeklickt(ActionEvent event) {
		Config c = new Config();
		// The new Config has no group yet, so the lab is filled whenever only one lab ID is
		// allowed.
		setzeLabIdAutomatisch(c);
		tvKonfiguration.getItems().add(c);
		aktualisiereAnzahl();
		tvKonfiguration.requestFocus();
		tvKonfiguration.getSelectionModel().selectLast();
		tvKonfiguration.scrollTo(c);
	}

	/**
	 * Inserts a copy of the selected row directly below it and selects the copy. The copy has no
	 * entry in configGeaendertOriginalMap, so it is saved as new.
	 */
	@FXML
	void btnDuplizierenGeklickt(ActionEvent event) {
		Config cOriginal = tvKonfiguration.getSelectionModel().getSelectedItem();
		if (null != cOriginal) {
			// The copy keeps Benutzer and Configname, so ueberpruefeEintraege rejects it as
			// already present until one of the two is changed.
			Config cKopie = (Config) kopiereObjekt(cOriginal);
			// Index plus one places the copy right after the original; selecting the copy below
			// moves the selection to it.
			tvKonfiguration.getItems().add(tvKonfiguration.getSelectionModel().getSelectedIndex() + 1, cKopie);
			aktualisiereAnzahl();
			tvKonfiguration.requestFocus();
			tvKonfiguration.getSelectionModel().select(cKopie);
			tvKonfiguration.scrollTo(cOriginal);
		}
	}

	/**
	 * Trims while keeping null, so fields that were never set stay null instead of becoming empty
	 * strings.
	 */
	private String trimString(String s) {
		if (null == s) {
			return null;
		}
		return s.trim();
	}

	/**
	 * Alle Whitespace (Leer-Zeichen vorne und hinten) von Feldern für Eingaben entfernen.
	 */
	private void entferneWhitespaceAusKonfigurationen() {
		// Trims display name, user, config name, group, all storage paths, login data and
		// certificate data of every row before validation; nested settings objects that are null
		// are skipped.
		for (Config config : tvKonfiguration.getItems()) {
			config.setAnzeigename(trimString(config.getAnzeigename()));
			config.setBenutzer(trimString(config.getBenutzer()));
			config.setConfigname(trimString(config.getConfigname()));
			config.setGruppe(trimString(config.getGruppe()));
			// Storage and login parts are trimmed separately because each may be missing.
			ConfigEinstellungen configEinstellungen = config.getEinstellungen();
			if (null != configEinstellungen) {
				ConfigEinstellungenAblage ablage = configEinstellungen.getAblage();
				if (null != ablage) {
					ablage.setBatch(trimString(ablage.getBatch()));
					ablage.setDateiname(trimString(ablage.getDateiname()));
					ablage.setZielpfad(trimString(ablage.getZielpfad()));
					ablage.setExportpfad(trimString(ablage.getExportpfad()));
				}
				ConfigEinstellungenAnmeldung anmeldung = configEinstellungen.getAnmeldung();
				if (null != anmeldung) {
					anmeldung.setBenutzername(trimString(anmeldung.getBenutzername()));
					anmeldung.setKennwort(trimString(anmeldung.getKennwort()));
					anmeldung.setLabor(trimString(anmeldung.getLabor()));
					ConfigEinstellungenAnmeldungZertifikat zertifikat = anmeldung.getZertifikat();
					if (null != zertifikat) {
						zertifikat.setDateiname(trimString(zertifikat.getDateiname()));
						zertifikat.setKennwort(trimString(zertifikat.getKennwort()));
					}
				}
			}
		}
	}

	/**
	 * Checks rows in table order and stops at the first row with any error, showing all errors
	 * found for that row and returning false; later rows are checked only on the next OK. Rules:
	 * user and config name must be set; the pair must be unique; grouped rows must not have login
	 * or storage data; ungrouped rows need a lab, a certificate where the lab requires one and a
	 * login name unless exempt.
	 */
	private boolean ueberpruefeEintraege() {
		I18nKey fehlerNichtLeer = I18nKey.KONFIGURATION_FEHLER_NICHT_LEER;
		I18nKey fehlerBereitsVorhanden = I18nKey.KONFIGURATION_FEHLER_BEREITS_VORHANDEN;

		// Example: rows (u1,x), (u1,y), (u2,x), (u1,x) pass until the fourth, which reports x as
		// already present for u1; the same name for another user is allowed.
		Map<String, List<String>> benutzerConfignameMap = new HashMap<>(); // Liste der Konfignamen pro Benutzername
		for (Config config : tvKonfiguration.getItems()) {
			List<Fehler> fehlerListe = new ArrayList<>();

			// These two emptiness checks run for every row, grouped or not.
			if (config.getBenutzer().isEmpty()) {
				fehlerListe.add(new Fehler(new I18nMeldung(fehlerNichtLeer, I18nKey.KONFIGURATION_BENUTZER)));
			}
			if (config.getConfigname().isEmpty()) {
				fehlerListe.add(new Fehler(new I18nMeldung(fehlerNichtLeer, I18nKey.KONFIGURATION_CONFIGNAME)));
			}
			// The uniqueness check runs only when both values are set, so an empty name is
			// reported once as missing, not also as duplicate.
			if (!config.getBenutzer().isEmpty() && !config.getConfigname().isEmpty()) {
				// Ueberpruefen, ob eine Kombination von Benutzername und Konfigname mehrfach vergeben ist, da sie eindeutig sein muss.
				if (!benutzerConfignameMap.containsKey(config.getBenutzer())) {
					List<String> confignamenListe = new ArrayList<>();
					confignamenListe.add(config.getConfigname());
					benutzerConfignameMap.put(config.getBenutzer(), confignamenListe);
				} else if (!benutzerConfignameMap.get(config.getBenutzer()).contains(config.getConfigname())) {
					benutzerConfignameMap.get(config.getBenutzer()).add(config.getConfigname());
				} else {
					// The message gets config name and user as arguments to name the duplicate
					// pair.
					fehlerListe.add(new Fehler(new I18nMeldung(fehlerBereitsVorhanden, config.getConfigname(), config.getBenutzer())));
				}
			}

			// A row with a group works only through its member configurations, so any own login or
			// storage value, or a stored certificate, is an error for it.
			if (!istNullOderLeer(config.getGruppe())) {
				if (!istNullOderLeer(config.getEinstellungen().getAnmeldung().getBenutzername())
						|| !istNullOderLeer(config.getEinstellungen().getAnmeldung().getKennwort())
						|| !istNullOderLeer(config.getEinstellungen().getAnmeldung().getLabor())
						|| null != config.getEinstellungen().getAnmeldung().getZertifikat()
								&& config.getEinstellungen().getAnmeldung().getZertifikat().pruefeObHinterlegt()
						|| !istNullOderLeer(config.getEinstellungen().getAblage().getZielpfad())
						|| !istNullOderLeer(config.getEinstellungen().getAblage().getDateiname())
						|| !istNullOderLeer(config.getEinstellungen().getAblage().getBatch())
						|| !istNullOderLeer(config.getEinstellungen().getAblage().getExportpfad())) {
					// One combined error is added no matter how many of these fields are set.
					fehlerListe.add(new Fehler(new I18nMeldung(I18nKey.KONFIGURATION_FEHLER_GRUPPE_ANDERE_GESETZT)));
				}
			} else {
				// Laborzugang muss ausgewählt sein
				if (config.getEinstellungen().getAnmeldung().getLabor().isEmpty()) {
					// btnOKGeklickt fills the lab beforehand when exactly one lab ID is allowed,
					// so this error can only arise when several are allowed.
					fehlerListe.add(new Fehler(new I18nMeldung(fehlerNichtLeer, I18nKey.KONFIGURATION_LABOR)));
				}

				// The lab definition decides both rules below: whether a certificate is required
				// and which authentication kind applies.
				Labordefinition lab = Datastore.getInstance()
					.getLabordefinitionOderDefault(config.getEinstellungen().getAnmeldung().getLabor());

				// Zertifikat, sofern erforderlich, muss hinterlegt sein
				if (lab.isZertifikatErforderlich() && !config.getEinstellungen().getAnmeldung().getZertifikat().pruefeObHinterlegt()) {
					// Reported when the lab needs a certificate and the row's certificate object
					// says none is stored.
					fehlerListe.add(new Fehler(new I18nMeldung(fehlerNichtLeer, I18nKey.KONFIGURATION_CERTIFICATE)));
				}

				// Loginname muss befüllt sein
				if ((IlabClientLabordefinitionAuthentifizierung.KENNWORT_MIT_ZERTIFIKAT != lab.getAuthentifizierung()) && !config.getEinstellungen().getAnmeldung().getZertifikat().pruefeObHinterlegt()
						&& config.getEinstellungen().getAnmeldung().getBenutzername().isEmpty()) {
					// A login name is required unless the lab authenticates with password plus
					// certificate or a certificate is already stored.
					fehlerListe.add(new Fehler(new I18nMeldung(fehlerNichtLeer, I18nKey.KONFIGURATION_LOGINNAME)));
				}
			}
			// Reaching here with errors ends the whole check, so the user fixes one row at a time.
			if (!fehlerListe.isEmpty()) {
				// Fehlermeldungen anzeigen
				String titel = resources.getString("konfiguration.fehler.titel");
				String kopf = resources.getString("konfiguration.fehler.kopf");
				FehlermeldungDialog.zeigeDialog(titel, kopf, fehlerListe, null, true, owner);
				return false;
			}
		}
		return true;
	}

	/**
	 * Confirms all edits. Order matters: trim, settle lab IDs, validate, and only then build the
	 * change list, save, notify and leave edit mode. On a validation error the screen stays open
	 * and nothing is saved.
	 */
	@FXML
	void btnOKGeklickt(ActionEvent event) {
		// Trimming comes first so validation and duplicate checks see the values that will be
		// stored.
		entferneWhitespaceAusKonfigurationen();

		// LabIDs vergeben
		for (Config config : tvKonfiguration.getItems()) {
			// Lab IDs are settled before validation because the checks depend on them.
			if (config != null) {
				// A grouped row gets an empty lab, which its "no own login data" rule in
				// ueberpruefeEintraege requires.
				if (!istNullOderLeer(config.getGruppe())) { // Gruppe gepflegt:
					// wenn die Gruppe angegeben ist, muss die Eigenschaft Labor leer bleiben.
					config.getEinstellungen().getAnmeldung().setLabor("");
				} else { //         Gruppe leer:
					// wenn Gruppe nicht angegeben, darf setzeLabIdAutomatisch() getriggert werden
					setzeLabIdAutomatisch(config);
				}
			}
		}

		// Any error shown by ueberpruefeEintraege returns here, keeping all edits in the table.
		if (!ueberpruefeEintraege()) {
			return;
		}

		// Liste mit geaenderten Configs
		List<Map.Entry<Config, Config>> configGeaendertOriginalListe = new ArrayList<>();

		// Geloeschte Configs hinzufuegen. Der geaenderte Eintrag ist dann null.
		for (Config cGeloescht : configsGeloescht) {
			// Looks up the stored original of a removed row; only stored ones become (null,
			// original) deletion entries.
			Config cOriginal = configGeaendertOriginalMap.get(cGeloescht);
			if (cOriginal != null) { // Nur wenn gespeichert, sonst ignorieren (z.B. neu angelegt und geloescht)
				configGeaendertOriginalListe.add(new AbstractMap.SimpleEntry<>(null, cOriginal));
			}
		}

		// Geänderte Configs hinzufügen und jene ermitteln, für die die Datenupdates durchzuführen sind
		List<Config> configsFuerDatenupdates = new ArrayList<>();
		// Every remaining row is passed on, unchanged ones included, paired with its original or
		// with null for a new row.
		for (Config cGeaendert : tvKonfiguration.getItems()) {
			Config cOriginal = configGeaendertOriginalMap.get(cGeaendert);
			// Deletion entries come first in the list, then the rows in table order.
			configGeaendertOriginalListe.add(new AbstractMap.SimpleEntry<>(cGeaendert, cOriginal));
			if (null == cOriginal) {
				// Ohne Original ist ein neuer Eintrag dabei, der relevant ist
				configsFuerDatenupdates.add(cGeaendert);
			} else {
				// Im bestehenden Eintrag wurde ein relevanter Attributwert geaendert
				boolean datenupdateDurchfuehren = false;
				ConfigEinstellungenAnmeldung anmeldungGeaendert = cGeaendert.getEinstellungen().getAnmeldung();
				ConfigEinstellungenAnmeldung anmeldungOriginal = cOriginal.getEinstellungen().getAnmeldung();
				// Only lab ID and login name decide whether a data update runs; changes to paths,
				// display name or group do not. Example: lab changed from one ID to another sets
				// the flag; a field changed to null does not, because of the null check.
				if (null != anmeldungGeaendert.getLabor() && !anmeldungGeaendert.getLabor().equals(anmeldungOriginal.getLabor())) {
					datenupdateDurchfuehren = true;
				}
				if (null != anmeldungGeaendert.getBenutzername() && !anmeldungGeaendert.getBenutzername().equals(anmeldungOriginal.getBenutzername())) {
					datenupdateDurchfuehren = true;
				}
				// New rows and rows with changed lab or login name form the list handed to
				// triggereDatenupdates below.
				if (datenupdateDurchfuehren) {
					configsFuerDatenupdates.add(cGeaendert);
				}
			}
		}
		// The Datastore gets the full change list in one call; how it applies deletions and
		// changes is up to it.
		Datastore.getInstance().speichereConfigs(configGeaendertOriginalListe);

		// Dem Datastore mitteilen, dass die Abrufkonfigurationen geaendert wurden
		EinstellungenGeaendertNachricht n = new EinstellungenGeaendertNachricht();
		// The message states that the retrieval configurations changed and is addressed to the
		// DATASTORE partner.
		n.setAbrufkonfigurationenGeaendert(true);
		n.setEmpfaenger(new Kommunikationspartner(DATASTORE, null));
		GuiNachrichtenEmpfaenger.sendeNachricht(n);

		// Datenupdates für die geänderten bzw. neuen Configs durchführen
		Main.getInstance().getStartController().getNachrichtenschnittstelle().triggereDatenupdates(configsFuerDatenupdates, true);

		// After saving the screen returns to the main screen read-only, just like after cancel.
		screensController.setScreen(IlabClientScreen.MAIN_SCREEN);
		tvKonfiguration.setEditable(false);
		refresh();
	}

	/**
	 * Fills the lab only when the customization restricts lab IDs to exactly one, the row has no
	 * group and its lab is empty; an existing lab is never overwritten. Example: allowed list
	 * holds one ID and the row's lab is "" → the lab becomes that ID; with two allowed IDs nothing
	 * happens.
	 */
	private void setzeLabIdAutomatisch(Config config) {
		if ((1 == CustomizationHelper.getCustomization().getLabIDsEingeschraenkt().size()) && istNullOderLeer(config.getGruppe())) {
			ConfigEinstellungenAnmeldung anmeldung = config.getEinstellungen().getAnmeldung();
			if (istNullOderLeer(anmeldung.getLabor())) {
				anmeldung.setLabor(CustomizationHelper.getCustomization().getLabIDsEingeschraenkt().get(0));
			}
		}
	}

	/**
	 * Opens a resizable dialog showing the table's JSON in an editable text area, with Apply,
	 * Cancel and a "Leeren" button that clears the text. It is reached from the context menu
	 * created in onScreenSet.
	 */
	private void miImportExportGeklickt() {
		javafx.scene.control.Dialog<String> jsonDialog = new javafx.scene.control.Dialog<>();
		jsonDialog.initStyle(StageStyle.UTILITY);
		jsonDialog.setTitle("Konfigurationen importieren/exportieren");
		DialogPane dp = new DialogPane();
		jsonDialog.setDialogPane(dp);
		BorderPane bp = new BorderPane();
		dp.setContent(bp);
		TextArea taJson = new TextArea();
		bp.setCenter(taJson);
		// Resultat ausgeben
		jsonDialog.setResultConverter(param -> {
			// Only Apply yields the text as result; Cancel and closing the window yield null.
			if (param == ButtonType.APPLY) {
				return taJson.getText();
			}
			return null;
		});
		jsonDialog.setResizable(true);

		// The text is filled from the current table rows, including unsaved edits.
		taJson.setText(exportiereConfigs());

		// Button "Leeren" hinzufuegen
		ButtonType btLeeren = new ButtonType("Leeren", ButtonBar.ButtonData.LEFT);
		jsonDialog.getDialogPane().getButtonTypes().addAll(ButtonType.APPLY, ButtonType.CANCEL, btLeeren);
		// The filter consumes the action event, so "Leeren" clears the text without closing the
		// dialog; without consume, any dialog button would close it.
		jsonDialog.getDialogPane().lookupButton(btLeeren)
			.addEventFilter(ActionEvent.ACTION,
				event -> {
					taJson.clear();
					taJson.requestFocus();
					event.consume();
				}
		);

		jsonDialog.showAndWait();
	}

	/**
	 * Cell factory for editor types that need no choice lists; each cell the column creates is a
	 * new EditingCell. laenge caps text length, and values of zero or below, like -1, turn the cap
	 * off.
	 */
	public <T> Callback<TableColumn<Config, T>, TableCell<Config, T>> createCellFactory(int editingCellType, int laenge) {
		return new Callback<TableColumn<Config, T>, TableCell<Config, T>>() {
			@Override
			public TableCell<Config, T> call(TableColumn<Config, T> p) {
				return new EditingCell<>(editingCellType, null, null, null, laenge);
			}
		};
	}

	/**
	 * Cell factory for choice columns: items1 is the full list, items2 the alternative that the
	 * PDF handling column offers when the row's lab has no lab PDF active; clazz tells
	 * ermittleObservableList which column it serves.
	 */
	public <T> Callback<TableColumn<Config, T>, TableCell<Config, T>> createCellFactory(int editingCellType, ObservableList<Map.Entry<Integer, String>> items1, ObservableList<Map.Entry<Integer, String>> items2, Class<? extends Auswahlliste> clazz, int laenge) {
		return new Callback<TableColumn<Config, T>, TableCell<Config, T>>() {
			@Override
			public TableCell<Config, T> call(TableColumn<Config, T> p) {
				return new EditingCell<>(editingCellType, items1, items2, clazz, laenge);
			}
		};
	}

	/**
	 * Binds each column: the value factory reads from the Config, the cell factory picks the
	 * editor type, and the commit handler writes into the row at zeileBearbeitet. Empty strings
	 * become null for display name, group, file name and batch; the ID 0 becomes null for the two
	 * choice columns.
	 */
	@FXML
	void initialize() {

		// PropertyValueFactory reads the Config property by name through its getter.
		tcBenutzer.setCellValueFactory(new PropertyValueFactory<Config, String>("benutzer"));
		// User names are capped at 30 characters while typing.
		tcBenutzer.setCellFactory(createCellFactory(EditingCell.TYPE_TEXTFIELD, 30));
		tcBenutzer.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<Config, String>>() {
			@Override
			public void handle(TableColumn.CellEditEvent<Config, String> e) {
				(tvKonfiguration.getItems().get(zeileBearbeitet)).setBenutzer(e.getNewValue());
			}
		});

		// The name column shows a leading "-" when the row's nichtImportieren flag is true.
		// Example: name "abc" with the flag set shows "-abc"; a null or false flag shows "abc".
		tcConfigname.setCellValueFactory(param -> {
			Boolean nichtImportieren = !istNullOderFalse(
				param.getValue().getEinstellungen().getAblage().getNichtImportieren());
			// Das vorgestellte Minus gibt an, dass der Import dieser
			// Konfiguration deaktiviert ist. Die Konfignamen sollen daher nicht mit einem
			// Minus beginnen
			return new SimpleStringProperty((nichtImportieren ? "-" : "")
				+ defaultwertWennNullOderLeer(param.getValue().getConfigname(), ""));
		});
		tcConfigname.setCellFactory(createCellFactory(EditingCell.TYPE_TEXTFIELD, 30));
		// Turns the leading marker back into the flag. Examples: "-abc" gives name "abc" and flag
		// true; "!-abc" gives "!abc" and flag true; "abc" gives flag null, not false.
		tcConfigname.setOnEditCommit(e -> {
			String neuerWert = defaultwertWennNullOderLeer(e.getNewValue(), "");
			Boolean nichtImportieren = neuerWert.startsWith("-") || neuerWert.startsWith("!-");
			if (nichtImportieren) {
				if (neuerWert.startsWith("-")) {
					neuerWert = neuerWert.substring(1);
				} else if (neuerWert.startsWith("!-")) {
					neuerWert = "!" + neuerWert.substring(2);
				}
			} else {
				nichtImportieren = null;
			}

			tvKonfiguration.getItems().get(zeileBearbeitet).getEinstellungen().getAblage()
				.setNichtImportieren(nichtImportieren);

			// The old name is read and groups renamed before the new name is set, because
			// ermittleConfignamenMitEinzelnemEintrag must still count the old name in this row.
			String vorherigerWert = tvKonfiguration.getItems().get(zeileBearbeitet).getConfigname();
			benenneGruppeneintraegeUm(vorherigerWert, neuerWert);

			tvKonfiguration.getItems().get(zeileBearbeitet).setConfigname(neuerWert);
		});

		tcAnzeigename.setCellValueFactory(new PropertyValueFactory<Config, String>("anzeigename"));
		tcAnzeigename.setCellFactory(createCellFactory(EditingCell.TYPE_TEXTFIELD, 200));
		// An empty display name is stored as null.
		tcAnzeigename.setOnEditCommit(e ->
			(tvKonfiguration.getItems().get(zeileBearbeitet)).setAnzeigename(e.getNewValue().isEmpty() ? null : e.getNewValue())
		);

		tcGruppe.setCellValueFactory(new PropertyValueFactory<Config, String>("gruppe"));
		// Group cells edit through a menu of check items; the committed value is the comma-joined
		// list of checked names.
		tcGruppe.setCellFactory(createCellFactory(EditingCell.TYPE_CHECKCOMBOBOX, 200));
		tcGruppe.setOnEditCommit(e ->
			(tvKonfiguration.getItems().get(zeileBearbeitet)).setGruppe(e.getNewValue().isEmpty() ? null : e.getNewValue())
		);

		// Login name and password columns write their value as typed, empty strings included.
		tcLoginname.setCellValueFactory(param -> new SimpleStringProperty(param.getValue().getEinstellungen().getAnmeldung().getBenutzername()));
		tcLoginname.setCellFactory(createCellFactory(EditingCell.TYPE_TEXTFIELD, 60));
		tcLoginname.setOnEditCommit(e -> tvKonfiguration.getItems().get(zeileBearbeitet).getEinstellungen().getAnmeldung().setBenutzername(e.getNewValue()));

		tcPasswort.setCellValueFactory(param -> new SimpleStringProperty(param.getValue().getEinstellungen().getAnmeldung().getKennwort()));
		// Password cells show a fixed mask instead of the text when not editing.
		tcPasswort.setCellFactory(createCellFactory(EditingCell.TYPE_PASSWORDFIELD, 60));
		tcPasswort.setOnEditCommit(e -> tvKonfiguration.getItems().get(zeileBearbeitet).getEinstellungen().getAnmeldung().setKennwort(e.getNewValue()));

		tcZielpfad.setCellValueFactory(param -> new SimpleStringProperty(param.getValue().getEinstellungen().getAblage().getZielpfad()));
		// Directory columns have no length cap (-1).
		tcZielpfad.setCellFactory(createCellFactory(EditingCell.TYPE_DIRECTORYCHOOSER, -1));
		tcZielpfad.setOnEditCommit(e -> tvKonfiguration.getItems().get(zeileBearbeitet).getEinstellungen().getAblage().setZielpfad(e.getNewValue()));

		tcDateiname.setCellValueFactory(param -> new SimpleStringProperty(param.getValue().getEinstellungen().getAblage().getDateiname()));
		tcDateiname.setCellFactory(createCellFactory(EditingCell.TYPE_TEXTFIELD, -1));
		tcDateiname.setOnEditCommit(e -> (tvKonfiguration.getItems().get(zeileBearbeitet)).getEinstellungen().getAblage().setDateiname(e.getNewValue().isEmpty() ? null : e.getNewValue()));

		tcBatch.setCellValueFactory(param -> new SimpleStringProperty(param.getValue().getEinstellungen().getAblage().getBatch()));
		tcBatch.setCellFactory(createCellFactory(EditingCell.TYPE_FILECHOOSER, -1));
		tcBatch.setOnEditCommit(e -> (tvKonfiguration.getItems().get(zeileBearbeitet)).getEinstellungen().getAblage().setBatch(e.getNewValue().isEmpty() ? null : e.getNewValue()));

		// A null file handling ID is shown as 0, and committing 0 stores null again. Example:
		// stored null → cell value 0; choosing ID 2 → stored 2.
		tcDateibehandlung.setCellValueFactory(param -> new SimpleIntegerProperty(defaultWennNull(param.getValue().getEinstellungen().getAblage().getDateibehandlung())).asObject());
		// The list is copied into an ObservableList once and shared by all cells of this column.
		ObservableList<Map.Entry<Integer, String>> olItems = FXCollections.observableArrayList(dateibehandlung.holeAuswahlelemente());
		tcDateibehandlung.setCellFactory(createCellFactory(EditingCell.TYPE_CHOICEBOX, olItems, null, Dateibehandlung.class, -1));
		tcDateibehandlung.setOnEditCommit(e ->
			(tvKonfiguration.getItems().get(zeileBearbeitet)).getEinstellungen().getAblage().setDateibehandlung(e.getNewValue() == 0 ? null : e.getNewValue()));

		tcPdfBehandlung.setCellValueFactory(param -> new SimpleIntegerProperty(defaultWennNull(param.getValue().getEinstellungen().getAblage().getPdfbehandlung())).asObject());
		ObservableList<Map.Entry<Integer, String>> olPdfBehandlungMitLaborPdf = FXCollections.observableArrayList(pdfBehandlungMitLaborPdf.holeAuswahlelemente());
		ObservableList<Map.Entry<Integer, String>> olPdfBehandlungOhneLaborPdf = FXCollections.observableArrayList(pdfBehandlungOhneLaborPdf.holeAuswahlelemente());
		// Both PDF lists are passed so each cell can offer the variant that fits its row's lab.
		tcPdfBehandlung.setCellFactory(createCellFactory(EditingCell.TYPE_CHOICEBOX, olPdfBehandlungMitLaborPdf, olPdfBehandlungOhneLaborPdf, PdfBehandlung.class, -1));
		tcPdfBehandlung.setOnEditCommit(e -> {
			(tvKonfiguration.getItems().get(zeileBearbeitet)).getEinstellungen().getAblage().setPdfbehandlung(e.getNewValue() == 0 ? null : e.getNewValue());
			// Export path cells decide their editability from the PDF handling in updateItem, so
			// the whole table is redrawn.
			tvKonfiguration.refresh(); // Spalte Exportpfad muss neu getriggert werden
		});

		tcExportpfad.setCellValueFactory(param -> new SimpleStringProperty(param.getValue().getEinstellungen().getAblage().getExportpfad()));
		tcExportpfad.setCellFactory(createCellFactory(EditingCell.TYPE_DIRECTORYCHOOSEREXPORT, -1));
		tcExportpfad.setOnEditCommit(e -> tvKonfiguration.getItems().get(zeileBearbeitet).getEinstellungen().getAblage().setExportpfad(e.getNewValue()));

		tcLabor.setCellValueFactory(param -> new SimpleStringProperty(param.getValue().getEinstellungen().getAnmeldung().getLabor()));
		tcLabor.setCellFactory(createCellFactory(EditingCell.TYPE_TEXTFIELD, 30));
		tcLabor.setOnEditCommit(e -> tvKonfiguration.getItems().get(zeileBearbeitet).getEinstellungen().getAnmeldung().setLabor(e.getNewValue()));

		// No commit handler is set here: the certificate dialog changes the row's certificate
		// object directly, and the cell only shows its file name.
		tcCertificate.setCellValueFactory(param -> new SimpleStringProperty(param.getValue().getEinstellungen().getAnmeldung().getZertifikat().getDateiname()));
		tcCertificate.setCellFactory(createCellFactory(EditingCell.TYPE_CERTIFICATE, -1));

		// Duplizieren nur bei bearbeitbarer Tabelle und ausgewähltem Eintrag erlauben
		tvKonfiguration.getSelectionModel().selectedItemProperty().addListener(
			(ChangeListener<Config>) (observable, oldValue, newValue) ->
				btnDuplizieren.setDisable(!tvKonfiguration.isEditable() || newValue == null));
	}

	/**
	 * Maps null to 0 so the integer columns always get a value.
	 */
	private int defaultWennNull(Integer i) {
		if (i == null) {
			return 0;
		} else {
			return i;
		}
	}

	/**
	 * Renames the old name to the new one inside all group lists. Runs only when the old name is
	 * set and used by exactly one row, since otherwise it is unclear which configuration the group
	 * entries mean. Example: rows a and b, group "a,b", rename a to c gives "c,b".
	 */
	private void benenneGruppeneintraegeUm(String confignameAlt, String confignameNeu) {
		if (istNullOderLeer(confignameAlt)) {
			return;
		}
		// Nur wenn der ursprüngliche Konfigname genau einmal unter den Konfigurationen vorkommt,
		// kann eine eindeutige Zuordnung zwischen neuem und altem Konfignamen gewonnen werden.
		List<String> confignamenMitEinzelnemEintrag = ermittleConfignamenMitEinzelnemEintrag();
		// Counting is over all rows of all users, so one name used by two users blocks the rename
		// in groups.
		if (!confignamenMitEinzelnemEintrag.contains(confignameAlt)) {
			return;
		}
		// Gruppeneinträge mit dem alten Konfignamen umbenennen
		tvKonfiguration.getItems().stream()
			.filter(c -> !istNullOderLeer(c.getGruppe()))
			.forEach(c -> benenneGruppeneintragUm(c, confignameAlt, confignameNeu));
		// Group cells are redrawn so they show the renamed entries.
		tvKonfiguration.refresh();
	}

	/**
	 * Returns the names that occur in exactly one row, in table order. Example: names a, b, a, ""
	 * give [b]; null and empty names are never counted or returned.
	 */
	private List<String> ermittleConfignamenMitEinzelnemEintrag() {
		// Anzahl pro Konfigname ermitteln
		Map<String, Integer> confignamenAnzahl = new HashMap<>();
		// First pass counts each non-empty name.
		for (Config config : tvKonfiguration.getItems()) {
			String configname = config.getConfigname();
			if (istNullOderLeer(configname)) {
				continue;
			}
			Integer anzahl = confignamenAnzahl.get(configname);
			if (null == anzahl) {
				anzahl = 0;
			}
			anzahl += 1;
			confignamenAnzahl.put(configname, anzahl);
		}

		// Konfignamen ermitteln, die nur in einem einzigen Auftreten vorkommen
		List<String> confignamenMitEinzelnemEintrag = new ArrayList<>();
		// Second pass keeps names with a count of exactly one.
		for (Config config : tvKonfiguration.getItems()) {
			String configname = config.getConfigname();
			Integer anzahl = confignamenAnzahl.get(configname);
			if (null == anzahl || 1 != anzahl) {
				continue;
			}
			confignamenMitEinzelnemEintrag.add(configname);
		}
		return confignamenMitEinzelnemEintrag;
	}

	/**
	 * Rewrites one group list: the old name is replaced by the new one, removed when the new one
	 * is empty, and the new name is not added again if already collected earlier in this list.
	 * Example: "x,a" with a renamed to x gives "x".
	 */
	private void benenneGruppeneintragUm(Config c, String confignameAlt, String confignameNeu) {
		if (null == c.getGruppe() || istNullOderLeer(confignameAlt)) {
			return;
		}
		List<String> confignamenVerwenden = new ArrayList<>();
		for (String configname : c.getGruppe().split(",")) {
			if (confignameAlt.equals(configname)) {
				if (!istNullOderLeer(confignameNeu)) {
					if (!confignamenVerwenden.contains(confignameNeu)) {
						confignamenVerwenden.add(confignameNeu);
					}
				}
			} else {
				confignamenVerwenden.add(configname);
			}
		}
		c.setGruppe(String.join(",", confignamenVerwenden));
	}

	/**
	 * Must be called before any dialog opens, since owner is taken from the scene's window here;
	 * the scene must already belong to a window, or owner stays null.
	 */
	@Override
	public void setScreensController(ScreensController screenParent) {
		this.screensController = screenParent;
		this.owner = screensController.getScene().getWindow();
	}

	@Override
	public void setStage(Stage stage) {
		// momentan nicht genutzt
	}

	/**
	 * Runs each time the screen is shown: resets it to read-only, adjusts column and button
	 * visibility, rebuilds the context menu and reloads the table from fresh copies of the stored
	 * configs.
	 */
	@Override
	public void onScreenSet() {
		User user = Datastore.getInstance().getUser();
		// With only one allowed lab ID, setzeLabIdAutomatisch fills the lab, so the lab column is
		// hidden.
		if ((1 == CustomizationHelper.getCustomization().getLabIDsEingeschraenkt().size())) {
			// Weil die LabID automatisch vergeben wird, muss die GUI diese nicht anzeigen.
			tcLabor.setVisible(false);
			// If that single lab uses password plus certificate, the login name column is hidden
			// too, matching the exemption in ueberpruefeEintraege.
			if (IlabClientLabordefinitionAuthentifizierung.KENNWORT_MIT_ZERTIFIKAT == Datastore.getInstance()
				.getLabordefinitionOderDefault(CustomizationHelper.getCustomization().getLabIDsEingeschraenkt().get(0))
				.getAuthentifizierung()) {
				tcLoginname.setVisible(false);
			}
		}
		// All edit buttons start disabled; btnBearbeitenGeklickt enables them.
		btnLoeschen.setDisable(true);
		btnNeu.setDisable(true);
		btnDuplizieren.setDisable(true);
		btnLaden.setDisable(true);
		btnSpeichern.setDisable(true);
		tvKonfiguration.setEditable(false);
		// Edit mode can be entered only by a user with the right LABORANMELDUNGEN_BEARBEITEN.
		btnBearbeiten.setDisable(!BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.LABORANMELDUNGEN_BEARBEITEN));

		// Import/Export nur bei Support
		btnLaden.setVisible(isSupport());
		btnSpeichern.setVisible(isSupport());
		// Setting min and max width to 0 lets the hidden buttons take no space, since a control
		// that is merely invisible still keeps its place in the layout.
		btnLaden.setMinWidth(isSupport() ? Region.USE_COMPUTED_SIZE : 0);
		btnSpeichern.setMinWidth(isSupport() ? Region.USE_COMPUTED_SIZE : 0);
		btnLaden.setMaxWidth(isSupport() ? Region.USE_COMPUTED_SIZE : 0);
		btnSpeichern.setMaxWidth(isSupport() ? Region.USE_COMPUTED_SIZE : 0);
		if (isSupport()) {
			// A new context menu is built on every visit, so its import/export item always starts
			// disabled.
			MenuItem miImportExport = new MenuItem(resources.getString("konfiguration.menue.import.export"));
			miImportExport.setOnAction(event -> miImportExportGeklickt());
			miImportExport.setDisable(true); // wird bei Click auf "Bearbeiten" aktiviert
			tvKonfiguration.setContextMenu(new ContextMenu(miImportExport));
		} else {
			tvKonfiguration.setContextMenu(null);
		}

		// Wegen Tabelle editierbar, Configs kopieren.
		configGeaendertOriginalMap.clear();
		// Each stored config is copied and the copy mapped to its original; the table edits copies
		// only, so the Datastore stays untouched until OK.
		for (Config cOriginal : Datastore.getInstance().getAllConfigs()) {
			Config cKopie = (Config) kopiereObjekt(cOriginal);
			configGeaendertOriginalMap.put(cKopie, cOriginal);
		}
		// The table gets the copies in the map's insertion order, which follows getAllConfigs.
		tvKonfiguration.setItems(FXCollections.observableArrayList(configGeaendertOriginalMap.keySet()));

		refresh();

		aktualisiereAnzahl();
	}

	/**
	 * Shows the row count with the singular text only for exactly one row; zero and every other
	 * count use the plural text.
	 */
	private void aktualisiereAnzahl() {
		int anzahl = tvKonfiguration.getItems().size();
		String label;
		if (anzahl == 1) {
			label = MessageFormat.format(resources.getString("konfiguration.label.anzahl.singular"), anzahl);
		} else {
			label = MessageFormat.format(resources.getString("konfiguration.label.anzahl"), anzahl);
		}
		lblAnzahl.setText(label);
	}

	@Override
	public void onScreenLeft() {
		// momentan nicht genutzt
	}

	/**
	 * Table cell that shows a Config value as text and, while editing, an editor chosen by type.
	 * The editor is built fresh on every startEdit; commits reach the column's handler either
	 * through the base commitEdit or through a commit event fired by hand.
	 */
	class EditingCell<T> extends TableCell<Config, T> {

		/**
		 * Editor type codes passed through createCellFactory; createControl, setzeText and
		 * updateItem branch on them.
		 */
		public static final int TYPE_TEXTFIELD = 1; //Einzeilige Textfelder
		public static final int TYPE_PASSWORDFIELD = 2; //Passwort
		public static final int TYPE_FILECHOOSER = 3; //Auswahldialog für Dateien
		public static final int TYPE_DIRECTORYCHOOSER = 4; //Auswahldialog für Verzeichnisse
		public static final int TYPE_CHOICEBOX = 5; //Auswahlliste (momentan Dateibehandlungsart, Pdfbehandlungsart)
		public static final int TYPE_CHECKCOMBOBOX = 6; //ComboBox mit Checkboxen für die Gruppeneinträge
		public static final int TYPE_DIRECTORYCHOOSEREXPORT = 7; //Auswahldialog für Verzeichnisse, wenn dies für den Zielpfad für den Export benötigt wird
		public static final int TYPE_CERTIFICATE = 8; //Button zum Auswählen / Ändern des Zertifikats

		/**
		 * Shown instead of any non-empty password when the cell is not editing.
		 */
		private static final String PASSWORT_AUSGEBLENDET = "••••••••";

		/**
		 * Current editor node, null until the first startEdit; updateItem shows it again while the
		 * cell is editing.
		 */
		private Parent parent;

		private final int type;
		/**
		 * Values of zero or below disable the cap.
		 */
		private final int laenge; // maximale Laenge, nur fuer Strings

		// Schlüssel: ID; Wert: Lokalisierungsschlüssel der Bezeichnung
		private final ObservableList<Map.Entry<Integer, String>> olItems1;
		/**
		 * Alternative option list, used only by the PDF handling column; null for other columns.
		 */
		private final ObservableList<Map.Entry<Integer, String>> olItems2;
		/**
		 * Identifies which selection list the cell serves; compared against PdfBehandlung.class in
		 * ermittleObservableList.
		 */
		private final Class<? extends Auswahlliste> clazz;

		public EditingCell(int type, final ObservableList<Map.Entry<Integer, String>> olItems1, ObservableList<Map.Entry<Integer, String>> olItems2, Class<? extends Auswahlliste> clazz, int laenge) {
			this.type = type;
			this.olItems1 = olItems1;
			this.olItems2 = olItems2;
			this.clazz = clazz;
			this.laenge = laenge;
		}

		/**
		 * Starts editing only on non-empty cells. zeileBearbeitet is set before the editability
		 * check, so commit handlers target this row; a non-editable cell, such as an export path
		 * without export PDF handling, returns without building an editor.
		 */
		@Override
		public void startEdit() {
			if (!isEmpty()) {
				super.startEdit();

				// Fokus auf die bearbeitete Zelle setzen
				getTableView().getFocusModel().focus(getTableView().getEditingCell());

				// This row index is what every column's commit handler will use.
				zeileBearbeitet = getTableView().getEditingCell().getRow();

				if(!isEditable()) {
					return;
				}

				// A fresh editor is built on every start, so it always shows the current item
				// value and, for group cells, the current candidate list.
				createControl();

				setText(null);
				setGraphic(parent);
				setContentDisplay(ContentDisplay.GRAPHIC_ONLY);

				// Text editors start with all text selected; the choice box and the group menu
				// open at once so one click picks a value.
				if (parent instanceof TextInputControl) {
					((TextInputControl) parent).selectAll();
				} else if (parent instanceof EditingCell.FileChooserControl) {
					((FileChooserControl) parent).selectAll();
				} else if (parent instanceof ChoiceBox) {
					((ChoiceBox) parent).show();
				} else if (parent instanceof MenuButton) {
					((MenuButton) parent).show();
				}

				// Lets the editor grow to the full cell width.
				if (parent instanceof Region) {
					((Region) parent).setMaxWidth(Double.MAX_VALUE);
				}
				// Focus goes to the editor so the focus-lost listener from createControl can
				// commit when the user leaves it.
				parent.requestFocus();
			}
		}

		/**
		 * The whole table is redrawn via the outer refresh, so the cell shows its display text
		 * again.
		 */
		@Override
		public void cancelEdit() {
			super.cancelEdit();
			setText(getText());

			refresh();
		}

		/**
		 * Text-only display: passwords are masked unless empty, all other types show the text as
		 * is.
		 */
		private void setzeText(String text) {
			setGraphic(null);
			if (type == TYPE_PASSWORDFIELD) {
				if ((text == null) || (text.length() <= 0)) {
					setText("");
				} else {
					setText(PASSWORT_AUSGEBLENDET);
				}
			} else {
				setText(text);
			}
			setContentDisplay(ContentDisplay.TEXT_ONLY);
		}

		@Override
		public void commitEdit(T newValue) {
			// The base commitEdit fires the commit event only while the cell is editing; commits
			// that arrive after editing has ended, like a focus loss, are fired here by hand if
			// the value changed. A null newValue is not checked before equals.
			if (!isEditing() && !newValue.equals(getItem())) {
				TableView<Config> table = getTableView();
				if (table != null) {
					TableColumn<Config, T> column = getTableColumn();
					TableColumn.CellEditEvent<Config, T> event =
						new TableColumn.CellEditEvent<>(table,
							new TablePosition<>(table, getIndex(), column),
							TableColumn.editCommitEvent(), newValue);
					// A cell that shows no row any more leaves zeileBearbeitet as it is.
					int zeileVorher = zeileBearbeitet;
					// The cell's own row is used only when it is within the table items.
					if (getIndex() >= 0 && getIndex() < table.getItems().size()) {
						zeileBearbeitet = getIndex();
					}
					// Firing on the column runs the handler set with setOnEditCommit in
					// initialize.
					Event.fireEvent(column, event);
					// Restoring keeps the row of any edit in progress elsewhere.
					zeileBearbeitet = zeileVorher;
				}
			}
			// While still editing, the base class fires the commit event and ends editing.
			super.commitEdit(newValue);
			setContentDisplay(ContentDisplay.TEXT_ONLY);
		}

		/**
		 * Three display states: empty cell, editing cell showing the editor, and a normal cell
		 * showing text, tooltip and a colour that marks whether the table is editable.
		 */
		@Override
		public void updateItem(final T item, final boolean empty) {
			super.updateItem(item, empty);
			if (empty) {
				setText(null);
				setGraphic(null);
				setContentDisplay(ContentDisplay.TEXT_ONLY);
			} else if (isEditing()) {
				setText(null);
				setGraphic(parent);
				setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
			} else {
				String text;
				text = getString();
				// Choice columns hold an integer ID; its entry's localisation key is resolved
				// through the resource bundle. Example: item 2 → entry with key 2 → its localised
				// label.
				if ((type == TYPE_CHOICEBOX) && (getItem() != null)) {
					text = resources.getString(holeAuswahlelementVonId(getItem().toString()).getValue());
				}
				setzeText(text);
				setTooltip(null);

				// Für die Spalte Labor die Laborinformationen als Tooltip anzeigen
				if (tcLabor.equals(getTableColumn())) {
					// The lab column's item is the lab ID string.
					String labId = (String) getItem();
					String labInfos = holeLabInfos(labId);
					if (!labInfos.isEmpty()) {
						setTooltip(new Tooltip(labInfos));
					}
				}

				// Read-only tables show grey text; in edit mode, export path cells further depend
				// on the row's PDF handling.
				if (tvKonfiguration.isEditable()) {
					setTextFill(Color.BLACK);
					if (type == TYPE_DIRECTORYCHOOSEREXPORT) {
						setzeEditierbarDirectoryChooserExport();
					}
				} else {
					setTextFill(Color.GRAY);
				}
			}
		}

		/**
		 * Export path cells are editable only when the row's PDF handling is PDF_EXPORT,
		 * TIFF_EXPORT or LABORPDF_EXPORT; any missing settings count as 0 and make the cell
		 * read-only and grey.
		 */
		private void setzeEditierbarDirectoryChooserExport() {
			int pdfbehandlung = 0;
			if (null != getTableRow()) {
				Config config = getTableRow().getItem();
				if ((null != config) && (null != config.getEinstellungen()) && (null != config.getEinstellungen().getAblage())
					&& (null != config.getEinstellungen().getAblage().getPdfbehandlung())) {
					// Reached only when every level of the settings chain is non-null.
					pdfbehandlung = getTableRow().getItem().getEinstellungen().getAblage().getPdfbehandlung();
				}
			}
			if ((pdfbehandlung != PdfBehandlung.PDF_EXPORT)
				&& (pdfbehandlung != PdfBehandlung.TIFF_EXPORT)
				&& (pdfbehandlung != PdfBehandlung.LABORPDF_EXPORT)) {
				setEditable(false);
				setTextFill(Color.GRAY);
			} else {
				setEditable(true);
				setTextFill(Color.BLACK);
			}
		}

		/**
		 * Builds the lab tooltip: an IP line when an IP is set and the URL host is not overridden,
		 * then the URL with a note if it is overridden. An unknown lab ID gives "", which means no
		 * tooltip.
		 */
		private String holeLabInfos(String labId) {
			String labInfos = "";
			Labordefinition lab = Datastore.getInstance().getLabordefinition(labId);
			if (null != lab) {
				StringBuilder tooltipBuilder = new StringBuilder();
				String labIp = lab.getLabIp();
				// Without the overridden host, the IP line ends with a newline so the URL line
				// follows below it.
				if (!labIp.isEmpty() && !lab.isLabUrlHostUeberschrieben()) {
					tooltipBuilder.append(String.format("IP: %s\n", labIp));
				}
				String labUrl = lab.getLabUrl();
				if (!labUrl.isEmpty()) {
					tooltipBuilder.append(String.format("URL: %s", labUrl));
					// The note text comes from the I18nKey message.
					if (lab.isLabUrlUeberschrieben()) {
						tooltipBuilder.append(String.format(" (%s)", I18nKey.KONFIGURATION_TOOLTIP_URL_UEBERSCHRIEBEN.getMeldung()));
					}
				}
				labInfos = tooltipBuilder.toString();
			}
			return labInfos;
		}

		/**
		 * Linear search over the full list comparing each entry's value with the given string;
		 * returns null if nothing matches. Used by the choice box converter's fromString.
		 */
		private Map.Entry<Integer, String> holeAuswahlelementVonLokalisiertemText(String string) {
			for (Map.Entry<Integer, String> entry : ermittleObservableList(false)) {
				if (entry.getValue().equals(string)) {
					return entry;
				}
			}
			return null;
		}

		/**
		 * Parses the string with Integer.valueOf, which throws NumberFormatException on
		 * non-numeric input, and returns the entry with that ID or null.
		 */
		private Map.Entry<Integer, String> holeAuswahlelementVonId(String dateibehandlungsartId) {
			for (Map.Entry<Integer, String> entry : ermittleObservableList(false)) {
				if (entry.getKey().equals(Integer.valueOf(dateibehandlungsartId))) {
					return entry;
				}
			}
			return null;
		}

		/**
		 * Picks the list for a cell. Display lookups always use olItems1. For the PDF handling
		 * column's choices it starts from olItems2 and switches back to olItems1 only when the row
		 * has a lab ID whose definition has the lab PDF active.
		 */
		private ObservableList<Map.Entry<Integer, String>> ermittleObservableList(boolean fuerAuswahlmoeglichkeiten) {
			ObservableList<Map.Entry<Integer, String>> olItems = olItems1;
			// Other columns always get olItems1.
			if ((TYPE_CHOICEBOX == type) && PdfBehandlung.class.equals(clazz)) {
				if (fuerAuswahlmoeglichkeiten) {
					olItems = olItems2;
					// The row's Config is reached through the table row, each level checked for
					// null.
					TableRow<?> tr = getTableRow();
					if (null != tr) {
						if (tr.getItem() instanceof Config) {
							Config config = (Config) tr.getItem();
							if (null != config) {
								ConfigEinstellungen einstellungen = config.getEinstellungen();
								if (null != einstellungen) {
									ConfigEinstellungenAnmeldung anmeldung = einstellungen.getAnmeldung();
									if (null != anmeldung) {
										String labId = anmeldung.getLabor();
										if (!istNullOderLeer(labId)) {
											Labordefinition lab = Datastore.getInstance().getLabordefinitionOderDefault(labId);
											if (lab.isLaborPdfAktiv()) {
												olItems = olItems1;
											}
										}
									}
								}
							}
						}
					}
				} else {
					// ID-to-text lookups need the full list so a stored lab PDF ID still finds its
					// label.
					olItems = olItems1;
				}
			}
			return olItems;
		}

		/**
		 * Reads the editor's value by control type and commits it. PasswordField extends
		 * TextField, so passwords take the first branch; choice boxes yield the entry's integer ID
		 * and group menus the comma-joined text.
		 */
		private void uebernehmeEingaben() {
			T wert = null;
			if (parent instanceof TextField) {
				wert = (T) ((TextField) parent).getText();
			} else if (parent instanceof EditingCell.FileChooserControl) {
				wert = (T) ((FileChooserControl) parent).getDateiname();
			} else if (parent instanceof EditingCell.CertificateControl) {
				wert = (T) ((CertificateControl) parent).getDateiname();
			} else if (parent instanceof ChoiceBox) {
				wert = (T) ((ChoiceBox<Map.Entry<Integer, String>>) parent).getValue().getKey();
			} else if (parent instanceof MenuButton) {
				wert = (T) ((MenuButton) parent).getText();
			}
			commitEdit(wert);
		}

		/**
		 * Builds the editor for the cell type in parent, then attaches the commit triggers shared
		 * by all types: Enter, Tab, focus loss and, for file choosers, a selection from the
		 * dialog.
		 */
		private void createControl() {

			if (type == TYPE_TEXTFIELD) {
				final TextField tf = new TextField(getString());
				// Cuts the text back when it grows to the cap or beyond. Example: laenge 30 and a
				// paste of 40 characters leave the first 30; deleting never triggers the cut.
				tf.lengthProperty().addListener((ChangeListener<Number>) (observable, oldValue, newValue) -> {
					if ((newValue.intValue() > oldValue.intValue())
						&& (tf.getText().length() >= laenge)
						&& (laenge > 0)) {
						tf.setText(tf.getText().substring(0, laenge));
					}
				});
				parent = tf;
			} else if (type == TYPE_PASSWORDFIELD) {
				parent = new PasswordField();
				((PasswordField) parent).setText(getString());
			} else if (type == TYPE_FILECHOOSER) {
				parent = new FileChooserControl(null, getString(), false, owner);
			} else if ((type == TYPE_DIRECTORYCHOOSER) || (type == TYPE_DIRECTORYCHOOSEREXPORT)) {
				parent = new FileChooserControl(null, getString(), true, owner);
				// A non-editable cell gets a disabled chooser.
				if (!isEditable()) {
					parent.setDisable(true);
				}
			} else if (type == TYPE_CHOICEBOX) {
				ChoiceBox<Map.Entry<Integer, String>> cb = new ChoiceBox<>();
				parent = cb;
				// Choices depend on the row's lab; see ermittleObservableList.
				cb.setItems(ermittleObservableList(true));

				cb.setConverter(new StringConverter<Map.Entry<Integer, String>>() {
					@Override
					public String toString(Map.Entry<Integer, String> object) {
						if (null == object) {
							return "";
						} else {
							return resources.getString(object.getValue());
						}
					}

					@Override
					public Map.Entry<Integer, String> fromString(String string) {
						return holeAuswahlelementVonLokalisiertemText(string);
					}
				});

				// Preselects the current ID before the listener below is added, so the
				// preselection does not trigger a commit.
				cb.getSelectionModel().select(holeAuswahlelementVonId(getString()));

				// Each new selection commits at once, without waiting for Enter or focus loss.
				cb.getSelectionModel().selectedItemProperty().addListener(
					(ChangeListener<Map.Entry<Integer, String>>) (observable, oldValue, newValue) ->
						commitEdit((T) newValue.getKey()));
			} else if (type == TYPE_CHECKCOMBOBOX) {
				// Auswahlliste mit einer gecheckten Zeile "alle" bzw. "keine"
				final ArrayList<String> configsAusgewaehlt = new ArrayList<>();
				// The stored comma list marks which menu items start checked.
				if ((getString() != null) && (getString().length() > 0)) {
					for (String configname : getString().split(",")) {
						configsAusgewaehlt.add(configname);
					}
				}
				final MenuButton mb = new MenuButton();
				// Default MenuButton styling is removed and replaced by the "rahmenlos" style
				// class.
				mb.getStyleClass().clear();
				mb.getStyleClass().add("rahmenlos");

				final CheckMenuItem cmiKeine = new CheckMenuItem(resources.getString("konfiguration.gruppe.auswahl.keine"));
				final CheckMenuItem cmiAlle = new CheckMenuItem(resources.getString("konfiguration.gruppe.auswahl.alle"));

				//Event-Handler für cmiAlle
				cmiAlle.setOnAction(event -> {
					// Checks every configuration item, unchecks "keine" and rewrites the button
					// text.
					cmiAlle.setSelected(true);
					cmiKeine.setSelected(false);
					for (MenuItem mi : mb.getItems()) {
						if ((mi instanceof CheckMenuItem) && !mi.equals(cmiAlle) && !mi.equals(cmiKeine)) {
							((CheckMenuItem) mi).setSelected(true);
						}
					}
					aktualisiereListe(mb);
				});
				//Event-Handler für cmiKeine
				cmiKeine.setOnAction(event -> {
					// Unchecks every configuration item, checks "keine" and rewrites the button
					// text.
					cmiKeine.setSelected(true);
					cmiAlle.setSelected(false);
					for (MenuItem mi : mb.getItems()) {
						if ((mi instanceof CheckMenuItem) && !mi.equals(cmiAlle) && !mi.equals(cmiKeine)) {
							((CheckMenuItem) mi).setSelected(false);
						}
					}
					aktualisiereListe(mb);
				});
				// "keine" and "alle" always come first, then the separator, then the configuration
				// items.
				mb.getItems().add(cmiKeine);
				mb.getItems().add(cmiAlle);
				// aktualisiereListe reads only the items after this separator.
				mb.getItems().add(new SeparatorMenuItem());

				// Ermittle Konfigurationen, die als Gruppeneintrag in Frage kommen
				String confignameInZeile = "";
				// Row values default to empty strings when the cell's row has no item.
				String benutzernameInZeile = "";
				// The edited row gives the user whose configurations are offered and the name to
				// leave out.
				if (getTableRow().getItem() != null) {
					Config configInZeile = getTableRow().getItem();
					confignameInZeile = configInZeile.getConfigname();
					benutzernameInZeile = configInZeile.getBenutzer();
				}
				// Candidates are rows of the same user that are not the edited row, not listed yet
				// and not groups themselves; only names are compared, so rows sharing a name
				// appear once.
				for (Config config : tvKonfiguration.getItems()) {
					if ((config.getBenutzer() != null) && config.getBenutzer().equals(benutzernameInZeile)) { // gleicher Benutzer
						ArrayList<String> configsInListe = new ArrayList<>();
						for (MenuItem mi : mb.getItems()) {
							if (!mi.equals(cmiAlle) && !mi.equals(cmiKeine)) {
								configsInListe.add(mi.getText());
							}
						}
						// Konfigurationen ausblenden, die mit der bearbeiteten Zeile identisch sind,
						// die bereits in der Auswahlliste sind oder
						// die einen Eintrag in der Spalte Gruppe haben
						if (!config.getConfigname().equals(confignameInZeile)
							&& !configsInListe.contains(config.getConfigname())
							&& ((config.getGruppe() == null) || config.getGruppe().isEmpty())) {
							// Starts checked when the stored group already lists this name.
							CheckMenuItem cmi = new CheckMenuItem(config.getConfigname());
							cmi.setSelected(configsAusgewaehlt.contains(config.getConfigname()));
							// runLater lets the toggle finish before "alle"/"keine" and the button
							// text are recomputed.
							cmi.setOnAction(event -> Platform.runLater(() -> {
								aktualisiereAuswahl(mb, cmiAlle, cmiKeine, null);
								aktualisiereListe(mb);
								// Menü nach der Änderung wieder öffnen
								mb.show();
							}));
							mb.getItems().add(cmi);
						}
					}
				}
				// Applies the stored group to the items and sets "alle"/"keine" to match before
				// the menu is shown.
				aktualisiereAuswahl(mb, cmiAlle, cmiKeine, configsAusgewaehlt);
				aktualisiereListe(mb);
				parent = mb;
			} else if (type == TYPE_CERTIFICATE) {
				parent = new CertificateControl(getString(), owner);
			}
			// Key and focus listeners go on the part that holds focus: the text field of a file
			// chooser, the button of a certificate control, otherwise the editor itself.
			Control keyPressListenerControl;
			if (parent instanceof EditingCell.FileChooserControl) {
				keyPressListenerControl = ((FileChooserControl) parent).getTextField();
			} else if (parent instanceof EditingCell.CertificateControl) {
				keyPressListenerControl = ((CertificateControl) parent).getButton();
			} else {
				keyPressListenerControl = (Control) parent; // bspw. TextField
			}

			// Mindestbreite an die Zellbreite anpassen
			if (parent instanceof Control) {
				((Control) parent).setMinWidth(getWidth() - this.getGraphicTextGap() * 2);
			}

			// Enter commits. Tab commits, moves focus to the right cell, or the left with Shift,
			// and starts editing there; consuming the event stops default focus traversal.
			keyPressListenerControl.setOnKeyPressed(event -> {
				if (event.getCode() == KeyCode.ENTER) {
					uebernehmeEingaben();
				} else if (event.getCode() == KeyCode.TAB) {
					// Eingabe übernehmen und zur benachbarten Zelle wechseln
					uebernehmeEingaben();

					if (event.isShiftDown()) {
						getTableView().getFocusModel().focusLeftCell();
					} else {
						getTableView().getFocusModel().focusRightCell();
					}
					// Starts editing the newly focused cell, which sets zeileBearbeitet for its
					// commits.
					getTableView().edit(getTableView().getFocusModel().getFocusedCell().getRow(),
						getTableView().getFocusModel().getFocusedCell().getTableColumn());
					event.consume();
				}
			});

			// Losing focus commits too; the commit may then arrive after editing ended, which
			// commitEdit handles by firing the event by hand.
			keyPressListenerControl.focusedProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
				if (!newValue) {
					uebernehmeEingaben();
				}
			});

			// A path chosen in the dialog commits at once and redraws the table.
			if (parent instanceof EditingCell.FileChooserControl) {
				((FileChooserControl) parent).dateinameAusgewaehltProperty.addListener((ChangeListener<String>) (observable, oldValue, newValue) -> {
					uebernehmeEingaben();
					tvKonfiguration.refresh();
				});
			}
		}

		/**
		 * Die angekreuzten Einträge als kommagetrennten Text des MenuButtons setzen.
		 *
		 * @param mb MenuButton mit der ComboBox
		 */
		private void aktualisiereListe(MenuButton mb) {
			StringBuilder listeBuilder = new StringBuilder();
			// Items before the separator ("keine", "alle") are skipped. Example: after the
			// separator a checked, b unchecked, c checked gives the text "a,c".
			boolean ignorieren = true;
			for (MenuItem mi : mb.getItems()) {
				if (!ignorieren) {
					CheckMenuItem cmi = (CheckMenuItem) mi;
					if (cmi.isSelected()) {
						if (listeBuilder.length() > 0) {
							listeBuilder.append(',');
						}
						listeBuilder.append(cmi.getText());
					}
				} else if (mi instanceof SeparatorMenuItem) {
					// Alle Einträge davor werden nicht beachtet
					ignorieren = false;
				}
			}
			mb.setText(listeBuilder.toString());
		}

		/**
		 * Die Checkboxen entsprechend Daten aus der Liste auswählen und die Einträge "alle" bzw. "keine" anpassen.
		 *
		 * @param mb   MenuButton mit der ComboBox
		 * @param cmiAlle   Checkbox ganz oben, die besagt, dass alle Einträge aktiviert sind
		 * @param cmiKeine   Checkbox ganz oben, die besagt, dass überhaupt gar kein Eintrag abgehakt ist
		 * @param auswahlliste   Liste mit den Einträgen, die abgehakt werden sollen
		 */
		private void aktualisiereAuswahl(MenuButton mb, final CheckMenuItem cmiAlle, final CheckMenuItem cmiKeine, List<String> auswahlliste) {
			// A null list checks nothing new; only the "alle"/"keine" states are recomputed from
			// the current checks. Items are only ever checked here, never unchecked.
			if (auswahlliste == null) {
				auswahlliste = new ArrayList<>();
			}
			boolean allesGewaehlt = true;
			boolean nichtsGewaehlt = true;
			boolean eintraegeVorhanden = false;

			for (final MenuItem mi : mb.getItems()) {
				if ((mi instanceof CheckMenuItem)
					&& !mi.equals(cmiAlle) && !mi.equals(cmiKeine)) {
					eintraegeVorhanden = true;
					CheckMenuItem cmi = (CheckMenuItem) mi;
					if (auswahlliste.contains(cmi.getText())) {
						cmi.setSelected(true);
					}
					if (cmi.isSelected()) {
						nichtsGewaehlt = false;
					} else {
						allesGewaehlt = false;
					}
				}
			}

			// "alle" is disabled when there is no configuration item to pick.
			cmiAlle.setDisable(!eintraegeVorhanden);
			// None checked → "keine" checked; all checked → "alle" checked; a mix → both
			// unchecked. With no items both flags stay true and "keine" wins.
			if (nichtsGewaehlt) {
				cmiKeine.setSelected(true);
				cmiAlle.setSelected(false);
			} else if (allesGewaehlt) {
				cmiAlle.setSelected(true);
				cmiKeine.setSelected(false);
			} else {
				cmiAlle.setSelected(false);
				cmiKeine.setSelected(false);
			}
		}

		/**
		 * Returns the item as text, or "" for a null item, so editors never start with null.
		 */
		private String getString() {
			return getItem() == null ? "" : getItem().toString();
		}

		/**
		 * Certificate editor: shows the file name and a "..." button that opens the certificate
		 * dialog for the row's Config and edits its certificate object in place, creating it first
		 * when missing, then redraws the table.
		 */
		private class CertificateControl extends Labeled {

			private final CertificateControlSkin ccSkin;

			public CertificateControl(String dateiname, Window owner) {
				// getTableRow belongs to the enclosing cell, so the Config is fixed when the
				// editor is built; a cell without a row item gets a button that does nothing.
				Config config = getTableRow().getItem();
				ccSkin = new CertificateControlSkin(this, dateiname);
				setSkin(ccSkin);
				ccSkin.getBtnDialog().setOnAction(event -> {
					if (null == config) {
						return;
					}
					ConfigEinstellungenAnmeldung einstellungenAnmeldung = config.getEinstellungen().getAnmeldung();
					ConfigEinstellungenAnmeldungZertifikat zertifikat = einstellungenAnmeldung.getZertifikat();
					if (null == zertifikat) {
						zertifikat = new ConfigEinstellungenAnmeldungZertifikat();
						einstellungenAnmeldung.setZertifikat(zertifikat);
					}
					ZertifikatDialogController.zeigeDialogUndWarte(owner, zertifikat, config.getConfigname());
					tvKonfiguration.refresh();
				});
			}

			@Override
			public void requestFocus() {
				// Focus goes to the dialog button, the part that takes the key and focus
				// listeners.
				ccSkin.requestFocus();
			}

			public String getDateiname() {
				return ccSkin.getDateiname();
			}

			public Control getButton() {
				return ccSkin.getBtnDialog();
			}
		}

		/**
		 * Skin that lays out the certificate control: file name label in the centre, left aligned,
		 * and the dialog button on the right.
		 */
		private class CertificateControlSkin implements Skin<CertificateControl> {

			private final BorderPane bpRoot = new BorderPane();

			private final CertificateControl certificateControl;

			private final Label lblDateiname;
			private final Button btnDialog;

			public CertificateControlSkin(CertificateControl certificateControl, String dateiname) {
				this.certificateControl = certificateControl;

				// The label keeps the file name passed when the editor was built.
				lblDateiname = new Label(dateiname);
				btnDialog = new Button("...");

				bpRoot.setCenter(lblDateiname);
				BorderPane.setAlignment(lblDateiname, Pos.CENTER_LEFT);
				bpRoot.setRight(btnDialog);
			}

			@Override
			public CertificateControl getSkinnable() {
				return certificateControl;
			}

			@Override
			public Node getNode() {
				return bpRoot;
			}

			@Override
			public void dispose() {
				// momentan nicht genutzt
			}

			public Button getBtnDialog() {
				return btnDialog;
			}

			public String getDateiname() {
				return lblDateiname.getText();
			}

			public void requestFocus() {
				btnDialog.requestFocus();
			}
		}

		/**
		 * File or directory editor: a text field with a "..." button. A path picked in the dialog
		 * goes into the field and into dateinameAusgewaehltProperty, whose listener from
		 * createControl commits it.
		 */
		private class FileChooserControl extends Labeled {

			private final FileChooserControlSkin fccSkin;
			/**
			 * Change listeners fire only when the value differs, so picking the same path twice in
			 * a row triggers no second commit through this property.
			 */
			public StringProperty dateinameAusgewaehltProperty = new SimpleStringProperty();

			public FileChooserControl(String titel, String dateiname, boolean fuerVerzeichnis, Window owner) {
				fccSkin = new FileChooserControlSkin(this, dateiname);
				setSkin(fccSkin);
				// The chooser kind follows fuerVerzeichnis; the title is set only when one is
				// given, and createControl always passes null.
				fccSkin.getBtnDateiauswahl().setOnAction(event -> {
					FileChooser fc = null;
					DirectoryChooser dc = null;
					if (!fuerVerzeichnis) {
						fc = new FileChooser();
					} else {
						dc = new DirectoryChooser();
					}
					if (titel != null) {
						if (fc != null) {
							fc.setTitle(titel);
						} else {
							dc.setTitle(titel);
						}
					}
					// The current value is resolved through Datastore.ermittleArbeitsverzeichnis;
					// if that exists, a directory chooser starts in it when it is a directory, and
					// a file chooser starts in its parent folder.
					String dateinameVorhanden = fccSkin.getDateiname();
					if (!istNullOderLeer(dateinameVorhanden)) {
						File datei = Datastore.ermittleArbeitsverzeichnis(dateinameVorhanden).toFile();
						if (datei.exists()) {
							if (dc != null) {
								if (datei.isDirectory()) {
									dc.setInitialDirectory(datei);
								}
							} else {
								File verzeichnis = datei.getAbsoluteFile().getParentFile();
								if (null != verzeichnis && verzeichnis.isDirectory()) {
									fc.setInitialDirectory(verzeichnis);
								}
							}
						}
					}

					File dateiAusgewaehlt;
					if (fc != null) {
						dateiAusgewaehlt = fc.showOpenDialog(owner);
					} else {
						dateiAusgewaehlt = dc.showDialog(owner);
					}
					// A cancelled dialog returns null and leaves the field and the property
					// unchanged.
					if (dateiAusgewaehlt != null) {
						setDateiname(dateiAusgewaehlt.getAbsolutePath());
						dateinameAusgewaehltProperty.setValue(getDateiname());
					}
				});
			}

			@Override
			public void requestFocus() {
				fccSkin.requestFocus();
			}

			public void setDateiname(String sDateiname) {
				fccSkin.setDateiname(sDateiname);
			}

			public String getDateiname() {
				return fccSkin.getDateiname();
			}

			/**
			 * Used by startEdit to select the path text when editing begins.
			 */
			public void selectAll() {
				fccSkin.selectAll();
			}

			public Control getTextField() {
				return fccSkin.getTfDateiname();
			}

		}

		/**
		 * Skin that lays out the file chooser control: path text field in the centre, "..." button
		 * on the right; the field holds the value that getDateiname reports.
		 */
		private class FileChooserControlSkin implements Skin<FileChooserControl> {

			private final BorderPane bpRoot = new BorderPane();

			private final FileChooserControl fileChooserControl;

			private final TextField tfDateiname;
			private final Button btnDateiauswahl;

			public FileChooserControlSkin(FileChooserControl fileChooserControl, String sDateiname) {
				this.fileChooserControl = fileChooserControl;

				// The field starts with the path passed by createControl, the cell's current value
				// as text.
				tfDateiname = new TextField(sDateiname);
				btnDateiauswahl = new Button("...");

				bpRoot.setCenter(tfDateiname);
				bpRoot.setRight(btnDateiauswahl);
			}

			@Override
			public FileChooserControl getSkinnable() {
				return fileChooserControl;
			}

			@Override
			public Node getNode() {
				return bpRoot;
			}

			@Override
			public void dispose() {
				// momentan nicht genutzt
			}

			public Button getBtnDateiauswahl() {
				return btnDateiauswahl;
			}

			public TextField getTfDateiname() {
				return tfDateiname;
			}

			public String getDateiname() {
				return tfDateiname.getText();
			}

			public void requestFocus() {
				tfDateiname.requestFocus();
			}

			public void selectAll() {
				tfDateiname.selectAll();
			}

			public void setDateiname(String sDateiname) {
				tfDateiname.setText(sDateiname);
			}
		}
	}

}
