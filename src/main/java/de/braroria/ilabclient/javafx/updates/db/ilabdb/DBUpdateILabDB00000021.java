/*
 * Recreates the database function BitOder, bound to the static Java method bitOder in
 * DerbyFunktion, taking two INT arguments and returning an INT.
 */
package de.braroria.ilabclient.javafx.updates.db.ilabdb;

import de.braroria.ilabclient.javafx.updates.DBUpdateILabDB;

public class DBUpdateILabDB00000021 extends DBUpdateILabDB
{

    @Override
    public String getVersion()
    {
        return getVersionFromInt(21);
    }

    @Override
    public boolean fuehreAus()
    {
        // Schlägt fehl, falls die Funktion noch nicht existiert; das Ergebnis
        // wird ignoriert.
        fuehrePreparedStatementAus(false, "DROP FUNCTION BitOder");

        // Only the CREATE result decides this update's outcome, so a failed DROP still lets a
        // fresh creation succeed.
        return fuehrePreparedStatementAus(true, "CREATE FUNCTION BitOder"
            + "(a INT, b INT) RETURNS INT PARAMETER STYLE JAVA NO SQL LANGUAGE"
            + " JAVA EXTERNAL NAME "
            + "'de.braroria.ilabclient.javafx.tools.DerbyFunktion."
            + "bitOder'");
    }

}
