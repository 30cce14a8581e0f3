/*
 * Shows a small modal window in which the user enters a request number, and reports what happens
 * in a colour-coded status list. All settings are read once from the supplied interface instance.
 * Its flags decide whether input goes out through a print button, on each typed key, or both; any
 * messages returned are prepended to the list. While the window is showing, a background Runnable
 * checks once a second how many files with the configured extension are in the configured
 * directory and whether the instance's error queue has entries, and it hands both results to the
 * FX thread with Platform.runLater. Clicking the count label opens that directory, and clicking
 * the error label opens the first queued error, which can then be deleted on its own or together
 * with all the others.
 */
package de.braroria.ilabclient.javafx.ui.dialoge;

import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterLaborauftragInterface;
import de.braroria.ilabclient.javafx.tools.FehlerspeicherEintrag;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.awt.Desktop;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Queue;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

/**
 * Laborauftrag-Dialog
 */
public class LaborauftragDialog
{
	/**
	 * Pause in milliseconds between two polling rounds, and also the wait before retrying after an
	 * IOException.
	 */
	static final long		ABSTAND_MS_UPDATE_ANZAHL				= 1000;
	// Objekte
	private final Window	owner;
	/**
	 * Starts with the instance's label text; the first successful poll replaces it with "prefix:
	 * count".
	 */
	private final Label		lbl;
	/**
	 * Its visibility is set by the polling thread to whether the error queue currently has
	 * entries.
	 */
	private final Label		lblFehler								= new Label("Fehler!");
	/**
	 * The polling loop runs only while this stage is showing, so closing it also ends the
	 * background thread.
	 */
	private final Stage		stage									= new Stage();
	// Daten, welche die Anzahl der Labordateien im Verzeichnis anzeigen
	private final String	verzeichnis;
	/**
	 * Compared with each file name through CommonHelpers.pruefeDateiendung when counting files.
	 */
	private final String	dateiendung;
	private final String	prefixAnzahl;
	private final String	titel;
	private final String	fehlerDialogText;
	private final String	fehlerDialogHeaderText;
	// Aktionen
	private final boolean	druckenButton;
	/**
	 * Together with druckenButton, decides which input handlers zeigeDialog wires up; both can be
	 * active at once.
	 */
	private final boolean	textFieldListener;
	// Instanz
	private final DateisystemBeobachterLaborauftragInterface		instanz;

	/**
	 * Erstellt einen neue Instanz des Auftragsdialogs
	 *
	 * @param instanz Zu verwendende {@link DateisystemBeobachterLaborauftragInterface}-Instanz
	 * @param owner {@link Window}-Objekt des Eltern-{@link Stage}
	 */
	public LaborauftragDialog(final DateisystemBeobachterLaborauftragInterface instanz, final Window owner)
	{
		this.owner = owner;
		this.instanz = instanz;
		// Values are copied once here, so later changes in the instance are not picked up; only
		// the error queue is queried again each time it is needed.
		verzeichnis = instanz.getVerzeichnisZumOeffnen();
		dateiendung = instanz.getDateiendung();
		prefixAnzahl = instanz.getPrefixAnzahl();
		titel = instanz.getTitel();
		druckenButton = instanz.isDruckenButton();
		textFieldListener = instanz.isTextFieldListener();
		lbl = new Label(instanz.getLable());
		fehlerDialogText = instanz.getFehlerDialogText();
		fehlerDialogHeaderText = instanz.getFehlerDialogHeaderText();
	}


