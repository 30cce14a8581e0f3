package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info;

import java.time.Instant;

/**
 * Helferklasse für diverse Entscheidungsaufgaben.
 */
public final class EntscheidungHelper {
    private EntscheidungHelper() {
    }

    /**
     * Prüft, ob mit den übergebenen Parametern beschriebene Entscheidung für den Zeitpunkt gültig
     * ist.
     *
     * @param zeitpunkt       Zeitpunkt (muss gesetzt sein)
     * @param gueltigAb       Startzeitpunkt der Entscheidung (null = ohne Untergrenze)
     * @param gueltigBis      Endzeitpunkt der Entscheidung, exklusiv (null = ohne Obergrenze)
     * @return True, falls Entscheidung für Zeitpunkt gültig sein soll, ansonsten false
     */
    public static boolean pruefeGueltigkeit(
            Instant zeitpunkt,
            Instant gueltigAb,
            Instant gueltigBis) {
        // Start is inclusive and end is exclusive, so a decision valid from 10:00 to 12:00 holds
        // at 10:00 but no longer at 12:00. A null bound leaves that side open, and zeitpunkt must
        // not be null.
        if ((null == gueltigAb || !gueltigAb.isAfter(zeitpunkt))
                && (null == gueltigBis || gueltigBis.isAfter(zeitpunkt))) {
            return true;
        }
        // This is also reached when gueltigAb equals gueltigBis, because such an empty range never
        // matches.
        return false;
    }
}
