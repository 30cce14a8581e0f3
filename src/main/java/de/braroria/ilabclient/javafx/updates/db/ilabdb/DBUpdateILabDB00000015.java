/*
 * Migration step 15 adds a LOESCHEN flag column, defaulting to false for existing rows, to ABRUFE
 * and then to BEFUNDE, each followed by an index on it.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

/**
 * Spalte LOESCHEN mit Index in ABRUFE und BEFUNDE
 */
public class DBUpdateILabDB00000015 extends DBUpdateILabDB {
    @Override
    public String getVersion() {
        return getVersionFromInt(15);
    }

    @Override
    public boolean fuehreAus() {
        boolean ok = fuehrePreparedStatementAus(true,"ALTER TABLE ABRUFE ADD COLUMN LOESCHEN BOOLEAN NOT NULL DEFAULT FALSE");
        if(ok){
            // Each index is created right after its column because it cannot exist before that
            // column; any failure skips the remaining steps.
            ok = fuehrePreparedStatementAus(true,"CREATE INDEX ABRUFE_LOESCHEN ON ABRUFE (LOESCHEN)");
        }
        if(ok){
            ok = fuehrePreparedStatementAus(true,"ALTER TABLE BEFUNDE ADD COLUMN LOESCHEN BOOLEAN NOT NULL DEFAULT FALSE");
        }
        if(ok){
            ok = fuehrePreparedStatementAus(true,"CREATE INDEX BEFUNDE_LOESCHEN ON BEFUNDE (LOESCHEN)");
        }
        return ok;
    }
}
