/*
 * Creates a composite index on BEFUNDE over last name, first name, birth date and request ID, all
 * ascending, and returns the statement's result.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

public class DBUpdateILabDB00000003 extends DBUpdateILabDB {

	@Override
	public String getVersion() {
		return getVersionFromInt(3);
	}

	@Override
	public boolean fuehreAus() {
		final String sql = "CREATE INDEX BEFUNDE_NN_VN_GEB_ANF ON BEFUNDE (NACHNAME ASC, VORNAME ASC, GEBURTSDATUM ASC, ANFORDERUNGSID ASC)";
		return fuehrePreparedStatementAus(true, sql);
	}
}
