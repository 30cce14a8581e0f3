/*
 * Lets a screen be handed a single JavaFX TreeItem that wraps a Befund.
 */
package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.datenstrukturen.Befund;

import javafx.scene.control.TreeItem;

public interface ControlledScreenMitTreeItemBefund {

	void setBefund(TreeItem<Befund> befund);

}
