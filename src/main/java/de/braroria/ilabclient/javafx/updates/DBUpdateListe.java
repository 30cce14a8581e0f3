/*
 * Collects the schema updates still pending for the ILabClient, ILabDB and iTech databases and
 * sorts them by version. The constructor first reads each database's highest SCHEMA_VERSION entry.
 * Then erstelleUpdateListe creates every known update of each included database.
 * fuegeHinzuWennVersionGroesser keeps only the newer ones and binds each to its connection, name
 * and copy flag. A database takes part only when both its connection and name are given. The iTech
 * version comes from Datastore unless Datastore runs without the iTech database.
 */
package de.braroria.ilabclient.javafx.updates;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.updates.db.ilabclient.DBUpdateILabClient00000001;
import de.braroria.ilabclient.javafx.updates.db.ilabclient.DBUpdateILabClient00000002;
import de.braroria.ilabclient.javafx.updates.db.ilabclient.DBUpdateILabClient00000003;
import de.braroria.ilabclient.javafx.updates.db.ilabclient.DBUpdateILabClient00000004;
import de.braroria.ilabclient.javafx.updates.db.ilabclient.DBUpdateILabClient00000005;
import de.braroria.ilabclient.javafx.updates.db.ilabclient.DBUpdateILabClient00000006;
import de.braroria.ilabclient.javafx.updates.db.ilabclient.DBUpdateILabClient00000007;
import de.braroria.ilabclient.javafx.updates.db.ilabclient.DBUpdateILabClient00000008;
import de.braroria.ilabclient.javafx.updates.db.ilabclient.DBUpdateILabClient00000009;
import de.braroria.ilabclient.javafx.updates.db.ilabclient.DBUpdateILabClient00000010;
import de.braroria.ilabclient.javafx.updates.db.ilabclient.DBUpdateILabClient00000011;
import de.braroria.ilabclient.javafx.updates.db.ilabclient.DBUpdateILabClient00000012;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000001;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000002;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000003;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000004;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000005;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000006;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000007;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000008;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000009;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000010;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000011;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000012;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000013;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000014;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000015;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000016;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000017;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000018;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000019;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000020;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000021;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000022;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000023;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000024;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000025;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000026;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000027;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000028;
import de.braroria.ilabclient.javafx.updates.db.ilabdb.DBUpdateILabDB00000029;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Liste der noch auszuführenden Updates für die Datenbanken.
 * 
 */
public class DBUpdateListe {

	/**
	 * Not final because erstelleUpdateListe replaces it; holds the pending updates in ascending
	 * version order once the constructor returns.
	 */
	private List<DBUpdate> dbUpdates;
	/**
	 * Connection and name of each database may be null; a database takes part only when both of
	 * its values are non-null.
	 */
	private final Connection ilabClientConnection;
	private final String ilabClientDbName;
	private final Connection ilabDbConnection;
	private final String ilabDbDbName;
	private final boolean fuerKopie;
	/**
	 * Derived in the constructor; they decide which update groups erstelleUpdateListe creates.
	 */
	private final boolean mitILabClient;
	private final boolean mitILabDB;
	/**
	 * Highest stored schema version per database as an eight-digit string. It is null for an
	 * excluded database and "99999999" for iTech when that database is absent.
	 */
	private final String versionILabClient;
	private final String versionILabDB;
	private final String versionITech;

	/**
	 * Konstruktor.
	 * 
	 * @param ilabClientConnection ilabClient Connection
	 * @param ilabClientDbName ilabClient Datenbankname
	 * @param ilabDbConnection ilabDb Connection
	 * @param ilabDbDbName ilabDb Datenbankname
	 * @param fuerKopie {@code true} wenn die Änderungen für eine Kopie durchgeführt werden
	 * @throws SQLException 
	 */
	public DBUpdateListe( @Nullable Connection ilabClientConnection, @Nullable String ilabClientDbName, @Nullable Connection ilabDbConnection, @Nullable String ilabDbDbName, boolean fuerKopie ) throws SQLException {
		
		this.dbUpdates = new ArrayList<>();
		
		// Read before the other fields are set because it depends only on Datastore; a
		// SQLException here aborts construction.
		this.versionITech = holeLetzteSchemaVersionITech();
		
		this.ilabClientConnection = ilabClientConnection;
		this.ilabClientDbName = ilabClientDbName;
		this.ilabDbConnection = ilabDbConnection;
		this.ilabDbDbName = ilabDbDbName;
		this.fuerKopie = fuerKopie;
		
		// Both name and connection must be non-null; if either is missing, that database's version
		// is never queried and its updates are never created.
		this.mitILabClient = null != ilabClientDbName && null != ilabClientConnection;
		this.mitILabDB = null != ilabDbDbName && null != ilabDbConnection;
		
		// Stays null for an excluded database; erstelleUpdateListe then creates no update of that
		// type, so nothing is compared against the null.
		this.versionILabClient = mitILabClient ? holeLetzteSchemaVersion( ilabClientConnection ) : null;
		this.versionILabDB = mitILabDB ? holeLetzteSchemaVersion( ilabDbConnection ) : null;
		
		erstelleUpdateListe();
		// Sorts all update types together by version string. Collections.sort is stable, so equal
		// versions keep insertion order: ILabClient 00000003 stays ahead of ILabDB 00000003
		// because ILabClient updates are added first.
		Collections.sort( dbUpdates );
		
	}
	
