/*
 * Mutable holder of six public strings; the constructor sets only s5001Gebuehrennummer, so the
 * other five stay null until assigned.
 */
package de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen;

public class GNR {
	public String s5001Gebuehrennummer;
	public String s8406KostenInCent;
	public String s5002ArtDerUntersuchung;
	public String s5005Multiplikator;
	public String s5009FreierBegruendungstext;
	public String s8614AbrechnungDurch;

	public GNR(String s5001Gebuehrennummer) {
		this.s5001Gebuehrennummer = s5001Gebuehrennummer;
	}
}
