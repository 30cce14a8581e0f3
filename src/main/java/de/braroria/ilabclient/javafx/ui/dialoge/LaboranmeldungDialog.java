package de.braroria.ilabclient.javafx.ui.dialoge;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.util.Optional;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.stage.Modality;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.util.Pair;

/**
 * Dialog zur Laboranmeldung mit Validierung der Eingabe
 */
public class LaboranmeldungDialog extends javafx.scene.control.Dialog<Pair<String, String>> {

    /**
     * Dialog zur Laboranmeldung mit Validierung der Eingabe
     *
     * @param headerText           Header
     * @param anmeldename          evtl. schon bekannter Anmeldename
     * @param kennwort             evtl. schon bekanntes Kennwort
     * @param benutzerFest         ob der übergebene Benutzer nicht änderbar sein soll.
     * @param nurKennwort          ob nur das Kennwort anzugeben ist
     * @param owner owner-Fenster (oder <code>null</code>)
     */
    public LaboranmeldungDialog(String headerText, String anmeldename, String kennwort, boolean benutzerFest, boolean nurKennwort, Window owner) {
        // With a fixed user or password-only entry, the user name is not required for enabling the
        // login button.
        boolean benutzervalidierungIgnorieren = benutzerFest || nurKennwort;
        initStyle(StageStyle.UTILITY);
        initModality(Modality.WINDOW_MODAL);
        if (null != owner && owner.isShowing()) {
            initOwner(owner);
        }

        // Create the custom dialog.
        setTitle(I18nKey.LABORANMELDUNG_TITEL.getMeldung());
        setHeaderText(headerText);

        // Set the button types.
        ButtonType btLogin = new ButtonType(I18nKey.LABORANMELDUNG_BUTTON_ANMELDEN.getMeldung(), ButtonBar.ButtonData.OK_DONE);
        getDialogPane().getButtonTypes().addAll(btLogin, ButtonType.CANCEL);

        // Anmelden button disable/enable
        Node loginButton = getDialogPane().lookupButton(btLogin);
        // Starts enabled only if the passed-in values already satisfy the validation; afterwards
        // text changes trigger listeners that update it.
        loginButton.setDisable(CommonHelpers.istNullOderWhitespace(kennwort) || (!benutzervalidierungIgnorieren && CommonHelpers.istNullOderWhitespace(anmeldename)));

        // Create the username and password labels and fields.
        GridPane grid = new GridPane();
        grid.setHgap(10);
        grid.setVgap(10);
        grid.setPadding(new Insets(20, 150, 10, 10));

        //Nutzer
        TextField tfAnmeldename;
        TextField tfKennwort;
        int zeile = 0;
        // Both fields are always created, so the listeners and the result converter can read the
        // name field even when it is not shown.
        tfAnmeldename = new TextField();
        tfKennwort = new PasswordField();
        // Benutzerfeld nur anzeigen, wenn nicht nur das Kennwort abgefragt wird.
        if (!nurKennwort) {
            String textBenutzer = I18nKey.LABORANMELDUNG_BENUTZER.getMeldung();
            tfAnmeldename.setPromptText(textBenutzer);
            tfAnmeldename.setText(anmeldename);
            tfAnmeldename.setEditable(!benutzerFest);
            // A fixed user is shown but disabled, so its text stays as passed in.
            tfAnmeldename.setDisable(benutzerFest);

            tfAnmeldename.textProperty().addListener((observable, oldValue, newValue) -> {
                // The name listener always requires both fields to hold non-whitespace text,
                // independent of benutzervalidierungIgnorieren.
                loginButton.setDisable(CommonHelpers.istNullOderWhitespace(newValue) || CommonHelpers.istNullOderWhitespace(tfKennwort.getText()));
            });

            grid.add(new Label(textBenutzer + ":"), 0, zeile);
            grid.add(tfAnmeldename, 1, zeile);
            zeile++;
        }

        //Kennwort
        String textKennwort = I18nKey.LABORANMELDUNG_KENNWORT.getMeldung();
        tfKennwort.setPromptText(textKennwort);
        // Setting the text here already triggers no listener, since the listener is added
        // afterwards.
        tfKennwort.setText(kennwort);
        
        tfKennwort.textProperty().addListener((observable, oldValue, newValue) -> {
            loginButton.setDisable(CommonHelpers.istNullOderWhitespace(newValue) || (!benutzervalidierungIgnorieren && CommonHelpers.istNullOderWhitespace(tfAnmeldename.getText())));
        });

        grid.add(new Label(textKennwort + ":"), 0, zeile);
        grid.add(tfKennwort, 1, zeile);

        getDialogPane().setContent(grid);

        // Fokus
        if ((tfAnmeldename.getText() == null || tfAnmeldename.getText().isEmpty()) && (!benutzerFest && !nurKennwort)) {
            tfAnmeldename.requestFocus();
        } else {
            tfKennwort.requestFocus();
        }
        
        // Ergebniskonverter
        setResultConverter(dialogButton -> {
            if (btLogin.equals(dialogButton)) {
                //Laborantenanmeldung
                return new Pair<>(tfAnmeldename.getText(), tfKennwort.getText());
            }
            return null;
        });

        // The constructor blocks until the dialog closes; a cancel leaves the result converter's
        // null as the result.
        Optional<Pair<String, String>> result = showAndWait();

        //Ergebnis setzen
        result.ifPresent(usernamePassword -> setResult(usernamePassword));
    }
}
