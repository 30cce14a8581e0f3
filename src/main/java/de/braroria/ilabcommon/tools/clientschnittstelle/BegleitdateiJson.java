/*
 * Carries the values of an accompanying JSON document for an upload or entry, with each field
 * bound to its JSON key through Gson's SerializedName. Apart from plain getters and setters, two
 * methods add logic. isImportieren turns the nullable importieren flag into a primitive via
 * CommonHelpers.istNullOderTrue. ermittleZoneId turns the free-text zeitzone into a ZoneId. A
 * newly constructed instance starts with zeitzone set to ZEITZONE_DEFAULT until setZeitzone or
 * deserialization replaces it.
 */
package de.braroria.ilabcommon.tools.clientschnittstelle;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.time.ZoneId;

/**
 * Daten die für Uploads / Einträge in die Clientschnittstelle die evt. in einer
 * EXTERN verfassten Begleitdatei mitgesendet werden
 *
 */
@JsonRoot
public class BegleitdateiJson extends BegleitdateiAllgemeinJson {
	/**
	 * Fallback zone ID, used both as the initial value of zeitzone and by ermittleZoneId when the
	 * stored value is empty or rejected by ZoneId.of.
	 */
	public static final String ZEITZONE_DEFAULT = "Europe/Berlin";
	
	/**
	 * Kept as a Boolean rather than boolean so that an absent value stays null and can be told
	 * apart from an explicit false.
	 */
	@SerializedName("importieren")
	private Boolean importieren;

	// Import per Upload
	@SerializedName("berichtId")
	private String berichtId;

	// Import per Upload
	@SerializedName("zeitzone")
	private String zeitzone = ZEITZONE_DEFAULT;

	// Import per Upload
	@SerializedName("format")
	private String format;

	/**
	 * The JSON keys of both name fields equal the strings ILABINFO_PAT_NACHNAME and
	 * ILABINFO_PAT_VORNAME in ClientschnittstelleKonstanten.
	 */
	@SerializedName("patNachname")
	private String patNachname;

	@SerializedName("patVorname")
	private String patVorname;

	// Import per Upload
	@SerializedName("patGeburtsdatum")
	private String patGeburtsdatum;

	// Import per Upload
	@SerializedName("grenzwertindikator")
	private String grenzwertindikator;

	// Anforderungs-Id für Rohschnittstelle
	@SerializedName("anforderungsId")
	private String anforderungsId;

	// Import per Upload
	@SerializedName("auftragsnummerLabor")
	private String auftragsnummerLabor;

	// Import per Upload
	@SerializedName("berichtart")
	private String berichtart;

	// Import per Upload
	@SerializedName("befundart")
	private String befundart;

	// Import per Upload
	@SerializedName("lanr")
	private String lanr;

	// Import per Upload
	@SerializedName("einsender")
	private String einsender;

	// Import per Upload
	@SerializedName("eingangszeitpunktLabor")
	private String eingangszeitpunktLabor;

	// Import per Upload
	@SerializedName("berichtszeitpunkt")
	private String berichtszeitpunkt;

	// Import per Upload
	@SerializedName("abnahmezeitpunkt")
	private String abnahmezeitpunkt;

	// Import per Upload
	@SerializedName("pap")
	private String pap;

	public Boolean getImportieren() {
		return importieren;
	}

	/**
	 * Primitive view of importieren, where CommonHelpers.istNullOderTrue decides the null case;
	 * callers that must know whether the flag was set at all use getImportieren.
	 */
	public boolean isImportieren() {
		return CommonHelpers.istNullOderTrue(importieren);
	}

	public String getBerichtId() {
		return berichtId;
	}

	public void setBerichtId(String berichtId) {
		this.berichtId = berichtId;
	}

	public void setImportieren(Boolean importieren) {
		this.importieren = importieren;
	}

	/**
	 * Returns the raw string, which may be null, empty or not a valid zone ID; use ermittleZoneId
	 * to get a usable ZoneId.
	 */
	public String getZeitzone() {
		return zeitzone;
	}

	/**
	 * Stores the value unchecked, including null; it is only interpreted when ermittleZoneId is
	 * called.
	 */
	public void setZeitzone(String zeitzone) {
		this.zeitzone = zeitzone;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getPatNachname() {
		return patNachname;
	}

	public void setPatNachname(String patNachname) {
		this.patNachname = patNachname;
	}

	public String getPatVorname() {
		return patVorname;
	}

	public void setPatVorname(String patVorname) {
		this.patVorname = patVorname;
	}

	public String getPatGeburtsdatum() {
		return patGeburtsdatum;
	}

	public void setPatGeburtsdatum(String patGeburtsdatum) {
		this.patGeburtsdatum = patGeburtsdatum;
	}

	public String getGrenzwertindikator() {
		return grenzwertindikator;
	}

	public void setGrenzwertindikator(String grenzwertindikator) {
		this.grenzwertindikator = grenzwertindikator;
	}

	public String getAnforderungsId() {
		return anforderungsId;
	}

	public void setAnforderungsId(String anforderungsId) {
		this.anforderungsId = anforderungsId;
	}

	public String getAuftragsnummerLabor() {
		return auftragsnummerLabor;
	}

	public void setAuftragsnummerLabor(String auftragsnummerLabor) {
		this.auftragsnummerLabor = auftragsnummerLabor;
	}

	public String getBerichtart() {
		return berichtart;
	}

	public void setBerichtart(String berichtart) {
		this.berichtart = berichtart;
	}

	public String getBefundart() {
		return befundart;
	}

	public void setBefundart(String befundart) {
		this.befundart = befundart;
	}

	public String getLanr() {
		return lanr;
	}

	public void setLanr(String lanr) {
		this.lanr = lanr;
	}

	public String getEinsender() {
		return einsender;
	}

	public void setEinsender(String einsender) {
		this.einsender = einsender;
	}

	public String getEingangszeitpunktLabor() {
		return eingangszeitpunktLabor;
	}

	public void setEingangszeitpunktLabor(String eingangszeitpunktLabor) {
		this.eingangszeitpunktLabor = eingangszeitpunktLabor;
	}

	public String getBerichtszeitpunkt() {
		return berichtszeitpunkt;
	}

	public void setBerichtszeitpunkt(String berichtszeitpunkt) {
		this.berichtszeitpunkt = berichtszeitpunkt;
	}

	public String getAbnahmezeitpunkt() {
		return abnahmezeitpunkt;
	}

	public void setAbnahmezeitpunkt(String abnahmezeitpunkt) {
		this.abnahmezeitpunkt = abnahmezeitpunkt;
	}

	public String getPap() {
		return pap;
	}

	public void setPap(String pap) {
		this.pap = pap;
	}

	/**
	 * Ermittelt die ZoneId unter Berücksichtigung der Default-Zeitzone
	 *
	 * @return ZoneId
	 */
	public ZoneId ermittleZoneId() {
		String zeitzone = this.getZeitzone();
		// Values caught by this check go straight to the default instead of through the exception
		// path below.
		if (CommonHelpers.istNullOderLeer(zeitzone)) {
			zeitzone = ZEITZONE_DEFAULT;
		}
		ZoneId zoneId;
		// ZoneId.of accepts region IDs such as Europe/Berlin and offsets such as +02:00; rejected
		// text such as Mars/Base throws and is replaced by the default zone.
		try {
			zoneId = ZoneId.of(zeitzone);
		} catch (Exception e) {
			zoneId = ZoneId.of(ZEITZONE_DEFAULT);
		}
		// Each branch above assigns a non-null ZoneId before this point.
		return zoneId;
	}

}
