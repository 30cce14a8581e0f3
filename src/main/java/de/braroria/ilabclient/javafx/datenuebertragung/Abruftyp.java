/*
 * Retrieval kinds, each bound to a fixed integer code, with a lookup from a code back to its
 * constant.
 */
package de.braroria.ilabclient.javafx.datenuebertragung;

public enum Abruftyp {
    UNBEKANNT(-1),
    NORMAL(0),
    ERNEUT(1),
    AUSWAHL(2),
    NACHFORDERUNG(3),
    VALIDIERUNG(4);
    private final int typInt;



    Abruftyp(int typInt) {
        this.typInt = typInt;
    }

    public int getTypInt() {
        return typInt;
    }

    /**
     * Linear search over values(); a code with no match, such as 7, yields UNBEKANNT instead of
     * null.
     */
    public static Abruftyp fuerInt(int typInt) {
        for (Abruftyp abruftyp : Abruftyp.values()) {
            if (typInt == abruftyp.typInt) {
                return abruftyp;
            }
        }
        return UNBEKANNT;
    }

}
