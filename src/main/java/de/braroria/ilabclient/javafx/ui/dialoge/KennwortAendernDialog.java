/*
 * Builds and shows a modal dialog for changing a password, validates the input live and yields the
 * old and new password as char arrays. The constructor lays out the fields and attaches one shared
 * listener to all three fields. That listener rewrites the red message labels, enables or disables
 * OK and resizes the window. The constructor then blocks in showAndWait and stores the result. For
 * the local user, the old password is checked through pruefeBisherigesKennwort once up front with
 * "*" and again in an OK event filter, which keeps the dialog open when the check fails.
 */
package de.braroria.ilabclient.javafx.ui.dialoge;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;

import java.util.List;
import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.StageStyle;
import javafx.stage.Window;

/**
 * Dialog zum Ändern des Kennworts
 */
public class KennwortAendernDialog extends javafx.scene.control.Dialog<KennwortAendernDialogRueckgabe> {

    /**
     * Size difference between the stage and its dialog pane. NaN means not yet measured; the
     * listener measures it once and then uses it to resize the window whenever the messages change
     * the pane's size.
     */
    private double dialogHeightDiff = Double.NaN;
    private double dialogWidthDiff = Double.NaN;

    /**
     *
     * @param titel             Titel des Dialogs
     * @param komplex           Ob das Passwort der Richtlinie entsprechen muss
     * @param obligatorisch     Ob die Eingabe, (wenn <code>komplex</code> {@code false} ist), eines
     *                          Passworts Pflicht ist
     * @param fuerLokalenBenutzer Ob das bisherige Kennwort gegen den lokalen Benutzer geprüft wird
     * @param owner owner Fenster (oder <code>null</code>)
     */
    public KennwortAendernDialog(String titel, boolean komplex, boolean obligatorisch, boolean fuerLokalenBenutzer, Window owner) {
        initStyle(StageStyle.UTILITY);
        initModality(Modality.WINDOW_MODAL);
        if (null != owner && owner.isShowing()) {
            initOwner(owner);
        }

        // True only when the login check accepts "*" as the current password. In that case the
        // old-password row is left out of the grid, the field is prefilled with "*", and the
        // header text and initial focus change.
        boolean lokalerBenutzerMitLeeremPasswort = fuerLokalenBenutzer && pruefeBisherigesKennwort("*");
        setTitle(titel);
        I18nKey aufforderung = lokalerBenutzerMitLeeremPasswort ? I18nKey.KENNWORT_AENDERN_AUFFORDERUNG_OHNE_BISHERIGES : I18nKey.KENNWORT_AENDERN_AUFFORDERUNG;
        setHeaderText(aufforderung.getMeldung());

        getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

        GridPane grid = new GridPane();
        grid.setHgap(10);
        grid.setVgap(10);
        grid.setPadding(new Insets(14, 14, 14, 14));

        PasswordField pfBisherigesKennwort = new PasswordField();
        pfBisherigesKennwort.setPromptText(I18nKey.KENNWORT_AENDERN_BISHERIGES_KENNWORT.getMeldung());
        GridPane.setHgrow(pfBisherigesKennwort, Priority.ALWAYS);

        if (lokalerBenutzerMitLeeremPasswort) {
            // The prefill lets the listener's empty-old-password check pass even though the field
            // is never shown, and the result then carries "*" as the old password.
            pfBisherigesKennwort.setText("*");
        }

        Label lblMeldungenBisherigesKennwort = new Label();
        lblMeldungenBisherigesKennwort.setTextFill(Color.RED);
        lblMeldungenBisherigesKennwort.setWrapText(true);
        GridPane.setHgrow(lblMeldungenBisherigesKennwort, Priority.ALWAYS);
        GridPane.setColumnSpan(lblMeldungenBisherigesKennwort, Integer.MAX_VALUE);

        PasswordField pfNeuesKennwort = new PasswordField();
        pfNeuesKennwort.setPromptText(I18nKey.KENNWORT_AENDERN_NEUES_KENNWORT.getMeldung());
        PasswordField pfKennwortWiederholung = new PasswordField();
        pfKennwortWiederholung.setPromptText(I18nKey.KENNWORT_AENDERN_WIEDERHOLUNG.getMeldung());

        List<RowConstraints> rowConstraints = grid.getRowConstraints();
        // Starts at -1 so that each pre-increment yields the row index. With the old-password
        // block the rows are: 0 old password, 1 its message, 2 empty spacer, 3 new, 4 repeat, 5
        // messages. Without it they are: 0 new, 1 repeat, 2 messages.
        int zeile = -1;
        if (!lokalerBenutzerMitLeeremPasswort) {
            grid.add(new Label(I18nKey.KENNWORT_AENDERN_BISHERIGES_KENNWORT.getMeldung() + ":"), 0, ++zeile);
            grid.add(pfBisherigesKennwort, 1, zeile);
            rowConstraints.add(new RowConstraints());
            grid.add(lblMeldungenBisherigesKennwort, 0, ++zeile);
            // -1 is Region.USE_COMPUTED_SIZE, so this row takes the message label's computed
            // height and collapses when the label is unmanaged.
            rowConstraints.add(new RowConstraints(-1));
            zeile++;
            // A fixed 3-pixel row with no node, used only as spacing before the new-password row.
            rowConstraints.add(new RowConstraints(3));
        }
        grid.add(new Label(I18nKey.KENNWORT_AENDERN_NEUES_KENNWORT.getMeldung() + ":"), 0, ++zeile);
        grid.add(pfNeuesKennwort, 1, zeile);
        GridPane.setHgrow(pfNeuesKennwort, Priority.ALWAYS);
        grid.add(new Label(I18nKey.KENNWORT_AENDERN_WIEDERHOLUNG.getMeldung() + ":"), 0, ++zeile);
        grid.add(pfKennwortWiederholung, 1, zeile);
        GridPane.setHgrow(pfKennwortWiederholung, Priority.ALWAYS);

        Label lblMeldungen = new Label();
        lblMeldungen.setTextFill(Color.RED);
        GridPane.setHgrow(lblMeldungen, Priority.ALWAYS);
        lblMeldungen.setWrapText(true);
        GridPane.setColumnSpan(lblMeldungen, Integer.MAX_VALUE);
        grid.add(lblMeldungen, 0, ++zeile);

        // OK stays disabled until the listener finds every input valid; the listener first runs
        // only after the dialog is shown.
        Node loginButton = getDialogPane().lookupButton(ButtonType.OK);
        loginButton.setDisable(true);

        ChangeListener<String> cl = (observable, oldValue, newValue) -> {

            // The first call comes from onShown, so both the stage and the pane already have real
            // sizes here.
            if (Double.isNaN(dialogHeightDiff)) {
                dialogHeightDiff = getHeight() - getDialogPane().getHeight();
            }
            if (Double.isNaN(dialogWidthDiff)) {
                dialogWidthDiff = getWidth() - getDialogPane().getWidth();
            }

            boolean ok = true;
            String meldungBisherigesKennwort = "";
            // This check also runs when the old-password row is hidden; the prefilled "*"
            // satisfies it.
            if (pfBisherigesKennwort.getText().isEmpty()) {
                meldungBisherigesKennwort = I18nKey.KENNWORT_AENDERN_MELDUNG_BISHERIGES_KENNWORT.getMeldung();
                ok = false;
            }
            lblMeldungenBisherigesKennwort.setText(meldungBisherigesKennwort);
            lblMeldungenBisherigesKennwort.setManaged(!meldungBisherigesKennwort.isEmpty()); // Label nimmt nur mit Meldung Platz im Layout ein

            StringBuilder meldungenBuilder = new StringBuilder();
            String neuesKennwort = pfNeuesKennwort.getText();
            // An empty new password always blocks OK. If komplex is true and obligatorisch is
            // false, no message is added here, only whatever the complexity check reports.
            if (neuesKennwort.isEmpty()) {
                if (obligatorisch) {
                    meldungenBuilder.append(I18nKey.KENNWORT_AENDERN_MELDUNG_NICHT_LEER.getMeldung()).append('\n');
                } else if (!komplex) {
                    meldungenBuilder.append(I18nKey.KENNWORT_AENDERN_MELDUNG_LEER.getMeldung()).append('\n');
                }
                ok = false;
            }
            if (neuesKennwort.contains(" ")) {
                meldungenBuilder.append(I18nKey.KENNWORT_AENDERN_MELDUNG_LEERZEICHEN.getMeldung()).append('\n');
                ok = false;
            }
            if (!neuesKennwort.equals(pfKennwortWiederholung.getText())) {
                meldungenBuilder.append(I18nKey.KENNWORT_AENDERN_MELDUNG_WIEDERHOLUNG.getMeldung()).append('\n');
                ok = false;
            }
            // The complexity messages are always appended, but the complexity result is used only
            // when all earlier checks passed, so it can never re-enable OK after an earlier
            // failure.
            if (komplex) {
                Helpers.Ergebnis ergebnis = Helpers.pruefeObKennwortKomplex(neuesKennwort);
                meldungenBuilder.append(ergebnis.getMeldungen());
                if (ok) {
                    ok = ergebnis.isOK();
                }
            }
            lblMeldungen.setText(meldungenBuilder.toString());

            loginButton.setDisable(!ok);
            // The pane is autosized to its new content and the stage is set to the pane size plus
            // the stored differences, so the window grows or shrinks with the wrapped messages.
            getDialogPane().autosize();
            setHeight(getDialogPane().getHeight() + dialogHeightDiff);
            setWidth(getDialogPane().getWidth() + dialogWidthDiff);
        };
        pfBisherigesKennwort.textProperty().addListener(cl);
        pfKennwortWiederholung.textProperty().addListener(cl);
        pfNeuesKennwort.textProperty().addListener(cl);

        getDialogPane().setContent(grid);
        // Runs the listener once after showing, deferred with runLater so that the sizes are laid
        // out. The null arguments are harmless because the listener ignores them.
        setOnShown(event -> Platform.runLater(() -> cl.changed(null, null, null)));

        // Fokus
        if (lokalerBenutzerMitLeeremPasswort) {
            Platform.runLater(pfNeuesKennwort::requestFocus);
        } else {
            Platform.runLater(pfBisherigesKennwort::requestFocus);
        }
        
        final Button okButton = (Button) getDialogPane().lookupButton(ButtonType.OK);
        // The filter runs before the dialog handles OK. Consuming the event keeps the dialog open
        // after a failed local check, so the user can retry. Focus goes back to the old-password
        // field only when that field is visible.
        okButton.addEventFilter(ActionEvent.ACTION, event -> {
            if (fuerLokalenBenutzer && !pruefeBisherigesKennwort(pfBisherigesKennwort.getText())) {
                Dialog.zeigeMeldung(Dialog.FEHLER, I18nKey.KENNWORT_AENDERN_FEHLER_LOKALES_KENNWORT_STIMMT_NICHT_UEBEREIN.getMeldung(), null, okButton.getScene().getWindow());
                if (!lokalerBenutzerMitLeeremPasswort) {
                    pfBisherigesKennwort.requestFocus();
                }
                event.consume();
            }
        });

        // Ergebniskonverter
        setResultConverter(dialogButton -> {
            if (dialogButton.equals(ButtonType.OK)) {
                // New arrays are created from the field texts; the caller can clear them later
                // with entferneKennwoerter.
                return new KennwortAendernDialogRueckgabe(pfBisherigesKennwort.getText().toCharArray(), pfNeuesKennwort.getText().toCharArray());
            }
            return null;
        });

        // The constructor does not return until the dialog closes, and showAndWait requires the
        // JavaFX application thread. The stored result is then available from getResult.
        Optional<KennwortAendernDialogRueckgabe> result = showAndWait();

        //Ergebnis setzen
        result.ifPresent(this::setResult);
    }

    /**
     * The user name falls back to "" when there is no user or no name. The method returns the
     * login check's verdict for that name and the given password.
     */
    private boolean pruefeBisherigesKennwort(String bisherigesKennwort) {
        User user = Datastore.getInstance().getUser();
        String benutzername = "";
        if (null != user && null != user.getBenutzer()) {
            benutzername = user.getBenutzer();
        }
        return IlabClient.getInstance().pruefeBenutzeranmeldung(benutzername, bisherigesKennwort);
    }

}
