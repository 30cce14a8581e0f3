/*
 * In a single UPDATE, fills missing or implausibly early birth dates in BEFUNDE with one fixed
 * placeholder date.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

import java.util.Calendar;

public class DBUpdateILabDB00000002 extends DBUpdateILabDB {

   @Override
   public String getVersion() {
      return getVersionFromInt(2);
   }

   @Override
   public boolean fuehreAus() {
      // The date is compared with a literal, so null birth dates and any birth date before year 10
      // are replaced.
      final String sql = "UPDATE BEFUNDE SET GEBURTSDATUM=? WHERE GEBURTSDATUM IS NULL OR GEBURTSDATUM < '0010-01-01'";
      // The instance starts at the current time. The set call overwrites year, month, day and
      // time; month 0 means January, because Calendar months start at zero.
      final Calendar calLeer = Calendar.getInstance();
      // Platzhalterdatum 1. Januar des Jahres 0 für leere Geburtsdaten
      calLeer.set(0, 0, 1, 0, 0, 0);
      return fuehrePreparedStatementAus(true, sql, calLeer.getTime());
   }

}
