/*
 * Describes one work-list column for JSON storage: an id string and a visibility flag.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClientEinstellungenArbeitslisteSpalte implements Serializable {

	private static final long serialVersionUID = 6278566956759438800L;

	@SerializedName("id")
	private String id;

	@SerializedName("sichtbar")
	private boolean sichtbar;

	/**
	 * Leaves id null and sichtbar false.
	 */
	public ClientEinstellungenArbeitslisteSpalte() {
		/* Simple Data Transfer Object (DTO). Leerer Konstruktor für Deserialisierung. */
	}

	/**
	 * Used by the work-list settings constructor to build its default column entries.
	 */
	public ClientEinstellungenArbeitslisteSpalte(final String pId, final boolean pSichtbar) {
		this.id = pId;
		this.sichtbar = pSichtbar;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isSichtbar() {
		return this.sichtbar;
	}

	public void setSichtbar(boolean sichtbar) {
		this.sichtbar = sichtbar;
	}

}
