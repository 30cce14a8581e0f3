package de.braroria.ilabcommon.tools.ldt0995b;

/**
 * Field identifiers kept as strings so leading digits and length match the record text exactly.
 */
public class Ldt0995b {

    /**
     * Die Feldkennung enthält Daten bezüglich der verwendeten Unterversionen.
     */
    public static final String FK_9221_LDT_VERSION_UNTERVERSION = "9221";

    /**
     * Abrechnungskennung
     */
    public static final String FK_8412_ABRECHNUNGSKENNUNG = "8412";
}
