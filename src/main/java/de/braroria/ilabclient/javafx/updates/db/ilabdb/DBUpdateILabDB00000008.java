/*
 * Migration step 8 replaces NULLs with empty strings in the CONFIGNAME, LAB_ID and BENUTZER
 * columns of BEFUNDE.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

/**
 * Null-Werte in CONFIGNAME, LAB_ID und BENUTZER durch Leerstring ersetzen.
 */
public class DBUpdateILabDB00000008 extends DBUpdateILabDB {
    @Override
    public String getVersion() {
        return getVersionFromInt(8);
    }

    @Override
    public boolean fuehreAus() {
        fuehrePreparedStatementAus(true,"UPDATE BEFUNDE SET CONFIGNAME='' WHERE CONFIGNAME IS NULL");
        fuehrePreparedStatementAus(true,"UPDATE BEFUNDE SET LAB_ID='' WHERE LAB_ID IS NULL");
        fuehrePreparedStatementAus(true,"UPDATE BEFUNDE SET BENUTZER='' WHERE BENUTZER IS NULL");
        // The three update results are not collected: each update runs whatever the previous one
        // returned, and the step returns true once all three have run.
        return true;
    }
}
