/*
 * Holder whose constructor sets s0212LANR; s0211Arztname starts null and ls0222ASVTeamnummern
 * starts as an empty list.
 */
package de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen;

import java.util.ArrayList;
import java.util.List;

public class LANR {
	public String s0212LANR;
	public String s0211Arztname;
	public List<String> ls0222ASVTeamnummern = new ArrayList<String>();

	public LANR(String s0212LANR) {
		this.s0212LANR = s0212LANR;
	}
}
