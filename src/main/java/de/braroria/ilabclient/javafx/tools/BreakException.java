/*
 * Unchecked exception that carries, next to its message and optional cause, the name of the file
 * concerned, read back through getDateiname.
 */
package de.braroria.ilabclient.javafx.tools;

class BreakException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private final String dateiname;

	public BreakException(String message, String dateiname) {
		super(message);
		this.dateiname = dateiname;
	}

	public BreakException(String message, Throwable cause, String dateiname) {
		super(message, cause);
		this.dateiname = dateiname;
	}

	public String getDateiname() {
		return dateiname;
	}
}
