/*
 * Recreates the database function BitsEntfernen, which maps two INT arguments to an INT through
 * the static Java method bitsEntfernen in DerbyFunktion.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

public class DBUpdateILabDB00000026 extends DBUpdateILabDB
{

    @Override
    public String getVersion()
    {
        return getVersionFromInt(26);
    }

    @Override
    public boolean fuehreAus()
    {
        // Schlägt fehl, falls die Funktion noch nicht existiert; das Ergebnis
        // wird ignoriert.
        fuehrePreparedStatementAus(false, "DROP FUNCTION BitsEntfernen");

        // The returned value comes from the CREATE alone, so the outcome does not depend on
        // whether the earlier DROP found a function.
        return fuehrePreparedStatementAus(true, "CREATE FUNCTION "
            + "BitsEntfernen(a INT, b INT) RETURNS INT PARAMETER STYLE JAVA "
            + "NO SQL LANGUAGE JAVA EXTERNAL NAME "
            + "'de.braroria.ilabclient.javafx.tools.DerbyFunktion."
            + "bitsEntfernen'");
    }

}
