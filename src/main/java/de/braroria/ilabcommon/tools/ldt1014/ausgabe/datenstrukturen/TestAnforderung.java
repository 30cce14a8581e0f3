/*
 * Abstract base of Test and Anforderung that holds their shared public fields; it has no methods,
 * so callers assign values directly. Strings start null and lists start empty, so repeated entries
 * can be appended without a null check.
 */
package de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen;

import java.util.ArrayList;
import java.util.List;

public abstract class TestAnforderung {
	public String s8411TestBezeichnung; // Beschreibender Text für einen Test oder eine Anforderung
	/**
	 * Entries keep insertion order; each GNR holds its own number plus five further strings that
	 * start null.
	 */
	public List<GNR> l5001Gebuehrennummern = new ArrayList<GNR>();
	public String s8418TestStatus;
	public String s8428ProbenmaterialIdent;
	public String s8429ProbenmaterialIndex;
	public String s8430ProbenmaterialBezeichnung;
	public List<String> ls8431ProbenmaterialSpezifikationen = new ArrayList<String>();
	public String s8432AbnahmeDatum;
	public String s8433AbnahmeZeit;
	public String s8420Ergebniswert;
	public String s8421ErgebniswertEinheit; // Einheit des Ergebniswertes
	public List<String> ls8480ErgebnisTexte = new ArrayList<String>();
	public List<String> ls8470TestbezogeneHinweise = new ArrayList<String>();
	public List<String> ls8460NormalwertTexte = new ArrayList<String>();
	public String s8461NormalwertUntergrenze;
	public String s8462NormalwertObergrenze;
	public String s8422Grenzwertindikator;
}
