/*
 * Turns empty values in CONFIGS into NULL. ANZEIGENAME is made nullable and its default dropped
 * before '' is set to NULL there. GRUPPE loses its default and gets the same change from '' to
 * NULL. Then every EINSTELLUNGEN JSON is parsed, cleaned with nullWennLeer and written back by ID.
 * Each stage runs only while ok is still true, and no JSON is written once any row has failed to
 * load.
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

public class DBUpdateILabClient00000003 extends DBUpdateILabClient {

    @Override
    public String getVersion() {
        return getVersionFromInt(3);
    }
    
    /**
     * Maps the empty string to null and passes anything else through unchanged, null included: ""
     * gives null and "a" gives "a".
     */
    private String nullWennLeer(String eingabe) {
        if (null != eingabe && eingabe.isEmpty()) {
            return null;
        } else {
            return eingabe;
        }
    }
    
    /**
     * Integer counterpart: 0 becomes null, and any other value or null passes through, so 0 gives
     * null and 3 gives 3.
     */
    private Integer nullWennLeer(Integer eingabe) {
        if (null != eingabe && 0 == eingabe) {
            return null;
        } else {
            return eingabe;
        }
    }

    @Override
    public boolean fuehreAus() {
        // The column must accept NULL before the UPDATE below can store NULL in it, so this
        // statement runs first.
        boolean ok = fuehrePreparedStatementAus(true, "ALTER TABLE CONFIGS ALTER COLUMN ANZEIGENAME NULL");
        if (ok) {
            // The DROP DEFAULT calls pass false and their results are ignored, so they never
            // decide ok.
            fuehrePreparedStatementAus(false, "ALTER TABLE CONFIGS ALTER COLUMN ANZEIGENAME DROP DEFAULT");
            ok = fuehrePreparedStatementAus(true, "UPDATE CONFIGS SET ANZEIGENAME = NULL WHERE ANZEIGENAME = ''");
        }

        if (ok) {
            fuehrePreparedStatementAus(false, "ALTER TABLE CONFIGS ALTER COLUMN GRUPPE DROP DEFAULT");
            ok = fuehrePreparedStatementAus(true, "UPDATE CONFIGS SET GRUPPE = NULL WHERE GRUPPE = ''");
        }
        
        if (ok) {
            Map<Integer, ConfigEinstellungen> configEinstellungen = new HashMap<>();
            try (ResultSet rs = fuehreQueryAus("SELECT * FROM CONFIGS")) {
                while (rs.next()) {
                    // The per-row try lets reading go on after a row fails. It also sets ok to
                    // false, so the write loop below returns before its first UPDATE.
                    try {
                        int id = rs.getInt("ID");
                        String einstellungenJson = rs.getString("EINSTELLUNGEN");
                        ConfigEinstellungen ce = ConfigEinstellungen.vonJson(einstellungenJson);
                        ConfigEinstellungenAblage ceAblage = ce.getAblage();
                        // Each nested settings object is checked for null, so JSON that lacks
                        // Ablage, Anmeldung or Zertifikat is stored without them rather than
                        // failing.
                        if (null != ceAblage) {
                            ceAblage.setBatch(nullWennLeer(ceAblage.getBatch()));
                            ceAblage.setDateibehandlung(nullWennLeer(ceAblage.getDateibehandlung()));
                            ceAblage.setDateiname(nullWennLeer(ceAblage.getDateiname()));
                            ceAblage.setPdfbehandlung(nullWennLeer(ceAblage.getPdfbehandlung()));
                        }
                        ConfigEinstellungenAnmeldung ceAnmeldung = ce.getAnmeldung();
                        if (null != ceAnmeldung) {
                            ConfigEinstellungenAnmeldungZertifikat ceaZertifikat = ceAnmeldung.getZertifikat();
                            if (null != ceaZertifikat) {
                                ceaZertifikat.setDateiname(nullWennLeer(ceaZertifikat.getDateiname()));
                                ceaZertifikat.setKennwort(nullWennLeer(ceaZertifikat.getKennwort()));
                            }
                        }

                        configEinstellungen.put(id, ce);
                    } catch (Exception ex) {
                        LogManager.getLogger().error(ex);
                        ok = false;
                    }
                }
            } catch (SQLException ex) {
                LogManager.getLogger().error(ex);
                ok = false;
            }
            
            // Writing starts only after the ResultSet is closed. It stops and returns false at the
            // first UPDATE that fails.
            for (Map.Entry<Integer, ConfigEinstellungen> e: configEinstellungen.entrySet()) {
                if (!ok) {
                    return ok;
                }
                
                String sJson = null == e.getValue() ? null : e.getValue().zuJson();
                ok = fuehrePreparedStatementAus(true, "UPDATE CONFIGS SET EINSTELLUNGEN=? WHERE ID=?", sJson, e.getKey());
            }
            
            return ok;
        }
        
        return ok;
    }
    
}
