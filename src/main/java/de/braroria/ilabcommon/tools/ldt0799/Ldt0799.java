package de.braroria.ilabcommon.tools.ldt0799;

/**
 * Field identifiers as four-digit strings; each constant name repeats its code, so keep name and
 * value in step.
 */
public class Ldt0799 {

    public static final String FK_0204_ARZTGRUPPE = "0204";

    /**
     * Postleitzahl und Ort
     */
    public static final String FK_0206_PLZ_ORT = "0206";

    public static final String FK_0241_LG_IDENT = "0241";

    /**
     * Anzeige version von LDT vor 2000
     */
    public static final String FK_9211_LDT_VERSION_VOR_2000 = "9211";
}
