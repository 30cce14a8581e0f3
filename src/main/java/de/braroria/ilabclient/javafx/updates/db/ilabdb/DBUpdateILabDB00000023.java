/*
 * Empties NACHRICHTEN, then adds the non-null TYP column with an empty-string default.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

public class DBUpdateILabDB00000023 extends DBUpdateILabDB
{

    @Override
    public String getVersion()
    {
        return getVersionFromInt(23);
    }

    @Override
    public boolean fuehreAus()
    {
        boolean ok;
        // Tabelle leeren, bevor die neue Spalte hinzugefügt wird.
        ok = fuehrePreparedStatementAus(true,"TRUNCATE TABLE NACHRICHTEN");

        // If the truncation fails, the column is not added and false is returned. Once it
        // succeeds, all previous rows are gone even if the ALTER fails.
        if( ok )
        {
            ok = fuehrePreparedStatementAus(true, "ALTER TABLE NACHRICHTEN ADD "
            +"COLUMN TYP VARCHAR(32672) NOT NULL DEFAULT ''");
        }

        return ok;
    }

}
