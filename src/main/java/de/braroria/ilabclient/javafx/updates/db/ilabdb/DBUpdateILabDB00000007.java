/*
 * Migration step 7 adds a single-column index on GEBURTSDATUM in BEFUNDE and returns the helper's
 * success flag directly.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

/**
 * Index für Geburtsdatum
 */
public class DBUpdateILabDB00000007 extends DBUpdateILabDB {
    @Override
    public String getVersion() {
        return getVersionFromInt(7);
    }

    @Override
    public boolean fuehreAus() {
        return fuehrePreparedStatementAus(true,"CREATE INDEX BEFUNDE_GEBURTSDATUM ON BEFUNDE (GEBURTSDATUM)");
    }
}
