package de.braroria.ilabclient.javafx.updates;

import java.sql.Connection;
import java.sql.Timestamp;

/**
 * Abstrakte Klasse für Datenbank Updates. 
 *
 */
public abstract class DBUpdate implements Comparable<DBUpdate> {

	/**
	 * These fields stay null until setzeDbInformationen is called, which DBUpdateListe does only
	 * for updates it keeps.
	 */
	private Connection connection;
	private String dbName;
	private boolean fuerKopie;
	
	/**
	 * Setzt Datenbankinformationen.
	 * 
	 * @param connection
	 * @param dbName
	 * @param fuerKopie
	 */
	public void setzeDbInformationen( Connection connection, String dbName, boolean fuerKopie ) {
		
		this.connection = connection;
		this.fuerKopie = fuerKopie;
		this.dbName = dbName;
		
	}
	
	/**
	 * Liefert die Version aus der Integer Version.
	 * Da es numerische Werte sind wird der Wert entsprechend aufgefüllt.
	 * 
	 * @param version Version
	 * @return Version als mindestens 8stelliger Wert
	 */
	public static String getVersionFromInt( int version ) {
		
		// Zero-padding to eight digits keeps string order equal to numeric order, e.g. 7 becomes
		// "00000007" and sorts before 12 as "00000012". Negative values or values above eight
		// digits break that order.
		return String.format( "%08d", Integer.valueOf( version ) );
		
	}
	
	@Override
	public int compareTo( DBUpdate o ) {
		// Versions are compared as strings, so the sort across all databases depends on every
		// version being padded to the same width.
		return getVersion().compareTo( o.getVersion() );
	}

	/**
	 * Aktualisiert die Version der letzten angewendeten DB Änderung.
	 * Die Version sollte immer am Ende eines Updates durchgeführt werden.
	 * 
	 * @return {@code true} Update durchgeführt, sonst {@code false}
	 */
	public boolean aktualisiereSchemaVersion() {
		
		// A new row is inserted rather than updated, so the current version is the row with the
		// highest VERSION.
		String sql = "INSERT INTO SCHEMA_VERSION (VERSION,ANGEWANDT) VALUES (?,?)";
		return fuehrePreparedStatementAus( true, sql, getVersion(), new Timestamp( System.currentTimeMillis() ) );
		
	}
	
	/**
	 * Führt ein PreparedStatement auf der Datenbank aus.
	 * 
	 * @param logError Wenn {@code true} dann werden Fehler protokolliert
	 * @param sql Sql Statement
	 * @param params Parameter als Liste von Objects
	 * @return {@code true} wenn das Update durchgeführt wurde
	 */
	protected abstract boolean fuehrePreparedStatementAus( boolean logError, String sql, Object... params );
	
	/**
	 * Liefert den Connection für diese Update.
	 * 
	 * @return Connection
	 */
	public final Connection getConnection() {
		return connection;
	}
	
	/**
	 * Liefert ob für eine Kopie angewendet wird.
	 * 
	 * @return {@code true} für Kopie Datenbank, sonst {@code false}
	 */
	public boolean isFuerKopie() {
		return fuerKopie;
	}
	
	/**
	 * Liefert den Datenbanknamen für diese Update.
	 * 
	 * @return Datenbankname
	 */
	public String getDbName() {
		return dbName;
	}
	
	/**
	 * Liefert die DB Update Version.
	 * 
	 * @return Version
	 */
	public abstract String getVersion();
	
	/**
	 * Führt das Update für die angegebene Datenbank durch.
	 * 
	 * @return {@code true} wenn das Update durchgeführt wurde
	 */
	public abstract boolean fuehreAus();
	
}
