/*
 * Runs the report search screen: the search form is turned into a Suchparameter, sent as a
 * data-transfer start message, and the progress screen is shown until
 * verarbeiteDatenuebertragungErgebnis fills the table from the hits held in Datastore. Ticked rows
 * are joined into a comma-separated reference string, which is then used to fetch the reports or
 * to show them as a temporary PDF opened by the system. The flag bSucheDurchgefuehrt ties the
 * parts together: onScreenSet resets the form only while it is false, and it decides whether the
 * results pane is enabled. The selected Config and the hits are held in Datastore, not in this
 * controller.
 */
package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.Hit;
import de.braroria.ilabclient.javafx.datenstrukturen.Labordefinition;
import de.braroria.ilabclient.javafx.datenstrukturen.Suchparameter;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungStartenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.FehlerNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.tools.helpers.DatumZeitHelper;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.File;
import java.text.MessageFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The screen controller must be set through setScreensController before any handler runs that
 * switches screens or opens a dialog, because those handlers dereference it without a null check.
 */
public class TrefferlisteController implements ControlledScreen
{

    private static final Logger LOG = LogManager.getLogger();

    /**
     * Used for screen navigation, for ending the application, and as the owner window of every
     * dialog opened here.
     */
    private ScreensController screensController;

    /**
     * Gibt an, ob zum Schlie√üen oder zum vorigen Fenster (Hauptseite) gewechselt werden soll.
     */
    private boolean bSchliessen = false;

    /**
     * Gibt an, ob in diesem Konfigurationsdurchlauf schon nach Befunden gesucht wurde.
     */
    private boolean bSucheDurchgefuehrt = false;

    /**
     * Injected by the FXML loader and used for every text and date pattern, so initialize and
     * onScreenSet depend on it being set.
     */
    @FXML
    private ResourceBundle resources;

    @FXML
    private TextField txtNachname;

    @FXML
    private TextField txtVorname;

    @FXML
    private CheckBox chkGeburtsdatum;

    @FXML
    private DatePicker dpGeburtsdatum;

    @FXML
    private Label lblBefundeSeit;

    @FXML
    private CheckBox chkBefundeSeit;

    @FXML
    private DatePicker dpBefundeSeit;

    @FXML
    private TextField txtAuftrag;

    @FXML
    private TextField txtEinsender;

    @FXML
    private CheckBox chkNurEndbefunde;
    @FXML
    private CheckBox chkNurNeueBefunde;

    @FXML
    private CheckBox chkNurEigeneBefunde;

    /**
     * Shown through a converter that looks up each type's name in the resource bundle; only
     * getWert of the chosen type is sent with the search.
     */
    @FXML
    private ChoiceBox<Suchparameter.Befundtyp> cbBefundtyp;

    @FXML
    private Button btnSuchen;

    @FXML
    private ScrollPane spSuche;

    @FXML
    private GridPane gpSuchkriterien;

    @FXML
    private BorderPane bpSuchergebnisse;

    @FXML
    private Label lblAnzahl;

    @FXML
    private Button btnAbholen;

    @FXML
    private Button btnZurueck;

    /**
     * Each row wraps one Hit together with a selection flag; that flag alone decides what fetch
     * and display act on.
     */
    @FXML
    private TableView<TrefferlisteTreffer> tvTrefferliste;

    @FXML
    private TableColumn<TrefferlisteTreffer, Boolean> tcAuswahl;

    @FXML
    private TableColumn<TrefferlisteTreffer, String> tcNachname;

    @FXML
    private TableColumn<TrefferlisteTreffer, String> tcVorname;

    @FXML
    private TableColumn<TrefferlisteTreffer, String> tcGeburtsdatum;

    @FXML
    private TableColumn<TrefferlisteTreffer, String> tcEingang;

    @FXML
    private TableColumn<TrefferlisteTreffer, String> tcAuftrag;

    @FXML
    private TableColumn<TrefferlisteTreffer, String> tcBefundart;

    @FXML
    private TableColumn<TrefferlisteTreffer, String> tcBefundstatus;

    @FXML
    private TableColumn<TrefferlisteTreffer, String> tcAbgerufen;

    @FXML
    private TableColumn<TrefferlisteTreffer, String> tcLabornummer;

