/*
 * Builds the record with code 8231; when the packet asks for template fields, its template holds
 * only 8100 and 9202, with no version checks.
 */
package de.braroria.ilabcommon.tools.ldt1014;

public class Ldt1014SatzPDatenpaketAbschluss extends Ldt1014Satz
{
	private static final long serialVersionUID = 1L;
	
	public Ldt1014SatzPDatenpaketAbschluss(int index, Ldt1014Datenpaket datenpaket)
	{
		super("8231", index, datenpaket, "M", "1");
		if (!datenpaket.isVorlagenfelderErzeugen())
			return;
		this.erstelleFeld("8100", "M", "1");
		this.erstelleFeld("9202", "M", "1");
	}
	
	
}
