/*
 * Migration step 11 adds the BOOLEAN column IMPORTIERT to ABRUFE; the NOT NULL DEFAULT FALSE
 * clause gives every existing row the value false.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

/**
 * Spalte IMPORTIERT in ABRUFE
 */
public class DBUpdateILabDB00000011 extends DBUpdateILabDB {
    @Override
    public String getVersion() {
        return getVersionFromInt(11);
    }

    @Override
    public boolean fuehreAus() {
        String sql = "ALTER TABLE ABRUFE ADD COLUMN IMPORTIERT BOOLEAN NOT NULL DEFAULT FALSE";
        return fuehrePreparedStatementAus(true, sql);
    }
}
