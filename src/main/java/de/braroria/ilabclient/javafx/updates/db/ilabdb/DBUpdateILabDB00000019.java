/*
 * Fills the PAP column of BEFUNDE for every row whose LAB_ID is one of four fixed values, using
 * each row's LDT text. For each such row with FORMAT "LDT" and non-empty LDT, the text is split
 * into lines and Helpers.findeWertInLdt picks the value of field 8480. If that value matches
 * PATTERN_PAP, it becomes PAP, cut to 60 characters; otherwise PAP is set to the empty string.
 * Each row gets its own UPDATE by GUID.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DBUpdateILabDB00000019 extends DBUpdateILabDB
{

    private static final Logger LOG = LogManager.getLogger();

    /**
     * Matches "pap" in any letter case followed by at least one of I, V, 0, space, underscore,
     * hyphen or colon, then anything. "PAP II" and "pap: x" match; "Papanicolaou" does not.
     */
    protected static final Pattern PATTERN_PAP
            = Pattern.compile("^[Pp][Aa][Pp][IV0 _\\-:]+.*");

    @Override
    public String getVersion()
    {
        return getVersionFromInt(19);
    }

    @Override
    public boolean fuehreAus()
    {
        // Alle LDT-Befunde der betroffenen Labore aktualisieren.
        try( ResultSet rs = fuehreQueryAus("SELECT * FROM BEFUNDE WHERE "
                                           + "LAB_ID IN ('1160','1161','2230','3003')") ) {
            while( rs.next() )
            {
                String guid = rs.getString("GUID");
                String format = rs.getString("FORMAT");
                String ldt = rs.getString("LDT");

                if( "LDT".equals(format) && ldt != null && !ldt.isEmpty() )
                {
                    // Splits on LF or CR LF, so lines from either line-ending style carry no
                    // trailing CR.
                    String[] ldtZeilen = ldt.split("\\\r?\\\n");
                    String ersteTestzeile
                            = Helpers.findeWertInLdt(ldtZeilen, "8480");
                    String pap = "";

                    if( null != ersteTestzeile && !ersteTestzeile.isEmpty()
                        && PATTERN_PAP.matcher(ersteTestzeile).matches() )
                    {
                        pap = ersteTestzeile;

                        // A 75-character value keeps its first 60.
                        if( pap.length() > 60 )
                            pap = pap.substring(0, 60);
                    }
                    // Hochkommas verdoppeln, damit die Werte das SQL nicht aufbrechen
                    String sqlUpdate = "UPDATE BEFUNDE SET "
                                       + "PAP='" + pap.replace("'", "''") + "' "
                                       + "WHERE GUID='" + String.valueOf(guid).replace("'", "''") + "'";
                    boolean erfolgreich
                            = fuehrePreparedStatementAus(false, sqlUpdate);

                    // A failed row update is logged only when Features.isDevelop() is true; either
                    // way the loop goes on with the next row.
                    if( Features.isDevelop() && !erfolgreich )
                        LOG.error("Fehlgeschlagen: " + sqlUpdate);
                }
            }
        }
        catch( SQLException ex ) {
            LOG.error(ex);
            // A read error ends the loop; updates already sent are not undone here.
            return false;
        }

        return true;
    }

}
