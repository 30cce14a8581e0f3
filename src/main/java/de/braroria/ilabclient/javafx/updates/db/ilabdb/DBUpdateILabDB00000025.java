/*
 * Adds a non-null integer TYP column to ABRUFE; rows already present receive -1 through the
 * default, and the result of the ALTER is returned.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

public class DBUpdateILabDB00000025 extends DBUpdateILabDB
{

    @Override
    public String getVersion()
    {
        return getVersionFromInt(25);
    }

    @Override
    public boolean fuehreAus()
    {
        String sql = "ALTER TABLE ABRUFE ADD COLUMN"
            + " TYP INTEGER NOT NULL DEFAULT -1";
        return fuehrePreparedStatementAus(true,  sql);
    }

}
