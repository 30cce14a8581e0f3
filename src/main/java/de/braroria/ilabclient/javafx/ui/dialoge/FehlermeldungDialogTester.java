/*
 * Launches a small JavaFX window whose buttons open FehlermeldungDialog with zero to three
 * generated errors, with or without an attached exception. Each button calls zeigeDialog with a
 * count and detail flag, which builds the Fehler list and hands it to the dialog with the primary
 * stage as owner.
 */
package de.braroria.ilabclient.javafx.ui.dialoge;

import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * Tester zur Darstellung des Fehlermeldungsdialoges für eine visuelle
 * Überprüfung.
 */
public class FehlermeldungDialogTester extends Application
{
	private Stage primaryStage;

	public static void main(final String[] args)
	{
		launch(args);
	}

	@Override
	public void start(final Stage primaryStage)
	{
		// Stored before any button can fire, because zeigeDialog passes this stage as the dialog
		// owner.
		this.primaryStage = primaryStage;
		primaryStage.setTitle("Hello World!");

		Button btn0 = new Button("Ohne Fehler");
		// With zero entries the count is not 1, so the dialog takes its list branch with an empty
		// ListView and, having no errors, uses the WARNING alert type.
		btn0.setOnAction(e -> zeigeDialog(0, false));
		Button btn1 = new Button("Ein Fehler");
		btn1.setOnAction(e -> zeigeDialog(1, false));
		Button btn1Detail = new Button("Einzeln (Detail)");
		btn1Detail.setOnAction(e -> zeigeDialog(1, true));
		Button btn2 = new Button("Zwei Fehler");
		btn2.setOnAction(e -> zeigeDialog(2, false));
		Button btn2Detail = new Button("Zwei Fehler (Detail)");
		btn2Detail.setOnAction(e -> zeigeDialog(2, true));
		Button btn3 = new Button("Drei Fehler");
		btn3.setOnAction(e -> zeigeDialog(3, false));
		Button btn3Detail = new Button("Drei Fehler (Detail)");
		btn3Detail.setOnAction(e -> zeigeDialog(3, true));

		VBox root = new VBox();
		root.getChildren().add(btn0);
		root.getChildren().add(btn1);
		root.getChildren().add(btn1Detail);
		root.getChildren().add(btn2);
		root.getChildren().add(btn2Detail);
		root.getChildren().add(btn3);
		root.getChildren().add(btn3Detail);

		primaryStage.setScene(new Scene(root, 300, 250));

		primaryStage.show();

		// The lambda ignores its event, so passing null is harmless; since the stage is already
		// showing, the dialog sets it as owner.
		btn1Detail.getOnAction().handle(null);
	}

	private void zeigeDialog(final int anzahlFehler, final boolean detail)
	{
		String titel = anzahlFehler + " Fehler";
		titel += (detail ? " (mit Detail)" : "");
		final String header = "Dies ist der Text im Header";
		final String meldung = "Dies ist der Text in der Meldung " +
			"abc def ghi jkl mno pqr stu vwx yz 123 456 789 " +
			"abc def ghi jkl mno pqr stu vwx yz";
		List<Fehler> fehlerliste = new ArrayList<>();
		for (int i = 0; i < anzahlFehler; i++) {
			String zusatz = "";
			// Only the first entry gets the long additional text, so its row is longer than the
			// others.
			if (0 == i) {
				zusatz = " (mit Zusatztext abc def ghi jkl mno pqr stu vwx yz " +
					"abc def ghi jkl mno pqr stu vwx yz)";
			}
			Fehler fehler;
			if (detail) {
				fehler = new Fehler(new I18nMeldung("Fehlermeldung " + i + zusatz),
					new FileNotFoundException("test" + i + ".txt"));
			} else {
				fehler = new Fehler(new I18nMeldung("Fehlermeldung " + i + zusatz));
			}
			fehlerliste.add(fehler);
		}
		// Warnings are shown; without a DUEFunktion, ermittleSuffix adds no suffix.
		FehlermeldungDialog.zeigeDialog(titel, header, fehlerliste, meldung,
			true, primaryStage);
	}
}
