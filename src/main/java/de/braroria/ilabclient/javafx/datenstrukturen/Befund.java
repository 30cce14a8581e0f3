/*
 * Holds one lab report (Befund) as a bean that JAXB can write to and read from XML, with one field
 * per stored element. The static factory vonResultSet fills it from the current row of a JDBC
 * ResultSet: it turns dates into java.util.Date, treats dates before the year 100 as missing, adds
 * short text forms of the birth and sampling dates, parses the ILABINFO JSON and looks for an
 * optional follow-up count column. The LDT content is kept out of the XML and is read either
 * straight from the row or later through Datastore by guid, as LdtInhaltModus decides. The status
 * is an int bit field: the low bits hold processing flags and bits 23 to 30 hold the marking
 * categories, of which setzeKategorie keeps at most one.
 */
package de.braroria.ilabclient.javafx.datenstrukturen;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenMarkierung;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * FIELD access makes JAXB bind the fields directly, not the getters. propOrder fixes the element
 * order, and JAXB rejects a propOrder that leaves out a mapped field, so a new XmlElement field
 * must also be added to the list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "guid",
    "nachname",
    "vorname",
    "geburtsdatum",
    "geburtsdatumText",
    "eingangszeitpunkt",
    "eingangsdatumlabor",
    "berichtsdatum",
    "abnahmedatum",
    "abnahmedatumText",
    "anforderungsID",
    "auftragsnummerLabor",
    "grenzwertindikator",
    "berichtart",
    "einsender",
    "lanr",
    "configname",
    "benutzer",
    "laborID",
    "archivGUID",
    "abrufGUID",
    "temporaer",
    "dateiname",
    "befundart",
    "pap",
    "benutzerfeld",
    "format",
    "status",
    "loeschen",
    "iLabInfo"
})
public class Befund {
	// Format codes; vonResultSet copies the FORMAT column as it is and does not check it against
	// these constants.
	public static final String FORMAT_LDT = "LDT";
	public static final String FORMAT_PDF = "PDF";

	public static final String BEFUNDART_VAUFTRAG = "VA";
	/**
	 * Dieses Enum legt fest, wie der Inhalt des Ldts ausgelesen und gespeichert werden soll.
	 */
	public static enum LdtInhaltModus {
		/**
		 * Liest beim Laden der Befundliste den Inhalt des LDT in der Datenbank aus und speichert diesen 
		 * in der ldt-Eigenschaft.
		 */
		SOFORT_AUSLESEN, 
		/**
		 * Liest den Inhalt des LDT niemals aus, {@link #getLdt()} liefert immer {@code null}.
		 */
		NIE_AUSLESEN, 
		/**
		 * Lädt bei jedem Abruf der {@link #getLdt()}-Methode den Inhalt erneut aus der Datenbank und lässt diesen im Speicher nicht geladen.
		 */
		IMMER_NACHLADEN, 
		/**
		 * Lädt beim ersten Abruf der {@link #getLdt()}-Methode den Inhalt aus der Datenbank und lässt diesen im Speicher geladen.
		 */
		EINMAL_NACHLADEN
	}

	// Used only to log errors that are caught here and not passed on, in ermittleDatum and in
	// vonResultSet.
	private static final Logger LOG = LogManager.getLogger();
	
	@XmlElement(name = "guid", defaultValue = "")
	private String guid;
	
	@XmlElement(name = "nachname", defaultValue = "")
	private String nachname;
	
	@XmlElement(name = "vorname", defaultValue = "")
	private String vorname;
	
	// vonResultSet sets this and geburtsdatumText together or leaves both null.
	@XmlElement(name = "geburtsdatum", defaultValue = "")
	private Date geburtsdatum;
	
	// Formatted once at load with the default locale's SHORT date style, for example 17.08.17.
	// setGeburtsdatum does not update it, so both setters must be called to keep them in step.
	@XmlElement(name = "geburtsdatumText", defaultValue = "")
	private String geburtsdatumText;

	@XmlElement(name = "eingangszeitpunkt", defaultValue = "")
	private Date eingangszeitpunkt;

