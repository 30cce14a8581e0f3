/*
 * Holds a flat, mutable record of string master data that other code reads through plain getter
 * and setter pairs; no method checks, trims or relates any value to another, so any string or null
 * is stored as given. The constructor gives most fields uppercase "PLATZHALTER ..." text, so an
 * instance that is never configured still returns non-null values for them. The optional
 * contact-person details, the Bsnr and eingangskennungVerwenden start out null instead. Instances
 * share no state, and the setters may be called in any order.
 */
package de.braroria.ilabcommon.tools.ldt30;

public class Stammdaten {
	
	private String befunderstellerName;
	
	private String befunderstellerNamenskuerzel;
	
	private String unterauftragBefunderstellerName;
	
	private String unterauftragBefunderstellerNamenskuerzel;
	
	/**
	 * Kept as text, not as a number; its default is the one-character string "2", and a setter may
	 * put any other string or null here.
	 */
	private String laborkennungLaborart;
	
	private String laborkennungOrganisationFirma;
	
	private String laborkennungAnsprechpartnerFunktionsbezeichnung;
	
	private String laborkennungAnsprechpartnerVorsatzwort;
	
	private String laborkennungAnsprechpartnerNachname;
	
	private String laborkennungAnsprechpartnerVorname;
	
	private String laborkennungAnsprechpartnerNamenszusatz;
	
	private String laborkennungAnsprechpartnerTitel;
	
	private String laborkennungAnsprechpartnerGeschlecht;
	
	private String laborkennungAnsprechpartnerNamenskuerzel;
	
	private String laborbetriebsstaetteName;
	
	/**
	 * Starts as placeholder text, whereas the neighbouring laborbetriebsstaetteBsnr starts null,
	 * so code reading the two fields meets different defaults.
	 */
	private String laborbetriebsstaetteId;
	
	private String laborbetriebsstaetteBsnr;
	
	private String laborbetriebsstaetteOrganisationFirma;
	
	/**
	 * Like laborkennungLaborart, held as a string whose default is "2".
	 */
	private String laborbetriebsstaetteStatus;
	
	private String softwareName;
	
	private String softwareVersion;
	
	/**
	 * Declared as a String rather than a boolean and null by default, so code that reads it must
	 * handle null as well as whatever text a setter stored.
	 */
	private String eingangskennungVerwenden;
	
	/**
	 * Defaults to the string "3.0.7"; nothing in this class parses or checks it.
	 */
	private String zielversion;
	
	/* Platzhalter */
	public static final String BEFUNDERSTELLER_NAMENSKUERZEL_DEFAULT =
			"PLATZHALTER BEFUNDERSTELLER NAMENSKÜRZEL";	
	
	/**
	 * Sets every field to its default; the fields explicitly set to null here would be null
	 * anyway, so those assignments only make the absent default visible.
	 */
	public Stammdaten() {
		super();
		
		/* Default-Werte */
		this.befunderstellerName = "PLATZHALTER BEFUNDERSTELLER NAME";
		// Uses the public constant instead of a literal, so other code can compare
		// getBefunderstellerNamenskuerzel() with BEFUNDERSTELLER_NAMENSKUERZEL_DEFAULT to see
		// whether the default is still in place; none of the other placeholders has such a
		// constant.
		this.befunderstellerNamenskuerzel = BEFUNDERSTELLER_NAMENSKUERZEL_DEFAULT;
		this.unterauftragBefunderstellerName = "PLATZHALTER UNTERAUFTRAG BEFUNDERSTELLER NAME";
		// The literal is split across two lines only for length; the stored value is one string
		// with a single space between the parts.
		this.unterauftragBefunderstellerNamenskuerzel = "PLATZHALTER UNTERAUFTRAG "
				+ "BEFUNDERSTELLER NAMENSKÜRZEL";
		this.laborkennungLaborart = "2";
		this.laborkennungOrganisationFirma = "PLATZHALTER LABORKENNUNG ORGANISATION/FIRMA";
		this.laborkennungAnsprechpartnerFunktionsbezeichnung = "PLATZHALTER LABORKENNUNG ANSPRECHP. "
				+ "FUNKTIONSBEZEICHNUNG";
		this.laborkennungAnsprechpartnerNachname = "PLATZHALTER LABORKENNUNG ANSPRECHP. "
				+ "NACHNAME";
		this.laborkennungAnsprechpartnerVorname = "PLATZHALTER LABORKENNUNG ANSPRECHP. "
				+ "VORNAME";
		// These five contact-person fields have no placeholder, so their getters return null until
		// a setter is called.
		this.laborkennungAnsprechpartnerVorsatzwort = null;
		this.laborkennungAnsprechpartnerNamenszusatz = null;
		this.laborkennungAnsprechpartnerTitel = null;
		this.laborkennungAnsprechpartnerGeschlecht = null;
		this.laborkennungAnsprechpartnerNamenskuerzel = null;
		this.laborbetriebsstaetteName = "PLATZHALTER LABORBETRIEBSSTAETTE NAME";
		this.laborbetriebsstaetteId = "PLATZHALTER LABORBETRIEBSSTAETTE ID";
		// Bsnr has no placeholder and stays null unless set.
		this.laborbetriebsstaetteBsnr = null;
		this.laborbetriebsstaetteOrganisationFirma = "PLATZHALTER LABORBETRIEBSSTAETTE "
				+ "ORGANISATION/FIRMA";
		this.laborbetriebsstaetteStatus = "2";
		this.softwareName = "PLATZHALTER SOFTWARE_NAME";
		this.softwareVersion = "PLATZHALTER SOFTWARE_VERSION";
		this.eingangskennungVerwenden = null;
		this.zielversion = "3.0.7";
	}

