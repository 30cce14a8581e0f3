package de.braroria.ilabclient.javafx.nachrichten;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.javafx.datenstrukturen.Suchparameter;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.util.List;
import java.util.Map;

/**
 * Anfrage an den Server oder Client, eine Datenuebertragung durchzufuehren.
 */
@JsonRoot
public class DatenuebertragungStartenNachricht extends Nachricht {
    /**
     * UID pinned at 1L for serialization compatibility.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Befüllt ein {@link DatenuebertragungStartenNachricht}-Objekt aus dem übergebenen JSON-String.
     * 
     * @param json der JSON-String
     * @return die {@link DatenuebertragungStartenNachricht}
     */
    public static DatenuebertragungStartenNachricht vonJson(String json) {
        // Missing JSON fields keep their field defaults: null for objects, 0 for dateidatum, true
        // for bereitstellen, false for the other flags.
        return vonJson(json, DatenuebertragungStartenNachricht.class);
    }

    /**
     * @return the dueFunktion
     */
    public final DUEFunktion getDueFunktion() {
        // dueFunktion picks the operation; the other fields are optional inputs for it.
        return dueFunktion;
    }

    /**
     * @param dueFunktion das dueFunktion zum Setzen
     */
    public final void setDueFunktion(DUEFunktion dueFunktion) {
        this.dueFunktion = dueFunktion;
    }

    /**
     * @param config die Systemkomponente
     */
    public void setConfig(String config) {
        // config names a single config; configGruppe selects a group instead, and both may be set.
        this.config = config;
    }

    /**
     * @return config
     */
    public String getConfig() {
        return config;
    }

    /**
     * @param benutzer Benutzer
     */
    public final void setBenutzer(String benutzer) {
        // benutzer applies to a single config; benutzerConfigsMap gives several users per config.
        this.benutzer = benutzer;
    }

    /**
     * @return Benutzer
     */
    public final String getBenutzer() {
        return benutzer;
    }

    /**
     * @return Dateiname
     */
    public final String getDateiname() {
        return dateiname;
    }

    /**
     * @param dateiname Dateinname
     */
    public final void setDateiname(String dateiname) {
        this.dateiname = dateiname;
    }

    /**
     * Liefert {@link #verzeichnisname}.
     * 
     * @return {@link #verzeichnisname}
     */
    public String getVerzeichnisname() {
        return verzeichnisname;
    }

    /**
     * Setzt {@link #verzeichnisname}.
     * 
     * @param verzeichnisname {@link #verzeichnisname}
     */
    public void setVerzeichnisname(String verzeichnisname) {
        this.verzeichnisname = verzeichnisname;
    }

    /**
     * @param datenBytes Daten
     */
    public final void setDatenBytes(byte[] datenBytes) {
        // The array is stored without copying, so later changes by the caller show through this
        // message.
        this.datenBytes = datenBytes;
    }

    /**
     * @return Daten
     */
    public final byte[] getDatenBytes() {
        // Returns the stored array itself; changing it changes this message.
        return datenBytes;
    }

    /**
     * Liefert {@link #datenString}.
     * 
     * @return {@link #datenString}
     */
    public String getDatenString() {
        // The data can arrive as bytes or as a string; either may be null.
        return datenString;
    }

    /**
     * Setzt {@link #datenString}.
     * 
     * @param datenString {@link #datenString}
     */
    public void setDatenString(String datenString) {
        this.datenString = datenString;
    }

    /**
     * @param sprache Locale.ToString
     */
    public void setSprache(String sprache) {
        // Expected to be the Locale.toString() form, for example "de_DE"; the value is not
        // checked.
        this.sprache = sprache;
    }

    /**
     * @return Locale.ToString
     */
    public String getSprache() {
        return sprache;
    }

    /**
     * Liefert {@link #dateidatum}.
     * 
     * @return {@link #dateidatum}
     */
    public long getDateidatum() {
        // The file's modification time as a long; 0 means not set.
        return dateidatum;
    }

    /**
     * Setzt {@link #dateidatum}.
     * 
     * @param dateidatum {@link #dateidatum}
     */
    public void setDateidatum(long dateidatum) {
        this.dateidatum = dateidatum;
    }

