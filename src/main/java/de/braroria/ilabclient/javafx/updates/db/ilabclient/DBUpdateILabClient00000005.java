/*
 * Replaces the GRUPPE column of CONFIGS with a LONG VARCHAR column of the same name: it adds
 * GRUPPE_NEU, copies the values, drops the old column and renames the new one. The four statements
 * run as one batch with auto-commit off, so they are committed together. Any SQLException rolls
 * them back and returns false.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabclient;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabClient;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;

public class DBUpdateILabClient00000005 extends DBUpdateILabClient {

    @Override
    public String getVersion() {
        return getVersionFromInt(5);
    }

    @Override
    public boolean fuehreAus() {
        try {
            // The order is required: the values are copied before GRUPPE is dropped, and the
            // rename needs the old name to be free.
            List<String> sqlStatements = Arrays.asList(
                    "ALTER TABLE CONFIGS ADD COLUMN GRUPPE_NEU LONG VARCHAR",
                    "UPDATE CONFIGS SET GRUPPE_NEU = GRUPPE",
                    "ALTER TABLE CONFIGS DROP COLUMN GRUPPE",
                    "RENAME COLUMN CONFIGS.GRUPPE_NEU TO GRUPPE"
            );
            
            getILabClientConnection().setAutoCommit(false);
            try (Statement statement = getILabClientConnection().createStatement()) {
                for (final String sqlStatement: sqlStatements) {
                    statement.addBatch(sqlStatement);
                }
                statement.executeBatch();
            }
            getILabClientConnection().commit();
            return true;
        } catch (SQLException ex) {
            LogManager.getLogger().error(ex);
            try {
                getILabClientConnection().rollback();
            } catch (SQLException exRollback) {
                LogManager.getLogger().error(exRollback);
            }
            return false;
        } finally {
            try {
                getILabClientConnection().setAutoCommit(true);
            } catch (SQLException exUndo) {
                LogManager.getLogger().error(exUndo);
            }
        }
    }
}
