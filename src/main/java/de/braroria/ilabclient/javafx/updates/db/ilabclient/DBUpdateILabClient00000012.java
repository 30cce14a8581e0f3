/*
 * Recreates the AGENT_DB_NUTZER table empty, with user name and password columns of up to 256
 * characters each and the user name as primary key.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabclient;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabClient;

public class DBUpdateILabClient00000012 extends DBUpdateILabClient {

   @Override
   public String getVersion() {
      return getVersionFromInt(12);
   }

   @Override
   public boolean fuehreAus() {
      // The drop's result is discarded, so only the create decides whether the update succeeds.
      fuehrePreparedStatementAus(false, "DROP TABLE AGENT_DB_NUTZER");
      return fuehrePreparedStatementAus(true, "CREATE TABLE AGENT_DB_NUTZER ( " +
                                                    "BENUTZERNAME VARCHAR(256) NOT NULL, " +
                                                    "PASSWORT VARCHAR(256) NOT NULL, " +
                                                    "CONSTRAINT PK_APP_AGENT_DB_NUTZER PRIMARY KEY(BENUTZERNAME))");
   }

}
