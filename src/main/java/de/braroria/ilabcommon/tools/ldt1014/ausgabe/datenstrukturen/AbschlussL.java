package de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen;

/**
 * Length fields of the closing record; both are kept as text, so the digits go out exactly as
 * stored.
 */
public class AbschlussL {
	public String s8100Satzlaenge; // Anzahl Zeichen des Satzes
	public String s9202GesamtlaengeDatenpaket; // Anzahl aller Zeichen, aus denen das Datenpaket besteht
}
