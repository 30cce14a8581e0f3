/*
 * Concrete LDT object that adds no behaviour; its constructor passes the data packet, object
 * identifier, occurrence and field type to LdtObjektStruktur.
 */
package de.braroria.ilabcommon.tools.ldt30;

/**
 * Beschreibt ein LDT-Objekt
 */
public class LdtObjekt extends LdtObjektStruktur
{
	public LdtObjekt(LdtDatenpaket ldtDatenpaket, String objektIdent, String vorkommen, String feldart)
	{
        super(ldtDatenpaket, objektIdent, vorkommen, feldart);
	}
}
