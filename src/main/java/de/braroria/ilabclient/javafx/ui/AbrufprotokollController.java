/*
 * Controller for the fetch-log screen. initialize() first installs a row factory and then calls
 * ladeAbrufprotokoll(), which loads the newest fetches for the current user's configs from the
 * abrufe table into tvAbrufprotokoll and sets up how each column renders. A double click on a row
 * opens a separate window that lists that fetch's ABRUFPROTOKOLL entries, and a context menu
 * passes the fetch's Befunde back to the message interface to be fetched again. Both tables format
 * timestamps through the shared zeitpunktFormatter, and every database error is only logged, never
 * shown to the user.
 */
package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.Abrufprotokoll;
import de.braroria.ilabclient.javafx.datenstrukturen.AbrufprotokollDetails;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenuebertragung.Abruftyp;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.DatumZeitHelper;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Controller für die Ansicht des Abrufprotokolls.
 *
 */
public class AbrufprotokollController implements ControlledScreen
{
    /**
     * Receives the SQLExceptions from all three database paths, the generated query in develop
     * mode, and style-removal failures at debug level.
     */
    private static final Logger LOG = LogManager.getLogger();

    /**
     * Upper bound on rows shown in the table; the query asks for one more row so that
     * ladeAbrufprotokoll can tell whether older fetches exist beyond this limit.
     */
    private static final int ANZAHL_ABRUFE_MAX = 1000;

