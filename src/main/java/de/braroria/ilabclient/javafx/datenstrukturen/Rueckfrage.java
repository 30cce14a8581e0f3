/*
 * Describes one question the client interface puts to the user, in one of three shapes: a choice
 * among buttons, a lab login prompt or a certificate password prompt. The constructor is private,
 * so instances come only from the three static erstelle methods. Each method fixes the final typ
 * and fills only the fields its shape uses, leaving the rest null or false, so a reader should
 * branch on getTyp before using them. The @SerializedName annotations fix the Gson JSON names of
 * fields and enum constants.
 */
package de.braroria.ilabclient.javafx.datenstrukturen;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Datenstruktur für Rückfragen der Clientschnittstelle an den User.
 */
public final class Rueckfrage implements Serializable {

	private final static long serialVersionUID = 1L;

	/**
	 * The value chosen decides which other fields carry data, and each value is set only by its
	 * matching factory method.
	 */
	public static enum RueckfrageTyp {

		@SerializedName("BUTTONS")
		BUTTONS,

		@SerializedName("LABORANMELDUNG")
		LABORANMELDUNG,

		@SerializedName("ZERTIFIKATKENNWORT")
		ZERTIFIKATKENNWORT;
	}

	@SerializedName("typ")
	private final RueckfrageTyp typ;

	@SerializedName("headerText")
	private I18nMeldung headerText;

	@SerializedName("aufforderung")
	private I18nMeldung aufforderung;

	/**
	 * Only erstelleFuerLaboranmeldung sets benutzername, benutzernameVeraenderbar and nurKennwort;
	 * for the other two types they stay null and false.
	 */
	@SerializedName("benutzername")
	private String benutzername = null;

	@SerializedName("benutzernameVeraenderbar")
	private boolean benutzernameVeraenderbar;

	@SerializedName("nurKennwort")
	private boolean nurKennwort;

	/**
	 * configBenutzer and configName are set by both the login and the certificate password
	 * factories, but stay null for BUTTONS.
	 */
	@SerializedName("configBenutzer")
	private String configBenutzer;

	@SerializedName("configName")
	private String configName;

	/**
	 * Filled only by erstelleMitButtons; for the other types getRueckfrageOptionen returns null.
	 */
	@SerializedName("rueckfrageOptionen")
	private List<RueckfrageOption> rueckfrageOptionen;

	private Rueckfrage(final RueckfrageTyp typ) {
		this.typ = typ;
	}

	public void setHeaderText(final I18nMeldung headerText) {
		this.headerText = headerText;
	}

	public void setAufforderung(final I18nMeldung aufforderung) {
		this.aufforderung = aufforderung;
	}

	public void setRueckfrageOptionen(final List<RueckfrageOption> rueckfrageOptionen) {
		this.rueckfrageOptionen = rueckfrageOptionen;
	}

	public void setBenutzername(final String benutzername) {
		this.benutzername = benutzername;
	}

	public String getBenutzername() {
		return benutzername;
	}

	public void setBenutzernameVeraenderbar(final boolean benutzernameVeraenderbar) {
		this.benutzernameVeraenderbar = benutzernameVeraenderbar;
	}

	public boolean isBenutzernameVeraenderbar() {
		return benutzernameVeraenderbar;
	}

	public void setNurKennwort(final boolean nurKennwort) {
		this.nurKennwort = nurKennwort;
	}

	public boolean isNurKennwort() {
		return nurKennwort;
	}

	public void setConfigBenutzer(final String configBenutzer) {
		this.configBenutzer = configBenutzer;
	}

	public void setConfigName(final String configName) {
		this.configName = configName;
	}

	public String getConfigBenutzer() {
		return configBenutzer;
	}

	public String getConfigName() {
		return configName;
	}

	public static Rueckfrage erstelleMitButtons(final I18nMeldung headerText, final I18nMeldung aufforderung,
			final RueckfrageOption... rueckfrageOptionen) {
		final Rueckfrage rueckfrage = new Rueckfrage(RueckfrageTyp.BUTTONS);
		rueckfrage.setHeaderText(headerText);
		rueckfrage.setAufforderung(aufforderung);
		// The varargs array is copied into a new ArrayList, so the stored list is resizable and
		// independent of the caller's array; with no options passed it is empty, not null.
		rueckfrage.setRueckfrageOptionen(new ArrayList<RueckfrageOption>(Arrays.asList(rueckfrageOptionen)));

		return rueckfrage;
	}

	public static Rueckfrage erstelleFuerLaboranmeldung(final String configBenutzer, final String configname,
			final String benutzername, final boolean benutzernameVeraenderbar, final boolean nurKennwort,
			final I18nMeldung headerText) {
		final Rueckfrage rueckfrage = new Rueckfrage(RueckfrageTyp.LABORANMELDUNG);
		rueckfrage.setConfigBenutzer(configBenutzer);
		rueckfrage.setConfigName(configname);
		rueckfrage.setBenutzername(benutzername);
		rueckfrage.setBenutzernameVeraenderbar(benutzernameVeraenderbar);
		rueckfrage.setNurKennwort(nurKennwort);
		rueckfrage.setHeaderText(headerText);

		return rueckfrage;
	}

	public static Rueckfrage erstelleFuerZertifikatkennwort(final String configBenutzer, final String configname,
			final I18nMeldung headerText) {
		final Rueckfrage rueckfrage = new Rueckfrage(RueckfrageTyp.ZERTIFIKATKENNWORT);
		rueckfrage.setConfigBenutzer(configBenutzer);
		rueckfrage.setConfigName(configname);
		rueckfrage.setHeaderText(headerText);

		return rueckfrage;
	}

	public RueckfrageTyp getTyp() {
		return typ;
	}

	public I18nMeldung getHeaderText() {
		return headerText;
	}

	/**
	 * Returns the aufforderung field, which only erstelleMitButtons sets, so for the other types
	 * this is null.
	 */
	public I18nMeldung getFrage() {
		return aufforderung;
	}

	public List<RueckfrageOption> getRueckfrageOptionen() {
		return rueckfrageOptionen;
	}
}
