package de.braroria.ilabclient.javafx.ui.dialoge;

import javafx.concurrent.Task;
import javafx.concurrent.Worker;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.HBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

/**
 * Klasse für einen {@link ProgressBar}-basierten Fortschrittsdialog.
 */
public final class Fortschrittsdialog
{
	private final Stage stage;
	private final ProgressBar progressBar = new ProgressBar();

	/**
	 * Erstellt einen Fortschrittsdialog.
	 * @param titel
	 *            Titel des Fensters
	 * @param task
	 *            Task, für den der Fortschritt angezeigt werden soll
	 * @param warten
	 *            Soll gewartet werden, bis der Fortschrittsdialog geschlossen
	 *            wird?
	 * @param owner
	 *            Fenster, das der Owner des Fortschrittdialoges sein soll
	 */
	private Fortschrittsdialog(final String titel, final Task<?> task,
		final boolean warten, final Window owner)
	{
		// All set-up happens in the constructor, including showing the window; the instance is
		// never handed out.
		stage = new Stage();
		stage.setTitle(titel);
		stage.initStyle(StageStyle.UTILITY);
		stage.setResizable(false);
		// Application modality blocks input to every window while the task runs, not only to the
		// owner.
		stage.initModality(Modality.APPLICATION_MODAL);
		if (owner != null) {
			stage.initOwner(owner);
		}

		progressBar.setProgress(ProgressBar.INDETERMINATE_PROGRESS);
		progressBar.setPrefWidth(200);

		HBox hb = new HBox();
		hb.setSpacing(5);
		hb.setPadding(new Insets(14));
		hb.setAlignment(Pos.CENTER);
		hb.getChildren().addAll(progressBar);

		Scene scene = new Scene(hb);
		stage.setScene(scene);

		// Binding the progress replaces the indeterminate value set above as soon as the task
		// reports progress; the task still shows -1 until it does.
		progressBar.progressProperty().bind(task.progressProperty());
		// Only the end states close the dialog; a task that is already finished before this point
		// never closes it.
		task.stateProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue == Worker.State.CANCELLED
				|| newValue == Worker.State.FAILED
				|| newValue == Worker.State.SUCCEEDED) {
				stage.close();
			}
		});

		// The user cannot close the window, so it closes only when the task ends.
		stage.setOnCloseRequest(e -> {
			// Schließen nicht erlauben
			e.consume();
		});

		if (warten) {
			// showAndWait blocks the calling FX event loop until the task has ended and closed the
			// stage.
			stage.showAndWait();
		} else {
			stage.show();
		}
	}

	/**
	 * Erstellt einen Fortschrittsdialog und wartet nicht, d.h. das Fenster
	 * wird geöffnet und ist danach unmittelbar danach wieder aktiv.
	 * @param titel
	 *            Titel des Fensters
	 * @param task
	 *            Task, für den der Fortschritt angezeigt werden soll
	 * @param owner
	 *            Fenster, das der Owner des Fortschrittdialoges sein soll
	 */
	public static void zeigeFortschritt(final String titel, final Task<?> task,
		final Window owner)
	{
		new Fortschrittsdialog(titel, task, false, owner);
	}

	/**
	 * Erstellt einen Fortschrittsdialog und wartet. Solange, bis z.B. der
	 * Task beendet ist, wird das aufrufende Fenster blockiert.
	 * @param titel
	 *            Titel des Fensters
	 * @param task
	 *            Task, für den der Fortschritt angezeigt werden soll
	 * @param owner
	 *            Fenster, das der Owner des Fortschrittdialoges sein soll
	 */
	public static void zeigeFortschrittUndWarte(final String titel, final Task<?> task,
		final Window owner)
	{
		new Fortschrittsdialog(titel, task, true, owner);
	}
}
