/*
 * Seven separate boolean switches, all false by default; the class only stores them and has no
 * logic of its own.
 */
package de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen;

public class LdtOptionen {
	public boolean bDiagnosenSOaktiv = false;
	public boolean bAnforderungenUeberallAktiv = false;
	public boolean bPersonendatenLGaktiv = false;
	public boolean bDiagnosenMIaktiv = false;
	public boolean bTestBezeichnungInAnforderungAktiv = false;
	public boolean bGnrDetailsUeberallAktiv = false;
	public boolean bAbnahmezeitpunktLGaktiv = false;
}
