package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.Serializable;

/**
 * Ein Eintrag der Abrufzeiten des automatischen Abrufs: Wochentag (Calendar.DAY_OF_WEEK, -1 Werktage,
 * -2 alle Tage) und Zeiten im Format HH:mm.
 */
public class ClientEinstellungenAutostart implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("wochentag")
	private Integer wochentag;

	/**
	 * Both times stay unparsed HH:mm strings. This class checks neither their format nor their
	 * order.
	 */
	@SerializedName("zeitVon")
	private String zeitVon;

	@SerializedName("zeitBis")
	private String zeitBis;

	public Integer getWochentag() {
		return wochentag;
	}

	public void setWochentag(Integer wochentag) {
		this.wochentag = wochentag;
	}

	public String getZeitVon() {
		return zeitVon;
	}

	public void setZeitVon(String zeitVon) {
		this.zeitVon = zeitVon;
	}

	public String getZeitBis() {
		return zeitBis;
	}

	public void setZeitBis(String zeitBis) {
		this.zeitBis = zeitBis;
	}

	/**
	 * Leer ist ein Eintrag ohne von- und bis-Zeit.
	 */
	public boolean istLeer() {
		// Empty only when both times are null or whitespace. An entry with just one of the two
		// times still counts as filled.
		return CommonHelpers.istNullOderWhitespace(zeitVon) && CommonHelpers.istNullOderWhitespace(zeitBis);
	}
}
