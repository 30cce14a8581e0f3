/*
 * Sets ORM as the default type and repeats base paths with equal values, adding only a request id
 * taken from /PID-3-1.
 */
package de.braroria.ilabcommon.tools.hl7.definition;

public class Hl7DefinitionOrm extends Hl7Definition {

    public static final String VORGABE_TYP = "ORM";

    public static final String PV1_EINSENDERKENNUNG = "/PV1-3-1";
    public static final String ORC_STATUS = "/ORC-5";
    public static final String PID_ANFORDERUNGSID = "/PID-3-1";
    public static final String PID_PATNACHNAME = "/PID-5-1";
    public static final String PID_PATVORNAME = "/PID-5-2";
    public static final String PID_PATGEBURTSDATUM = "/PID-7-1";
}
