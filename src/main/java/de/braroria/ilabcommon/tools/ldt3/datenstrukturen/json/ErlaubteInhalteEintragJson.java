/*
 * Gson binding for one allowed-content rule: a rule number together with the list of value/meaning
 * pairs it permits, each pair read into an ErlaubteInhalteBedeutungJson.
 */
package de.braroria.ilabcommon.tools.ldt3.datenstrukturen.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ErlaubteInhalteEintragJson {
	@SerializedName("regelnummer")
	private String regelnummer;

	/**
	 * Stays null when the JSON has no "inhalte" key, so callers must check before iterating.
	 */
	@SerializedName("inhalte")
	private List<ErlaubteInhalteBedeutungJson> inhalte;

	public ErlaubteInhalteEintragJson() {
	}

	public String getRegelnummer() {
		return regelnummer;
	}

	public void setRegelnummer(final String regelnummer) {
		this.regelnummer = regelnummer;
	}

	public List<ErlaubteInhalteBedeutungJson> getInhalte() {
		return inhalte;
	}

	public void setInhalte(final List<ErlaubteInhalteBedeutungJson> inhalte) {
		this.inhalte = inhalte;
	}

}
