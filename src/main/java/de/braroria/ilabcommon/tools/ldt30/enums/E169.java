package de.braroria.ilabcommon.tools.ldt30.enums;

/**
 * Enumeration E169.
 */
public enum E169 {
    /**
     * 1 =&gt; Positiv.
     */
    POSITIV("1"),

    /**
     * 2 =&gt; Negativ.
     */
    NEGATIV("2"),

    /**
     * 3 =&gt; Nicht verwertbar.
     */
    NICHT_VERWERTBAR("3");

    /**
     * Tatsaechlicher Wert im LDT-Dokument.
     */
    private final String wert;

    /**
     * Konstruktor.
     *
     * @param wert Tatsaechlicher Wert im LDT-Dokument.
     */
    private E169(String wert) {
        // Three result codes from 1 to 3; the stored text is written unchanged into the LDT field.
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
