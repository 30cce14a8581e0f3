package de.braroria.ilabclient.javafx.ui.dialoge;

import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler.FehlerAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.layout.Background;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.util.Callback;

/**
 * Zeigt bei Bedarf einen Fehlermeldungsdialog an.
 */
public final class FehlermeldungDialog
{
	/** ID für das Textfeld, um den Text später ansprechen zu können */
	private static final String FXID_TEXT = "txtText";

	/** Breite des Alerts in Pixel */
	private static final double BREITE = 450;
	/** Breite des Alerts in Pixel in der mehrzeiligen (ListView) Ansicht */
	private static final double BREITE_MEHRZEILIG = 450;
	/** Höhe des Alerts in Pixel */
	private static final double HOEHE = 300;
	/** Höhe des Alerts in Pixel in der mehrzeiligen (ListView) Ansicht */
	private static final double HOEHE_MEHRZEILIG = 350;
	/** Text-Wrapping-Abstand (Weite, die nicht für den Text nutzbar ist) */
	private static final double TEXT_WRAPPING_ABSTAND = 35;

	/**
	 * Privater Konstruktor. Diese Klasse darf nicht eigens instanziiert werden.
	 */
	private FehlermeldungDialog()
	{
	}

	/**
	 * Zeigt einen Fehlermeldungsdialog bezogen auf die Fehler und
	 * Warnungen an.
	 * @param titel
	 *            Titel des Dialogs
	 * @param header
	 *            Header des Dialogs
	 * @param fehlerWarnungenListe
	 *            Liste von Fehlern und Warnungen
	 * @param meldung
	 *            Meldung, die oberhalb der Fehler angezeigt wird (optional)
	 * @param warnungenZeigen
	 *            Sollten Warnungen gezeigt werden?
	 * @param owner
	 *            Das Fenster, welches der Owner für den Dialog sein soll,
	 *            z.B. das Hauptfenster
	 */
	public static void zeigeDialog(final String titel, final String header,
		final List<Fehler> fehlerWarnungenListe, final String meldung,
		final boolean warnungenZeigen, final Window owner)
	{
		zeigeDialog(titel, header, fehlerWarnungenListe, null, meldung,
			warnungenZeigen, false, owner);
	}

	/**
	 * Zeigt einen Fehlermeldungsdialog bezogen auf die Fehler und
	 * Warnungen an.
	 * @param titel
	 *            Titel des Dialogs
	 * @param header
	 *            Header des Dialogs
	 * @param fehlerWarnungenListe
	 *            Liste von Fehlern und Warnungen
	 * @param meldung
	 *            Meldung, die oberhalb der Fehler angezeigt wird (optional)
	 * @param warnungenZeigen
	 *            Sollten Warnungen gezeigt werden?
	 * @param stacktraceAuchOhneDebug
	 *            Muss der Stacktrace auch angezeigt werden, wenn nicht im
	 *            Debug-Build?
	 * @param owner
	 *            Das Fenster, welches der Owner für den Dialog sein soll,
	 *            z.B. das Hauptfenster
	 */
	public static void zeigeDialog(final String titel, final String header,
		final List<Fehler> fehlerWarnungenListe, final String meldung,
		final boolean warnungenZeigen, final boolean stacktraceAuchOhneDebug,
		final Window owner)
	{
		zeigeDialog(titel, header, fehlerWarnungenListe, null, meldung,
			warnungenZeigen, stacktraceAuchOhneDebug, owner);
	}

	/**
	 * Zeigt einen Fehlermeldungsdialog bezogen auf die Fehler und
	 * Warnungen an.
	 * @param titel
	 *            Titel des Dialogs
	 * @param header
	 *            Header des Dialogs
	 * @param fehlerWarnungenListe
	 *            Liste von Fehlern und Warnungen
	 * @param dueFunktion
	 *            DUE-Funktion, die die Fehler verursacht hat
	 * @param meldung
	 *            Meldung, die oberhalb der Fehler angezeigt wird (optional)
	 * @param warnungenZeigen
	 *            Sollten Warnungen gezeigt werden?
	 * @param owner
	 *            Das Fenster, welches der Owner für den Dialog sein soll,
	 *            z.B. das Hauptfenster
	 */
	public static void zeigeDialog(final String titel, final String header,
		final List<Fehler> fehlerWarnungenListe, final DUEFunktion dueFunktion,
		final String meldung, final boolean warnungenZeigen, final Window owner)
	{
		zeigeDialog(titel, header, fehlerWarnungenListe, dueFunktion, meldung,
			warnungenZeigen, false, owner);
	}