    @FXML
    private TableColumn<TrefferlisteTreffer, String> tcEinsender;

    @FXML
    private TableColumn<TrefferlisteTreffer, String> tcLANr;

    /**
     * Holds the configs of the current user; selecting one makes it the Datastore selection and
     * clears the results (see abrufAuswahl).
     */
    @FXML
    private ChoiceBox<Config> cbAuswahl;

    @FXML
    void btnAlleGeklickt(ActionEvent event)
    {
        // Ticks every row in the table, including rows that were already ticked.
        for (TrefferlisteTreffer treffer : tvTrefferliste.getItems())
        {
            treffer.setAusgewaehlt(true);
        }
    }

    @FXML
    void btnAnzeigenGeklickt(ActionEvent event)
    {
        // Shows the ticked reports without fetching them, so the list and its ticks stay in place.
        befundeAbholenAnzeigen(false);
    }

    @FXML
    void btnUmkehrenGeklickt(ActionEvent event)
    {
        // Inverts the tick of each row on its own, so ticked rows become unticked and the other
        // way round.
        for (TrefferlisteTreffer treffer : tvTrefferliste.getItems())
        {
            treffer.setAusgewaehlt(!treffer.isAusgewaehlt());
        }
    }

    @FXML
    void btnZurueckGeklickt(ActionEvent event)
    {
        // Resetting the flag before leaving makes the next onScreenSet rebuild the config list and
        // reset the form.
        setSucheDurchgefuehrt(false);
        leereTrefferliste();

        // bSchliessen is set by modifiziereZurueckButton and decides between the main screen and
        // ending the application.
        if (bSchliessen == false)
        {
            screensController.setScreen(IlabClientScreen.MAIN_SCREEN);
        } else
        {
            screensController.beendeAnwendung();
        }
    }

    /**
     * Called by the FXML loader after injection, so resources and all controls are already
     * available here. It fills the report types, preselects the client's default type by its short
     * name, and installs the display converters.
     */
    @FXML
    void initialize()
    {
        ObservableList<Suchparameter.Befundtyp> befundtypen = FXCollections
                .observableArrayList(Suchparameter.holeBefundtypen());
        cbBefundtyp.setItems(befundtypen);
        cbBefundtyp.setValue(Suchparameter.holeBefundtypUeberNameKurz(
                Datastore.getInstance().getClient().getEinstellungen().getVoreinstellungBefundart()));
        cbBefundtyp.setConverter(new StringConverter<Suchparameter.Befundtyp>() {
            @Override
            public String toString(Suchparameter.Befundtyp befundtyp)
            {
                // A null value is shown as empty text instead of being looked up in the bundle.
                if (null == befundtyp)
                {
                    return "";
                }
                // The type's name is used as a resource key, so each type needs an entry in the
                // bundle; otherwise ResourceBundle.getString throws MissingResourceException.
                return resources.getString(befundtyp.getName());
            }

            @Override
            public Suchparameter.Befundtyp fromString(String string)
            {
                // Methode wird nicht verwendet.
                return null;
            }
        });

        // Configs are labelled by ermittleName; a null selection is shown as empty text.
        cbAuswahl.setConverter(new StringConverter<Config>() {
            @Override
            public String toString(Config config)
            {
                if (null == config)
                {
                    return "";
                }
                return config.ermittleName();
            }

            @Override
            public Config fromString(String configName)
            {
                // Methode wird nicht verwendet.
                return null;
            }
        });

    }

    @Override
    public void setScreensController(ScreensController screenParent)
    {
        this.screensController = screenParent;
    }

    public void setSucheDurchgefuehrt(boolean bSucheDurchgefuehrt)
    {
        this.bSucheDurchgefuehrt = bSucheDurchgefuehrt;
    }

