/*
 * TestAnforderung subclass whose constructor sets one extra string; inherited strings start null
 * and inherited lists start empty.
 */
package de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen;

public class Anforderung extends TestAnforderung {
	public String s8434Anforderung; // Kennziffer des angeforderten Tests

	public Anforderung(String s8434Anforderung) {
		this.s8434Anforderung = s8434Anforderung;
	}
}