	public String getBefunderstellerName() {
		return befunderstellerName;
	}

	public void setBefunderstellerName(String befunderstellerName) {
		this.befunderstellerName = befunderstellerName;
	}

	public String getBefunderstellerNamenskuerzel() {
		return befunderstellerNamenskuerzel;
	}

	/**
	 * Overwrites the default; after this, an equality test against
	 * BEFUNDERSTELLER_NAMENSKUERZEL_DEFAULT is false unless that same text is passed, and passing
	 * null makes the getter return null.
	 */
	public void setBefunderstellerNamenskuerzel(String befunderstellerNamenskuerzel) {
		this.befunderstellerNamenskuerzel = befunderstellerNamenskuerzel;
	}

	public String getUnterauftragBefunderstellerName() {
		return unterauftragBefunderstellerName;
	}

	public void setUnterauftragBefunderstellerName(String unterauftragBefunderstellerName) {
		this.unterauftragBefunderstellerName = unterauftragBefunderstellerName;
	}

	public String getUnterauftragBefunderstellerNamenskuerzel() {
		return unterauftragBefunderstellerNamenskuerzel;
	}

	public void setUnterauftragBefunderstellerNamenskuerzel(
			String unterauftragBefunderstellerNamenskuerzel) {
		this.unterauftragBefunderstellerNamenskuerzel =
				unterauftragBefunderstellerNamenskuerzel;
	}

	public String getLaborkennungLaborart() {
		return laborkennungLaborart;
	}

	public void setLaborkennungLaborart(String laborkennungLaborart) {
		this.laborkennungLaborart = laborkennungLaborart;
	}

	public String getLaborkennungAnsprechpartnerFunktionsbezeichnung() {
		return laborkennungAnsprechpartnerFunktionsbezeichnung;
	}

	public void setLaborkennungAnsprechpartnerFunktionsbezeichnung(
			String laborkennungAnsprechpartnerFunktionsbezeichnung) {
		this.laborkennungAnsprechpartnerFunktionsbezeichnung =
				laborkennungAnsprechpartnerFunktionsbezeichnung;
	}

	public String getLaborkennungAnsprechpartnerNachname() {
		return laborkennungAnsprechpartnerNachname;
	}

	public void setLaborkennungAnsprechpartnerNachname(String laborkennungAnsprechpartnerNachname) {
		this.laborkennungAnsprechpartnerNachname = laborkennungAnsprechpartnerNachname;
	}

	public String getLaborkennungAnsprechpartnerVorname() {
		return laborkennungAnsprechpartnerVorname;
	}

	public void setLaborkennungAnsprechpartnerVorname(String laborkennungAnsprechpartnerVorname) {
		this.laborkennungAnsprechpartnerVorname = laborkennungAnsprechpartnerVorname;
	}

	public String getLaborkennungAnsprechpartnerVorsatzwort() {
		return laborkennungAnsprechpartnerVorsatzwort;
	}

