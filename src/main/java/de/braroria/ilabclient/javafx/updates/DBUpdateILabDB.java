package de.braroria.ilabclient.javafx.updates;

import de.braroria.ilabclient.javafx.Datastore;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Abstrakte Klasse für ILabDB Datenbank Updates.
 *
 */
public abstract class DBUpdateILabDB extends DBUpdate {

	@Override
	protected final boolean fuehrePreparedStatementAus( boolean logError, String sql, Object... params ) {
		// The connection is the ILabDB connection that DBUpdateListe assigned, and it is null if
		// the update was never given database information.
		return Datastore.fuehrePreparedStatementAus( getConnection(), logError, sql, params );
	}
	
	protected final ResultSet fuehreQueryAus( String sql ) throws SQLException {
		return Datastore.fuehreQueryAus( getConnection(), sql );
	}
	
	/**
	 * Liefert den Connection für die ILabDB Datenbank.
	 * 
	 * @return Connection
	 */
	protected final Connection getILabDBConnection() {
		// This is the same connection as getConnection under an ILabDB-specific name.
		return getConnection();
	}
	
}