	@XmlElement(name = "eingangsdatumlabor", defaultValue = "")
	private Date eingangsdatumlabor;		

	@XmlElement(name = "berichtsdatum", defaultValue = "")
	private Date berichtsdatum;

	@XmlElement(name = "abnahmedatum", defaultValue = "")
	private Date abnahmedatum;
	
	@XmlElement(name = "abnahmedatumText", defaultValue = "")
	private String abnahmedatumText;

	@XmlElement(name = "anforderungsID", defaultValue = "")
	private String anforderungsID;
	
	@XmlElement(name = "auftragsnummerLabor", defaultValue = "")
	private String auftragsnummerLabor;

	@XmlElement(name = "grenzwertindikator", defaultValue = "")
	private String grenzwertindikator;
	
	@XmlElement(name = "berichtart", defaultValue = "")
	private String berichtart;

	@XmlElement(name = "einsender", defaultValue = "")
	private String einsender;
	
	@XmlElement(name = "lanr", defaultValue = "")
	private String lanr;

	@XmlElement(name = "configname", defaultValue = "")
	private String configname;

	@XmlElement(name = "benutzer", defaultValue = "")
	private String benutzer;

	@XmlElement(name = "laborID", defaultValue = "")
	private String laborID;

	@XmlElement(name = "archivGUID", defaultValue = "")
	private String archivGUID;

	@XmlElement(name = "abrufGUID", defaultValue = "")
	private String abrufGUID;

	// May be null when set from outside. pruefeObDruckbar and pruefeObExportierbar treat null as
	// not temporary, and vonResultSet always stores a non-null value because getBoolean returns
	// false for SQL NULL.
	@XmlElement(name = "temporaer", defaultValue = "false")
	private Boolean temporaer;

	@XmlElement(name = "dateiname", defaultValue = "")
	private String dateiname;
	
	@XmlElement(name = "befundart", defaultValue = "")
	private String befundart;

	@XmlElement(name = "pap", defaultValue = "")
	private String pap;

	@XmlElement(name = "benutzerfeld", defaultValue = "")
	private String benutzerfeld;

	@XmlElement(name = "format", defaultValue = "")
	private String format;

	// Bit field of the STATUS_* flags. Null means no bit is set, and the bit helpers below handle
	// it that way.
	@XmlElement(name = "status", defaultValue = "0")
	private Integer status;
	
	@XmlElement(name = "loeschen", defaultValue = "false")
	private boolean loeschen = false;
	
	// vonResultSet never leaves this null; a missing or unreadable ILABINFO value becomes an empty
	// ILabInfo.
	@XmlElement(name = "iLabInfo")
	private ILabInfo iLabInfo;
	

	/**
	 * Enthält den Inhalt des LDTs. Beim Aufruf der Getter-Methode 
	 * muss beachtet werden, diesen ggf. nachzuladen.
	 */
	@XmlTransient
	private String ldt;
	
	/**
	 * Legt fest, wie der Inhalt des Ldts ausgelesen und gespeichert werden soll.
	 */
	@XmlTransient
	private LdtInhaltModus ldtInhaltModus = LdtInhaltModus.SOFORT_AUSLESEN;

	/**
	 * Legt fest, ob der Inhalt des Ldts bereits einmal nachgeladen wurde.
	 */
	@XmlTransient
	private boolean ldtInhaltEinmalNachgeladen = false;
	
	// Not serialized and only set inside vonResultSet, through the private setter, when the query
	// returns an ANZAHL_NACHFORDERUNGEN column.
	@XmlTransient
	private boolean nachforderungenVorhanden = false;
	
	// Value 0 holds no bit, so istStatusBitGesetzt(STATUS_UEBERTRAGEN) is always false. This state
	// can only be recognised as status == 0.
	@XmlTransient
	public static final int STATUS_UEBERTRAGEN = 0;
	
	@XmlTransient
	public static final int STATUS_NEU = 1;
	
	@XmlTransient
	public static final int STATUS_GEOEFFNET = 2;
	
	@XmlTransient
	public static final int STATUS_GEDRUCKT = 4;
	
	@XmlTransient
	public static final int STATUS_EXPORTIERT = 8;
	
