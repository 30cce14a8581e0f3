/*
 * Trims leading and trailing blanks from user and configuration name columns inside one
 * transaction. Autocommit is switched off, three UPDATE statements run, and commit follows only if
 * all of them succeed. Any SQLException triggers a rollback and a false result, and autocommit is
 * switched back on in every case.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;

/**
 * Entfernt führende und abschließende Leerzeichen in der Spalte CONFIGNAME
 * der Tabellen ABRUFE, BEFUNDE und CONFIGEINGANG sowie in der Spalte BENUTZER
 * der Tabellen ABRUFE und BEFUNDE.
 */
public class DBUpdateILabDB00000020 extends DBUpdateILabDB
{

    @Override
    public String getVersion()
    {
        return getVersionFromInt(20);
    }

    @Override
    public boolean fuehreAus()
    {
        try {
            // Groups the three updates so that after a rollback none of them is applied. This
            // holds only while getILabDBConnection returns the same connection each time.
            getILabDBConnection().setAutoCommit(false);

            getILabDBConnection().createStatement().execute("UPDATE ABRUFE SET "
                + "CONFIGNAME = TRIM(CONFIGNAME), BENUTZER = TRIM(BENUTZER)");
            getILabDBConnection().createStatement().execute("UPDATE BEFUNDE SET "
                + "CONFIGNAME = TRIM(CONFIGNAME), BENUTZER = TRIM(BENUTZER)");
            getILabDBConnection().createStatement().execute("UPDATE CONFIGEINGANG SET "
                + "CONFIGNAME = TRIM(CONFIGNAME)");

            getILabDBConnection().commit();

            return true;
        }
        catch( SQLException ex ) {
            LogManager.getLogger().error(ex);

            try {
                getILabDBConnection().rollback();
            }
            catch( SQLException ex2 ) {
                LogManager.getLogger().error(ex2);
            }

            return false;
        }
        finally {
            try {
                // Runs after both the success return and the failure path.
                getILabDBConnection().setAutoCommit(true);
            }
            catch( SQLException ex ) {
                LogManager.getLogger().error(ex);
            }
        }
    }

}
