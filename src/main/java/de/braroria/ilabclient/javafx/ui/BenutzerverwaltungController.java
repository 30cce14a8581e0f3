/*
 * Runs the user-management screen, where users are listed, edited, created and deleted. The list
 * holds pairs of an editable copy and the stored user, shown through a sorted view. Text-field,
 * password and checkbox listeners validate each edit and write it into the selected copy. Every
 * failed check is collected in an error list, and a non-empty list disables saving. An edit-mode
 * flag drives which controls are enabled. Saving and deleting go through Datastore and then
 * broadcast a settings-changed message.
 */
package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;
import de.braroria.ilabclient.javafx.nachrichten.EinstellungenGeaendertNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabcommon.tools.CommonHelpers;

import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.SortedList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.util.Callback;
import javafx.util.Pair;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BenutzerverwaltungController implements ControlledScreen {
	private static final Logger LOG = LogManager.getLogger();

	/**
	 * Each preset has one character per Recht constant, in ordinal order, with '1' granting and
	 * '0' withholding. setzeRechte maps character i to checkbox i, so a preset must not be longer
	 * than the 18 checkboxes.
	 */
	private static final String VOLLE_RECHTE = "111111111111111111";
	private static final String NUR_ABHOLEN_RECHTE = "000000010000000000";
	private static final String STANDARD_RECHTE = "110001111110101000";
	private static final String KEINE_RECHTE = "000000000000000000";

	/**
	 * Guards the one-time setup in onScreenSet, because running it again would add duplicate
	 * checkboxes and listeners.
	 */
	private boolean bereitsInitialisiert = false;

	private ScreensController screensController;

	/**
	 * The key is the copy that the form edits. The value is the stored user, or null for a user
	 * created with btnNeuGeklickt and not yet saved.
	 */
	private final ObservableList<Pair<User, User>> benutzerliste = FXCollections.observableArrayList();

	/**
	 * The pair that the form currently writes into. Every field listener returns early while this
	 * is null, so clearing the form then changes no user.
	 */
	private Pair<User, User> benutzerAusgewaehlt = null;

	private final ObservableList<I18nKey> fehlerliste = FXCollections.observableArrayList();
	/**
	 * Wraps fehlerliste so that its emptyProperty can drive the save button's disable binding.
	 */
	private final SimpleListProperty<I18nKey> fehlerlisteProperty = new SimpleListProperty<I18nKey>(fehlerliste);
	private final SimpleBooleanProperty bearbeitungsmodusAktiv = new SimpleBooleanProperty(false);
	/**
	 * Taken from the BENUTZER_BEARBEITEN right of the logged-in user each time the screen is
	 * shown.
	 */
	private final SimpleBooleanProperty bearbeitenErlaubt = new SimpleBooleanProperty(false);
	private final SimpleBooleanProperty benutzerSelektiert = new SimpleBooleanProperty(false);

	/**
	 * Set by zeigeDialogUndWarte so that the back button closes the modal window instead of
	 * switching screens.
	 */
	private boolean schliessen = false;

	@FXML
	private ListView<Pair<User, User>> lvBenutzerauswahl;

	@FXML
	private VBox vbxRechte;

	@FXML
	private GridPane gpBenutzerdaten;

	@FXML
	private TextField tfName;

	@FXML
	private TextField tfBenutzer;

	@FXML
	private PasswordField pfKennwort;

	@FXML
	private PasswordField pfWiederholung;

	@FXML
	private Button btnZurueck;

	@FXML
	private Button btnBearbeiten;

	@FXML
	private Button btnLoeschen;

	@FXML
	private Button btnNeu;

	@FXML
	private Button btnSpeichern;

	@FXML
	private Button btnNurAbholenRechte;

	@FXML
	private Button btnStandardrechte;

	@FXML
	private Button btnAlleRechte;

	@FXML
	private Label lblFehler;

	@FXML
	void initialize() {
		// Preset buttons, rights and user data are editable only in edit mode. The list is locked
		// in edit mode so the selection cannot change mid-edit.
		btnNurAbholenRechte.disableProperty().bind(Bindings.not(bearbeitungsmodusAktiv));
		btnStandardrechte.disableProperty().bind(Bindings.not(bearbeitungsmodusAktiv));
		btnAlleRechte.disableProperty().bind(Bindings.not(bearbeitungsmodusAktiv));
		vbxRechte.disableProperty().bind(Bindings.not(bearbeitungsmodusAktiv));
		gpBenutzerdaten.disableProperty().bind(Bindings.not(bearbeitungsmodusAktiv));
		lvBenutzerauswahl.disableProperty().bind(bearbeitungsmodusAktiv);

		// Editing and deleting need the permission, a selected user and no edit already running.
		// Creating skips the selection requirement.
		btnBearbeiten.disableProperty().bind(Bindings.or(Bindings.not(bearbeitenErlaubt),
		        Bindings.or(Bindings.not(benutzerSelektiert), bearbeitungsmodusAktiv)));
		btnNeu.disableProperty().bind(Bindings.or(Bindings.not(bearbeitenErlaubt), bearbeitungsmodusAktiv));
		btnLoeschen.disableProperty().bind(Bindings.or(Bindings.not(bearbeitenErlaubt),
		        Bindings.or(Bindings.not(benutzerSelektiert), bearbeitungsmodusAktiv)));
		btnSpeichern.disableProperty().bind(Bindings.not(fehlerlisteProperty.emptyProperty()));
	}

	@Override
	public void onScreenSet() {
		// Errors are reset on every display, because a previous visit may have left the screen in
		// edit mode.
		fehlerliste.clear();
		lblFehler.setText("");

		bearbeitenErlaubt.set(istErlaubt(Datastore.getInstance().getUser(), Recht.BENUTZER_BEARBEITEN));

		if (!bereitsInitialisiert) {
			vbxRechte.getChildren().clear();
			ObservableList<CheckBox> rechte = FXCollections.observableArrayList();
			// One checkbox per Recht, in ordinal order, so that checkbox index i matches character
			// i of a rights string.
			for (Recht recht : Recht.values()) {
				rechte.add(new CheckBox(recht.getI18nKey().getMeldung()));
			}
			vbxRechte.getChildren().addAll(rechte);

			lvBenutzerauswahl.setCellFactory(new Callback<ListView<Pair<User, User>>, ListCell<Pair<User, User>>>() {

				@Override
				public ListCell<Pair<User, User>> call(ListView<Pair<User, User>> param) {
					return new ListCell<Pair<User, User>>() {
						@Override
						protected void updateItem(Pair<User, User> userUser, boolean empty) {
							super.updateItem(userUser, empty);
							// An empty but non-null name marks a new user and shows a placeholder
							// label. setText(null) clears the text of reused cells that no longer
							// hold an item.
							if (userUser != null) {
								if (userUser.getKey().getBenutzer() != null
								        && userUser.getKey().getBenutzer().isEmpty()) {
									setText(I18nKey.BENUTZERVERWALTUNG_LISTE_NEUER_BENUTZER.getMeldung());
								} else {
									setText(userUser.getKey().getBenutzer());
								}
							} else {
								setText(null);
							}
						}
					};
				}
			});

			lvBenutzerauswahl.getSelectionModel().selectedItemProperty().addListener(
			        (observable, oldValue, newValue) -> benutzerGewaehlt(newValue));

			// Example: selecting a user sets this field while pfWiederholung still holds the
			// previous user's text, which briefly raises the mismatch error. Filling
			// pfWiederholung next clears it again.
			pfKennwort.textProperty().addListener((observable, oldValue, newValue) -> {
				if (benutzerAusgewaehlt == null) {
					return;
				}
				boolean fehlerKennwortLeer = pfKennwort.getText().isEmpty();
				setzeFehler(I18nKey.BENUTZERVERWALTUNG_LABEL_FEHLER_KENNWORT_LEER, fehlerKennwortLeer);

				boolean fehlerKennwortUngleich = !newValue.equals(pfWiederholung.getText());
				setzeFehler(I18nKey.BENUTZERVERWALTUNG_LABEL_FEHLER_KENNWORT_STIMMT_NICHT_UEBEREIN,
				        fehlerKennwortUngleich);

				if (!fehlerKennwortLeer && !fehlerKennwortUngleich) {
					// The copy only receives the password when it is non-empty and both fields
					// match.
					benutzerAusgewaehlt.getKey().setPassword(newValue);
				}
			});

			pfWiederholung.textProperty().addListener((observable, oldValue, newValue) -> {
				if (benutzerAusgewaehlt == null) {
					return;
				}
				boolean fehler = !newValue.equals(pfKennwort.getText());
				setzeFehler(I18nKey.BENUTZERVERWALTUNG_LABEL_FEHLER_KENNWORT_STIMMT_NICHT_UEBEREIN, fehler);

				if (!fehler) {
					benutzerAusgewaehlt.getKey().setPassword(newValue);
				}
			});

			tfName.textProperty().addListener((observable, oldValue, newValue) -> {
				if (benutzerAusgewaehlt == null) {
					return;
				}
				benutzerAusgewaehlt.getKey().setName(newValue);
			});

			tfBenutzer.textProperty().addListener((observable, oldValue, newValue) -> {
				if (benutzerAusgewaehlt == null) {
					return;
				}

				// The name is written to the copy only when it is neither blank nor used by
				// another user. Otherwise the copy keeps its last valid name.
				boolean fehlerBenutzerLeer = CommonHelpers.istNullOderWhitespace(newValue);
				setzeFehler(I18nKey.BENUTZERVERWALTUNG_LABEL_FEHLER_BENUTZER_LEER, fehlerBenutzerLeer);

				long userId = benutzerAusgewaehlt.getKey().getUserID();
				boolean fehlerBenutzerNichtEindeutig = !pruefeObBenutzerEindeutig(userId, newValue);
				setzeFehler(I18nKey.BENUTZERVERWALTUNG_LABEL_FEHLER_BENUTZER_NICHT_EINDEUTIG,
				        fehlerBenutzerNichtEindeutig);

				if (!fehlerBenutzerLeer && !fehlerBenutzerNichtEindeutig) {
					benutzerAusgewaehlt.getKey().setBenutzer(newValue);
				}
			});

			for (CheckBox cb : rechte) {
				// Each toggle rewrites the copy's whole rights string from all checkboxes.
				cb.selectedProperty().addListener((observable, oldValue, newValue) -> {
					if (benutzerAusgewaehlt == null) {
						return;
					}
					benutzerAusgewaehlt.getKey().setParams(ermittleRechte());
				});
			}
		}

		benutzerliste.clear();
		for (User user : Datastore.getInstance().getAllUsers()) {
			// Die Liste wird aus Kopien befuellt, damit Aenderungen nicht direkt wirksam
			// werden, sondern erst durch Speichern. Als Key wird eine Kopie des Users
			// verwendet. Der Value ist das Original-Objekt.
			benutzerliste.add(new Pair<User, User>((User) CommonHelpers.kopiereObjekt(user), user));
		}
		// The SortedList wraps benutzerliste, so later additions and removals there show up in the
		// list view without calling setItems again.
		lvBenutzerauswahl.setItems(erstelleSortierteListe(benutzerliste));
		lvBenutzerauswahl.getSelectionModel().clearSelection();
		// Called directly because clearSelection fires no change when nothing was selected, so the
		// form is emptied either way.
		benutzerGewaehlt(null);
		bereitsInitialisiert = true;
	}

	private boolean pruefeObBenutzerEindeutig(long userId, String benutzer) {
		// Compares against the edited copies, not the stored users, so unsaved renames count too.
		// The match is exact and case-sensitive. Example: copies "anna" (id 1) and "bert" (id 2);
		// entering "bert" for id 1 returns false.
		return benutzerliste.stream().map(userUser -> userUser.getKey())
		        .noneMatch(user ->
				/*
				 * Der eigene User und User ohne Benutzernamen (null) werden nicht
				 * verglichen.
				 */
		        user.getUserID() != userId && null != user.getBenutzer()
		                && user.getBenutzer().equals(benutzer));
	}

	private ObservableList<Pair<User, User>> erstelleSortierteListe(ObservableList<Pair<User, User>> users) {
		// Sorts by the stored user's name, so renaming a copy does not reorder the list until it
		// is saved and reloaded. A new user has a null value and compares as smaller, which places
		// it first.
		return new SortedList<>(users, (u1, u2) -> {
			// für die leeren Objekte, um NPE zu verhindern
			if (u1 == u2) {
				return 0;
			}

			// Objekte, die null sind, sind kleiner
			if (u1 == null || u1.getValue() == null || u1.getValue().getBenutzer() == null) {
				return -1;
			}
			if (u2 == null || u2.getValue() == null || u2.getValue().getBenutzer() == null) {
				return 1;
			}

			return u1.getValue().getBenutzer().compareTo(u2.getValue().getBenutzer());
		});
	}

	@FXML
	void btnZurueckGeklickt(ActionEvent event) {
		// In dialog mode there is no screen to return to, so the window is hidden.
		if (schliessen) {
			btnZurueck.getScene().getWindow().hide();
		} else {
			screensController.setScreen(IlabClientScreen.MAIN_SCREEN);
		}
	}

	@FXML
	void btnNeuGeklickt(ActionEvent event) {
		User u = new User();
		// The empty name makes the list cell show the new-user label and lets
		// setzeBearbeitungsmodus flag the empty-name error.
		u.setBenutzer("");
		u.setParams("110001111110101000");
		Pair<User, User> userUser = new Pair<User, User>(u, null);
		benutzerliste.add(userUser);
		// Selecting fires the selection listener, which fills the form from the new copy before
		// edit mode starts.
		lvBenutzerauswahl.getSelectionModel().select(userUser);
		tfName.requestFocus();
		setzeBearbeitungsmodus(true);
	}

	@FXML
	void btnLoeschenGeklickt(ActionEvent event) {
		// Only reachable with a selection, since the delete button is disabled otherwise. The
		// stored user (value), not the copy, is passed to Datastore.
		boolean ok = Dialog.zeigeMeldung(Dialog.BESTAETIGUNG,
		        I18nKey.BENUTZERVERWALTUNG_LOESCHEN_BESTAETIGUNG.getMeldung(), LOG,
		        btnLoeschen.getScene().getWindow());
		if (ok) {
			Datastore.getInstance().loescheBenutzer(benutzerAusgewaehlt.getValue());
			benutzerliste.remove(benutzerAusgewaehlt);
			verschickeEinstellungenGeaendertNachricht();
		}
	}

	@FXML
	void btnSpeichernGeklickt(ActionEvent event) {
		Pair<User, User> userUser = lvBenutzerauswahl.getSelectionModel().getSelectedItem();
		if (null == userUser) {
			Dialog.zeigeMeldung(Dialog.FEHLER,
			        I18nKey.BENUTZERVERWALTUNG_FEHLER_KEIN_BENUTZER_AUSGEWAEHLT.getMeldung(), LOG,
			        btnSpeichern.getScene().getWindow());
			return;
		}
		// Datastore receives both the edited copy and the original, which is null for a new user.
		Datastore.getInstance().speichereBenutzer(userUser.getKey(), userUser.getValue());
		// Leaving edit mode first clears the error list before the reload below.
		setzeBearbeitungsmodus(false);
		// Liste mit den gespeicherten Benutzern neu laden
		benutzerliste.clear();
		for (User user : Datastore.getInstance().getAllUsers()) {
			benutzerliste.add(new Pair<User, User>((User) CommonHelpers.kopiereObjekt(user), user));
		}
		verschickeEinstellungenGeaendertNachricht();
	}

	private void verschickeEinstellungenGeaendertNachricht() {
		// Tells the DATASTORE endpoint that users changed, via the GUI message dispatcher.
		EinstellungenGeaendertNachricht n = new EinstellungenGeaendertNachricht();
		n.setBenutzerGeaendert(true);
		n.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.DATASTORE, null));
		GuiNachrichtenEmpfaenger.sendeNachricht(n);
	}

	private void aktualisiereFehleranzeige() {
		// Joins the error messages in the order they were raised, one per line.
		StringBuilder fehlermeldungBuilder = new StringBuilder();
		for (I18nKey fehlermeldung : fehlerliste) {
			if (fehlermeldungBuilder.length() > 0) {
				fehlermeldungBuilder.append('\n');
			}
			fehlermeldungBuilder.append(fehlermeldung.getMeldung());
		}
		lblFehler.setText(fehlermeldungBuilder.toString());
	}

	/**
	 * Builds the rights string from the checkbox states in list order, one '1' or '0' each.
	 */
	private String ermittleRechte() {
		StringBuilder rechteBuilder = new StringBuilder();
		for (Node n : vbxRechte.getChildren()) {
			CheckBox cbRecht = (CheckBox) n;
			rechteBuilder.append(cbRecht.isSelected() ? "1" : "0");
		}
		return rechteBuilder.toString();
	}

	private void setzeRechte(String params) {
		ObservableList<Node> rechteListe = vbxRechte.getChildren();
		// Walks the string, not the checkboxes, so a shorter string leaves the remaining boxes
		// unchanged. Each setSelected fires the checkbox listener, which writes the rights into
		// the selected copy.
		for (int i = 0; i < params.length(); i++) {
			String sWert = params.substring(i, i + 1);
			CheckBox cbRecht = (CheckBox) rechteListe.get(i);
			cbRecht.setSelected("1".equals(sWert));
		}
	}

	@FXML
	void btnAlleRechteGeklickt(ActionEvent event) {
		setzeRechte(VOLLE_RECHTE);
	}

	@FXML
	void btnNurAbholenRechteGeklickt(ActionEvent event) {
		setzeRechte(NUR_ABHOLEN_RECHTE);
	}

	@FXML
	void btnStandardRechteGeklickt(ActionEvent event) {
		setzeRechte(STANDARD_RECHTE);
	}

	@FXML
	void btnZuruecksetzenGeklickt(ActionEvent event) {
		// The original is the reference for undoing edits. A null original means the user was
		// never saved.
		User benutzerZuvor = benutzerAusgewaehlt.getValue();
		if (benutzerZuvor == null) {
			// neuen Benutzer entfernen
			benutzerliste.remove(benutzerAusgewaehlt);
			setzeBearbeitungsmodus(false);
			return;
		}
		User user = benutzerAusgewaehlt.getKey();
		// Every field is copied back from the original into the copy, which keeps the copy's
		// identity in the list.
		user.setBenutzer(benutzerZuvor.getBenutzer());
		user.setHash(benutzerZuvor.getHash());
		user.setName(benutzerZuvor.getName());
		user.setParams(benutzerZuvor.getParams());
		user.setPassword(benutzerZuvor.getPassword());
		user.setUserID(benutzerZuvor.getUserID());
		// The form is refilled before edit mode ends, so any errors raised while refilling are
		// then cleared.
		benutzerGewaehlt(lvBenutzerauswahl.getSelectionModel().getSelectedItem());
		setzeBearbeitungsmodus(false);
	}

	private void benutzerGewaehlt(Pair<User, User> userUser) {
		benutzerSelektiert.set(null != userUser);
		// Must be assigned before the fields are set, so that their listeners validate and write
		// into this pair rather than the previous one.
		benutzerAusgewaehlt = userUser;
		if (userUser == null) {
			tfName.clear();
			tfBenutzer.clear();
			pfKennwort.clear();
			pfWiederholung.clear();
			// All boxes are unchecked, while the listeners return early because no pair is
			// selected.
			setzeRechte(KEINE_RECHTE);
			setzeBearbeitungsmodus(false);
			return;
		}
		User user = userUser.getKey();
		tfName.setText(user.getName());
		tfBenutzer.setText(user.getBenutzer());
		pfKennwort.setText(user.getPassword());
		pfWiederholung.setText(user.getPassword());

		setzeRechte(user.getParams());
	}

	public static boolean istErlaubt(User user, Recht recht) {
		// In support mode every right is granted, whatever user is given.
		if (Features.isSupport()) {
			return true;
		}
		if (null == user) {
			return false;
		}
		// The right's ordinal indexes the params string. Example: BENUTZER_BEARBEITEN has ordinal
		// 4, so "00001" yields true, while a string such as "0000" is too short and yields false.
		int pos = recht.ordinal();
		if (pos >= user.getParams().length()) {
			return false;
		}
		return user.getParams().charAt(pos) == '1';
	}

	@FXML
	void btnBearbeitenGeklickt(ActionEvent event) {
		setzeBearbeitungsmodus(true);
	}

	private void setzeBearbeitungsmodus(boolean bearbeiten) {
		bearbeitungsmodusAktiv.set(bearbeiten);
		if (bearbeiten) {
			// A user whose name is still blank is flagged at once, so saving stays disabled until
			// a name is typed.
			if (null != benutzerAusgewaehlt
			        && CommonHelpers.istNullOderWhitespace(benutzerAusgewaehlt.getKey().getBenutzer())) {
				setzeFehler(I18nKey.BENUTZERVERWALTUNG_LABEL_FEHLER_BENUTZER_LEER, true);
			}
			// Entering edit mode flags the empty-password error only when the password field is
			// empty, because the fields do not change when they are already filled.
			setzeFehler(I18nKey.BENUTZERVERWALTUNG_LABEL_FEHLER_KENNWORT_LEER,
			        pfKennwort.getText() == null || pfKennwort.getText().isEmpty());
		} else {
			// Leaving edit mode drops all errors, which re-enables saving.
			fehlerliste.clear();
			lblFehler.setText("");
		}
	}

	private void setzeFehler(I18nKey fehlermeldung, boolean fehlerSetzen) {
		// Adds or removes the error only when its state changes, so repeated calls neither
		// duplicate entries nor redraw the label.
		if (fehlerSetzen && !fehlerliste.contains(fehlermeldung)) {
			fehlerliste.add(fehlermeldung);
			aktualisiereFehleranzeige();
		} else if (!fehlerSetzen && fehlerliste.contains(fehlermeldung)) {
			fehlerliste.remove(fehlermeldung);
			aktualisiereFehleranzeige();
		}
	}

	@Override
	public void setScreensController(ScreensController screenParent) {
		this.screensController = screenParent;
	}

	@Override
	public void setStage(Stage stage) {
	}

	@Override
	public void onScreenLeft() {
	}

	public static void zeigeDialogUndWarte(Window owner) {
		// Opens this screen in an application-modal window and blocks until it closes. The
		// callback switches the back button to close mode first.
		StageBuilder.fuerScreen(IlabClientScreen.BENUTZERVERWALTUNG) //
		        .mitOwner(owner) //
		        .mitModality(Modality.APPLICATION_MODAL) //
		        .mitTitel(I18nKey.BENUTZERVERWALTUNG_TITEL.getMeldung()) //
		        .mitControllerCallback(c -> {
			        BenutzerverwaltungController bc = (BenutzerverwaltungController) c;
			        bc.modifiziereZurueckButton(true);
		        }) //
		        .zeigeStageUndWarte();
	}

	private void modifiziereZurueckButton(boolean schliessen) {
		this.schliessen = schliessen;
		// Changes both the label and what btnZurueckGeklickt does.
		if (schliessen) {
			btnZurueck.setText(I18nKey.BUTTON_SCHLIESSEN.getMeldung());
		} else {
			btnZurueck.setText(I18nKey.BUTTON_ZURUECK.getMeldung());
		}
	}

	/**
	 * Declaration order is meaningful: the ordinal is the position in every rights string and in
	 * the checkbox list, so reordering or inserting constants would shift the meaning of stored
	 * strings.
	 */
	public static enum Recht {
		EIGENES_KENNWORT_AENDERN(I18nKey.BENUTZERVERWALTUNG_RECHT_EIGENES_KENNWORT_AENDERN),
		LABORANMELDUNGEN_ANSEHEN(I18nKey.BENUTZERVERWALTUNG_RECHT_LABORANMELDUNGEN_ANSEHEN),
		LABORANMELDUNGEN_BEARBEITEN(I18nKey.BENUTZERVERWALTUNG_RECHT_LABORANMELDUNGEN_BEARBEITEN),
		BENUTZER_ANSEHEN(I18nKey.BENUTZERVERWALTUNG_RECHT_BENUTZER_ANSEHEN),
		BENUTZER_BEARBEITEN(I18nKey.BENUTZERVERWALTUNG_RECHT_BENUTZER_BEARBEITEN),
		VOREINSTELLUNGEN_ANSEHEN(I18nKey.BENUTZERVERWALTUNG_RECHT_VOREINSTELLUNGEN_ANSEHEN),
		VOREINSTELLUNGEN_BEARBEITEN(I18nKey.BENUTZERVERWALTUNG_RECHT_VOREINSTELLUNGEN_BEARBEITEN),
		BEFUNDE_ABHOLEN(I18nKey.BENUTZERVERWALTUNG_RECHT_BEFUNDE_ABHOLEN),
		BEFUNDE_SUCHEN(I18nKey.BENUTZERVERWALTUNG_RECHT_BEFUNDE_SUCHEN),
		BEFUNDE_ANZEIGEN(I18nKey.BENUTZERVERWALTUNG_RECHT_BEFUNDE_ANZEIGEN),
		OPTIONEN_ANSEHEN(I18nKey.BENUTZERVERWALTUNG_RECHT_OPTIONEN_ANSEHEN),
		OPTIONEN_BEARBEITEN(I18nKey.BENUTZERVERWALTUNG_RECHT_OPTIONEN_BEARBEITEN),
		PROTOKOLL_ANSEHEN(I18nKey.BENUTZERVERWALTUNG_RECHT_PROTOKOLL_ANSEHEN),
		PROTOKOLL_LOESCHEN(I18nKey.BENUTZERVERWALTUNG_RECHT_PROTOKOLL_LOESCHEN),
		PROGRAMM_BEENDEN(I18nKey.BENUTZERVERWALTUNG_RECHT_PROGRAMM_BEENDEN),
		AUTOMATISCHEN_ABRUF_BEENDEN(I18nKey.BENUTZERVERWALTUNG_RECHT_AUTOMATISCHEN_ABRUF_STARTEN_STOPPEN),
		AUTOMATISCHEN_ABRUF_BEARBEITEN(I18nKey.BENUTZERVERWALTUNG_RECHT_AUTOMATISCHEN_ABRUF_KONFIGURIEREN),
		VERWALTUNG(I18nKey.BENUTZERVERWALTUNG_RECHT_VERWALTUNGSFUNKTIONEN_NUTZEN);

		private final I18nKey i18nKey;

		private Recht(I18nKey i18nKey) {
			this.i18nKey = i18nKey;
		}

		public I18nKey getI18nKey() {
			return i18nKey;
		}
	}
}
