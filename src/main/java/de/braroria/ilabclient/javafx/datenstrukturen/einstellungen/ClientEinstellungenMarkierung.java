/*
 * Stores one marking for JSON as a category number with a label text.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClientEinstellungenMarkierung implements Serializable {

	private static final long serialVersionUID = -7393247987243140150L;

	/**
	 * Plain int, so it reads 0 when never set; bezeichnung stays null unless it is given.
	 */
	@SerializedName("kategorie")
	private int kategorie;

	@SerializedName("bezeichnung")
	private String bezeichnung = null;

	public ClientEinstellungenMarkierung() {
		/* Simple Data Transfer Object (DTO). Leerer Konstruktor für Deserialisierung. */
	}

	/**
	 * Stores both values as given, with no check on the number or the text.
	 */
	public ClientEinstellungenMarkierung(final int pKategorie, final String pBezeichnung) {
		this.kategorie = pKategorie;
		this.bezeichnung = pBezeichnung;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}

	public int getKategorie() {
		return kategorie;
	}

	public void setKategorie(int kategorie) {
		this.kategorie = kategorie;
	}

}