	/**
	 * Liefert die Liste der ausführbaren Update.
	 * 
	 * @return {@code List DBUpdates}
	 */
	public List<DBUpdate> getDBUpdates() {
		// Returns the internal list itself, so changes made by the caller affect this object's
		// list.
		return dbUpdates;
	}
	
	/**
	 * Adds dbUpdate only if its version is strictly greater than the stored version of its
	 * database. Example: with ILabDB at "00000012", ILabDB00000012 is skipped and ILabDB00000013
	 * is kept. The string comparison matches numeric order only because all versions are
	 * zero-padded to the same length, so "00000010" sorts after "00000009".
	 */
	private void fuegeHinzuWennVersionGroesser( DBUpdate dbUpdate ) {
		
		// Fallback used when dbUpdate is none of the three known subtypes.
		String versionDerzeit = "00000000";
		if( dbUpdate instanceof DBUpdateILabClient ) {
			versionDerzeit = versionILabClient;
		} else if( dbUpdate instanceof DBUpdateILabDB ) {
			versionDerzeit = versionILabDB;
		} else if( dbUpdate instanceof DBUpdateITech ) {
			versionDerzeit = versionITech;
		}
		
		if( dbUpdate.getVersion().compareTo( versionDerzeit ) > 0 ) {
			
			// The connection is bound only when the update is kept.
			if( dbUpdate instanceof DBUpdateILabClient ) {
				dbUpdate.setzeDbInformationen( ilabClientConnection, ilabClientDbName, fuerKopie );
			} else if( dbUpdate instanceof DBUpdateILabDB ) {
				dbUpdate.setzeDbInformationen( ilabDbConnection, ilabDbDbName, fuerKopie );
			} else if( dbUpdate instanceof DBUpdateITech  ) {
				// iTech updates always get the Datastore connection, the fixed name "iTech" and a
				// false copy flag, whatever fuerKopie is.
				dbUpdate.setzeDbInformationen( Datastore.getITechConnection(), "iTech", false );
			}
			dbUpdates.add( dbUpdate );
			
		}
		
	}
	
	/**
	 * "99999999" makes sure that no eight-digit iTech version compares greater, so no iTech update
	 * is added when the database is absent.
	 */
	private String holeLetzteSchemaVersionITech() throws SQLException {
		if( Datastore.isOhneItechDb() ) {
			return "99999999";
		} else {
			return holeLetzteSchemaVersion( Datastore.getITechConnection() );
		}
	}
	
	/**
	 * Liefert die letzte Schema Version der aktuellen Datenbank.
	 * 
	 * @param c Connection
	 * @return Version als String
	 * @throws SQLException
	 */
	public static String holeLetzteSchemaVersion( Connection c ) throws SQLException {
		
		// The latest row is chosen by the highest VERSION, not by the ANGEWANDT timestamp. FETCH
		// FIRST requires a database that supports that syntax.
		String sql = "SELECT VERSION, ANGEWANDT FROM SCHEMA_VERSION ORDER BY VERSION DESC FETCH FIRST ROW ONLY";
		// Kept when SCHEMA_VERSION has no rows, so every update of that database counts as
		// pending.
		String version = "00000000";
		
		// Try-with-resources closes the ResultSet; a SQLException from the query propagates to the
		// constructor.
		try( ResultSet rs = Datastore.fuehreQueryAus( c, sql ) ) {
			if( rs.next() ) {
				// Column 1 is VERSION; the selected ANGEWANDT timestamp is not read.
				version = rs.getString( 1 );
			}
		}
		
		return version;
		
	}
	
	/**
	 * Starts from a fresh list and offers every known update of each included database; the
	 * constructor ignores the returned list and keeps using the field.
	 */
	private List<DBUpdate> erstelleUpdateListe() {
		this.dbUpdates = new ArrayList<>();

		if( mitILabClient ) {
			
				// Because the constructor sorts afterwards, insertion order matters only for equal
				// versions across groups; an update must be listed here to be offered at all.
				fuegeHinzuWennVersionGroesser( new DBUpdateILabClient00000001() );
				fuegeHinzuWennVersionGroesser( new DBUpdateILabClient00000002() );
				fuegeHinzuWennVersionGroesser( new DBUpdateILabClient00000003() );
				fuegeHinzuWennVersionGroesser( new DBUpdateILabClient00000004() );
				fuegeHinzuWennVersionGroesser( new DBUpdateILabClient00000005() );				
				fuegeHinzuWennVersionGroesser( new DBUpdateILabClient00000006() );
				fuegeHinzuWennVersionGroesser( new DBUpdateILabClient00000007() );
				fuegeHinzuWennVersionGroesser( new DBUpdateILabClient00000008() );
				fuegeHinzuWennVersionGroesser( new DBUpdateILabClient00000009() );
				fuegeHinzuWennVersionGroesser( new DBUpdateILabClient00000010() );
				fuegeHinzuWennVersionGroesser( new DBUpdateILabClient00000011() );
				fuegeHinzuWennVersionGroesser( new DBUpdateILabClient00000012() );
		}
		
		if( mitILabDB ) {
			
			// A new ILabDB update also has to be listed here, with a version above the last one,
			// to be offered.
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000001() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000002() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000003() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000004() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000005() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000006() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000007() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000008() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000009() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000010() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000011() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000012() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000013() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000014() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000015() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000016() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000017() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000018() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000019() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000020() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000021() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000022() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000023() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000024() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000025() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000026() );
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000027() );	
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000028() );	
			fuegeHinzuWennVersionGroesser( new DBUpdateILabDB00000029() );	
			
		}
		
		return dbUpdates;
	}
		
}
