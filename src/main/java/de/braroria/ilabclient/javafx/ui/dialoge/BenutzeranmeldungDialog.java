/*
 * Asks for a user name and password in a modal dialog and keeps the entered pair as the dialog
 * result. The constructor builds the form and wires listeners so that OK is enabled only while the
 * user name holds non-whitespace text. It then blocks in showAndWait, so the dialog has already
 * been answered when construction returns. Callers read wurdeAbgebrochen first and call the name
 * and password getters only when it is false. In confirmation mode the name field is locked and a
 * prompt header is shown.
 */
package de.braroria.ilabclient.javafx.ui.dialoge;

import static de.braroria.ilabcommon.tools.CommonHelpers.istNullOderLeer;
import static de.braroria.ilabcommon.tools.CommonHelpers.istNullOderWhitespace;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;

import java.util.Optional;

import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.stage.Modality;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.util.Pair;

public class BenutzeranmeldungDialog extends Dialog<Pair<String, String>> {

	public BenutzeranmeldungDialog(String anmeldename, String kennwort, boolean fuerBestaetigung, Window owner) {
		initStyle(StageStyle.UTILITY);
		initModality(Modality.WINDOW_MODAL);
		// An owner is attached only when it is non-null and currently showing; otherwise the
		// dialog has no owner window.
		if (owner != null && owner.isShowing()) {
			initOwner(owner);
		}

		I18nKey titel = (fuerBestaetigung ? I18nKey.BENUTZERANMELDUNG_BESTAETIGUNG_TITEL
				: I18nKey.BENUTZERANMELDUNG_TITEL);
		setTitle(titel.getMeldung());
		if (fuerBestaetigung) {
			setHeaderText(I18nKey.BENUTZERANMELDUNG_BESTAETIGUNG_AUFFORDERUNG.getMeldung());
		}

		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

		GridPane grid = new GridPane();
		grid.setHgap(10);
		grid.setVgap(10);
		// A header is set only in confirmation mode, so that case gets 14 pixels of padding and
		// the plain login gets 10.
		int padding = (istNullOderLeer(getHeaderText()) ? 10 : 14);
		grid.setPadding(new Insets(padding));

		final TextField tfBenutzer = new TextField();
		tfBenutzer.setPromptText(I18nKey.BENUTZERANMELDUNG_BENUTZER.getMeldung());
		tfBenutzer.setText(anmeldename);
		tfBenutzer.setDisable(fuerBestaetigung);
		final TextField tfKennwort = new PasswordField();
		tfKennwort.setPromptText(I18nKey.BENUTZERANMELDUNG_KENNWORT.getMeldung());
		tfKennwort.setText(kennwort);

		// Starts at -1 so the two pre-increments place the rows at 0 and 1.
		int zeile = -1;
		grid.add(new Label(I18nKey.BENUTZERANMELDUNG_BENUTZER.getMeldung() + ":"), 0, ++zeile);
		grid.add(tfBenutzer, 1, zeile);
		grid.add(new Label(I18nKey.BENUTZERANMELDUNG_KENNWORT.getMeldung() + ":"), 0, ++zeile);
		grid.add(tfKennwort, 1, zeile);

		Node loginButton = getDialogPane().lookupButton(ButtonType.OK);
		// OK starts disabled even with a prefilled name and is re-evaluated only when either
		// field's text changes.
		loginButton.setDisable(true);
		tfBenutzer.textProperty().addListener((ChangeListener<String>) (observable, oldValue, newValue) -> {
			loginButton.setDisable(istNullOderWhitespace(newValue));
		});
		// Password edits recheck only the user name, so an empty password still allows OK.
		tfKennwort.textProperty().addListener((ChangeListener<String>) (observable, oldValue, newValue) -> {
			loginButton.setDisable(istNullOderWhitespace(tfBenutzer.getText()));
		});

		getDialogPane().setContent(grid);

		if (tfBenutzer.getText().isEmpty() && !fuerBestaetigung) {
			tfBenutzer.requestFocus();
		} else {
			tfKennwort.requestFocus();
		}

		// Cancel or closing the window maps to null, which wurdeAbgebrochen reports as an abort.
		setResultConverter(dialogButton -> {
			if (dialogButton.equals(ButtonType.OK)) {
				return new Pair<>(tfBenutzer.getText(), tfKennwort.getText());
			}
			return null;
		});

		// Blocks until the dialog closes, so the caller receives an already answered dialog.
		Optional<Pair<String, String>> result = showAndWait();
		result.ifPresent(usernamePassword -> {
			setResult(usernamePassword);
		});
	}

	public boolean wurdeAbgebrochen() {
		return getResult() == null;
	}

	public String getBenutzername() {
		// On a cancelled dialog getResult() is null and this throws NullPointerException, as does
		// getKennwort.
		return getResult().getKey();
	}

	public String getKennwort() {
		return getResult().getValue();
	}

}
