/*
 * Shows a modal dialog that lists the chosen Befunde and asks the user to confirm their
 * validation; the answer is the dialog's Boolean result. The constructor does all the work: it
 * sets up the window, builds a message and a read-only table from the list, enables the Validieren
 * button only when the list has entries, and then blocks in showAndWait until the dialog closes.
 * The private date helper feeds the birth-date column. The static right check also decides, in
 * ValidierungsstatusDialog, whether a Validieren button is offered.
 */
package de.braroria.ilabclient.javafx.ui.dialoge;

import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.DatumZeitHelper;
import de.braroria.ilabclient.javafx.ui.BenutzerverwaltungController;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;

import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.stage.Modality;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Dialog, in dem der Anwender auf die Validierung der gewählten Befunde {@link Befund} hingewiesen wird.
 */
public class ValidierungDialog extends javafx.scene.control.Dialog<Boolean> {

    /**
     * Logger dieser Komponente.
     */
    private static final Logger LOG = LogManager.getLogger();

    /**
     * Standard-Konstruktor, über den der Dialog initialisiert wird.
     *
     * @param befunde Liste der Befunde, die validiert werden sollen.
     * @param owner   Optionales Fenster, von welchem der Dialog gestartet wurde.
     */
    public ValidierungDialog(final List<Befund> befunde, Window owner) {
        super();

        // Style and modality must be set before the dialog is first shown, because JavaFX rejects
        // these calls afterwards.
        initStyle(StageStyle.UTILITY);
        initModality(Modality.WINDOW_MODAL);
        // The owner is set only for a window that is currently showing; for a null or hidden owner
        // the dialog gets no owner window.
        if (null != owner && owner.isShowing()) {
            initOwner(owner);
        }
        setResizable(true);

        // Konfiguriere Dialog
        final ButtonType btValidieren = new ButtonType(I18nKey.VALIDIERUNG_DIALOG_BUTTON_VALIDIEREN.getMeldung(), ButtonBar.ButtonData.OK_DONE);
        final DialogPane dialogPane = getDialogPane();
        dialogPane.getButtonTypes().addAll(btValidieren, ButtonType.CLOSE);
        // lookupButton only finds the node after the button types are added, so this has to come
        // after the line above.
        final Node btnValidieren = dialogPane.lookupButton(btValidieren);
        // The button starts disabled and is re-enabled further down only when the list holds at
        // least one Befund, so a null or empty list leaves only Close.
        btnValidieren.setDisable(true);

        setTitle(I18nKey.VALIDIERUNG_DIALOG_TITEL.getMeldung());

        final BorderPane bp = new BorderPane();

        // Befunde sind vorhanden => zeige sie an
        if (!CommonHelpers.istNullOderLeer(befunde)) {
            // Meldung anzeigen
            final String statusValidiert = I18nKey.VALIDIERUNG_STATUS_VALIDIERT.getMeldung();
            String meldung;
            // Picks the message text by count: two or more Befunde get the plural text, exactly
            // one gets the singular text; both receive the localized "validiert" status as a
            // parameter.
            if (befunde.size() > 1) {
                meldung = I18nKey.VALIDIERUNG_DIALOG_MELDUNG_MEHRZAHL.getMeldung(statusValidiert);
            } else {
                meldung = I18nKey.VALIDIERUNG_DIALOG_MELDUNG_EINZAHL.getMeldung(statusValidiert);
            }
            final Label lblMeldung = new Label(meldung);
            lblMeldung.setWrapText(true);
            BorderPane.setMargin(lblMeldung, new Insets(7));
            bp.setTop(lblMeldung);

            // Tabelle mit den betroffenen Befunde anzeigen
            final TableView<Befund> tvBerichte = new TableView<>(FXCollections.observableArrayList(befunde));

            // -> Nachname
            final TableColumn<Befund, String> tcNachname = new TableColumn<>(I18nKey.BEFUNDANZEIGE_TABELLE_NACHNAME.getMeldung());
            // Each cell value is wrapped in a new, unbound property, so a Befund changed while the
            // dialog is open does not update its cell.
            tcNachname.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getNachname()));
            tcNachname.setPrefWidth(120);
            tvBerichte.getColumns().add(tcNachname);

