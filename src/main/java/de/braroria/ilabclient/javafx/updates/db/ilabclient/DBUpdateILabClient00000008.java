/*
 * Rewrites the settings JSON in each CLIENTS row by literal text replacement. Two old
 * time-selection values become the constants HEUTE and LETZTE_ARBEITSLISTE, and four field names
 * lose their leading "s". Only rows that changed are written back. All writes share one
 * transaction, which is committed after the last row and rolled back on an SQLException;
 * auto-commit is switched back on afterwards.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabclient;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabClient;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;

public class DBUpdateILabClient00000008 extends DBUpdateILabClient {

   @Override
   public String getVersion() {
      return getVersionFromInt(8);
   }

   @Override
   public boolean fuehreAus() {
      // alte Werte der Zeitauswahl auf die neuen Konstanten umstellen
      final Map<String, String> suchenErsetzen = new LinkedHashMap<>();
      // The LinkedHashMap keeps insertion order, so the replacements run in the order they are
      // added. Matching is on exact text, including the single space after the colon in these two
      // patterns, so settings written with other spacing stay unchanged.
      suchenErsetzen.put("\"voreinstellungZeitauswahl\": \"befundliste.pdf.auswahl.zeitauswahl.eintrag.seit.heute\"", "\"voreinstellungZeitauswahl\": \"HEUTE\"");
      suchenErsetzen.put("\"voreinstellungZeitauswahl\": \"befundliste.pdf.auswahl.zeitauswahl.eintrag.seit.letzter.arbeitsliste\"", "\"voreinstellungZeitauswahl\": \"LETZTE_ARBEITSLISTE\"");

      // Feldnamen mit Präfix "s" umbenennen
      suchenErsetzen.put("\"sBezeichnung\":", "\"bezeichnung\":");
      suchenErsetzen.put("\"sBedingung\":", "\"bedingung\":");
      // For example, "sAnschrift": "x" becomes "anschrift": "x". Because each pattern ends with a
      // quote and a colon, only keys are touched, not values that contain the same letters.
      suchenErsetzen.put("\"sAnschrift\":", "\"anschrift\":");
      suchenErsetzen.put("\"sOeffnungszeiten\":", "\"oeffnungszeiten\":");

      boolean erfolg;

      try (final ResultSet rs = fuehreQueryAus("SELECT ID, EINSTELLUNGEN FROM CLIENTS")) {
         getILabClientConnection().setAutoCommit(false);
         while (rs.next()) {
            final int id = rs.getInt(1);
            String einstellungen = rs.getString(2);

            boolean geaendert = false;
            for (final Map.Entry<String, String> entry : suchenErsetzen.entrySet()) {
               final String suchen = entry.getKey();
               final String ersetzen = entry.getValue();
               // A row with a null EINSTELLUNGEN value has nothing to convert and is skipped.
               if (einstellungen != null && einstellungen.contains(suchen)) {
                  geaendert = true;
                  einstellungen = einstellungen.replace(suchen, ersetzen);
               }
            }

            // Each changed row gets its own UPDATE, but none of them becomes visible before the
            // single commit after the loop.
            if (geaendert) {
               try (final PreparedStatement updateStatement = getILabClientConnection().prepareStatement("UPDATE CLIENTS SET EINSTELLUNGEN=? WHERE ID=?")) {
                  updateStatement.setString(1, einstellungen);
                  updateStatement.setInt(2, id);
                  updateStatement.execute();
               }
            }
         }
         getILabClientConnection().commit();
         erfolg = true;
      }
      catch (final SQLException fehler) {
         LogManager.getLogger().error(fehler);
         try {
            getILabClientConnection().rollback();
            erfolg = false;
         }
         catch (final SQLException rollbackFehler) {
            LogManager.getLogger().error(rollbackFehler);
            erfolg = false;
         }
      }
      finally {
         // Auto-commit is restored on every path. A failure here is only logged and does not
         // change the returned result.
         try {
            getILabClientConnection().setAutoCommit(true);
         }
         catch (final SQLException fehler) {
            LogManager.getLogger().error(fehler);
         }
      }
      return erfolg;
   }

}
