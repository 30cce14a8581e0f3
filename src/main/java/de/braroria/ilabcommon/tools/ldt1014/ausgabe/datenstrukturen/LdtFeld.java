/*
 * Pairs a field identifier that is fixed at construction with content that setInhalt may replace
 * later; neither value is checked.
 */
package de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen;

public class LdtFeld {
	private final String sFeldkennung;
	private String sInhalt;

	public LdtFeld(final String sFeldkennung, final String sInhalt) {
		this.sFeldkennung = sFeldkennung;
		this.sInhalt = sInhalt;
	}

	public String getFeldkennung() {
		return sFeldkennung;
	}

	public String getInhalt() {
		return sInhalt;
	}

	public void setInhalt(String sInhalt) {
		this.sInhalt = sInhalt;
	}
}
