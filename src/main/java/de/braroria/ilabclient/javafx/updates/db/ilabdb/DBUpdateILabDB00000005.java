/*
 * Rebuilds the iLabDB database while keeping its data. Four tables are exported to temporary files
 * with Derby system procedures. The database is then closed, deleted and created again, the tables
 * and indexes are redefined, and the data is imported back. Each step runs only while ok is true,
 * so the first failure skips everything after it and the method returns false. The temporary files
 * are removed only after a fully successful run.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.DatastoreLaufzeitausnahme;
import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

import java.io.File;

public class DBUpdateILabDB00000005 extends DBUpdateILabDB {

   @Override
   public String getVersion() {
      return getVersionFromInt(5);
   }

   @Override
   public boolean fuehreAus() {
      // Tabellen exportieren, DB neu anlegen und Daten wieder importieren
      if (isFuerKopie()) {
         // On a copy of the database the update ends with an unchecked exception instead of a
         // false result, before anything has been exported or changed.
         throw new DatastoreLaufzeitausnahme("Datenbankupdate inkompatibel f\u00fcr Kopie der Datenbank");
      }
      boolean ok = false;
      // The same array drives export, import and clean-up, so a table added here is handled in all
      // three loops. It must also be created below before its data can be imported.
      final String[] tabellen = {"ABRUFE", "ABRUFPROTOKOLL", "BEFUNDE", "SCHEMA_VERSION"};
      // Export, import and clean-up all build the file name as prefix plus table name plus ".sql",
      // for example tmp_export-ilabdb-BEFUNDE.sql.
      final String exportPrefix = "tmp_export-ilabdb-";

      for (final String tabelle : tabellen) {
         // A null schema, null delimiters and a null codeset leave Derby's defaults in place. The
         // loop stops at the first table whose export fails.
         ok = fuehrePreparedStatementAus(true, "CALL SYSCS_UTIL.SYSCS_EXPORT_TABLE (null,?,?,null,null,null)", tabelle, exportPrefix + tabelle + ".sql");
         if (!ok) {
            break;
         }
      }

      // DB schließen und löschen
      if (ok) {
         // Only the close result is checked; the delete and create calls below do not change ok.
         ok = Datastore.schliesseDB("iLabDB");
      }
      if (ok) {
         Datastore.loescheDB("iLabDB");
      }
      // neue, leere DB erstellen
      if (ok) {
         Datastore.erstelleUndOeffneDb("iLabDB");
      }

      if (ok) {
         // All four tables are created before the indexes that refer to them.
         ok = fuehrePreparedStatementAus(true,
                 "CREATE TABLE ABRUFE ( " +
                         "GUID VARCHAR(60) NOT NULL, " +
                         "CONFIGNAME VARCHAR(30) NOT NULL, " +
                         "BENUTZER VARCHAR(30) NOT NULL, " +
                         "ZEITPUNKT TIMESTAMP NOT NULL, " +
                         "ANZAHLBEFUNDE INTEGER NOT NULL, " +
                         "ANZAHLDATEIEN INTEGER NOT NULL, " +
                         "STATUS INTEGER NOT NULL, " +
                         "TEMPORAER BOOLEAN NOT NULL DEFAULT FALSE, " +
                         "AUTOMATISCH BOOLEAN NOT NULL DEFAULT FALSE, CONSTRAINT pk_app_befunde PRIMARY KEY (GUID))");
      }
      if (ok) {
         ok = fuehrePreparedStatementAus(true,
                 "CREATE TABLE ABRUFPROTOKOLL ( " +
                         "ABRUF_GUID VARCHAR(60) NOT NULL, " +
                         "ZEITPUNKT TIMESTAMP NOT NULL, " +
                         "INFORMATIONEN CLOB)");
      }
      if (ok) {
         // The U_ columns are upper-case copies computed by the database from NACHNAME, VORNAME,
         // ANFORDERUNGSID, AUFTRAGSNUMMERLABOR and EINSENDER, so no imported values go into them.
         ok = fuehrePreparedStatementAus(true,
                         "CREATE TABLE BEFUNDE ( " +
                                 "GUID VARCHAR(60) NOT NULL, " +
                                 "NACHNAME VARCHAR(60), " +
                                 "VORNAME VARCHAR(60), " +
                                 "GEBURTSDATUM DATE, " +
                                 "EINGANGSZEITPUNKT TIMESTAMP, " +
                                 "ARCHIV_GUID VARCHAR(60), " +
                                 "GRENZWERTINDIKATOR VARCHAR(10), " +
                                 "ANFORDERUNGSID VARCHAR(30), " +
                                 "AUFTRAGSNUMMERLABOR VARCHAR(30), " +
                                 "BERICHTART VARCHAR(10), " +
                                 "EINSENDER VARCHAR(30), " +
                                 "LANR VARCHAR(30), " +
                                 "LAB_ID VARCHAR(30), " +
                                 "LDT CLOB, " +
                                 "CONFIGNAME VARCHAR(30) DEFAULT '', " +
                                 "BENUTZER VARCHAR(30), " +
                                 "GUIDABRUF VARCHAR(60), " +
                                 "TEMPORAER BOOLEAN DEFAULT FALSE, " +
                                 "DATEINAME LONG VARCHAR, " +
                                 "BEFUNDART VARCHAR(10), " +
                                 "FORMAT VARCHAR(10), " +
                                 "STATUS INTEGER, " +
                                 "ILABINFO CLOB, " +
                                 "U_NACHNAME GENERATED ALWAYS AS (UPPER(NACHNAME)), " +
                                 "U_VORNAME GENERATED ALWAYS AS (UPPER(VORNAME)), " +
                                 "U_ANFORDERUNGSID GENERATED ALWAYS AS (UPPER(ANFORDERUNGSID)), " +
                                 "U_AUFTRAGSNUMMERLABOR GENERATED ALWAYS AS (UPPER(AUFTRAGSNUMMERLABOR)), " +
                                 "U_EINSENDER GENERATED ALWAYS AS (UPPER(EINSENDER)))");
      }
      if (ok) {
         ok = fuehrePreparedStatementAus(true,
                 "CREATE TABLE SCHEMA_VERSION ( " +
                         "ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY, " +
                         "VERSION VARCHAR(30) NOT NULL, " +
                         "ANGEWANDT TIMESTAMP)");
      }

      if (ok) {
         ok = fuehrePreparedStatementAus(true,
                 "CREATE INDEX BEFUNDE_EINGANG_DESC ON BEFUNDE (EINGANGSZEITPUNKT DESC)");
      }
      if (ok) {
         ok = fuehrePreparedStatementAus(true,
             "CREATE INDEX BEFUNDE_CONFIG_EINGANG_DESC ON BEFUNDE (CONFIGNAME, EINGANGSZEITPUNKT DESC)");
      }
      if (ok) {
         ok = fuehrePreparedStatementAus(true,
             "CREATE INDEX BEFUNDE_GUIDABRUF ON BEFUNDE (GUIDABRUF)");
      }
      if (ok) {
         ok = fuehrePreparedStatementAus(true,
                 "CREATE INDEX BEFUNDE_NN ON BEFUNDE (NACHNAME)");
      }
      if (ok) {
         ok = fuehrePreparedStatementAus(true,
                 "CREATE INDEX ABRUFPROTOKOLL_ABRUF_GUID_IDX ON ABRUFPROTOKOLL (ABRUF_GUID)");
      }
      if (ok) {
         ok = fuehrePreparedStatementAus(true,
                 "CREATE INDEX BEFUNDE_NN_VN_GEB_ANF ON BEFUNDE (NACHNAME, VORNAME, GEBURTSDATUM, ANFORDERUNGSID)");
      }
      if (ok) {
         ok = fuehrePreparedStatementAus(true,
                 "CREATE INDEX SQL150918134828140 ON BEFUNDE (GUID)");
      }

      // Daten importieren
      for (String tabelle : tabellen) {
         // Each import targets schema APP and passes a trailing 0, so rows are added to the new,
         // empty tables rather than replacing their contents.
         if (!ok) {
            break;
         }
         // For SCHEMA_VERSION, file columns 2 and 3 go into VERSION and ANGEWANDT, and the
         // identity generator fills ID. For BEFUNDE, the 23 named columns take the file columns in
         // order and leave out the five generated U_ columns.
         if ("SCHEMA_VERSION".equals(tabelle)) {
            // spez., weil ID sonst neu nummeriert wird
            ok = fuehrePreparedStatementAus(true, "CALL SYSCS_UTIL.SYSCS_IMPORT_DATA ('APP',?,?,?,?,null,null,null,0)",
                                            tabelle, "VERSION,ANGEWANDT", "2,3", exportPrefix + tabelle + ".sql");
         }
         else if ("BEFUNDE".equals(tabelle)) {
            // spez., weil Werte für berechnete Spalten sonst Fehlermeldungen erzeugen
            ok = fuehrePreparedStatementAus(true, "CALL SYSCS_UTIL.SYSCS_IMPORT_DATA ('APP',?,?,null,?,null,null,null,0)",
                                            tabelle, "GUID,NACHNAME,VORNAME,GEBURTSDATUM,EINGANGSZEITPUNKT,ARCHIV_GUID,GRENZWERTINDIKATOR,ANFORDERUNGSID,AUFTRAGSNUMMERLABOR," +
                                                     "BERICHTART,EINSENDER,LANR,LAB_ID,LDT,CONFIGNAME,BENUTZER,GUIDABRUF,TEMPORAER,DATEINAME,BEFUNDART,FORMAT,STATUS,ILABINFO",
                                            exportPrefix + tabelle + ".sql");
         }
         else {
            // ABRUFE and ABRUFPROTOKOLL are imported column for column, so each file has to match
            // the new table's column order.
            ok = fuehrePreparedStatementAus(true, "CALL SYSCS_UTIL.SYSCS_IMPORT_TABLE ('APP',?,?,null,null,null,0)", tabelle, exportPrefix + tabelle + ".sql");
         }
         if (!ok) {
            break;
         }
      }

      // After a failure the export files stay on disk. A failed delete is not reported and does
      // not change the result.
      if (ok) {
         // tmp_export-Dateien löschen
         for (String tabelle : tabellen) {
            final File datei = new File(exportPrefix + tabelle + ".sql");
            if (datei.exists()) {
               //noinspection ResultOfMethodCallIgnored
               datei.delete();
            }
         }
      }
      return ok;
   }

}
