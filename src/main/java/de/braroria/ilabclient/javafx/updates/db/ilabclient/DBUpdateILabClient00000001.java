/*
 * Schema step 1 drops the URL and PREFIX columns from CONFIGS. Both calls pass false as their
 * first argument and their results are ignored, so fuehreAus returns true in every case.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabclient;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabClient;

public class DBUpdateILabClient00000001 extends DBUpdateILabClient {

    @Override
    public String getVersion() {
        return getVersionFromInt(1);
    }

    @Override
    public boolean fuehreAus() {
        String sql = "ALTER TABLE CONFIGS DROP COLUMN URL";
        fuehrePreparedStatementAus(false, sql);
        sql = "ALTER TABLE CONFIGS DROP COLUMN PREFIX";
        fuehrePreparedStatementAus(false, sql);
        return true;
    }
    
}
