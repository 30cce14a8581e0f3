/*
 * Migration step 9 adds three DATE columns to BEFUNDE, each defaulting to 0001-01-01, and fills
 * them for LDT records from fields 8302, 8301 and 8432 of the stored LDT text. Every row that
 * still carries the default report date is read. Its date fields are parsed with a pattern chosen
 * from field 9212 and written back by GUID. A failed row update is only logged, and only in
 * develop mode. The step returns false only when a column add fails or an SQLException occurs.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Datumsspalten anlegen und aus den LDT-Feldern befüllen:
 * 8302 = BERICHTSDATUM
 * 8301 = EINGANGSDATUMLABOR
 * 8432 = ABNAHMEDATUM
 * 9212 = Version, bei 1014 -> yyyyMMdd, sonst ddMMyyyy
 */
public class DBUpdateILabDB00000009 extends DBUpdateILabDB {
    private static final Logger LOG = LogManager.getLogger();

    @Override
    public String getVersion() {
        return getVersionFromInt(9);
    }

    @Override
    public boolean fuehreAus() {
        // Neue Spalten anlegen
        boolean ok = fuehrePreparedStatementAus(true, "ALTER TABLE BEFUNDE ADD COLUMN ABNAHMEDATUM DATE NOT NULL DEFAULT DATE('0001-01-01')");
        if(ok){
            ok=fuehrePreparedStatementAus(true,"ALTER TABLE BEFUNDE ADD COLUMN EINGANGSDATUMLABOR DATE NOT NULL DEFAULT DATE('0001-01-01')");
        }
        if(ok){
            ok=fuehrePreparedStatementAus(true,"ALTER TABLE BEFUNDE ADD COLUMN BERICHTSDATUM DATE NOT NULL DEFAULT DATE('0001-01-01')");
        }

        if(ok) {
            // Right after the columns are added every row holds the default, so this selects all
            // rows; rows that are skipped or fail to parse keep 0001-01-01.
            try (ResultSet rs = fuehreQueryAus("SELECT * FROM BEFUNDE WHERE BERICHTSDATUM = DATE('0001-01-01')")) {
                while (rs.next()) {
                    String guid = rs.getString("GUID");
                    String format = rs.getString("FORMAT");
                    String ldt = rs.getString("LDT");

                    // Only rows whose FORMAT is LDT and whose LDT text is non-empty are converted;
                    // all other rows keep the default dates.
                    if ("LDT".equals(format) && ldt != null && !ldt.isEmpty()) {
                        // The regex is a backslash-escaped line feed, so the LDT text is split
                        // into one entry per line.
                        String[] ldtZeilen = ldt.split("\\\n");
                        String version = Helpers.findeWertInLdt(ldtZeilen, "9212");

                        String berichtsdatum = Helpers.findeWertInLdt(ldtZeilen, "8302");
                        String eingangsdatumLabor = Helpers.findeWertInLdt(ldtZeilen, "8301");
                        String abnahmedatum = Helpers.findeWertInLdt(ldtZeilen, "8432");

                        String pattern = "ddMMyyyy";
                        // A 9212 value containing 1014 switches all three dates to year-first
                        // input; any other or missing value means day-first.
                        if (version != null && version.contains("1014")) {
                            pattern = "yyyyMMdd";
                        }

                        berichtsdatum = formatiereDatum(berichtsdatum, pattern);
                        eingangsdatumLabor = formatiereDatum(eingangsdatumLabor, pattern);
                        abnahmedatum = formatiereDatum(abnahmedatum, pattern);

                        String sqlUpdate = "UPDATE BEFUNDE SET BERICHTSDATUM=DATE('" + berichtsdatum + "')," +
                                "EINGANGSDATUMLABOR=DATE('" + eingangsdatumLabor + "')," +
                                "ABNAHMEDATUM=DATE('" + abnahmedatum + "')" +
                                " WHERE GUID='" + guid + "'";
                        // The result of each row update feeds only the develop-mode log and never
                        // changes ok.
                        boolean erfolgreich = fuehrePreparedStatementAus(false, sqlUpdate);
                        if (Features.isDevelop() && !erfolgreich) {
                            LOG.error("Fehlgeschlagen: " + sqlUpdate);
                        }
                    }
                }
            } catch (SQLException e) {
                LOG.error(e);
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Converts a date string in the given input pattern to the yyyy-MM-dd form that the DATE()
     * calls above expect. Null, empty or unparseable input yields the default 0001-01-01, and
     * parse errors are logged only in develop mode. SimpleDateFormat is lenient by default, so
     * out-of-range fields may roll over instead of failing.
     */
    private String formatiereDatum(String eingabe, String patternEingabe){
        String ausgabe="0001-01-01";
        if(eingabe != null && !eingabe.isEmpty()){
            try {
                SimpleDateFormat sdfEingabe = new SimpleDateFormat(patternEingabe, Locale.GERMANY);
                SimpleDateFormat sdfAusgabe = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMANY);

                ausgabe = sdfAusgabe.format(sdfEingabe.parse(eingabe));
            } catch (ParseException e) {
                if(Features.isDevelop()) {
                    LOG.error(e);
                }
            }
        }
        return ausgabe;
    }
}
