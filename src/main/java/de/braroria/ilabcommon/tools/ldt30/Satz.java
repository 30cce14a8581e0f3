/*
 * String constants for four-digit record codes: a result record, an order record, and header and
 * closing codes for two packet kinds.
 */
package de.braroria.ilabcommon.tools.ldt30;

public class Satz
{
	
	// Vars:
	
	public static final String S_8205_BEFUND = "8205";
	public static final String S_8215_AUFTRAG = "8215";
	public static final String S_8220_L_DATENPAKET_HEADER = "8220";
	public static final String S_8221_L_DATENPAKET_ABSCHLUSS = "8221";
	public static final String S_8230_P_DATENPAKET_HEADER = "8230";
	public static final String S_8231_P_DATENPAKET_ABSCHLUSS = "8231";
}
