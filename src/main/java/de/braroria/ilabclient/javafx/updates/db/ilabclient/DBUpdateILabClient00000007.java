/*
 * Replaces one bezeichnung value inside the EINSTELLUNGEN JSON text of the CLIENTS table. Rows are
 * read and changed in memory first, and only the rows that contained the search text are kept.
 * Those rows are written back by ID in one transaction, which is committed at the end or rolled
 * back on any SQLException.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabclient;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabClient;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;

public class DBUpdateILabClient00000007 extends DBUpdateILabClient {

    @Override
    public String getVersion() {
        return getVersionFromInt(7);
    }

    @Override
    public boolean fuehreAus() {
        try {
            // The match is plain text, not parsed JSON, so it only finds the key when it is
            // written with exactly one space after the colon. replace changes every occurrence in
            // the value.
            String suchen = "\"bezeichnung\": \"Beispiel AG\"";
            String ersetzen = "\"bezeichnung\": \"Muster Analytik\"";
                    
            List<ConfigDaten> configDatenListe = new ArrayList<>();
            try (ResultSet rs = fuehreQueryAus("SELECT ID, EINSTELLUNGEN FROM CLIENTS")) {
                while (rs.next()) {
                    ConfigDaten configDaten = new ConfigDaten();
                    configDaten.id = rs.getInt(1);
                    configDaten.einstellungen = rs.getString(2);

                    // A row with a NULL EINSTELLUNGEN value has nothing to convert and is skipped.
                    if (configDaten.einstellungen != null && configDaten.einstellungen.contains(suchen)) {
                        configDaten.einstellungen = configDaten.einstellungen.replace(suchen, ersetzen);
                        
                        configDatenListe.add(configDaten);
                    }
                }
            }

            // With auto-commit off, the updates become visible together at commit. If no row
            // matched, the loop does nothing and the commit still runs.
            getILabClientConnection().setAutoCommit(false);
            for (final ConfigDaten configDaten : configDatenListe) {
                try (PreparedStatement updateStatement = getILabClientConnection().prepareStatement("UPDATE CLIENTS SET EINSTELLUNGEN=? WHERE ID=?")) {
                    updateStatement.setString(1, configDaten.einstellungen);
                    updateStatement.setInt(2, configDaten.id);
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
     * Holds the ID and the changed JSON of one matching row until the write phase.
     */
    private final class ConfigDaten {
        private int id;
        private String einstellungen;
    }
}
