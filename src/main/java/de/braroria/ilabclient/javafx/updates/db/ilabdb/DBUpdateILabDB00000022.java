/*
 * Creates the table ANWENDUNGSSTATUS, holding one timestamped CLOB value per SCHLUESSEL, and
 * reports whether the CREATE succeeded.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

public class DBUpdateILabDB00000022 extends DBUpdateILabDB
{

    @Override
    public String getVersion()
    {
        return getVersionFromInt(22);
    }

    @Override
    public boolean fuehreAus()
    {
        // The primary key allows at most one row per key of up to 60 characters, and all three
        // columns are required.
        return fuehrePreparedStatementAus(true,
            "CREATE TABLE ANWENDUNGSSTATUS ("
            + " SCHLUESSEL VARCHAR(60) NOT NULL,"
            + " ZEITPUNKT TIMESTAMP NOT NULL,"
            + " WERT CLOB NOT NULL,"
            + " CONSTRAINT pk_app_anwendungsstatus PRIMARY KEY (SCHLUESSEL)"
            + ")"
        );
    }

}
