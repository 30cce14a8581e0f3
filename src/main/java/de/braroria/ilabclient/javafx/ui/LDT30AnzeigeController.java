/*
 * JavaFX controller for a viewer window that shows LDT data as a tree and can edit, save, convert
 * and check it. onScreenSet takes its input from a Befund, from a set file name or from a default
 * file, and parses it into either an LDT3 model (lDatenpaketLdt30 with ldt3Struktur) or an LDT1014
 * model (lDatenpaket1014). aktualisiereInhalt then calls zeigeLdt30 or zeigeLdt1014, which put the
 * matching TreeTableView into the StackPane, rebuild its tree through the recursive
 * erstelleBaumstruktur overloads and render the model's messages in a WebView. The cell and row
 * factories installed in initialize read the current model and ldt3Struktur when the tables
 * redraw. Button handlers serialize the current model to write XML or LDT files, convert it
 * between LDT1014 and LDT3 into a temporary file opened in a new viewer, or run the XPM checker on
 * the loaded file in a background Task. setStage must be called before onScreenSet, because
 * onScreenSet and most dialogs use the stage field.
 */
package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.IlabClientAusnahme;
import de.braroria.ilabclient.javafx.XPMAufruf;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabclient.javafx.ui.dialoge.Fortschrittsdialog;
import de.braroria.ilabclient.javafx.ui.dialoge.InfoDialog;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Datenpaket;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Feld;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014KonvertierungAusnahme;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Satz;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014SatzAuftragAnEineLaborgemeinschaft;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014SatzElektronischeUeberweisung;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014SatzLGBericht;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014SatzLaborBericht;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014SatzLaborBerichtSonstigeEinsendepraxen;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014SatzMikrobiologieBericht;
import de.braroria.ilabcommon.tools.ldt1014.Ldt2Version;
import de.braroria.ilabcommon.tools.ldt1014.Ldt3Konvertierung;
import de.braroria.ilabcommon.tools.ldt1014.Ldt3KonvertierungParameter;
import de.braroria.ilabcommon.tools.ldt1014.Ldt3Konvertierungsmethode;
import de.braroria.ilabcommon.tools.ldt1014.parser.xml.Ldt1014XmlParser;
import de.braroria.ilabcommon.tools.ldt3.datenstrukturen.LdtStruktur;
import de.braroria.ilabcommon.tools.ldt30.ErlaubteInhalteEintrag;
import de.braroria.ilabcommon.tools.ldt30.FeldtabelleEintrag;
import de.braroria.ilabcommon.tools.ldt30.IDGenerator;
import de.braroria.ilabcommon.tools.ldt30.Ldt1014Konvertierung;
import de.braroria.ilabcommon.tools.ldt30.Ldt3Version;
import de.braroria.ilabcommon.tools.ldt30.LdtDatei;
import de.braroria.ilabcommon.tools.ldt30.LdtDatenpaket;
import de.braroria.ilabcommon.tools.ldt30.LdtFeldstruktur;
import de.braroria.ilabcommon.tools.ldt30.LdtInhalt;
import de.braroria.ilabcommon.tools.ldt30.LdtObjekt;
import de.braroria.ilabcommon.tools.ldt30.LdtObjektAttribut;
import de.braroria.ilabcommon.tools.ldt30.LdtSatz;
import de.braroria.ilabcommon.tools.ldt30.LdtStrukturiertesFeld;
import de.braroria.ilabcommon.tools.ldt30.LdtText;
import de.braroria.ilabcommon.tools.ldt30.Stammdaten;
import de.braroria.ilabcommon.tools.ldt30.XmlOptionen;
import de.braroria.ilabcommon.tools.ldt30.objekte.ObjUnbekannt;
import de.braroria.ilabcommon.tools.ldt30.saetze.LdtSatzUnbekannt;
import de.braroria.ilabcommon.tools.pruefmodul.XPM1014Ergebnis;
import de.braroria.ilabcommon.tools.pruefmodul.XPM30Ergebnis;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.Accordion;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Control;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTablePosition;
import javafx.scene.control.TreeTableRow;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Paint;
import javafx.scene.web.WebView;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The screen framework hands the stage, the Befund and the screen lifecycle to this controller
 * through the two implemented interfaces.
 */
public class LDT30AnzeigeController implements ControlledScreen, ControlledScreenMitBefund {

	/**
	 * Base window title; onScreenSet and leseDatei extend it with the detected version label and
	 * the Befund display name or the file path.
	 */
	private static final String FENSTERTITEL = "LDT-Viewer";

	/**
	 * Relative path, so it is resolved against the working directory; it is only read when neither
	 * a Befund nor a file name has been set.
	 */
	private static final String DATEINAME_DEFAULT = "LDTTREEVIEW.LDT";

	/**
	 * Logger for I/O and conversion failures, which are also shown in dialogs.
	 */
	private static final Logger LOG = LogManager.getLogger();

	/**
	 * Owner for dialogs and target of setTitle; it is null until setStage runs.
	 */
	private Stage stage;

	/**
	 * Hidden root of the LDT3 tree (setShowRoot(false)). It is reused across reloads: its children
	 * are cleared and rebuilt, never replaced.
	 */
	private final TreeItem<LdtStrukturiertesFeld> tiRoot = new TreeItem<>();

	/**
	 * Hidden root of the LDT1014 tree, reused the same way as tiRoot.
	 */
	private final TreeItem<Ldt1014Feld> ti1014Root = new TreeItem<>();

	/**
	 * Path of the loaded file. setBefund clears it, and it stays null for a Befund. It controls
	 * whether the Prüfen button is shown and which file the XPM checker reads.
	 */
	private String dateiname = null;

	/**
	 * LDT3 model. aktualisiereInhalt prefers it when both models are set, and
	 * erstelleMenuItemsNeuerSatz assumes it is non-null.
	 */
	private LdtDatenpaket lDatenpaketLdt30 = null;

	/**
	 * LDT1014 model. leseDatei resets it to null together with the LDT3 model before each parse.
	 */
	private Ldt1014Datenpaket lDatenpaket1014 = null;

	/**
	 * Field table and allowed-content tables of the loaded LDT3 version. The LDT3 cell factories,
	 * tooltips and description listener dereference it, so ladeLdt3Struktur must run before the
	 * LDT3 tree is filled.
	 */
	private LdtStruktur ldt3Struktur = null;

	/**
	 * Befund shown when the window was opened for a result instead of a file. leseDatei clears it.
	 */
	private Befund befund;

	/**
	 * Labels offered by the conversion dialog, filled by ermittleZielformateFuerKonvertierung. The
	 * first entry is the preselected choice, and an empty list keeps the convert button disabled.
	 */
	private final List<String> konvertierungZielformate = new ArrayList<>();

	/**
	 * Last XML save target, used to preset folder and name. A cancelled save dialog sets it back
	 * to null.
	 */
	private File letzteXmlDateiGespeichert = null;

	/**
	 * Last LDT save target, handled the same way as letzteXmlDateiGespeichert.
	 */
	private File letzteLdtDateiGespeichert = null;

	/**
	 * HTML fragments rendered by zeigeMeldungen. They come from the parsed model's messages or
	 * from the XPM result records, and leereMeldungen clears them.
	 */
	private final List<String> meldungen = new ArrayList<>();

	@FXML
	private Accordion accordion;

	@FXML
	private ResourceBundle resources;

	@FXML
	private StackPane spTreeTableView;

	@FXML
	private TitledPane tpFehler;

	@FXML
	private TitledPane tpBeschreibung;

	/**
	 * Shows the meaning of the selected field. Both selection listeners clear it on every
	 * selection change, and aktualisiereInhalt clears it on every reload.
	 */
	@FXML
	private TextArea taBeschreibung;

	// LDT3.0-Treeview

	@FXML
	private TreeTableView<LdtStrukturiertesFeld> ttvLdt;

	@FXML
	private TreeTableColumn<LdtStrukturiertesFeld, String> ttcFeldkennung;

	@FXML
	private TreeTableColumn<LdtStrukturiertesFeld, String> ttcZeile;

	@FXML
	private TreeTableColumn<LdtStrukturiertesFeld, String> ttcTyp;

	@FXML
	private TreeTableColumn<LdtStrukturiertesFeld, String> ttcInhalt;

	// LDT1014-Treeview

	@FXML
	private TreeTableView<Ldt1014Feld> ttvLdt1014;

	@FXML
	private TreeTableColumn<Ldt1014Feld, String> ttcFeldkennung1014;

	@FXML
	private TreeTableColumn<Ldt1014Feld, String> ttcZeile1014;

	@FXML
	private TreeTableColumn<Ldt1014Feld, String> ttcTyp1014;

	@FXML
	private TreeTableColumn<Ldt1014Feld, String> ttcInhalt1014;

	// Buttons

	@FXML
	private CheckBox chkLeereEintraegeZeigen;

	@FXML
	private Button btnKonvertierenLdt30;

	@FXML
	private Button btnPruefen;

	@FXML
	private Button btnInfo;

	@FXML
	private Button btnDevXMLSpeichern;

	@FXML
	private Button btnDevLDTSpeichern;

	/**
	 * Edit mode toggle. Row and table context menus are bound to its selected state, and
	 * EditingCell.startEdit refuses to edit while it is off. Only zeigeLdt30 can enable it.
	 */
	@FXML
	private ToggleButton tbtnDevBearbeiten;

	@FXML
	private HBox hbLdtVersion;

	/**
	 * Renders the message list as HTML; the title colour of tpFehler signals whether any messages
	 * exist.
	 */
	@FXML
	private WebView wvMeldungen;

	/**
	 * Rebuilds the visible tree because both erstelleBaumstruktur overloads read the checkbox. For
	 * LDT3, turning it on also adds empty entries into the model itself.
	 */
	@FXML
	void chkLeereEintraegeZeigenGeklickt(ActionEvent event) {
		aktualisiereInhalt();
	}

