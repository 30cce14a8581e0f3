/*
 * Holds one website link for the website bar, read and written by Gson under the shown JSON names.
 * The fixed serialVersionUID keeps Java-serialized entries readable as long as the fields stay the
 * same.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Ein Webseiten-Link (Bezeichnung und URL) für die Webseitenleiste.
 */
public class ClientEinstellungenWebsite implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("bezeichnung")
	private String bezeichnung;

	@SerializedName("url")
	private String url;

	/**
	 * Only setIcon or deserialization fill this field; both constructors leave it null.
	 */
	@SerializedName("icon")
	private String icon;

	public ClientEinstellungenWebsite() {
		/* Leerer Konstruktor für Deserialisierung. */
	}

	/**
	 * Sets only label and URL.
	 */
	public ClientEinstellungenWebsite(final String bezeichnung, final String url) {
		this.bezeichnung = bezeichnung;
		this.url = url;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