	public void setLaborkennungAnsprechpartnerVorsatzwort(String laborkennungAnsprechpartnerVorsatzwort) {
		this.laborkennungAnsprechpartnerVorsatzwort = laborkennungAnsprechpartnerVorsatzwort;
	}

	public String getLaborkennungAnsprechpartnerNamenszusatz() {
		return laborkennungAnsprechpartnerNamenszusatz;
	}

	public void setLaborkennungAnsprechpartnerNamenszusatz(String laborkennungAnsprechpartnerNamenszusatz) {
		this.laborkennungAnsprechpartnerNamenszusatz = laborkennungAnsprechpartnerNamenszusatz;
	}

	public String getLaborkennungAnsprechpartnerTitel() {
		return laborkennungAnsprechpartnerTitel;
	}

	public void setLaborkennungAnsprechpartnerTitel(String laborkennungAnsprechpartnerTitel) {
		this.laborkennungAnsprechpartnerTitel = laborkennungAnsprechpartnerTitel;
	}

	public String getLaborkennungAnsprechpartnerGeschlecht() {
		return laborkennungAnsprechpartnerGeschlecht;
	}

	public void setLaborkennungAnsprechpartnerGeschlecht(String laborkennungAnsprechpartnerGeschlecht) {
		this.laborkennungAnsprechpartnerGeschlecht = laborkennungAnsprechpartnerGeschlecht;
	}

	public String getLaborkennungAnsprechpartnerNamenskuerzel() {
		return laborkennungAnsprechpartnerNamenskuerzel;
	}

	public void setLaborkennungAnsprechpartnerNamenskuerzel(
			String laborkennungAnsprechpartnerNamenskuerzel) {
		this.laborkennungAnsprechpartnerNamenskuerzel = laborkennungAnsprechpartnerNamenskuerzel;
	}

	public String getLaborkennungOrganisationFirma() {
		return laborkennungOrganisationFirma;
	}

	public void setLaborkennungOrganisationFirma(String laborkennungOrganisationFirma) {
		this.laborkennungOrganisationFirma = laborkennungOrganisationFirma;
	}

	public String getLaborbetriebsstaetteName() {
		return laborbetriebsstaetteName;
	}

	public void setLaborbetriebsstaetteName(String laborbetriebsstaetteName) {
		this.laborbetriebsstaetteName = laborbetriebsstaetteName;
	}

	public String getLaborbetriebsstaetteId() {
		return laborbetriebsstaetteId;
	}

	public void setLaborbetriebsstaetteId(String laborbetriebsstaetteId) {
		this.laborbetriebsstaetteId = laborbetriebsstaetteId;
	}

	public String getLaborbetriebsstaetteBsnr() {
		return laborbetriebsstaetteBsnr;
	}

	public void setLaborbetriebsstaetteBsnr(String laborbetriebsstaetteBsnr) {
		// Accepts any string, including null, with no format check on the value.
		this.laborbetriebsstaetteBsnr = laborbetriebsstaetteBsnr;
	}

	public String getLaborbetriebsstaetteOrganisationFirma() {
		return laborbetriebsstaetteOrganisationFirma;
	}

	public void setLaborbetriebsstaetteOrganisationFirma(String laborbetriebsstaetteOrganisationFirma) {
		this.laborbetriebsstaetteOrganisationFirma = laborbetriebsstaetteOrganisationFirma;
	}

	public String getLaborbetriebsstaetteStatus() {
		return laborbetriebsstaetteStatus;
	}

	public void setLaborbetriebsstaetteStatus(String laborbetriebsstaetteStatus) {
		this.laborbetriebsstaetteStatus = laborbetriebsstaetteStatus;
	}

	public String getSoftwareName() {
		return softwareName;
	}

	public void setSoftwareName(String softwareName) {
		this.softwareName = softwareName;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	public String getEingangskennungVerwenden() {
		return eingangskennungVerwenden;
	}

	/**
	 * Stores the text unchanged; no value is mapped to true or false here.
	 */
	public void setEingangskennungVerwenden(String eingangskennungVerwenden) {
		this.eingangskennungVerwenden = eingangskennungVerwenden;
	}

	public String getZielversion() {
		return zielversion;
	}

	/**
	 * Replaces the "3.0.7" default without checking the new text.
	 */
	public void setZielversion(String zielversion) {
		this.zielversion = zielversion;
	}

}
