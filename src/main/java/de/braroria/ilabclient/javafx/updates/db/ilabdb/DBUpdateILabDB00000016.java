/*
 * Migration step 16 creates an index on the ZEITPUNKT column of the NACHRICHTEN table set up in
 * step 10 and returns the helper's success flag.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

/**
 * Index auf Nachrichten-ZEITPUNKT für schnelle Suche
 */
public class DBUpdateILabDB00000016 extends DBUpdateILabDB {
    @Override
    public String getVersion() {
        return getVersionFromInt(16);
    }

    @Override
    public boolean fuehreAus() {
        return fuehrePreparedStatementAus(true,"CREATE INDEX NACHRICHTEN_ZEITPUNKT ON NACHRICHTEN (ZEITPUNKT)");
    }
}
