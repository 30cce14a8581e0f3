/*
 * Creates a new database schema for one of two known database names. It picks the schema version
 * for the name, reads the matching SQL resource into one statement per line, and runs those
 * statements in file order on the given connection. Last, it records that version with the current
 * time in SCHEMA_VERSION. Any failure is logged and returned as false, not thrown.
 */
package de.braroria.ilabclient.javafx.updates.initial;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.updates.DBUpdate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class DBInitialisierung {
	
	private DBInitialisierung() {}
	
	private static final Logger LOG = LogManager.getLogger();
	
	// FIXME Versionen automatisch bestimmen
	private static final int VERSION_SCHEMA_ILABCLIENT = 11;
	private static final int VERSION_SCHEMA_ILABDB = 29;

	public static boolean initialisiereDatenbank(Connection c, String dbName) {
		int versionSchema = -1;
		
		// Only "iLabDB" and "iLabClient" are accepted; any other name returns false before the
		// connection is used.
		switch(dbName) {
		case "iLabDB":
			versionSchema = VERSION_SCHEMA_ILABDB;
			break;
		case "iLabClient":
			versionSchema = VERSION_SCHEMA_ILABCLIENT;
			break;
		default:
			return false;
		}
		
		if(versionSchema < 0) {
			return false;
		}
		
		// Alle DDL-Anweisungen des entsprechenden Schemas ausfuehren
		List<String> ddlZeilen;
		try {
			ddlZeilen = erstelleDdlFuerSchema(dbName, versionSchema);
		} catch (IOException e) {
			LOG.error(e);
			return false;
		}
		// The first statement that throws is logged with its text and ends the method, so later
		// statements and the version row are skipped.
		for(String ddlZeile : ddlZeilen) {
			try(Statement st = c.createStatement()) {
				st.execute(ddlZeile);
			} catch (Exception e) {
				LOG.error(ddlZeile, e);
				return false;
			}
		}

		// Datenbankversion setzen
		String sql = "INSERT INTO SCHEMA_VERSION (VERSION,ANGEWANDT) VALUES (?,?)";
		String version = DBUpdate.getVersionFromInt(versionSchema);
		return Datastore.fuehrePreparedStatementAus(c, true, sql, version, new Timestamp(System.currentTimeMillis()));
	}
	
	/**
	 * The name has no leading slash, so the resource is looked up in this class's package. Each
	 * trimmed, non-blank line not starting with "--" must be one whole statement, and one trailing
	 * semicolon is cut: "CREATE TABLE T (A INT);" becomes "CREATE TABLE T (A INT)".
	 */
	public static List<String> erstelleDdlFuerSchema(String dbName, int versionSchema) throws IOException {
		String versionString = DBUpdate.getVersionFromInt(versionSchema);
		String dateinameSchema = dbName + "-schema-" + versionString + ".sql";
		List<String> ddlZeilen = new ArrayList<>();
		
		try(BufferedReader br = new BufferedReader(new InputStreamReader(DBInitialisierung.class.getResourceAsStream(dateinameSchema)))) {
			String zeile;
			while((zeile = br.readLine()) != null) {
				zeile = zeile.trim();
				if(zeile.length() > 0 && ! zeile.startsWith("--")) {
					if(zeile.endsWith(";")) {
						zeile = zeile.substring(0, zeile.lastIndexOf(';'));
					}
					ddlZeilen.add(zeile);
				}
			}
		}

		return ddlZeilen;
	}
	
}
