/*
 * Shows one Befund's validation status in a modal dialog and, for an unvalidated Befund, offers to
 * validate it. The constructor reads status, actor and timestamp from the Befund's ILabInfo, turns
 * known status values into localized text, and converts the timestamp to the local zone. For an
 * unvalidated Befund only the status row is shown, and the Validieren button is added only if the
 * logged-in user also passes ValidierungDialog's right check. The constructor blocks until the
 * dialog closes, and the Boolean result reports whether Validieren was chosen.
 */
package de.braroria.ilabclient.javafx.ui.dialoge;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.ILabInfo;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.ui.BenutzerverwaltungController;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientschnittstelle.validierung.ClientschnittstelleValidierungStatus;

import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.stage.Modality;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Dialog, in dem der Anwender Informationen über den Validierungsstatus des Berichtes und - falls
 * vorhanden - Informationen zum Validierer darstellt werden.
 */
public class ValidierungsstatusDialog extends javafx.scene.control.Dialog<Boolean> {

    /**
     * Logger dieser Komponente.
     */
    private static final Logger LOG = LogManager.getLogger();

    /**
     * Standard-Konstruktor, über den der Dialog initialisiert wird.
     *
     * @param befund Befund, dessen Validierungsstatus dargestellt werden soll.
     * @param owner  Optionales Fenster, von welchem der Dialog gestartet wurde.
     */
    public ValidierungsstatusDialog(final Befund befund, Window owner) {
        super();

        initStyle(StageStyle.UTILITY);
        initModality(Modality.WINDOW_MODAL);
        if (null != owner && owner.isShowing()) {
            initOwner(owner);
        }

        // Validierungsinformationen auslesen oder auf Defaults setzen.
        String status = "";
        // Empty strings are the defaults, so a null Befund or missing ILabInfo shows empty labels
        // and leaves the dialog usable.
        String aktor = "";
        String zeitstempel = "";
        boolean unvalidiert = false;
        if (null != befund) {
            final ILabInfo ilabInfo = befund.getILabInfo();
            if (null != ilabInfo) {
                // Null values from ILabInfo become empty strings, so the comparisons and isEmpty
                // calls below never see null.
                status = CommonHelpers.defaultwertWennNull(ilabInfo.getValidierungStatus(), "");
                aktor = CommonHelpers.defaultwertWennNull(ilabInfo.getValidierungAktor(), "");
                zeitstempel = CommonHelpers.defaultwertWennNull(ilabInfo.getValidierungZeitstempel(), "");
            }
        }

        // angezeigten Text an den Status anpassen
        if (ClientschnittstelleValidierungStatus.VALIDIERT.name().equals(status)) {
            // Only the exact enum names are recognised; any other status text stays as raw text
            // and, with unvalidiert still false, the actor and timestamp rows are shown for it.
            status = I18nKey.VALIDIERUNG_STATUS_VALIDIERT.getMeldung();
        } else if (ClientschnittstelleValidierungStatus.UNVALIDIERT.name().equals(status)) {
            status = I18nKey.VALIDIERUNG_STATUS_UNVALIDIERT.getMeldung();
            // This flag both hides the actor and timestamp rows and is the first condition for
            // offering the Validieren button.
            unvalidiert = true;
        }
        if (!zeitstempel.isEmpty()) {
            try {
                String format = I18nKey.FORMAT_DATUM_ZEIT.getMeldung();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
                // The stored value must be an ISO-8601 date-time with offset; it is moved to the
                // same instant in the system zone before being formatted with the localized
                // pattern.
                OffsetDateTime odt = OffsetDateTime.parse(zeitstempel);
                ZonedDateTime zdt = odt.atZoneSameInstant(ZoneId.systemDefault());
                zeitstempel = zdt.format(formatter);
            } catch (final Exception e) {
                // On any parse or format failure the timestamp keeps its raw stored text, and the
                // error is logged only in develop mode.
                if (Features.isDevelop()) {
                    LOG.warn(e, e);
                }
            }
        }

        // Konfiguriere Dialog
        setTitle(I18nKey.VALIDIERUNGSSTATUS_DIALOG_TITEL.getMeldung());
        // Inhalte anzeigen (je nach Status mehr oder weniger Information)
        final GridPane gp = new GridPane();
        gp.setHgap(7.0);
        gp.setVgap(7.0);
        // Row counter: an unvalidated Befund fills only row 0; any other status fills rows 0 to 2
        // (status, actor, timestamp).
        int zeile = 0;
        gp.add(new Label(I18nKey.VALIDIERUNGSSTATUS_DIALOG_LABEL_STATUS.getMeldung()), 0, zeile);
        gp.add(new Label(status), 1, zeile);
        if (!unvalidiert) {
            ++zeile;
            gp.add(new Label(I18nKey.VALIDIERUNGSSTATUS_DIALOG_LABEL_AKTOR.getMeldung()), 0, zeile);
            gp.add(new Label(aktor), 1, zeile);
            ++zeile;
            gp.add(new Label(I18nKey.VALIDIERUNGSSTATUS_DIALOG_LABEL_ZEITSTEMPEL.getMeldung()), 0, zeile);
            gp.add(new Label(zeitstempel), 1, zeile);
        }
        final DialogPane dialogPane = getDialogPane();
        dialogPane.setContent(gp);
        // The button type is created even when it is not added, so the result converter below can
        // always compare against it.
        final ButtonType btValidieren = new ButtonType(I18nKey.VALIDIERUNG_DIALOG_BUTTON_VALIDIEREN.getMeldung(), ButtonBar.ButtonData.OK_DONE);
        final User user = Datastore.getInstance().getUser();
        // Both conditions are needed: an unvalidated Befund and a user who holds the
        // BEFUNDE_ABHOLEN right; otherwise only Close is offered.
        if (unvalidiert && ValidierungDialog.pruefeObValidierungSendenErlaubt(user)) {
            // Button mit Validierungs- und Schließenaktion
            dialogPane.getButtonTypes().addAll(btValidieren, ButtonType.CLOSE);
        } else {
            // Dann nur Schließen-Button
            dialogPane.getButtonTypes().addAll(ButtonType.CLOSE);
        }

        // The result is true only when Validieren was pressed; when that button is not present the
        // result is always false.
        setResultConverter(buttonType -> btValidieren.equals(buttonType));

        // Blocks inside the constructor until the dialog is closed.
        showAndWait();
    }

    /**
     * Prüft, ob der angemeldete Benutzer ({@code user}) noch zusätzlich das Recht hat, die Validierungsinformation abzufragen.
     *
     * @param user angemeldeter Benutzer.
     * @return true: Benutzer darf Validierungsinformation abfragen.
     */
    public static boolean pruefeObValidierungAnsehenErlaubt(final User user) {
        // This right check uses BEFUNDE_ANZEIGEN; it is a separate method from the right check for
        // sending a validation.
        return BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.BEFUNDE_ANZEIGEN);
    }
}
