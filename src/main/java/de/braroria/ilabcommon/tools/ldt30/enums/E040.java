package de.braroria.ilabcommon.tools.ldt30.enums;

/**
 * Enumeration E040.
 */
public enum E040 {
    /**
     * 0 =&gt; Nein.
     */
    NEIN("0"),

    /**
     * 1 =&gt; Ja.
     */
    JA("1");

    /**
     * Tatsaechlicher Wert im LDT-Dokument.
     */
    private final String wert;

    /**
     * Konstruktor.
     *
     * @param wert Tatsaechlicher Wert im LDT-Dokument.
     */
    private E040(String wert) {
        // The code string is what gets written into the LDT document, so it must not change even
        // if the constant is renamed.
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
