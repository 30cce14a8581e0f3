/*
 * Drives a progress screen that shows a title, an optional lab logo scaled to the window and
 * status text in either a one-line label or a multi-line text area. Callers set it up with setTyp,
 * setTask, setzeBild and setTitel before the screen is shown. onScreenSet then puts the matching
 * text control into the stack pane, binds the logo size to the scene and subscribes to the task's
 * messages. Task messages and aktualisiereStatus both end in aktualisiereText, which replaces the
 * label text or appends a line depending on typ.
 */
package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.Labordefinition;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungStatusNachricht;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.ByteArrayInputStream;
import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.DoubleBinding;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.ToolBar;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FortschrittsanzeigeController implements ControlledScreen {

	private static final Logger		LOG				= LogManager.getLogger(); 
	
	public static enum Typ {
		EINZEILIG, MEHRZEILIG;
	}
	
	/**
	 * Read by both onScreenSet and aktualisiereText, so it must be set before the screen is shown;
	 * changing it afterwards sends text to the control that is not in the stack pane.
	 */
	private Typ typ = Typ.EINZEILIG;
	
	/**
	 * Only assigned when a non-empty logo is found, never reset to null here, so a logo from an
	 * earlier setzeBild call stays in use.
	 */
	private Image imgLogo;
	
	private Task<?> task;

	@FXML
	private ResourceBundle resources;

	@FXML
	private Button btnAbbrechen;

	@FXML
	private ToolBar tbToolbar;

	@FXML
	private Label lblTitel;

	@FXML
	private TextArea taText;

	@FXML
	private StackPane spText;

	@FXML
	private Label lblText;

	@FXML
	private ImageView ivLogo;

	@FXML
	void btnAbbrechenGeklickt(ActionEvent event) {
	}

	@Override
	public void onScreenSet() {
		entferneToolbar();
		taText.clear();
		lblText.setText(" ");
		// Clearing first keeps exactly one text control in the pane even when the screen is shown
		// repeatedly.
		spText.getChildren().clear();
		if (typ == Typ.EINZEILIG){
			spText.getChildren().add(lblText);
		} else if (typ == Typ.MEHRZEILIG){
			spText.getChildren().add(taText);
		}

		// The size bindings need the scene's width and height properties, so without a scene the
		// logo is not shown at all.
		if (imgLogo != null && ivLogo.getScene() != null){
			// Bild setzen
			ivLogo.setImage(imgLogo);
			// Bild in maximaler Größe anzeigen
			double dblWidthMax = imgLogo.getWidth();
			double dblHeightMax = imgLogo.getHeight();
			
			// Width is the smaller of the image width and the scene width divided by 1.3, e.g. an
			// 800 px image in a 1300 px scene gets min(800, 1000) = 800, in a 650 px scene 500.
			DoubleBinding bindingWidth = Bindings.min(dblWidthMax, ivLogo.getScene().widthProperty().divide(1.3));
			// Height leaves room for four and a half title heights, e.g. a 600 px scene with a 20
			// px title gives min(image height, 600 - 90 = 510).
			DoubleBinding bindingHeight = Bindings.min(dblHeightMax, ivLogo.getScene().heightProperty().subtract(lblTitel.heightProperty().multiply(4.5)));

			ivLogo.fitWidthProperty().bind(bindingWidth);
			ivLogo.fitHeightProperty().bind(bindingHeight);
		}
		
		if (task != null) {
			taText.setVisible(true);
			// Task fires message changes on the JavaFX thread, so the UI update needs no runLater;
			// a second onScreenSet with the same task adds a second listener.
			task.messageProperty().addListener(new ChangeListener<String>() {
				@Override
				public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
					aktualisiereText(newValue);
				}
			});
		} else {
			taText.setVisible(true);
		}
	}

	public void setTitel(String sTitel) {
		lblTitel.setText(sTitel);
	}

	public void setTask(Task<?> task) {
		this.task = task;
	}
	
	/**
	 * Empties the view at once; the decoded logo only appears on the next onScreenSet.
	 */
	public void setzeBild(Config config) {
		ivLogo.setImage(null);
		
		if (null == config) {
			return;
		}
		
		Labordefinition lab = Datastore.getInstance().ermittleLabordefinition(config);
		if (null != lab) {
			byte[] logoBytes = lab.getLogoGross();
			if (!CommonHelpers.istNullOderLeer(logoBytes)) {
				imgLogo = new Image(new ByteArrayInputStream(logoBytes));
			}
		}
	}

	/**
	 * Multi-line mode inserts a newline only when text already exists, so "A" then "B" yields
	 * "A\nB" with no leading blank line.
	 */
	private void aktualisiereText(String sText) {
		if (typ == Typ.MEHRZEILIG) {
			StringBuilder sbText = new StringBuilder(taText.getText());
			if (sbText.length() > 0) {
				sbText.append('\n');
			}	
			sbText.append(sText);
			taText.setText(sbText.toString());
		} else if (typ == Typ.EINZEILIG){
			lblText.setText(sText);
		}
	}

	@Override
	public void setScreensController(ScreensController screenParent) {
	}

	@Override
	public void onScreenLeft() {
		// imgLogo is kept, so returning to the screen shows the logo again.
		ivLogo.setImage(null);
	}
	
	@Override
	public void setStage(Stage stage) {
		// Stage ist nicht erforderlich
	}

	public void setTyp(Typ typ) {
		this.typ = typ;
	}

	/**
	 * Zero min and max height collapse the toolbar's layout space; hiding it alone would leave a
	 * gap.
	 */
	public void entferneToolbar(){
		tbToolbar.setVisible(false);
		tbToolbar.setMaxHeight(0);
		tbToolbar.setMinHeight(0);
	}

	public void aktualisiereStatus(DatenuebertragungStatusNachricht n) {
		// Status messages without an inner message change nothing.
		if (n.getNachricht() != null) {
			aktualisiereText(n.getNachricht().erstelleString());
		}
	}
}
