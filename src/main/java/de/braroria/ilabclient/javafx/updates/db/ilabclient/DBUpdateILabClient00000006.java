/*
 * Trims surrounding spaces from BENUTZER, from CONFIGNAME and from each comma-separated entry of
 * GRUPPE in every CONFIGS row. All rows are read into ConfigDaten objects first and the ResultSet
 * is closed. Then each row is updated by ID inside one transaction, which is committed at the end
 * or rolled back on any SQLException.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabclient;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabClient;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;

public class DBUpdateILabClient00000006 extends DBUpdateILabClient {

    @Override
    public String getVersion() {
        return getVersionFromInt(6);
    }
    
    /**
     * Trims a string and keeps null as null, so database NULLs are written back as NULL.
     */
    private String nullOderTrim(String eingabe) {
        if (null == eingabe) {
            return null;
        } else {
            return eingabe.trim();
        }
    }

    @Override
    public boolean fuehreAus() {
        try {
            List<ConfigDaten> configDatenListe = new ArrayList<>();
            try (ResultSet rs = fuehreQueryAus("SELECT ID, BENUTZER, CONFIGNAME, GRUPPE FROM CONFIGS")) {
                while (rs.next()) {
                    ConfigDaten configDaten = new ConfigDaten();
                    configDaten.id = rs.getInt(1);
                    configDaten.benutzer = nullOderTrim(rs.getString(2));
                    configDaten.configname = nullOderTrim(rs.getString(3));
                    configDaten.gruppe = nullOderTrim(rs.getString(4));
                    
                    if (null != configDaten.gruppe) {
                        // Worked example: " a , b " is trimmed to "a , b", split into "a " and "
                        // b", trimmed to "a" and "b", and joined as "a,b". split also drops
                        // trailing empty entries, so "a,b," becomes "a,b".
                        String[] gruppeArray = configDaten.gruppe.split(",");
                        for (int i = 0; i < gruppeArray.length; ++i) {
                            gruppeArray[i] = nullOderTrim(gruppeArray[i]);
                        }
                        configDaten.gruppe = String.join(",", gruppeArray);
                    }

                    configDatenListe.add(configDaten);
                }
            }

            // Auto-commit is turned off only after reading, so the updates for all rows commit
            // together. Every row is rewritten, whether it changed or not.
            getILabClientConnection().setAutoCommit(false);
            for (final ConfigDaten configDaten : configDatenListe) {
                try (PreparedStatement updateStatement = getILabClientConnection().prepareStatement("UPDATE CONFIGS SET BENUTZER=?, CONFIGNAME=?, GRUPPE=? WHERE ID=?")) {
                    updateStatement.setString(1, configDaten.benutzer);
                    updateStatement.setString(2, configDaten.configname);
                    updateStatement.setString(3, configDaten.gruppe);
                    updateStatement.setInt(4, configDaten.id);
                    updateStatement.execute();
                }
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
    
    /**
     * Holds one row's values between the read and write phases; the outer method reads and writes
     * its fields directly.
     */
    private final class ConfigDaten {
        private int id;
        private String benutzer;
        private String configname;
        private String gruppe;
    }
}
