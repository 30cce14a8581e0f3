/*
 * Migration step 14 replaces the two name, birth-date and request-ID indexes from step 6 with
 * versions that also carry U_AUFTRAGSNUMMERLABOR, which sits before U_EINSENDER in the longer one.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

/**
 * Index auf AUFTR erweitern
 */
public class DBUpdateILabDB00000014 extends DBUpdateILabDB {
    @Override
    public String getVersion() {
        return getVersionFromInt(14);
    }

    @Override
    public boolean fuehreAus() {
        // Drops and creates alternate and stop at the first failure, so a failed create leaves the
        // index just dropped without a replacement.
        boolean ok = fuehrePreparedStatementAus(true,"DROP INDEX BEFUNDE_NN_VN_GEB_ANF");
        if(ok){
            ok = fuehrePreparedStatementAus(true,"CREATE INDEX BEFUNDE_NN_VN_GEB_ANF_AUFTR ON BEFUNDE (U_NACHNAME, U_VORNAME, GEBURTSDATUM, U_ANFORDERUNGSID, U_AUFTRAGSNUMMERLABOR)");
        }
        if(ok){
            ok = fuehrePreparedStatementAus(true,"DROP INDEX BEFUNDE_NN_VN_GEB_ANF_EINSENDER");
        }
        if(ok){
            ok = fuehrePreparedStatementAus(true,"CREATE INDEX BEFUNDE_NN_VN_GEB_ANF_AUFTR_EINSENDER ON BEFUNDE (U_NACHNAME, U_VORNAME," +
                    " GEBURTSDATUM, U_ANFORDERUNGSID, U_AUFTRAGSNUMMERLABOR, U_EINSENDER)");
        }
        return ok;
    }
}