	/**
	 * Converts the loaded model into the chosen format. It serializes the model to bytes, converts
	 * those bytes into a new model, writes that model into a temporary .ldt file and opens the
	 * file in a second viewer window. A cancelled dialog or an unsupported method ends the method
	 * without a file.
	 */
	@FXML
	void btnKonvertierenLdt30Geklickt(ActionEvent event) {
		// get(0) needs a non-empty list; ermittleZielformateFuerKonvertierung keeps the button
		// disabled while the list is empty.
		String gewaehlteZielversion = Dialog.zeigeAuswahlDialog("LDT konvertieren", "Format", "In welches Format soll konvertiert werden?", 0,
				konvertierungZielformate.get(0), konvertierungZielformate, btnDevXMLSpeichern.getScene().getWindow());
		// Null means the choice dialog was cancelled.
		if (null == gewaehlteZielversion) {
			return;
		}

		// The converters take raw LDT bytes or text rather than model objects, so the current
		// model, including any edits, is serialized first.
		ByteArrayOutputStream quelleStream = new ByteArrayOutputStream();
		try {
			if (null != lDatenpaket1014) {
				// The same preparation call precedes serialization in btnDevLDTSpeichernGeklickt.
				lDatenpaket1014.erstelleDatenpaketAbschlussWennLeer();
				lDatenpaket1014.schreibeInByteArrayOutputStream(quelleStream);
			} else if (null != lDatenpaketLdt30) {
				// The checksum is updated in the model before writing, as in the LDT save path.
				lDatenpaketLdt30.setzePruefsumme();
				lDatenpaketLdt30.schreibeInByteArrayOutputStream(quelleStream);
			}
		} catch (IOException e) {
			// The error is only reported; the method goes on with whatever bytes the stream holds.
			Dialog.zeigeMeldung(Dialog.FEHLER, "Fehler beim Erstellen der LDT-Datei.", e, null, stage);
			LOG.error(e);
		}
		byte[] ldtQuelleBytes = quelleStream.toByteArray();

		// Stammdaten für Zielversion setzen
		Stammdaten stammdaten = new Stammdaten();
		// These master data go into the converted output: client name, version with suffix, and
		// the chosen target label.
		stammdaten.setSoftwareName(IlabClient.getClientName());
		stammdaten.setSoftwareVersion(IlabClient.getClientVersion() + IlabClient.CLIENT_VERSION_SUFFIX);
		stammdaten.setZielversion(gewaehlteZielversion);

		// Only the variable matching the conversion direction is assigned; the output step below
		// writes whichever is non-null.
		LdtDatenpaket lDatenpaketLdt3Konvertiert = null;
		Ldt1014Datenpaket lDatenpaketLdt1014Konvertiert = null;
		try {
			// Datei ins andere LDT-Format konvertieren
			if (null != lDatenpaket1014) {
				// Direction LDT1014 to LDT3. LDT3_0_7 stays the version for the "LDT 3.0.7" label,
				// the only offered label outside the 3.2.x condition, and no conversion method is
				// asked for it.
				Ldt3KonvertierungParameter konvertierungParameter = new Ldt3KonvertierungParameter();
				Ldt3Version ldt3Version = Ldt3Version.LDT3_0_7;
				// For every 3.2.x label the user may enter a conversion method, which is optional
				// here.
				if ("LDT 3.2.3".equals(gewaehlteZielversion) || "LDT 3.2.4".equals(gewaehlteZielversion) || "LDT 3.2.5".equals(gewaehlteZielversion)
						|| "LDT 3.2.6".equals(gewaehlteZielversion) || "LDT 3.2.7".equals(gewaehlteZielversion) || "LDT 3.2.8".equals(gewaehlteZielversion)
						|| "LDT 3.2.9".equals(gewaehlteZielversion) || "LDT 3.2.10".equals(gewaehlteZielversion)
						|| "LDT 3.2.11".equals(gewaehlteZielversion) || "LDT 3.2.12".equals(gewaehlteZielversion)
						|| "LDT 3.2.13".equals(gewaehlteZielversion) || "LDT 3.2.14".equals(gewaehlteZielversion)
						|| "LDT 3.2.15".equals(gewaehlteZielversion) || "LDT 3.2.16".equals(gewaehlteZielversion)
						|| "LDT 3.2.17".equals(gewaehlteZielversion) || "LDT 3.2.18".equals(gewaehlteZielversion)
						|| "LDT 3.2.19".equals(gewaehlteZielversion)) {
					// Null aborts the whole conversion, and "" leaves the parameters without a
					// method.
					String konvertierungsmethode = ermittleKonvertierungsmethode(Ldt1014Konvertierung.KONVERTIERUNGSMETHODEN_UNTERSTUETZT, true);
					if (null == konvertierungsmethode) {
						// Abbruch
						return;
					}
					if (!"".equals(konvertierungsmethode)) {
						konvertierungParameter.setKonvertierungsmethode(Ldt3Konvertierungsmethode.erstelleAusString(konvertierungsmethode));
					}

					// Maps the label to its enum value; every label in the condition above has a
					// case, so ldt3Version is always replaced here. Example: "LDT 3.2.10" gives
					// LDT3_2_10.
					switch (gewaehlteZielversion) {
					case "LDT 3.2.3":
						ldt3Version = Ldt3Version.LDT3_2_3;
						break;
					case "LDT 3.2.4":
						ldt3Version = Ldt3Version.LDT3_2_4;
						break;
					case "LDT 3.2.5":
						ldt3Version = Ldt3Version.LDT3_2_5;
						break;
					case "LDT 3.2.6":
						ldt3Version = Ldt3Version.LDT3_2_6;
						break;
					case "LDT 3.2.7":
						ldt3Version = Ldt3Version.LDT3_2_7;
						break;
					case "LDT 3.2.8":
						ldt3Version = Ldt3Version.LDT3_2_8;
						break;
					case "LDT 3.2.9":
						ldt3Version = Ldt3Version.LDT3_2_9;
						break;
					case "LDT 3.2.10":
						ldt3Version = Ldt3Version.LDT3_2_10;
						break;
					case "LDT 3.2.11":
						ldt3Version = Ldt3Version.LDT3_2_11;
						break;
					case "LDT 3.2.12":
						ldt3Version = Ldt3Version.LDT3_2_12;
						break;
					case "LDT 3.2.13":
						ldt3Version = Ldt3Version.LDT3_2_13;
						break;
					case "LDT 3.2.14":
						ldt3Version = Ldt3Version.LDT3_2_14;
						break;
					case "LDT 3.2.15":
						ldt3Version = Ldt3Version.LDT3_2_15;
						break;
					case "LDT 3.2.16":
						ldt3Version = Ldt3Version.LDT3_2_16;
						break;
					case "LDT 3.2.17":
						ldt3Version = Ldt3Version.LDT3_2_17;
						break;
					case "LDT 3.2.18":
						ldt3Version = Ldt3Version.LDT3_2_18;
						break;
					case "LDT 3.2.19":
						ldt3Version = Ldt3Version.LDT3_2_19;
						break;
					}
				}
				// A fresh IDGenerator is created for each conversion run.
				lDatenpaketLdt3Konvertiert = Ldt1014Konvertierung.erstelleLDatenpaketAusLdt1014(ldtQuelleBytes, ldt3Version, stammdaten,
						new IDGenerator(), konvertierungParameter);
			} else if ("LDT 1014.01".equals(gewaehlteZielversion)) {
				// Prüfen, ob es sich beim ersten Satz um Satz 8230 oder 8215 handelt
				boolean konvertierungsmethodeVorhanden = true;
				// When the first record is 8230 or 8215, no method is asked. When the package is
				// empty or starts with any other record, the method is required.
				if (!lDatenpaketLdt30.getLdtSaetze().isEmpty()) {
					String satzart = lDatenpaketLdt30.getLdtSaetze().get(0).getSatzart();
					if ("8230".equals(satzart) || "8215".equals(satzart)) {
						konvertierungsmethodeVorhanden = false;
					}
				}
				// If no method is asked, the parameters keep their defaults.
				Ldt3KonvertierungParameter konvertierungParameter = new Ldt3KonvertierungParameter();
				if (konvertierungsmethodeVorhanden) {
					// false marks the method as not optional in the dialog prompt.
					String konvertierungsmethode = ermittleKonvertierungsmethode(Ldt3Konvertierung.KONVERTIERUNGSMETHODEN_UNTERSTUETZT, false);
					if (null == konvertierungsmethode) {
						// Abbruch
						return;
					}
					konvertierungParameter.setKonvertierungsmethode(Ldt3Konvertierungsmethode.erstelleAusString(konvertierungsmethode));
				}

				// The LDT3 bytes are decoded as ISO-8859-15 because this converter takes a String,
				// and the result is fixed to version 1014.01.
				String ldtQuelleString = new String(ldtQuelleBytes, Charset.forName("ISO-8859-15"));
				lDatenpaketLdt1014Konvertiert = Ldt3Konvertierung.erstelleLDatenpaketAusLdt3(ldtQuelleString, konvertierungParameter,
						Ldt2Version.LDT2_VERSION_1014_01);
			}
		} catch (Ldt1014KonvertierungAusnahme e) {
			// Only this conversion exception is caught; it aborts before any temporary file is
			// created.
			LOG.error(e);

			Dialog.zeigeMeldung(Dialog.FEHLER, "Fehler während der Konvertierung: " + e.getLocalizedMessage(), e, null, btnDevXMLSpeichern.getScene().getWindow());
			return;
		}

		// Dateinamen vorbereiten in unserem temporären Verzeichnis
		File dateiLdtAusgabe = Helpers.erstelleTemporaereDatei("z01konvertiert" + gewaehlteZielversion.substring(4).replace(".", ""), ".ldt");
		// The absolute path is later handed to the new viewer window as its file name.
		String dateinameLdtAusgabe = dateiLdtAusgabe.getAbsolutePath();
		// The converted model is buffered in memory first, and the file is opened only after
		// serialization has finished.
		ByteArrayOutputStream baosZiel = new ByteArrayOutputStream();
		try {
			if (null != lDatenpaketLdt3Konvertiert) {
				lDatenpaketLdt3Konvertiert.schreibeInByteArrayOutputStream(baosZiel);
			} else if (null != lDatenpaketLdt1014Konvertiert) {
				lDatenpaketLdt1014Konvertiert.schreibeInByteArrayOutputStream(baosZiel);
			}
			// try-with-resources closes the file stream even if writing fails.
			try (OutputStream os = Files.newOutputStream(Paths.get(dateinameLdtAusgabe))) {
				baosZiel.writeTo(os);
			}
		} catch (IOException e) {
			// Write errors are reported, but the new viewer is still opened on the path.
			Dialog.zeigeMeldung(Dialog.FEHLER, "Fehler beim Schreiben der konvertierten LDT-Datei.", e, null, stage);
			LOG.error(e);
		}

		// Opens a second viewer window and passes the temporary path through setDateiname; that
		// controller loads it in onScreenSet because it has no Befund.
		StageBuilder.fuerScreen(IlabClientScreen.LDT30ANZEIGE).mitControllerCallback(c -> {
			LDT30AnzeigeController ldt30AnzeigeController = (LDT30AnzeigeController) c;
			ldt30AnzeigeController.setDateiname(dateinameLdtAusgabe);
		}).zeigeStage();
	}

	/**
	 * Asks for a conversion method. It returns null for cancel or for an unsupported method, ""
	 * for empty input, and otherwise the text as entered. The text is checked by parsing it with
	 * erstelleAusString and looking up getMethode() in the supported list, so input that parses to
	 * a listed method passes even if it has extra parts.
	 */
	private String ermittleKonvertierungsmethode(List<String> konvertierungsmethodenUnterstuetzt, boolean optional) {
		String konvertierungsmethode = Dialog.zeigeTextfeldDialog("LDT konvertieren", "Konvertierungsmethode",
				"Welche Konvertierungsmethode soll verwendet werden?" + (optional ? " (optional)" : ""), 0, "", btnDevXMLSpeichern.getScene().getWindow());
		// Null lets callers tell a cancelled dialog apart from empty input.
		if (null == konvertierungsmethode) {
			// Abgebrochen
			return null;
		}
		// Empty input returns "" whether or not the method is optional; callers decide what that
		// means.
		if (konvertierungsmethode.isEmpty()) {
			// optional und nicht ausgefüllt
			return "";
		}
		// Prüfen, ob ausgefüllte Konvertierungsmethode in Liste erlaubter Konvertierungsmethoden vorhanden
		if (!konvertierungsmethodenUnterstuetzt
				.contains(Ldt3Konvertierungsmethode.erstelleAusString(konvertierungsmethode).getMethode())) {
			// The user sees the rejected text; returning null makes the caller abort.
			Dialog.zeigeMeldung(Dialog.FEHLER, "Konvertierungsmethode nicht unterstützt: " + konvertierungsmethode, null, btnDevXMLSpeichern.getScene().getWindow());
			return null;
		}
		return konvertierungsmethode;
	}

	/**
	 * Set by the conversion callback before the new window loads; onScreenSet reads it when no
	 * Befund is set.
	 */
	public void setDateiname(String dateiname) {
		this.dateiname = dateiname;
	}

	/**
	 * LDT3 data is exported with fixed options (UTF-8, KBV schema, no empty entries, object in
	 * attribute) whatever the checkbox says. LDT1014 export follows the checkbox for empty
	 * entries.
	 */
	@FXML
	void btnDevXMLSpeichernGeklickt(ActionEvent event) {
		// Gemeinsamen Speichervorgang für LDT3.0 und LDT1014-Daten ermöglichen
		if (null != lDatenpaketLdt30) {
			XmlOptionen xmlOptionen = new XmlOptionen();
			xmlOptionen.setEncoding("UTF-8");
			xmlOptionen.setFuerSchemaKBV(true);
			xmlOptionen.setAuchLeereEintraege(false);
			xmlOptionen.setObjektImAttribut(true);
			zeigeDialogSpeichern(lDatenpaketLdt30.erstelleXML(xmlOptionen));
		} else if (null != lDatenpaket1014) {
			XmlOptionen xmlOptionen = new XmlOptionen();
			xmlOptionen.setAuchLeereEintraege(chkLeereEintraegeZeigen.isSelected());
			String xml = lDatenpaket1014.erstelleXML(xmlOptionen);
			zeigeDialogSpeichern(xml);
		}
	}

	/**
	 * Writes prepared XML to a file chosen by the user. A null string means XML creation failed
	 * and only an error is shown.
	 */
	private void zeigeDialogSpeichern(String xml) {
		if (null == xml) {
			Dialog.zeigeMeldung(Dialog.FEHLER, "XML konnte nicht erstellt werden", LOG, stage);
			return;
		}

		FileChooser fc = new FileChooser();
		fc.setTitle("XML speichern");
		fc.getExtensionFilters().add(new FileChooser.ExtensionFilter("XML-Dateien", "*.xml"));

		// Presets the previous target so that repeated exports start in the same place.
		if (null != letzteXmlDateiGespeichert) {
			// The parent can be null for a bare file name or no longer be a directory; then only
			// the name is preset.
			if (null != letzteXmlDateiGespeichert.getParentFile() && letzteXmlDateiGespeichert.getParentFile().isDirectory()) {
				fc.setInitialDirectory(letzteXmlDateiGespeichert.getParentFile());
			}
			fc.setInitialFileName(letzteXmlDateiGespeichert.getName());
		}

		// showSaveDialog returns null on cancel, which also clears the remembered target.
		letzteXmlDateiGespeichert = fc.showSaveDialog(btnDevXMLSpeichern.getScene().getWindow());
		if (letzteXmlDateiGespeichert != null) {
			// Writes the XML text as UTF-8.
			Helpers.fileWriteAllTextUTF8(letzteXmlDateiGespeichert.getPath(), xml);
		}
	}