	/**
	 * Zeigt einen Fehlermeldungsdialog bezogen auf die Fehler und
	 * Warnungen an.
	 * @param titel
	 *            Titel des Dialogs
	 * @param header
	 *            Header des Dialogs
	 * @param fehlerWarnungenListe
	 *            Liste von Fehlern und Warnungen
	 * @param dueFunktion
	 *            DUE-Funktion, die die Fehler verursacht hat
	 * @param meldung
	 *            Meldung, die oberhalb der Fehler angezeigt wird (optional)
	 * @param warnungenZeigen
	 *            Sollten Warnungen gezeigt werden?
	 * @param stacktraceAuchOhneDebug
	 *            Muss der Stacktrace auch angezeigt werden, wenn nicht im
	 *            Debug-Build?
	 * @param owner
	 *            Das Fenster, welches der Owner für den Dialog sein soll,
	 *            z.B. das Hauptfenster
	 */
	private static void zeigeDialog(final String titel, final String header,
		final List<Fehler> fehlerWarnungenListe, final DUEFunktion dueFunktion,
		final String meldung, final boolean warnungenZeigen,
		final boolean stacktraceAuchOhneDebug, final Window owner)
	{
		// Errors and warnings are split so that errors always come first in the list view and the
		// alert type depends only on real errors; warnings are dropped entirely unless
		// warnungenZeigen is set.
		final List<Fehler> fehlerListe = new ArrayList<>();
		List<Fehler> warnungenListe = new ArrayList<>();
		for (Fehler fehlerWarnung : fehlerWarnungenListe) {
			if (!fehlerWarnung.pruefeObWarnung()) {
				fehlerListe.add(fehlerWarnung);
			} else {
				if (warnungenZeigen) {
					warnungenListe.add(fehlerWarnung);
				}
			}
		}
		// With no remaining errors the alert is a warning; this also applies when the list is
		// empty or only held warnings that were filtered out.
		Alert alert = new Alert(fehlerListe.isEmpty() ? AlertType.WARNING
			: AlertType.ERROR);
		alert.initStyle(StageStyle.UTILITY);
		alert.initModality(Modality.WINDOW_MODAL);
		// An owner that is not showing is skipped, so a dialog can still open while the main
		// window is hidden or not yet shown.
		if (owner != null && owner.isShowing())
			alert.initOwner(owner);
		alert.setTitle(titel);
		alert.setHeaderText(header);
		VBox vbInhalt = new VBox();
		alert.getDialogPane().setContent(vbInhalt);
		vbInhalt.setSpacing(7);
		if (meldung != null) {
			vbInhalt.getChildren().add(Dialog.formatiereText(meldung));
		}
		double breite, hoehe;
		// Exactly one entry gets plain wrapped text; zero or several entries take the list branch,
		// so an empty input shows an empty list.
		if (fehlerListe.size() + warnungenListe.size() == 1) {
			breite = BREITE;
			hoehe = HOEHE;
			// Ein Fehler:
			Fehler fehler;
			if (!fehlerListe.isEmpty())
				fehler = fehlerListe.get(0);
			else
				fehler = warnungenListe.get(0);
			Text text = new Text(
				formatiereFehlermeldung(fehler, ermittleSuffix(dueFunktion, fehler)));
			// The wrapping width is kept 35 pixels below the content width, e.g. 450 - 35 = 415,
			// so the text does not run under the dialog border.
			text.setWrappingWidth(breite - TEXT_WRAPPING_ABSTAND);
			// The id lets setzeFenstergroesse find this text again and rewrap it after a resize.
			text.setId(FXID_TEXT);
			vbInhalt.getChildren().add(text);
			vbInhalt.setPrefWidth(breite);
			// Rewraps the text whenever the content box changes width, because Text does not
			// follow its parent's width by itself.
			vbInhalt.widthProperty().addListener(
				(observable, oldValue, newValue) -> text.setWrappingWidth(
					newValue.doubleValue() - TEXT_WRAPPING_ABSTAND));

			// A null result from erstelleDetailMeldung leaves the dialog without an expandable
			// details section.
			alert.getDialogPane().setExpandableContent(erstelleDetailMeldung(
				fehler.getAusnahme(), stacktraceAuchOhneDebug));
		} else {
			// Mehrere Fehler bzw. Warnungen:
			breite = BREITE_MEHRZEILIG;
			hoehe = HOEHE_MEHRZEILIG;
			// The list view needs room, so the dialog becomes resizable before setzeFenstergroesse
			// runs; the size call below depends on this flag.
			alert.setResizable(true);
			// Eine Liste mit Fehlermeldungen anzeigen
			ListView<Fehler> lvFehler = new ListView<>();
			lvFehler.setMinHeight(100);
			lvFehler.setPrefHeight(100);
			// Warnungen an die Fehlerliste anhängen
			lvFehler.getItems().addAll(fehlerListe);
			lvFehler.getItems().addAll(warnungenListe);

			// On a double click the details open only if the selected entry has details; otherwise
			// nothing happens.
			lvFehler.setOnMousePressed(event -> {
				if (event.isPrimaryButtonDown() && 2 == event.getClickCount()) {
					// Doppelklick: Wenn Details, dann einblenden
					if (null != alert.getDialogPane().getExpandableContent())
						alert.getDialogPane().setExpanded(true);
				}
			});

			// Auf Änderungen im ListView reagieren
			lvFehler.getSelectionModel().selectedItemProperty().addListener(
				(observable, oldValue, newValue) -> {
					// Detailmeldung entsprechend des Eintrags setzen
					alert.getDialogPane()
						 .setExpandableContent(erstelleDetailMeldung(
							 newValue.getAusnahme(), stacktraceAuchOhneDebug));
				}
			);

			// CellFactory befüllen, um die ListView mit Fehlermeldungen
			// befüllen zu können
			lvFehler.setCellFactory(new Callback<ListView<Fehler>, ListCell<Fehler>>() {
				@Override
				public ListCell<Fehler> call(final ListView<Fehler> param)
				{
					return new ListCell<Fehler>() {
						@Override
						protected void updateItem(final Fehler item,
							final boolean empty)
						{
							super.updateItem(item, empty);
							// Empty cells are not given any text, so a reused cell may still show
							// text from an earlier item.
							if (!empty)
								setText(formatiereFehlermeldung(item,
									ermittleSuffix(dueFunktion, item)));
						}
					};
				}
			});
			vbInhalt.setPrefWidth(breite);
			lvFehler.setPrefWidth(breite - 20);
			vbInhalt.getChildren().add(lvFehler);
			// Fenstergröße manuell für die größere ListView festlegen
			setzeFenstergroesse(alert, breite, hoehe, alert.isResizable());
			if (!lvFehler.getItems().isEmpty()) {
				// Selecting the first entry fires the selection listener, which fills in the
				// details for that entry.
				lvFehler.getSelectionModel().select(0);
			}
		}
		// On expand or collapse, 20 pixels of width are added; expanding also adds 100 pixels of
		// height, e.g. 450x350 becomes 470x450.
		alert.getDialogPane().expandedProperty().addListener(
			(observable, oldValue, newValue) -> {
				// Once the dialog has been made resizable it stays resizable after collapsing,
				// because the flag is never reset.
				if (newValue || fehlerListe.size() > 1) {
					alert.setResizable(true);
				}
				double breiteZusaetzlich = 20;
				double hoeheZusaetzlich = 0;
				// In der Detailansicht zusätzliche Höhe für die Details
				if (newValue) {
					hoeheZusaetzlich += 100;
				}
				setzeFenstergroesse(alert, breite + breiteZusaetzlich,
					hoehe + hoeheZusaetzlich, alert.isResizable());
			}
		);

		try {
			// showAndWait throws IllegalStateException when called during animation or layout
			// processing, so the dialog is then shown without blocking.
			alert.showAndWait();
		} catch (IllegalStateException e) {
			// showAndWait() ist hier nicht erlaubt, also Fallback zu show().
			alert.show();
		}
	}

