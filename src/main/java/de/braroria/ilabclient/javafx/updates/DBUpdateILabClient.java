/*
 * Base for updates of the ILabClient database. Statements and queries run through Datastore on the
 * connection stored by setzeDbInformationen, so that method must be called before either is used.
 */
package de.braroria.ilabclient.javafx.updates;

import de.braroria.ilabclient.javafx.Datastore;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Abstrakte Klasse für ILabClient Datenbank Updates.
 *
 */
public abstract class DBUpdateILabClient extends DBUpdate {

	@Override
	protected final boolean fuehrePreparedStatementAus( boolean logError, String sql, Object... params ) {
		return Datastore.fuehrePreparedStatementAus( getConnection(), logError, sql, params );
	}
	
	/**
	 * Runs a read query on the same stored connection as the prepared statements.
	 */
	protected final ResultSet fuehreQueryAus( String sql ) throws SQLException {
		return Datastore.fuehreQueryAus( getConnection(), sql );
	}
	
	/**
	 * Liefert den Connection für die ILabClient Datenbank.
	 * 
	 * @return Connection
	 */
	protected final Connection getILabClientConnection() {
		return getConnection();
	}
	
}
