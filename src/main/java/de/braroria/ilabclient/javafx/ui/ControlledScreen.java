package de.braroria.ilabclient.javafx.ui;

import javafx.stage.Stage;

/**
 * Interface for all the screens that are managed by a ScreensController.
 *
 */
public interface ControlledScreen {

	/**
	 * This method will allow the injection of the parent ScreensController
	 *
	 * @param screenPage ScreensController to be injected
	 */
	public void setScreensController(ScreensController screenPage);

	/**
	 * This method will allow the injection of the Stage
	 *
	 * @param stage Stage to be injected
	 */
	public void setStage(Stage stage);

	/**
	 * This method will be called every time the view is the one displayed
	 */
	public void onScreenSet();

	/**
	 * This method will be called every time the current view is left and the
	 * view is switched
	 */
	public void onScreenLeft();
}
