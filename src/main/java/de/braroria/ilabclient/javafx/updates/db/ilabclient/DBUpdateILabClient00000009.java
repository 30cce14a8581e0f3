/*
 * Moves certificate data into the CONFIGS settings themselves. For each row whose settings name a
 * certificate file, the file is read from disk and its bytes are stored Base64-encoded. The stored
 * name is then cut down to the bare file name. All rows are read and converted first, and only
 * then is each collected setting serialized back to JSON and written. The result is false if the
 * query or any of the updates fails.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabclient;

import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ConfigEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ConfigEinstellungenAnmeldungZertifikat;
import de.braroria.ilabclient.javafx.updates.DBUpdateILabClient;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DBUpdateILabClient00000009 extends DBUpdateILabClient {
   private static final Logger LOG = LogManager.getLogger();

   @Override
   public String getVersion() {
      return getVersionFromInt(9);
   }

   @Override
   public boolean fuehreAus() {
      final Map<Integer, ConfigEinstellungen> configEinstellungenMap = new LinkedHashMap<>();

      boolean ok = true;
      try (final ResultSet rs = fuehreQueryAus("SELECT * FROM CONFIGS")) {
         while (rs.next()) {
            final int id = rs.getInt("ID");
            final String einstellungenString = rs.getString("EINSTELLUNGEN");
            // Rows with null or empty settings are skipped and stay in the table as they are.
            if (!CommonHelpers.istNullOderLeer(einstellungenString)) {
               try {
                  final ConfigEinstellungen configEinstellungen = ConfigEinstellungen.vonJson(einstellungenString);
                  if (null != configEinstellungen.getAnmeldung() && null != configEinstellungen.getAnmeldung().getZertifikat()) {
                     final ConfigEinstellungenAnmeldungZertifikat zertifikat = configEinstellungen.getAnmeldung().getZertifikat();
                     //noinspection deprecation
                     if (!CommonHelpers.istNullOderWhitespace(zertifikat.getDateiname())) {
                        // The name is trimmed before use. For example, " /certs/client.p12 " reads
                        // that file and is saved afterwards as "client.p12".
                        final Path zertifikatPfad = Paths.get(zertifikat.getDateiname().trim());
                        final byte[] zertifikatBytes = Files.readAllBytes(zertifikatPfad);
                        zertifikat.setZertifikatBase64(Base64.getEncoder().encodeToString(zertifikatBytes));
                        zertifikat.setDateiname(zertifikatPfad.getFileName().toString());
                     }
                  }
                  configEinstellungenMap.put(id, configEinstellungen);
               }
               catch (final Exception fehler) {
                  // A failure for one row, such as unparsable JSON or an unreadable file, leaves
                  // that row out of the map. Its stored settings are therefore not rewritten, and
                  // the remaining rows still go ahead.
                  LOG.error(fehler);
               }
            }
         }

         for (final Map.Entry<Integer, ConfigEinstellungen> eintrag : configEinstellungenMap.entrySet()) {
            // The first failed update stops the loop, so rows after it are not written.
            if (!ok) {
               break;
            }

            final String json = null == eintrag.getValue() ? null : eintrag.getValue().zuJson();
            ok = fuehrePreparedStatementAus(true, "UPDATE CONFIGS SET EINSTELLUNGEN=? WHERE ID=?", json, eintrag.getKey());
         }
      }
      catch (final SQLException fehler) {
         LOG.error(fehler);
         ok = false;
      }
      return ok;
   }

}
