package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.customization.CustomizationHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabcommon.tools.clientschnittstelle.nachforderung.ClientschnittstelleNachforderungInfo;

import java.io.File;
import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.TreeItem;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builder-Klasse zum Erstellen und Anzeigen von Stages/modalen Fenstern
 */
@SuppressWarnings("PMD.AvoidFieldNameMatchingMethodName")
public final class StageBuilder {
	private static final Logger LOG = LogManager.getLogger();
	private IlabClientScreen screen;
	private Befund befund;
	private TreeItem<Befund> tiBefund;
	private ClientschnittstelleNachforderungInfo nachforderungInfo;
	private boolean formularVomDateisystemVerwenden = false;
	private ControllerCallback controllerCallback;
	private String titel;
	private Modality modality;
	private Window owner;

	/**
	 * Instanzen werden nur über die statischen Fabrikmethoden erzeugt
	 */
	private StageBuilder() {
	}

	/**
	 * Creates a builder for a screen that needs no Befund or Nachforderung data.
	 */
	public static StageBuilder fuerScreen(IlabClientScreen screen) {
		StageBuilder builder = new StageBuilder();
		builder.screen = screen;
		return builder;
	}

	/**
	 * Erstellt einen neuen Builder zum Anzeigen eines Screens, der einen {@link Befund} benötigt
	 * 
	 * @param screen
	 * @param befund
	 */
	public static StageBuilder fuerBefund(IlabClientScreen screen, Befund befund) {
		StageBuilder builder = new StageBuilder();
		builder.screen = screen;
		builder.befund = befund;
		return builder;
	}

	/**
	 * Erstellt einen neuen Builder zum Anzeigen eines Screens, der ein {@link TreeItem} mit Befund benötigt
	 * 
	 * @param screen
	 * @param tiBefund
	 */
	public static StageBuilder fuerBefund(IlabClientScreen screen, TreeItem<Befund> tiBefund) {
		StageBuilder builder = new StageBuilder();
		builder.screen = screen;
		builder.tiBefund = tiBefund;
		return builder;
	}

	/**
	 * Erstellt einen neuen Builder zum Anzeigen eines Screens, der einen Befund und {@link ClientschnittstelleNachforderungInfo} benötigt
	 * 
	 * @param screen
	 * @param befund
	 * @param nachforderungInfo
	 */
	public static StageBuilder fuerNachforderung(IlabClientScreen screen, Befund befund, ClientschnittstelleNachforderungInfo nachforderungInfo) {
		StageBuilder builder = new StageBuilder();
		builder.screen = screen;
		builder.befund = befund;
		builder.nachforderungInfo = nachforderungInfo;
		return builder;
	}

	/**
	 * Lege fest, ob versucht werden soll, das Formular aus dem aktuellen Verzeichnis im Pfad <i>&quot;./formular&quot;</i> zu
	 * laden, sofern es im Verzeichnis verfügbar ist, oder ob das Standard-Formular verwendet werden soll.
	 * 
	 * @param formularVomDateisystemVerwenden
	 */
	public StageBuilder mitFormularVomDateisystemVerwenden(boolean formularVomDateisystemVerwenden) {
		this.formularVomDateisystemVerwenden = formularVomDateisystemVerwenden;
		return this;
	}

	public StageBuilder mitControllerCallback(ControllerCallback callback) {
		this.controllerCallback = callback;
		return this;
	}

	public StageBuilder mitTitel(String titel) {
		this.titel = titel;
		return this;
	}

	public StageBuilder mitModality(Modality modality) {
		this.modality = modality;
		return this;
	}

	public StageBuilder mitOwner(Window owner) {
		this.owner = owner;
		return this;
	}

	/**
	 * Erzeugt den Screen und zeigt ihn an
	 */
	public Stage zeigeStage() {
		return zeigeStage(false);
	}

	/**
	 * Erzeugt den Screen und zeigt ihn an, ehe er wartet, bis er wieder geschlossen ist
	 */
	public Stage zeigeStageUndWarte() {
		return zeigeStage(true);
	}

