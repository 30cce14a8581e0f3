package de.braroria.ilabcommon.tools.ldt30.enums;

/**
 * Enumeration E061.
 */
public enum E061 {
    /**
     * 1 =&gt; Nach Entzündungsbehandlung.
     */
    NACH_ENTZUENDUNGSBEHANDLUNG("1"),

    /**
     * 2 =&gt; Nach Östrogenbehandlung.
     */
    NACH_OESTROGENBEHANDLUNG("2");

    /**
     * Tatsaechlicher Wert im LDT-Dokument.
     */
    private final String wert;

    /**
     * Konstruktor.
     *
     * @param wert Tatsaechlicher Wert im LDT-Dokument.
     */
    private E061(String wert) {
        // Values are written as text, not as ordinals, so the order of the constants may change
        // without changing the output.
        this.wert = wert;
    }

    /**
     * Liefert den Wert des Feldes.
     *
     * @return Wert des Feldes.
     */
    public String getWert() {
        return wert;
    }
}
