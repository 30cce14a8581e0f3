/*
 * Adds the AUTOMATISCH flag to ABRUFE as a NOT NULL boolean; the FALSE default fills the column
 * for rows that already exist.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

public class DBUpdateILabDB00000001 extends DBUpdateILabDB {

   @Override
   public String getVersion() {
      return getVersionFromInt(1);
   }

   @Override
   public boolean fuehreAus() {
      final String sql = "ALTER TABLE ABRUFE ADD COLUMN AUTOMATISCH BOOLEAN NOT NULL DEFAULT FALSE";
      return fuehrePreparedStatementAus(true, sql);
   }

}
