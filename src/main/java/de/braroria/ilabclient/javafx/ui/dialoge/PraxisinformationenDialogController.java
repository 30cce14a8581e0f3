package de.braroria.ilabclient.javafx.ui.dialoge;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenPraxisinformationen;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabclient.javafx.ui.Main;
import de.braroria.ilabclient.javafx.ui.StartController;

import java.io.IOException;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PraxisinformationenDialogController
{
	private static final Logger										LOG							= LogManager.getLogger();

	private static final int										ZEILEN_ANSCHRIFT_MAX		= 6;
	private static final int										ZEILEN_OEFFNUNGSZEITEN_MAX	= 6;

	@FXML
	private TextArea												taAnschrift;

	@FXML
	private TextArea												taOeffnungszeiten;

	@FXML
	private TextField												tfBezeichnung;

	@FXML
	private TextField												tfBedingung;

	/**
	 * The static fields are shared by all instances, so whichever controller instance handles the
	 * buttons works on the same stage and data. Only one dialog can be in use at a time.
	 */
	private static Stage											stage;
	private static ClientEinstellungenPraxisinformationen			praxisinformationen;


	/**
	 * Zeigt einen Dialog zum Bearbeiten der Praxisinformationen an
	 * 
	 * @param praxisinformationen PraxisinformationeSn, die bearbeitet werden
	 * @param owner Eltern-{@link Window}
	 * @return Geänderte Praxisinformationen, oder {@code null}, wenn der Dialog abgebrochen wurde
	 */
	public static ClientEinstellungenPraxisinformationen zeigeDialog(
			final ClientEinstellungenPraxisinformationen praxisinformationen, final Window owner)
	{
		final PraxisinformationenDialogController controller = new PraxisinformationenDialogController();
		return controller.initialisiereDialog(praxisinformationen, owner);
	}


	private void setzeWerte()
	{
		if (praxisinformationen == null)
			return;

		tfBezeichnung.setText(praxisinformationen.getBezeichnung());
		tfBedingung.setText(praxisinformationen.getBedingung());
		taAnschrift.setText(praxisinformationen.getAnschrift());
		taOeffnungszeiten.setText(praxisinformationen.getOeffnungszeiten());
	}


	/**
	 * Zeigt einen Dialog zum Bearbeiten der Praxisinformationen an
	 * 
	 * @param praxisinformationen PraxisinformationeSn, die bearbeitet werden
	 * @param owner Eltern-{@link Window}
	 * @return Geänderte Praxisinformationen, oder {@code null}, wenn der Dialog abgebrochen wurde
	 */
	private ClientEinstellungenPraxisinformationen initialisiereDialog(
			ClientEinstellungenPraxisinformationen praxisinformationen,
			final Window owner)
	{
		// Fall ohne Daten
		if (praxisinformationen == null)
			praxisinformationen = new ClientEinstellungenPraxisinformationen();

		// Instanzobjekte initialisieren
		PraxisinformationenDialogController.praxisinformationen = praxisinformationen;
		stage = new Stage();

		try
		{
			// Scene mit FXML-Datei und StyleSheet erstellen
			final FXMLLoader myLoader =
					new FXMLLoader(PraxisinformationenDialogController.class
							.getResource("PraxisinformationenDialog.fxml"),
							I18n.getBundle());
			final Scene scene = new Scene((Parent) myLoader.load());
			scene.getStylesheets().add(StartController.class.getResource("application.css").toExternalForm());

			// Stage konfigurieren
			stage.setTitle(I18nKey.PRAXISINFORMATIONEN_DIALOG_TITEL.getMeldung());
			stage.initModality(Modality.WINDOW_MODAL);
			if (owner != null)
				stage.initOwner(owner);
			stage.setScene(scene);
			stage.setResizable(false);
			Main.fuegeIconsHinzu(stage);

			// Anzeigen
			stage.centerOnScreen();
			// Blocks until one of the buttons or the window's close control closes the stage.
			stage.showAndWait();
		} catch (final IOException e)
		{
			if (Features.isDebug())
				LOG.error(e, e);
			else
				LOG.error(e);
		}

		// Ergebnis zurückgeben
		return PraxisinformationenDialogController.praxisinformationen;
	}


	/**
	 * Erstellt einen {@link TextFormatter}, der nur eine maximale Anzahl an Zeilen ({@code zeilenMax}) erlaubt
	 * 
	 * @param zeilenMax Maximale Anzahl an Zeilen
	 * @return {@link TextFormatter}-Funktion
	 */
	private static <T> TextFormatter<T> createTextFormatter(final int zeilenMax)
	{
		return new TextFormatter<>(change -> {
			// Nur Änderungen prüfen, wenn der Inhalt geändert wird
			if (change.isContentChange())
			{
				// Ermittle die Zeilenanzahl, wenn die Änderungen übernommen werden
				final int zeilenVorher = change.getControlText().split("\n", -1).length;
				int zeilenDifferenz = 0;

				// Zählt nachträglich Löschungen und Hinzufügungen des Usereintrags zusammen
				if (change.isDeleted())
				{
					// Lines removed are the line breaks inside the deleted range. For example,
					// deleting "x\ny" removes one line.
					zeilenDifferenz -= change.getControlText().substring(change.getRangeStart(), change.getRangeEnd())
							.split("\n", -1).length - 1;
				}
				if (change.isAdded())
				{
					// Lines added are the line breaks in the inserted text. For example, pasting
					// "a\nb\nc" adds two lines.
					zeilenDifferenz += change.getText().split("\n", -1).length - 1;
				}

				// Änderung ungültig ?? Lösche den Text
				if (zeilenVorher + zeilenDifferenz > zeilenMax)
				{
					// Only the inserted text is dropped; a deletion in the same change still
					// applies. For example, with 6 lines and a limit of 6, typing Enter is
					// rejected, while replacing a selected line break with another is allowed.
					change.setText("");
				}
			}
			return change;
		});
	}


	@FXML
	void initialize()
	{
		// Formatter für Anschrift und Öffnungszeiten mit maximaler Zeilenanzahl setzen
		taAnschrift.setTextFormatter(createTextFormatter(ZEILEN_ANSCHRIFT_MAX));
		taOeffnungszeiten.setTextFormatter(createTextFormatter(ZEILEN_OEFFNUNGSZEITEN_MAX));

		// Called after the formatters are set, so the loaded values go into fields that already
		// carry the line limit.
		setzeWerte();
	}


	@FXML
	void btnAbbrechenGeklickt(final ActionEvent event)
	{
		// null is the signal for a cancelled dialog.
		praxisinformationen = null;
		stage.close();
	}


	@FXML
	void btnSpeichernGeklickt(final ActionEvent event)
	{
		// Eingaben speichern
		praxisinformationen = new ClientEinstellungenPraxisinformationen();
		praxisinformationen.setBezeichnung(tfBezeichnung.getText());
		praxisinformationen.setBedingung(tfBedingung.getText());
		praxisinformationen.setAnschrift(taAnschrift.getText());
		praxisinformationen.setOeffnungszeiten(taOeffnungszeiten.getText());
		stage.close();
	}

}
