/*
 * Widens the HASH column of USERS to VARCHAR(100), with the column name quoted in the SQL; the
 * statement's result is returned.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabclient;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabClient;

public class DBUpdateILabClient00000011 extends DBUpdateILabClient {

   @Override
   public String getVersion() {
      return getVersionFromInt(11);
   }

   @Override
   public boolean fuehreAus() {
      return fuehrePreparedStatementAus(true, "ALTER TABLE USERS ALTER COLUMN \"HASH\" SET DATA TYPE VARCHAR(100)");
   }
}