	/**
	 * Zeigt den Laborauftrag-Dialog in einem neuen Fenster an.
	 */
	public void zeigeDialog()
	{
		// JavaFX allows initStyle, initModality and initOwner only before the stage is first
		// shown, so zeigeDialog can run only once per instance.
		stage.initStyle(StageStyle.UTILITY);
		stage.initModality(Modality.WINDOW_MODAL);
		stage.setResizable(false);
		stage.initOwner(owner);
		stage.setTitle(titel);

		// Dauerhafte Komponenten
		final BorderPane bpInhalt = new BorderPane();
		bpInhalt.setPadding(new Insets(10));
		final VBox vbInhalt = new VBox();
		final Label lblAnforderungsnummer = new Label("Anforderungsnummer:");
		final TextField tfAnforderungsnummer = new TextField();
		vbInhalt.setSpacing(7);
		final ButtonBar buttonBar = new ButtonBar();
		final Button btnSchliessen = new Button("Schließen");
		btnSchliessen.setCancelButton(true);
		// Stays null when druckenButton is false; its handler is attached later under the same
		// flag.
		Button btnDrucken = null;

		// Buttons erstellen, und im Formular platzieren
		if (druckenButton)
		{
			btnDrucken = new Button("Drucken");
			btnDrucken.setDefaultButton(true);
			buttonBar.getButtons().addAll(btnDrucken, btnSchliessen);
		} else
		{
			buttonBar.getButtons().add(btnSchliessen);
		}

		// ListView mit Colorfactory erzeugen
		final ListView<String> lvStatus = new ListView<>();
		lvStatus.setPrefHeight(100);
		lvStatus.setCellFactory(list -> new ListCell<String>()
		{
			@Override
			protected void updateItem(final String itemParam, final boolean empty)
			{
				// The first character is a severity marker: 'W' gives orange, 'F' gives red, and
				// any other character gives the default colour. It is stripped in every case, so
				// "FDruck fehlgeschlagen" shows "Druck fehlgeschlagen" in red.
				String item = itemParam;
				super.updateItem(item, empty);
				// Cells are reused, so the style left over from a previous item has to be reset.
				setStyle("");
				if (item != null && item.length() >= 1)
				{
					switch (item.charAt(0))
					{
						case 'W':
							setStyle("-fx-text-fill:orange;");
							break;
						case 'F':
							setStyle("-fx-text-fill:red;");
							break;
						default:
							// do nothing
					}
					item = item.substring(1);
				}
				// Empty cells get null text so that a recycled cell does not keep showing old
				// text.
				setText(empty ? null : item);
			}
		});
		vbInhalt.getChildren().addAll(lblAnforderungsnummer, tfAnforderungsnummer, lvStatus);

		// Statuszeile im Formular platzieren
		bpInhalt.setCenter(vbInhalt);
		final HBox hbUnten = new HBox();
		hbUnten.setPadding(new Insets(10, 0, 0, 0));
		final VBox vbUnten1 = new VBox();
		// Double.NEGATIVE_INFINITY is the value of Region.USE_PREF_SIZE, so the label cannot
		// shrink below the width of its text.
		lbl.setMinWidth(Double.NEGATIVE_INFINITY);
		lbl.setOnMouseClicked(event -> {
			try
			{
				// Opens the directory in the system file browser; any failure, including missing
				// Desktop support, is shown as an error dialog.
				Desktop.getDesktop().browse(Paths.get(verzeichnis).toUri());
			} catch (final Exception ex)
			{
				Dialog.zeigeMeldung(Dialog.FEHLER, "Fehler beim Öffnen des Ordners " + verzeichnis, ex, null, stage);
			}
		});
		vbUnten1.getChildren().addAll(lbl);
		vbUnten1.setAlignment(Pos.CENTER_LEFT);
		lbl.setCursor(Cursor.HAND);
		lbl.setOnMouseEntered(event -> lbl.setUnderline(true));
		lbl.setOnMouseExited(event -> lbl.setUnderline(false));
		final Tooltip ttNachforderungen = new Tooltip("Ordner für " + prefixAnzahl + " öffnen");
		final Tooltip ttNachforderungenFehler = new Tooltip("Fehler anzeigen");
		lbl.setTooltip(ttNachforderungen);
		lblFehler.setTooltip(ttNachforderungenFehler);
		// Tooltip mit weißem Hintergrund
		formatiereTooltip(ttNachforderungen);
		formatiereTooltip(ttNachforderungenFehler);
		final VBox vbUnten2 = new VBox();
		lblFehler.setMinWidth(Double.NEGATIVE_INFINITY);
		lblFehler.setTextFill(Color.RED);
		lblFehler.setCursor(Cursor.HAND);
		lblFehler.setOnMouseEntered(event -> lblFehler.setUnderline(true));
		lblFehler.setOnMouseExited(event -> lblFehler.setUnderline(false));
		lblFehler.setOnMouseClicked(event -> {
			// peek returns the head of the queue without removing it; the entry leaves the queue
			// only if the user deletes it in the detail dialog.
			final Queue<FehlerspeicherEintrag> fehlerspeicher = instanz == null ? null : instanz.getFehlerspeicher();
			if (!fehlerspeicher.isEmpty())
			{
				zeigeMeldung(fehlerspeicher.peek(), fehlerspeicher, stage);
			}
		});
		vbUnten2.getChildren().addAll(lblFehler);
		vbUnten2.setAlignment(Pos.CENTER_LEFT);
		// The error box takes up the spare width, which pushes the button bar to the right edge.
		HBox.setHgrow(vbUnten2, Priority.ALWAYS);
		hbUnten.setSpacing(7);
		hbUnten.getChildren().addAll(vbUnten1, vbUnten2, buttonBar);
		bpInhalt.setBottom(hbUnten);

		if (druckenButton)
		{
			// Messages are inserted one at a time at index 0, so the last one ends up on top:
			// ["a","b"] is listed as b, a. The field is cleared only when the instance returned
			// messages.
			btnDrucken.setOnAction(event -> {
				final String input = tfAnforderungsnummer.getText();
				final List<String> meldungen = instanz.execDruckeButtonListener(input);
				if (!CommonHelpers.istNullOderWhitespace(meldungen))
				{
					for (final String meldung : meldungen)
					{
						lvStatus.getItems().add(0, meldung);
					}
					tfAnforderungsnummer.clear();
				}
			});
		}
		btnSchliessen.setOnAction(event -> stage.close());

		// Alles im Scene und Stage zusammenführen
		final Scene scene = new Scene(bpInhalt);
		bpInhalt.setMinWidth(350);
		stage.setScene(scene);
		stage.sizeToScene();
		stage.show();

		// Thread, welcher die Anzahl der Nachforderungen und des möglicherweise vorliegenden Fehlers anzeigt
		final Thread t = new Thread(new AnzahlUpdateThread());
		t.start();

		if (textFieldListener)
		{
			// Sends the current text after each typed key; the result is handled the same way as
			// with the print button, with the newest messages on top and the field cleared.
			tfAnforderungsnummer.setOnKeyTyped(event -> {
				final String input = tfAnforderungsnummer.getText();
				final List<String> meldungen = instanz.execTextFieldListener(input);
				if (!CommonHelpers.istNullOderWhitespace(meldungen))
				{
					for (final String meldung : meldungen)
					{
						lvStatus.getItems().add(0, meldung);
					}
					tfAnforderungsnummer.clear();
				}
			});
		}


		// Cursor in Textfield setzen
		tfAnforderungsnummer.requestFocus();
	}


