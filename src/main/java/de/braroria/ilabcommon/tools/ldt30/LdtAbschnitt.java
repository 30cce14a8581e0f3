package de.braroria.ilabcommon.tools.ldt30;

/**
 * Repräsentiert einen Abschnitt eines LDT-Datenpakets.
 *
 */
public abstract class LdtAbschnitt extends LdtStrukturiertesFeld {
    /**
     * Standardkonstruktor.
     * @param ldtDatenpaket   LDT-Datenpaket, zu dem der Abschnitt gehört.
     * @param ident   Kennung des Abschnitts.
     * @param vorkommen   Vorkommensbedingung des Feldes.
     * @param feldart   Feldart bzw. Datentyp.
     */
    public LdtAbschnitt(final LdtDatenpaket ldtDatenpaket, final String ident, final String vorkommen, final String feldart) {
        // Nothing is added beyond the structured field; the package, identifier, occurrence and
        // field type are passed on unchanged.
        super(ldtDatenpaket, ident, vorkommen, feldart);
    }
}