	/**
	 * Ermittelt den Suffix (Teil nach dem Fehlertext) für den Fehlertext.
	 * @param dueFunktion
	 *            Die Funktion, durch die der Fehler ausgelöst wurde
	 * @param fehler
	 *            Der Fehler
	 * @return Suffix für den Fehlertext
	 */
	private static String ermittleSuffix(final DUEFunktion dueFunktion,
		final Fehler fehler)
	{
		// A null entry gives an empty suffix, so callers can append the result without checking.
		if (null == fehler) {
			return "";
		}
		String suffix = "";
		// The config name is appended only for the two key-sending functions; with any other
		// function or a null function there is no suffix.
		if (DUEFunktion.SCHLUESSEL_SENDEN == dueFunktion
			|| DUEFunktion.DEMOSCHLUESSEL_SENDEN == dueFunktion) {
			String configname = fehler.getConfigname();
			if (null != configname) {
				// One leading '!' is removed before the name is shown, e.g. "!abc" becomes "
				// (abc)".
				if (CommonHelpers.beginntMit('!', configname)) {
					configname = configname.substring(1);
				}
				suffix = " (" + configname + ")";
			}
		}
		return suffix;
	}

	/**
	 * Erstellt die detaillierte Ansicht, inkl. Stacktrace, der Fehlermeldung.
	 * @param ausnahme
	 *            Die Ausnahme
	 * @param stacktraceAuchOhneDebug
	 *            Muss der Stacktrace auch angezeigt werden, wenn nicht im
	 *            Debug-Build?
	 * @return Die Ansicht
	 */
	private static Node erstelleDetailMeldung(
		final FehlerAusnahme ausnahme, final boolean stacktraceAuchOhneDebug)
	{
		if (ausnahme == null)
			return null;
		// Without debug mode, or without the explicit flag, only short class names and messages
		// are shown and stack traces are left out.
		boolean stackTraceAnzeigen = stacktraceAuchOhneDebug || Features.isDebug();
		StringBuilder sbDetails = new StringBuilder();
		FehlerAusnahme ausnahmeAktuell = ausnahme;
		// Walks the cause chain and writes one block per exception, separated by line breaks; the
		// first line has no leading break.
		while (null != ausnahmeAktuell) {
			if (sbDetails.length() > 0) {
				sbDetails.append('\n');
			}
			sbDetails.append(stackTraceAnzeigen
				? ausnahmeAktuell.getKlassenname()
				: bereinigeKlassenname(ausnahmeAktuell.getKlassenname()));
			sbDetails.append(": ").append(ausnahmeAktuell.getMeldung());
			if (stackTraceAnzeigen) {
				for (String stackTraceElement : ausnahmeAktuell.getStackTrace()) {
					sbDetails.append("\n        ").append(stackTraceElement);
				}
			}
			ausnahmeAktuell = ausnahmeAktuell.getUrsache();
		}
		BorderPane bpDetails = new BorderPane();
		// A read-only text area without focus allows copying the details without taking the
		// keyboard focus from the dialog buttons.
		TextArea ta = new TextArea(sbDetails.toString());
		ta.setPrefWidth(100);
		ta.setBackground(Background.EMPTY);
		ta.setEditable(false);
		ta.setFocusTraversable(false);
		bpDetails.setCenter(ta);
		return bpDetails;
	}

