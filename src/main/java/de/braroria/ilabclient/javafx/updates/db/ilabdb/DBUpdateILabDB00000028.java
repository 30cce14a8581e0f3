/*
 * Replaces the tables UPDATE_DATEN and UPDATE_VERSION with fresh, empty ones. Both are dropped
 * with their results ignored, then recreated in order, and true is returned only if both creations
 * succeed. Any rows they held before are lost.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

public class DBUpdateILabDB00000028 extends DBUpdateILabDB
{

    @Override
    public String getVersion()
    {
        return getVersionFromInt(28);
    }

    @Override
    public boolean fuehreAus()
    {
        // Bestehende Tabellen UPDATE_DATEN und UPDATE_VERSION entfernen
        fuehrePreparedStatementAus(false, "DROP TABLE UPDATE_DATEN");
        fuehrePreparedStatementAus(false, "DROP TABLE UPDATE_VERSION");

        // ...und neu anlegen
        boolean ok = fuehrePreparedStatementAus(true,
            "CREATE TABLE UPDATE_DATEN ( "
            + "\"ID\" VARCHAR(32000) NOT NULL, "
            + "BEREICH VARCHAR(32000) NOT NULL, "
            + "UNTERBEREICH VARCHAR(32000), "
            + "PFAD VARCHAR(32000) NOT NULL, "
            + "TYP VARCHAR(32000), "
            + "INHALT_TEXT CLOB, "
            + "INHALT_BYTES BLOB, "
            + "INHALT_MD5 VARCHAR(32000), "
            + "INFO_JSON CLOB, "
            + "INFO_JSON_MD5 VARCHAR(32000), "
            + "CONSTRAINT PK_APP_UPDATE_DATEN PRIMARY KEY (ID)"
            + ")"
        );

        if( ok )
        {
            // If UPDATE_DATEN cannot be created, UPDATE_VERSION stays dropped and false is
            // returned. The key allows one row per pair of BEREICH and UNTERBEREICH, and both must
            // be non-null.
            ok = fuehrePreparedStatementAus(true,
                "CREATE TABLE UPDATE_VERSION ( "
                + "BEREICH VARCHAR(32000) NOT NULL, "
                + "UNTERBEREICH VARCHAR(32000) NOT NULL, "
                + "VERSION VARCHAR(32000), "
                + "CONSTRAINT PK_APP_LAYOUT_UPDATE_VERSION PRIMARY KEY "
                + "(BEREICH, UNTERBEREICH)"
                + ")"
            );
        }

        return ok;
    }

}
