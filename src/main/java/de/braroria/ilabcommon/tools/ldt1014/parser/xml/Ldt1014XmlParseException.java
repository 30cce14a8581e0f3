/*
 * Checked exception carrying a message and, optionally, a cause; its serialVersionUID is fixed at
 * 1.
 */
package de.braroria.ilabcommon.tools.ldt1014.parser.xml;

public class Ldt1014XmlParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public Ldt1014XmlParseException(String message, Throwable cause) {
		super(message, cause);
	}

	public Ldt1014XmlParseException(String message) {
		super(message);
	}

}
