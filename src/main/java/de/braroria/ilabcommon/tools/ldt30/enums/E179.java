package de.braroria.ilabcommon.tools.ldt30.enums;

/**
 * Enumeration E179.
 */
public enum E179 {
    /**
     * 0 =&gt; Nein.
     */
    NEIN("0"),

    /**
     * 1 =&gt; Ja.
     */
    JA("1"),

    /**
     * 9 =&gt; Nicht differenzierbar.
     */
    NICHT_DIFFERENZIERBAR("9");

    /**
     * Tatsaechlicher Wert im LDT-Dokument.
     */
    private final String wert;

    /**
     * Konstruktor.
     *
     * @param wert Tatsaechlicher Wert im LDT-Dokument.
     */
    private E179(String wert) {
        // Code 9 stands beside 0 and 1 as a third answer, so this field cannot be treated as a
        // plain boolean.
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
