/*
 * Drops and recreates JAVAVERZEICHNIS, which discards every stored row, and returns whether the
 * new table could be created.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

public class DBUpdateILabDB00000029 extends DBUpdateILabDB
{

    @Override
    public String getVersion()
    {
        return getVersionFromInt(29);
    }

    @Override
    public boolean fuehreAus()
    {
        // Bestehende Tabelle JAVAVERZEICHNIS entfernen
        fuehrePreparedStatementAus(false, "DROP TABLE JAVAVERZEICHNIS");

        // ...und neu erzeugen
        return fuehrePreparedStatementAus(true,
            "CREATE TABLE JAVAVERZEICHNIS ( "
            + "VERZEICHNIS VARCHAR(32000) NOT NULL, "
            + "VERWENDET TIMESTAMP NOT NULL, "
            + "CONSTRAINT PK_APP_JAVAVERZEICHNIS PRIMARY KEY (VERZEICHNIS)"
            + ")"
        );
    }

}