    /**
     * Runs each time this screen is shown. While no search has been done, it rebuilds the config
     * list and resets every criterion to the client defaults. After a search (for example on
     * return from the progress screen) the form is kept as it is. Rights, panel visibility and the
     * table columns are set on every call.
     */
    @Override
    public void onScreenSet()
    {
        User user = Datastore.getInstance().getUser();
        ClientEinstellungen client = Datastore.getInstance().getClient().getEinstellungen();

        if (bSucheDurchgefuehrt == false)
        {
            ObservableList<Config> configsList = FXCollections.observableArrayList();
            configsList.clear();
            // The list is built fresh from Datastore for the current user, so configs that were
            // added or removed show up here.
            configsList.addAll(Datastore.getInstance().getAllConfigs(user));
            cbAuswahl.setItems(configsList);
            // The Datastore selection is applied only when at least one config exists.
            if (!configsList.isEmpty())
            {
                // First selection in combobox
                cbAuswahl.setValue(Datastore.getInstance().getSelectedConfig());
            }
            // Only non-null selections trigger abrufAuswahl; clearing the choice leaves the
            // results and the search button as they are.
            cbAuswahl.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Config>() {
                @Override
                public void changed(ObservableValue<? extends Config> observable, Config oldValue, Config newValue)
                {
                    if (newValue != null)
                    {
                        abrufAuswahl();
                    }
                }
            });
            // Called once directly, so the preselected config also updates the Datastore selection
            // and the search-button rule even when no change event fires.
            abrufAuswahl();

            /*
             * Alte Daten loeschen!
             */
            leereTrefferliste();

            // Suchkriterien zuruecksetzen.
            txtNachname.clear();
            txtVorname.clear();
            chkGeburtsdatum.selectedProperty().set(false);
            chkBefundeSeit.selectedProperty().set(false);
            dpGeburtsdatum.setValue(null);
            dpGeburtsdatum.setDisable(true);
            dpBefundeSeit.setDisable(true);

            // Voreinstellung "Befunde seit" anwenden.
            int voreinstellungAnzahlTage = client.getVoreinstellungAnzahlTage();
            // -1 means there is no default. Otherwise the date lies that many days back: with 7
            // and today the 10th, the picker shows the 3rd, and the checkbox is ticked and the
            // picker enabled.
            if (-1 != voreinstellungAnzahlTage)
            {

                LocalDate ldBefundeSeitDefault = LocalDate.now().minusDays(voreinstellungAnzahlTage);

                dpBefundeSeit.setValue(ldBefundeSeitDefault);
                chkBefundeSeit.selectedProperty().set(true);
                dpBefundeSeit.setDisable(false);
            } else
            {
                dpBefundeSeit.setValue(null);
            }
            // Hiding works on the whole grid row, so the row's label disappears with the control.
            blendeSuchkriteriumAus(client.getAusblendenBefundeSeit(), dpBefundeSeit);

            txtAuftrag.clear();
            blendeSuchkriteriumAus(client.getAusblendenAuftrag(), txtAuftrag);

            txtEinsender.clear();
            blendeSuchkriteriumAus(client.getAusblendenEinsender(), txtEinsender);

            chkNurEndbefunde.selectedProperty().set(client.getVoreinstellungNurEndbefunde());
            blendeSuchkriteriumAus(client.getAusblendenNurEndbefunde(), chkNurEndbefunde);

            chkNurNeueBefunde.selectedProperty().set(client.getVoreinstellungNurNeueBefunde());
            blendeSuchkriteriumAus(client.getAusblendenNurNeueBefunde(), chkNurNeueBefunde);

            chkNurEigeneBefunde.selectedProperty().set(client.getVoreinstellungNurEigeneBefunde());
            blendeSuchkriteriumAus(client.getAusblendenNurEigeneBefunde(), chkNurEigeneBefunde);

            // The default report type is applied again here, because a previous session may have
            // changed the choice.
            Suchparameter.Befundtyp t = Suchparameter.holeBefundtypUeberNameKurz(client.getVoreinstellungBefundart());
            cbBefundtyp.setValue(t);
            blendeSuchkriteriumAus(client.getAusblendenBefundart(), cbBefundtyp);
        }