	/**
	 * Bereinigt den Klassennamen eines Stacktrace-Elementes, d.h. entfernt
	 * Paket und äußere Klasse.
	 * @param klassenname
	 *            Klassenname des StackTrace-Elements
	 * @return Bereinigter String (= simpler Klassenname, nur bei innerer
	 *         Klasse auch Name von innerer Klasse anstatt nur äußere Klasse)
	 */
	private static String bereinigeKlassenname(String klassenname)
	{
		if (null == klassenname)
			return "";
		int pos = klassenname.lastIndexOf('.');
		String name;
		// A trailing dot or '$' leaves the name unchanged instead of producing an empty string;
		// e.g. "a.b.C$D" becomes "D".
		if (pos >= 0 && pos != klassenname.length() - 1) {
			name = klassenname.substring(pos + 1);
		} else {
			name = klassenname;
		}
		pos = name.lastIndexOf('$');
		if (pos >= 0 && pos != name.length() - 1) {
			return name.substring(pos + 1);
		} else {
			return name;
		}
	}

	/**
	 * Formatiert die Fehlermeldung. Ist ein Fehlercode gesetzt, wird die Art
	 * (Warnung bei Code unter 1000, sonst Fehler) samt Code vorangestellt.
	 * @param fehler
	 *            Der Fehler
	 * @return Formatierte Fehlermeldung
	 */
	public static String formatiereFehlermeldung(final Fehler fehler)
	{
		return formatiereFehlermeldung(fehler, "");
	}

