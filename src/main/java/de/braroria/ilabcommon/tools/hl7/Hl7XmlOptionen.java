package de.braroria.ilabcommon.tools.hl7;

/**
 * Optionen für die XML-Ausgabe einer {@link Hl7Nachricht}; die Kodierung steht in der XML-Deklaration.
 */
public class Hl7XmlOptionen {

    /**
     * Defaults to UTF-8; setEncoding stores any text, null included, without checking it.
     */
    private String encoding = "UTF-8";

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
}
