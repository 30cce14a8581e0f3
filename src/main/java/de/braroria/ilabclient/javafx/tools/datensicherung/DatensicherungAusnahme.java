/*
 * Checked exception for a failed backup, carrying a message and optionally the underlying cause,
 * such as an SQLException.
 */
package de.braroria.ilabclient.javafx.tools.datensicherung;

public class DatensicherungAusnahme extends Exception {

	private static final long serialVersionUID = 1L;

	public DatensicherungAusnahme(String message) {
		super(message);
	}

	public DatensicherungAusnahme(String message, Throwable cause) {
		super(message, cause);
	}

}
