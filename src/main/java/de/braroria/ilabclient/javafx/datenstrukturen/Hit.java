package de.braroria.ilabclient.javafx.datenstrukturen;

import java.io.Serializable;
import java.util.Calendar;

/**
 * <p>
 * Die Klasse beinhaltet die in der Benutzerschnittstelle darzustellenden
 * Zeichenauftragsdaten.
 * </p>
 */
public class Hit implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0 until setHitID is called.
	 */
	protected long hitID;

	/**
	 * Most text fields start as "" so the interface can show them without null checks.
	 */
	protected String benutzer = "";

	protected String configName = "";

	protected String nachname = "";

	/**
	 * Unlike the other names, this starts as null, so callers must handle a missing first name.
	 */
	protected String vorname;

	/**
	 * Starts as null. The getter hands out this same Calendar instance, so changes made by a
	 * caller change this hit.
	 */
	protected Calendar gDatum;

	/**
	 * Starts as null. Like gDatum, the same instance is returned and stored without a copy.
	 */
	protected Calendar eDatum;

	protected String iAuftrag = "";

	protected String eAuftrag = "";

	protected String bStatus = "";

	protected String bArt = "";

	protected String iLab = "";

	protected String einsender = "";

	protected String aStatus = "";

	/**
	 * Selection state in the interface. It is not transient, so it is serialized along with the
	 * order data.
	 */
	protected boolean selected = false;

	/**
	 * Starts as "". setLANr accepts null, so callers cannot rely on a non-null value after a set.
	 */
	protected String laNr = "";

	/**
	 * Konstruktor
	 */
	public Hit() {

	}

	/**
	 * Gibt die Trefferliste-ID der aktuellen Trefferliste zurück, zu welcher der Treffer
	 * gehört.
	 *
	 * @return - eine Trefferliste-ID
	 */
	public long getHitID() {
		return this.hitID;
	}

	/**
	 * Setzt die Trefferliste-ID fest.
	 *
	 * @param value - die zu setzende ID
	 */
	public void setHitID(long value) {
		this.hitID = value;
	}

	/**
	 * Gibt die Benutzerkennung des Benutzers zurück, welchem der Treffer
	 * zugeordnet ist.
	 *
	 * @return - die Benutzerkennung
	 */
	public String getBenutzer() {
		return this.benutzer;
	}

	/**
	 * Setzt die Benutzerkennung des Benutzers fest.
	 *
	 * @param value - die Benutzerkennung
	 */
	public void setBenutzer(String value) {
		this.benutzer = value;
	}

	/**
	 * Gibt den Namen der zugehörigen Konfiguration zurück.
	 *
	 * @return - der Name der Konfiguration
	 */
	public String getConfigName() {
		return this.configName;
	}

	/**
	 * Setzt den Namen der Konfiguration fest.
	 *
	 * @param value - der Name der Konfiguration
	 */
	public void setConfigName(String value) {
		this.configName = value;
	}

	/**
	 * Gibt den Nachnamen des Patienten zurück.
	 *
	 * @return - der Nachname des Patienten
	 */
	public String getNachname() {
		return this.nachname;
	}

	/**
	 * Setzt den Nachnamen des Patienten fest.
	 *
	 * @param value - der Nachname des Patienten
	 */
	public void setNachname(String value) {
		this.nachname = value;
	}

	/**
	 * Gibt den Vornamen des Patienten zurück.
	 *
	 * @return - der Vorname des Patienten.
	 */
	public String getVorname() {
		return this.vorname;
	}

	/**
	 * Setzt den Vornamen des Patienten fest.
	 *
	 * @param value - der Vorname des Patienten
	 */
	public void setVorname(String value) {
		this.vorname = value;
	}

	/**
	 * Gibt das Geburtsdatum des Patienten zurück.
	 *
	 * @return - das Geburtsdatum des Patienten
	 */
	public Calendar getGDatum() {
		return this.gDatum;
	}

	/**
	 * Setzt das Geburtsdatum des Patienten.
	 *
	 * @param value - das Geburtsdatum des Patienten
	 */
	public void setGDatum(Calendar value) {
		this.gDatum = value;
	}

	/**
	 * Gibt das Erstelldatum des Zeichenauftrags zurück.
	 *
	 * @return - ein Erstelldatum
	 */
	public Calendar getEDatum() {
		return this.eDatum;
	}

	/**
	 * Setzt das Erstelldatum des Zeichenauftrags fest.
	 *
	 * @param value - das Erstelldatum
	 */
	public void setEDatum(Calendar value) {
		this.eDatum = value;
	}

	/**
	 * Gibt die Identifikationsnummer des Laborauftrags zurück.
	 *
	 * @return - eine Identifikationsnummer
	 */
	public String getIAuftrag() {
		return this.iAuftrag;
	}

	/**
	 * Setzt die Identifikationsnummer des Laborauftrags fest.
	 *
	 * @param value - die zu setzende Identifikationsnummer
	 */
	public void setIAuftrag(String value) {
		this.iAuftrag = value;
	}

	/**
	 * Gibt die Identifikationsnummer des Einsenders zurück.
	 *
	 * @return - eine Identifikationsnummer
	 */
	public String getEAuftrag() {
		return this.eAuftrag;
	}

	/**
	 * Setzt die Identifikationsnummer des Einsenders fest.
	 *
	 * @param value - die zu setzende Identifikationsnummer
	 */
	public void setEAuftrag(String value) {
		this.eAuftrag = value;
	}

	/**
	 * Gibt den Status des Zeichenauftrags zurück.
	 *
	 * @return - der Status des Zeichenauftrags
	 */
	public String getBStatus() {
		return this.bStatus;
	}

	/**
	 * Setzt den Status des Zeichenauftrags fest.
	 *
	 * @param value - der zu setzende Status des Zeichenauftrags
	 */
	public void setBStatus(String value) {
		this.bStatus = value;
	}

	/**
	 * Gibt die Information, ob es sich bei dem Zeichenauftrag um ein "Sample" oder
	 * "Image" handelt zurück.
	 *
	 * @return - der Typ des Zeichenauftrags.
	 */
	public String getBArt() {
		return this.bArt;
	}

	/**
	 * Setzt die Information, ob es sich bei dem Zeichenauftrag um ein "Sample" oder
	 * "Image" handelt.
	 *
	 * @param value - der zu setzende Typ des Zeichenauftrags
	 */
	public void setBArt(String value) {
		this.bArt = value;
	}

	/**
	 * Gibt die Kommunikationsart des Zeichenauftrags mit dem Labor zurück.
	 *
	 * @return - die Kommunikationsart des Zeichenauftrags
	 */
	public String getILab() {
		return this.iLab;
	}

	/**
	 * Setzt die Kommunikationsart des Zeichenauftrags mit dem Labor fest.
	 *
	 * @param value - die zu setzende Kommunikationsart des Zeichenauftrags
	 */
	public void setILab(String value) {
		this.iLab = value;
	}

	/**
	 * Gibt die Kommunikationsart des Zeichenauftrags mit dem Einsender zurück.
	 *
	 * @return - die Kommunikationsart des Zeichenauftrags
	 */
	public String getEinsender() {
		return this.einsender;
	}

	/**
	 * Setzt die Kommunikationsart des Zeichenauftrags mit dem Einsender fest.
	 *
	 * @param value - die zu setzende Kommunikationsart mit dem Einsender
	 */
	public void setEinsender(String value) {
		this.einsender = value;
	}

	/**
	 * Gibt den Status der Kommunikation des Zeichenauftrags mit dem Einsender zurück.
	 *
	 * @return - der Kommunikationsstatus des Zeichenauftrags mit dem Einsender
	 */
	public String getAStatus() {
		return this.aStatus;
	}

	/**
	 * Setzt den Status der Kommunikation des Zeichenauftrags mit dem Einsender fest.
	 *
	 * @param value - der zu setzende Kommunikationsstatus des Zeichenauftrags mit dem Einsender
	 */
	public void setAStatus(String value) {
		this.aStatus = value;
	}

	/**
	 * Gibt den Wert des boolean zurück, der bestimmt ob ein Zeichenauftrag in der
	 * Benutzeroberfläche ausgewählt ist oder nicht.
	 *
	 * @return - ob der Treffer selektiert ist oder nicht.
	 */
	public boolean isSelected() {
		return this.selected;
	}

	/**
	 * Setzt den boolean fest, der bestimmt, ob ein Zeichenauftrag in der Benutzeroberfläche
	 * ausgewählt ist.
	 *
	 * @param value - der zu setzende Wert
	 */
	public void setSelected(boolean value) {
		this.selected = value;
	}

	/**
	 * Gibt die, dem Treffer zugeordnete, Laufzettelnummer zurück.
	 *
	 * @return - eine Laufzettelnummer
	 */
	public String getLANr() {
		return this.laNr;
	}

	/**
	 * Setzt die, dem Treffer zugeordnete, Laufzettelnummer fest.
	 *
	 * @param value - die zu setzende Laufzettelnummer
	 */
	public void setLANr(String value) {
		this.laNr = value;
	}

}
