/*
 * Same shape as LANR, but its constructor sets s0223PseudoLANR; the name starts null and the list
 * starts empty.
 */
package de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen;

import java.util.ArrayList;
import java.util.List;

public class PLANR {
	public String s0223PseudoLANR;
	public String s0211Arztname;
	public List<String> ls0222ASVTeamnummern = new ArrayList<String>();

	public PLANR(String s0223PseudoLANR) {
		this.s0223PseudoLANR = s0223PseudoLANR;
	}
}
