/*
 * Replaces null birth dates in BEFUNDE with the fixed placeholder date. Dates that are present are
 * kept, however early they are.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

import java.util.Calendar;

public class DBUpdateILabDB00000004 extends DBUpdateILabDB {

   @Override
   public String getVersion() {
      return getVersionFromInt(4);
   }

   @Override
   public boolean fuehreAus() {
      final String sql = "UPDATE BEFUNDE SET GEBURTSDATUM=? WHERE GEBURTSDATUM IS NULL";
      // Calendar month 0 is January; the set call overwrites the current date and time the
      // instance starts with.
      final Calendar calLeer = Calendar.getInstance();
      // Platzhalterdatum 1. Januar des Jahres 0 für leere Geburtsdaten
      calLeer.set(0, 0, 1, 0, 0, 0);
      return fuehrePreparedStatementAus(true, sql, calLeer.getTime());
   }

}