        // Without the BEFUNDE_SUCHEN right the search panel stays visible but cannot be used; its
        // visibility depends only on the client setting.
        spSuche.setDisable(!BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.BEFUNDE_SUCHEN));
        txtNachname.requestFocus();
        spSuche.setVisible(client.getShowSuchenPanel());

        // The results pane can be used only after a search result has arrived; leereTrefferliste
        // disables it again.
        bpSuchergebnisse.setDisable(!bSucheDurchgefuehrt);

        // The cell factories are set again on every call and replace the earlier ones. The
        // selection column reads the row's "ausgewaehlt" value and draws it as a centred checkbox.
        tcAuswahl.setCellValueFactory(new PropertyValueFactory<TrefferlisteTreffer, Boolean>("ausgewaehlt"));
        tcAuswahl.setCellFactory(new Callback<TableColumn<TrefferlisteTreffer, Boolean>, TableCell<TrefferlisteTreffer, Boolean>>() {
            @Override
            public TableCell<TrefferlisteTreffer, Boolean> call(TableColumn<TrefferlisteTreffer, Boolean> param)
            {
                CheckBoxTableCell<TrefferlisteTreffer, Boolean> tc = new CheckBoxTableCell<>();
                tc.setAlignment(Pos.CENTER);
                return tc;
            }
        });

        // Each text column wraps one Hit getter in a new SimpleStringProperty, so the cell shows
        // the value as it was when the cell value was read.
        tcNachname.setCellValueFactory((zelle) -> {
            return new SimpleStringProperty(zelle.getValue().getHit().getNachname());
        });

        tcVorname.setCellValueFactory((zelle) -> {
            return new SimpleStringProperty(zelle.getValue().getHit().getVorname());
        });

        /*
         * Geburtsdatum
         */
        DateTimeFormatter dtfDatum = DateTimeFormatter.ofPattern(resources.getString("format.datum"));

        DateTimeFormatter dtfDatumZeit = DateTimeFormatter
                .ofPattern(resources.getString("format.datum") + " " + resources.getString("format.zeit"));

        // The columns hold formatted strings, so these comparators parse them back with the same
        // formatters; this sorts by date instead of alphabetically.
        Comparator<String> cDatum = DatumZeitHelper.erstelleDateStringComparator(dtfDatum, false);

        Comparator<String> cDatumZeit = DatumZeitHelper.erstelleDateStringComparator(dtfDatumZeit, true);

        tcGeburtsdatum.setCellValueFactory((zelle) -> {
            // A missing date gives a null cell value, so the cell stays empty.
            if (zelle.getValue().getHit().getGDatum() == null)
            {
                return null;
            }

            SimpleStringProperty property = new SimpleStringProperty();
            property.setValue(dtfDatum
                    .format(DatumZeitHelper.konvertiereDateZuLocalDate(zelle.getValue().getHit().getGDatum().getTime())));
            return property;
        });
        tcGeburtsdatum.setComparator(cDatum);

        // The arrival column shows date and time, unlike the birth-date column, which shows only
        // the date.
        tcEingang.setCellValueFactory((zelle) -> {
            if (zelle.getValue().getHit().getEDatum() == null)
            {
                return null;
            }

            SimpleStringProperty property = new SimpleStringProperty();
            property.setValue(dtfDatumZeit.format(
                    DatumZeitHelper.konvertiereDateZuLocalDateTime(zelle.getValue().getHit().getEDatum().getTime())));
            return property;
        });
        tcEingang.setComparator(cDatumZeit);

        tcAuftrag.setCellValueFactory((zelle) -> {
            return new SimpleStringProperty(zelle.getValue().getHit().getEAuftrag());
        });

        tcBefundart.setCellValueFactory((zelle) -> {
            return new SimpleStringProperty(zelle.getValue().getHit().getBArt());
        });

        tcBefundstatus.setCellValueFactory((zelle) -> {
            return new SimpleStringProperty(zelle.getValue().getHit().getBStatus());
        });

        tcAbgerufen.setCellValueFactory((zelle) -> {
            return new SimpleStringProperty(zelle.getValue().getHit().getAStatus());
        });

        tcLabornummer.setCellValueFactory((zelle) -> {
            return new SimpleStringProperty(zelle.getValue().getHit().getIAuftrag());
        });

        tcEinsender.setCellValueFactory((zelle) -> {
            return new SimpleStringProperty(zelle.getValue().getHit().getEinsender());
        });

        tcLANr.setCellValueFactory((zelle) -> {
            return new SimpleStringProperty(zelle.getValue().getHit().getLANr());
        });

        // Fetching needs its own right; viewing does not check a right here.
        btnAbholen.setDisable(!BenutzerverwaltungController.istErlaubt(Datastore.getInstance().getUser(),
                BenutzerverwaltungController.Recht.BEFUNDE_ABHOLEN));

        // After a reset the table is empty, so the label shows zero.
        aktualisiereAnzahl();
    }

    /**
     * Hides or shows a criterion by acting on its whole grid row. The node must carry a row index,
     * and gpSuchkriterien must have a RowConstraints entry at that index, because both are
     * dereferenced without checks. Invisible nodes still take up space, so the row's maximum
     * height is set to 0, or back to -1 (Region.USE_COMPUTED_SIZE) to show it again.
     */
    private void blendeSuchkriteriumAus(boolean bAusblenden, Node n)
    {
        /*
         * Zeile in der das Element steht ermitteln.
         */
        Integer rowIndex = GridPane.getRowIndex(n);

        /*
         * Alle anderen Elemente in der Zeile ebenfalls ausblenden (z.B. Label)
         */
        for (Node child : gpSuchkriterien.getChildren())
        {
            // Every child in the same row, for example its label, gets the same visibility as the
            // criterion.
            if (rowIndex.equals(GridPane.getRowIndex(child)))
            {
                child.setVisible(!bAusblenden);
            }
        }

        /*
         * Hoehe der Zeile minimieren oder wiederherstellen.
         */
        gpSuchkriterien.getRowConstraints().get(rowIndex).setMaxHeight(bAusblenden ? 0 : -1);
    }

    /**
     * Aktualisiert die Anzeige der Trefferanzahl (gesamt).
     */
    private void aktualisiereAnzahl()
    {
        // Counts all rows in the table, not only the ticked ones.
        int iGesamt = tvTrefferliste.getItems().size();

        // The bundle pattern receives the count as argument {0}.
        lblAnzahl.setText(MessageFormat.format(resources.getString("trefferliste.label.anzahl"), Integer.valueOf(iGesamt)));
    }

    @Override
    public void onScreenLeft()
    {
        // nichts
    }

    @Override
    public void setStage(Stage stage)
    {
        // nichts
    }

    @FXML
    void chkBefundeSeitGeklickt(ActionEvent event)
    {
        CheckBox checkbox = (CheckBox) event.getSource();
        // The picker is enabled only while its checkbox is ticked; the search also checks the tick
        // and a non-null date before it uses the picker.
        dpBefundeSeit.setDisable(!checkbox.isSelected());
    }

    @FXML
    void chkGeburtsdatumGeklickt(ActionEvent event)
    {
        CheckBox checkbox = (CheckBox) event.getSource();
        // Same enable rule as for the "Befunde seit" picker.
        dpGeburtsdatum.setDisable(!checkbox.isSelected());
    }

    /**
     * Die eigentliche "Such-Aktion": Initiiert eine Suche an die Server zur Erzeugung der Trefferliste
     */
    @FXML
    void btnSuchenGeklickt(ActionEvent event)
    {
        Suchparameter sp = new Suchparameter();
        // Names are trimmed; blank fields are sent as empty strings.
        sp.setNachname(txtNachname.getText().trim());
        sp.setVorname(txtVorname.getText().trim());

        if (chkGeburtsdatum.selectedProperty().get() && dpGeburtsdatum.getValue() != null)
        {
            LocalDate ld = dpGeburtsdatum.getValue();
            // The birth date is sent as an eight-digit year-month-day string, e.g. 3 March 1980
            // becomes "19800303". Without a chosen date the criterion is not sent.
            sp.setGeburtsdatum(String.format("%04d%02d%02d", ld.getYear(), ld.getMonthValue(), ld.getDayOfMonth()));
        }

        // The chosen date is sent as a number of days before today. Chosen 3 March with today 10
        // March gives a difference of 7 days. TimeUnit.convert truncates, so part of a day is
        // dropped.
        if (chkBefundeSeit.selectedProperty().get() && dpBefundeSeit.getValue() != null)
        {
            Calendar calSeit = Calendar.getInstance();
            // clear() sets every field to zero before the date is set, so the chosen date starts
            // at midnight.
            calSeit.clear();

            LocalDate ld = dpBefundeSeit.getValue();
            // Calendar months count from 0 and LocalDate months from 1, so March (3) becomes 2.
            calSeit.set(ld.getYear(), ld.getMonthValue() - 1, ld.getDayOfMonth());

            Calendar calJetzt = Calendar.getInstance();
            // Today's time fields are set to zero so the difference comes out in whole days.
            calJetzt.set(Calendar.HOUR, 0);
            calJetzt.set(Calendar.MINUTE, 0);
            calJetzt.set(Calendar.SECOND, 0);
            calJetzt.set(Calendar.MILLISECOND, 0);

            long lAnzahlTage = TimeUnit.DAYS.convert(calJetzt.getTimeInMillis() - calSeit.getTimeInMillis(),
                    TimeUnit.MILLISECONDS);
            sp.setBefundeSeit(lAnzahlTage);
        }

        sp.setAuftrag(txtAuftrag.getText().trim());
        sp.setEinsender(txtEinsender.getText().trim());
        sp.setNurEndbefunde(chkNurEndbefunde.selectedProperty().get());
        sp.setNurNeueBefunde(chkNurNeueBefunde.selectedProperty().get());
        sp.setNurEigeneBefunde(chkNurEigeneBefunde.selectedProperty().get());
        // The value is read without a null check, so a report type must be selected when
        // searching.
        sp.setBefundtyp(cbBefundtyp.valueProperty().get().getWert());

        // The search always uses the config selected in Datastore. No reference string is passed,
        // and the parameters travel in the message.
        starteDatenuebertragung(DUEFunktion.TREFFERLISTE_ANFORDERN, Datastore.getInstance().getSelectedConfig(), null,
                resources.getString("suche.titel"), sp);
    }

    /**
     * Clears old hits, makes the chosen config the Datastore selection, and then sets the search
     * rule. Search stays enabled when the config's group is blank or contains "*"; a group such as
     * "A" disables it.
     */
    private void abrufAuswahl()
    {
        leereTrefferliste();

        Config config = cbAuswahl.getSelectionModel().getSelectedItem();
        if (config != null)
        {
            Datastore.getInstance().waehleConfig(config.getConfigname());

            btnSuchen.setDisable(!CommonHelpers.istNullOderWhitespace(config.getGruppe()) && !config.getGruppe().contains("*"));
        }
    }

    private void leereTrefferliste()
    {
        // The table and the Datastore hits are cleared together, so a later refill from getAllHits
        // cannot bring old hits back.
        tvTrefferliste.getItems().clear();
        Datastore.getInstance().clearHits();
        aktualisiereAnzahl();

        bpSuchergebnisse.setDisable(true);
    }

    /**
     * Switches the button between back and close mode and sets its label. It uses resources and
     * btnZurueck, so it must run after the FXML has been loaded.
     */
    public void modifiziereZurueckButton(boolean bSchliessen)
    {
        this.bSchliessen = bSchliessen;

        if (bSchliessen)
        {
            btnZurueck.setText(resources.getString("button.schliessen"));
        } else
        {
            btnZurueck.setText(resources.getString("button.zurueck"));
        }
    }

    @FXML
    void btnAbholenGeklickt(ActionEvent event)
    {
        befundeAbholenAnzeigen(true);
    }

    /**
     * Shared by fetch (true) and display (false). It collects the ticked hits; if none are ticked
     * it shows a message and starts no transfer.
     */
    private void befundeAbholenAnzeigen(boolean bAbholen)
    {
        /*
         * Gewaehlte Objekte ermitteln.
         */
        List<Hit> selectedHits = new ArrayList<>();
        for (TrefferlisteTreffer treffer : tvTrefferliste.getItems())
        {
            if (treffer.isAusgewaehlt())
            {
                selectedHits.add(treffer.getHit());
            }
        }

        if (selectedHits.isEmpty())
        {
            /*
             * Meldung anzeigen: Keine Auswahl getroffen
             */
            String sTitel = resources.getString("trefferliste.leereauswahl");
            String sMeldung = bAbholen ? resources.getString("trefferliste.abholen.leereauswahl")
                    : resources.getString("trefferliste.anzeigen.leereauswahl");

            Dialog.zeigeMeldung(Dialog.MELDUNG, sTitel, sMeldung, null, screensController.getScene().getWindow());

            return;
        }

        /*
         * iLab String generieren.
         */
        StringBuilder sbRef = new StringBuilder();
        // The trimmed iLab values are joined with commas without spaces: "A1 " and "B2" become
        // "A1,B2".
        for (Hit selectedHit : selectedHits)
        {
            if (sbRef.length() > 0)
            {
                sbRef.append(',');
            }
            sbRef.append(selectedHit.getILab().trim());
        }

        // The transfer uses the config selected in Datastore, which abrufAuswahl keeps in step
        // with the choice box.
        Config config = Datastore.getInstance().getSelectedConfig();

        /*
         * Namen des abzuerufenden Objekts ermitteln.
         */
        String sAnzeigename = config.ermittleName();
        Labordefinition lab = Datastore.getInstance().ermittleLabordefinition(config);
        // With no lab definition the title gets an empty lab name instead of null.
        String sLabor = "";
        if (null != lab)
        {
            sLabor = lab.getNameLang();
        }

        /*
         * Dialog-Titel vorbereiten.
         */
        String sAnzeigenAbholenTitel;
        if (bAbholen)
        {
            // The title pattern gets the config's display name as {0} and the lab's long name as
            // {1}.
            sAnzeigenAbholenTitel = MessageFormat.format(resources.getString("abholen.titel"), sAnzeigename, sLabor);
        } else
        {
            sAnzeigenAbholenTitel = MessageFormat.format(resources.getString("anzeigen.titel"), sAnzeigename, sLabor);
        }

        starteDatenuebertragung(bAbholen ? DUEFunktion.BEFUNDE_ABHOLEN : DUEFunktion.BEFUNDE_ANZEIGEN, config, sbRef.toString(),
                sAnzeigenAbholenTitel, null);

        // Only fetching clears the list and resets the flag; after a display the hits stay for
        // further selections.
        if (bAbholen)
        {
            leereTrefferliste();
            setSucheDurchgefuehrt(false);
        }
    }

    /**
     * Builds the start message with every field that is not needed set to null explicitly,
     * addresses it to the data-transfer side, and hands it to GuiNachrichtenEmpfaenger. The
     * progress screen is switched in afterwards through Platform.runLater, so it appears after the
     * current UI event has finished.
     */
    private void starteDatenuebertragung(DUEFunktion dueFunktion, Config config, String sRef, String sTitel, Suchparameter sp)
    {
        String sConfigname = config.getConfigname();

        /*
         * Datenuebertragung anstossen.
         */
        DatenuebertragungStartenNachricht nachricht = new DatenuebertragungStartenNachricht();
        nachricht.setDueFunktion(dueFunktion);
        nachricht.setDatenBytes(null);
        nachricht.setDatenString(null);
        nachricht.setBenutzer(Datastore.getInstance().getUser().getBenutzer());
        nachricht.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
        nachricht.setConfig(sConfigname);
        nachricht.setRef(sRef);
        nachricht.setRefBefundGuid(null);
        nachricht.setRefBefundGuidMap(null);
        nachricht.setSuchparameter(sp);
        nachricht.setSprache(null);
        GuiNachrichtenEmpfaenger.sendeNachricht(nachricht);

        /*
         * Fortschrittsanzeige starten.
         */
        Platform.runLater(new Runnable() {
            @Override
            public void run()
            {
                zeigeDatenuebertragungFortschritt(sTitel, config, false);
            }
        });
    }

    /**
     * Shows nothing when the title is null or bUnsichtbar is true; starteDatenuebertragung always
     * passes false. The screen is switched even if no progress controller was found.
     */
    private void zeigeDatenuebertragungFortschritt(String sFortschrittTitel, Config config, boolean bUnsichtbar)
    {
        if (sFortschrittTitel != null && !bUnsichtbar)
        {
            /*
             * Fortschrittsanzeige starten.
             */
            FortschrittsanzeigeController controller = (FortschrittsanzeigeController) screensController.getScreen(IlabClientScreen.FORTSCHRITT);
            if (controller != null)
            {
                // The progress screen gets the config's image and the title before it is shown.
                controller.setzeBild(config);
                controller.setTitel(sFortschrittTitel);
            }
            screensController.setScreen(IlabClientScreen.FORTSCHRITT);
        }
    }

    /**
     * Handles only display and search results; any other function, including fetching, is ignored
     * here.
     */
    public void verarbeiteDatenuebertragungErgebnis(DUEFunktion dueFunktion, DatenuebertragungErgebnis dueErgebnis)
    {
        if (dueFunktion == DUEFunktion.BEFUNDE_ANZEIGEN)
        {
            // The list screen comes back first, so the error dialog or the opened PDF appears over
            // it.
            screensController.setScreen(IlabClientScreen.TREFFERLISTE);

            if (zeigeFehlermeldungFuerDatenuebertragung(dueErgebnis))
            {
                // nichts
            } else
            {
                /*
                 * Als temporaere Datei auf Platte speichern.
                 */
                File fTempfilePdf = Helpers.erstelleTemporaereDatei(dueErgebnis.getInhaltBytes(), ".pdf");

                /*
                 * Anzeigen
                 */
                LOG.info("Befunddatei (" + fTempfilePdf.getName() + ") wird angezeigt.");
                Helpers.oeffneDurchSystem(fTempfilePdf);
            }
        } else if (dueFunktion == DUEFunktion.TREFFERLISTE_ANFORDERN)
        {
            // The flag is set before the screen switch, so onScreenSet keeps the form and enables
            // the results pane when it runs for this screen.
            setSucheDurchgefuehrt(true);
            tvTrefferliste.getItems().clear();
            // The table is rebuilt from the hits that the transfer stored in Datastore, each hit
            // wrapped in a new row with no tick.
            for (Hit hit : Datastore.getInstance().getAllHits())
            {
                tvTrefferliste.getItems().add(new TrefferlisteTreffer(hit));
            }

            screensController.setScreen(IlabClientScreen.TREFFERLISTE);

            // Errors are shown after the table is filled, so any hits that were returned stay
            // visible next to the message.
            zeigeFehlermeldungFuerDatenuebertragung(dueErgebnis);
        }
    }

    /**
     *
     * Zeigt eine Fehlermeldung an, wenn eine Datenuebertragung nicht erfolgreich war. An den Aufrufer wird ein boolscher Wert
     * zurueckgegeben, ob tatsaechlich Fehler angezeigt wurden oder kein Fehlerfall vorlag.
     *
     * @param dueErgebnis
     *            Das Ergebnis der Datenuebertragung, das auf Fehler geprueft werden soll.
     * @return TRUE, wenn ein Fehler erkannt und angezeigt wurde, sonst FALSE.
     */
    private boolean zeigeFehlermeldungFuerDatenuebertragung(DatenuebertragungErgebnis dueErgebnis)
    {
        StringBuilder fehlermeldungBuilder = new StringBuilder();

        int anzahlFehlerMax = 10;
        int anzahlFehler = 0;

        for (Fehler fehler : dueErgebnis.getFehlerliste())
        {
            // Errors with a code below 1000 are skipped; errors without a code are counted.
            if ((fehler.getFehlercode() != null) && (fehler.getFehlercode().intValue() < 1000))
            {
                continue;
            }

            // The counter is incremented before the check, so the 11th counted error appends "..."
            // and stops: 12 counted errors give 10 lines plus "...".
            if (++anzahlFehler > anzahlFehlerMax)
            {
                fehlermeldungBuilder.append("\n...");
                break;
            }
            if (fehlermeldungBuilder.length() > 0)
            {
                fehlermeldungBuilder.append('\n');
            }
            fehlermeldungBuilder.append(fehler.getMeldung().erstelleString());
        }
        // If every entry was skipped or the list was empty, no dialog is shown and false is
        // returned.
        if (fehlermeldungBuilder.toString().isEmpty())
        {
            // Kein Fehlerfall
            return false;
        }

        Dialog.zeigeMeldung(Dialog.FEHLER, fehlermeldungBuilder.toString(), LOG, screensController.getScene().getWindow());

        return true;
    }

    /**
     * Shows the error text from the message and then returns to the list screen, for example away
     * from the progress screen.
     */
    public void verarbeiteFehlernachricht(FehlerNachricht fehlerNachricht)
    {
        Dialog.zeigeMeldung(Dialog.FEHLER, fehlerNachricht.getMeldung().erstelleString(), null, screensController.getScene().getWindow());

        screensController.setScreen(IlabClientScreen.TREFFERLISTE);
    }
}
