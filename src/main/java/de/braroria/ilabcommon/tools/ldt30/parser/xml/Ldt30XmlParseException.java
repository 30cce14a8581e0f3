package de.braroria.ilabcommon.tools.ldt30.parser.xml;

/**
 * Ausnahme, die von Parsern geworfen werden kann, welche aus einem XML-Datensatz (ILABXML) ein
 * neues LDT-Dokument erstellen.
 *
 */
public class Ldt30XmlParseException extends Exception {
    /**
     * Default-Serial-Version-UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Konstruktor.
     *
     * @param message Fehlermeldung.
     * @param cause Ausnahme, welche die Ursache war.
     */
    public Ldt30XmlParseException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Konstruktor.
     *
     * @param message Fehlermeldung.
     */
    public Ldt30XmlParseException(String message) {
        super(message);
    }
}
