/*
 * Migration step 12 registers the Derby functions BitUnd and RegexpFind, both backed by static
 * methods of DerbyFunktion, and removes RegexpLike.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

/**
 * Java-Funktionen in Derby registrieren:
 *  BitUnd
 *  RegexpFind (ersetzt RegexpLike)
 */
public class DBUpdateILabDB00000012 extends DBUpdateILabDB {
    @Override
    public String getVersion() {
        return getVersionFromInt(12);
    }

    @Override
    public boolean fuehreAus() {
        // The drop's result is ignored, so the create below runs whether or not an older BitUnd
        // exists.
        fuehrePreparedStatementAus(false,"DROP FUNCTION BitUnd");
        boolean ok = fuehrePreparedStatementAus(true, "CREATE FUNCTION BitUnd(a INT, b INT)" +
                " RETURNS INT PARAMETER STYLE JAVA NO SQL LANGUAGE JAVA EXTERNAL NAME 'de.braroria.ilabclient.javafx.tools.DerbyFunktion.bitUnd'");
        if(ok) {
            // RegexpLike is dropped and RegexpFind created only when BitUnd was registered; a
            // failed BitUnd create skips both.
            fuehrePreparedStatementAus(false,"DROP FUNCTION RegexpLike");
            ok = fuehrePreparedStatementAus(true, "CREATE FUNCTION RegexpFind(inputString CLOB(2147483647), regexString VARCHAR(32672))" +
                    " RETURNS BOOLEAN PARAMETER STYLE JAVA NO SQL " +
                    "LANGUAGE JAVA EXTERNAL NAME 'de.braroria.ilabclient.javafx.tools.DerbyFunktion.regexpFind'");
        }
        return ok;
    }
}
