/*
 * Holds the local client settings as one JSON root: master/slave switches, database location and
 * encryption choices, two keystore passwords, and nested objects for report display, report list,
 * TIFF export, folder watchers, cleanup and feature flags. vonJson parses a JSON string into this
 * class, and getters and setters expose each field. Most optional values are wrapper types or
 * objects that stay null until set or read from JSON, so their getters can return null. Only the
 * automatic-data-updates flag has logic of its own, mapping between a nullable Boolean and a plain
 * boolean.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.common.datenstrukturen.JsonDatenklasseClientIntern;
import de.braroria.ilabclient.javafx.tools.FeatureFlag;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.util.List;

@JsonRoot
public class EinstellungenLokal extends JsonDatenklasseClientIntern {

    public static final String DATABASE_PATH_DEFAULT = "db";

    /**
     * A JCA transformation string: AES in CBC mode without padding. The
     * databaseEncryptionAlgorithm field starts as null, not this value, so nothing in this class
     * applies it.
     */
    public static final String DATABASE_ENCRYPTION_ALGORITHM_DEFAULT = "AES/CBC/NoPadding";

    /**
     * Key length in bits for AES; like the algorithm default, it is not the starting value of
     * databaseEncryptionKeyLength.
     */
    public static final int DATABASE_ENCRYPTION_KEY_LENGTH_DEFAULT = 256;

    /**
     * Equals the JSON key of agentKeystorePassword below, so the two must be changed together.
     */
    public static final String EINTRAGNAME_AGENT_KEYSTORE_PASSWORD = "agentKeystorePassword";

    @SerializedName("masterSlaveActive")
    private boolean masterSlaveActive = false;

    @SerializedName("master")
    private boolean master = false;

    @SerializedName("masterURL")
    private String masterURL = "";

    @SerializedName("databasePath")
    private String databasePath = DATABASE_PATH_DEFAULT;

    @SerializedName("databaseEncryptionAlgorithm")
    private String databaseEncryptionAlgorithm = null;

    /**
     * Wrapper type, so an absent key stays null and is distinct from 0.
     */
    @SerializedName("databaseEncryptionKeyLength")
    private Integer databaseEncryptionKeyLength = null;

    @SerializedName("databaseAutomaticReencryptionDisabled")
    private Boolean databaseAutomaticReencryptionDisabled = null;

    /**
     * The adapter converts between this char array and its JSON value in place of Gson's default
     * array form. The array is held by reference, so the getter and setter share it with callers.
     */
    @JsonAdapter(JsonCharArrayStringAdapter.class)
    @SerializedName("databaseKeystorePassword")
    private char[] databaseKeystorePassword = null;

    @JsonAdapter(JsonCharArrayStringAdapter.class)
    @SerializedName("agentKeystorePassword")
    private char[] agentKeystorePassword = null;

    /**
     * The nested settings objects below stay null unless the JSON has their key or a setter is
     * called.
     */
    @SerializedName("befundanzeige")
    private EinstellungenLokalBefundanzeige befundanzeige = null;

    @SerializedName("reportlist")
    private EinstellungenLokalBefundliste reportlist = null;

    @SerializedName("exportTiff")
    private EinstellungenLokalExportTiff exportTiff = null;

    @SerializedName("watchers")
    private EinstellungenDateisystemBeobachter watchers = null;

    @SerializedName("cleanup")
    private EinstellungenCleaner cleanup = null;

    @SerializedName("automaticDataUpdatesDisabled")
    private Boolean automaticDataUpdatesDisabled = null;

    @SerializedName("featureFlags")
    private List<FeatureFlag> featureFlags = null;


    /**
     * Passes this class to the inherited two-argument vonJson so the result needs no cast.
     */
    public static EinstellungenLokal vonJson(String json) {
        return vonJson(json, EinstellungenLokal.class);
    }

    public boolean isMasterSlaveActive() {
        return masterSlaveActive;
    }

    public void setMasterSlaveActive(boolean masterSlaveActive) {
        this.masterSlaveActive = masterSlaveActive;
    }

    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public String getMasterURL() {
        return masterURL;
    }

    public void setMasterURL(String url) {
        this.masterURL = url;
    }

    public String getDatabasePath() {
        return databasePath;
    }

    public void setDatabasePath(String databasePath) {
        this.databasePath = databasePath;
    }

    public String getDatabaseEncryptionAlgorithm() {
        return databaseEncryptionAlgorithm;
    }

    public void setDatabaseEncryptionAlgorithm(String databaseEncryptionAlgorithm) {
        this.databaseEncryptionAlgorithm = databaseEncryptionAlgorithm;
    }

    public Integer getDatabaseEncryptionKeyLength() {
        return databaseEncryptionKeyLength;
    }

    public void setDatabaseEncryptionKeyLength(Integer databaseEncryptionKeyLength) {
        this.databaseEncryptionKeyLength = databaseEncryptionKeyLength;
    }

    public Boolean getDatabaseAutomaticReencryptionDisabled() {
        return databaseAutomaticReencryptionDisabled;
    }

    public void setDatabaseAutomaticReencryptionDisabled(Boolean databaseAutomaticReencryptionDisabled) {
        this.databaseAutomaticReencryptionDisabled = databaseAutomaticReencryptionDisabled;
    }

    /**
     * Returns the stored array itself, not a copy; changes made by the caller show up in this
     * object.
     */
    public char[] getDatabaseKeystorePassword() {
        return databaseKeystorePassword;
    }

    public void setDatabaseKeystorePassword(char[] databaseKeystorePassword) {
        this.databaseKeystorePassword = databaseKeystorePassword;
    }

    public char[] getAgentKeystorePassword() {
        return agentKeystorePassword;
    }

    public void setAgentKeystorePassword(char[] agentKeystorePassword) {
        this.agentKeystorePassword = agentKeystorePassword;
    }

    public EinstellungenLokalBefundanzeige getBefundanzeige() {
        return befundanzeige;
    }

    public void setBefundanzeige(EinstellungenLokalBefundanzeige befundanzeige) {
        this.befundanzeige = befundanzeige;
    }

    public EinstellungenLokalBefundliste getReportlist() {
        return reportlist;
    }

    public void setReportlist(EinstellungenLokalBefundliste reportlist) {
        this.reportlist = reportlist;
    }

    public EinstellungenLokalExportTiff getExportTiff() {
        return exportTiff;
    }

    public void setExportTiff(EinstellungenLokalExportTiff exportTiff) {
        this.exportTiff = exportTiff;
    }

    public EinstellungenDateisystemBeobachter getWatchers() {
        return watchers;
    }

    public void setWatchers(EinstellungenDateisystemBeobachter watchers) {
        this.watchers = watchers;
    }

    public EinstellungenCleaner getCleanup() {
        return cleanup;
    }

    public void setCleanup(EinstellungenCleaner cleanup) {
        this.cleanup = cleanup;
    }

    /**
     * Returns the raw value: null when unset or after setAutomaticDataUpdatesDisabled(false), TRUE
     * after setting true, and FALSE only if the JSON held false.
     */
    public Boolean getAutomaticDataUpdatesDisabled() {
        return automaticDataUpdatesDisabled;
    }

    /**
     * Null-safe view of the flag: null and FALSE both give false, so callers need no null check.
     */
    public boolean isAutomaticDataUpdatesDisabled() {
        return null != automaticDataUpdatesDisabled && automaticDataUpdatesDisabled;
    }

    /**
     * Stores null for false and TRUE for true, so turning the flag off leaves the same unset state
     * as a missing key. Example: set(false), then getAutomaticDataUpdatesDisabled() returns null
     * and isAutomaticDataUpdatesDisabled() returns false.
     */
    public void setAutomaticDataUpdatesDisabled(boolean automaticDataUpdatesDisabled) {
        this.automaticDataUpdatesDisabled = !automaticDataUpdatesDisabled ? null : automaticDataUpdatesDisabled;
    }

    public List<FeatureFlag> getFeatureFlags() {
        return featureFlags;
    }

    public void setFeatureFlags(List<FeatureFlag> featureFlags) {
        this.featureFlags = featureFlags;
    }
}
