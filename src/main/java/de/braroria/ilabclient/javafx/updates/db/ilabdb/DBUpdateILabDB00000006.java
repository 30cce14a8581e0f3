/*
 * Migration step 6 creates the CONFIGEINGANG table and then rebuilds and extends the indexes on
 * BEFUNDE. Each statement runs only while every earlier one reported success. The first failure
 * therefore skips the rest, and fuehreAus returns false.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

/**
 * Tabelle CONFIGEINGANG anlegen und Indexe auf BEFUNDE neu aufbauen.
 */
public class DBUpdateILabDB00000006 extends DBUpdateILabDB {
    @Override
    public String getVersion() {
        // The inherited helper turns the step number 6 into the version string this update is
        // filed under.
        return getVersionFromInt(6);
    }

    @Override
    public boolean fuehreAus() {
        boolean ok = fuehrePreparedStatementAus(true,"CREATE TABLE CONFIGEINGANG ( CONFIGNAME VARCHAR(30) NOT NULL, EINGANGMINIMUM TIMESTAMP NOT NULL, ANZAHLMAX INTEGER NOT NULL, ANZAHLNEU INTEGER NOT NULL)");
        // Bisherige Indexe löschen und neu anlegen
        if(ok){
            // Both existing indexes are dropped before any create because the creates below reuse
            // the names BEFUNDE_NN and BEFUNDE_NN_VN_GEB_ANF, which would otherwise still be
            // taken.
            ok=fuehrePreparedStatementAus(true,"DROP INDEX BEFUNDE_NN");
        }
        if(ok){
            ok=fuehrePreparedStatementAus(true,"DROP INDEX BEFUNDE_NN_VN_GEB_ANF");
        }

        if(ok){
            // Recreated under its old name on the uppercased surname column.
            ok=fuehrePreparedStatementAus(true,"CREATE INDEX BEFUNDE_NN ON BEFUNDE (U_NACHNAME)");
        }
        if(ok){
            ok=fuehrePreparedStatementAus(true,"CREATE INDEX BEFUNDE_NN_VN_GEB_ANF ON BEFUNDE (U_NACHNAME, U_VORNAME, GEBURTSDATUM, U_ANFORDERUNGSID)");
        }

        if(ok){
            ok=fuehrePreparedStatementAus(true,"CREATE INDEX BEFUNDE_ANF ON BEFUNDE (U_ANFORDERUNGSID)");
        }
        if(ok){
            ok=fuehrePreparedStatementAus(true,"CREATE INDEX BEFUNDE_AUFTR ON BEFUNDE (U_AUFTRAGSNUMMERLABOR)");
        }
        // Indexe nach Spalte und absteigendem Eingangszeitpunkt
        if(ok){
            // Each of these composite indexes pairs one filter column with EINGANGSZEITPUNKT in
            // descending order, so rows sharing one value appear newest first in index order.
            ok=fuehrePreparedStatementAus(true,"CREATE INDEX BEFUNDE_LANR_EINGANG_DESC ON BEFUNDE (LANR,EINGANGSZEITPUNKT DESC)");
        }
        if(ok){
            ok=fuehrePreparedStatementAus(true,"CREATE INDEX BEFUNDE_GRENZW_EINGANG_DESC ON BEFUNDE (GRENZWERTINDIKATOR,EINGANGSZEITPUNKT DESC)");
        }
        if(ok){
            ok=fuehrePreparedStatementAus(true,"CREATE INDEX BEFUNDE_BERICHTART_EINGANG_DESC ON BEFUNDE (BERICHTART,EINGANGSZEITPUNKT DESC)");
        }
        if(ok){
            ok=fuehrePreparedStatementAus(true,"CREATE INDEX BEFUNDE_BEFUNDART_EINGANG_DESC ON BEFUNDE (BEFUNDART,EINGANGSZEITPUNKT DESC)");
        }
        if(ok){
            ok=fuehrePreparedStatementAus(true,"CREATE INDEX BEFUNDE_LABID_EINGANG_DESC ON BEFUNDE (LAB_ID,EINGANGSZEITPUNKT DESC)");
        }
        if(ok){
            ok=fuehrePreparedStatementAus(true,"CREATE INDEX BEFUNDE_EINSENDER_EINGANG_DESC ON BEFUNDE (U_EINSENDER,EINGANGSZEITPUNKT DESC)");
        }
        if(ok){
            ok=fuehrePreparedStatementAus(true,"CREATE INDEX BEFUNDE_BENUTZER_EINGANG_DESC ON BEFUNDE (BENUTZER,EINGANGSZEITPUNKT DESC)");
        }
        if(ok){
            // Extends the recreated name, first name, birth date and request-ID key by
            // U_EINSENDER; step 14 later replaces this index.
            ok=fuehrePreparedStatementAus(true,"CREATE INDEX BEFUNDE_NN_VN_GEB_ANF_EINSENDER ON BEFUNDE (U_NACHNAME, U_VORNAME, GEBURTSDATUM, U_ANFORDERUNGSID, U_EINSENDER)");
        }
        return ok;
    }
}
