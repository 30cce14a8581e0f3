/*
 * Adds BENUTZERFELD to BEFUNDE, plus a generated column holding its upper-case form.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

public class DBUpdateILabDB00000024 extends DBUpdateILabDB
{

    @Override
    public String getVersion()
    {
        return getVersionFromInt(24);
    }

    @Override
    public boolean fuehreAus()
    {
        boolean ok;

        ok = fuehrePreparedStatementAus(true, "ALTER TABLE BEFUNDE ADD COLUMN"
            + " BENUTZERFELD VARCHAR(60) NOT NULL DEFAULT ''");

        // The generated column refers to BENUTZERFELD, so it is added only once that column
        // exists. A value "abc" then reads back as "ABC" in U_BENUTZERFELD.
        if( ok )
        {
            ok = fuehrePreparedStatementAus(true, "ALTER TABLE BEFUNDE ADD "
                + "COLUMN U_BENUTZERFELD GENERATED ALWAYS AS "
                + "(UPPER(BENUTZERFELD))");
        }

        return ok;
    }

}
