package de.braroria.ilabclient.javafx.datenstrukturen;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Ergebnis einer Datenübertragung mit Statusmeldung, Zählern, Inhalt und
 * Fehlerliste.
 */
public class DatenuebertragungErgebnis implements Serializable {
    /**
     * Abrufstatus des Ergebnisses der Datenabholung.
     */
    public enum Abrufstatus {
	/**
	 * Alle Abrufe waren erfolgreich. (Entspricht Fehlercode 0)
	 */
	OK,

	/**
	 * Warnung. (Entspricht den Fehlercodes 1 bis 999 inklusive.)
	 */
	WARNUNG,

	/**
	 * Fehler. (Für alle Fehlercodes ab 1000)
	 */
	FEHLER,

	/**
	 * Der Fehlercode ist unbestimmt, z.B. wenn die Fehlerliste nicht leer ist,
	 * aber kein positiver Fehlercode ermittelt werden konnte.
	 */
	UNBEKANNT;
    }

    /**
     * Must change when the serialized form changes incompatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Ist ein von Menschen lesbarer Text, der mit einer ID entsprechend
     * übersetzt wird.
     */
    @SerializedName("statusmeldung")
    private I18nMeldung statusmeldung = new I18nMeldung("");

    /**
     * Anzahl der übertragenen Dateien.
     */
    @SerializedName("anzahlDateien")
    private int anzahlDateien = 0;

    /**
     * Enthält die Anzahl der Befunde, die durch dieses
     * DatenuebertragungErgebnis-Objekt zurückgeliefert werden.
     * 
     * Wenn anzahlBefundeUnbekannt bei <code>true</code> ist, ist der Wert bei
     * dem Feld nicht maßgeblich.
     */
    @SerializedName("anzahlBefunde")
    private int anzahlBefunde = 0;

    /**
     * Boolesche Variable, die angibt, ob die Anzahl der Befunde unbekannt ist.
     */
    @SerializedName("anzahlBefundeUnbekannt")
    private boolean anzahlBefundeUnbekannt = false;

    /**
     * Inhalt des Ergebnisses als Bytes.
     */
    @SerializedName("inhaltBytes")
    private byte[] inhaltBytes;

    /**
     * Enthält beschreibende Fehlerinformationen. (Wenn der Fehlercode 0 ist,
     * ist kein Fehler aufgetreten.)
     */
    @SerializedName("fehlerliste")
    private final List<Fehler> fehlerliste = new ArrayList<>();

    /**
     * Gibt an, ob das Ergebnis temporär ist.
     */
    @SerializedName("temporaer")
    private boolean temporaer = false;

    /**
     * GUIDs der Abrufe.
     */
    @SerializedName("abrufGuids")
    private final List<String> abrufGuids = new ArrayList<>();

    /**
     * Benutzer der Konfiguration.
     */
    @SerializedName("configBenutzer")
    private String configBenutzer = null;

    /**
     * Name der Konfiguration.
     */
    @SerializedName("configname")
    private String configname = null;

    /**
     * Name der Konfigurationsgruppe.
     */
    @SerializedName("confignameGruppe")
    private String confignameGruppe = null;

    /**
     * Gibt an, ob die Laboranmeldung ungültig ist.
     */
    @SerializedName("laboranmeldungUngueltig")
    private boolean laboranmeldungUngueltig = false;

    /**
     * Gibt an, ob beim Setzen des Zertifikats ein Fehler aufgetreten ist.
     */
    @SerializedName("fehlerBeimSetzenDesZertifikats")
    private boolean fehlerBeimSetzenDesZertifikats = false;

    /**
     * Map, bei der als Schlüssel eine GUID und als Wert der Inhalt der
     * korrespondierenden Datei in Bytes steht.
     */
    @SerializedName("befundGuidInhaltBytes")
    private Map<String, byte[]> befundGuidInhaltBytes = null;

    /**
     * Explicit no-argument constructor keeps the field defaults, also for Gson deserialization.
     */
    public DatenuebertragungErgebnis() {
	super();
    }

    /**
     * Analysiert, aufgrund der Wertesammlung in der Fehlerliste, welcher
     * Abrufstatus dem entspricht.
     * 
     * @return den aus den Fehlercodes abgeleiteten Abrufstatus.
     */
    public Abrufstatus ermittleAbrufstatus() {
	int fehlercodeMax;

	fehlercodeMax = ermittleMaximalenFehlercode();

	// A non-empty list without positive codes (only null, zero or negative) must not be reported
	// as OK, so -1 forces UNBEKANNT.
	if (!getFehlerliste().isEmpty() && fehlercodeMax == 0) {

	    // Fehlerliste nicht leer, aber kein positiver Fehlercode: Status ist unbekannt.
	    fehlercodeMax = -1;
	}

	// Boundaries: 1000 and above is FEHLER, 1 to 999 is WARNUNG, exactly 0 with an empty list is
	// OK.
	if (fehlercodeMax >= 1000) {
	    return Abrufstatus.FEHLER;
	} else if (fehlercodeMax > 0) {
	    return Abrufstatus.WARNUNG;
	} else if (fehlercodeMax == 0) {
	    return Abrufstatus.OK;
	} else {
	    return Abrufstatus.UNBEKANNT;
	}
    }

