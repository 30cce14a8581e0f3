/*
 * Adds a VORGABEN column of type LONG VARCHAR to the CONFIGS table; the statement's result is the
 * update's result.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabclient;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabClient;

public class DBUpdateILabClient00000010 extends DBUpdateILabClient {

   @Override
   public String getVersion() {
      return getVersionFromInt(10);
   }

   @Override
   public boolean fuehreAus() {
      return fuehrePreparedStatementAus(true, "ALTER TABLE CONFIGS ADD COLUMN VORGABEN LONG VARCHAR");
   }

}