    /**
     * Shared by the main table and every details window, so both show timestamps in the same
     * localized medium style of the default locale.
     */
    private final DateTimeFormatter zeitpunktFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM);
    
    @FXML
    private ResourceBundle resources;

    @FXML
    private TableView<Abrufprotokoll> tvAbrufprotokoll;

    @FXML
    private TableColumn<Abrufprotokoll, String> tcConfigName;

    @FXML
    private TableColumn<Abrufprotokoll, String> tcBenutzer;

    @FXML
    private TableColumn<Abrufprotokoll, Date> tcZeitpunkt;

    @FXML
    private TableColumn<Abrufprotokoll, String> tcAnzahlBefunde;

    @FXML
    private TableColumn<Abrufprotokoll, String> tcAnzahlDateien;

    @FXML
    private TableColumn<Abrufprotokoll, String> tcStatus;

    @FXML
    private TableColumn<Abrufprotokoll, String> tcBemerkung;

    @FXML
    private Label lblAnzahlAbrufe;

    /**
     * Runs after FXML injection. The row factory is installed before the data is loaded, so every
     * row the table creates already has its click handler and context menu.
     */
    @FXML
    void initialize()
    {
        // Rows are reused for different items, so the handlers and the menu state read the row's
        // current item instead of capturing one item when the row is created.
        tvAbrufprotokoll.setRowFactory(tv ->
        {
            TableRow<Abrufprotokoll> row = new TableRow<>();
            row.setOnMouseClicked(event ->
            {
                // Only double clicks on rows that hold an item open the details; clicks on empty
                // filler rows below the data are ignored.
                if (event.getClickCount() == 2 && (!row.isEmpty()))
                {
                    Abrufprotokoll rowData = row.getItem();
                    zeigeAbrufprotokollDetails(rowData);
                }
            });

            ContextMenu rowMenu = new ContextMenu();
            MenuItem miAbrufErneutBereitstellen = new MenuItem(I18nKey.ABRUFPROTOKOLL_ERNEUT_ABHOLEN_MENUEEINTRAG.getMeldung());
            // Reads the row's item at the moment of the click; the binding below keeps the menu
            // off rows without an item, so getItem() is non-null here.
            miAbrufErneutBereitstellen.setOnAction(e -> stelleAbrufErneutBereit(row.getItem().getGuid()));
            // Disabled for temporary or imported fetches, for the types NACHFORDERUNG, VALIDIERUNG
            // and UNBEKANNT, and when the user lacks BEFUNDE_ABHOLEN. The binding depends only on
            // itemProperty, so it is recomputed when the row gets another item, not when the
            // user's rights or the item's fields change.
            miAbrufErneutBereitstellen.disableProperty().bind(Bindings.createBooleanBinding(() ->
                            (null == row.itemProperty().get()
                            || row.itemProperty().get().isTemporaer()
                            || row.itemProperty().get().isImportiert()
                            || Abruftyp.NACHFORDERUNG == row.itemProperty().get().getTyp()
                            || Abruftyp.VALIDIERUNG == row.itemProperty().get().getTyp()
                            || Abruftyp.UNBEKANNT == row.itemProperty().get().getTyp()
                            || !BenutzerverwaltungController.istErlaubt(Datastore.getInstance().getUser(), BenutzerverwaltungController.Recht.BEFUNDE_ABHOLEN))
                            , row.itemProperty()));

            rowMenu.getItems().add(miAbrufErneutBereitstellen);

            // only display context menu for non-null items:
            row.contextMenuProperty().bind(
                    Bindings.when(Bindings.isNotNull(row.itemProperty()))
                            .then(rowMenu)
                            .otherwise((ContextMenu) null));
            return row;
        });
        // Loads the data only after the row factory is in place.
        ladeAbrufprotokoll();
    }

    /**
     * Loads all Befunde of the given fetch without reading their LDT content and hands them, with
     * this table's window as owner, to holeErneutAb. On an SQLException nothing is passed on and
     * the error is only logged.
     */
    private void stelleAbrufErneutBereit(String abrufGuid)
    {
        try
        {
            List<Befund> befunde = Datastore.getInstance().holeBefundeAusAbruf(abrufGuid, Befund.LdtInhaltModus.NIE_AUSLESEN);
            Main.getInstance().getStartController().getNachrichtenschnittstelle().holeErneutAb(befunde, tvAbrufprotokoll.getScene().getWindow());
        }
        catch (SQLException e)
        {
            LOG.error(e);
        }
    }

    /**
     * Reads all log entries for the fetch's GUID, newest first, and shows them in a new non-modal
     * window; each call opens another window. On an SQLException the window still opens, showing
     * whatever rows were read before the error.
     */
    private void zeigeAbrufprotokollDetails(Abrufprotokoll protokoll)
    {
        ObservableList<AbrufprotokollDetails> olAbrufprotokollDetails = FXCollections.observableArrayList();
        final String sql = "SELECT ABRUF_GUID,ZEITPUNKT,INFORMATIONEN FROM ABRUFPROTOKOLL WHERE ABRUF_GUID=? ORDER BY ZEITPUNKT DESC";
        try (ResultSet rs = Datastore.fuehrePreparedStatementQueryAus(Datastore.getILabDBConnection(), sql, protokoll.getGuid()))
        {
            while (rs.next())
            {
                AbrufprotokollDetails apDetails = new AbrufprotokollDetails();
                apDetails.setAbrufGuid(rs.getString(1));
                // The SQL timestamp is turned into a java.util.Date through its milliseconds, so
                // that the cell factory can pass it through DatumZeitHelper like the main table
                // does.
                apDetails.setZeitpunkt(new Date(rs.getTimestamp(2).getTime()));
                apDetails.setInformationen(rs.getString(3));
                olAbrufprotokollDetails.add(apDetails);
            }
        }
        catch (SQLException e)
        {
            LOG.error(e);
        }

        TableView<AbrufprotokollDetails> tvDetails = new TableView<>(olAbrufprotokollDetails);
        TableColumn<AbrufprotokollDetails, Date> tcZeitpunkt = new TableColumn<>(I18nKey.ABRUFPROTOKOLL_DETAILS_TABELLE_ZEITPUNKT.getMeldung());
        TableColumn<AbrufprotokollDetails, String> tcInformationen = new TableColumn<>(I18nKey.ABRUFPROTOKOLL_DETAILS_TABELLE_INFORMATIONEN.getMeldung());
        tvDetails.getColumns().add(tcZeitpunkt);
        tvDetails.getColumns().add(tcInformationen);

        // Empty cells get no text; otherwise the Date is converted to LocalDateTime and formatted
        // with the shared formatter.
        tcZeitpunkt.setCellFactory(col -> new TableCell<AbrufprotokollDetails, Date>()
        {
            @Override
            protected void updateItem(Date item, boolean empty)
            {
                super.updateItem(item, empty);
                if (empty)
                {
                    setText(null);
                }
                else
                {
                    setText(zeitpunktFormatter.format(DatumZeitHelper.konvertiereDateZuLocalDateTime(item)));
                }
            }
        });

        // Both cell value factories wrap the current value in a fresh property, so the table does
        // not see later changes to the underlying objects.
        tcZeitpunkt.setCellValueFactory(befund ->
        {
            ObjectProperty<Date> property = new SimpleObjectProperty<>();
            property.setValue(befund.getValue().getZeitpunkt());
            return property;
        });

        tcInformationen.setCellValueFactory(protokollDetails ->
        {
            SimpleStringProperty property = new SimpleStringProperty();
            property.setValue(protokollDetails.getValue().getInformationen());
            return property;
        });

        // Fixed initial size of 600 by 400; the application icons are added before the window is
        // shown.
        Stage stage = new Stage();
        stage.setTitle(I18nKey.ABRUFPROTOKOLL_DETAILS_TITEL.getMeldung());
        stage.setScene(new Scene(new BorderPane(tvDetails)));
        Main.fuegeIconsHinzu(stage);

        stage.setWidth(600D);
        stage.setHeight(400D);
        stage.show();
    }

    /**
     * Builds a quoted IN list of the config names visible to the current user, fetches at most
     * ANZAHL_ABRUFE_MAX + 1 rows newest first, trims the extra row, sets the count label,
     * configures every column and sets the items last.
     */
    private void ladeAbrufprotokoll()
    {
        final StringBuilder configListeBuilder = new StringBuilder();

        // Der leere Eintrag sorgt dafuer, dass die IN-Liste der Query nie leer ist.
        configListeBuilder.append("''");
        // Example: configs named A and !B give the list '','A','B'. The builder already holds ''
        // before the loop, so a comma is written before every name.
        for (Config config : Datastore.getInstance().getAllConfigs(Datastore.getInstance().getUser()))
        {
            if (configListeBuilder.length() > 0)
            {
                configListeBuilder.append(',');
            }
            String configName = config.getConfigname();
            // A leading exclamation mark is not part of the name stored with the fetches, so it is
            // dropped before quoting; !B becomes B.
            if (CommonHelpers.beginntMit('!', configName))
            {
                configName = configName.substring(1);
            }
            // Hochkommata im Namen fuer das SQL-Literal verdoppeln
            configListeBuilder.append('\'').append(configName == null ? null : configName.replace("'", "''")).append('\'');
        }

        if (configListeBuilder.toString().isEmpty())
        {
            // Wenn es keine Configs gibt, so gibt es auch keine Abrufe.
            tvAbrufprotokoll.setItems(FXCollections.observableArrayList());
            return;
        }

        // Ein Abruf mehr als angezeigt wird geholt, um zu erkennen, ob es weitere gibt.
        String sql = "SELECT * FROM abrufe WHERE CONFIGNAME IN (" + configListeBuilder.toString() + ") ORDER BY ZEITPUNKT DESC OFFSET 0 ROWS FETCH NEXT " + (ANZAHL_ABRUFE_MAX + 1)
                + " ROWS ONLY";

        // The full query text is logged only in develop mode.
        if (Features.isDevelop())
        {
            LOG.info(sql);
        }

        // Stays false when the query fails, so after an error the label shows a count of zero and
        // the table is empty.
        boolean naechsteSeiteVorhanden = false;

        ObservableList<Abrufprotokoll> ergebnisliste = FXCollections.observableArrayList();
        try (final ResultSet rs = Datastore.fuehreQueryAus(Datastore.getILabDBConnection(), sql))
        {
            List<Abrufprotokoll> abrufprotokolle = Abrufprotokoll.vonResultSetAlsListe(rs);
            // Example: 1001 rows come back, the last one, which is the oldest under the descending
            // order, is dropped and the label reports more than 1000. With exactly 1000 rows, the
            // label shows the count 1000.
            if (abrufprotokolle.size() > ANZAHL_ABRUFE_MAX)
            {
                naechsteSeiteVorhanden = true;
                abrufprotokolle.remove(abrufprotokolle.size() - 1);
            }
            ergebnisliste.addAll(abrufprotokolle);
        }
        catch (SQLException e)
        {
            LOG.error(e);
        }

        if (naechsteSeiteVorhanden)
        {
            lblAnzahlAbrufe.setText(I18nKey.ABRUFPROTOKOLL_LABEL_ANZAHLABRUFE_MEHR.getMeldung(ANZAHL_ABRUFE_MAX));
        }
        else
        {
            lblAnzahlAbrufe.setText(I18nKey.ABRUFPROTOKOLL_LABEL_ANZAHLABRUFE.getMeldung(ergebnisliste.size()));
        }

        // The remark column fills the remaining width: the table width minus the six other columns
        // and a further 16 pixels. It is bound, so it follows resizes of the table and of the
        // other columns.
        tcBemerkung.prefWidthProperty().bind(
                tvAbrufprotokoll.widthProperty().subtract(tcConfigName.widthProperty()).subtract(tcBenutzer.widthProperty())
                        .subtract(tcAnzahlBefunde.widthProperty()).subtract(tcAnzahlDateien.widthProperty()).subtract(tcStatus.widthProperty())
                        .subtract(tcZeitpunkt.widthProperty()).subtract(16));

        // Counts and status are turned into text with String.valueOf, so these columns hold
        // Strings and not numbers.
        tcAnzahlBefunde.setCellValueFactory(abrufprotokoll ->
        {
            SimpleStringProperty property = new SimpleStringProperty();
            property.setValue(String.valueOf(abrufprotokoll.getValue().getAnzahlBefunde()));
            return property;
        });

        tcAnzahlDateien.setCellValueFactory(abrufprotokoll ->
        {
            SimpleStringProperty property = new SimpleStringProperty();
            property.setValue(String.valueOf(abrufprotokoll.getValue().getAnzahlDateien()));
            return property;
        });

        tcBenutzer.setCellValueFactory(befund ->
        {
            SimpleStringProperty property = new SimpleStringProperty();
            property.setValue(befund.getValue().getBenutzer());
            return property;
        });

        tcConfigName.setCellValueFactory(befund ->
        {
            SimpleStringProperty property = new SimpleStringProperty();
            property.setValue(befund.getValue().getConfigname());
            return property;
        });

        tcStatus.setCellValueFactory(abrufprotokoll ->
        {
            SimpleStringProperty property = new SimpleStringProperty();
            property.setValue(String.valueOf(abrufprotokoll.getValue().getStatus()));
            return property;
        });

        // An imported fetch always gets the import remark whatever its type. Otherwise ERNEUT,
        // AUSWAHL, NACHFORDERUNG and VALIDIERUNG each get their own text, and any other type keeps
        // an empty remark.
        tcBemerkung.setCellValueFactory(abrufprotokoll ->
        {
            SimpleStringProperty property = new SimpleStringProperty();
            String bemerkung = "";

            if (abrufprotokoll.getValue().isImportiert())
            {
                bemerkung = I18nKey.ABRUFPROTOKOLL_BEMERKUNG_IMPORTIERT.getMeldung();
            }
            else
            {
                switch (abrufprotokoll.getValue().getTyp())
                {
                case ERNEUT:
                    bemerkung = I18nKey.ABRUFPROTOKOLL_BEMERKUNG_ERNEUT_ABGEHOLT.getMeldung();
                    break;
                case AUSWAHL:
                    bemerkung = I18nKey.ABRUFPROTOKOLL_BEMERKUNG_AUSWAHL_ABGEHOLT.getMeldung();
                    break;
                case NACHFORDERUNG:
                    bemerkung = I18nKey.ABRUFPROTOKOLL_BEMERKUNG_NACHFORDERUNG.getMeldung();
                    break;
                case VALIDIERUNG:
                    bemerkung = I18nKey.ABRUFPROTOKOLL_BEMERKUNG_VALIDIERUNG.getMeldung();
                    break;
                default:
                    break;
                }
            }
            property.setValue(bemerkung);
            return property;
        });

        // Same rendering as in the details window: empty cells are cleared, others are formatted
        // with the shared formatter.
        tcZeitpunkt.setCellFactory(col -> new TableCell<Abrufprotokoll, Date>()
        {
            @Override
            protected void updateItem(Date item, boolean empty)
            {
                super.updateItem(item, empty);
                if (empty)
                {
                    setText(null);
                }
                else
                {
                    setText(zeitpunktFormatter.format(DatumZeitHelper.konvertiereDateZuLocalDateTime(item)));
                }
            }
        });

        // Hands the raw Date to the cell factory above, which does the formatting.
        tcZeitpunkt.setCellValueFactory(befund ->
        {
            ObjectProperty<Date> property = new SimpleObjectProperty<>();
            property.setValue(befund.getValue().getZeitpunkt());
            return property;
        });

        // Besides showing the config name, this cell sets or clears the temporaer style class on
        // the whole row, so the highlight follows the row's current item.
        tcConfigName.setCellFactory(new Callback<TableColumn<Abrufprotokoll, String>, TableCell<Abrufprotokoll, String>>()
        {
            @Override
            public TableCell<Abrufprotokoll, String> call(TableColumn<Abrufprotokoll, String> param)
            {
                return new TableCell<Abrufprotokoll, String>()
                {
                    @Override
                    public void updateItem(String item, boolean empty)
                    {
                        super.updateItem(item, empty);

                        setText(empty ? null : getString());
                        setGraphic(null);

                        Abrufprotokoll abrufprotokoll = getTableRow() == null ? null : getTableRow().getItem();

                        // Rows are reused, so the class is removed on every update first. Without
                        // this step, a row that moves from a temporary fetch to a normal one would
                        // stay highlighted, and classes could pile up.
                        removeCustomStyle("temporaer");

                        if (abrufprotokoll != null)
                        {
                            // Temporaere und zu loeschende Abrufe werden hervorgehoben.
                            if (abrufprotokoll.isTemporaer() || abrufprotokoll.isLoeschen())
                            {
                                setCustomStyle("temporaer");
                            }
                        }
                    }

                    /**
                     * Style der Zeile setzen
                     *
                     * @param sStyle
                     */
                    private void setCustomStyle(String sStyle)
                    {
                        // Adds the class to the row, not to the cell; because removal always runs
                        // first, the row holds at most one copy.
                        getTableRow().getStyleClass().add(sStyle);
                    }

                    /**
                     * Style der Zeile entfernen
                     *
                     * @param sStyle
                     */
                    private void removeCustomStyle(String sStyle)
                    {
                        // Only removes the class when it is present. A failure during removal is
                        // logged at debug level, with the stack trace only when the debug feature
                        // is on.
                        if (getTableRow().getStyleClass().contains(sStyle))
                        {
                            try
                            {
                                getTableRow().getStyleClass().remove(sStyle);
                            }
                            catch (Exception e)
                            {
                                if (Features.isDebug())
                                {
                                    LOG.debug(e, e);
                                }
                                else
                                {
                                    LOG.debug(e);
                                }
                            }
                        }
                    }
                    
                    /**
                     * Liefert Text der Zelle ohne null-Werte zurück.
                     *
                     * @return Der Text oder ein leerer String
                     */
                    private String getString()
                    {
                      // A null name is shown as an empty cell instead of the text null.
                      return getItem() == null ? "" : getItem();
                    }
                };
            }
        });

        // The items are set only after all columns are configured, and the list stays empty when
        // the query failed.
        tvAbrufprotokoll.setItems(ergebnisliste);
    }

    /**
     * This screen ignores the stage, the screens controller and screen changes; all its work
     * happens in initialize().
     */
    @Override
    public void setStage(Stage stage)
    {
    }

    @Override
    public void setScreensController(ScreensController screenParent)
    {
    }

    @Override
    public void onScreenSet()
    {
    }

    @Override
    public void onScreenLeft()
    {
    }

}