    /**
     * Liefert {@link #ref}.
     * 
     * @return {@link #ref}
     */
    public String getRef() {
        return ref;
    }

    /**
     * Setzt {@link #ref}.
     * 
     * @param ref {@link #ref}
     */
    public void setRef(String ref) {
        this.ref = ref;
    }

    /**
     * @param refBefundGuid {@link #refBefundGuid}
     */
    public void setRefBefundGuid(String refBefundGuid) {
        // refBefundGuid serves a single finding; refBefundGuidMap maps config name to GUID when
        // there are several.
        this.refBefundGuid = refBefundGuid;
    }

    /**
     * Liefert {@link #refBefundGuid}.
     * 
     * @return {@link #refBefundGuid}
     */
    public String getRefBefundGuid() {
        return refBefundGuid;
    }

    /**
     * Setzt {@link #refBefundGuidMap}.
     * 
     * @param refBefundGuidMap {@link #refBefundGuidMap}
     */
    public void setRefBefundGuidMap(Map<String, String> refBefundGuidMap) {
        // The map is stored by reference; null means no per-config mapping.
        this.refBefundGuidMap = refBefundGuidMap;
    }

    /**
     * Liefert {@link #refBefundGuidMap}.
     * 
     * @return {@link #refBefundGuidMap}
     */
    public Map<String, String> getRefBefundGuidMap() {
        return refBefundGuidMap;
    }

    /**
     * @param benutzerConfigsMap {@link #benutzerConfigsMap}
     */
    public void setBenutzerConfigsMap(Map<String, List<String>> benutzerConfigsMap) {
        // Key is the config name, value is the list of users for that config.
        this.benutzerConfigsMap = benutzerConfigsMap;
    }

    /**
     * @return {@link #benutzerConfigsMap}
     */
    public Map<String, List<String>> getBenutzerConfigsMap() {
        return benutzerConfigsMap;
    }

    /**
     * Liefert {@link #configGruppe}.
     * 
     * @return {@link #configGruppe}
     */
    public String getConfigGruppe() {
        return configGruppe;
    }

    /**
     * Setzt {@link #configGruppe}.
     * 
     * @param configGruppe {@link #configGruppe}
     */
    public void setConfigGruppe(String configGruppe) {
        this.configGruppe = configGruppe;
    }

    /**
     * Liefert {@link #suchparameter}.
     * 
     * @return {@link #suchparameter}
     */
    public Suchparameter getSuchparameter() {
        return suchparameter;
    }

    /**
     * Setzt {@link #suchparameter}.
     * 
     * @param suchparameter {@link #suchparameter}
     */
    public void setSuchparameter(Suchparameter suchparameter) {
        // When set, matching files are searched instead of naming one file via dateiname.
        this.suchparameter = suchparameter;
    }

    /**
     * Liefert {@link #bereitstellen}.
     * 
     * @return {@link #bereitstellen}
     */
    public boolean isBereitstellen() {
        return bereitstellen;
    }

    /**
     * Setzt {@link #bereitstellen}.
     * 
     * @param bereitstellen {@link #bereitstellen}
     */
    public void setBereitstellen(boolean bereitstellen) {
        // Defaults to true: results are provided unless explicitly turned off.
        this.bereitstellen = bereitstellen;
    }

    /**
     * @param rueckfrageMoeglich {@link #rueckfrageMoeglich}
     */
    public void setRueckfrageMoeglich(boolean rueckfrageMoeglich) {
        // Defaults to false, so the transfer must not ask a DatenuebertragungRueckfrageNachricht
        // unless this is enabled.
        this.rueckfrageMoeglich = rueckfrageMoeglich;
    }

    /**
     * @return {@link #rueckfrageMoeglich}
     */
    public boolean isRueckfrageMoeglich() {
        return rueckfrageMoeglich;
    }

    /**
     * @return {@link #configsNeuEinlesen}
     */
    public boolean isConfigsNeuEinlesen() {
        return configsNeuEinlesen;
    }

    /**
     * @param configsNeuEinlesen {@link #configsNeuEinlesen}
     */
    public void setConfigsNeuEinlesen(boolean configsNeuEinlesen) {
        // When true, current config values are read in again before the transfer starts.
        this.configsNeuEinlesen = configsNeuEinlesen;
    }