	@XmlTransient
	public static final int STATUS_GELESEN = 32;

	@XmlTransient
	public static final int STATUS_ENTFERNT = 64;

	// Math.pow(2, 30) gives 1073741824 exactly, so the int cast loses nothing. Category 1 is bit
	// 30 and each further category is one bit lower, down to category 8 at bit 23 (8388608). All
	// of them stay below the int sign bit.
	@XmlTransient
	public static final int STATUS_KATEGORIE_1 = (int)Math.pow(2d, 30);
	@XmlTransient
	public static final int STATUS_KATEGORIE_2 = (int)Math.pow(2d, 29);
	@XmlTransient
	public static final int STATUS_KATEGORIE_3 = (int)Math.pow(2d, 28);
	@XmlTransient
	public static final int STATUS_KATEGORIE_4 = (int)Math.pow(2d, 27);
	@XmlTransient
	public static final int STATUS_KATEGORIE_5 = (int)Math.pow(2d, 26);
	@XmlTransient
	public static final int STATUS_KATEGORIE_6 = (int)Math.pow(2d, 25);
	@XmlTransient
	public static final int STATUS_KATEGORIE_7 = (int)Math.pow(2d, 24);
	@XmlTransient
	public static final int STATUS_KATEGORIE_8 = (int)Math.pow(2d, 23);
	

	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getNachname() {
		return nachname;
	}
	public void setNachname(String nachname) {
		this.nachname = nachname;
	}
	public String getVorname() {
		return vorname;
	}
	public void setVorname(String vorname) {
		this.vorname = vorname;
	}
	public Date getGeburtsdatum() {
		return geburtsdatum;
	}
	public void setGeburtsdatum(Date geburtsdatum) {
		this.geburtsdatum = geburtsdatum;
	}
	public String getGeburtsdatumText() {
		return geburtsdatumText;
	}
	public void setGeburtsdatumText(String geburtsdatumText) {
		this.geburtsdatumText = geburtsdatumText;
	}
	public Date getEingangszeitpunkt() {
		return eingangszeitpunkt;
	}	
	