	/**
	 * Zeigt die Anzeige eines {@link FehlerspeicherEintrag}s an
	 *
	 * @param eintrag {@link FehlerspeicherEintrag} welches angezeigt wird
	 * @param fehlerspeicher Optional: Eine {@link Queue}, aus welcher das Objekt gelöscht werden soll
	 * @param owner Eigentümerfenster, optional (kann {@code null} sein)
	 */
	private void zeigeMeldung(final FehlerspeicherEintrag eintrag, final Queue<FehlerspeicherEintrag> fehlerspeicher,
			final Window owner)
	{
		final Alert detailAlert = new Alert(Alert.AlertType.INFORMATION);
		detailAlert.setTitle(fehlerDialogText);
		detailAlert.setHeaderText(fehlerDialogHeaderText);
		detailAlert.initStyle(StageStyle.UTILITY);
		detailAlert.initModality(Modality.WINDOW_MODAL);
		detailAlert.setResizable(true);
		// The owner is set only when that window is visible; otherwise the alert opens without an
		// owner.
		if (owner != null && owner.isShowing())
		{
			detailAlert.initOwner(owner);
		}
		detailAlert.setWidth(700);

		final ButtonType btLoeschen = new ButtonType("Meldung löschen");
		detailAlert.getButtonTypes().add(btLoeschen);
		final ButtonType btAlleLoeschen = new ButtonType("Alle Meldungen löschen");
		detailAlert.getButtonTypes().add(btAlleLoeschen);
		// Adding a CLOSE button type lets the window's close control dismiss the dialog. Hiding it
		// and binding managed to visible removes it from the layout as well.
		detailAlert.getDialogPane().getButtonTypes().add(ButtonType.CLOSE);
		final Node closeButton = detailAlert.getDialogPane().lookupButton(ButtonType.CLOSE);
		closeButton.managedProperty().bind(closeButton.visibleProperty());
		closeButton.setVisible(false);

		final TextArea taDetails = new TextArea();
		taDetails.setWrapText(true);
		taDetails.setEditable(false);
		taDetails.setText(eintrag.getZeitpunktFormatiert() + "\n\n" + eintrag.getMeldung());
		detailAlert.getDialogPane().setContent(taDetails);

		// Blocks until the dialog is closed. The queue changes only for the two delete buttons; OK
		// leaves it as it is.
		final Optional<ButtonType> option = detailAlert.showAndWait();
		if (null != fehlerspeicher)
		{
			if (btLoeschen.equals(option.get()))
			{
				// Removes this particular entry as matched by equals, which need not be the head
				// of the queue.
				fehlerspeicher.remove(eintrag);
			} else if (btAlleLoeschen.equals(option.get()))
			{
				fehlerspeicher.clear();
			}
		}
	}


