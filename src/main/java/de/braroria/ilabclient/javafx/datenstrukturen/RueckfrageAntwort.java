/*
 * Carries the user's reply to a question in Gson-serializable form, either as one answer string or
 * as username, password and a cancel flag; fields the chosen constructor does not set stay null or
 * false.
 */
package de.braroria.ilabclient.javafx.datenstrukturen;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RueckfrageAntwort implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("antwort")
	private String antwort;

	@SerializedName("benutzername")
	private String benutzername;

	@SerializedName("kennwort")
	private String kennwort;

	@SerializedName("abbruch")
	private boolean abbruch;

	public RueckfrageAntwort(final String benutzername, final String kennwort, final boolean abbruch) {
		this.benutzername = benutzername;
		this.kennwort = kennwort;
		this.abbruch = abbruch;
	}

	/**
	 * The credential fields stay null and abbruch stays false with this constructor.
	 */
	public RueckfrageAntwort(final String sAntwort) {
		antwort = sAntwort;
	}

	public String getAntwort() {
		return antwort;
	}

	public String getBenutzername() {
		return benutzername;
	}

	public String getKennwort() {
		return kennwort;
	}

	public boolean isAbbruch() {
		return abbruch;
	}
}