	/**
	 * Saves the in-memory model, including edits, as an LDT file chosen by the user.
	 */
	@FXML
	void btnDevLDTSpeichernGeklickt(ActionEvent event) {
		// Gemeinsamer Speichervorgang für LDT3.0 und LDT1014-Daten
		if (null == lDatenpaketLdt30 && null == lDatenpaket1014) {
			// Nothing is loaded, so there is nothing to serialize.
			Dialog.zeigeMeldung(Dialog.FEHLER, "LDT kann nicht erstellt werden", null, stage);
			return;
		}

		FileChooser fc = new FileChooser();
		fc.setTitle("LDT speichern");
		fc.getExtensionFilters().add(new FileChooser.ExtensionFilter("LDT-Dateien", "*.ldt"));

		if (null != letzteLdtDateiGespeichert) {
			if (null != letzteLdtDateiGespeichert.getParentFile() && letzteLdtDateiGespeichert.getParentFile().isDirectory()) {
				fc.setInitialDirectory(letzteLdtDateiGespeichert.getParentFile());
			}
			fc.setInitialFileName(letzteLdtDateiGespeichert.getName());
		}

		// A cancelled dialog returns null, which skips the write and clears the remembered target.
		letzteLdtDateiGespeichert = fc.showSaveDialog(btnDevXMLSpeichern.getScene().getWindow());
		if (null != letzteLdtDateiGespeichert) {
			// Serializes into memory first, so the target file is only opened once serialization
			// has worked.
			try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
				if (lDatenpaketLdt30 != null) {
					// LDT3 wins if both models are set; the checksum is updated in the model
					// before writing.
					lDatenpaketLdt30.setzePruefsumme();
					lDatenpaketLdt30.schreibeInByteArrayOutputStream(baos);
				} else if (lDatenpaket1014 != null) {
					// Same preparation before writing as in the conversion path.
					lDatenpaket1014.erstelleDatenpaketAbschlussWennLeer();
					lDatenpaket1014.schreibeInByteArrayOutputStream(baos);
				}
				try (OutputStream os = Files.newOutputStream(letzteLdtDateiGespeichert.toPath())) {
					baos.writeTo(os);
				}
			} catch (IOException e) {
				// Logged and reported; a partially written file can remain.
				LOG.error(e);
				Dialog.zeigeMeldung(Dialog.FEHLER, "LDT konnte nicht gespeichert werden", LOG, stage);
			}
		}
	}

	/**
	 * Hiding alone would still reserve space in the layout, so hidden controls also get zero
	 * widths. -1 is Region.USE_COMPUTED_SIZE and restores normal sizing when the control is shown
	 * again.
	 */
	private void zeigeControl(Region control, boolean sichtbar) {
		if (!sichtbar) {
			control.setVisible(false);
			control.setPrefWidth(0);
			control.setMinWidth(0);
			control.setMaxWidth(0);
		} else {
			control.setVisible(true);
			control.setPrefWidth(-1d);
			control.setMinWidth(-1d);
			control.setMaxWidth(-1d);
		}
	}

	/**
	 * Called by FXMLLoader after field injection and before setStage and onScreenSet. It applies
	 * feature flags, installs all factories, menus and listeners, and leaves the data buttons
	 * disabled until a model is shown.
	 */
	@FXML
	void initialize() {
		zeigeControl(tbtnDevBearbeiten, Features.isLdtViewerMitEditor());
		zeigeControl(btnDevLDTSpeichern, Features.isLdtViewerMitLdtSpeichern());
		zeigeControl(btnDevXMLSpeichern, Features.isLdtViewerMitXmlSpeichern());
		zeigeControl(btnKonvertierenLdt30, Features.isLdtViewerMitKonvertierung());

		// zeigeLdt30, zeigeLdt1014 and ermittleZielformateFuerKonvertierung enable these again
		// once data is loaded.
		btnKonvertierenLdt30.setDisable(true);
		tbtnDevBearbeiten.setDisable(true);
		btnDevLDTSpeichern.setDisable(true);
		btnDevXMLSpeichern.setDisable(true);

		// LDT1014 identifier column. A node whose field identifier is 8000 is cast to Ldt1014Satz
		// and shown as "Satz <art> (<name>)", or as "Satz <art>" when no name is known. Other
		// nodes show "<id> <field name>".
		ttcFeldkennung1014.setCellValueFactory(ldtFeld -> {
			SimpleStringProperty property = new SimpleStringProperty();

			if ("8000".equals(ldtFeld.getValue().getValue().getFeldkennung())) {
				Ldt1014Satz ldtSatz = ((Ldt1014Satz) ldtFeld.getValue().getValue());
				String sSatzname = Ldt1014.holeSatzname(ldtSatz.getSatzart());
				if (sSatzname == null || sSatzname.isEmpty()) {
					property.setValue(String.format("Satz %s", ldtSatz.getSatzart()));
				} else {
					property.setValue(String.format("Satz %s (%s)", ldtSatz.getSatzart(), sSatzname));
				}
			} else if (ldtFeld.getValue().getValue() != null) {
				Ldt1014Feld feld = ldtFeld.getValue().getValue();
				property.setValue(String.format("%s %s", feld.getFeldkennung(), Ldt1014.holeFeldname(feld.getFeldkennung())));
			}

			return property;
		});

		// LDT3 identifier column: records, object attributes (with the object ident) and text
		// entries get labels, and any other node type gets an empty cell.
		ttcFeldkennung.setCellValueFactory(ldtFeld -> {
			SimpleStringProperty property = new SimpleStringProperty();

			if (ldtFeld.getValue().getValue() instanceof LdtSatz) {
				LdtSatz ldtSatz = ((LdtSatz) ldtFeld.getValue().getValue());
				property.setValue(String.format("Satz %s (%s)", ldtSatz.getSatzart(), LdtDatei.holeSatzname(ldtSatz.getSatzart())));
			} else if (ldtFeld.getValue().getValue() instanceof LdtObjektAttribut) {
				LdtObjektAttribut objAttribut = (LdtObjektAttribut) ldtFeld.getValue().getValue();
				property.setValue(String.format("%s %s (%s)", objAttribut.getFeldkennung(), ldt3Struktur.holeFeldname(objAttribut.getFeldkennung()),
						objAttribut.getObjektident()));
			} else if (ldtFeld.getValue().getValue() instanceof LdtText) {
				LdtText ldtText = ((LdtText) ldtFeld.getValue().getValue());
				property.setValue(String.format("%s %s", ldtText.getFeldkennung(), ldt3Struktur.holeFeldname(ldtText.getFeldkennung())));
			}

			return property;
		});

		// LDT3 row factory: colour classes by field state, tooltips with the field meaning,
		// double-click opening of attachments, and the edit context menu.
		ttvLdt.setRowFactory(new Callback<TreeTableView<LdtStrukturiertesFeld>, TreeTableRow<LdtStrukturiertesFeld>>() {
			@Override
			public TreeTableRow<LdtStrukturiertesFeld> call(TreeTableView<LdtStrukturiertesFeld> param) {
				TreeTableRow<LdtStrukturiertesFeld> ttr = new TreeTableRow<LdtStrukturiertesFeld>() {

					@Override
					protected void updateItem(LdtStrukturiertesFeld item, boolean empty) {
						super.updateItem(item, empty);

						// Rows are reused for different items, so every state class is removed
						// first; otherwise an old colour would stay on the new item.
						removeCustomStyle("ldtfeldfehlt");
						removeCustomStyle("ldtfeldoptional");
						removeCustomStyle("ldtfeldorange");
						removeCustomStyle("ldtfeldunbekannt");
						// Empty rows lose their tooltip.
						if (item == null) {
							setTooltip(null);
						} else {
							if (!(item instanceof LdtSatz)) {
								Tooltip tooltip = new Tooltip();
								// Records get no tooltip; for other entries an empty meaning also
								// means no tooltip.
								tooltip.setText(ldt3Struktur.holeFeldBedeutung(item.getIdent()));
								tooltip.setAutoFix(true);
								tooltip.setAutoHide(false);
								if (!tooltip.getText().isEmpty()) {
									setTooltip(tooltip);
								} else {
									setTooltip(null);
								}
							}

							// Unset entries are coloured by the local field kind: "K" in any case
							// gives optional, exactly "M" gives missing, and anything else,
							// including a missing structure, gives orange. Example: "m" gives
							// orange, not missing.
							if (item.istUngesetzt()) {
								if (item.getFeldstrukturLokal() != null && "K".equalsIgnoreCase(item.getFeldstrukturLokal().getFeldart())) {
									// Optionaler Eintrag
									setCustomStyle("ldtfeldoptional");
								} else if (item.getFeldstrukturLokal() != null && "M".equals(item.getFeldstrukturLokal().getFeldart())) {
									// Fehlendes Feld
									setCustomStyle("ldtfeldfehlt");
								} else {
									setCustomStyle("ldtfeldorange");
								}
							}

							// The unknown class is checked after the unset class, so a row can
							// carry both.
							if (item instanceof LdtSatzUnbekannt || item instanceof ObjUnbekannt) {
								setCustomStyle("ldtfeldunbekannt");
							}

							if (item instanceof LdtText) {
								LdtText ldtText = (LdtText) item;
								// Text without a local structure, or with field kind "U", counts
								// as unknown.
								if (ldtText.getFeldstrukturLokal() == null || "U".equals(ldtText.getFeldstrukturLokal().getFeldart())) {
									setCustomStyle("ldtfeldunbekannt");
								}
							}
							if (item instanceof LdtObjekt) {
								LdtObjekt ldtObjekt = (LdtObjekt) item;
								// Objects and object attributes are checked only for field kind
								// "U" in their local structure.
								if ("U".equals(ldtObjekt.getFeldstrukturLokal().getFeldart())) {
									setCustomStyle("ldtfeldunbekannt");
								}
							}
							if (item instanceof LdtObjektAttribut) {
								LdtObjektAttribut ldtObjekt = (LdtObjektAttribut) item;
								if ("U".equals(ldtObjekt.getFeldstrukturLokal().getFeldart())) {
									setCustomStyle("ldtfeldunbekannt");
								}
							}
						}
					}

					// Adds a CSS class to the row.
					private void setCustomStyle(String sStyle) {
						getStyleClass().add(sStyle);
					}

					// Removes one occurrence of the class when present and ignores any exception
					// from the style list.
					private void removeCustomStyle(String sStyle) {
						if (getStyleClass().contains(sStyle)) {
							try {
								getStyleClass().remove(sStyle);
							} catch (Exception e) {
								// Absichtlich leer
							}
						}
					}
				};
				// Double-click opens an attachment. The clicked row must be a 6329 entry. Its
				// parent row's object supplies all 6329 parts, and the grandparent row's object
				// supplies the format in 6303. The parts are joined, Base64-decoded, written to a
				// temporary file and opened with the system application.
				ttr.setOnMouseClicked(event -> {
					// Anhänge per Doppelklick öffnen
					if (event.getClickCount() < 2) {
						// Ignorieren
						return;
					}
					TreeItem<LdtStrukturiertesFeld> ti = ttr.getTreeItem();
					if (ti == null) {
						// Ignorieren
						return;
					}
					LdtStrukturiertesFeld feld = ti.getValue();
					if (!"6329".equals(feld.getIdent())) {
						// Ignorieren
						return;
					}
					TreeItem<LdtStrukturiertesFeld> tiParent = ti.getParent();
					if ("Obj_0068".equals(feld.getIdent())) {
						tiParent = ti;
					}
					if (tiParent == null) {
						// Ignorieren
						return;
					}
					// The parent row is expected to hold an LdtObjektAttribut whose object
					// contains the content parts.
					LdtStrukturiertesFeld objFliesstext = ((LdtObjektAttribut) tiParent.getValue()).getObjekt();
					if (objFliesstext.istUngesetzt()) {
						// Ignorieren
						return;
					}

					TreeItem<LdtStrukturiertesFeld> tiGrandParent = tiParent.getParent();
					if (tiGrandParent == null) {
						// Ignorieren
						return;
					}
					// The grandparent row is expected to hold the attribute whose object carries
					// the file format.
					LdtStrukturiertesFeld objAnhang = ((LdtObjektAttribut) tiGrandParent.getValue()).getObjekt();
					if (objAnhang.istUngesetzt()) {
						// Ignorieren
						return;
					}

					// Only the first 6303 entry is used, and only when it is a text entry.
					List<LdtInhalt> lDateiformat = objAnhang.holeFeld("6303");
					if (lDateiformat != null && !lDateiformat.isEmpty() && lDateiformat.get(0) instanceof LdtText) {
						List<LdtInhalt> lInhalt = objFliesstext.holeFeld("6329");
						if (lInhalt == null) {
							// Inhalt wird fehlen
							return;
						}
						// Content can be split across several 6329 entries; their texts are joined
						// in list order before decoding.
						StringBuilder sbBase64 = new StringBuilder();
						for (LdtInhalt inhalt : lInhalt) {
							if (inhalt instanceof LdtText) {
								sbBase64.append(((LdtText) inhalt).getText());
							}
						}
						if (sbBase64.length() == 0) {
							// Inhalt wird fehlen
							return;
						}
						// Temporäre Datei mit Inhalt und Endung erstellen und öffnen lassen
						String sEndung = "." + ((LdtText) lDateiformat.get(0)).getText();
						// The format text becomes the extension. Example: format "pdf" gives a
						// temporary file ending in ".pdf".
						File fTemp = Helpers.erstelleTemporaereDatei(Helpers.dekodiereAusBase64(sbBase64.toString()), sEndung);
						Helpers.oeffneDurchSystem(fTemp);
					} else {
						// Dateiformat fehlt
						Dialog.zeigeMeldung(Dialog.MELDUNG, "Datei kann nicht geöffnet werden, es ist kein Dateiformat definiert.", null,
								LDT30AnzeigeController.this.stage);
					}
				});

				// ContextMenu hinzufügen
				Menu mNeuerSatz = new Menu("Neuer Satz");
				// The menus are created once per row and refilled on each request, because the
				// model can change between requests.
				ContextMenu cmZeile = new ContextMenu();
				Menu mHinzufuegen = new Menu("Hinzufügen");
				// Rebuilds "Neuer Satz" and "Hinzufügen" from the current model and the row's
				// field structure before the menu shows.
				ttr.setOnContextMenuRequested(contextMenuEvent -> {
					mNeuerSatz.getItems().clear();
					mNeuerSatz.getItems().addAll(erstelleMenuItemsNeuerSatz());
					mHinzufuegen.getItems().clear();
					TreeItem<LdtStrukturiertesFeld> ti = ttr.getTreeItem();
					if (!ttr.isEmpty() && ti != null) {
						LdtStrukturiertesFeld feld = ti.getValue();
						// Allowed children come from the attribute's object structure for an
						// attribute, and from the entry's own structure for a record or other
						// content.
						Collection<LdtFeldstruktur> ldtFeldstrukturCollection = null;
						if (feld instanceof LdtObjektAttribut) {
							ldtFeldstrukturCollection = ((LdtObjektAttribut) feld).getObjekt().getFeldstruktur().holeFeldstruktur();
						} else if (feld instanceof LdtSatz) {
							ldtFeldstrukturCollection = feld.getFeldstruktur().holeFeldstruktur();
						} else if (feld instanceof LdtInhalt) {
							ldtFeldstrukturCollection = feld.getFeldstruktur().holeFeldstruktur();
						}
						if (ldtFeldstrukturCollection != null) {
							for (LdtFeldstruktur feldStruktur : ldtFeldstrukturCollection) {
								// Menu text is the field identifier followed by the field name
								// from ldt3Struktur.
								MenuItem miEintrag = new MenuItem(
										feldStruktur.getFeldkennung() + " " + ldt3Struktur.holeFeldname(feldStruktur.getFeldkennung()));
								// Mnemonic parsing is off so underscores in field names are shown
								// literally.
								miEintrag.setMnemonicParsing(false);
								// Adds one new child to the model. For an attribute row it goes
								// into the attribute's object; a field with an object ident gets a
								// new object, any other field gets empty text. Then the subtree of
								// this row is rebuilt.
								miEintrag.setOnAction(actionEvent -> {
									LdtStrukturiertesFeld feldParent = feld;
									String feldinhalt = "";
									if (feld instanceof LdtObjektAttribut) {
										feldParent = ((LdtObjektAttribut) feld).getObjekt();
									}

									// A field table entry with an object ident selects the object
									// branch; an unknown field or a plain field gets empty text.
									FeldtabelleEintrag fe = ldt3Struktur.getFelder().get(feldStruktur.getFeldkennung());
									if (fe == null || fe.getObjektIdent() == null) {
										feldParent.fuegeZuFeldHinzu(feldStruktur.getFeldkennung(), feldinhalt);
									} else {
										// Objekt
										String feldkennungObjektAttribut = feldStruktur.getFeldkennung();
										LdtObjekt ldtObjekt = LdtDatei.erstelleLdtObjektAusObjektIdent(fe.getObjektIdent(), -1, lDatenpaketLdt30);
										feldParent.fuegeMitObjektAttributHinzu(feldkennungObjektAttribut, ldtObjekt);
									}

									// Baum neu aufbauen
									ti.getChildren().clear();
									// Only this row's children are rebuilt, built from feldParent,
									// so the rest of the tree keeps its expansion state.
									erstelleBaumstruktur(feldParent, ti);
								});

								// Deaktivieren, wenn Feld bereits gesetzt ist und nur einfach vorkommen darf
								boolean deaktiviert = true;
								// Fields with occurrence "N" (any case) can always be added. Other
								// fields stay enabled only while their first entry is absent or
								// unset. Example: a single field that already holds text is
								// disabled.
								if ("N".equalsIgnoreCase(feldStruktur.getVorkommen())) {
									// Nur Singulär verhindern
									deaktiviert = false;
								} else {
									LdtStrukturiertesFeld parent = feld;
									if (feld instanceof LdtObjektAttribut) {
										parent = ((LdtObjektAttribut) feld).getObjekt();
									}
									LdtInhalt ldtInhalt = parent.holeErstesFeld(feldStruktur.getFeldkennung());
									if (ldtInhalt == null || ldtInhalt.istUngesetzt()) {
										deaktiviert = false;
									}
								}

								miEintrag.setDisable(deaktiviert);
								mHinzufuegen.getItems().add(miEintrag);
							}
							// "Neuer Satz" is shown only on record rows.
							mNeuerSatz.setVisible(feld instanceof LdtSatz);
						}
					}
					// "Hinzufügen" is hidden when the structure offers no fields.
					mHinzufuegen.setVisible(!mHinzufuegen.getItems().isEmpty());
				});

				// Löschen
				MenuItem miEntfernen = new MenuItem("Entfernen");
				// Removal updates the model first and then drops only this tree item, without a
				// full rebuild. Content is removed from its parent by identifier, using the
				// attribute's own identifier for attributes; records are removed from the data
				// package.
				miEntfernen.setOnAction(event -> {
					TreeItem<LdtStrukturiertesFeld> ti = ttr.getTreeItem();
					if (ti != null) {
						LdtStrukturiertesFeld feld = ti.getValue();
						if (feld instanceof LdtInhalt) {
							String feldkennung = feld.getIdent();
							if (feld instanceof LdtObjektAttribut) {
								feldkennung = ((LdtObjektAttribut) feld).getFeldkennung();
							}
							feld.getParent().entferneFeld(feldkennung, (LdtInhalt) feld);
							// Aus Baum entfernen
							ti.getParent().getChildren().remove(ti);
						} else if (feld instanceof LdtSatz) {
							lDatenpaketLdt30.entferneSatz((LdtSatz) feld);
							// Aus Baum entfernen
							ti.getParent().getChildren().remove(ti);
						}
					}
				});
				// Order in the row menu: add field, new record, remove.
				cmZeile.getItems().addAll(mHinzufuegen, mNeuerSatz, miEntfernen);

				// The row menu exists only for rows holding an item while edit mode is on;
				// otherwise the property is null and no menu appears.
				ttr.contextMenuProperty().bind(Bindings.when(Bindings.isNotNull(ttr.itemProperty()).and(tbtnDevBearbeiten.selectedProperty())).then(cmZeile)
						.otherwise((ContextMenu) null));

				return ttr;
			}
		});

		// ContextMenu für den gesamten TreeTableView, um leeren Bereich auch anzuklicken
		ContextMenu cmGlobal = new ContextMenu();
		// Table-wide menu, so that records can be added by clicking an empty area below the rows.
		Menu mNeuerSatz = new Menu("Neuer Satz");
		cmGlobal.getItems().add(mNeuerSatz);
		// Edit mode can only be on after zeigeLdt30, so lDatenpaketLdt30 is set whenever this menu
		// can show.
		ttvLdt.contextMenuProperty().bind(Bindings.when(tbtnDevBearbeiten.selectedProperty()).then(cmGlobal).otherwise((ContextMenu) null));
		// Refilled on each request so that disabled header and trailer entries match the current
		// records.
		ttvLdt.setOnContextMenuRequested(event -> {
			mNeuerSatz.getItems().clear();
			mNeuerSatz.getItems().addAll(erstelleMenuItemsNeuerSatz());
		});

		// LDT1014 row factory with the same colour classes. Here an entry counts as unset when its
		// content is null or empty, and unknown comes from isUnbekanntesFeld.
		ttvLdt1014.setRowFactory(new Callback<TreeTableView<Ldt1014Feld>, TreeTableRow<Ldt1014Feld>>() {
			@Override
			public TreeTableRow<Ldt1014Feld> call(TreeTableView<Ldt1014Feld> param) {
				return new TreeTableRow<Ldt1014Feld>() {

					@Override
					protected void updateItem(Ldt1014Feld item, boolean empty) {
						super.updateItem(item, empty);

						removeCustomStyle("ldtfeldfehlt");
						removeCustomStyle("ldtfeldoptional");
						removeCustomStyle("ldtfeldorange");
						removeCustomStyle("ldtfeldunbekannt");
						// Example: field kind "K" with empty content gives optional, "M" gives
						// missing, and any other kind gives orange.
						if (item != null && (item.getInhalt() == null || item.getInhalt().isEmpty())) {
							if ("K".equalsIgnoreCase(item.getFeldart())) {
								// Optionaler Eintrag
								setCustomStyle("ldtfeldoptional");
							} else if ("M".equals(item.getFeldart())) {
								// Fehlendes Feld
								setCustomStyle("ldtfeldfehlt");
							} else {
								setCustomStyle("ldtfeldorange");
							}
						}
						if (item != null && item.isUnbekanntesFeld()) {
							setCustomStyle("ldtfeldunbekannt");
						}
					}

					private void setCustomStyle(String sStyle) {
						getStyleClass().add(sStyle);
					}

					private void removeCustomStyle(String sStyle) {
						if (getStyleClass().contains(sStyle)) {
							try {
								getStyleClass().remove(sStyle);
							} catch (Exception e) {
								// Bewusst leer
							}
						}
					}
				};
			}
		});

		// Only line numbers above 0 are shown; other entries leave the cell blank.
		ttcZeile.setCellValueFactory(ldtFeld -> {
			return new SimpleStringProperty(
					ldtFeld.getValue().getValue().getZeilennummer() > 0 ? Integer.toString(ldtFeld.getValue().getValue().getZeilennummer()) : null);
		});

		// Prefers the entry's local structure and falls back to the general one; without either
		// the cell stays empty.
		ttcTyp.setCellValueFactory(ldtFeld -> {
			LdtFeldstruktur ldtFeldstruktur = ldtFeld.getValue().getValue().getFeldstrukturLokal();
			if (ldtFeldstruktur == null) {
				ldtFeldstruktur = ldtFeld.getValue().getValue().getFeldstruktur();
			}
			if (ldtFeldstruktur != null) {
				// Example: field kind "M" with occurrence "n" is shown as "M (n)".
				String sTyp = erstelleTyp(ldtFeldstruktur.getFeldart(), ldtFeldstruktur.getVorkommen());
				return new SimpleStringProperty(sTyp);
			} else {
				return null;
			}
		});

		// LDT3 content column. Records 8205 and 8215 show a patient and order summary, selected
		// object attributes show a test, requirement or material summary, and text entries show
		// their value plus its meaning. Other nodes stay blank.
		ttcInhalt.setCellValueFactory(ldtFeld -> {
			SimpleStringProperty property = new SimpleStringProperty();

			if (ldtFeld.getValue().getValue() instanceof LdtSatz) {
				LdtSatz ldtSatz = (LdtSatz) ldtFeld.getValue().getValue();

				// The name is taken from object 8145, then 8147: 3101 into nachname and all 3102
				// values into vorname. The idents 8310 and 8311 come from object 8117, or from
				// 8113 when 8117 is missing.
				if ("8205".equals(ldtSatz.getSatzart()) || "8215".equals(ldtSatz.getSatzart())) {
					String nachname = null;
					String vorname = null;
					String anforderungsIdent = null;
					String auftragsnummerLabor = null;
					LdtSatz ldtSatzBefundAuftrag = ldtSatz;

					// Patientennameninformationen ermitteln
					LdtObjekt oPatient = ldtSatzBefundAuftrag.holeErstesObjekt("8145");
					if (null != oPatient) {
						LdtObjekt oPerson = oPatient.holeErstesObjekt("8147");
						if (null != oPerson) {
							nachname = oPerson.holeErstenFeldinhalt("3101");
							StringBuilder vornameBuilder = new StringBuilder();
							// Several 3102 values are joined with spaces. Example: "X" and "Y"
							// give "X Y".
							for (String vornameTeil : oPerson.holeFeldinhalt("3102")) {
								if (vornameBuilder.length() > 0) {
									vornameBuilder.append(' ');
								}
								vornameBuilder.append(vornameTeil);
							}
							if (vornameBuilder.length() > 0) {
								vorname = vornameBuilder.toString();
							}
						}
					}

					// Befundinformationen ermitteln
					LdtObjekt oBefundinformationen = ldtSatzBefundAuftrag.holeErstesObjekt("8117");
					// Used only when no 8117 object exists.
					if (oBefundinformationen == null) {
						oBefundinformationen = ldtSatzBefundAuftrag.holeErstesObjekt("8113");
					}
					if (oBefundinformationen != null) {
						anforderungsIdent = oBefundinformationen.holeErstenFeldinhalt("8310");
						auftragsnummerLabor = oBefundinformationen.holeErstenFeldinhalt("8311");
					}

					property.setValue(erstelleBefundbeschreibung(nachname, vorname, anforderungsIdent, auftragsnummerLabor));
				}
			} else if (ldtFeld.getValue().getValue() instanceof LdtObjektAttribut) {
				LdtObjektAttribut ldtObjektAttribut = (LdtObjektAttribut) ldtFeld.getValue().getValue();

				// For these attribute identifiers the line shows the test ident from 8410 (only if
				// it is text) with the 8411 name read below that 8410 entry. When no 8410 entry
				// exists, it shows the 8434 requirement.
				if (("8160".equals(ldtObjektAttribut.getFeldkennung()) || "8161".equals(ldtObjektAttribut.getFeldkennung())
						|| "8162".equals(ldtObjektAttribut.getFeldkennung()) || "8163".equals(ldtObjektAttribut.getFeldkennung())
						|| "8248".equals(ldtObjektAttribut.getFeldkennung()) || "8159".equals(ldtObjektAttribut.getFeldkennung()))
						&& null != ldtObjektAttribut.getObjekt()) {
					String testIdent = null;
					LdtInhalt liTestIdent = ldtObjektAttribut.getObjekt().holeErstesFeld("8410");
					String testBezeichnung = null;
					if (null != liTestIdent) {
						if (liTestIdent instanceof LdtText) {
							testIdent = ((LdtText) liTestIdent).getText();
						}
						testBezeichnung = liTestIdent.holeErstenFeldinhalt("8411");
					}
					String anforderung = ldtObjektAttribut.getObjekt().holeErstenFeldinhalt("8434");
					StringBuilder bezeichnungBuilder = new StringBuilder();
					if (null != testIdent) {
						bezeichnungBuilder.append(String.format("Test: %s", testIdent));
						// The name is appended only if it differs from the ident. Example: ident
						// "T1" with name "Test eins" gives "Test: T1 (Test eins)".
						if (testBezeichnung != null && !testIdent.equals(testBezeichnung)) {
							bezeichnungBuilder.append(String.format(" (%s)", testBezeichnung));
						}
					} else if (null != anforderung) {
						bezeichnungBuilder.append(String.format("Anforderung: %s", anforderung));
					}

					property.setValue(bezeichnungBuilder.toString());
				}

				// Material line. Example: ident "M1" with name "Serum" gives "Material: M1
				// (Serum)"; without an ident only " (Serum)" is shown.
				if ("8137".equals(ldtObjektAttribut.getFeldkennung()) && null != ldtObjektAttribut.getObjekt()) {
					String materialIdent = ldtObjektAttribut.getObjekt().holeErstenFeldinhalt("8428");
					String materialBezeichnung = ldtObjektAttribut.getObjekt().holeErstenFeldinhalt("8430");

					StringBuilder bezeichnungBuilder = new StringBuilder();
					if (null != materialIdent) {
						bezeichnungBuilder.append(String.format("Material: %s", materialIdent));
					}
					if (null != materialBezeichnung) {
						if (null == materialIdent || !materialIdent.equals(materialBezeichnung)) {
							bezeichnungBuilder.append(String.format(" (%s)", materialBezeichnung));
						}
					}

					property.setValue(bezeichnungBuilder.toString());
				}
			} else if (ldtFeld.getValue().getValue() instanceof LdtText) {
				// The meaning is looked up in every allowed-content table whose rule starts with
				// 'E'. Each later matching rule overwrites the previous result, so the last rule
				// decides.
				LdtText ldtFeldInhalt = (LdtText) ldtFeld.getValue().getValue();
				String bedeutung = null;
				FeldtabelleEintrag feldtabelleEintrag = ldt3Struktur.getFelder().get(ldtFeldInhalt.getIdent());
				if (null != feldtabelleEintrag) {
					for (String regel : feldtabelleEintrag.getRegeln()) {
						if (CommonHelpers.beginntMit('E', regel)) {
							ErlaubteInhalteEintrag eintrag = ldt3Struktur.getErlaubteInhalte().get(regel);
							if (null != eintrag) {
								bedeutung = eintrag.getWertBedeutung().get(ldtFeldInhalt.getText());
							}
						}
					}
				}

				// Example: text "1" with meaning "ja" gives "1 (ja)"; without a meaning only "1".
				StringBuilder inhaltMitBedeutungBuilder = new StringBuilder();
				if (null != ldtFeldInhalt.getText()) {
					inhaltMitBedeutungBuilder.append(ldtFeldInhalt.getText());
				}
				if (null != bedeutung) {
					inhaltMitBedeutungBuilder.append(String.format(" (%s)", bedeutung));
				}
				property.setValue(inhaltMitBedeutungBuilder.toString());
			}

			return property;
		});

		// The feature flag makes the table editable; EditingCell additionally requires the edit
		// toggle.
		ttvLdt.setEditable(Features.isLdtViewerMitEditor());
		// Only text entries take the new value. Hiding and showing the column forces all its cells
		// to redraw so that derived text is recomputed.
		ttcInhalt.setOnEditCommit(t -> {
			// Anm.: Für andere Inhalte als LdtText nicht bearbeiten
			if (t.getRowValue().getValue() instanceof LdtText) {
				((LdtText) t.getRowValue().getValue()).setText(t.getNewValue());
				// Tabelle aktualisieren
				ttcInhalt.setVisible(false);
				ttcInhalt.setVisible(true);
			}
		});
		// Every LDT3 content cell is an EditingCell, which renders non-text rows as comments.
		ttcInhalt.setCellFactory(new Callback<TreeTableColumn<LdtStrukturiertesFeld, String>, TreeTableCell<LdtStrukturiertesFeld, String>>() {
			@Override
			public TreeTableCell<LdtStrukturiertesFeld, String> call(TreeTableColumn<LdtStrukturiertesFeld, String> param) {
				return new EditingCell();
			}
		});

		// LDT1014 content column. Report and order records show a summary built from their direct
		// child fields 3101, 3102, 8310 and 8311; other records stay blank, and fields show their
		// content or "".
		ttcInhalt1014.setCellValueFactory(ldtFeld -> {
			SimpleStringProperty property = new SimpleStringProperty();

			if ("8000".equals(ldtFeld.getValue().getValue().getFeldkennung())) {
				Ldt1014Satz ldtSatz = (Ldt1014Satz) ldtFeld.getValue().getValue();

				if (ldtSatz instanceof Ldt1014SatzLaborBericht || ldtSatz instanceof Ldt1014SatzLaborBerichtSonstigeEinsendepraxen
						|| ldtSatz instanceof Ldt1014SatzLGBericht || ldtSatz instanceof Ldt1014SatzMikrobiologieBericht
						|| ldtSatz instanceof Ldt1014SatzElektronischeUeberweisung || ldtSatz instanceof Ldt1014SatzAuftragAnEineLaborgemeinschaft) {
					String nachname = ldtSatz.getChildInhalt("3101");
					String vorname = ldtSatz.getChildInhalt("3102");
					String anforderungsIdent = ldtSatz.getChildInhalt("8310");
					String auftragsnummerLabor = ldtSatz.getChildInhalt("8311");
					property.setValue(erstelleBefundbeschreibung(nachname, vorname, anforderungsIdent, auftragsnummerLabor));
				}
			} else if (ldtFeld.getValue().getValue() != null) {
				Ldt1014Feld feld = ldtFeld.getValue().getValue();
				property.setValue(String.format("%s", feld.getInhalt() == null ? "" : feld.getInhalt()));
			}

			return property;
		});

		// Same rule as the LDT3 line column: only numbers above 0 are shown.
		ttcZeile1014.setCellValueFactory(ldtFeld -> {
			return new SimpleStringProperty(
					ldtFeld.getValue().getValue().getZeilennummer() > 0 ? Integer.toString(ldtFeld.getValue().getValue().getZeilennummer()) : null);
		});

		// Type from the field's own kind and occurrence, formatted by erstelleTyp.
		ttcTyp1014.setCellValueFactory(ldtFeld -> {
			Ldt1014Feld feld = ldtFeld.getValue().getValue();
			if (feld != null) {
				String sTyp = erstelleTyp(feld.getFeldart(), feld.getVorkommen());
				return new SimpleStringProperty(sTyp);
			} else {
				return null;
			}
		});

		// Hidden roots make each record appear as a top-level row.
		ttvLdt.setShowRoot(false);
		ttvLdt1014.setShowRoot(false);

		// Accepts any drag content as a copy, so files can be dropped onto the table.
		ttvLdt1014.setOnDragOver(event -> {
			event.acceptTransferModes(TransferMode.COPY);
			event.consume();
		});
		// Loads only the first dropped file. Reading is queued with runLater and runs after this
		// handler has returned the drop result.
		ttvLdt1014.setOnDragDropped(event -> {
			Dragboard db = event.getDragboard();

			if (db.getFiles() != null) {
				String dateinameNeu = db.getFiles().get(0).getAbsolutePath();

				Platform.runLater(() -> leseDatei(dateinameNeu));
			}

			event.setDropCompleted(true);
			event.consume();
		});

		// Shows the LDT1014 meaning of the selected field; records get no description and the area
		// stays empty.
		ttvLdt1014.getSelectionModel().selectedItemProperty().addListener((ChangeListener<TreeItem<Ldt1014Feld>>) (observable, oldValue, newValue) -> {
			taBeschreibung.clear();
			TreeItem<Ldt1014Feld> newItem = newValue;
			if (null != newItem && null != newItem.getValue()) {
				// Für Sätze keine Beschreibung anzeigen
				if (!(newItem.getValue() instanceof Ldt1014Satz)) {
					String beschreibung = Ldt1014.holeBedeutung(newItem.getValue().getFeldkennung());
					StringBuilder beschreibungBuilder = new StringBuilder();

					if (beschreibung != null) {
						beschreibungBuilder.append(beschreibung);
					}

					taBeschreibung.setText(beschreibungBuilder.toString());
				}
			}
		});

		ttvLdt.setOnDragOver(event -> {
			event.acceptTransferModes(TransferMode.COPY);
			event.consume();
		});
		ttvLdt.setOnDragDropped(event -> {
			Dragboard db = event.getDragboard();

			if (db.getFiles() != null) {
				String dateinameNeu = db.getFiles().get(0).getAbsolutePath();

				Platform.runLater(() -> leseDatei(dateinameNeu));
			}

			event.setDropCompleted(true);
			event.consume();
		});

		// Shows the LDT3 meaning of the selected field followed by every allowed value as "key =
		// value", one per line. Example: meaning "Geschlecht" with values W and M gives three
		// lines.
		ttvLdt.getSelectionModel().selectedItemProperty().addListener((ChangeListener<TreeItem<LdtStrukturiertesFeld>>) (observable, oldValue, newValue) -> {
			taBeschreibung.clear();
			TreeItem<LdtStrukturiertesFeld> newItem = newValue;
			if (null != newItem && null != newItem.getValue()) {
				// Für Sätze keine Beschreibung anzeigen
				if (!(newItem.getValue() instanceof LdtSatz)) {
					String beschreibung = ldt3Struktur.holeFeldBedeutung(newItem.getValue().getIdent());
					StringBuilder beschreibungBuilder = new StringBuilder();

					if (null != beschreibung) {
						beschreibungBuilder.append(beschreibung);
					}

					FeldtabelleEintrag feldtabelleEintrag = ldt3Struktur.getFelder().get(newItem.getValue().getIdent());
					if (null != feldtabelleEintrag) {
						for (String regel : feldtabelleEintrag.getRegeln()) {
							if (CommonHelpers.beginntMit('E', regel)) {
								ErlaubteInhalteEintrag eintrag = ldt3Struktur.getErlaubteInhalte().get(regel);
								if (null != eintrag) {
									for (Map.Entry<String, String> entry : eintrag.getWertBedeutung().entrySet()) {
										if (beschreibungBuilder.length() > 0) {
											beschreibungBuilder.append('\n');
										}
										beschreibungBuilder.append(String.format("%s = %s", entry.getKey(), entry.getValue()));
									}
								}
							}
						}
					}

					taBeschreibung.setText(beschreibungBuilder.toString());
				}
			}
		});
	}

	/**
	 * Lists the record types that can be added. Any 8230, 8231 or 8215 record marks a patient
	 * package; otherwise it is a laboratory package. An empty package offers both headers so that
	 * the first choice fixes its type.
	 */
	private List<MenuItem> erstelleMenuItemsNeuerSatz() {
		List<MenuItem> menuItems = new ArrayList<>();

		// Prüfen, ob es sich um Labor- oder Patientendatenpaket handelt
		// Labordatenpaket: 8220/8205/8221
		// Patientendatenpaket: 8230/8215/8231
		boolean istLabordatenpaket = true;
		for (LdtSatz ldtSatz : lDatenpaketLdt30.getLdtSaetze()) {
			if ("8230".equals(ldtSatz.getSatzart()) || "8231".equals(ldtSatz.getSatzart()) || "8215".equals(ldtSatz.getSatzart())) {
				istLabordatenpaket = false;
				break;
			}
		}

		if (lDatenpaketLdt30.getLdtSaetze().isEmpty()) {
			// 8220/8230
			menuItems.add(erstelleMenuItemNeuerSatz("8220"));
			menuItems.add(erstelleMenuItemNeuerSatz("8230"));
		} else {
			if (istLabordatenpaket) {
				// 8220/8205/8221
				menuItems.add(erstelleMenuItemNeuerSatz("8220"));
				menuItems.add(erstelleMenuItemNeuerSatz("8205"));
				menuItems.add(erstelleMenuItemNeuerSatz("8221"));
			} else {
				// 8230/8215/8231
				menuItems.add(erstelleMenuItemNeuerSatz("8230"));
				menuItems.add(erstelleMenuItemNeuerSatz("8215"));
				menuItems.add(erstelleMenuItemNeuerSatz("8231"));
			}
		}
		return menuItems;
	}

	/**
	 * Creates one "Neuer Satz" entry. Its label is the record type plus a description. Header and
	 * trailer types already present are disabled, and the action inserts the new record into the
	 * model and then rebuilds the whole tree.
	 */
	private MenuItem erstelleMenuItemNeuerSatz(String satzart) {
		MenuItem mi = new MenuItem(satzart);
		String beschreibung = "";
		switch (satzart) {
		case "8220":
			beschreibung = "L-Datenpaket-Header";
			break;
		case "8221":
			beschreibung = "L-Datenpaket-Abschluss";
			break;
		case "8205":
			beschreibung = "Befund";
			break;
		case "8230":
			beschreibung = "P-Datenpaket-Header";
			break;
		case "8231":
			beschreibung = "P-Datenpaket-Abschluss";
			break;
		case "8215":
			beschreibung = "Auftrag";
			break;
		default:
			// Keine Beschreibung
		}
		// Unlisted types keep an empty description, so their label ends with a space.
		mi.setText(mi.getText() + " " + beschreibung);

		// Content types are never disabled; only a second header or trailer is blocked.
		for (LdtSatz ldtSatz : lDatenpaketLdt30.getLdtSaetze()) {
			// Vorhandene Header- und Abschlusssätze verhindern
			if ("8220".equals(satzart) && "8220".equals(ldtSatz.getSatzart())) {
				// Header bereits vorhanden
				mi.setDisable(true);
				continue;
			}
			if ("8221".equals(satzart) && "8221".equals(ldtSatz.getSatzart())) {
				// Labor-Abschluss bereits vorhanden
				mi.setDisable(true);
				continue;
			}
			if ("8230".equals(satzart) && "8230".equals(ldtSatz.getSatzart())) {
				// Header bereits vorhanden
				mi.setDisable(true);
				continue;
			}
			if ("8231".equals(satzart) && "8231".equals(ldtSatz.getSatzart())) {
				// Patienten-Abschluss bereits vorhanden
				mi.setDisable(true);
				continue;
			}
		}

		// Headers go to position 0 and trailers to the end. Content goes before the last record,
		// but only if that record is a trailer; otherwise it is appended. Example: [8220, 8205,
		// 8221] gives position 2, before 8221; [8220, 8205] gives position 2, at the end.
		mi.setOnAction(event -> {
			boolean istInhalt = false;
			int posEinfuegen;
			switch (satzart) {
			case "8220":
			case "8230":
				// Header immer an vorderster Stelle
				posEinfuegen = 0;
				break;
			case "8221":
			case "8231":
				// Abschluss immer an letzter Stelle
				posEinfuegen = lDatenpaketLdt30.getLdtSaetze().size();
				break;
			default:
				// Inhalt gehört immer vor den Abschluss
				istInhalt = true;
				posEinfuegen = lDatenpaketLdt30.getLdtSaetze().size() - 1;
				break;
			}
			// The position is clamped into 0..size. Example: an empty package gives -1 for
			// content, which becomes 0.
			if (posEinfuegen > lDatenpaketLdt30.getLdtSaetze().size()) {
				posEinfuegen = lDatenpaketLdt30.getLdtSaetze().size();
			}
			if (posEinfuegen < 0) {
				posEinfuegen = 0;
			}
			if (istInhalt && posEinfuegen > 0 && posEinfuegen < lDatenpaketLdt30.getLdtSaetze().size()) {
				// Nur vor einem Abschlusssatz einfügen, sonst ans Ende anhängen
				LdtSatz ldtSatz = lDatenpaketLdt30.getLdtSaetze().get(posEinfuegen);
				if (!"8221".equals(ldtSatz.getSatzart()) && !"8231".equals(ldtSatz.getSatzart())) {
					posEinfuegen = lDatenpaketLdt30.getLdtSaetze().size();
				}
			}
			// LdtDatei creates the record and inserts it into the package at the computed
			// position.
			LdtDatei.erstelleLdtSatzAusSatzkennung(satzart, -1, lDatenpaketLdt30, posEinfuegen);

			// Baum neu aufbauen
			tiRoot.getChildren().clear();
			// Rebuilt from the package because the new record shifts the positions of all later
			// rows.
			for (LdtSatz ldtSatz : lDatenpaketLdt30.getLdtSaetze()) {
				TreeItem<LdtStrukturiertesFeld> tiSatz = new TreeItem<>(ldtSatz);
				erstelleBaumstruktur(ldtSatz, tiSatz);
				tiRoot.getChildren().add(tiSatz);
			}
		});
		return mi;
	}

	/**
	 * Joins "Nachname, Vorname" and "(Anforderung, Auftragsnummer)", skipping null parts. Example:
	 * ("N", "V", "A", "L") gives "N, V (A, L)"; (null, null, "A", null) gives "(A)"; all null
	 * gives "".
	 */
	private String erstelleBefundbeschreibung(String nachname, String vorname, String anforderungsIdent, String auftragsnummerLabor) {
		StringBuilder beschreibungBuilder = new StringBuilder();

		if (null != nachname) {
			beschreibungBuilder.append(nachname);
		}
		if (null != vorname) {
			if (beschreibungBuilder.length() > 0) {
				beschreibungBuilder.append(", ");
			}
			beschreibungBuilder.append(vorname);
		}
		StringBuilder auftragsnummerAnforderungsIdentBuilder = new StringBuilder();
		if (null != anforderungsIdent) {
			auftragsnummerAnforderungsIdentBuilder.append(anforderungsIdent);
		}
		if (null != auftragsnummerLabor) {
			if (auftragsnummerAnforderungsIdentBuilder.length() > 0) {
				auftragsnummerAnforderungsIdentBuilder.append(", ");
			}
			auftragsnummerAnforderungsIdentBuilder.append(auftragsnummerLabor);
		}

		if (auftragsnummerAnforderungsIdentBuilder.length() > 0) {
			if (beschreibungBuilder.length() > 0) {
				beschreibungBuilder.append(' ');
			}
			beschreibungBuilder.append(String.format("(%s)", auftragsnummerAnforderungsIdentBuilder.toString()));
		}

		return beschreibungBuilder.toString();
	}

	/**
	 * A null kind becomes "?", and occurrence "n" in any case adds " (n)". Example: (null, "N")
	 * gives "? (n)".
	 */
	private String erstelleTyp(String feldart, String vorkommen) {
		String typ = (null == feldart ? "?" : feldart);
		if (null != vorkommen && "n".equalsIgnoreCase(vorkommen)) {
			typ += " (n)";
		}
		return typ;
	}

	@Override
	public void setScreensController(ScreensController screensController) {
		// Nicht benötigt
	}

	/**
	 * A Befund clears the file name, so onScreenSet shows the Befund and zeigeLdt30 or
	 * zeigeLdt1014 hide the Prüfen button.
	 */
	@Override
	public void setBefund(Befund befund) {
		this.befund = befund;
		if (befund != null) {
			dateiname = null;
		}
	}

	/**
	 * Runs after setStage. It installs the LDT1014 content cell factory, loads the input and shows
	 * it. The input is chosen in this order: Befund, then set file name, then the default file in
	 * the working directory.
	 */
	@Override
	public void onScreenSet() {
		stage.setTitle(FENSTERTITEL);

		// LDT1014 content cells show records (identifier 8000) as "// " comments with their own
		// class, and other fields as plain text.
		ttcInhalt1014.setCellFactory(spalte -> new TreeTableCell<Ldt1014Feld, String>() {
			@Override
			protected void updateItem(String item, boolean empty) {
				super.updateItem(item, empty);

				// Cells are reused, so the comment class is removed before each update.
				removeCustomStyle("ldtfeldkommentar");
				if (item != null && !empty) {
					setText(item);
					setStyle("");
					if (getTreeTableRow() != null && getTreeTableRow().getTreeItem() != null) {
						Ldt1014Feld feld = getTreeTableRow().getTreeItem().getValue();
						if ("8000".equals(feld.getFeldkennung())) {
							setCustomStyle("ldtfeldkommentar");
							setText("// " + item);
						}
					}

				} else {
					setText(null);
					setStyle("");
				}
			}

			private void setCustomStyle(String sStyle) {
				getStyleClass().add(sStyle);
			}

			private void removeCustomStyle(String sStyle) {
				if (getStyleClass().contains(sStyle)) {
					try {
						getStyleClass().remove(sStyle);
					} catch (Exception e) {
						// Bewusst leer
					}
				}
			}
		});

		// The Befund text is split on LF or CRLF before version detection. Example: "a\r\nb" gives
		// ["a", "b"].
		if (null != befund) {
			String ldt = befund.getLdt();

			if (null == ldt) {
				Dialog.zeigeMeldung(Dialog.FEHLER, "Keine LDT-Daten vorhanden.", null, stage);
				return;
			}

			String[] ldtZeilen = ldt.split("\r?\n");
			String ldtVersion;
			if (Helpers.pruefeObLdt3(ldtZeilen)) {
				ldtVersion = "LDT3";

				// LDT3.0-Datei einlesen
				lDatenpaketLdt30 = LdtDatei.erstelleDatenpaketAusLdt30(ldt);
				// Must follow parsing because it reads the structure from the new model.
				ladeLdt3Struktur();
			} else {
				ldtVersion = "LDT1014.01";

				// LDT1014-Datei einlesen
				lDatenpaket1014 = Ldt1014.erstelleLdtDatenpaket(ldtZeilen, null, Ldt2Version.LDT2_VERSION_1014_01);
			}

			// The title gets "LDT3" or "LDT1014.01" plus the Befund display name.
			stage.setTitle(FENSTERTITEL + " (" + ldtVersion + ") - " + Helpers.erstelleAnzeigenameFuerBefund(befund));
		} else if (null != dateiname) {
			// leseDatei also calls aktualisiereInhalt itself.
			leseDatei(dateiname);
		} else if (new File(DATEINAME_DEFAULT).exists()) {
			// Ohne Dateinamen die Standarddatei einlesen
			leseDatei(DATEINAME_DEFAULT);
		}

		// Opens the description pane by default.
		accordion.setExpandedPane(tpBeschreibung);

		// Shows whichever model was loaded; with none, only messages and description are cleared.
		aktualisiereInhalt();
	}

	/**
	 * Appends the exception text after a blank line when there is one; e must not be null.
	 */
	private void zeigeFehlermeldung(String meldung, Exception e) {
		String fehlermeldung = meldung;
		if (null != e.getMessage()) {
			fehlermeldung += "\n\n" + e.getMessage();
		}
		Dialog.zeigeMeldung(Dialog.FEHLER, fehlermeldung, null, stage);
	}

	/**
	 * Loads a file into a fresh model. The first byte '<' selects XML: ILabXML 2.x is parsed as
	 * LDT1014, anything else as LDT3 XML. Other files are parsed as LDT3 or LDT1014 by their
	 * detected version. The name is stored even when the file does not exist, and in that case
	 * nothing else changes.
	 */
	private void leseDatei(String dateiname) {
		this.dateiname = dateiname;

		if (null != dateiname && new File(dateiname).exists()) {
			// Re-Initialisierung
			befund = null;
			// Clears both models and the Befund before parsing, so a failed parse leaves nothing
			// stale on screen.
			lDatenpaketLdt30 = null;
			lDatenpaket1014 = null;

			byte[] ldtBytes = Helpers.fileReadAllBytes(dateiname);
			String version = "";

			// Prüfen, ob XML oder LDT
			if (ldtBytes.length > 0 && (char) ldtBytes[0] == '<') {
				// copyOf pads with zero bytes when the file is shorter than 200 bytes and cuts
				// longer files. Only the XML header is needed to find the version.
				String ersteZeichenXml = new String(Arrays.copyOf(ldtBytes, 200), StandardCharsets.UTF_8);
				String ilabxmlVersion = CommonHelpers.ermittleIlabxmlVersion(ersteZeichenXml);
				// Example: "2.1" selects the LDT1014 XML parser; null or "3.0" falls through to
				// LDT3 XML.
				if (null != ilabxmlVersion && ilabxmlVersion.startsWith("2.")) {
					// ILabXML 2
					Exception exception = null;
					try {
						lDatenpaket1014 = Ldt1014XmlParser.erstelleLdt1014Datenpaket(new String(ldtBytes, StandardCharsets.UTF_8));
						// The version label comes from field 9212 of the first record, or "" when
						// missing.
						if (null != lDatenpaket1014 && null != lDatenpaket1014.getLdtSaetze() && !lDatenpaket1014.getLdtSaetze().isEmpty()) {
							version = lDatenpaket1014.getLdtSaetze().get(0).getChildInhalt("9212");
							if (null == version) {
								version = "";
							}
						}
					} catch (Exception e) {
						lDatenpaket1014 = null;
						exception = e;
					} finally {
						// The error appears both when parsing threw, in which case exception is
						// passed along, and when the parser returned null without error.
						if (lDatenpaket1014 == null) {
							Dialog.zeigeMeldung(Dialog.FEHLER, "Die Datei kann nicht eingelesen werden.", exception, null, stage);
						}
					}
				} else {
					// LDT3-XML
					Exception exception = null;
					try {
						lDatenpaketLdt30 = LdtDatei.erstelleDatenpaketAusLdt30XML(new String(ldtBytes, StandardCharsets.UTF_8));
					} catch (Exception e) {
						lDatenpaketLdt30 = null;
						exception = e;
					} finally {
						if (lDatenpaketLdt30 == null) {
							Dialog.zeigeMeldung(Dialog.FEHLER, "Die Datei kann nicht eingelesen werden.", exception, null, stage);
						}
					}
					// The version is read only when the first record is 8220 or 8230, through
					// objects 8132 and 8151 to field 0001. Any failure, including a missing model
					// or missing object, is only logged, and the version label stays "".
					try {
						// LDT-Version ermitteln
						LdtSatz ersterSatz = lDatenpaketLdt30.getLdtSaetze().get(0);
						if ("8220".equals(ersterSatz.getSatzart()) || "8230".equals(ersterSatz.getSatzart())) {
							LdtObjekt oKopfdaten = ersterSatz.holeErstesObjekt("8132");
							LdtObjekt oSendendesSystem = oKopfdaten.holeErstesObjekt("8151");
							version = oSendendesSystem.holeErstenFeldinhalt("0001");
						}
					} catch (Exception e) {
						LOG.warn("Ermittlung der LDT-Version fehlgeschlagen", e);
					}
					// The structure is loaded only after a successful parse.
					if (null != lDatenpaketLdt30) {
						ladeLdt3Struktur();
					}
				}
			} else {
				// Datei anhand des Inhalts erkennen
				version = CommonHelpers.ermittleLDTVersion(ldtBytes);
				// Keeps the exception path from showing a second, generic dialog; the finally
				// block reports only a null result without an exception.
				boolean ausnahmeAufgetreten = false;
				final String fehlermeldung = "Die Datei kann nicht eingelesen werden.";
				// Example: a detected "LDT3..." label selects the LDT3 parser; anything else is
				// read as LDT1014.01.
				if (version.startsWith("LDT3")) {
					try {
						lDatenpaketLdt30 = LdtDatei.erstelleDatenpaketAusLdt30(ldtBytes);
						ladeLdt3Struktur();
					} catch (Exception e) {
						lDatenpaketLdt30 = null;
						ausnahmeAufgetreten = true;
						zeigeFehlermeldung(fehlermeldung, e);
					} finally {
						if (lDatenpaketLdt30 == null && !ausnahmeAufgetreten) {
							Dialog.zeigeMeldung(Dialog.FEHLER, fehlermeldung, null, stage);
						}
					}
				} else {
					try {
						lDatenpaket1014 = Ldt1014.leseLdtEin(ldtBytes, null, Ldt2Version.LDT2_VERSION_1014_01);
						// The title label is fixed for LDT1014 input.
						version = "LDT1014.01";
					} catch (Exception e) {
						lDatenpaket1014 = null;
						ausnahmeAufgetreten = true;
						zeigeFehlermeldung(fehlermeldung, e);
					} finally {
						if (lDatenpaket1014 == null && !ausnahmeAufgetreten) {
							Dialog.zeigeMeldung(Dialog.FEHLER, fehlermeldung, null, stage);
						}
					}
				}
			}

			// The title is set even after a failed parse, showing whatever version label was
			// found.
			stage.setTitle(FENSTERTITEL + " (" + version + ") - " + dateiname);

			aktualisiereInhalt();
		}
	}

	private void ladeLdt3Struktur() {
		ldt3Struktur = lDatenpaketLdt30.getLdtStruktur();
	}

	/**
	 * Clears messages, WebView and description, then shows the LDT3 model if present, otherwise
	 * the LDT1014 model. Nothing is drawn if neither is set.
	 */
	private void aktualisiereInhalt() {
		wvMeldungen.getEngine().loadContent("");
		taBeschreibung.clear();
		leereMeldungen();

		if (null != lDatenpaketLdt30) {
			zeigeLdt30();
		} else if (null != lDatenpaket1014) {
			zeigeLdt1014();
		}
	}

	/**
	 * Prepares the LDT1014 view. Prüfen is shown only for a file when the LDT1014 checker folder
	 * exists, and disabled for .xml files. Editing is switched off, because only the LDT3 tree
	 * supports it.
	 */
	private void zeigeLdt1014() {
		zeigeControl(btnKonvertierenLdt30, Features.isLdtViewerMitKonvertierung());
		zeigeControl(btnPruefen, dateiname != null && pruefeObPruefmodulExistiert(lDatenpaket1014));
		// Example: "BEFUND.XML" is lowercased with the German locale, ends with ".xml", and
		// disables the button.
		btnPruefen.setDisable(dateiname != null && dateiname.toLowerCase(Locale.GERMAN).endsWith(".xml"));
		tbtnDevBearbeiten.setSelected(false);
		tbtnDevBearbeiten.setDisable(true);
		btnDevLDTSpeichern.setDisable(false);
		btnDevXMLSpeichern.setDisable(false);

		// Treetables umhängen
		spTreeTableView.getChildren().clear();
		// Replaces the StackPane content so that only the LDT1014 table is visible.
		spTreeTableView.getChildren().add(ttvLdt1014);

		if (null == lDatenpaket1014) {
			return;
		}

		// Recomputed on each display because the choices depend on the loaded model.
		ermittleZielformateFuerKonvertierung();

		// 1014
		ti1014Root.getChildren().clear();
		for (Ldt1014Feld ldtSatz : lDatenpaket1014.getChildren()) {
			TreeItem<Ldt1014Feld> tiSatz = new TreeItem<>(ldtSatz);
			erstelleBaumstruktur(ldtSatz, tiSatz);
			ti1014Root.getChildren().add(tiSatz);
		}
		ttvLdt1014.setRoot(ti1014Root);

		// The model's parse messages are added after aktualisiereInhalt has cleared the list.
		meldungen.addAll(lDatenpaket1014.getMeldungen());
		zeigeMeldungen();
	}

	/**
	 * Clears the list and renders the now empty page, which also resets the title colour.
	 */
	private void leereMeldungen() {
		meldungen.clear();
		zeigeMeldungen();
	}

	/**
	 * Builds a small HTML page with one list item per message. Messages are inserted as HTML, so
	 * the markup added by the XPM results renders. Any message turns the pane title red.
	 */
	private void zeigeMeldungen() {
		StringBuilder htmlBuilder = new StringBuilder(
				"<html>\n<head>\n<style>\nhtml { font-family: sans-serif; font-size: 0.7em; }\nul { margin-left: 0.6em; padding-left: 0.6em; }\n</style>\n</head>\n<body>\n");

		if (meldungen.isEmpty()) {
			tpFehler.setTextFill(Paint.valueOf("black"));
		} else {
			tpFehler.setTextFill(Paint.valueOf("red"));
			htmlBuilder.append("<ul>\n");
			for (String meldung : meldungen) {
				htmlBuilder.append(String.format("<li>%s</li>\n", meldung));
			}
			htmlBuilder.append("</ul>\n");
		}

		htmlBuilder.append("</body>\n</html>\n");

		wvMeldungen.getEngine().loadContent(htmlBuilder.toString());
	}

	/**
	 * Builds the LDT1014 subtree recursively. Fields with null content are skipped unless the
	 * checkbox is on, and templates that are already used are always skipped, together with their
	 * children.
	 */
	private void erstelleBaumstruktur(Ldt1014Feld ldtAbschnitt, TreeItem<Ldt1014Feld> tiParent) {
		for (Ldt1014Feld ldtFeld : ldtAbschnitt.getChildren()) {
			if (!chkLeereEintraegeZeigen.isSelected() && ldtFeld.getInhalt() == null) {
				continue;
			}
			if (ldtFeld.isVorlage() && ldtFeld.isVorlageVerwendet()) {
				continue;
			}

			TreeItem<Ldt1014Feld> ti = new TreeItem<>(ldtFeld);
			tiParent.getChildren().add(ti);

			erstelleBaumstruktur(ldtFeld, ti);
		}
	}

	/**
	 * Prepares the LDT3 view. Editing is only possible while empty entries are hidden, and the
	 * toggle starts deselected on each reload.
	 */
	private void zeigeLdt30() {
		zeigeControl(btnKonvertierenLdt30, Features.isLdtViewerMitKonvertierung());
		zeigeControl(btnPruefen, dateiname != null && pruefeObPruefmodulExistiert(lDatenpaketLdt30));
		btnPruefen.setDisable(dateiname != null && dateiname.toLowerCase(Locale.GERMAN).endsWith(".xml"));
		tbtnDevBearbeiten.setSelected(false);
		tbtnDevBearbeiten.setDisable(chkLeereEintraegeZeigen.isSelected());
		btnDevLDTSpeichern.setDisable(false);
		btnDevXMLSpeichern.setDisable(false);

		// Treetables umhängen
		spTreeTableView.getChildren().clear();
		spTreeTableView.getChildren().add(ttvLdt);

		// Baumstruktur erstellen
		tiRoot.getChildren().clear();
		// The root is attached before the null check, so a missing model shows an empty table.
		ttvLdt.setRoot(tiRoot);

		if (null == lDatenpaketLdt30) {
			return;
		}

		ermittleZielformateFuerKonvertierung();

		// Each record becomes a top-level item with its subtree built by erstelleBaumstruktur.
		for (LdtSatz ldtSatz : lDatenpaketLdt30.getLdtSaetze()) {
			TreeItem<LdtStrukturiertesFeld> tiSatz = new TreeItem<>(ldtSatz);
			erstelleBaumstruktur(ldtSatz, tiSatz);
			tiRoot.getChildren().add(tiSatz);
		}

		// Parse messages of the LDT3 model are added after the list was cleared.
		meldungen.addAll(lDatenpaketLdt30.getMeldungen());
		zeigeMeldungen();
	}

	/**
	 * The LDT1014 checker counts as available when its folder exists.
	 */
	private boolean pruefeObPruefmodulExistiert(Ldt1014Datenpaket lDatenpaket1014) {
		return null != lDatenpaket1014 && Files.isDirectory(XPMAufruf.ermittleVerzeichnis(XPMAufruf.XPMVersion.LDT1014));
	}

	/**
	 * A checker needs a known LDT version, a mapped XPM version and an existing folder.
	 */
	private boolean pruefeObPruefmodulExistiert(LdtDatenpaket lDatenpaketLdt3) {
		if (null != lDatenpaketLdt3 && null != lDatenpaketLdt3.getLdtVersion()) {
			XPMAufruf.XPMVersion xpmVersion = ermittleXpmVersion(lDatenpaketLdt3);
			return null != xpmVersion && Files.isDirectory(XPMAufruf.ermittleVerzeichnis(xpmVersion));
		}
		return false;
	}

	/**
	 * Maps the package's version string to an XPM version. Unlisted versions give null. Example:
	 * "3.2.10" gives LDT3_2_10.
	 */
	private XPMAufruf.XPMVersion ermittleXpmVersion(LdtDatenpaket lDatenpaketLdt3) {
		switch (lDatenpaketLdt3.getLdtVersion().getVersion()) {
		case "3.0.7":
			return XPMAufruf.XPMVersion.LDT3_0_7;
		case "3.1.1":
			return XPMAufruf.XPMVersion.LDT3_1_1;
		case "3.1.2":
			return XPMAufruf.XPMVersion.LDT3_1_2;
		case "3.1.3":
			return XPMAufruf.XPMVersion.LDT3_1_3;
		case "3.2.1":
			return XPMAufruf.XPMVersion.LDT3_2_1;
		case "3.2.2":
			return XPMAufruf.XPMVersion.LDT3_2_2;
		case "3.2.3":
			return XPMAufruf.XPMVersion.LDT3_2_3;
		case "3.2.4":
			return XPMAufruf.XPMVersion.LDT3_2_4;
		case "3.2.5":
			return XPMAufruf.XPMVersion.LDT3_2_5;
		case "3.2.6":
			return XPMAufruf.XPMVersion.LDT3_2_6;
		case "3.2.7":
			return XPMAufruf.XPMVersion.LDT3_2_7;
		case "3.2.8":
			return XPMAufruf.XPMVersion.LDT3_2_8;
		case "3.2.9":
			return XPMAufruf.XPMVersion.LDT3_2_9;
		case "3.2.10":
			return XPMAufruf.XPMVersion.LDT3_2_10;
		case "3.2.11":
			return XPMAufruf.XPMVersion.LDT3_2_11;
		case "3.2.12":
			return XPMAufruf.XPMVersion.LDT3_2_12;
		case "3.2.13":
			return XPMAufruf.XPMVersion.LDT3_2_13;
		case "3.2.14":
			return XPMAufruf.XPMVersion.LDT3_2_14;
		case "3.2.15":
			return XPMAufruf.XPMVersion.LDT3_2_15;
		case "3.2.16":
			return XPMAufruf.XPMVersion.LDT3_2_16;
		case "3.2.17":
			return XPMAufruf.XPMVersion.LDT3_2_17;
		case "3.2.18":
			return XPMAufruf.XPMVersion.LDT3_2_18;
		case "3.2.19":
			return XPMAufruf.XPMVersion.LDT3_2_19;
		default:
			return null;
		}
	}

	/**
	 * Fills the target list. An LDT3 model up to 3.2.19 offers only LDT 1014.01. An LDT1014 model
	 * offers 3.0.7 and 3.2.3 to 3.2.19, in dialog order with 3.0.7 preselected. Newer LDT3
	 * versions get none and the button is disabled.
	 */
	private void ermittleZielformateFuerKonvertierung() {
		konvertierungZielformate.clear();
		if (null != lDatenpaketLdt30) {
			if (lDatenpaketLdt30.getLdtVersion().istAelterAlsOderGleich(Ldt3Version.LDT3_2_19)) {
				konvertierungZielformate.add("LDT 1014.01");
			}
		} else if (null != lDatenpaket1014) {
			konvertierungZielformate.add("LDT 3.0.7");
			konvertierungZielformate.add("LDT 3.2.3");
			konvertierungZielformate.add("LDT 3.2.4");
			konvertierungZielformate.add("LDT 3.2.5");
			konvertierungZielformate.add("LDT 3.2.6");
			konvertierungZielformate.add("LDT 3.2.7");
			konvertierungZielformate.add("LDT 3.2.8");
			konvertierungZielformate.add("LDT 3.2.9");
			konvertierungZielformate.add("LDT 3.2.10");
			konvertierungZielformate.add("LDT 3.2.11");
			konvertierungZielformate.add("LDT 3.2.12");
			konvertierungZielformate.add("LDT 3.2.13");
			konvertierungZielformate.add("LDT 3.2.14");
			konvertierungZielformate.add("LDT 3.2.15");
			konvertierungZielformate.add("LDT 3.2.16");
			konvertierungZielformate.add("LDT 3.2.17");
			konvertierungZielformate.add("LDT 3.2.18");
			konvertierungZielformate.add("LDT 3.2.19");
		}

		btnKonvertierenLdt30.setDisable(konvertierungZielformate.isEmpty());
	}

	/**
	 * Builds the LDT3 subtree recursively. With the checkbox on, every empty field list first gets
	 * an empty entry added to the model, and unset entries are shown. An attribute item gets its
	 * object's fields and then its own fields as children.
	 */
	private void erstelleBaumstruktur(LdtStrukturiertesFeld ldtAbschnitt, TreeItem<LdtStrukturiertesFeld> tiParent) {
		for (Map.Entry<String, List<LdtInhalt>> entry : ldtAbschnitt.holeFelder()) {
			if (chkLeereEintraegeZeigen.isSelected()) {
				if (entry.getValue().isEmpty()) {
					ldtAbschnitt.fuegeLeeresFeldHinzu(entry.getKey());
				}
			}

			for (LdtInhalt inhalt : entry.getValue()) {
				if (!chkLeereEintraegeZeigen.isSelected() && inhalt.istUngesetzt()) {
					continue;
				}

				TreeItem<LdtStrukturiertesFeld> ti = new TreeItem<>(inhalt);
				tiParent.getChildren().add(ti);

				if (inhalt instanceof LdtObjektAttribut) {
					LdtObjektAttribut ldtObjektAttribut = (LdtObjektAttribut) inhalt;
					LdtObjekt ldtObjekt = ldtObjektAttribut.getObjekt();
					erstelleBaumstruktur(ldtObjekt, ti);
				}
				erstelleBaumstruktur(inhalt, ti);
			}
		}
	}

	@Override
	public void onScreenLeft() {
		// Nicht benötigt
	}

	@Override
	public void setStage(Stage stage) {
		// Must run before onScreenSet, which sets the title through this stage.
		this.stage = stage;
	}

	/**
	 * Picks the checker from the loaded model, preferring LDT1014, and checks the file on disk
	 * named by dateiname, not unsaved edits. Nothing happens when no XPM version fits.
	 */
	@FXML
	void btnPruefenGeklickt(ActionEvent event) {
		// Prüfmodul passend zur LDT-Version ermitteln
		XPMAufruf.XPMVersion xpmVersion = null;
		if (null != lDatenpaket1014) {
			xpmVersion = XPMAufruf.XPMVersion.LDT1014;
		} else if (null != lDatenpaketLdt30) {
			xpmVersion = ermittleXpmVersion(lDatenpaketLdt30);
		}

		if (null != xpmVersion) {
			startePruefmodul(xpmVersion, dateiname);
		}
	}

	/**
	 * Clears messages, runs the checker on a background thread with a progress dialog and, on
	 * success, opens the error pane and renders the collected result messages.
	 */
	private void startePruefmodul(XPMAufruf.XPMVersion xpmVersion, String dateinameLdt) {
		leereMeldungen();

		Task<Void> pruefmodulAusfuehrenTask = new Task<Void>() {
			@Override
			protected Void call() {
				// XPM runs in Task.call off the FX thread; only IlabClientAusnahme is caught and
				// reported.
				XPMAufruf xpmAufruf = new XPMAufruf();
				try {
					// Prüfmodul ausführen
					byte[] xpmAusgabeBytes = xpmAufruf.starteXPM(xpmVersion, new File(dateinameLdt).getAbsolutePath());

					String ergebnis;
					String ergebnisText;
					if (xpmVersion == XPMAufruf.XPMVersion.LDT1014) {
						XPM1014Ergebnis xpm1014Ergebnis = Helpers.konvertiereXMLzuObjekt(xpmAusgabeBytes, XPM1014Ergebnis.class);
						ergebnis = xpm1014Ergebnis.getParameter().getERGEBNIS();
						ergebnisText = xpm1014Ergebnis.getParameter().getERGEBNIS_TEXT();
						for (XPM1014Ergebnis.Record record : xpm1014Ergebnis.getRecord()) {
							// HTML-Tags aus der Meldung entfernen
							String meldung = record.getMELDUNG().replaceAll("\\<[^>]*>", "");
							// Each record becomes "GRUPPE FEHLER_NR:" with its text in a nested
							// list. The regex strips every tag first. Example: "<b>x</b> y"
							// becomes "x y".
							meldungen.add(String.format("%s %s:", record.getGRUPPE(), record.getFEHLER_NR()) + "<ul><li>" + meldung + "</li></ul>");
						}
					} else {
						XPM30Ergebnis xpm30Ergebnis = Helpers.konvertiereXMLzuObjekt(xpmAusgabeBytes, XPM30Ergebnis.class);
						ergebnis = xpm30Ergebnis.getParameter().getERGEBNIS();
						ergebnisText = xpm30Ergebnis.getParameter().getERGEBNIS_TEXT();
						for (XPM30Ergebnis.Record record : xpm30Ergebnis.getRecord()) {
							// HTML-Tags aus der Meldung entfernen
							String meldung = record.getMELDUNG().replaceAll("\\<[^>]*>", "");
							meldungen.add(String.format("%s %s:", record.getGRUPPE(), record.getFEHLER_NR()) + "<ul><li>" + meldung + "</li></ul>");
						}
					}
					// The overall result goes first, above the individual records.
					meldungen.add(0, "Ergebnis der Prüfung: <b>" + ergebnis + "</b><ul><li>" + ergebnisText + "</li></ul>");
				} catch (IlabClientAusnahme e) {
					Dialog.zeigeMeldung(Dialog.FEHLER, I18nKey.DIALOG_FEHLER.getMeldung(), "Fehler beim XPM-Aufruf", e.getLocalizedMessage(), LOG, stage);
				}

				// Reports completion to the progress dialog.
				updateProgress(1d, 1d);
				return null;
			}
		};

		Fortschrittsdialog.zeigeFortschritt("Prüfmodul wird ausgeführt...", pruefmodulAusfuehrenTask, stage);

		// Registered before the thread starts, so the handler is in place before the task can
		// finish.
		pruefmodulAusfuehrenTask.setOnSucceeded(event -> {
			tpFehler.setExpanded(true);
			zeigeMeldungen();
		});

		// A named thread makes the checker run easy to identify.
		Thread thread = new Thread(pruefmodulAusfuehrenTask, "PruefmodulAusfuehren");
		thread.start();
	}

	@FXML
	void btnInfoGeklickt(ActionEvent event) {
		// Opens the info dialog owned by this window.
		new InfoDialog(stage);
	}

	/**
	 * Zelle zum Bearbeiten von LdtText-Inhalten
	 */
	public class EditingCell extends TreeTableCell<LdtStrukturiertesFeld, String> {

		/**
		 * Editor node built by createControl; it is always a TextField there.
		 */
		private Parent parent;

		/**
		 * Editing starts only in edit mode and only for rows whose value is an LdtText. Other rows
		 * leave the cell in display mode.
		 */
		@Override
		public void startEdit() {
			if (!tbtnDevBearbeiten.isSelected()) {
				// Nichts tun, wenn Bearbeiten nicht aktiviert
				return;
			}

			if (isEmpty() || getTreeTableRow() == null || getTreeTableRow().getTreeItem() == null
					|| !(getTreeTableRow().getTreeItem().getValue() instanceof LdtText)) {
				return;
			}

			super.startEdit();

			// Moves keyboard focus to the cell now being edited so that Tab navigation starts from
			// it.
			getTreeTableView().getFocusModel().focus((TreeTablePosition<LdtStrukturiertesFeld, String>) getTreeTableView().getEditingCell());

			createControl();

			setText(null);
			setGraphic(parent);
			// Shows only the editor in place of the text.
			setContentDisplay(ContentDisplay.GRAPHIC_ONLY);

			// Selecting everything lets typing replace the old value.
			if (parent instanceof TextInputControl) {
				((TextInputControl) parent).selectAll();
			} else if (parent instanceof ChoiceBox) {
				((ChoiceBox<Object>) parent).show();
			}

			if (parent instanceof Region) {
				// Maximale Breite des Eingabefelds freigeben
				((Region) parent).setMaxWidth(Double.MAX_VALUE);
			}
			// Moves keyboard focus into the editor.
			parent.requestFocus();
		}

		/**
		 * Refreshes the whole table so the cell shows its display text again.
		 */
		@Override
		public void cancelEdit() {
			super.cancelEdit();

			setText(getText());
			getTreeTableView().refresh();
		}

		/**
		 * Switches back to plain text display.
		 */
		private void setzeText(String sText) {
			setGraphic(null);
			setText(sText);
			setContentDisplay(ContentDisplay.TEXT_ONLY);
		}

		/**
		 * The editor starts with the raw model text, not the displayed text with meaning. Example:
		 * display "1 (ja)" edits as "1".
		 */
		private String getStringEdit() {
			if (getTreeTableRow() == null || getTreeTableRow().getTreeItem() == null
					|| !(getTreeTableRow().getTreeItem().getValue() instanceof LdtText)) {
				return getString();
			}

			return ((LdtText) getTreeTableRow().getTreeItem().getValue()).getText();
		}

		/**
		 * Displayed value, "" when the cell has none.
		 */
		private String getString() {
			return getItem() == null ? "" : getItem();
		}

		/**
		 * When the cell is no longer editing, for example after focus loss, and the value changed,
		 * the editCommit event is built and fired here so the column's onEditCommit handler still
		 * updates the model.
		 */
		@Override
		public void commitEdit(String newValue) {
			if (!isEditing() && !newValue.equals(getItem())) {
				final TreeTableView<LdtStrukturiertesFeld> table = getTreeTableView();
				if (table != null) {
					TreeTableColumn<LdtStrukturiertesFeld, String> column = getTableColumn();
					TreeTableColumn.CellEditEvent<LdtStrukturiertesFeld, String> event = new TreeTableColumn.CellEditEvent<>(table,
							new TreeTablePosition<>(table, getIndex(), column), TreeTableColumn.editCommitEvent(), newValue);
					Event.fireEvent(column, event);
				}
			}

			super.commitEdit(newValue);
			// Switches back to text display after committing.
			setContentDisplay(ContentDisplay.TEXT_ONLY);
		}

		/**
		 * Adds a CSS class to the cell.
		 */
		private void setCustomStyle(String sStyle) {
			getStyleClass().add(sStyle);
		}

		/**
		 * Removes one occurrence of the class when present and ignores any exception.
		 */
		private void removeCustomStyle(String sStyle) {
			if (getStyleClass().contains(sStyle)) {
				try {
					getStyleClass().remove(sStyle);
				} catch (Exception e) {
					// Bewusst leer
				}
			}
		}

		/**
		 * Rows that are not text entries show "// " plus their text in the comment style and are
		 * never edited here. Text rows show the editor while editing and plain text otherwise.
		 * Empty cells are reset fully.
		 */
		@Override
		public void updateItem(String item, boolean empty) {
			super.updateItem(item, empty);

			removeCustomStyle("ldtfeldkommentar");
			if (!empty && item != null) {
				if (getTreeTableRow() == null || getTreeTableRow().getTreeItem() == null
						|| !(getTreeTableRow().getTreeItem().getValue() instanceof LdtText)) {
					setCustomStyle("ldtfeldkommentar");

					// Nicht bearbeitbare Inhalte als Kommentar darstellen
					setText("// " + item);
				} else if (isEditing()) {
					setText(null);
					setGraphic(parent);
					setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
				} else {
					String text = getString();
					setzeText(text);

					setStyle("");
					setTooltip(null);
				}
			} else {
				setText(null);
				setStyle("");
				setGraphic(null);
				setContentDisplay(ContentDisplay.TEXT_ONLY);
			}
		}

		/**
		 * Creates the text field from the model text, at least as wide as the cell minus its
		 * graphic gaps.
		 */
		private void createControl() {
			// Create the TextField.
			TextField tf = new TextField(getStringEdit());
			parent = tf;

			Control keyPressListenerControl = (Control) parent;
			if (parent instanceof Control) {
				((Control) parent).setMinWidth(getWidth() - getGraphicTextGap() * 2);
			}

			// Enter commits. Tab commits, moves focus left (with Shift) or right and starts
			// editing the newly focused cell; consuming the key stops normal focus traversal.
			keyPressListenerControl.setOnKeyPressed(event -> {
				if (event.getCode() == KeyCode.ENTER) {
					uebernehmeEingaben();
				} else if (event.getCode() == KeyCode.TAB) {
					uebernehmeEingaben();
					if (event.isShiftDown()) {
						getTreeTableView().getFocusModel().focusLeftCell();
					} else {
						getTreeTableView().getFocusModel().focusRightCell();
					}
					getTreeTableView().edit(getTreeTableView().getFocusModel().getFocusedCell().getRow(),
							getTreeTableView().getFocusModel().getFocusedCell().getTableColumn());
					event.consume();
				}
			});
			// Losing focus commits the current input as well.
			keyPressListenerControl.focusedProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
				if (!newValue) {
					uebernehmeEingaben();
				}
			});
		}

		/**
		 * Reads the editor text and commits it through commitEdit.
		 */
		private void uebernehmeEingaben() {
			String wert = null;
			if (parent instanceof TextField) {
				wert = ((TextField) parent).getText();
			}

			commitEdit(wert);
		}
	}
}
