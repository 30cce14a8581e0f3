/*
 * Collects field identifiers as four-digit string constants, and each constant's name begins with
 * the code it holds.
 */
package de.braroria.ilabcommon.tools.ldt1001;

public class Ldt1001 {

    public static final String FK_4112_VERSICHERTENSTATUS_KVK = "4112";

    public static final String FK_4113_STATUSERGAENZUNG_DMP = "4113";

    public static final String FK_8404_KOSTEN_IN_DPF = "8404";

    /**
     * Geschlecht
     */
    public static final String FK_8407_GESCHLECHT = "8407";
}