	/**
	 * @return the eingangsdatumlabor
	 */
	public final Date getEingangsdatumlabor() {
		return eingangsdatumlabor;
	}
	/**
	 * @param eingangsdatumlabor the eingangsdatumlabor to set
	 */
	public final void setEingangsdatumlabor(Date eingangsdatumlabor) {
		this.eingangsdatumlabor = eingangsdatumlabor;
	}
	/**
	 * @return the berichtsdatum
	 */
	public final Date getBerichtsdatum() {
		return berichtsdatum;
	}
	/**
	 * @param berichtsdatum the berichtsdatum to set
	 */
	public final void setBerichtsdatum(Date berichtsdatum) {
		this.berichtsdatum = berichtsdatum;
	}
	/**
	 * @return the abnahmedatum
	 */
	public final Date getAbnahmedatum() {
		return abnahmedatum;
	}
	/**
	 * @param abnahmedatum the abnahmedatum to set
	 */
	public final void setAbnahmedatum(Date abnahmedatum) {
		this.abnahmedatum = abnahmedatum;
	}
	public String getAbnahmedatumText() {
		return abnahmedatumText;
	}
	public void setAbnahmedatumText(String abnahmedatumText) {
		this.abnahmedatumText = abnahmedatumText;
	}
	public void setEingangszeitpunkt(Date eingangszeitpunkt) {
		this.eingangszeitpunkt = eingangszeitpunkt;
	}
	public String getAnforderungsID() {
		return anforderungsID;
	}
	public void setAnforderungsID(String anforderungsID) {
		this.anforderungsID = anforderungsID;
	}
	public String getGrenzwertindikator() {
		return grenzwertindikator;
	}
	public void setGrenzwertindikator(String grenzwertindikator) {
		this.grenzwertindikator = grenzwertindikator;
	}
	public String getArchivGUID() {
		return archivGUID;
	}
	public void setArchivGUID(String archivGUID) {
		this.archivGUID = archivGUID;
	}
	public String getAbrufGUID() {
		return abrufGUID;
	}
	public void setAbrufGUID(String abrufGUID) {
		this.abrufGUID = abrufGUID;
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
	public String getEinsender() {
		return einsender;
	}
	public void setEinsender(String einsender) {
		this.einsender = einsender;
	}
	public String getLanr() {
		return lanr;
	}
	public void setLanr(String lanr) {
		this.lanr = lanr;
	}
	public String getConfigname() {
		return configname;
	}
	public void setConfigname(String configname) {
		this.configname = configname;
	}
	public String getBenutzer() {
		return benutzer;
	}
	public void setBenutzer(String benutzer) {
		this.benutzer = benutzer;
	}
	public String getLaborID() {
		return laborID;
	}
	public void setLaborID(String laborID) {
		this.laborID = laborID;
	}
	// Result by mode. IMMER_NACHLADEN asks Datastore on every call and does not store the result.
	// EINMAL_NACHLADEN asks once and caches the result, a null result too, because the flag is set
	// either way. NIE_AUSLESEN always returns null. SOFORT_AUSLESEN returns whatever vonResultSet
	// or setLdt stored.
	public String getLdt() {
		switch (ldtInhaltModus) {
		case IMMER_NACHLADEN:
			return Datastore.getInstance().ladeBefundLdt(guid);
		case EINMAL_NACHLADEN:
			if (!ldtInhaltEinmalNachgeladen) {
				ldt = Datastore.getInstance().ladeBefundLdt(guid);
				ldtInhaltEinmalNachgeladen = true;
			}
			return  ldt;
		case NIE_AUSLESEN:
			return null;
		case SOFORT_AUSLESEN:
		default:
			return  ldt;
		}
	}
	// In EINMAL_NACHLADEN mode a value set before the first getLdt call is replaced by the loaded
	// one, and a value set after that call is kept. In NIE_AUSLESEN and IMMER_NACHLADEN mode
	// getLdt ignores this field.
	public void setLdt(String ldt) {
		this.ldt = ldt;
	}
	public LdtInhaltModus getLdtInhaltModus() {
		return ldtInhaltModus;
	}
	// Changing the mode does not reset ldtInhaltEinmalNachgeladen, so switching back to
	// EINMAL_NACHLADEN after a load does not load again.
	public void setLdtInhaltModus(LdtInhaltModus ldtInhaltModus) {
		this.ldtInhaltModus = ldtInhaltModus;
	}
	public Boolean getTemporaer() {
		return temporaer;
	}
	public void setTemporaer(Boolean temporaer) {
		this.temporaer = temporaer;
	}
	public String getDateiname() {
		return dateiname;
	}
	public void setDateiname(String dateiname) {
		this.dateiname = dateiname;
	}
	public String getBefundart() {
		return befundart;
	}
	public void setBefundart(String befundart) {
		this.befundart = befundart;
	}
	public String getPap() {
		return pap;
	}
	public void setPap(String pap) {
		this.pap = pap;
	}
	public String getBenutzerfeld() {
		return benutzerfeld;
	}
	public void setBenutzerfeld(String benutzerfeld) {
		this.benutzerfeld = benutzerfeld;
	}
	public String getFormat() {
		return format;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	public boolean isLoeschen() {
		return loeschen;
	}
	public void setLoeschen(boolean loeschen) {
		this.loeschen = loeschen;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	// A null status counts as having no bits set.
	public boolean istStatusBitGesetzt(int statusBit)
	{
		if (status == null) return false;
		return istStatusBitGesetzt(statusBit, status);
	}
	// True if any bit of the mask is set. For example, mask 6 with status 4 gives 4 & 6 = 4, so
	// the result is true.
	public static boolean istStatusBitGesetzt(int statusBit, int status)
	{
		return ((status & statusBit) != 0);
	}
	// A null status becomes the bit itself; otherwise the bit is ORed in. For example, status 1
	// with bit 4 gives 5.
	public void setzeStatusBit(int statusBit)
	{
		if (status == null)
		{
			status = statusBit;
			return;
		}
		status = status | statusBit;
	}
	// A null status becomes 0 and not null, so after this call the status is always non-null. For
	// example, 5 & ~4 gives 1.
	public void entferneStatusBit(int statusBit)
	{
		if (status == null)
		{
			status = 0;
			return;
		}
		status = status & (~statusBit);
	}
	
	public int ermittleKategorie()
	{
		if (status == null) return 0;
		return ermittleKategorie(status);
	}
	
	// Checks category 1 (bit 30) first and returns the first match, so if several category bits
	// are set the lowest number wins. For example, 2^30 + 2^23 + 1 gives 1. It returns 0 when no
	// category bit is set.
	public static int ermittleKategorie(Integer status)
	{
		if (status == null) return 0;
		if (istStatusBitGesetzt(STATUS_KATEGORIE_1, status)) return 1;
		if (istStatusBitGesetzt(STATUS_KATEGORIE_2, status)) return 2;
		if (istStatusBitGesetzt(STATUS_KATEGORIE_3, status)) return 3;
		if (istStatusBitGesetzt(STATUS_KATEGORIE_4, status)) return 4;
		if (istStatusBitGesetzt(STATUS_KATEGORIE_5, status)) return 5;
		if (istStatusBitGesetzt(STATUS_KATEGORIE_6, status)) return 6;
		if (istStatusBitGesetzt(STATUS_KATEGORIE_7, status)) return 7;
		if (istStatusBitGesetzt(STATUS_KATEGORIE_8, status)) return 8;
		return 0;
	}

	// Maps 1..8 to the matching bit, for example 8 to 8388608; any other value gives 0.
	public static int ermittleBitwertVonKategorie(int kategorie)
	{
		int bitwert = 0;
		switch(kategorie)
		{
		case 1: bitwert = STATUS_KATEGORIE_1; break;
		case 2: bitwert = STATUS_KATEGORIE_2; break;
		case 3: bitwert = STATUS_KATEGORIE_3; break;
		case 4: bitwert = STATUS_KATEGORIE_4; break;
		case 5: bitwert = STATUS_KATEGORIE_5; break;
		case 6: bitwert = STATUS_KATEGORIE_6; break;
		case 7: bitwert = STATUS_KATEGORIE_7; break;
		case 8: bitwert = STATUS_KATEGORIE_8; break;
		}
		return bitwert;
	}
	
	// Clears all category bits first, so the new category replaces the old one. A value outside
	// 1..8 only clears, and a null status becomes 0 through entferneStatusBit.
	public void setzeKategorie(int iKategorie)
	{
		entferneKategorien();
		switch(iKategorie)
		{
		case 1: setzeStatusBit(STATUS_KATEGORIE_1); break;
		case 2:	setzeStatusBit(STATUS_KATEGORIE_2);	break;
		case 3:	setzeStatusBit(STATUS_KATEGORIE_3);	break;
		case 4:	setzeStatusBit(STATUS_KATEGORIE_4);	break;
		case 5:	setzeStatusBit(STATUS_KATEGORIE_5);	break;
		case 6:	setzeStatusBit(STATUS_KATEGORIE_6);	break;
		case 7:	setzeStatusBit(STATUS_KATEGORIE_7);	break;
		case 8:	setzeStatusBit(STATUS_KATEGORIE_8);	break;
		}

	}
	
	// Clears only bits 23 to 30; the processing flags in the lower bits stay as they are.
	public void entferneKategorien()
	{
		entferneStatusBit(STATUS_KATEGORIE_1);
		entferneStatusBit(STATUS_KATEGORIE_2);
		entferneStatusBit(STATUS_KATEGORIE_3);
		entferneStatusBit(STATUS_KATEGORIE_4);
		entferneStatusBit(STATUS_KATEGORIE_5);
		entferneStatusBit(STATUS_KATEGORIE_6);
		entferneStatusBit(STATUS_KATEGORIE_7);
		entferneStatusBit(STATUS_KATEGORIE_8);

	}

	public boolean isNachforderungenVorhanden() {
		return nachforderungenVorhanden;
	}

	private void setNachforderungenVorhanden(boolean nachforderungenVorhanden) {
		this.nachforderungenVorhanden = nachforderungenVorhanden;
	}
	
	public ILabInfo getILabInfo() {
		return iLabInfo;
	}
	public void setILabInfo(ILabInfo iLabInfo) {
		this.iLabInfo = iLabInfo;
	}
	
	// Converts a java.sql.Date into a java.util.Date and returns null for null input or any date
	// before 1 Jan 0100, so that placeholder dates such as 00000000 are treated as missing. A new
	// SimpleDateFormat is created on each call, so no instance is shared between threads. If
	// parsing fails, the error is logged and the date is kept.
	private static Date ermittleDatum(java.sql.Date datumAusDb) {
		Date datum = null;
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.GERMAN);
		
		if(null != datumAusDb) {
			datum = new Date(datumAusDb.getTime());
		
			try {
				//Daten vor dem 01.01.0100 gelten als ungültig
				if(datum.before(sdf.parse("01000101"))) {
					datum = null;
				}
			} catch (ParseException e) {
				LOG.error(e);
			}
		}
		
		return datum;
	}
	
	// Accepts a cursor that is on a row or before the first row. Reading column 1 fails before the
	// first row, and only then is next() called; if that finds no row, the method returns null. A
	// cursor already on a row is not moved, so the caller must call next() for the following rows.
	// Any other SQLException from getObject is also treated as "before the first row".
	public static Befund vonResultSet(ResultSet rs, LdtInhaltModus ldtInhaltModus) throws SQLException {				
		//Steht der Cursor noch vor dem ersten Datensatz, schlägt der Zugriff fehl und der Cursor wird mit rs.next() weitergesetzt
		try {
			rs.getObject(1);
		} catch(SQLException e) {
			if(!rs.next()) {
				return null;
			}
		}
		
		//Beispiel (Ausgabe): 17.08.17 für Locale.getDefault();
		DateFormat dfDefaultShort = DateFormat.getDateInstance(java.text.DateFormat.SHORT);
		
		Befund befund = new Befund();
		befund.setGuid(rs.getString("GUID"));
		befund.setNachname(rs.getString("NACHNAME"));
		befund.setVorname(rs.getString("VORNAME"));
		
		//Das ISO-Datum 00000000 wird als ungültig betrachtet
		Date geburtsdatum = ermittleDatum(rs.getDate("GEBURTSDATUM"));
		// The text form is only filled for a valid date; otherwise both fields stay null.
		if(null != geburtsdatum) {
			befund.setGeburtsdatum(geburtsdatum);
			befund.setGeburtsdatumText(dfDefaultShort.format(geburtsdatum));
		}		
		
			//Das ISO-Datum 00000000 wird für das Berichtsdatum als ungültig betrachtet
		befund.setBerichtsdatum(ermittleDatum(rs.getDate("BERICHTSDATUM")));
		
			//Das ISO-Datum 00000000 wird für das Eingangsdatum als ungültig betrachtet
		befund.setEingangsdatumlabor(ermittleDatum(rs.getDate("EINGANGSDATUMLABOR")));
		
		Date abnahmedatum = ermittleDatum(rs.getDate("ABNAHMEDATUM"));
		//Das ISO-Datum 00000000 wird für das Abnahmedatum als ungültig betrachtet
		if(null != abnahmedatum) {
			befund.setAbnahmedatum(abnahmedatum);
			befund.setAbnahmedatumText(dfDefaultShort.format(abnahmedatum));
		}
		
		befund.setEingangszeitpunkt(new Date(rs.getTimestamp("EINGANGSZEITPUNKT").getTime()));
		befund.setArchivGUID(rs.getString("ARCHIV_GUID"));
		befund.setAbrufGUID(rs.getString("GUIDABRUF"));
		befund.setGrenzwertindikator(rs.getString("GRENZWERTINDIKATOR"));
		befund.setAnforderungsID(rs.getString("ANFORDERUNGSID"));
		befund.setAuftragsnummerLabor(rs.getString("AUFTRAGSNUMMERLABOR"));
		befund.setBerichtart(rs.getString("BERICHTART"));
		befund.setEinsender(rs.getString("EINSENDER"));
		befund.setLanr(rs.getString("LANR"));
		befund.setConfigname(rs.getString("CONFIGNAME"));
		befund.setBenutzer(rs.getString("BENUTZER"));
		befund.setLaborID(rs.getString("LAB_ID"));
		// Passes the given mode with SOFORT_AUSLESEN as the fallback for null.
		befund.setLdtInhaltModus(CommonHelpers.defaultwertWennNull(ldtInhaltModus, LdtInhaltModus.SOFORT_AUSLESEN));
		// The LDT column is only read in this mode, so queries for the other modes do not have to
		// select it.
		if (LdtInhaltModus.SOFORT_AUSLESEN == befund.getLdtInhaltModus()) {
			befund.setLdt(rs.getString("LDT"));
		}
		befund.setTemporaer(rs.getBoolean("TEMPORAER"));
		befund.setDateiname(rs.getString("DATEINAME"));
		befund.setBefundart(rs.getString("BEFUNDART"));
		befund.setFormat(rs.getString("FORMAT"));
		// getInt returns 0 for SQL NULL, so a row without a status loads as STATUS_UEBERTRAGEN and
		// not as null.
		befund.setStatus(rs.getInt("STATUS"));
		befund.setLoeschen(rs.getBoolean("LOESCHEN"));
		befund.setPap(rs.getString("PAP"));
		befund.setBenutzerfeld(rs.getString("BENUTZERFELD"));
		// Any failure, including a missing ILABINFO column or invalid JSON, is logged and not
		// thrown. The finally block then puts in an empty ILabInfo so that callers never get null.
		try {
			String sILabInfo = rs.getString("ILABINFO");
			if (sILabInfo != null) {
				befund.setILabInfo(ILabInfo.vonJson(sILabInfo));
			}
		}
		catch(Exception e) {
			LOG.error(e);
		}
		finally {
			if (befund.getILabInfo() == null) {
				befund.setILabInfo(new ILabInfo());
			}
		}
		
		// ANZAHL_NACHFORDERUNGEN is optional and found by an exact, case-sensitive label match. A
		// count above 0 sets the flag; if the column is missing, the flag stays false.
		ResultSetMetaData md = rs.getMetaData();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			if ("ANZAHL_NACHFORDERUNGEN".equals(md.getColumnLabel(i))) { 
				befund.setNachforderungenVorhanden(rs.getInt(i)>0);
			}
		}
		
		return befund;
	}
	
	// Returns null outside 1..8. Otherwise it uses the label from the client's marking settings
	// for that number and falls back to the I18n message "markieren.kategorie" + number (for
	// example "markieren.kategorie3") when no setting exists or its label is null or empty.
	public static String ermittleBezeichnungVonKategorie(int iKategorie)
	{
		if (iKategorie < 1 || iKategorie > 8) return null;
		
		ClientEinstellungenMarkierung cem = Datastore.getInstance().getClient().getEinstellungen().getMarkierungen().get(iKategorie);
		String sBezeichnung = null;
		if (cem != null)
		{
			sBezeichnung = cem.getBezeichnung();
		}
		if (sBezeichnung == null || sBezeichnung.isEmpty())
		{
			sBezeichnung = I18n.getMeldung("markieren.kategorie" + iKategorie);
		}
		return sBezeichnung;
	}
	
	/**
	 * Befunde, die temporär sind oder deren Labor den Befunddruck deaktiviert hat, sind nicht druckbar.
	 */
	public boolean pruefeObDruckbar() {
		// A null temporaer counts as not temporary. The laboratory definition comes from
		// getLabordefinitionOderDefault, so a laborID with no definition still gets a result.
		return !Boolean.TRUE.equals(getTemporaer()) && !Datastore.getInstance().getLabordefinitionOderDefault(getLaborID()).isBefundDruckDeaktiviert();
	}

	/**
	 * Befunde, die temporär sind oder deren Labor den Befundexport deaktiviert hat, sind nicht exportierbar.
	 */
	public boolean pruefeObExportierbar() {
		// As in pruefeObDruckbar, a null temporaer counts as not temporary.
		return !Boolean.TRUE.equals(getTemporaer()) && !Datastore.getInstance().getLabordefinitionOderDefault(getLaborID()).isBefundExportDeaktiviert();
	}

	
}