	/**
	 * Formatiert die Fehlermeldung. Ist ein Fehlercode gesetzt, wird die Art
	 * (Warnung bei Code unter 1000, sonst Fehler) samt Code vorangestellt.
	 * Der Suffix wird hinten angehängt.
	 * @param fehler
	 *            Der Fehler
	 * @param suffix
	 *            String, der hinter der Meldung angehängt werden soll
	 * @return Formatierte Fehlermeldung
	 */
	public static String formatiereFehlermeldung(final Fehler fehler, final String suffix)
	{
		// The Fehler and its message must not be null; this method throws a NullPointerException
		// otherwise.
		String meldung = fehler.getMeldung().erstelleString();
		if (fehler.getFehlercode() != null) {
			// Codes below 1000 are labelled as a warning, all others as an error; %2d pads
			// single-digit codes, e.g. "[… 5]".
			return String.format("[%s %2d] %s%s", fehler.getFehlercode() < 1000
				? I18nKey.DIALOG_WARNUNG.getMeldung()
				: I18nKey.DIALOG_FEHLER.getMeldung(), fehler.getFehlercode(),
				meldung, suffix);
		} else {
			return meldung + suffix;
		}
	}

	/**
	 * Setzt die neue Größe des Dialogs. Zusätzlich muss der Text des Dialogs
	 * noch an die neue Größe angepasst werden.
	 * @param alert
	 *            Alert
	 * @param breite
	 *            Breite
	 * @param hoehe
	 *            Höhe
	 * @param resizable
	 *            Änderung der Größe erlaubt?
	 */
	private static void setzeFenstergroesse(final Alert alert, final double breite,
		final double hoehe, final boolean resizable)
	{
		// The dialog pane must already belong to a scene, which the Alert provides from
		// construction; a non-Stage window is left unchanged.
		Window window = alert.getDialogPane().getScene().getWindow();
		if (window instanceof Stage) {
			Stage stage = (Stage) window;
			// For a fixed-size dialog the minimum sizes are reset so that sizeToScene can also
			// shrink it to fit the rewrapped text.
			if (!resizable) {
				Text text = (Text) stage.getScene().lookup("#" + FXID_TEXT);
				if (null != text) {
					text.setWrappingWidth(breite - TEXT_WRAPPING_ABSTAND);
				}
				// Anpassen der Größe des Dialogs, d.h. Reset.
				stage.setMinWidth(0);
				stage.setMinHeight(0);
				stage.sizeToScene();
			} else {
				// A value of -1 or less leaves that dimension unchanged; the minimum is set as
				// well, so the user cannot drag the dialog smaller than this.
				if (breite > -1) {
					stage.setMinWidth(breite);
					stage.setWidth(breite);
				}
				if (hoehe > -1) {
					stage.setMinHeight(hoehe);
					stage.setHeight(hoehe);
				}
			}
		}
	}
}
