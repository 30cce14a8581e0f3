/*
 * Creates the NACHFORDERUNGEN table, with one timestamped CLOB row per ID, plus an index on
 * BEFUND_ID.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

public class DBUpdateILabDB00000027 extends DBUpdateILabDB
{

    @Override
    public String getVersion()
    {
        return getVersionFromInt(27);
    }

    @Override
    public boolean fuehreAus()
    {
        // No foreign-key constraint is declared on BEFUND_ID; it is only required to be non-null.
        boolean ok = fuehrePreparedStatementAus(true, "CREATE TABLE "
            + "NACHFORDERUNGEN ( "
            + "ID VARCHAR(60) NOT NULL, "
            + "BEFUND_ID VARCHAR(60) NOT NULL, "
            + "ZEITSTEMPEL TIMESTAMP NOT NULL, "
            + "INHALT CLOB NOT NULL, "
            + "CONSTRAINT pk_app_nachforderungen PRIMARY KEY (ID)"
            + ")"
        );

        // The index is built only when the table was created. Its table name is qualified with
        // APP, while the CREATE TABLE names the table unqualified.
        if( ok )
        {
            ok = fuehrePreparedStatementAus(true,
                "CREATE INDEX NACHFORDERUNGEN_BEFUND_ID ON APP.NACHFORDERUNGEN (BEFUND_ID)"
            );
        }

        return ok;
    }

}
