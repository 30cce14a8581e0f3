/*
 * Carries one user row: id, login name, name, password, parameters and hash, each paired with the
 * column label that vonResultSet reads it from. vonResultSet turns the current or next row of a
 * JDBC ResultSet into a User, leaving the field defaults in place for SQL NULL columns.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	protected long userID;
	public static final String SPALTE_USERID = "USERID";
	protected String benutzer = "";
	public static final String SPALTE_BENUTZER = "BENUTZER";
	protected String name = "";
	public static final String SPALTE_NAME = "NAME";
	protected String password = "";
	public static final String SPALTE_PASSWORD = "PASSWORD";
	protected String params = "";
	public static final String SPALTE_PARAMS = "PARAMS";
	protected String hash = "";
	public static final String SPALTE_HASH = "HASH";

	public long getUserID() {
		return userID;
	}

	public void setUserID(long value) {
		userID = value;
	}

	public String getBenutzer() {
		return benutzer;
	}

	public void setBenutzer(String value) {
		benutzer = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String value) {
		password = value;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String value) {
		params = value;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String value) {
		hash = value;
	}

	/**
	 * Reads the current row if the cursor already stands on one. Only when reading column 1 fails
	 * does it call next() once, returning null if that finds no row. All six column labels must be
	 * present, since a missing label makes getObject throw SQLException to the caller.
	 */
	public static User vonResultSet(ResultSet rs) throws SQLException {
		// ResultSet leer?
		try {
			rs.getObject(1);
		} catch (SQLException e) {
			if (!rs.next())
				return null;
		}
		User d = new User();
		// SQL NULL columns are skipped, so the field keeps its default: 0 for the id and an empty
		// string for the text fields.
		if (null != rs.getObject(SPALTE_USERID))
			d.setUserID(rs.getLong(SPALTE_USERID));
		if (null != rs.getObject(SPALTE_BENUTZER))
			d.setBenutzer(rs.getString(SPALTE_BENUTZER));
		if (null != rs.getObject(SPALTE_NAME))
			d.setName(rs.getString(SPALTE_NAME));
		if (null != rs.getObject(SPALTE_PASSWORD))
			d.setPassword(rs.getString(SPALTE_PASSWORD));
		if (null != rs.getObject(SPALTE_PARAMS))
			d.setParams(rs.getString(SPALTE_PARAMS));
		if (null != rs.getObject(SPALTE_HASH))
			d.setHash(rs.getString(SPALTE_HASH));
		return d;
	}
}