	/**
	 * Formatiert ein übergebenes {@link Tooltip}-Objekt.
	 *
	 * @param tooltip {@link Tooltip}, das formatiert wird
	 */
	private void formatiereTooltip(final Tooltip tooltip)
	{
		// Inline CSS: white background, black text, rounded corners and a drop shadow.
		tooltip.setStyle("    -fx-background: white;\r\n" +
				"    -fx-text-fill: black;\r\n" +
				"    -fx-background-color:  white;\r\n" +
				"    -fx-background-radius: 6px;\r\n" +
				"    -fx-background-insets: 0;\r\n" +
				"    -fx-padding: 0.667em 0.75em 0.667em 0.75em;\r\n" +
				"    -fx-effect: dropshadow( three-pass-box, rgba(0,0,0,0.5), 10, 0.0, 0, 3 );\r\n" +
				"    -fx-font-size: 1.0em;");
	}


	/**
	 * Zeigt die Fehlerliste beim automatischen Druck der Nachforderungen an.
	 */
	private void zeigeFehlerliste()
	{
		// Builds a table of all queued errors, sorted descending by the formatted time string, and
		// a double-click on a row opens the detail dialog.
		final Queue<FehlerspeicherEintrag> fehlerspeicher = instanz == null ? null : instanz.getFehlerspeicher();

		// Dialog bauen
		final Alert alert = new Alert(Alert.AlertType.ERROR);
		alert.setTitle("Fehler beim Druck der Nachforderungen");
		alert.setHeaderText("Beim automatischen Druck der Nachforderungen sind Fehler aufgetreten.");
		alert.initStyle(StageStyle.UTILITY);
		alert.initModality(Modality.WINDOW_MODAL);
		alert.setResizable(true);
		final Window owner = stage;
		if (owner != null && owner.isShowing())
		{
			alert.initOwner(owner);
		}

		// The table holds a copy of the queue taken when the dialog is built, so deletions made in
		// the detail dialog do not update it.
		final ObservableList<FehlerspeicherEintrag> meldungen = FXCollections.observableArrayList(new ArrayList<>());
		if (null != instanz)
		{
			meldungen.addAll(instanz.getFehlerspeicher());
		}
		final TableView<FehlerspeicherEintrag> tvFehlerspeicher = new TableView<>(meldungen);
		final TableColumn<FehlerspeicherEintrag, String> tcZeitpunkt = new TableColumn<>("Zeitpunkt");
		final TableColumn<FehlerspeicherEintrag, String> tcMeldung = new TableColumn<>("Meldung");
		tcZeitpunkt.setSortType(TableColumn.SortType.DESCENDING);
		tcZeitpunkt.setCellValueFactory(eintrag -> new SimpleStringProperty(eintrag.getValue().getZeitpunktFormatiert()));
		tcMeldung.setCellValueFactory(eintrag -> {
			String meldung = eintrag.getValue().getMeldung();
			// Long messages are cut to fit the table: a 250-character message shows its first 200
			// characters followed by "...".
			if (meldung.length() > 200)
			{
				meldung = meldung.substring(0, 200) + "...";
			}
			return new SimpleStringProperty(meldung);
		});
		tcZeitpunkt.setPrefWidth(150);
		tcZeitpunkt.setMaxWidth(150);
		tcZeitpunkt.setMinWidth(150);
		tcZeitpunkt.setResizable(false);
		final Tooltip ttFehlerspeicher = new Tooltip("Doppelklick zeigt Details");
		formatiereTooltip(ttFehlerspeicher);
		tvFehlerspeicher.setTooltip(ttFehlerspeicher);

		// Tabelle zusammenbauen
		tvFehlerspeicher.getColumns().add(tcZeitpunkt);
		tvFehlerspeicher.getColumns().add(tcMeldung);
		tvFehlerspeicher.setRowFactory(tv -> {
			final TableRow<FehlerspeicherEintrag> row = new TableRow<>();
			row.setOnMouseClicked(event -> {
				if ((event.getClickCount() == 2) && !row.isEmpty())
				{
					final FehlerspeicherEintrag rowData = row.getItem();
					// The alert's own window is used as owner, so the detail dialog opens modal on
					// top of the table.
					zeigeMeldung(rowData, fehlerspeicher, alert.getDialogPane().getScene().getWindow());
				}
			});
			return row;
		});

		// Adding the column to the sort order applies its DESCENDING sort type to the table.
		tvFehlerspeicher.getSortOrder().add(tcZeitpunkt);
		tvFehlerspeicher.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
		alert.getDialogPane().setContent(tvFehlerspeicher);

		// Dialog schließlich anzeigen
		alert.showAndWait();
	}