    /**
     * Starts at 0, so null and negative codes are ignored and an empty list gives 0.
     */
    public int ermittleMaximalenFehlercode() {
	int fehlercodeMax;
	fehlercodeMax = 0;
	for (final Fehler fehler : getFehlerliste()) {
	    if (null != fehler.getFehlercode() && fehler.getFehlercode() > fehlercodeMax) {
		fehlercodeMax = fehler.getFehlercode();
	    }
	}
	return fehlercodeMax;
    }

    public void setStatusmeldung(final I18nMeldung statusmeldung) {
	this.statusmeldung = statusmeldung;
    }

    public I18nMeldung getStatusmeldung() {
	return statusmeldung;
    }

    /**
     * @return Anzahl der übertragenen Dateien.
     */
    public int getAnzahlDateien() {
	return anzahlDateien;
    }

    /**
     * Adds to the current count instead of replacing it, so results of several transfers can be
     * summed; negative values lower the count.
     */
    public void erhoeheAnzahlDateien(final int anzahlDateien) {
	this.anzahlDateien += anzahlDateien;
    }

    /**
     * Enthält die Anzahl der Befunde, die durch dieses
     * DatenuebertragungErgebnis-Objekt zurückgeliefert werden.
     * 
     * Wenn anzahlBefundeUnbekannt bei <code>true</code> ist, ist der Wert bei
     * dem Feld nicht maßgeblich.
     */
    public int getAnzahlBefunde() {
	return anzahlBefunde;
    }

    /**
     * Erhöht die Anzahl der Befunde um den angegebenen Wert.
     * 
     * @param anzahlBefunde Zahl, um die die Anzahl der Befunde erhöht wird
     */
    public void erhoeheAnzahlBefunde(final int anzahlBefunde) {
	this.anzahlBefunde += anzahlBefunde;
    }

    /**
     * Zeigt an, dass die Anzahl der Befunde unbekannt ist.
     * 
     * Hinweis: Diese Methode setzt den Wert nur auf <code>true</code>, wenn der
     * neue Wert wahr ist. Der neue Wert wird also mit ODER verknüpft, aber
     * nicht überschrieben.
     * 
     * @param anzahlBefundeUnbekannt nur bei <code>true</code> wird der Wert
     *                               gesetzt
     */
    public void setzeAnzahlBefundeUnbekanntWennWahr(final boolean anzahlBefundeUnbekannt) {
	// Once true, the flag cannot be reset through this method.
	if (anzahlBefundeUnbekannt) {
	    this.anzahlBefundeUnbekannt = anzahlBefundeUnbekannt;
	}
    }

    public boolean isAnzahlBefundeUnbekannt() {
	return anzahlBefundeUnbekannt;
    }

    /**
     * @return liefert den Inhalt des Ergebnisses als Bytes.
     */
    public byte[] getInhaltBytes() {
	return inhaltBytes;
    }

    /**
     * Setzt den Inhalt des Ergebnisses.
     * 
     * @param inhaltBytes Inhalt als Bytes
     */
    public void setInhaltBytes(final byte[] inhaltBytes) {
	this.inhaltBytes = inhaltBytes;
    }

    /**
     * Returns the internal list itself; callers add errors directly to it, and that changes the
     * status computed by ermittleAbrufstatus.
     */
    public final List<Fehler> getFehlerliste() {
	return fehlerliste;
    }

    public boolean isTemporaer() {
	return temporaer;
    }

    public void setTemporaer(final boolean temporaer) {
	this.temporaer = temporaer;
    }

    /**
     * @return eine Liste, die die GUIDs der Abrufe enthält.
     */
    public List<String> getAbrufGuids() {
	return abrufGuids;
    }

    public String getConfigBenutzer() {
	return configBenutzer;
    }

    public void setConfigBenutzer(final String configBenutzer) {
	this.configBenutzer = configBenutzer;
    }

    public String getConfigname() {
	return configname;
    }

    public void setConfigname(final String configname) {
	this.configname = configname;
    }

    public String getConfignameGruppe() {
	return confignameGruppe;
    }

    public void setConfignameGruppe(final String confignameGruppe) {
	this.confignameGruppe = confignameGruppe;
    }

    public void setLaboranmeldungUngueltig(final boolean laboranmeldungUngueltig) {
	this.laboranmeldungUngueltig = laboranmeldungUngueltig;
    }

    public boolean isLaboranmeldungUngueltig() {
	return laboranmeldungUngueltig;
    }

    public boolean isFehlerBeimSetzenDesZertifikats() {
	return fehlerBeimSetzenDesZertifikats;
    }

    public void setFehlerBeimSetzenDesZertifikats(final boolean fehlerBeimSetzenDesZertifikats) {
	this.fehlerBeimSetzenDesZertifikats = fehlerBeimSetzenDesZertifikats;
    }

    /**
     * May be null when never set; callers must check before use.
     */
    public Map<String, byte[]> getBefundGuidInhaltBytes() {
	return befundGuidInhaltBytes;
    }

    public void setBefundGuidInhaltBytes(final Map<String, byte[]> befundGuidInhaltBytes) {
	this.befundGuidInhaltBytes = befundGuidInhaltBytes;
    }

}
