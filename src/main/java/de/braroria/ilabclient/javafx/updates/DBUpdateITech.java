/*
 * Base for iTech database updates. Prepared statements run through Datastore on the connection set
 * by setzeDbInformationen.
 */
package de.braroria.ilabclient.javafx.updates;

import de.braroria.ilabclient.javafx.Datastore;

/**
 * Abstrakte Klasse für ITech Datenbank Updates.
 *
 */
public abstract class DBUpdateITech extends DBUpdate {

	@Override
	protected final boolean fuehrePreparedStatementAus( boolean logError, String sql, Object... params ) {
		return Datastore.fuehrePreparedStatementAus( getConnection(), logError, sql, params );
	}
	
}
