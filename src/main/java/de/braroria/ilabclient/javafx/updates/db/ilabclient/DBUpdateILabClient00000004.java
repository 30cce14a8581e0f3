/*
 * Adds a demo account to USERS unless a row with BENUTZER '~demo' already exists. The new USERID
 * is one above the current maximum. Any SQLException while checking or counting returns false
 * before the insert.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabclient;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabClient;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;

public class DBUpdateILabClient00000004 extends DBUpdateILabClient {

    @Override
    public String getVersion() {
        return getVersionFromInt(4);
    }

    @Override
    public boolean fuehreAus() {
        boolean anlegen = false;
        try (ResultSet rs = fuehreQueryAus("SELECT * FROM USERS WHERE BENUTZER='~demo'")) {
            if (!rs.next()) {
                anlegen = true;
            }
        }
        catch (SQLException ex) {
            LogManager.getLogger().error(ex);
            return false;
        }
        
        if (anlegen) {
            int userId = 1;
            // MAX over an empty table yields one NULL row, which getInt reads as 0, so the first
            // user gets 1. With a maximum of 7, the new user gets 8.
            try (ResultSet rs = fuehreQueryAus("SELECT MAX(USERID) FROM USERS")) {
                if (rs.next()) {
                    userId = rs.getInt(1) + 1;
                }
            } catch (SQLException ex) {
                LogManager.getLogger().error(ex);
                return false;
            }
            
            return fuehrePreparedStatementAus(true, "INSERT INTO APP.USERS (USERID, BENUTZER, NAME, PASSWORD, PARAMS, HASH) VALUES(?, '~demo', 'Demo', '', '000001111111101000', '6DB89C8DF1450DE17D46ED6635014BB5')", userId);
        }
        
        return true;
    }
    
}
