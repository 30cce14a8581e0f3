/*
 * Describes one view column for JSON storage: an id string, a width and a visibility flag.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClientEinstellungenAnsichtSpalte implements Serializable {

	private static final long serialVersionUID = 6278566956759438800L;

	@SerializedName("id")
	private String id;

	/**
	 * Boxed Double, so it can be null when no width was stored, while sichtbar defaults to false.
	 */
	@SerializedName("breite")
	private Double breite;

	@SerializedName("sichtbar")
	private boolean sichtbar;

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Double getBreite() {
		return this.breite;
	}

	public void setBreite(Double breite) {
		this.breite = breite;
	}

	public boolean isSichtbar() {
		return this.sichtbar;
	}

	public void setSichtbar(boolean sichtbar) {
		this.sichtbar = sichtbar;
	}

}
