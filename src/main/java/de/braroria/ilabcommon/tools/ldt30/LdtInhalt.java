package de.braroria.ilabcommon.tools.ldt30;

import java.util.Arrays;
import java.util.List;

/**
 * Basisklasse für alle LDT3-Daten - Werte, Felder, ...
 *
 */
public abstract class LdtInhalt extends LdtStrukturiertesFeld
{
    /**
     * Liste der Tags mit Objektpräfix, für welche laut Schema KBV
     * der Objektidentifier weggelassen wird.
     */
    private final List<String> xmlObjektPraefixEntfernenListe = Arrays.asList("s0004f7253", "s0005f7253",
                                "s0006f3130", "s0006f3134", "s0013f8310", "s0019f0203",
                                "s0026f7280", "s0037f7312", "s0040f3668", "s0041f7420",
                                "s0041f7358", "s0050f8512", "s0051f0103", "s0061f7365");


    /**
     * Erzeugt ein LdtInhalt-Objekt.
     *
     * @param ldtDatenpaket - LDT-Datenpaket, in dem das Feld liegt
     * @param feldkennung - Die Feldkennung des Felds
     */
    public LdtInhalt(LdtDatenpaket ldtDatenpaket, String feldkennung)
	{
		// Structure is passed as null; subclasses set their own field ID, as LdtObjektAttribut
		// does through its own field.
		super(ldtDatenpaket, feldkennung, null, null);
	}



    /**
     * Bestimmt die Feldkennung/Tag für das XML Schema KBV. Bei Feldern mit Unterfeldern
     * wird dabei der Objektidentifier des umgebenden Objekts vorangestellt, z.B. "s0143f3629".
     *
     * @param xmlTag Feldkennung des Tags
     */
    protected String ermittleFeldkennungFuerSchemaKBV(String xmlTag)
    {
        String feldkennungSchemaKBV = xmlTag;

        if (this.enthaeltUnterfelder()) {
            String sObjektIdent = this.ermittleUmgebendesObjekt();

            if (sObjektIdent != null) {
                // Example: object "0143" with tag "f3629" gives "s0143f3629".
                feldkennungSchemaKBV = "s" + sObjektIdent + feldkennungSchemaKBV;

                if (xmlObjektPraefixEntfernenListe.contains(feldkennungSchemaKBV)) {
                    // Cuts off the five-character "s" plus object-ident prefix, e.g. "s0004f7253"
                    // becomes "f7253". This assumes a four-digit object ident.
                    feldkennungSchemaKBV = feldkennungSchemaKBV.substring(5);
                }

            }
        }

        return feldkennungSchemaKBV;
    }
}
