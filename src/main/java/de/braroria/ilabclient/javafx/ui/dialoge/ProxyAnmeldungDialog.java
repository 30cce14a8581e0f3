package de.braroria.ilabclient.javafx.ui.dialoge;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.util.Optional;

import javafx.geometry.Insets;
import javafx.scene.Node;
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
 * UI-Komponente für den Dialog zum Eintragen von Anmeldedaten für einen Proxy
 * zur automatischen Anmeldung.
 */
public class ProxyAnmeldungDialog extends javafx.scene.control.Dialog<Pair<String, String>> {

    /**
     * Erzeugt einen Dialog zum Eingegeben von Proxy-Anmeldedaten.
     * 
     * @param titel
     *            Der Titel des Anmeldedialoges.
     * @param benutzer
     *            Der bisher eingetragene Benutzername.
     * @param passwort
     *            Das bisher eingetragene Passwort.
     * @param owner
     *            Ein Fenster unter dem der Dialog angezeigt werden soll. Wird null
     *            angegeben oder ist das Fenster nicht sichtbar, wird kein Fenster
     *            verwendet.
     */
    public ProxyAnmeldungDialog(String titel, String benutzer, String passwort, Window owner) {
        super();

        initStyle(StageStyle.UTILITY);
        initModality(Modality.WINDOW_MODAL);
        // A hidden owner is ignored, so the dialog is then shown without an owner window.
        if (null != owner && owner.isShowing()) {
            initOwner(owner);
        }

        setTitle(titel);

        getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

        GridPane grid = new GridPane();
        grid.setHgap(10);
        grid.setVgap(10);
        grid.setPadding(new Insets(20, 150, 10, 10));

        TextField tfBenutzer = new TextField();
        tfBenutzer.setPromptText(I18nKey.PROXYANMELDUNG_BENUTZER.getMeldung());
        tfBenutzer.setText(benutzer);
        TextField tfKennwort = new PasswordField();
        tfKennwort.setPromptText(I18nKey.PROXYANMELDUNG_PASSWORT.getMeldung());
        tfKennwort.setText(passwort);

        grid.add(new Label(I18nKey.PROXYANMELDUNG_BENUTZER.getMeldung() + ":"), 0, 0);
        grid.add(tfBenutzer, 1, 0);
        grid.add(new Label(I18nKey.PROXYANMELDUNG_PASSWORT.getMeldung() + ":"), 0, 1);
        grid.add(tfKennwort, 1, 1);

        Node loginButton = getDialogPane().lookupButton(ButtonType.OK);
        // OK starts disabled even when both fields are prefilled. The listeners are added after
        // setText, so only a later edit can enable it.
        loginButton.setDisable(true);

        tfBenutzer.textProperty().addListener((observable, oldValue, newValue) -> {
            // Whitespace-only input counts as empty, so OK stays disabled until both fields hold
            // visible text.
            loginButton.setDisable(CommonHelpers.istNullOderWhitespace(newValue)
                    || CommonHelpers.istNullOderWhitespace(tfKennwort.getText()));
        });
        tfKennwort.textProperty().addListener((observable, oldValue, newValue) -> {
            loginButton.setDisable(CommonHelpers.istNullOderWhitespace(newValue)
                    || CommonHelpers.istNullOderWhitespace(tfBenutzer.getText()));
        });

        getDialogPane().setContent(grid);

        if (tfBenutzer.getText().isEmpty()) {
            tfBenutzer.requestFocus();
        } else {
            tfKennwort.requestFocus();
        }

        // Any button other than OK yields null, and wurdeAbgebrochen() reads that null as a
        // cancel.
        setResultConverter(dialogButton -> {
            if (dialogButton.equals(ButtonType.OK)) {
                return new Pair<>(tfBenutzer.getText(), tfKennwort.getText());
            }
            return null;
        });

        // showAndWait() runs inside the constructor, so construction blocks until the user closes
        // the dialog. The getters below are only meaningful once the constructor has returned.
        Optional<Pair<String, String>> result = showAndWait();

        result.ifPresent(usernamePassword -> {
            setResult(usernamePassword);
        });
    }

    /**
     * @return {@code true} wenn der Dialog abgebrochen wurde, sonst {@code false}.
     */
    public boolean wurdeAbgebrochen() {
        // Callers must check this before getBenutzername() or getPasswort(). Both call getResult()
        // directly and fail on a null result.
        return getResult() == null;
    }

    /**
     * @return Der angegebene Benutzername.
     */
    public String getBenutzername() {
        return getResult().getKey();
    }

    /**
     * @return Das angegebene Passwort.
     */
    public String getPasswort() {
        return getResult().getValue();
    }
}
