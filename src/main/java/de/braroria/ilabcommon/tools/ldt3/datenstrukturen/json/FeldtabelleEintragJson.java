/*
 * Gson binding for one row of the field table, identified by feldkennung. Every attribute, the
 * length included, is kept as the raw string from the JSON, so nothing is parsed or checked while
 * reading, and any key absent from the input leaves its field null.
 */
package de.braroria.ilabcommon.tools.ldt3.datenstrukturen.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeldtabelleEintragJson {

	@SerializedName("feldkennung")
	private String feldkennung;

	@SerializedName("inhalt")
	private String inhalt;

	/**
	 * Kept as text rather than a number, so a non-numeric length in the JSON is read without error
	 * and must be checked by whoever converts it.
	 */
	@SerializedName("feldlaenge")
	private String feldlaenge;

	@SerializedName("format")
	private String format;

	/**
	 * Rule identifiers as plain strings; null rather than empty when the key is absent.
	 */
	@SerializedName("regeln")
	private List<String> regeln;

	@SerializedName("bedeutung")
	private String bedeutung;

	/**
	 * Spelled objektident here, while the ldt30 FeldtabelleEintrag names the same attribute
	 * objektIdent.
	 */
	@SerializedName("objektident")
	private String objektident;

	public FeldtabelleEintragJson() {
	}

	public String getFeldkennung() {
		return feldkennung;
	}

	public void setFeldkennung(final String feldkennung) {
		this.feldkennung = feldkennung;
	}

	public String getInhalt() {
		return inhalt;
	}

	public void setInhalt(final String inhalt) {
		this.inhalt = inhalt;
	}

	public String getFeldlaenge() {
		return feldlaenge;
	}

	public void setFeldlaenge(final String feldlaenge) {
		this.feldlaenge = feldlaenge;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(final String format) {
		this.format = format;
	}

	public List<String> getRegeln() {
		return regeln;
	}

	public void setRegeln(final List<String> regeln) {
		this.regeln = regeln;
	}

	public String getBedeutung() {
		return bedeutung;
	}

	public void setBedeutung(final String bedeutung) {
		this.bedeutung = bedeutung;
	}

	public String getObjektident() {
		return objektident;
	}

	public void setObjektident(final String objektident) {
		this.objektident = objektident;
	}

}
