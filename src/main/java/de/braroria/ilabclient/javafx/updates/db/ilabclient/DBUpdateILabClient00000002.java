/*
 * Moves the per-row settings of CONFIGS out of separate columns and into one JSON text column. It
 * adds ANZEIGENAME and EINSTELLUNGEN, reads every row into a ConfigEinstellungen tree, writes that
 * tree's zuJson text back by ID, and only then drops the nine old columns. Each stage runs only
 * while ok is still true, so after a failure the old columns stay in place and the method returns
 * false.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabclient;

import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ConfigEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ConfigEinstellungenAblage;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ConfigEinstellungenAnmeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ConfigEinstellungenAnmeldungZertifikat;
import de.braroria.ilabclient.javafx.updates.DBUpdateILabClient;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;

public class DBUpdateILabClient00000002 extends DBUpdateILabClient {

    @Override
    public String getVersion() {
        return getVersionFromInt(2);
    }

    @Override
    public boolean fuehreAus() {
        boolean ok = fuehrePreparedStatementAus(true, "ALTER TABLE CONFIGS ADD COLUMN ANZEIGENAME VARCHAR(200) NOT NULL DEFAULT ''");

        if (ok) {
            ok = fuehrePreparedStatementAus(true, "ALTER TABLE CONFIGS ADD COLUMN EINSTELLUNGEN LONG VARCHAR");
        }
        
        if (ok) {
            // Rows are collected first and written after the read loop. If an ID repeats, only the
            // last row read for it is kept, and HashMap gives no fixed write order.
            Map<Integer, ConfigEinstellungen> configEinstellungen = new HashMap<>();
            try (ResultSet rs = fuehreQueryAus("SELECT * FROM CONFIGS")) {
                while (rs.next()) {
                    // The Ablage, Anmeldung and Zertifikat objects are attached before any setter
                    // runs, because the lines below reach them through ce's getters.
                    ConfigEinstellungen ce = new ConfigEinstellungen();
                    ConfigEinstellungenAblage ceAblage = new ConfigEinstellungenAblage();
                    ce.setAblage(ceAblage);
                    ConfigEinstellungenAnmeldung ceAnmeldung = new ConfigEinstellungenAnmeldung();
                    ce.setAnmeldung(ceAnmeldung);
                    ConfigEinstellungenAnmeldungZertifikat ceAnmeldungZertifikat = new ConfigEinstellungenAnmeldungZertifikat();
                    ceAnmeldung.setZertifikat(ceAnmeldungZertifikat);

                    int id = rs.getInt("ID");
                    ce.getAnmeldung().setBenutzername(rs.getString("LOGINNAME"));
                    ce.getAnmeldung().setKennwort(rs.getString("PASSWORD"));
                    ce.getAblage().setZielpfad(rs.getString("ZIELPFAD"));
                    ce.getAblage().setDateiname(rs.getString("DATEINAME"));
                    ce.getAblage().setBatch(rs.getString("BATCH"));
                    // getInt returns 0 for a SQL NULL, so an empty DATEIBEHANDLUNG is stored as 0
                    // in the JSON.
                    ce.getAblage().setDateibehandlung(rs.getInt("DATEIBEHANDLUNG"));
                    ce.getAnmeldung().setLabor(rs.getString("LABOR"));
                    ceAnmeldungZertifikat.setDateiname(rs.getString("CERTFILE"));
                    ceAnmeldungZertifikat.setKennwort(rs.getString("CERTPASS"));
                    
                    configEinstellungen.put(id, ce);
                }
                
                // Writing stops at the first UPDATE that returns false, and the remaining rows are
                // not written.
                for (Map.Entry<Integer, ConfigEinstellungen> e: configEinstellungen.entrySet()) {
                    if (!ok) {
                        break;
                    }
                    
                    String json = null == e.getValue() ? null : e.getValue().zuJson();
                    ok = fuehrePreparedStatementAus(true, "UPDATE CONFIGS SET EINSTELLUNGEN=? WHERE ID=?", json, e.getKey());
                }
            } catch (SQLException ex) {
                LogManager.getLogger().error(ex);
                ok = false;
            }
            
            // The columns are dropped in the order of this array. The loop returns before the next
            // drop once any step has failed, including a SQLException above, so no column is
            // dropped unless every row's JSON was written.
            String[] spalten = new String[] {"LOGINNAME", "PASSWORD", "ZIELPFAD",
                "DATEINAME", "BATCH", "DATEIBEHANDLUNG", "LABOR", "CERTFILE", "CERTPASS"};
            
            for (String spalte: spalten) {
                if (!ok) {
                    return ok;
                }
                
                ok = fuehrePreparedStatementAus(true, "ALTER TABLE CONFIGS DROP COLUMN " + spalte);
            }
            
            return ok;
        }

        return ok;
    }
    
}
