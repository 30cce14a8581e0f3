/*
 * Holds one LDT version's description: the field table, allowed-content rules, record structures
 * and object structures. Each is keyed by a string and kept in insertion order.
 * LdtStrukturProvider fills these maps from JSON. It creates an instance with unbekannt set to
 * true when no JSON resource exists for the version.
 */
package de.braroria.ilabcommon.tools.ldt3.datenstrukturen;

import de.braroria.ilabcommon.tools.ldt30.ErlaubteInhalteEintrag;
import de.braroria.ilabcommon.tools.ldt30.FeldtabelleEintrag;
import de.braroria.ilabcommon.tools.ldt30.LdtObjektStruktur;
import de.braroria.ilabcommon.tools.ldt30.LdtSatzStruktur;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Beschreibung der LDT-Datenstrukturen.
 */
public class LdtStruktur {
	public LdtStruktur() {
		super();
		unbekannt = false;
	}

	public LdtStruktur(boolean unbekannt) {
		super();
		this.unbekannt = unbekannt;
	}

	/**
	 * Fixed at construction. True marks an instance that the provider returns without loading any
	 * description.
	 */
	private final boolean unbekannt;

	/**
	 * LinkedHashMap keeps entries in the order the provider inserts them, which is the JSON order.
	 */
	private Map<String, FeldtabelleEintrag> felder = new LinkedHashMap<>();
	private Map<String, ErlaubteInhalteEintrag> erlaubteInhalte = new LinkedHashMap<>();
	private Map<String, LdtSatzStruktur> saetze = new LinkedHashMap<>();
	private Map<String, LdtObjektStruktur> objekte = new LinkedHashMap<>();

	public boolean isUnbekannt() {
		return unbekannt;
	}

	public Map<String, FeldtabelleEintrag> getFelder() {
		return felder;
	}

	/**
	 * Replaces the map reference and uses the given map as is, so later changes to it show through
	 * here.
	 */
	public void setFelder(Map<String, FeldtabelleEintrag> felder) {
		this.felder = felder;
	}

	/**
	 * Returns an empty string rather than null when the key is unknown or the entry has no
	 * Bedeutung, so callers need no null check.
	 */
	public String holeFeldBedeutung(String feldkennung) {
		String wert = "";
		FeldtabelleEintrag eintrag = felder.get(feldkennung);
		if (null != eintrag && null != eintrag.getBedeutung()) {
			wert = eintrag.getBedeutung();
		}
		return wert;
	}

	/**
	 * Same lookup as holeFeldBedeutung, but yields the entry's Inhalt.
	 */
	public String holeFeldname(String feldkennung) {
		String wert = "";
		FeldtabelleEintrag eintrag = felder.get(feldkennung);
		if (null != eintrag && null != eintrag.getInhalt()) {
			wert = eintrag.getInhalt();
		}
		return wert;
	}

	public Map<String, ErlaubteInhalteEintrag> getErlaubteInhalte() {
		return erlaubteInhalte;
	}

	public void setErlaubteInhalte(Map<String, ErlaubteInhalteEintrag> erlaubteInhalte) {
		this.erlaubteInhalte = erlaubteInhalte;
	}

	public Map<String, LdtSatzStruktur> getSaetze() {
		return saetze;
	}

	public void setSaetze(Map<String, LdtSatzStruktur> saetze) {
		this.saetze = saetze;
	}

	public Map<String, LdtObjektStruktur> getObjekte() {
		return objekte;
	}

	public void setObjekte(Map<String, LdtObjektStruktur> objekte) {
		this.objekte = objekte;
	}

}