	/**
	 * Erzeugt den Screen und zeigt ihn an, wahlweise mit Warten auf das Schließen
	 * 
	 * @param warten
	 */
	private Stage zeigeStage(boolean warten) {
		Stage stage = new Stage();
		try {
			FXMLLoader myLoader = null;
			if (formularVomDateisystemVerwenden) {
				// The path is relative to the working directory, e.g. "formular/x.fxml" for file
				// name "x.fxml"; if the file is missing, the built-in resource is used.
				File fxmlDatei = new File("formular" + File.separator + screen.getFxmlDateiname());
				if (fxmlDatei.exists()) {
					myLoader = new FXMLLoader(fxmlDatei.toURI().toURL(), I18n.getBundle());
				}
			}
			if (null == myLoader) {
				// Resources are resolved relative to StartController's package, not this class.
				myLoader = new FXMLLoader(StartController.class.getResource(screen.getFxmlDateiname()), I18n.getBundle());
			}
			Scene scene = new Scene((Parent) myLoader.load());
			// Order matters: application.css first, then tablet.css, then the customization CSS,
			// so later sheets override earlier ones.
			scene.getStylesheets().add(StartController.class.getResource("application.css").toExternalForm());
			// Bei einem Tablet sollen auch die Tablet.css geladen werden, um größere Darstellung zu erhalten
			if (Features.isTablet()) {
				scene.getStylesheets().add(StartController.class.getResource("tablet.css").toExternalForm());
			}
			// Die per Customization definierte CSS Datei hinzufügen
			scene.getStylesheets().add(CustomizationHelper.getCustomization().getCustomizationCSS());

			stage.setScene(scene);
			Main.fuegeIconsHinzu(stage);
			// initModality and initOwner must run before the stage is first shown, which is why
			// they come before show below.
			if (null != modality) {
				stage.initModality(modality);
			}
			if (null != owner) {
				stage.initOwner(owner);
			}
			if (null != titel) {
				stage.setTitle(titel);
			}

			Object controller = myLoader.getController();
			if (controller instanceof ControlledScreen) {
				ControlledScreen c = (ControlledScreen) controller;
				c.setStage(stage);
			}
			// Several of these marker types can apply at once; each matching one is filled,
			// possibly with null if the factory method did not set that value.
			if (controller instanceof ControlledScreenMitBefund) {
				ControlledScreenMitBefund c = (ControlledScreenMitBefund) controller;
				c.setBefund(befund);
			}
			if (controller instanceof ControlledScreenMitTreeItemBefund) {
				ControlledScreenMitTreeItemBefund c = (ControlledScreenMitTreeItemBefund) controller;
				c.setBefund(tiBefund);
			}
			if (controller instanceof ControlledScreenMitNachforderung) {
				ControlledScreenMitNachforderung c = (ControlledScreenMitNachforderung) controller;
				c.setNachforderungInfo(nachforderungInfo);
			}
			// The callback runs after all data is injected but before onScreenSet, so it can
			// adjust the controller before it reacts to being shown.
			if (null != controllerCallback) {
				controllerCallback.callback(controller);
			}
			if (controller instanceof ControlledScreen) {
				ControlledScreen c = (ControlledScreen) controller;
				c.onScreenSet();
			}
			if (warten) {
				// Without waiting, centering happens after show, when the window size is known;
				// with showAndWait, it must happen first because the call blocks until the window
				// closes.
				stage.centerOnScreen();
				stage.showAndWait();
			} else {
				stage.show();
				stage.centerOnScreen();
			}
		} catch (IOException e) {
			if (Features.isDebug()) {
				LOG.error(e, e);
			} else {
				LOG.error(e);
			}
		}
		// If loading fails, the returned stage is empty and was never shown.
		return stage;
	}

	/**
	 * Receives the raw controller; the caller must cast it to the type it expects.
	 */
	public static interface ControllerCallback {
		public void callback(Object controller);
	}
}
