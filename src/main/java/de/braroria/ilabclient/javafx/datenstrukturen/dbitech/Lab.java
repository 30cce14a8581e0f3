/*
 * Holds one lab row read from a JDBC ResultSet: identifiers, display names, two images, the server
 * URL and version, address and contact details, links, a counter value and raw websites and
 * settings text. Each protected field pairs with a private constant giving its column name, and
 * vonResultSet copies column by column into a new instance. Fields with an initialiser keep that
 * value when their column is SQL NULL; the others become null. The class is Serializable and
 * marked deprecated.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.dbitech;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

@Deprecated
public class Lab implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This initialiser, like those of nameLong, labUrl, labPrefix, useGuid, ilabserverVersion and
	 * counterRestriction, is the value the field keeps when its column is NULL, because
	 * vonResultSet overwrites these only for non-null values.
	 */
	protected String labId = "";
	private static final String SPALTE_LAB_ID = "LAB_ID";

	protected String nameDisplay;
	private static final String SPALTE_NAME_DISPLAY = "NAME_DISPLAY";

	protected String nameLong = "";
	private static final String SPALTE_NAME_LONG = "NAME_LONG";

	/**
	 * Holds the raw bytes from getBytes, or null for a NULL column. The getter and setter hand
	 * over the same array reference, so changes made through one caller show in this object.
	 */
	protected byte[] startPicture;
	private static final String SPALTE_START_PICTURE = "START_PICTURE";

	protected byte[] logoPicture;
	private static final String SPALTE_LOGO_PICTURE = "LOGO_PICTURE";

	protected String labUrl = "";
	private static final String SPALTE_LAB_URL = "LAB_URL";

	protected String labPrefix = "";
	private static final String SPALTE_LAB_PREFIX = "LAB_PREFIX";

	/**
	 * Stays false for a NULL USE_GUID column; otherwise it is set from getBoolean.
	 */
	protected Boolean useGuid = false;
	private static final String SPALTE_USE_GUID = "USE_GUID";

	/**
	 * Kept as a String and used unchanged as the value when the ILABSERVER_VERSION column is NULL.
	 */
	protected String ilabserverVersion = "100";
	private static final String SPALTE_ILABSERVER_VERSION = "ILABSERVER_VERSION";

	protected String labAdress1;
	private static final String SPALTE_LAB_ADRESS1 = "LAB_ADRESS1";

	protected String labAdress2;
	private static final String SPALTE_LAB_ADRESS2 = "LAB_ADRESS2";

	protected String labCity;
	private static final String SPALTE_LAB_CITY = "LAB_CITY";

	protected String labZipcode;
	private static final String SPALTE_LAB_ZIPCODE = "LAB_ZIPCODE";

	protected String labContactName;
	private static final String SPALTE_LAB_CONTACT_NAME = "LAB_CONTACT_NAME";

	protected String labContactPhone;
	private static final String SPALTE_LAB_CONTACT_PHONE = "LAB_CONTACT_PHONE";

	protected String labPhone;
	private static final String SPALTE_LAB_PHONE = "LAB_PHONE";

	protected String labEmail;
	private static final String SPALTE_LAB_EMAIL = "LAB_EMAIL";

	protected String labContactEmail;
	private static final String SPALTE_LAB_CONTACT_EMAIL = "LAB_CONTACT_EMAIL";

	protected String updateLink;
	private static final String SPALTE_UPDATE_LINK = "UPDATE_LINK";

	protected String addonLink;
	private static final String SPALTE_ADDON_LINK = "ADDON_LINK";

	/**
	 * Boxed Short so the default 0 can be replaced by a read value; a NULL column leaves 0.
	 */
	protected Short counterRestriction = 0;
	private static final String SPALTE_COUNTER_RESTRICTION = "COUNTER_RESTRICTION";

	protected String websites;
	private static final String SPALTE_WEBSITES = "WEBSITES";

	protected String settings;
	private static final String SPALTE_SETTINGS = "SETTINGS";

	public String getLabId() {
		return this.labId;
	}

	public void setLabId(String value) {
		this.labId = value;
	}

	public String getNameDisplay() {
		return this.nameDisplay;
	}

	public void setNameDisplay(String value) {
		this.nameDisplay = value;
	}

	public String getNameLong() {
		return this.nameLong;
	}

	public void setNameLong(String value) {
		this.nameLong = value;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public byte[] getStartPicture() {
		return this.startPicture;
	}

	public void setStartPicture(byte[] value) {
		this.startPicture = value;
	}

	public byte[] getLogoPicture() {
		return this.logoPicture;
	}

	public void setLogoPicture(byte[] value) {
		this.logoPicture = value;
	}

	public String getLabUrl() {
		return this.labUrl;
	}

	public void setLabUrl(String value) {
		this.labUrl = value;
	}

	public String getLabPrefix() {
		return this.labPrefix;
	}

	public void setLabPrefix(String value) {
		this.labPrefix = value;
	}

	public Boolean isUseGuid() {
		return this.useGuid;
	}

	public void setUseGuid(Boolean value) {
		this.useGuid = value;
	}

	public String getIlabserverVersion() {
		return this.ilabserverVersion;
	}

	public void setIlabserverVersion(String value) {
		this.ilabserverVersion = value;
	}

	public String getLabAdress1() {
		return this.labAdress1;
	}

	public void setLabAdress1(String value) {
		this.labAdress1 = value;
	}

	public String getLabAdress2() {
		return this.labAdress2;
	}

	public void setLabAdress2(String value) {
		this.labAdress2 = value;
	}

	public String getLabCity() {
		return this.labCity;
	}

	public void setLabCity(String value) {
		this.labCity = value;
	}

	public String getLabZipcode() {
		return this.labZipcode;
	}

	public void setLabZipcode(String value) {
		this.labZipcode = value;
	}

	public String getLabContactName() {
		return this.labContactName;
	}

	public void setLabContactName(String value) {
		this.labContactName = value;
	}

	public String getLabContactPhone() {
		return this.labContactPhone;
	}

	public void setLabContactPhone(String value) {
		this.labContactPhone = value;
	}

	public String getLabPhone() {
		return this.labPhone;
	}

	public void setLabPhone(String value) {
		this.labPhone = value;
	}

	public String getLabEmail() {
		return this.labEmail;
	}

	public void setLabEmail(String value) {
		this.labEmail = value;
	}

	public String getLabContactEmail() {
		return this.labContactEmail;
	}

	public void setLabContactEmail(String value) {
		this.labContactEmail = value;
	}

	public String getUpdateLink() {
		return this.updateLink;
	}

	public void setUpdateLink(String value) {
		this.updateLink = value;
	}

	public String getAddonLink() {
		return this.addonLink;
	}

	public void setAddonLink(String value) {
		this.addonLink = value;
	}

	public Short getCounterRestriction() {
		return this.counterRestriction;
	}

	public void setCounterRestriction(Short value) {
		this.counterRestriction = value;
	}

	public String getWebsites() {
		return this.websites;
	}

	public void setWebsites(String value) {
		this.websites = value;
	}

	public String getSettings() {
		return this.settings;
	}

	public void setSettings(String value) {
		this.settings = value;
	}

	/**
	 * Uses the same cursor handling as the certificate reader: a row that is already current is
	 * read in place, otherwise next() is called once and null is returned if the result set is
	 * empty. The cursor is never advanced past a current row, so a loop over several labs must
	 * call next() itself between calls.
	 */
	public static Lab vonResultSet(final ResultSet rs) throws SQLException {
		try {
			rs.getObject(1);
		} catch (SQLException e) {
			if (!rs.next()) {
				return null;
			}
		}
		final Lab lab;

		lab = new Lab();

		// Each defaulted field is read only after getObject shows a non-null value. A NULL LAB_ID
		// therefore leaves labId as "" rather than null, and a NULL USE_GUID leaves useGuid false
		// instead of whatever getBoolean would return.
		if (rs.getObject(SPALTE_LAB_ID) != null) {
			lab.setLabId(rs.getString(SPALTE_LAB_ID));
		}
		// Set unconditionally, so a NULL NAME_DISPLAY gives null here, unlike nameLong just below,
		// which stays "".
		lab.setNameDisplay(rs.getString(SPALTE_NAME_DISPLAY));
		if (rs.getObject(SPALTE_NAME_LONG) != null) {
			lab.setNameLong(rs.getString(SPALTE_NAME_LONG));
		}
		// Both picture columns are read as byte arrays with no size or format check.
		lab.setStartPicture(rs.getBytes(SPALTE_START_PICTURE));
		lab.setLogoPicture(rs.getBytes(SPALTE_LOGO_PICTURE));
		if (rs.getObject(SPALTE_LAB_URL) != null) {
			lab.setLabUrl(rs.getString(SPALTE_LAB_URL));
		}
		if (rs.getObject(SPALTE_LAB_PREFIX) != null) {
			lab.setLabPrefix(rs.getString(SPALTE_LAB_PREFIX));
		}
		if (rs.getObject(SPALTE_USE_GUID) != null) {
			lab.setUseGuid(rs.getBoolean(SPALTE_USE_GUID));
		}
		if (rs.getObject(SPALTE_ILABSERVER_VERSION) != null) {
			lab.setIlabserverVersion(rs.getString(SPALTE_ILABSERVER_VERSION));
		}
		// The address and contact columns have no field defaults, so each is copied as-is and a
		// NULL column yields null.
		lab.setLabAdress1(rs.getString(SPALTE_LAB_ADRESS1));
		lab.setLabAdress2(rs.getString(SPALTE_LAB_ADRESS2));
		lab.setLabCity(rs.getString(SPALTE_LAB_CITY));
		lab.setLabZipcode(rs.getString(SPALTE_LAB_ZIPCODE));
		lab.setLabContactName(rs.getString(SPALTE_LAB_CONTACT_NAME));
		lab.setLabContactPhone(rs.getString(SPALTE_LAB_CONTACT_PHONE));
		lab.setLabPhone(rs.getString(SPALTE_LAB_PHONE));
		lab.setLabEmail(rs.getString(SPALTE_LAB_EMAIL));
		lab.setLabContactEmail(rs.getString(SPALTE_LAB_CONTACT_EMAIL));
		lab.setUpdateLink(rs.getString(SPALTE_UPDATE_LINK));
		lab.setAddonLink(rs.getString(SPALTE_ADDON_LINK));
		// getShort is used only for non-null values, so a NULL column keeps the default 0.
		if (rs.getObject(SPALTE_COUNTER_RESTRICTION) != null) {
			lab.setCounterRestriction(rs.getShort(SPALTE_COUNTER_RESTRICTION));
		}
		// Websites and settings are stored as raw strings and are not parsed here.
		lab.setWebsites(rs.getString(SPALTE_WEBSITES));
		lab.setSettings(rs.getString(SPALTE_SETTINGS));

		return lab;
	}

}
