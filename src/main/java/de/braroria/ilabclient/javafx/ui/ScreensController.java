package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.I18n;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Verantwortlich für die Verwaltung der verschiedenen Bildschirme der Anwendung. Lädt Bildschirme und wechselt zwischen
 * ihnen.
 */
public class ScreensController extends StackPane {
	private static final Logger LOG = LogManager.getLogger();
	private final Map<IlabClientScreen, Node> screens = new HashMap<>();
	private final Map<IlabClientScreen, ControlledScreen> controlledScreens = new HashMap<>();
	private ControlledScreen aktuellerScreen;
	private Stage stage;

	/**
	 * Fügt einen Bildschirm (als Node) zur Liste der verfügbaren Bildschirme hinzu
	 * 
	 * @param screen
	 *            [IlabClientScreen]: Bildschirm, über den der Node wieder ansprechbar sein soll
	 * @param node
	 *            [Node]: Wurzelknoten des Bildschirms
	 */
	public void addScreen(IlabClientScreen screen, Node node) {
		screens.put(screen, node);
	}

	/**
	 * Änderung der Gebietsschema- bzw. Sprachparameter
	 */
	public void wechsleLocale(Locale locale) {
		// Sprache muss sich überhaupt geändert haben
		if ((null != locale) && (!locale.equals(I18n.getLocale()))) {
			// Locale global setzen
			Locale.setDefault(locale);
			// Klasse I18n informieren
			I18n.wechsleLocale(locale);

			// Die Liste von aktuell geladenen Screens abfragen
			List<IlabClientScreen> screensGeladen = new ArrayList<>(screens.keySet());
			// Liste leeren
			screens.clear();
			// Both maps are emptied before reloading, so a screen whose reload fails stays absent
			// from both maps and setScreen will try loading it again later.
			controlledScreens.clear();

			// Screens neu laden
			for (IlabClientScreen screen : screensGeladen) {
				// Failures are only logged inside loadScreen, so one broken screen does not stop
				// the remaining ones from being reloaded.
				loadScreen(screen);
			}
			// Und der Hauptscreen so wie der aktive Screen
			loadScreen(IlabClientScreen.MAIN_SCREEN);
			// The main screen is shown after every locale change, whichever screen was active
			// before; its old Node is replaced by the freshly loaded one.
			setScreen(IlabClientScreen.MAIN_SCREEN);
		}
	}

	/**
	 * Lädt die .fxml Datei, fügt die Node in ScreensController und erstellt die Klasse zur Erstellung des Controllers in
	 * ControlledScreen
	 * 
	 * @param screen
	 *            [IlabClientScreen]: Bildschirm, dessen .fxml Datei geladen werden soll
	 * @return boolean: true wenn erfolgreich, false wenn nicht
	 */
	public boolean loadScreen(IlabClientScreen screen) {
		try {
			// The resource bundle is read at load time, so text is fixed to the locale current at
			// that moment; a locale change needs a full reload.
			FXMLLoader myLoader = new FXMLLoader(getClass().getResource(screen.getFxmlDateiname()), I18n.getBundle());
			Parent loadScreen = (Parent) myLoader.load();
			// The FXML controller must implement ControlledScreen; any other controller throws
			// ClassCastException here, which the catch turns into a false return.
			ControlledScreen myScreenController = ((ControlledScreen) myLoader.getController());
			myScreenController.setScreensController(this);
			// The controller is registered before the Node, so setScreen never finds a Node
			// without a matching controller.
			controlledScreens.put(screen, myScreenController);
			addScreen(screen, loadScreen);
			return true;
		} catch (Exception e) {
			// Exception loggen
			if (Features.isDebug()) {
				LOG.error(e, e);
			} else {
				LOG.error(e);
			}
			// Und Misserfolg melden
			return false;
		}
	}

	/**
	 * Gibt den ControlledScreen für einen IlabClientScreen zurück
	 */
	public ControlledScreen getScreen(IlabClientScreen screen) {
		return controlledScreens.get(screen);
	}

	/**
	 * Zeigt einen anderen Bildschirm und löscht den alten
	 * 
	 * @param screen
	 *            [IlabClientScreen]: anzuzeigender Bildschirm
	 */
	public void setScreen(final IlabClientScreen screen) {
		// Wenn dieser Screen noch nicht geladen wurde tun wir es jetzt
		if (null == screens.get(screen)) {
			// A failed load leaves screens without an entry, which sends control to the error
			// branch below.
			loadScreen(screen);
		}
		// Wenn der Screen existiert darf er angezeigt werden
		if (null != screens.get(screen)) {
			// Only index 0 is swapped, so this pane is expected to hold at most one child, the
			// visible screen.
			if (!getChildren().isEmpty()) {
				// Melde dem aktuellen Screen dass er weg ist
				if (aktuellerScreen != null) {
					aktuellerScreen.onScreenLeft();
				}
				// Lösche den aktuellen Screen
				getChildren().remove(0);
				// und ersetze ihn durch den mitgelieferten Screen
				getChildren().add(0, screens.get(screen));
			} else {
				// sonst tue den neuen Screen einfach hinzu
				getChildren().add(screens.get(screen));
			}
			// This is null if only addScreen was used without loadScreen; onScreenSet would then
			// throw NullPointerException.
			aktuellerScreen = controlledScreens.get(screen);
			// Teile dem neuen Screen mit, dass es jetzt angezeigt wird
			aktuellerScreen.onScreenSet();
		} else {
			LOG.error("screen hasn't been loaded!\n");
		}
	}

	/**
	 * Löscht Bildschirm vom map
	 */
	public void unloadScreen(IlabClientScreen screen) {
		// Only the Node is removed; the controller stays in controlledScreens, so getScreen and
		// istAktiv still see it.
		if (screens.remove(screen) == null) {
			LOG.error("Screen didn't exist");
		}
	}

	/**
	 * Beendet die Anwendung
	 */
	public void beendeAnwendung() {
		// Throws NullPointerException if setStage was never called.
		stage.close();
	}

	/**
	 * Setzt Stage, damit sie von den einzelnen Screens verwendet werden kann
	 * 
	 * @param stage
	 *            [Stage]
	 */
	public void setStage(Stage stage) {
		this.stage = stage;
	}

	/**
	 * Gibt an, welcher Screen der aktuelle ist
	 */
	public ControlledScreen getAktuellerScreen() {
		return aktuellerScreen;
	}

	/**
	 * Gibt an, ob der übergebene Screen der aktuelle/aktive ist
	 * 
	 * @param screen
	 *            <screen>
	 * @return <boolean>
	 */
	public boolean istAktiv(IlabClientScreen screen) {
		ControlledScreen controlledScreen = controlledScreens.get(screen);
		// Compares controller instances, so after a reload the old active controller no longer
		// counts as active.
		return (null != controlledScreen) && (controlledScreen.equals(aktuellerScreen));
	}
}