            // -> Vorname
            final TableColumn<Befund, String> tcVorname = new TableColumn<>(I18nKey.BEFUNDANZEIGE_TABELLE_VORNAME.getMeldung());
            tcVorname.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getVorname()));
            tcVorname.setPrefWidth(90);
            tvBerichte.getColumns().add(tcVorname);

            // -> Geburtsdatum
            final DateTimeFormatter datumFormatter = DateTimeFormatter.ofPattern(I18nKey.FORMAT_DATUM.getMeldung());
            final TableColumn<Befund, String> tcGeburtsdatum = new TableColumn<>(I18nKey.BEFUNDANZEIGE_TABELLE_GEBURTSDATUM.getMeldung());
            // One formatter built from the localized date pattern is shared by every row; a
            // missing date or one that cannot be converted shows as an empty cell.
            tcGeburtsdatum.setCellValueFactory(cellData -> new SimpleStringProperty(formatiereGeburtsdatum(cellData.getValue().getGeburtsdatum(), datumFormatter)));
            tvBerichte.getColumns().add(tcGeburtsdatum);

            // -> Anforderungsnummer
            final TableColumn<Befund, String> tcAnforderungsId = new TableColumn<>(I18nKey.BEFUNDANZEIGE_TABELLE_ANFORDERUNGSID.getMeldung());
            tcAnforderungsId.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getAnforderungsID()));
            tvBerichte.getColumns().add(tcAnforderungsId);

            // -> Auftragsnummer Labor
            final TableColumn<Befund, String> tcAuftragsnummerLabor = new TableColumn<>(I18nKey.BEFUNDANZEIGE_TABELLE_AUFTRAGSNUMMERLABOR.getMeldung());
            tcAuftragsnummerLabor.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getAuftragsnummerLabor()));
            tvBerichte.getColumns().add(tcAuftragsnummerLabor);

            // Konfiguriere zum Schluss noch die Tabelle
            for (final TableColumn<?, ?> tc : tvBerichte.getColumns()) {
                // Sorting is switched off on every column, so the rows keep the order of the list
                // passed in.
                tc.setSortable(false);
            }

            BorderPane.setMargin(tvBerichte, new Insets(7));
            bp.setCenter(tvBerichte);

            // The list is known to be non-empty here, so validating is allowed.
            btnValidieren.setDisable(false);
        }

        dialogPane.setContent(bp);

        // The result is true only when the Validieren button closed the dialog; Close, or closing
        // the window, gives false.
        setResultConverter(buttonType -> btValidieren.equals(buttonType));

        // Because showAndWait runs inside the constructor, creating the dialog blocks until it is
        // closed, after which getResult holds the answer.
        showAndWait();
    }

    /**
     * Konvertiert das Geburtsdatum in einen String.
     *
     * @param geburtsdatum Geburtsdatum.
     * @param formatter    DateTimeFormatter
     * @return Geburtsdatum als String.
     */
    private String formatiereGeburtsdatum(final Date geburtsdatum, DateTimeFormatter formatter) {
        // Returns an empty string for a missing date so the table cell stays blank.
        if (null == geburtsdatum) {
            return "";
        } else {
            try {
                // Any failure while converting or formatting falls through to the catch, which
                // logs only in develop mode and returns an empty string instead of breaking the
                // table.
                return formatter.format(DatumZeitHelper.konvertiereDateZuLocalDate(geburtsdatum));
            } catch (final Exception e) {
                if (Features.isDevelop()) {
                    LOG.warn(e, e);
                }
                return "";
            }
        }
    }

    /**
     * Prüft, ob der angemeldete Benutzer ({@code user}) das Recht hat, die Validierung zu senden.
     *
     * @param user angemeldeter Benutzer.
     * @return true: Benutzer darf die Validierung senden.
     */
    public static boolean pruefeObValidierungSendenErlaubt(final User user) {
        // The check uses the right to fetch Befunde (BEFUNDE_ABHOLEN); there is no separate right
        // for sending a validation.
        return BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.BEFUNDE_ABHOLEN);
    }
}
