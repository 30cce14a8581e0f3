/*
 * Drives the data-update screen: it fills a table with the stored update log, newest first, sets a
 * status label describing the most recent search, and lets the user start a manual update for one
 * permitted configuration or for all of them. On each screen entry, onScreenSet enables the start
 * button only for the BEFUNDE_ABHOLEN right and reloads the log from the application status stored
 * as JSON under the DATENUPDATES key. A click builds a choice list filtered by update capability
 * and access rights, asks through a dialog, sends a start message to the data-transfer partner and
 * opens a progress view. verarbeiteFehlernachricht and verarbeiteDatenuebertragungErgebnis switch
 * back to this screen and show a dialog, so setScreensController must have been called first.
 */
package de.braroria.ilabclient.javafx.ui;

import com.google.gson.JsonSyntaxException;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.Anwendungsstatus;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.AnwendungsstatusSchluessel;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.DatenupdateJson;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.DatenupdatesJson;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.DatenupdatesucheJson;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.datenuebertragung.Datenuebertragung;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungStartenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.FehlerNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.DatenupdatesHelper;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.DatenupdateStatusRueckmeldungCode;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DatenupdatesController implements ControlledScreen {

  private static final Logger LOG = LogManager.getLogger();

  /**
   * Shared by the Zeitpunkt cells and the status label. Instants are first turned into a
   * ZonedDateTime in the system zone, because a localized date-time formatter needs date and time
   * fields that a bare Instant does not carry.
   */
  private final DateTimeFormatter zeitpunktFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM);

  /**
   * Stays null until setScreensController runs. The back button and both result handlers
   * dereference it.
   */
  private ScreensController screensController;

  @FXML
  private ResourceBundle resources;

  @FXML
  private TableView<DatenupdateJson> tvProtokoll;

  @FXML
  private TableColumn<DatenupdateJson, Instant> tcZeitpunkt;

  @FXML
  private TableColumn<DatenupdateJson, String> tcTyp;

  @FXML
  private TableColumn<DatenupdateJson, String> tcVersion;

  @FXML
  private TableColumn<DatenupdateJson, String> tcKonfiguration;

  @FXML
  private TableColumn<DatenupdateJson, String> tcMeldung;

  @FXML
  private Label lblStatus;

  @FXML
  private Button btnDurchfuehren;

  @FXML
  private BorderPane bpMain;

  // @formatter:off
	@FXML
	public void initialize() {
    // Bindings der Spaltenbreite (Spalte "Meldung" soll die Restbreite einnehmen)
    tcMeldung.prefWidthProperty().bind(
        tvProtokoll.widthProperty().subtract(tcZeitpunkt.widthProperty()).
                    subtract(tcTyp.widthProperty()).
                    subtract(tcVersion.widthProperty()).
                    subtract(tcKonfiguration.widthProperty()).
                    subtract(16)
        /* Scrollbar */);

    // Renders the Instant column with the shared formatter. The column Meldung is bound above to
    // take the remaining table width, minus 16 px for the scrollbar.
    tcZeitpunkt.setCellFactory(spalte -> {
      TableCell<DatenupdateJson, Instant> cell = new TableCell<DatenupdateJson, Instant>() {
        @Override
        protected void updateItem(Instant item, boolean empty) {
          super.updateItem(item, empty);
          // Cells are reused across rows, so empty cells must clear their text. Otherwise a
          // recycled cell would keep the previous row's date. A non-empty cell always has an item,
          // because the value factory never yields null.
          if (empty) {
            setText(null);
          } else {
            setText(zeitpunktFormatter.format(item.atZone(ZoneId.systemDefault())));
          }
        }
      };
      return cell;
    });
    tcZeitpunkt.setCellValueFactory(e -> {
      // The log stores epoch milliseconds. For example, 0 becomes 1970-01-01T00:00Z and is then
      // shown in the local zone.
      return new SimpleObjectProperty<Instant>(Instant.ofEpochMilli(e.getValue().getZeitstempel()));
    });

    tcTyp.setCellValueFactory(e -> new SimpleStringProperty(formatiereTyp(e.getValue())));

    tcVersion.setCellValueFactory(e -> new SimpleStringProperty(e.getValue().getVersion()));

    // For example, configname "Labor" with an empty benutzer gives "Labor ()". Null values are
    // also printed as empty parentheses rather than "null".
    tcKonfiguration.setCellValueFactory(e -> new SimpleStringProperty(formatiereKonfiguration(e.getValue())));

    tcMeldung.setCellValueFactory(e -> new SimpleStringProperty(formatiereMeldung(e.getValue())));
    // Uses a Text graphic instead of plain cell text so that long messages wrap inside the column
    // instead of being cut off.
    tcMeldung.setCellFactory(spalte -> {
      TableCell<DatenupdateJson, String> cell = new TableCell<DatenupdateJson, String>() {
        @Override
        protected void updateItem(String item, boolean empty) {
          super.updateItem(item, empty);
          // Graphic and style are reset as well as the text, since a reused cell may still hold
          // the Text node of another row.
          if (item == null || empty) {
            setText(null);
            setGraphic(null);
            setStyle("");
          } else {
            Text text = new Text(item);
            text.setText(item);
            // The wrap width follows the column width minus 7 px, so resizing the column rewraps
            // the text.
            text.wrappingWidthProperty().bind(getTableColumn().widthProperty().subtract(7));
            setzeTextfarbe(text);
            // The colour depends on row focus, row selection and table focus. Each of these
            // changes recomputes it, because the Text fill does not follow the row's CSS the way
            // the cell's own text does.
            getTableRow().focusedProperty().addListener((observable, oldValue, newValue) -> setzeTextfarbe(text));
            getTableRow().selectedProperty().addListener((observable, oldValue, newValue) -> setzeTextfarbe(text));
            getTableView().focusedProperty().addListener((observable, oldValue, newValue) -> setzeTextfarbe(text));
            setGraphic(text);
          }
        }

        private void setzeTextfarbe(Text text) {
          // The text turns white only when all three hold: the table is focused, the row is
          // focused and the row is selected. In every other case it copies the button's text fill,
          // so it matches the normal label colour.
          if (getTableView().isFocused() && getTableRow().isFocused() && getTableRow().isSelected()) {
            text.setFill(Color.WHITE);
          } else {
            text.setFill(btnDurchfuehren.getTextFill());
          }
        }
      };
      return cell;
    });
	}
  
  // @formatter:on

  @Override
  public void onScreenSet() {
    lblStatus.setText("");
    // The start button is disabled unless the current user has the BEFUNDE_ABHOLEN right.
    btnDurchfuehren.setDisable(
        !BenutzerverwaltungController.istErlaubt(Datastore.getInstance().getUser(),
            BenutzerverwaltungController.Recht.BEFUNDE_ABHOLEN));
    ladeProtokoll();
    // The focus request is deferred with runLater, so it runs after the current event has been
    // handled.
    Platform.runLater(() -> bpMain.requestFocus());
  }

  /**
   * Returns "" for a null entry or a null type. For DATEN with bereiche ["LAYOUT", "X"], the
   * result is the Daten text followed by " (<Layout text>, X)".
   */
  private String formatiereTyp(DatenupdateJson datenupdate) {
    if (null == datenupdate || null == datenupdate.getTyp()) {
      return "";
    }

    switch (datenupdate.getTyp()) {
      case CLIENTZERTIFIKAT:
        return I18nKey.DATENUPDATES_TYP_CLIENTZERTIFIKAT.getMeldung();
      case VORGABEN:
        return I18nKey.DATENUPDATES_TYP_VORGABEN.getMeldung();
      case DATEN:
        String suffix = "";
        if (!CommonHelpers.istNullOderLeer(datenupdate.getBereiche())) {
          List<String> bereicheI18n = new ArrayList<>();
          for (String bereich : datenupdate.getBereiche()) {
            bereicheI18n.add(formatiereBereich(bereich));
          }
          suffix = String.format(" (%s)", String.join(", ", bereicheI18n));
        }
        return I18nKey.DATENUPDATES_TYP_DATEN.getMeldung() + suffix;
      default:
        return "";
    }
  }

  /**
   * Maps the two known area codes to localized text. Unknown codes are shown unchanged, and null
   * or empty gives "".
   */
  private String formatiereBereich(String bereich) {
    if (CommonHelpers.istNullOderLeer(bereich)) {
      return "";
    }

    switch (bereich) {
      case "LAYOUT":
        return I18nKey.DATENUPDATES_BEREICH_LAYOUT.getMeldung();
      case "ILC_DATEN":
        return I18nKey.DATENUPDATES_BEREICH_ILC_DATEN.getMeldung();
      default:
        return bereich;
    }
  }

  private String formatiereKonfiguration(DatenupdateJson datenupdate) {
    if (null == datenupdate) {
      return "";
    }
    String configname = CommonHelpers.defaultwertWennNullOderLeer(datenupdate.getConfigname(), "");
    String benutzer = CommonHelpers.defaultwertWennNullOderLeer(datenupdate.getBenutzer(), "");
    return String.format("%s (%s)", configname, benutzer);
  }

  /**
   * Joins up to four parts. First comes the success text for info or warning codes, after ", " the
   * warning or error label with its code, then after ": " the code-specific text, and after ": "
   * the free-text meldung. An error code therefore starts with the error label, with no success
   * text before it.
   */
  private String formatiereMeldung(DatenupdateJson datenupdate) {
    if (null == datenupdate) {
      return "";
    }

    DatenupdateStatusRueckmeldungCode code = DatenupdateStatusRueckmeldungCode.fuerCode(datenupdate.getCode());
    // Info and warning codes both count as a successful update. Only an error code omits the
    // success text.
    boolean erfolgreich = (code.istInfo() || code.istWarnung());

    String warnungFehler;
    if (code.istWarnung()) {
      warnungFehler = I18nKey.DATENUPDATES_MELDUNG_WARNUNG.getMeldung() + " (" + code.getCode() + ")";
    } else if (code.istFehler()) {
      warnungFehler = I18nKey.DATENUPDATES_MELDUNG_FEHLER.getMeldung() + " (" + code.getCode() + ")";
    } else {
      warnungFehler = "";
    }

    StringBuilder meldungBuilder = new StringBuilder();
    if (erfolgreich) {
      meldungBuilder.append(I18nKey.DATENUPDATES_MELDUNG_ERFOLGREICH_AKTUALISIERT.getMeldung());
    }
    if (!warnungFehler.isEmpty()) {
      if (meldungBuilder.length() > 0) {
        meldungBuilder.append(", ");
      }
      meldungBuilder.append(warnungFehler);
    }

    // When no I18nKey exists, the enum constant name after its first underscore is used. A
    // constant named X1_FOO_BAR shows "FOO_BAR", and a name without an underscore is shown whole,
    // since indexOf returns -1. I0000_OK gets no code text at all.
    I18nKey i18nKey = DatenupdatesHelper.ermittleI18nKeyOderNull(code);
    String codemeldung = null;
    if (null != i18nKey) {
      codemeldung = i18nKey.getMeldung();
    } else if (DatenupdateStatusRueckmeldungCode.I0000_OK != code) {
      codemeldung = code.name().substring(code.name().indexOf('_') + 1);
    }
    if (!CommonHelpers.istNullOderLeer(codemeldung)) {
      if (meldungBuilder.length() > 0) {
        meldungBuilder.append(": ");
      }
      meldungBuilder.append(codemeldung);
    }
    // The log entry's own message text is appended last.
    String meldung = datenupdate.getMeldung();
    if (!CommonHelpers.istNullOderLeer(meldung)) {
      if (meldungBuilder.length() > 0) {
        meldungBuilder.append(": ");
      }
      meldungBuilder.append(meldung);
    }

    return meldungBuilder.toString();
  }

  private void ladeProtokoll() {
    // The table is cleared first, so repeated screen entries do not pile up duplicate rows.
    tvProtokoll.getItems().clear();

    Anwendungsstatus anwendungsstatus = Datastore.getInstance().ladeAnwendungsstatus(AnwendungsstatusSchluessel.DATENUPDATES);

    DatenupdatesJson datenupdates = null;
    if (null != anwendungsstatus && !CommonHelpers.istNullOderLeer(anwendungsstatus.getWert())) {
      try {
        datenupdates = Datenuebertragung.ermittleDatenupdatesAusJson(anwendungsstatus.getWert());
      } catch (JsonSyntaxException e) {
        if (Features.isDebug()) {
          LOG.error(e, e);
        } else {
          LOG.error(e);
        }
      }
    }

    String zeitpunktMitMeldung = null;
    if (null != datenupdates) {
      boolean manuell = false;
      DatenupdatesucheJson letzteSucheManuell = datenupdates.getLetzteSucheManuell();

      // Keine automatische Suche oder letzte manuelle Suche ist neuer
      DatenupdatesucheJson letzteSuche = datenupdates.getLetzteSucheAutomatisch();
      // Picks the newer of the two searches. The manual one wins when there is no automatic
      // search, or when its timestamp is strictly greater. For example, automatic 1000 and manual
      // 2000 select the manual search, while a tie keeps the automatic one.
      if (null == letzteSuche
          || (null != letzteSucheManuell && letzteSucheManuell.getZeitstempel() > letzteSuche.getZeitstempel())) {
        letzteSuche = letzteSucheManuell;
        manuell = true;
      }

      if (null != letzteSuche) {
        String suchart = manuell
            ? I18nKey.DATENUPDATES_SUCHART_MANUELL.getMeldung() : I18nKey.DATENUPDATES_SUCHART_AUTOMATISCH.getMeldung();

        String status = formatiereStatustext(letzteSuche.getStatus());
        // Produces "<time> (<search type>, <status>)". The status part may be empty when the
        // status is null.
        zeitpunktMitMeldung = String.format("%s (%s, %s)",
            zeitpunktFormatter.format(Instant.ofEpochMilli(letzteSuche.getZeitstempel()).atZone(ZoneId.systemDefault())), suchart,
            status);
      }

      if (null != datenupdates.getUpdates()) {
        List<DatenupdateJson> updates = datenupdates.getUpdates();

        // Sortierung mit neusten Updates oben
        Collections.sort(updates, new Comparator<DatenupdateJson>() {

          @Override
          public int compare(DatenupdateJson o1, DatenupdateJson o2) {
            if (null == o1 && null == o2)
              return 0;
            if (null == o2)
              return 1;
            if (null == o1)
              return -1;

            if (o1.getZeitstempel() > o2.getZeitstempel()) {
              return 1;
            } else if (o1.getZeitstempel() < o2.getZeitstempel()) {
              return -1;
            } else {
              return 0;
            }
          }
        });
        Collections.reverse(updates);

        tvProtokoll.getItems().addAll(updates);
      }
    }

    // Also covers the case where there was no stored status or parsing failed.
    if (CommonHelpers.istNullOderLeer(zeitpunktMitMeldung)) {
      zeitpunktMitMeldung = I18nKey.DATENUPDATES_LETZTE_SUCHE_NICHT_VORHANDEN.getMeldung();
    }

    lblStatus.setText(I18nKey.DATENUPDATES_LETZTE_SUCHE.getMeldung(zeitpunktMitMeldung));
  }

  /**
   * A null or unmatched status gives "", which leaves the status part of the label blank.
   */
  private String formatiereStatustext(DatenupdatesucheJson.Status status) {
    if (null == status) {
      return "";
    }

    switch (status) {
      case UPDATE_VORHANDEN:
        return I18nKey.DATENUPDATES_STATUS_UPDATES_GEFUNDEN.getMeldung();
      case KEIN_UPDATE_VORHANDEN:
        return I18nKey.DATENUPDATES_STATUS_KEINE_UPDATES_GEFUNDEN.getMeldung();
      case KEINE_SUCHE_DURCHGEFUEHRT:
        return I18nKey.DATENUPDATES_STATUS_KEINE_SUCHE_DURCHGEFUEHRT.getMeldung();
      case FEHLER_BEI_SUCHE:
        return I18nKey.DATENUPDATES_STATUS_FEHLER_BEI_SUCHE.getMeldung();
      default:
        return "";
    }
  }

  @FXML
  public void btnDurchfuehrenGeklickt(ActionEvent event) {
    Window owner = btnDurchfuehren.getScene().getWindow();

    User user = Datastore.getInstance().getUser();
    List<ConfigAuswahl> eintraege = new ArrayList<>();
    // The entry with a null config stands for "all configurations". It is always first and is the
    // preselected choice.
    ConfigAuswahl eintragAlle = new ConfigAuswahl(null);
    eintraege.add(eintragAlle);
    for (Config configGefunden : Datastore.getInstance().getAllConfigs()) {

      // Only configurations that can take data updates and that the user may access are offered.
      if (!Datastore.pruefeObDatenupdateMoeglich(configGefunden)) {
        continue;
      }

      if (!pruefeObZugriffAufKonfigurationErlaubt(user, configGefunden)) {
        continue;
      }

      eintraege.add(new ConfigAuswahl(configGefunden));
    }
    // A size of 1 means only the "all" entry exists. An error is shown and nothing is sent.
    if (1 == eintraege.size()) {
      String meldung = I18nKey.DATENUPDATES_DURCHFUEHREN_MELDUNG_KEINE_KONFIGURATION.getMeldung();
      Dialog.zeigeMeldung(Dialog.FEHLER, meldung, null, owner);
      return;
    }

    String titel = I18nKey.DATENUPDATES_DURCHFUEHREN.getMeldung();
    String inhalt = I18nKey.DATENUPDATES_DURCHFUEHREN_DIALOG_KONFIGURATION.getMeldung();
    String kopfzeile = I18nKey.DATENUPDATES_DURCHFUEHREN_DIALOG_AUFFORDERUNG.getMeldung();
    ConfigAuswahl configAuswahl = Dialog.zeigeAuswahlDialog(titel, inhalt, kopfzeile, 400, eintragAlle, eintraege, owner);
    // A null choice from the dialog ends the action without sending a message.
    if (null == configAuswahl) {
      return;
    }

    String configname;
    String benutzer;
    Config config = configAuswahl.getConfig();
    // For "all", configname stays null. Users with full access also send a null benutzer; everyone
    // else is limited to their own user name.
    if (null == config) {
      configname = null;
      if (pruefeObZugriffAufAlleKonfigurationenErlaubt(user)) {
        benutzer = null;
      } else {
        benutzer = user.getBenutzer();
      }
    } else {
      // Sends the configname as returned by Datastore.entferneErstesRufzeichen, together with the
      // benutzer stored in that config.
      configname = Datastore.entferneErstesRufzeichen(config.getConfigname());
      benutzer = config.getBenutzer();
    }

    fuehreDatenupdatesDurch(configname, benutzer);
  }

  /**
   * Null configname or benutzer are passed into the message unchanged. After sending, the progress
   * view is opened through the application's ScreensController rather than this controller's
   * field.
   */
  public void fuehreDatenupdatesDurch(@Nullable String configname, @Nullable String benutzer) {
    DatenuebertragungStartenNachricht nachricht = new DatenuebertragungStartenNachricht();
    nachricht.setDueFunktion(DUEFunktion.DATENUPDATES_MANUELL);
    // The recipient is the DATENUEBERTRAGUNG partner with a null second argument. The function
    // DATENUPDATES_MANUELL marks this as a manual run.
    nachricht.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
    nachricht.setConfig(configname);
    nachricht.setBenutzer(benutzer);
    GuiNachrichtenEmpfaenger.sendeNachricht(nachricht);

    ScreensController screensController = Main.getInstance().getScreensController();
    StartControllerNachrichtenschnittstelle.zeigeDatenuebertragungFortschritt(
        I18nKey.DATENUPDATES_DURCHFUEHREN.getMeldung(), null, false, false, screensController);
  }

  /**
   * Full-access users may use any configuration. Others need BEFUNDE_ABHOLEN, and the config's
   * benutzer must equal their own user name.
   */
  private boolean pruefeObZugriffAufKonfigurationErlaubt(User user, Config config) {
    if (pruefeObZugriffAufAlleKonfigurationenErlaubt(user)) {
      return true;
    }

    return (BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.BEFUNDE_ABHOLEN)
        && user.getBenutzer().equals(config.getBenutzer()));
  }

  /**
   * Full access comes from the LABORANMELDUNGEN_BEARBEITEN right or from the support feature flag.
   */
  private boolean pruefeObZugriffAufAlleKonfigurationenErlaubt(User user) {
    return (BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.LABORANMELDUNGEN_BEARBEITEN)
        || Features.isSupport());
  }

  // Event Listener on Button.onAction
  @FXML
  public void btnZurueckGeklickt(ActionEvent event) {
    screensController.setScreen(IlabClientScreen.MAIN_SCREEN);
  }

  @Override
  public void setScreensController(ScreensController screensController) {
    this.screensController = screensController;
  }

  @Override
  public void setStage(Stage stage) {
  }

  @Override
  public void onScreenLeft() {
  }

  public void verarbeiteFehlernachricht(FehlerNachricht fn) {
    // The error dialog is owned by the current scene window, after which this screen is shown
    // again.
    Dialog.zeigeMeldung(Dialog.FEHLER, fn.getMeldung().erstelleString(), null, screensController.getScene().getWindow());
    screensController.setScreen(IlabClientScreen.DATENUPDATES);
  }

  public void verarbeiteDatenuebertragungErgebnis(DUEFunktion dueFunktion, DatenuebertragungErgebnis dueErgebnis) {
    // The screen is switched before the dialog is built, so the owner window is read from the
    // scene now showing this screen.
    screensController.setScreen(IlabClientScreen.DATENUPDATES);
    Window owner = screensController.getScene().getWindow();
    Dialog.vonDatenuebertragungErgebnis(dueErgebnis, true, owner, null, false, true);
  }

  /**
   * Wraps a Config for the choice dialog, where toString supplies the displayed text. A null
   * config shows the "all" label, and any other shows "<name> (<benutzer>)".
   */
  private class ConfigAuswahl {

    private final Config config;

    public ConfigAuswahl(@Nullable Config config) {
      this.config = config;
    }

    public Config getConfig() {
      return config;
    }

    @Override
    public String toString() {
      if (null == config) {
        return I18nKey.DATENUPDATES_DURCHFUEHREN_DIALOG_AUSWAHL_ALLE.getMeldung();
      }

      return (config.ermittleName() + " (" + config.getBenutzer() + ")");
    }
  }

}
