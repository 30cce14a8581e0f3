/*
 * Represents a record with an unknown Satzart: it passes the fixed values "1" and "M" to LdtSatz
 * and marks itself with setUnbekannt(true).
 */
package de.braroria.ilabcommon.tools.ldt30.saetze;

import de.braroria.ilabcommon.tools.ldt30.LdtDatenpaket;
import de.braroria.ilabcommon.tools.ldt30.LdtSatz;

/**
 * Ungültiger bzw. unbekannter LDT-Satz.
 */
public class LdtSatzUnbekannt extends LdtSatz {

    public LdtSatzUnbekannt(LdtDatenpaket ldtDatenpaket, String satzart) {
        super(ldtDatenpaket, satzart, "1", "M");
        setUnbekannt(true);
    }

}
