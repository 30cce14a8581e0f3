/*
 * Stores practice information for JSON: a label, a condition string, an address and opening hours.
 * toString supplies the label, falling back to a localized default text when the label is blank.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.Serializable;

public class ClientEinstellungenPraxisinformationen implements Serializable {

	/**
	 * These are string values named for the condition; setBedingung does not restrict the field to
	 * them.
	 */
	public static final String BEDINGUNG_EINSENDER = "einsender";
	public static final String BEDINGUNG_LANR = "lanr";

	private static final long serialVersionUID = 1L;

	@SerializedName("bezeichnung")
	private String bezeichnung;

	@SerializedName("bedingung")
	private String bedingung;

	@SerializedName("anschrift")
	private String anschrift;

	@SerializedName("oeffnungszeiten")
	private String oeffnungszeiten;

	public String getBezeichnung() {
		return bezeichnung;
	}

	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}

	public String getBedingung() {
		return bedingung;
	}

	public void setBedingung(String bedingung) {
		this.bedingung = bedingung;
	}

	public String getAnschrift() {
		return anschrift;
	}

	public void setAnschrift(String anschrift) {
		this.anschrift = anschrift;
	}

	public String getOeffnungszeiten() {
		return oeffnungszeiten;
	}

	public void setOeffnungszeiten(String oeffnungszeiten) {
		this.oeffnungszeiten = oeffnungszeiten;
	}

	/**
	 * A null, empty or whitespace-only label returns the localized default message. For example, "
	 * " yields the default text, while "Praxis Nord" is returned unchanged.
	 */
	@Override
	public String toString() {
		if (CommonHelpers.istNullOderWhitespace(bezeichnung)) {
			return I18nKey.PRAXISINFORMATIONEN_DIALOG_BEZEICHNUNG_VORGABE.getMeldung();
		}
		return bezeichnung;
	}

}
