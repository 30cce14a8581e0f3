/*
 * Migration step 18 adds the PAP column to BEFUNDE, a generated column U_PAP holding UPPER(PAP),
 * and an index on U_PAP.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

/**
 * PAP hinzufügen
 */
public class DBUpdateILabDB00000018 extends DBUpdateILabDB {
    @Override
    public String getVersion() {
        return getVersionFromInt(18);
    }

    @Override
    public boolean fuehreAus() {
        boolean ok = fuehrePreparedStatementAus(true,"ALTER TABLE BEFUNDE ADD COLUMN PAP VARCHAR(60) NOT NULL DEFAULT ''");
        if(ok){
            // U_PAP must be added after PAP because its expression refers to PAP; the database
            // recomputes it whenever PAP changes.
            ok = fuehrePreparedStatementAus(true,"ALTER TABLE BEFUNDE ADD COLUMN U_PAP GENERATED ALWAYS AS (UPPER(PAP))");
        }
        if(ok){
            ok = fuehrePreparedStatementAus(true,"CREATE INDEX BEFUNDE_PAP ON BEFUNDE (U_PAP)");
        }
        return ok;
    }
}