    /**
     * @return {@link #fehlerLoggen}
     */
    public boolean isFehlerLoggen() {
        return fehlerLoggen;
    }

    /**
     * @param fehlerLoggen {@link #fehlerLoggen}
     */
    public void setFehlerLoggen(boolean fehlerLoggen) {
        // Defaults to false, so errors are logged only on request.
        this.fehlerLoggen = fehlerLoggen;
    }

    /**
     * @return {@link #protokollInfo}
     */
    public String getProtokollInfo() {
        return protokollInfo;
    }

    /**
     * @param protokollInfo {@link #protokollInfo}
     */
    public void setProtokollInfo(String protokollInfo) {
        this.protokollInfo = protokollInfo;
    }

    @Override
    public Nachrichtentyp getNachrichtentyp() {
        // The result is reported in a DatenuebertragungDurchgefuehrtNachricht.
        return Nachrichtentyp.DATENUEBERTRAGUNG_STARTEN;
    }

    /**
     * Die Funktion, die von der Datenübertragung ausgeführt werden soll.
     */
    @SerializedName("dueFunktion")
    private DUEFunktion dueFunktion = null;

    /**
     * Configname, der durchsucht werden soll.
     */
    @SerializedName("config")
    private String config = null;

    /**
     * Configgruppe, die durchsucht werden soll.
     */
    @SerializedName("configGruppe")
    private String configGruppe = null;

    /**
     * Referenz, um ggf. den dazugehörigen Befund zu finden.
     */
    @SerializedName("ref")
    private String ref = null;

    /**
     * Befund GUID, um ggf. den dazugehörigen Befund zu finden.
     */
    @SerializedName("refBefundGuid")
    private String refBefundGuid = null;

    /**
     * Map(config,refbefundguid) für Configs mit mehreren Befunden guids.
     */
    @SerializedName("refBefundGuidMap")
    private Map<String, String> refBefundGuidMap = null;

    /**
     * Map(config,benutzer) für Configs mit mehreren Benutzern.
     */
    @SerializedName("benutzerConfigsMap")
    private Map<String, List<String>> benutzerConfigsMap = null;

    /**
     * Anmeldename des Benutzers, der die Dateiübertragung durchführen soll.
     */
    @SerializedName("benutzer")
    private String benutzer = null;

    /**
     * Name der Datei mit den Daten.
     */
    @SerializedName("dateiname")
    private String dateiname = null;

    /**
     * Verzeichnisname fuer den Client. Verzeichnis, das nach der Datei durchsucht werden soll.
     */
    @SerializedName("verzeichnisname")
    private String verzeichnisname = null;

    /**
     * Aenderungsdatum der Datei als Long.
     */
    @SerializedName("dateidatum")
    private long dateidatum = 0L;

    /**
     * Sprache als Locale.ToString geschickt.
     */
    @SerializedName("sprache")
    private String sprache = null;

    /**
     * Die Daten als Byte Array.
     */
    @SerializedName("datenBytes")
    private byte[] datenBytes = null;

    /**
     * Die Daten als String.
     */
    @SerializedName("datenString")
    private String datenString = null;

    /**
     * Suchparameter, sofern statt einer bestimmten Datei nach passenden gefahndet werden soll
     */
    @SerializedName("suchparameter")
    private Suchparameter suchparameter = null;

    /**
     * Bestimmt, ob die Ergebnisse der Datenübertragung bereitgestellt werden sollen.
     */
    @SerializedName("bereitstellen")
    private boolean bereitstellen = true;

    /**
     * Gibt an, ob bei der Datenübertragung eine Rückfrage möglich ist.
     */
    @SerializedName("rueckfrageMoeglich")
    private boolean rueckfrageMoeglich = false;

    /**
     * Steuert das Einlesen aktuellen Werte der Configs zum Beginn.
     */
    @SerializedName("configsNeuEinlesen")
    private boolean configsNeuEinlesen = false;

    /**
     * Steuert, ob Fehler geloggt werden sollen.
     */
    @SerializedName("fehlerLoggen")
    private boolean fehlerLoggen = false;

    /**
     * Informationen für die Protokolldatei
     */
    @SerializedName("protokollInfo")
    private String protokollInfo = null;

}
