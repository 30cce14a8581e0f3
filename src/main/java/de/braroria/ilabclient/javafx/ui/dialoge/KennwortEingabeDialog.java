package de.braroria.ilabclient.javafx.ui.dialoge;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;

import java.util.Optional;
import java.util.concurrent.ExecutionException;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.geometry.Pos;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

/**
 * Dialog zur Eingabe eines Kennworts.
 * 
 *
 */
public class KennwortEingabeDialog extends javafx.scene.control.Dialog<String> {
	private final GridPane gpEingabe = new GridPane();
	private final Label lblKennwort = new Label(I18nKey.KENNWORTEINGABEDIALOG_LABEL_KENNWORT.getMeldung());
	private final PasswordField pfKennwort = new PasswordField();
	private final Label lblBestaetigung = new Label(I18nKey.KENNWORTEINGABEDIALOG_LABEL_BESTAETIGUNG.getMeldung());
	private final PasswordField pfBestaetigung = new PasswordField();

	/**
	 * 
	 * @param titel
	 *            Titel des Dialogs.
	 * @param aufforderung
	 *            Aufforderung, z.B.: Schutz durch Kennwort wählen.
	 * @param owner
	 *            owner Fenster (oder {@code null})
	 */
	public KennwortEingabeDialog(String titel, String aufforderung, Window owner) {
		super();
		
		initStyle(StageStyle.UTILITY);
		initModality(Modality.WINDOW_MODAL);
		if (null != owner && owner.isShowing()) {
			initOwner(owner);
		}
		
		setTitle(titel);
		setHeaderText(aufforderung);

		Glyph glyph = new Glyph("FontAwesome", FontAwesome.Glyph.UNLOCK_ALT);
		glyph.setFontSize(64);
		glyph.setColor(Color.GRAY);

		setGraphic(glyph);

		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

		// Called once before any input so OK starts disabled, since the password field is empty.
		pruefeEingabe();

		gpEingabe.add(lblKennwort, 0, 0);
		gpEingabe.add(pfKennwort, 1, 0);
		gpEingabe.setAlignment(Pos.BASELINE_LEFT);
		gpEingabe.setVgap(7);
		gpEingabe.setHgap(7);

		pfKennwort.textProperty().addListener((observable, oldValue, newValue) -> {
			pruefeEingabe();
		});

		pfBestaetigung.textProperty().addListener((observable, oldValue, newValue) -> {
			pruefeEingabe();
		});

		getDialogPane().setContent(gpEingabe);

		Platform.runLater(() -> {
			pfKennwort.requestFocus();
		});

		setResultConverter(dialogButton -> {
			if (dialogButton == ButtonType.OK) {
				return pfKennwort.getText();
			}
			return null;
		});
	}

	/**
	 * Prüft ob Bestätigungskennwort, falls vorhanden, mit Kennwort
	 * übereinstimmt.
	 */
	private void pruefeEingabe() {
		boolean ok = true;

		// The confirmation is only compared when erfordereBestaetigung has added it to the grid;
		// otherwise its contents are ignored.
		if (gpEingabe.getChildren().contains(lblBestaetigung)) {
			if (!pfKennwort.getText().equals(pfBestaetigung.getText())) {
				ok = false;
			}
		}
		// Leere Kennwoerter nicht akzeptieren.
		if (pfKennwort.getText().isEmpty()) {
			ok = false;
		}
		getDialogPane().lookupButton(ButtonType.OK).setDisable(!ok);
	}

	/**
	 * Zeigt Bestätigungskennwort an, das dann bei OK mit Kennwort verglichen
	 * wird.
	 */
	public void erfordereBestaetigung() {
		// The guard keeps repeated calls from adding the label and field to the grid twice.
		if (!gpEingabe.getChildren().contains(lblBestaetigung)) {
			gpEingabe.add(lblBestaetigung, 0, 1);
			gpEingabe.add(pfBestaetigung, 1, 1);
		}
	}

	/**
	 * Zeigt Dialog an und wartet auf Ergebnis AUF AUFRUFTHREAD. ACHTUNG:
	 * BLOCKIERT AUFRUFTHREAD
	 * 
	 * @param titel
	 *            Dialogtitel
	 * @param aufforderung
	 *            Dialogaufforderung
	 * @param owner
	 *            owner Fenster (oder {@code null})
	 * @return Inhalt des Kennworteingabefelds falls OK sonst leerer Optional
	 * @throws InterruptedException
	 *             Falls Thread unterbrochen wurde.
	 * @throws ExecutionException
	 *             Falls Berechnung eine Exception wirft.
	 */
	public static Optional<String> zeigeUndWarteAufErgebnis(String titel, String aufforderung, Window owner)
			throws InterruptedException, ExecutionException {

		// The dialog must be built and shown on the JavaFX thread, so it runs as a task there
		// while the calling thread waits for its result.
		Task<Optional<String>> task = new Task<Optional<String>>() {
			@Override
			protected Optional<String> call() throws Exception {
				KennwortEingabeDialog dialog = new KennwortEingabeDialog(titel, aufforderung, owner);
				return dialog.showAndWait();
			}
		};

		Platform.runLater(task);

		// Blocks the calling thread until the dialog closes; calling this on the JavaFX thread
		// itself would wait forever, because the queued task could never run.
		return task.get();
	}
}
