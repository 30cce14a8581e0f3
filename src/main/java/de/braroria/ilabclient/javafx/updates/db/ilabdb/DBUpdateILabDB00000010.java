/*
 * Migration step 10 recreates the NACHRICHTEN table together with a Java procedure and an
 * after-insert trigger that passes each new row's GUID to that procedure.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

/**
 * Tabelle NACHRICHTEN mit Prozedur verarbeiteNachricht und Trigger neu anlegen.
 */
public class DBUpdateILabDB00000010 extends DBUpdateILabDB {
    @Override
    public String getVersion() {
        return getVersionFromInt(10);
    }

    @Override
    public boolean fuehreAus() {
        // The three drops ignore their results, so the creates below run whether or not these
        // objects existed before.
        fuehrePreparedStatementAus(false,"DROP TABLE NACHRICHTEN");
        fuehrePreparedStatementAus(false,"DROP PROCEDURE verarbeiteNachricht");
        fuehrePreparedStatementAus(false,"DROP TRIGGER tr_app_nachrichten");

        boolean ok = fuehrePreparedStatementAus(true, "CREATE TABLE NACHRICHTEN ( GUID VARCHAR(60) NOT NULL, ZEITPUNKT TIMESTAMP NOT NULL," +
                " SENDER VARCHAR(255) NOT NULL, EMPFAENGER VARCHAR(255) NOT NULL, NACHRICHT BLOB NOT NULL, STATUS INTEGER NOT NULL, CONSTRAINT pk_app_nachrichten PRIMARY KEY (GUID))");
        if (ok) {
            // The procedure is created after the table and before the trigger because the
            // trigger's CALL needs it to exist; it maps to the Java method verarbeiteNachricht in
            // DerbyFunktion.
            ok = fuehrePreparedStatementAus(true,"CREATE PROCEDURE verarbeiteNachricht(IN GUID VARCHAR(60)) PARAMETER STYLE JAVA LANGUAGE JAVA " +
                    "EXTERNAL NAME 'de.braroria.ilabclient.javafx.tools.DerbyFunktion.verarbeiteNachricht'");
        }
        if(ok) {
            ok = fuehrePreparedStatementAus(true,"CREATE TRIGGER tr_app_nachrichten AFTER INSERT ON NACHRICHTEN REFERENCING NEW ROW AS NEU FOR EACH ROW CALL verarbeiteNachricht(NEU.GUID)");
        }
        return ok;
    }
}
