/*
 * Mutable field-table row with the same attributes as FeldtabelleEintragJson, except that the rule
 * list starts out empty instead of null. All other fields stay null until set.
 */
package de.braroria.ilabcommon.tools.ldt30;

import java.util.ArrayList;
import java.util.List;

public class FeldtabelleEintrag {
	private String feldkennung;
	private String inhalt; // auch Tag
	private String feldlaenge;
	private String format;
	/**
	 * Reached through getRegeln and setRegeln; the getter returns this live list, so a caller
	 * adding to it changes this entry.
	 */
	private List<String> lsRegeln = new ArrayList<>();
	private String bedeutung;
	private String objektIdent;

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
		return lsRegeln;
	}

	/**
	 * Replaces the list outright; passing null makes getRegeln return null.
	 */
	public void setRegeln(final List<String> lsRegeln) {
		this.lsRegeln = lsRegeln;
	}

	public String getBedeutung() {
		return bedeutung;
	}

	public void setBedeutung(final String bedeutung) {
		this.bedeutung = bedeutung;
	}

	public String getObjektIdent() {
		return objektIdent;
	}

	public void setObjektIdent(final String objektIdent) {
		this.objektIdent = objektIdent;
	}

}
