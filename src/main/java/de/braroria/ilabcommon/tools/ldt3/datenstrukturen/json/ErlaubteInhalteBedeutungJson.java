/*
 * Gson binding for one allowed value and its meaning; Gson fills both string fields straight from
 * the "inhalt" and "bedeutung" keys, and a key missing from the JSON leaves its field null.
 */
package de.braroria.ilabcommon.tools.ldt3.datenstrukturen.json;

import com.google.gson.annotations.SerializedName;

public class ErlaubteInhalteBedeutungJson {

	@SerializedName("inhalt")
	private String inhalt;

	@SerializedName("bedeutung")
	private String bedeutung;

	public ErlaubteInhalteBedeutungJson() {
	}

	public String getInhalt() {
		return inhalt;
	}

	public void setInhalt(final String inhalt) {
		this.inhalt = inhalt;
	}

	public String getBedeutung() {
		return bedeutung;
	}

	public void setBedeutung(final String bedeutung) {
		this.bedeutung = bedeutung;
	}

}
