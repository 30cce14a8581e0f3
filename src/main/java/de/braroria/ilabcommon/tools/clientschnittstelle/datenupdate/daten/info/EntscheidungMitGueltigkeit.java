package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info;

import java.time.Instant;

/**
 * Interface mit der gemeinsamen Funktionalität von Entscheidungen mit Zeitgültigkeit.
 */
public interface EntscheidungMitGueltigkeit {
    /**
     * Kommentar
     */
    public String getKommentar();

    /**
     * Kommentar
     */
    public void setKommentar(String kommentar);

    /**
     * Startzeitpunkt für Gültigkeit der Entscheidung
     */
    public Instant getGueltigAb();

    /**
     * Startzeitpunkt für Gültigkeit der Entscheidung
     */
    public void setGueltigAb(Instant gueltigAb);

    /**
     * Endzeitpunkt für Gültigkeit der Entscheidung
     */
    public Instant getGueltigBis();

    /**
     * Endzeitpunkt für Gültigkeit der Entscheidung
     */
    public void setGueltigBis(Instant gueltigBis);

    /**
     * Prüft, ob diese Konfiguration zum übergebenen Zeitpunkt gültig ist.
     */
    public boolean istGueltig(Instant zeitpunkt);

    /**
     * Ermöglicht optional, die Entscheidungen in einer definierten Reihenfolge verarbeiten zu lassen
     */
    public Integer getReihenfolge();

    /**
     * Ermöglicht optional, die Entscheidungen in einer definierten Reihenfolge verarbeiten zu lassen
     */
    public void setReihenfolge(Integer reihenfolge);
}
