package de.braroria.ilabcommon.tools.ldt30.objekte;

import de.braroria.ilabcommon.tools.ldt30.LdtDatenpaket;
import de.braroria.ilabcommon.tools.ldt30.LdtObjekt;

/**
 * Repräsentiert eine unbekannte Struktur von LDT-Feldern.
 */
public class ObjUnbekannt extends LdtObjekt {
    /**
     * Standard-Konstruktor.
     *
     * @param ldtDatenpaket Das übergeordnete LDT-Datenpaket.
     * @param objektIdent Objekt-ID (im Satz).
     */
    public ObjUnbekannt(LdtDatenpaket ldtDatenpaket, String objektIdent) {
        // Fixed values for the two trailing constructor arguments, because nothing about the
        // structure of an unknown object is known.
        super(ldtDatenpaket, objektIdent, "1", "M");
        // Marks the object so that later processing can tell these fields apart from a recognised
        // structure.
        this.setUnbekannt(true);
    }
}
