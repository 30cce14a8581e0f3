package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.datenstrukturen.Befund;

/**
 * Screen, dem ein Befund uebergeben werden kann.
 *
 */
public interface ControlledScreenMitBefund {

	/**
	 * Uebergibt dem Controller einen Befund.
	 *
	 * @param befund Befund, der zum Screen passen soll
	 */
	public void setBefund(Befund befund);
}