	/**
	 * Sobald das Fenster geöffnet wird, wird in einem Intervall von ABSTAND_MS_UPDATE_ANZAHL Millisekunden bei dem
	 * angegebenen Pfad überprüft, wie viele Datein vorhanden sind.
	 */
	private final class AnzahlUpdateThread implements Runnable
	{
		@Override
		public void run()
		{
			while (stage.isShowing())
			{
				try
				{
					if (null != instanz)
					{
						// Computed on the polling thread and captured as a final value, because
						// nodes may only be changed on the FX thread.
						final boolean fehlerVorhanden = !instanz.getFehlerspeicher().isEmpty();
						Platform.runLater(() -> lblFehler.setVisible(fehlerVorhanden));
					}
					// If the directory does not exist, the label keeps its last text.
					if (null != verzeichnis && Files.exists(Paths.get(verzeichnis)))
					{
						// Anzahl der Dateien bestimmen
						try (Stream<Path> dateien = Files.list(Paths.get(verzeichnis)))
						{
							final long anzahlDateien = dateien
									.filter(d -> CommonHelpers.pruefeDateiendung(d.getFileName().toString(), dateiendung))
									.count();
							Platform.runLater(() -> lbl.setText(prefixAnzahl + ": " + anzahlDateien));
						}
					}

					Thread.sleep(ABSTAND_MS_UPDATE_ANZAHL);
				} catch (final IOException e)
				{
					try
					{
						Thread.sleep(ABSTAND_MS_UPDATE_ANZAHL);
					} catch (final InterruptedException ie)
					{
						// Restores the interrupt flag and ends the thread, leaving the labels as
						// they were.
						Thread.currentThread().interrupt();
						return;
					}
				} catch (final InterruptedException e)
				{
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}
}
