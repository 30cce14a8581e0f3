/*
 * Migration step 13 indexes the TEMPORAER column in BEFUNDE and then in ABRUFE. The second index
 * is created only if the first one succeeded, and the combined flag is returned.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

/**
 * Index auf TEMPORAER in BEFUNDE und ABRUFE setzen
 */
public class DBUpdateILabDB00000013 extends DBUpdateILabDB {
    @Override
    public String getVersion() {
        return getVersionFromInt(13);
    }

    @Override
    public boolean fuehreAus() {
        boolean ok = fuehrePreparedStatementAus(true,"CREATE INDEX BEFUNDE_TEMPORAER ON BEFUNDE (TEMPORAER)");
        if(ok) {
            ok = fuehrePreparedStatementAus(true,"CREATE INDEX ABRUFE_TEMPORAER ON ABRUFE (TEMPORAER)");
        }

        return ok;
    }
}
