/*
 * Migration step 17 sets nine columns of BEFUNDE to empty strings where they are NULL, one column
 * per statement. Only rows with FORMAT PDF are touched; all other rows keep their NULLs.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

/**
 * Null-Werte bei PDF-Befunden durch Leerstring ersetzen
 */
public class DBUpdateILabDB00000017 extends DBUpdateILabDB {
    @Override
    public String getVersion() {
        return getVersionFromInt(17);
    }

    @Override
    public boolean fuehreAus() {
        // Befunde is an unquoted identifier, so SQL folds it to upper case and it names the same
        // BEFUNDE table as the other steps.
        boolean ok = fuehrePreparedStatementAus(true,"UPDATE Befunde SET NACHNAME = '' WHERE NACHNAME IS NULL AND FORMAT='PDF'");
        if(ok) {
            // Each further update runs only if all earlier ones succeeded; after a failure the
            // remaining columns keep their NULLs and false is returned.
            ok = fuehrePreparedStatementAus(true, "UPDATE Befunde SET VORNAME = '' WHERE VORNAME IS NULL AND FORMAT='PDF'");
        }
        if(ok) {
            ok = fuehrePreparedStatementAus(true, "UPDATE Befunde SET GRENZWERTINDIKATOR = '' WHERE GRENZWERTINDIKATOR IS NULL AND FORMAT='PDF'");
        }
        if(ok) {
            ok = fuehrePreparedStatementAus(true, "UPDATE Befunde SET ANFORDERUNGSID = '' WHERE ANFORDERUNGSID IS NULL AND FORMAT='PDF'");
        }
        if(ok) {
            ok = fuehrePreparedStatementAus(true, "UPDATE Befunde SET AUFTRAGSNUMMERLABOR = '' WHERE AUFTRAGSNUMMERLABOR IS NULL AND FORMAT='PDF'");
        }
        if(ok) {
            ok = fuehrePreparedStatementAus(true, "UPDATE Befunde SET BERICHTART = '' WHERE BERICHTART IS NULL AND FORMAT='PDF'");
        }
        if(ok) {
            ok = fuehrePreparedStatementAus(true, "UPDATE Befunde SET EINSENDER = '' WHERE EINSENDER IS NULL AND FORMAT='PDF'");
        }
        if(ok) {
            ok = fuehrePreparedStatementAus(true, "UPDATE Befunde SET LANR = '' WHERE LANR IS NULL AND FORMAT='PDF'");
        }
        if(ok) {
            ok = fuehrePreparedStatementAus(true, "UPDATE Befunde SET BEFUNDART = '' WHERE BEFUNDART IS NULL AND FORMAT='PDF'");
        }
        return ok;
    }
}
