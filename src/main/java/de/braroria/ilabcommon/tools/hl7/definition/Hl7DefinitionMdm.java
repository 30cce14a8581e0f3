/*
 * Adds the MDM type default and the document paths in TXA and OBX. Its patient, PV1 and ORC
 * constants hide the base ones that have identical values.
 */
package de.braroria.ilabcommon.tools.hl7.definition;

public class Hl7DefinitionMdm extends Hl7Definition {

    public static final String VORGABE_TYP = "MDM";

    public static final String PV1_EINSENDERKENNUNG = "/PV1-3-1";
    public static final String ORC_STATUS = "/ORC-5";
    /**
     * Unlike the base ORC_ANFORDERUNGSID at /ORC-2-1, this request id is read from /PID-3-1.
     */
    public static final String PID_ANFORDERUNGSID = "/PID-3-1";
    public static final String PID_PATNACHNAME = "/PID-5-1";
    public static final String PID_PATVORNAME = "/PID-5-2";
    public static final String PID_PATGEBURTSDATUM = "/PID-7-1";

    public static final String LABORAUTFRAGSNR = "/TXA-15-1";
    public static final String DOCUMENT_ID = "/TXA-12";
    public static final String DOCUMENT_ZEITPUNKT_NIEDERSCHRIFT = "/TXA-7-1";
    public static final String DOCUMENT_BESCHREIBUNG = "/TXA-21";
    public static final String DOCUMENT_INHALT = "/OBX-5-5";
    public static final String DOCUMENT_KODIERUNG = "/OBX-5-4";

}
